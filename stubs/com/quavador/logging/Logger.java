// Stand-in for the speech SDK's com.quavador.logging.Logger: logs to logcat.
package com.quavador.logging;

import android.util.Log;

public class Logger {
    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
