/*
 * Routes all sign-related logcat output through one constant flag. While ENABLED is false, every
 * method does nothing, although callers still build their message strings.
 */
package com.elsaria.safe.signv2;

import android.util.Log;

/** 签名相关 logcat 统一关闭；排查问题时改为 true 即可。 */
final class SignLog {

    private static final boolean ENABLED = false;

    private SignLog() {
    }

    static void d(String tag, String msg) {
        if (ENABLED) {
            Log.d(tag, msg);
        }
    }

    static void i(String tag, String msg) {
        if (ENABLED) {
            Log.i(tag, msg);
        }
    }

    static void w(String tag, String msg) {
        if (ENABLED) {
            Log.w(tag, msg);
        }
    }

    static void e(String tag, String msg) {
        if (ENABLED) {
            Log.e(tag, msg);
        }
    }

    static void e(String tag, String msg, Throwable t) {
        if (ENABLED) {
            Log.e(tag, msg, t);
        }
    }
}
