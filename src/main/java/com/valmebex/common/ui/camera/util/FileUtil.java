package com.valmebex.common.ui.camera.util;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

/** Saves camera pictures in the app's files. */
public class FileUtil {

    /** Saves the picture as a JPEG in folder dir of the app's pictures; returns its path, or "" when it could not be saved. */
    public static String saveBitmap(Context context, String dir, Bitmap bitmap) {
        if (bitmap == null) return "";
        File folder = new File(context.getExternalFilesDir(null) != null ? context.getExternalFilesDir(null) : context.getFilesDir(), dir);
        if (!folder.exists() && !folder.mkdirs()) return "";
        File file = new File(folder, "picture_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            return file.getAbsolutePath();
        } catch (Exception e) {
            LogUtil.e("FileUtil", "saveBitmap failed: " + e);
            return "";
        }
    }
}
