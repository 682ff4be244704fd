// Stand-in for AppUpdate 3.x's com.azhon.appupdate.manager.DownloadManager (not served): asks with the new version's
// notes, downloads the APK with the system DownloadManager, then opens the installer.
package com.azhon.appupdate.manager;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.azhon.appupdate.config.UpdateConfiguration;

/**
 * Keeps one shared instance whose setters collect the APK details. download first asks in a
 * dialog, which has no cancel button and cannot be cancelled when forcedUpgrade is set; it skips
 * the dialog when the version code is at most zero and no description was given. A confirmed
 * download is queued with the system DownloadManager unless one is already running, and its
 * completion broadcast for that id opens the package installer when jumpInstallPage is set.
 */
public class DownloadManager {
    private static final String APK_MIME = "application/vnd.android.package-archive";
    private static DownloadManager instance;
    private Context context;
    private String apkName, apkUrl, apkVersionName = "", apkDescription;
    private int apkVersionCode;
    private UpdateConfiguration configuration = new UpdateConfiguration();
    private long downloadId = -1;

    public static synchronized DownloadManager getInstance(Context context) {
        if (instance == null) instance = new DownloadManager();
        instance.context = context;
        return instance;
    }

    public boolean isDownloading() {
        return downloadId != -1;
    }

    public DownloadManager setApkName(String v) {
        apkName = v;
        return this;
    }

    public DownloadManager setApkUrl(String v) {
        apkUrl = v;
        return this;
    }

    /**
     * The icon is ignored in this stub.
     */
    public DownloadManager setSmallIcon(int icon) {
        return this;
    }

    public DownloadManager setShowNewerToast(boolean v) {
        return this;
    }

    public DownloadManager setConfiguration(UpdateConfiguration v) {
        configuration = v;
        return this;
    }

    public DownloadManager setApkVersionCode(int v) {
        apkVersionCode = v;
        return this;
    }

    public DownloadManager setApkVersionName(String v) {
        apkVersionName = v;
        return this;
    }

    public DownloadManager setApkDescription(String v) {
        apkDescription = v;
        return this;
    }

    public void download() {
        if (apkVersionCode <= 0 && apkDescription == null) {
            start();
            return;
        }
        AlertDialog.Builder b = new AlertDialog.Builder(context).setTitle("发现新版本 " + apkVersionName)
                .setMessage(apkDescription).setCancelable(!configuration.forcedUpgrade)
                .setPositiveButton("升级", (d, w) -> start());
        if (!configuration.forcedUpgrade) b.setNegativeButton("取消", null);
        b.show();
    }

    private void start() {
        if (isDownloading()) return;
        Context app = context.getApplicationContext();
        android.app.DownloadManager dm = (android.app.DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        android.app.DownloadManager.Request r = new android.app.DownloadManager.Request(Uri.parse(apkUrl))
                .setTitle(apkName).setMimeType(APK_MIME)
                .setDestinationInExternalFilesDir(app, Environment.DIRECTORY_DOWNLOADS, apkName);
        if (configuration.showNotification)
            r.setNotificationVisibility(android.app.DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        downloadId = dm.enqueue(r);
        if (configuration.showBgdToast) Toast.makeText(app, "正在后台下载新版本…", Toast.LENGTH_SHORT).show();
        ContextCompat.registerReceiver(app, new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                long id = intent.getLongExtra(android.app.DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                if (id != downloadId) return;
                downloadId = -1;
                app.unregisterReceiver(this);
                Uri apk = dm.getUriForDownloadedFile(id);
                if (apk != null && configuration.jumpInstallPage)
                    app.startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(apk, APK_MIME)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION));
            }
        }, new IntentFilter(android.app.DownloadManager.ACTION_DOWNLOAD_COMPLETE), ContextCompat.RECEIVER_EXPORTED);
    }
}
