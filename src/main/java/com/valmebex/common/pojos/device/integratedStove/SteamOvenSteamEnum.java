package com.valmebex.common.pojos.device.integratedStove;

/**
 * Steam levels of a steam-oven mode, by code and by the name the configuration gives.
 */
public enum SteamOvenSteamEnum {
    SMALL(1, "小"),
    MIDDLE(2, "中"),
    LARGE(3, "大");

    private final int code;
    private final String value;

    SteamOvenSteamEnum(int code, String value) {
        this.code = code;
        this.value = value;
    }

    public int getCode() {
        return code;
    }

    public String getValue() {
        return value;
    }

    public static SteamOvenSteamEnum match(int code) {
        for (SteamOvenSteamEnum steam : values()) {
            if (steam.code == code) {
                return steam;
            }
        }
        return null;
    }

    /** The level named in a text such as "中" or "中汽", or null. */
    public static SteamOvenSteamEnum catchMessage(String text) {
        if (text == null) {
            return null;
        }
        for (SteamOvenSteamEnum steam : values()) {
            if (text.contains(steam.value)) {
                return steam;
            }
        }
        return null;
    }
}
