package com.valmebex.roki.model.bean;

/**
 * One oven DIY mode from the device config: its name and picture.
 */
public class DeviceOvenDiyParams {
    private String value;
    private String img;

    public String getValue() {
        return value;
    }

    public String getImg() {
        return img;
    }
}
