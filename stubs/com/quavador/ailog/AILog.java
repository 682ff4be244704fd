// Stand-in for the speech SDK's com.quavador.ailog.AILog: logs to logcat.
package com.quavador.ailog;

import android.util.Log;

public class AILog {
    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
