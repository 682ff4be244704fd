package com.valmebex.roki.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/** Copies a picked document into the app cache. */
public class UriUtils {

    /**
     * Copies uri's content to cache as "&lt;13-digit millis&gt;&lt;display name&gt;" and returns that
     * path, or null when it cannot be read.
     */
    public static String uriToFile(Context context, Uri uri) {
        String displayName = "file";
        try (Cursor c = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (c != null && c.moveToFirst() && c.getString(0) != null) displayName = c.getString(0);
        } catch (Exception ignored) {
        }
        File out = new File(context.getCacheDir(), System.currentTimeMillis() + displayName.replace('/', '_'));
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream os = new FileOutputStream(out)) {
            if (in == null) return null;
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) os.write(buf, 0, n);
            return out.getAbsolutePath();
        } catch (Exception e) {
            out.delete();
            return null;
        }
    }
}
