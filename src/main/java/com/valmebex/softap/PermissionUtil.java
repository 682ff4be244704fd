package com.valmebex.softap;

import android.app.Activity;

import com.blankj.utilcode.util.PermissionUtils;

/**
 * Requests runtime permissions and reports the result once for all of them.
 */
public class PermissionUtil {

    public interface OnPermissionListener {
        void onSucceed();

        /**
         * @param quick true when a permission was denied for good, so asking again shows nothing
         */
        void onFailed(boolean quick);
    }

    public static void requestEach(Activity activity, OnPermissionListener listener, String... permissions) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        PermissionUtils.permission(permissions).callback((isAllGranted, granted, deniedForever, denied) -> {
            if (isAllGranted) {
                listener.onSucceed();
            } else {
                listener.onFailed(!deniedForever.isEmpty());
            }
        }).request();
    }
}
