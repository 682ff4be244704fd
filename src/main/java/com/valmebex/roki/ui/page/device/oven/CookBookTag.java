package com.valmebex.roki.ui.page.device.oven;

import java.io.Serializable;

/**
 * A local (built-in) cookbook of an oven or steam oven as listed in the device config: its name,
 * picture, function code and the {@code functionParams} JSON sent to start it. Travels in a
 * Bundle as Serializable.
 */
public class CookBookTag implements Serializable {
    public String functionCode;
    public String functionName;
    public String backgroundImg;
    public String functionParams;

    public CookBookTag() {
    }

    public CookBookTag(String functionCode, String functionName, String backgroundImg, String functionParams) {
        this.functionCode = functionCode;
        this.functionName = functionName;
        this.backgroundImg = backgroundImg;
        this.functionParams = functionParams;
    }
}
