/*
 * Saves an image from a URL given by an H5 page into the device photo album. downloadImage checks
 * its arguments. If storage permission is already granted, it saves directly. Otherwise it first
 * shows a bottom dialog explaining why the permission is needed, requests the permission only
 * after the user confirms, and opens the app's settings page if the permission is refused.
 * saveToAlbum loads the bitmap with Glide on a worker thread, then writes it to the album on the
 * main thread and can show a success or failure toast.
 */
package com.valmebex.roki.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.bumptech.glide.Glide;
import com.hjq.toast.ToastUtils;
import com.valmebex.roki.ui.activity3.device.base.other.DialogUtils;
import com.valmebex.roki.ui.activity3.device.fan.bean.BottomMessageDialogBean;
import com.valmebex.roki.ui.dialog.type.DialogType_UserUtils;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * H5 图片保存工具类
 * 实现H5页面下载图片至本地功能
 */
public final class H5ImageSaveUtils {

    private H5ImageSaveUtils() {
    }

    /**
     * 下载图片到相册
     * @param activity 当前Activity
     * @param imgUrl 图片URL
     */
    public static void downloadImage(Activity activity, String imgUrl) {
        // A null activity or a null or empty URL returns silently, with no toast and no dialog.
        if (activity == null || imgUrl == null || imgUrl.isEmpty()) {
            return;
        }

        // When permission is already held, no dialog is shown and the save always reports its
        // result with a toast.
        if (StoragePermissionHelper.isGranted(activity)) {
            saveToAlbum(activity, imgUrl, true);
            return;
        }

        // 请求存储权限
        BottomMessageDialogBean bean = new BottomMessageDialogBean(null, "需开启相册权限，用于图片、视频的上传或存储", null, "去开启");
        DialogType_UserUtils messageDialog = new DialogType_UserUtils(activity);
        // The permission request starts only after the user confirms the dialog. Cancelling leaves
        // nothing saved and gives no feedback.
        messageDialog.bottomMessageDialog(bean, new DialogUtils.OnSelectListener() {
            @Override
            public void onComplete() {
                PermissionUtils.permission(StoragePermissionHelper.getStoragePermissions())
                        .callback(new PermissionUtils.SingleCallback() {
                            @Override
                            public void callback(boolean isAllGranted, List<String> granted, List<String> deniedForever, List<String> denied) {
                                // Any partial denial also takes the else branch, so the user is
                                // sent to the app details settings instead of being asked again.
                                if (isAllGranted) {
                                    saveToAlbum(activity, imgUrl, true);
                                } else {
                                    ToastUtils.show("需要您的文件存储权限");
                                    AppUtils.launchAppDetailsSettings();
                                }
                            }
                        }).request();
            }

            @Override
            public void onCancal() {
                // 取消操作，不做任何处理
            }
        });
    }

    /**
     * 保存图片到相册
     * @param context 上下文
     * @param imgUrl 图片URL
     * @param showToast 是否显示提示
     */
    public static void saveToAlbum(Context context, String imgUrl, boolean showToast) {
        // Each call builds a single-thread pool, shut down once its task is queued; the download
        // runs off the main thread because Glide's submit().get() blocks until the bitmap is ready.
        ExecutorService threadPool = Executors.newFixedThreadPool(1);
        threadPool.submit(() -> {
            try {
                // The blocking get() throws if loading fails or is interrupted. The catch below
                // reports that as a save failure.
                Bitmap bitmap = Glide.with(context)
                        .asBitmap()
                        .load(imgUrl)
                        .submit()
                        .get();

                new Handler(Looper.getMainLooper()).post(() -> {
                    // save2Album returns null on failure, so a non-null result counts as success.
                    // The file is a JPEG named after the current time in milliseconds.
                    boolean saved = ImageUtils.save2Album(
                            bitmap,
                            String.valueOf(com.blankj.utilcode.util.TimeUtils.getNowMills()),
                            Bitmap.CompressFormat.JPEG
                    ) != null;
                    if (showToast) {
                        ToastUtils.show(saved ? "已下载到手机" : "保存失败");
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                // This branch still runs on the worker thread, so the failure toast is posted to
                // the main looper like the success path.
                if (showToast) {
                    new Handler(Looper.getMainLooper()).post(() -> ToastUtils.show("保存失败"));
                }
            }
        });
        // shutdown accepts no new tasks but lets the queued download finish, after which the
        // pool's only thread ends.
        threadPool.shutdown();
    }
}
