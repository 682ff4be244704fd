package com.valmebex.roki.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/** The storage (media) permissions of the running Android version, and the camera with them. */
public final class StoragePermissionHelper {

    private StoragePermissionHelper() {
    }

    /** Reading pictures and videos: the media permissions from Android 13, else external storage. */
    public static String[] getStorageForReadPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO};
        }
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
    }

    /** Saving files: the read permissions from Android 10 on (MediaStore), else reading and writing external storage. */
    public static String[] getStorageForWritePermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return getStorageForReadPermissions();
        }
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    public static String[] getStoragePermissions() {
        return getStorageForWritePermissions();
    }

    /** The camera and storage permissions, as a field for Kotlin callers. */
    public static final String[] carmaAndStoragePermissions = getCarmaAndStoragePermissions();

    public static String[] getCarmaAndStoragePermissions() {
        String[] storage = getStoragePermissions();
        String[] all = new String[storage.length + 1];
        all[0] = Manifest.permission.CAMERA;
        System.arraycopy(storage, 0, all, 1, storage.length);
        return all;
    }

    public static boolean isGranted(Context context) {
        return isGranted(context, getStoragePermissions());
    }

    public static boolean isGranted(Context context, String[] permissions) {
        if (context == null) {
            return false;
        }
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean isCarmeAndStorageGranted(Context context) {
        return isGranted(context, getCarmaAndStoragePermissions());
    }

    public static void requestPermission(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
