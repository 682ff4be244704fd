/*
 * Requests runtime permissions through an Activity, and only when at least one permission in the
 * set is still missing.
 */
package com.valmebex.roki.utils;

import android.app.Activity;
import android.content.Context;

import androidx.core.app.ActivityCompat;

/** Asks for permissions that are not granted yet; the answer comes to onRequestPermissionsResult. */
public final class PermissionsUtils {

    private PermissionsUtils() {
    }

    public static void checkPermission(Context context, String permission, int requestCode) {
        checkPermission(context, new String[]{permission}, requestCode);
    }

    public static void checkPermission(Context context, String[] permissions, int requestCode) {
        // With a non-Activity context, or with every permission already granted, no request is
        // made, so onRequestPermissionsResult is never called.
        if (context instanceof Activity && !StoragePermissionHelper.isGranted(context, permissions)) {
            ActivityCompat.requestPermissions((Activity) context, permissions, requestCode);
        }
    }
}
