/*
 * Maps a fire level to display text: 7 and 10 give "6", 8 and 11 give "4", 9 and 12 give "2", and
 * any other value prints as its own decimal, so 3 gives "3".
 */
package com.valmebex.roki.utils;

public class MicroWaveFireUtils {
    public static String fireTransition(short fire) {
        if (fire == 7) {
            return "6";
        } else if (fire == 8) {
            return "4";
        } else if (fire == 9) {
            return "2";
        } else if (fire == 10) {
            return "6";
        } else if (fire == 11) {
            return "4";
        } else if (fire == 12) {
            return "2";
        } else {
            return fire + "";
        }
    }
}
