/*
 * Scans codes from the live camera or from a picked gallery image and returns the decoded text to
 * whichever caller opened the screen. onCreate sets up the HMS Scan Kit RemoteView inside a
 * centred scan box and registers the result callback. It then adds the view to the layout,
 * prepares the beep sound and wires the torch, gallery and add-mode controls. A valid result
 * beeps, is reported to tracing, and then finishes the screen. For Flutter callers it goes out as
 * a FlutterBoost event; for others it goes out as RESULT_OK with extra "result". Each lifecycle
 * callback is forwarded to the RemoteView. The back and add-mode controls post JSON events through
 * EventUtils so other screens know how scanning ended.
 */
package com.valmebex.roki.ui.activity3;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.google.gson.JsonObject;
import com.hjq.toast.ToastUtils;
import com.huawei.hms.hmsscankit.OnLightVisibleCallBack;
import com.huawei.hms.hmsscankit.OnResultCallback;
import com.huawei.hms.hmsscankit.RemoteView;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.idlefish.flutterboost.FlutterBoost;
import com.elsaria.ui.ext.utils.StatusBarCompat;
import com.elsaria.utils.EventUtils;
import com.valmebex.roki.R;
import com.valmebex.roki.jetpack.base.BaseActivity;
import com.valmebex.roki.tls.RokiTrace;
import com.valmebex.roki.utils.BlueContentLogUtil;
import com.valmebex.roki.utils.StoragePermissionHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ScanQrActivity extends BaseActivity {

    ImageView imgLeft;
    ImageView imgRight;

    ImageView img_open_light;

    private RemoteView remoteView;
    private FrameLayout frameLayout;
    private int mScreenWidth;
    private int mScreenHeight;
    /**
     * Both torch buttons share this flag. Each click flips it and the torch, but only the clicked
     * button's icon changes.
     */
    boolean light;
    private TextView tvAddType;  //添加方式
    private TextView tvAddSystem; //切换为系统添加方式
    private static final int REQUEST_CODE_STORAGE = 100;
    private static final int REQUEST_CODE_GALLERY = 101;
    /**
     * When true, results go to Flutter as an event and no activity result is set.
     */
    private boolean flutterMiniAppSn = false;

    /**
     * Turned off in onCreate when the ringer is not in normal mode, which also stops initBeepSound
     * from creating a player.
     */
    private boolean playBeep;
    /**
     * Gates vibration in playBeepSoundAndVibrate; it starts false.
     */
    private boolean vibrate;
    // MediaPlayer：音频
    private MediaPlayer mediaPlayer;
    // 扫码框边长（dp）
    final int SCAN_FRAME_SIZE = 240;
    private static final long VIBRATE_DURATION = 200L;
    // MediaPlayer.OnCompletionListener:播放语音监听器(音频播放完毕后将播放进度重置为0)
    private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mediaPlayer) {
            // Moves back to the start so the next start() plays the beep in full again.
            mediaPlayer.seekTo(0);
        }
    };
    private static final float BEEP_VOLUME = 0.10f;

    @Override
    public int getLayoutId() {
        return R.layout.activity_capture;
    }

    @Override
    public void initData() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_capture);

        Window window = getWindow();
        // 状态栏背景设为白色，布局延伸到状态栏下
        window.setStatusBarColor(Color.WHITE);
        // Lets the root layout draw under the status bar while keeping stable insets.
        findViewById(R.id.rl_root_layout).setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);


        //仅flutter小程序传参中使用
        flutterMiniAppSn = getIntent().getBooleanExtra("flutterMiniAppSn", false);


        imgLeft = findViewById(R.id.imgLeft);
        imgRight = findViewById(R.id.imgRight);
        img_open_light = findViewById(R.id.img_open_light);

        // Closes the scanner and posts a "finish" event, the same event onBackPressed posts, so
        // listeners learn that scanning was abandoned.
        imgLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                JsonObject object = new JsonObject();
                object.addProperty("ScanQrActivity", "finish");
                EventUtils.postEvent(object);
            }
        });

        imgRight.setOnClickListener(view -> {
            //根据状态切换
            light = !light;
            remoteView.switchLight();
            imgRight.setImageResource(light ? R.mipmap.qrcode_scan_light_on : R.mipmap.qrcode_scan_light_off);
        });
        img_open_light.setOnClickListener(view -> {
            //根据状态切换
            light = !light;
            remoteView.switchLight();
            img_open_light.setImageResource(light ? R.mipmap.icon_open_light_on : R.mipmap.icon_open_light);
        });
        tvAddType = findViewById(R.id.tv_add_type);
        tvAddSystem = findViewById(R.id.tv_add_system);
        // Both add-mode links close the scanner and post a "change" event; the AddType value tells
        // listeners which mode was picked.
        tvAddType.setOnClickListener(v -> {
            finish();
            JsonObject object = new JsonObject();
            object.addProperty("ScanQrActivity", "change");
            object.addProperty("AddType", "AddType");
            EventUtils.postEvent(object);

        });

        tvAddSystem.setOnClickListener(v -> {
            finish();
            JsonObject object = new JsonObject();
            object.addProperty("ScanQrActivity", "change");
            object.addProperty("AddType", "System");
            EventUtils.postEvent(object);


        });

        frameLayout = findViewById(R.id.rim);
        final DisplayMetrics dm = getResources().getDisplayMetrics();
        final float density = dm.density;
        mScreenWidth = getResources().getDisplayMetrics().widthPixels;
        mScreenHeight = getResources().getDisplayMetrics().heightPixels;
        // The box is centred on the screen. For example, density 3 gives 720 px, and on a
        // 1080×2340 screen rect becomes left 180, right 900, top 810, bottom 1530.
        int scanFrameSize = (int) (SCAN_FRAME_SIZE * density);

        Rect rect = new Rect();
        rect.left = mScreenWidth / 2 - scanFrameSize / 2;
        rect.right = mScreenWidth / 2 + scanFrameSize / 2;
        rect.top = mScreenHeight / 2 - scanFrameSize / 2;
        rect.bottom = mScreenHeight / 2 + scanFrameSize / 2;
        // 初始化RemoteView，并在onCreate中调用。识别全部码制
        remoteView = new RemoteView.Builder().setContext(this).setBoundingBox(rect).setFormat(8191).build();

        //根据型号做，从底部打开的界面朝向适配
        if ("FamilyMobilePad".equals(DeviceUtils.getModel())) {
            // On one specific device model the preview is turned 180 degrees so it shows upright.
            remoteView.setRotation(180);
        }

        remoteView.setOnLightVisibleCallback(new OnLightVisibleCallBack() {
            @Override
            public void onVisibleChanged(boolean visible) {
            }
        });
        // 设置结果监听回调
        remoteView.setOnResultCallback(new OnResultCallback() {
            @Override
            public void onResult(HmsScan[] result) {
                //判断是否识别到结果
                if (result != null && result.length > 0 && result[0] != null && !TextUtils.isEmpty(result[0].getOriginalValue())) {
                    playBeepSoundAndVibrate();

                    // The display value showResult is what gets returned, not the raw value
                    // checked above. If it is empty the scan counts as failed but the screen still
                    // closes.
                    String res = result[0].showResult;
                    if (res.equals("")) {
                        ToastUtils.show("Scan failed!");
                        reportScanTls(false, "camera", "empty_result", null);
                    } else {
                        reportScanTls(true, "camera", null, res);
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("result", res);
                        intent.putExtras(bundle);
                        // Flutter callers get the text through the nativeToFlutterScanResult event
                        // and no activity result; other callers get RESULT_OK.
                        if (flutterMiniAppSn) {
                            Map<String, Object> map = new HashMap<String, Object>();
                            map.put("scanResult", res);
                            FlutterBoost.instance().sendEventToFlutter("nativeToFlutterScanResult", map);
                        } else {
                            ScanQrActivity.this.setResult(RESULT_OK, intent);
                        }
                    }
                    finish();
                }
            }
        });

        // RemoteView needs onCreate with the saved state before it is added to the layout and
        // before the lifecycle calls below reach it.
        remoteView.onCreate(savedInstanceState);
        // 自定义布局参数
        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // 必填参数，加载至自定义View中。
        frameLayout.addView(remoteView, params);

        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        initBeepSound();

        LinearLayout llScanImg = findViewById(R.id.ll_img);
        // Opens the gallery, first asking for read permission if it is not yet granted.
        llScanImg.setOnClickListener(view -> {
            checkStoragePermission();
        });

        // 透明状态栏，并用占位视图补齐状态栏高度
        BarUtils.transparentStatusBar(this);
        // The placeholder view is optional. When present it takes the status bar height, so
        // content starts below the now transparent bar.
        View fix = findViewById(R.id.status_bar_fix);
        if (fix != null) {
            ViewGroup.LayoutParams lp = fix.getLayoutParams();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = BarUtils.getStatusBarHeight();
            fix.setLayoutParams(lp);
        }
        StatusBarCompat.updateStatusTextColor(this);
    }

    private void checkStoragePermission() {
        // If permission is missing, the gallery opens later from onRequestPermissionsResult, but
        // only when the grant succeeds.
        if (!StoragePermissionHelper.isGranted(this, StoragePermissionHelper.getStorageForReadPermissions())) {
            ActivityCompat.requestPermissions(this, StoragePermissionHelper.getStorageForReadPermissions(), REQUEST_CODE_STORAGE);
        } else {
            openGallery();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_STORAGE) {
            // Only the first grant result is checked; an empty result array counts as refused.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openGallery();
            } else {
                ToastUtils.show("需要存储权限以选择图片");
            }
        }
    }

    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_CODE_GALLERY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or null data leaves the scanner open. Every decoded image closes it,
        // whether or not a code was found.
        if (requestCode == REQUEST_CODE_GALLERY && resultCode == RESULT_OK) {
            if (data != null) {
                Uri imageUri = data.getData();
                Bitmap bitmap;
                try {
                    // If the image fails to load, a toast is shown and the method returns without
                    // finishing, so the user can pick again.
                    bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), imageUri);
                } catch (IOException e) {
                    e.printStackTrace();
                    ToastUtils.show("图片加载失败");
                    bitmap = null;
                    return;
                }
                HmsScanAnalyzerOptions options = new HmsScanAnalyzerOptions.Creator()
                        .setHmsScanTypes(8191)
                        .setPhotoMode(true)
                        .create();
                // Decodes the still image with photo mode on and the same format value the camera
                // uses.
                HmsScan[] hmsScans = ScanUtil.decodeWithBitmap(this, bitmap, options);
                if (hmsScans != null && hmsScans.length > 0) {
                    // Gallery results return the raw value, while camera results return
                    // showResult.
                    String result = hmsScans[0].getOriginalValue();
                    reportScanTls(true, "gallery", null, result);
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("result", result);
                    intent.putExtras(bundle);
                    if (flutterMiniAppSn) {
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("scanResult", result);
                        FlutterBoost.instance().sendEventToFlutter("nativeToFlutterScanResult", map);
                    } else {
                        setResult(RESULT_OK, intent);
                    }
                } else {
                    ToastUtils.show("未识别到二维码");
                    reportScanTls(false, "gallery", "no_qr", null);
                }
                finish();
            }
        }
    }

    @Override
    protected void onStart() {
        // 必须调用此onStart方法。
        super.onStart();
        remoteView.onStart();
    }

    @Override
    protected void onResume() {
        // 必须调用此onResume方法。
        super.onResume();
        remoteView.onResume();
    }

    @Override
    protected void onPause() {
        // 必须调用此onPause方法。
        super.onPause();
        remoteView.onPause();
    }

    @Override
    protected void onStop() {
        // 必须调用此onStop方法。
        super.onStop();
        remoteView.onStop();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        JsonObject object = new JsonObject();
        object.addProperty("ScanQrActivity", "finish");
        EventUtils.postEvent(object);
    }

    @Override
    protected void onDestroy() {
        // 必须调用此onDestroy方法。
        remoteView.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * 扫码结果埋点。
     * @param success 是否成功识别二维码
     * @param entry   入口来源：camera（实时相机）/ gallery（相册图片）
     * @param errMsg  失败原因（相册没识别到二维码 / 识别返回异常 等）
     * @param content 识别结果内容（预览仅取前 80 字符）
     */
    private void reportScanTls(boolean success, String entry, String errMsg, String content) {
        // Catches every Throwable, so a tracing failure cannot break the scan flow.
        try {
            // A UUID is set first so the read below has one to tag the event with.
            BlueContentLogUtil.getInstance().setUuid();
            String uuid = BlueContentLogUtil.getInstance().getUUid();
            HashMap<String, String> tags = new HashMap<>();
            tags.put("success", success ? "true" : "false");
            tags.put("entry", entry);
            // flow_uuid and flow_id carry the same value and are both left out when it is empty.
            if (!TextUtils.isEmpty(uuid)) {
                tags.put("flow_uuid", uuid);
                tags.put("flow_id", uuid);
            }
            if (!TextUtils.isEmpty(errMsg)) {
                tags.put("err_msg", errMsg);
            }
            if (!TextUtils.isEmpty(content)) {
                // Long content is cut for the preview while scan_len keeps the real length. For
                // example, 100 characters give the first 80 plus "…" and scan_len "100".
                String safe = content.length() > 80 ? content.substring(0, 80) + "…" : content;
                tags.put("scan_preview", safe);
                tags.put("scan_len", String.valueOf(content.length()));
            }
            // Success messages add the flow UUID and failure messages add the error text, each
            // only when present; failures are logged at error level.
            String logMsg = success
                    ? "扫码成功，入口=" + entry + (TextUtils.isEmpty(uuid) ? "" : "，flow=" + uuid)
                    : "扫码失败，入口=" + entry + (TextUtils.isEmpty(errMsg) ? "" : "，" + errMsg);
            RokiTrace.INSTANCE.track("action", "device_scan_result",
                    success ? "info" : "error", logMsg, "ScanQrActivity", tags);
        } catch (Throwable ignore) {
        }
    }

    private void playBeepSoundAndVibrate() {
        // The beep needs both the ringer check and a prepared player; vibration depends only on
        // the vibrate flag.
        if (playBeep && null != mediaPlayer) {
            mediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) ScanQrActivity.this.getSystemService(Service.VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    private void initBeepSound() {
        // Builds the player at most once, and only when the beep is on. It plays R.raw.beep at low
        // volume on the music stream.
        if (playBeep && null == mediaPlayer) {
            // 提示音走音乐流播放
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepListener);
            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                // The descriptor can be closed once setDataSource has taken it.
                file.close();
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mediaPlayer.prepare();
            } catch (IOException e) {
                // Clearing the field makes playBeepSoundAndVibrate skip the beep after a load
                // failure.
                mediaPlayer = null;
            }
        }

    }
}
