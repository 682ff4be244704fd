package com.valmebex.common.io.device;

/**
 * Control-terminal codes sent with device commands so the device knows who gave the order.
 */
public class TerminalType {

    /** The mobile app, as sent in TerminalType / controlTerminalType. */
    private static final short APP = 0;
    /** The mobile app in the water heater's terminal-type field (key 0xFE); its panel is 0. */
    private static final short HEATER_APP = 1;

    public static short getType() {
        return APP;
    }

    public static short getHeaterType() {
        return HEATER_APP;
    }
}
