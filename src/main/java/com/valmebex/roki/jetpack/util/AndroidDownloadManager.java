/*
 * download() picks the target file, registers a receiver for ACTION_DOWNLOAD_COMPLETE, then
 * enqueues the request and stores its id. The receiver handles only the broadcast carrying that
 * id: it unregisters itself and calls checkStatus(), which queries the row and reports success or
 * failure. onSuccess and onFailed are posted to the main thread through a Handler. onPrepare runs
 * on whatever thread called download(). The listener is read when each callback runs, so it should
 * be set before download() for onPrepare to be heard.
 */
package com.valmebex.roki.jetpack.util;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;

/**
 * Downloads one URL with the system DownloadManager into the app's external Download directory
 * (no storage permission needed) and reports the result to an
 * {@link AndroidDownloadManagerListener}. The file name is the URL's last path segment.
 */
public class AndroidDownloadManager {

    private final Context context;
    private final String url;
    private final String name;
    private final Handler main = new Handler(Looper.getMainLooper());
    private AndroidDownloadManagerListener listener;
    private DownloadManager downloadManager;
    /**
     * -1 until enqueue returns a real id.
     */
    private long downloadId = -1;
    private File target;
    private BroadcastReceiver receiver;

    public AndroidDownloadManager(Context context, String url) {
        this(context, url, fileName(url));
    }

    public AndroidDownloadManager(Context context, String url, String name) {
        this.context = context.getApplicationContext();
        this.url = url;
        // A null or empty name falls back to "download_" plus the current milliseconds.
        this.name = TextUtils.isEmpty(name) ? "download_" + System.currentTimeMillis() : name;
    }

    private static String fileName(String url) {
        if (url == null) return null;
        String path = Uri.parse(url).getLastPathSegment();
        return TextUtils.isEmpty(path) ? null : path;
    }

    public AndroidDownloadManager setListener(AndroidDownloadManagerListener listener) {
        this.listener = listener;
        return this;
    }

    /** Queues the download; a bad URL reports onFailed at once. */
    public void download() {
        try {
            File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            // getExternalFilesDir returns null when external storage is unavailable.
            if (dir == null) dir = context.getFilesDir();
            target = new File(dir, name);
            // checkStatus reports target, so any old file under the same name is removed first.
            if (target.exists()) target.delete();

            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
            request.setTitle(name);
            request.setDestinationUri(Uri.fromFile(target));
            request.setAllowedOverRoaming(true);

            downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            // Registering before enqueue means even a very fast completion broadcast is caught.
            registerReceiver();
            downloadId = downloadManager.enqueue(request);
            if (listener != null) listener.onPrepare();
        } catch (Exception e) {
            // enqueue may throw after the receiver is registered, so it is removed before
            // reporting.
            unregisterReceiver();
            fail(e);
        }
    }

    private void registerReceiver() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                // The broadcast is sent for every DownloadManager download, so other ids are
                // ignored.
                if (id == downloadId) {
                    unregisterReceiver();
                    checkStatus();
                }
            }
        };
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // API 33+ needs an explicit export flag; exported lets the system's download broadcast
        // reach this receiver.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    private void unregisterReceiver() {
        if (receiver != null) {
            try {
                // A second unregister throws IllegalArgumentException; it is ignored and receiver
                // is cleared, so this can be called repeatedly.
                context.unregisterReceiver(receiver);
            } catch (IllegalArgumentException ignored) {
            }
            receiver = null;
        }
    }

    private void checkStatus() {
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        try (Cursor cursor = downloadManager.query(query)) {
            if (cursor != null && cursor.moveToFirst()) {
                int status = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
                if (status == DownloadManager.STATUS_SUCCESSFUL) {
                    // Captured in a final local for the posted lambda.
                    final File file = target;
                    main.post(() -> {
                        if (listener != null) listener.onSuccess(file.getAbsolutePath(), file);
                    });
                    return;
                }
                // Any status other than successful, including pending or paused, is reported as
                // failure with its status and reason codes.
                int reason = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_REASON));
                fail(new IllegalStateException("download failed, status " + status + ", reason " + reason));
                return;
            }
        } catch (Exception e) {
            fail(e);
            return;
        }
        // Reached when the cursor is null or empty, for example after the download entry was
        // removed.
        fail(new IllegalStateException("download " + downloadId + " not found"));
    }

    private void fail(Throwable e) {
        // With no listener set, the result is dropped.
        main.post(() -> {
            if (listener != null) listener.onFailed(e);
        });
    }
}
