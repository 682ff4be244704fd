/*
 * Saves a PDF into the public Downloads folder, either fetched from a URL with OkHttp or copied
 * from a local file. Both paths run on one shared single-thread executor, so saves happen one at a
 * time in submission order. Both end in finish, which shows a toast on failure and calls the
 * callback on the activity's UI thread. Any exception during the transfer is swallowed and
 * reported only as a false result.
 */
package com.valmebex.roki.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.hjq.toast.ToastUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Saves a PDF (from a URL or a local file) into the public Downloads folder; the result is
 * reported on the main thread.
 */
public final class H5PdfDownloadUtils {

    public interface Callback {
        void onResult(boolean success);
    }

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private H5PdfDownloadUtils() {
    }

    public static void download(Activity activity, String pdfUrl, String name, Callback callback) {
        // An empty URL fails at once without using the executor; finish still posts the false
        // result to the callback.
        if (TextUtils.isEmpty(pdfUrl)) {
            ToastUtils.show("PDF地址无效");
            finish(activity, false, callback);
            return;
        }
        EXECUTOR.execute(() -> {
            boolean ok = false;
            try (Response response = new OkHttpClient().newCall(new Request.Builder().url(pdfUrl).build()).execute()) {
                // A non-success response or a missing body leaves ok false. Try-with-resources
                // closes the response only after the body has been copied.
                if (response.isSuccessful() && response.body() != null) {
                    ok = save(activity, response.body().byteStream(), name);
                }
            } catch (Exception ignored) {
            }
            finish(activity, ok, callback);
        });
    }

    public static void saveLocalPdf(Activity activity, File file, String name, Callback callback) {
        EXECUTOR.execute(() -> {
            boolean ok = false;
            try (InputStream in = new FileInputStream(file)) {
                ok = save(activity, in, name);
            } catch (Exception ignored) {
            }
            finish(activity, ok, callback);
        });
    }

    private static boolean save(Activity activity, InputStream in, String name) throws Exception {
        // With no name given, a timestamped name is used. ".pdf" is appended when missing, so
        // "manual" becomes "manual.pdf".
        String fileName = TextUtils.isEmpty(name) ? "report_" + System.currentTimeMillis() : name;
        if (!fileName.toLowerCase().endsWith(".pdf")) fileName += ".pdf";
        // Android 10 (Q) and later write through a MediaStore Downloads entry; earlier versions
        // write a File into the public Downloads directory directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Downloads.DISPLAY_NAME, fileName);
            values.put(MediaStore.Downloads.MIME_TYPE, "application/pdf");
            Uri uri = activity.getContentResolver().insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);
            // A null Uri means the MediaStore insert did not create an entry, which is reported as
            // false.
            if (uri == null) return false;
            try (OutputStream out = activity.getContentResolver().openOutputStream(uri)) {
                copy(in, out);
            }
            return true;
        }
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        if (!dir.exists() && !dir.mkdirs()) return false;
        try (OutputStream out = new FileOutputStream(new File(dir, fileName))) {
            copy(in, out);
        }
        return true;
    }

    private static void copy(InputStream in, OutputStream out) throws Exception {
        // Copies in 8 KB chunks until read reports the end of the stream.
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
    }

    private static void finish(Activity activity, boolean ok, Callback callback) {
        // The result is posted back to the UI thread although the copy ran on the executor, so the
        // callback may touch views.
        activity.runOnUiThread(() -> {
            if (!ok) ToastUtils.show("下载失败，请稍后重试");
            if (callback != null) callback.onResult(ok);
        });
    }
}
