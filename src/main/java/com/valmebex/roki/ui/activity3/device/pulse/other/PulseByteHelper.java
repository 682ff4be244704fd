/*
 * Static bit and byte helpers for decoding device values.
 */
package com.valmebex.roki.ui.activity3.device.pulse.other;

public class PulseByteHelper {


    public static int extractBitRange(int number, int lowBit, int highBit) {

        if (lowBit < 0 || highBit >= 32 || lowBit > highBit) {
            throw new IllegalArgumentException("无效的位范围");
        }
        // The long shift lets the full 0–31 range work. Example: 0xB4 with bits 2–4 gives 0b101 =
        // 5.
        int mask = (int) ((1L << (highBit - lowBit + 1)) - 1);

        return (number >> lowBit) & mask;
    }

    public static int extractBitErrorCode(int number) {
        // Returns only the highest set bit of the low byte, so 0x26 gives 0x20; 0 means no bit is
        // set.
        for (int i = 7; i >= 0; i--) {
            if (((number >> i) & 1) == 1) {
                return 1 << i;
            }
        }
        return 0;
    }

    public static int byteArrayToInt(byte[] bytes) {
        if (bytes == null || bytes.length != 4) {
            throw new IllegalArgumentException("字节数组必须不为空且长度为4");
        }

        // Big-endian. Masking with 0xFF stops negative bytes from sign-extending, so {0, 0, 1,
        // 0x82} gives 386.
        return (bytes[0] & 0xFF) << 24 |
                (bytes[1] & 0xFF) << 16 |
                (bytes[2] & 0xFF) << 8 |
                (bytes[3] & 0xFF);
    }

}
