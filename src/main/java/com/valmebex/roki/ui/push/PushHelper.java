package com.valmebex.roki.ui.push;

import android.content.Context;
import android.util.Log;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

/**
 * Umeng push: pre-initialised at start, registered after the privacy grant (in the main process).
 * Notification clicks arrive in MfrMessageActivity.
 */
public final class PushHelper {

    private static final String TAG = "PushHelper";
    /** Umeng app key, channel and push secret of the app (configured for each release). */
    private static final String APP_KEY = "";
    private static final String CHANNEL = "Umeng";
    private static final String MESSAGE_SECRET = "";

    private PushHelper() {
    }

    public static void preInit(Context context) {
        UMConfigure.preInit(context, APP_KEY, CHANNEL);
    }

    public static void init(Context context) {
        UMConfigure.init(context, APP_KEY, CHANNEL, UMConfigure.DEVICE_TYPE_PHONE, MESSAGE_SECRET);
        PushAgent.getInstance(context).register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                Log.i(TAG, "push registered");
            }

            @Override
            public void onFailure(String code, String message) {
                Log.w(TAG, "push register failed " + code + " " + message);
            }
        });
    }
}
