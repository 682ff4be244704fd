/*
 * Streams the body of an HTTP GET from one shared OkHttp client straight into a file, creating any
 * missing parent folders first, and gives back only the file's absolute path or null.
 */
package com.valmebex.roki.utils.file;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Blocking file download; call off the main thread. */
public class FileDownloadManager {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    /** Downloads url to destinationPath; returns that path, or null on failure. */
    public static String downloadFile(String url, String destinationPath) {
        File out = new File(destinationPath);
        try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
            // A non-success status or a missing body returns null before any folder or file is
            // created.
            if (!response.isSuccessful() || response.body() == null) return null;
            File dir = out.getParentFile();
            if (dir != null && !dir.exists()) dir.mkdirs();
            try (InputStream in = response.body().byteStream(); OutputStream os = new FileOutputStream(out)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) os.write(buf, 0, n);
            }
            return out.getAbsolutePath();
        } catch (Exception e) {
            // Any exception, including one thrown partway through the copy, deletes the partial
            // file, so callers never see a truncated download at that path.
            out.delete();
            return null;
        }
    }
}
