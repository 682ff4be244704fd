package com.elsaria.plat.io.device.msg;

public class MsgUtils {

    /** The byte read as unsigned, 0..255. */
    public static short getShort(byte b) {
        return (short) (b & 0xff);
    }
}
