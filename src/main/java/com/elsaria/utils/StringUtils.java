/*
 * Checks strings for emptiness, blankness and mobile-number form, and writes bytes as uppercase
 * hex. Every method accepts null.
 */
package com.elsaria.utils;

import java.util.regex.Pattern;

public class StringUtils {

    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isBlank(String s) {
        // trim strips only characters up to the space character, so other Unicode whitespace
        // counts as content.
        return s == null || s.trim().length() == 0;
    }

    /** Mainland mobile number: 11 digits starting with 1. */
    public static boolean isMobileAddress(String s) {
        return s != null && MOBILE.matcher(s.trim()).matches();
    }

    public static String bytes2Hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        if (bytes == null) return sb.toString();
        for (byte b : bytes) {
            // Masking maps each byte to 0 to 255, so -1 prints as FF.
            sb.append(String.format("%02X", b & 0xff));
        }
        return sb.toString();
    }
}
