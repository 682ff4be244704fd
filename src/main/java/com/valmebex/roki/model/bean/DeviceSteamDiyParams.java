package com.valmebex.roki.model.bean;

/**
 * One steam-oven DIY parameter value from the device config.
 */
public class DeviceSteamDiyParams {
    private String value;

    public String getValue() {
        return value;
    }
}
