/*
 * Plays one video from a URL in a full-page player and, if the caller allows it, lets a long-press
 * save that video to the system album. The start methods put the URL and an optional download flag
 * into the Intent. initData reads them, wires the back button and player, loads a poster frame and
 * starts playback. The player's static calls follow the page's pause, destroy and back events.
 * Saving first downloads the file, then copies it into the album.
 */
package com.valmebex.roki.ui.activity3;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;

import cn.jzvd.JZDataSource;
import cn.jzvd.Jzvd;

import com.blankj.utilcode.util.ResourceUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.hjq.toast.ToastUtils;
import com.valmebex.roki.CustomMedia.JZMediaExo;
import com.valmebex.roki.R;
import com.valmebex.roki.jetpack.base.BaseViewModel;
import com.valmebex.roki.jetpack.base.BaseVmActivity;
import com.valmebex.roki.ui.mdialog.MenuDialog;
import com.valmebex.roki.jetpack.util.AndroidDownloadManager;
import com.valmebex.roki.jetpack.util.AndroidDownloadManagerListener;
import com.valmebex.roki.jetpack.util.SaveUtils;
import com.valmebex.roki.ui.video.JzvdStdCustomUi;
import com.valmebex.roki.utils.StoragePermissionHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 展示短视频的页面
 */
public class NetworkGuideVideoActivity extends BaseVmActivity<BaseViewModel> implements View.OnClickListener {

    private JzvdStdCustomUi jz_video;
    private String url;
    private ImageView ivBack;
    /**
     * Starts false. start(Context, String) sets no open_download extra, so long-press saving stays
     * off unless the three-argument start passes true.
     */
    private boolean openDownLoad = false;


    public static void start(Context context, String url) {
        Intent intent = new Intent(context, NetworkGuideVideoActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    public static void start(Context context, String url, boolean openDownLoad) {
        Intent intent = new Intent(context, NetworkGuideVideoActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("open_download", openDownLoad);
        context.startActivity(intent);
    }

    @Override
    public void initData() {
        url = getIntent().getStringExtra("url");
        openDownLoad = getIntent().getBooleanExtra("open_download", false);

        // With no URL nothing is set up: no back listener, no player source and no playback.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);

        jz_video = findViewById(R.id.jz_video);
        jz_video.setOnPlayChangeListener(new JzvdStdCustomUi.OnPlayChangeListener() {
            @Override
            public void onPlay() {

            }

            @Override
            public void onStop() {

            }
        });

        // The flag is read on each long-press, so the save menu appears only when open_download
        // was passed as true.
        jz_video.setJzvdLongClickListener(() -> {
            if (openDownLoad) {
                showPickDialog(url);
            }
        });
        JZDataSource jzDataSource = new JZDataSource(url, "");
        // setUp binds the URL with an empty title and JZMediaExo as the playback engine, and it
        // must run before startVideo below.
        jz_video.setUp(jzDataSource, 0, JZMediaExo.class);
        // Glide's frame option is in microseconds, so 1000 * 1 picks the frame at 1 ms, near the
        // start of the same URL, as the poster.
        Glide.with(this).setDefaultRequestOptions(
                new RequestOptions().frame(1000 * 1)
        )
                .load(url)
                .into(jz_video.posterImageView);
        jz_video.posterImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        jz_video.progressBar.setProgressDrawable(ResourceUtils.getDrawable(R.drawable.jz_bottom_seek_progress_custom));
        jz_video.progressBar.setThumb(ResourceUtils.getDrawable(R.drawable.jz_seek_poster_normal_custom));
        jz_video.startVideo();
    }

    @Override
    public void onClick(View v) {
        if (ivBack.equals(v)) {
            finish();
        }

    }

    @Override
    public void loadNetData() {

    }

    @Override
    public void observe() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_network_guide_video;
    }

    @Override
    public void onBackPressed() {
        // backPress returns true when the player handled the press itself, for example by leaving
        // full screen; only otherwise does the page close.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Jzvd.goOnPlayOnPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Jzvd.releaseAllVideos();
    }

    /**
     * 展示保存视频的选择列表
     */
    private void showPickDialog(String url) {
        List<String> list = new ArrayList<>();
        list.add("保存视频");

        MenuDialog.Builder builder = new MenuDialog.Builder(this);
        builder.setList(list);
        // The menu has one item, so any pick means save. Without permission, this pick makes only
        // a permission request and does not save.
        builder.setListener((dialog, itemposition, item) -> {
            /**
             * 已经获取到权限
             */
            if (hasPhotoPermission()) {
                saveVideoToAlbum(url);
            } else {
                /**
                 * 动态申请读写相册权限
                 */
                requestPhotoPermission();
            }
        });
        builder.show();

    }

    /**
     * 判断同时有存储和相机的权限
     */
    private boolean hasPhotoPermission() {
        return StoragePermissionHelper.isCarmeAndStorageGranted(this);
    }

    /**
     * 申请存储和相机权限
     */
    private void requestPhotoPermission() {
        ActivityCompat.requestPermissions(this, StoragePermissionHelper.getCarmaAndStoragePermissions(), 0);
    }

    /**
     * Shows loading while the URL downloads and hides it on both success and failure. On success
     * the downloaded file is copied into the album.
     */
    private void saveVideoToAlbum(String url) {
        /** 保存到相册 */
        AndroidDownloadManager downloadManager = new AndroidDownloadManager(this, url);
        downloadManager.setListener(new AndroidDownloadManagerListener() {
            @Override
            public void onPrepare() {
                showLoading();
            }

            @Override
            public void onSuccess(String saveFileUrl, File saveFile) {
                dismissLoading();
                // The album copy runs on its own thread so the callback returns at once. The toast
                // below does not wait for the copy to finish.
                Thread thread = new Thread(() -> {
                    SaveUtils.saveVideoToAlbum(mActivity, saveFileUrl);
                });
                thread.start();

                ToastUtils.show("已保存至系统相册");
            }

            @Override
            public void onFailed(Throwable e) {
                // A failed download only hides the loading indicator and shows no message.
                dismissLoading();
            }
        });
        downloadManager.download();
    }
}
