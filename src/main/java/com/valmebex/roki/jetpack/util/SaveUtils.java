/*
 * Copies a local video file into the shared Movies/ROKI folder. On Android 10+ it goes through
 * MediaStore: it inserts a pending entry, streams the bytes into that entry's URI, then clears
 * IS_PENDING so gallery apps see it. Older versions write straight into the public Movies
 * directory and ask the media scanner to index the file. Each failure path returns false, and
 * exceptions are logged rather than thrown.
 */
package com.valmebex.roki.jetpack.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/** Copies downloaded media into the phone's gallery. */
public final class SaveUtils {

    private static final String TAG = "SaveUtils";
    private static final String ALBUM = "ROKI";

    private SaveUtils() {
    }

    /**
     * Copies the video file at path into the gallery (Movies/ROKI); returns whether it worked. Runs
     * the copy on the calling thread.
     */
    public static boolean saveVideoToAlbum(Context context, String path) {
        // Null arguments, or a path that is not a regular file, return false before storage is
        // touched.
        if (context == null || path == null) return false;
        File source = new File(path);
        if (!source.isFile()) return false;
        String name = source.getName();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentResolver resolver = context.getContentResolver();
                ContentValues values = new ContentValues();
                values.put(MediaStore.Video.Media.DISPLAY_NAME, name);
                // The MIME type is always video/mp4, whatever the file's extension.
                values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
                values.put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_MOVIES + "/" + ALBUM);
                // IS_PENDING = 1 keeps the entry hidden from other apps while the bytes are
                // written.
                values.put(MediaStore.Video.Media.IS_PENDING, 1);
                Uri uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                if (uri == null) return false;
                try (InputStream in = new FileInputStream(source);
                     OutputStream out = resolver.openOutputStream(uri)) {
                    if (out == null) return false;
                    copy(in, out);
                }
                // Cleared so that the update changes only IS_PENDING.
                values.clear();
                values.put(MediaStore.Video.Media.IS_PENDING, 0);
                resolver.update(uri, values, null, null);
                return true;
            } else {
                File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), ALBUM);
                if (!dir.exists() && !dir.mkdirs()) return false;
                File dest = new File(dir, name);
                try (InputStream in = new FileInputStream(source);
                     OutputStream out = new FileOutputStream(dest)) {
                    copy(in, out);
                }
                // The scan is asynchronous with no callback, so true does not mean the gallery has
                // indexed the file yet.
                MediaScannerConnection.scanFile(context, new String[]{dest.getAbsolutePath()}, new String[]{"video/mp4"}, null);
                return true;
            }
        } catch (Exception e) {
            Log.w(TAG, "save video failed: " + e.getMessage());
            return false;
        }
    }

    private static void copy(InputStream in, OutputStream out) throws java.io.IOException {
        // 8 KB chunks until read returns -1; the flush comes before try-with-resources closes the
        // streams.
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        out.flush();
    }
}
