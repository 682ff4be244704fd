package com.valmebex.common.pojos.device.integratedStove;

/**
 * Fault codes of steam-oven cavities: 11 water tank empty, 16 and 17 microwave faults.
 */
public enum SteamOvenFaultEnum {
    NO_FAULT(0, "无故障"),
    WATER_SHORTAGE(11, "水箱缺水"),
    MICROWAVE_FAULT(16, "微波故障"),
    MICROWAVE_FAULT_2(17, "微波故障");

    private final int code;
    private final String value;

    SteamOvenFaultEnum(int code, String value) {
        this.code = code;
        this.value = value;
    }

    public int getCode() {
        return code;
    }

    public String getValue() {
        return value;
    }

    /** The fault of a code, or null for a code not listed. */
    public static SteamOvenFaultEnum match(int code) {
        for (SteamOvenFaultEnum fault : values()) {
            if (fault.code == code) {
                return fault;
            }
        }
        return null;
    }
}
