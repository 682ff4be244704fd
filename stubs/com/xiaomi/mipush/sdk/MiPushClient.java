// Stand-in for Xiaomi push's com.xiaomi.mipush.sdk.MiPushClient (not served): the regId is the one the last
// successful "register" result delivered to the push receiver.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
    public static final String COMMAND_REGISTER = "register";

    public static String getRegId(Context context) {
        return context.getSharedPreferences("mipush", Context.MODE_PRIVATE).getString("regId", null);
    }
}
