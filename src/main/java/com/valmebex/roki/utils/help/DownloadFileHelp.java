/*
 * Keeps a cached copy of an area JSON file, fetched from a URL the server hands out. init builds a
 * UserInfoApi whose listener handles the area-download reply, loads the last stored JSON from the
 * "roki_area" SPUtils store, then sends the request. A reply with a new URL, or one that arrives
 * with nothing cached yet, leads to downloadJson, which saves the file as area.json and reads it
 * on a worker thread via getFileFromSD. The text then replaces the in-memory copy, the stored copy
 * and the stored URL, and the downloaded file is deleted. The singleton shares the cached text and
 * the retry count across calls.
 */
package com.valmebex.roki.utils.help;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtils;
import com.elsaria.Callback;
import com.elsaria.services.AbsService;
import com.elsaria.services.RestfulService;
import com.elsaria.utils.FileUtils;
import com.elsaria.utils.LogUtils;
import com.elsaria.utils.api.PreferenceUtils;
import com.valmebex.roki.net.OnRequestListener;
import com.valmebex.roki.net.request.api.UserInfoApi;
import com.valmebex.roki.net.request.bean.GetAreaDownloadBean;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public class DownloadFileHelp extends AbsService {
    private UserInfoApi userInfoApi;
    private static final DownloadFileHelp instance = new DownloadFileHelp();
    /**
     * Counts failed area-download requests for the life of the singleton; nothing resets it, so
     * retries from every init call share the same limit.
     */
    private int downloadCount = 0;

    public synchronized static DownloadFileHelp getInstance() {
        return instance;
    }

    private DownloadFileHelp() {

    }

    /**
     * Last known area JSON text, or null until it is loaded from storage or a download; while it
     * is null a download happens even when the URL is unchanged.
     */
    private String areaFileJsonJson = null;

    /**
     * Each call builds a fresh UserInfoApi and sends a new request, and the failure count carries
     * over from earlier calls.
     */
    public void init(Activity activity) {
        initDownloadFileHelp(activity);
    }

    private void initDownloadFileHelp(Activity activity) {
        userInfoApi = new UserInfoApi(new OnRequestListener() {
            @Override
            public void onSaveCache(int requestCode, int resultCode, Object bean) {

            }

            @Override
            public void onSuccess(int requestCode, int resultCode, Object bean) {
                if (requestCode == UserInfoApi.getALlAreaDownloadCode) {
                    GetAreaDownloadBean areaDownloadBean = (GetAreaDownloadBean) bean;
                    // The empty default never equals a reply URL, because an empty reply is
                    // rejected below, so a first run with no stored URL always downloads.
                    String downloadAreaUrl = PreferenceUtils.getString("downloadAreaUrl", "");
                    if (!TextUtils.isEmpty(areaDownloadBean.data) && (!downloadAreaUrl.equals(areaDownloadBean.data) || areaFileJsonJson == null)) {
                        // The URL is stored once the download has been read, so a failed
                        // download is tried again on the next run.
                        downloadJson(areaDownloadBean.data);
                    }
                }
            }

            @Override
            public void onFailure(int requestCode, int resultCode, String message, Object bean) {
                if (requestCode == UserInfoApi.getALlAreaDownloadCode) {
                    downloadCount++;
                    // Retries only while the count is three or less, so at most three retries
                    // follow the first failure, each one reporting back through this same
                    // listener.
                    if (downloadCount <= 3) {
                        userInfoApi.getALlAreaDownload();
                    }
                }
            }
        });
        // Loaded before the request goes out, so by the time onSuccess runs it can tell whether a
        // cached copy already exists.
        areaFileJsonJson = SPUtils.getInstance("roki_area").getString("area", null);
        userInfoApi.getALlAreaDownload();
    }

    private void downloadJson(String url) {
        RestfulService.getInstance().downFile(url, "area.json", new Callback<Uri>() {
            @Override
            public void onSuccess(final Uri uri) {
                if (uri != null) {
                    getFileFromSD(uri.getPath(), new OnFileReadListener() {
                        @Override
                        public void onFileRead(String content) {
                            // Runs on the reader thread that getFileFromSD starts, not on the
                            // thread that called init.
                            areaFileJsonJson = content;
                            SPUtils.getInstance("roki_area").put("area", content);
                            PreferenceUtils.setString("downloadAreaUrl", url);
                            FileUtils.deleteFile(uri.getPath());
                            LogUtils.i("DownloadFileHelp", "下载成功");
                            LogUtils.i("DownloadFileHelp", "content" + content);
                        }

                        @Override
                        public void onFileReadError(String errMsg) {

                        }
                    });
                }
            }

            @Override
            public void onFailure(Throwable t) {

            }
        });
    }

    interface OnFileReadListener {
        void onFileRead(String content);

        void onFileReadError(String errMsg);
    }

    /**
     * Reads the whole file on a new thread and reports to the listener from that thread. readLine
     * drops line terminators, so lines are joined with no separator. Any exception, such as a
     * missing path, goes to onFileReadError instead of onFileRead.
     */
    private void getFileFromSD(final String path, OnFileReadListener onFileReadListener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringBuilder result = new StringBuilder();
                try {
                    FileInputStream fis = new FileInputStream(path);
                    // Bytes are decoded with the platform default charset.
                    BufferedReader br = new BufferedReader(new InputStreamReader(fis));
                    String line = null;
                    while ((line = br.readLine()) != null) {
                        result.append(line);
                    }
                    br.close();
                    fis.close();
                    if (onFileReadListener != null) {
                        onFileReadListener.onFileRead(result.toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (onFileReadListener != null) {
                        onFileReadListener.onFileReadError(e.getMessage());
                    }
                }
            }
        }).start();

    }
}
