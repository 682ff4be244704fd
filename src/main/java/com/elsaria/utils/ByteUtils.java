package com.elsaria.utils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ByteUtils {

    /** int as 4 bytes, low byte first. */
    public static byte[] toLH(int n) {
        return new byte[]{(byte) n, (byte) (n >> 8), (byte) (n >> 16), (byte) (n >> 24)};
    }

    /** short as 2 bytes, low byte first. */
    public static byte[] toLH(short n) {
        return new byte[]{(byte) n, (byte) (n >> 8)};
    }

    /** The low 16 bits of value as 2 bytes, high byte first. */
    public static byte[] intToBytes2(int value) {
        return new byte[]{(byte) (value >> 8), (byte) value};
    }

    /** Combines the bytes, low byte first, into one unsigned value. */
    public static int byteToInt2(byte[] b) {
        int v = 0;
        for (int i = b.length - 1; i >= 0; i--) {
            v = (v << 8) | (b[i] & 0xff);
        }
        return v;
    }

    public static byte[] getBytes(long value, ByteOrder order) {
        return ByteBuffer.allocate(8).order(order).putLong(value).array();
    }

    public static int toInt(byte b) {
        return b & 0xff;
    }

    public static String toString(byte[] data, int offset, int length) {
        return new String(data, offset, length);
    }
}
