/*
 * Records microphone audio into a WAV file when the H5 page asks for it, uploads the file, and
 * reports the outcome back to the page. register() installs two bridge handlers that hop to the UI
 * thread and call startRecord and stopRecord. startRecord opens an AudioRecord and starts a pool
 * task that streams PCM into a cached file behind a placeholder header. stopRecord ends that task,
 * patches the header sizes, and hands the file to an upload task that pushes a
 * voiceprintRecordResult event to the page. All recorder state is static and shared, guarded by
 * LOCK except for the writer's reads.
 */
package com.valmebex.roki.ui.manage;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.hjq.toast.ToastUtils;
import com.elsaria.utils.api.PackageUtils;
import com.valmebex.roki.manage.AliyunOSSManager;
import com.valmebex.roki.ui.activity3.device.base.other.DialogUtils;
import com.valmebex.roki.ui.activity3.device.fan.bean.BottomMessageDialogBean;
import com.valmebex.roki.ui.dialog.type.DialogType_UserUtils;
import com.smallbuer.jsbridge.core.BridgeHandler;
import com.smallbuer.jsbridge.core.BridgeWebView;
import com.smallbuer.jsbridge.core.CallBackFunction;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.UUID;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONObject;

/**
 * H5 录音 JSBridge 注册
 * <p>
 * startVoiceprintRecord: 开始原生录音，返回 { success, message }
 * stopVoiceprintRecord: 停止录音并上传 OSS，返回 { success, message }；上传完成后调用 H5 方法 voiceprintRecordResult 返回 { success, message, url, duration }
 */
public final class H5VoiceprintRecordHelper {
    private static final String TAG = "H5VoiceprintRecord";

    /**
     * Held by startRecord, stopRecord and release so that audioRecord, recordFile, recordFuture
     * and the recording flag change together; the writer task never takes it.
     */
    private static final Object LOCK = new Object();

    private static boolean recordPermissionRequested = false;
    /**
     * Only results carrying this code are handled in onRequestPermissionsResult.
     */
    private static final int REQUEST_RECORD_AUDIO = 0x7101;

    /**
     * Set by register and cleared by release; both handlers, the permission callback and the
     * result event read these fields at call time.
     */
    private static BridgeWebView webViewRef;
    private static Activity activityRef;

    /**
     * One fixed format, 16 kHz mono 16-bit PCM, drives both the AudioRecord setup and every field
     * of the WAV header.
     */
    private static final int SAMPLE_RATE = 16000;
    private static final int CHANNELS = 1;
    private static final int BITS_PER_SAMPLE = 16;

    /**
     * Volatile because the writer loop polls it from a pool thread; clearing it is what makes that
     * loop exit.
     */
    private static volatile boolean isRecording;
    private static AudioRecord audioRecord;
    private static Future<?> recordFuture;
    private static File recordFile;
    /**
     * Copied into the upload task by stopRecord and used there to derive the reported duration.
     */
    private static long recordStartTimeMillis;

    private H5VoiceprintRecordHelper() {
    }

    /**
     * With either argument null nothing is registered. Each handler replies to its callback with a
     * JSON string of success and message.
     */
    public static void register(@Nullable BridgeWebView webView, @Nullable Activity activity) {
        if (webView == null || activity == null) return;
        webViewRef = webView;
        activityRef = activity;
        webView.addHandlerLocal("startVoiceprintRecord", new BridgeHandler() {
            @Override
            public void handler(Context context, String data, CallBackFunction function) {
                // Reading the static field rather than a captured activity means that after
                // release() the handler answers with a failure instead of using a closed page.
                Activity act = activityRef;
                if (act == null || act.isFinishing()) {
                    function.onCallBack(buildResultJson(false, "页面已关闭"));
                    return;
                }
                // When permission is missing, the explanation dialog comes first, and it replies
                // to this same callback once the user decides.
                if (hasRecordPermission(act)) {
                    recordPermissionRequested = false;
                    act.runOnUiThread(() -> function.onCallBack(startRecord(act)));
                } else {
                    act.runOnUiThread(() -> requestRecordPermissionWithDialog(act, function));
                }
            }
        });
        webView.addHandlerLocal("stopVoiceprintRecord", new BridgeHandler() {
            @Override
            public void handler(Context context, String data, CallBackFunction function) {
                Activity act = activityRef;
                if (act == null || act.isFinishing()) {
                    function.onCallBack(buildResultJson(false, "页面已关闭"));
                    return;
                }
                act.runOnUiThread(() -> {
                    // stopRecord runs on the UI thread and can block it for up to three seconds
                    // while it waits for the writer task.
                    String result = stopRecord(act);
                    function.onCallBack(result);
                });
            }
        });
    }

    /**
     * Only the first grant result is checked, and a denial sends the user to the app settings
     * screen instead of asking again.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_RECORD_AUDIO) return;
        if (grantResults.length == 0) return;
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            recordPermissionRequested = false;
        } else {
            Activity act = activityRef;
            if (act != null && !act.isFinishing()) {
                openAppSettings(act);
            }
        }
    }

    /**
     * Clearing the flag first lets the writer loop end. The task is then cancelled with interrupt,
     * the recorder is released, and the page references are dropped so later bridge calls fail
     * with the page-closed message.
     */
    public static void release() {
        synchronized (LOCK) {
            isRecording = false;
            cancelRecordFutureLocked();
            releaseAudioRecordLocked();
            recordFile = null;
            webViewRef = null;
            activityRef = null;
            recordPermissionRequested = false;
        }
    }

    private static String startRecord(Activity act) {
        synchronized (LOCK) {
            // Permission is checked again because the dialog path calls this method later, after
            // the user has answered the system prompt.
            if (!hasRecordPermission(act)) {
                return buildResultJson(false, "请先授权录音权限");
            }
            if (isRecording) {
                return buildResultJson(false, "正在录音中");
            }
            // getMinBufferSize returns a negative error code when the device does not support this
            // format, so any value of zero or less is treated as unsupported.
            int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            if (bufferSize <= 0) {
                return buildResultJson(false, "设备不支持录音");
            }
            try {
                audioRecord = createAudioRecord(act, bufferSize);
                // The AudioRecord constructor can return an object that never reached
                // STATE_INITIALIZED; such an object is released before the method returns.
                if (audioRecord == null || audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                    releaseAudioRecordLocked();
                    return buildResultJson(false, "录音初始化失败");
                }
                // The file name is built from the current time, for example
                // voiceprint_<millis>.wav, in the app cache directory.
                recordFile = new File(act.getCacheDir(),
                        "voiceprint_" + System.currentTimeMillis() + ".wav");
                recordStartTimeMillis = System.currentTimeMillis();
                isRecording = true;
                if (ContextCompat.checkSelfPermission(act, Manifest.permission.RECORD_AUDIO)
                        == PackageManager.PERMISSION_GRANTED) {
                    audioRecord.startRecording();
                } else {
                    releaseAudioRecordLocked();
                    return buildResultJson(false, "请先授权录音权限");
                }
                // The writer task is started only after startRecording, so its first read happens
                // on a recorder that is already running.
                submitRecordTask(act, bufferSize);
                return buildResultJson(true, "");
            } catch (SecurityException e) {
                // Both catch blocks reset the flag and release the recorder, so a later start is
                // not refused as already recording.
                Log.e(TAG, "startRecord permission denied", e);
                isRecording = false;
                releaseAudioRecordLocked();
                return buildResultJson(false, "请先授权录音权限");
            } catch (Exception e) {
                Log.e(TAG, "startRecord failed", e);
                isRecording = false;
                releaseAudioRecordLocked();
                return buildResultJson(false, "开始录音失败");
            }
        }
    }

    @Nullable
    private static AudioRecord createAudioRecord(Activity act, int bufferSize) {
        if (ContextCompat.checkSelfPermission(act, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        return new AudioRecord(
                MediaRecorder.AudioSource.MIC,
                SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT,
                bufferSize * 2
        );
    }

    /**
     * The task captures recordFile in a local, so stopRecord setting the field to null does not
     * affect it. The task writes a header with size 0, appends raw PCM, and leaves the real sizes
     * for updateWavHeader.
     */
    private static void submitRecordTask(Activity act, int bufferSize) {
        File targetFile = recordFile;
        recordFuture = ThreadPoolManager.getInstance().submit(() -> {
            try (FileOutputStream fos = new FileOutputStream(targetFile)) {
                writeWavHeader(fos, 0);
                byte[] buffer = new byte[bufferSize];
                // The loop ends when the flag is cleared, when permission is revoked, on a
                // negative read error or on a SecurityException. A read of 0 loops again.
                while (isRecording && ContextCompat.checkSelfPermission(
                        act, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                    int read;
                    try {
                        // A local copy, because release can set the field to null between the
                        // check and the read.
                        AudioRecord record = audioRecord;
                        read = record != null ? record.read(buffer, 0, buffer.length) : 0;
                    } catch (SecurityException e) {
                        Log.e(TAG, "record read permission denied", e);
                        break;
                    }
                    if (read > 0) {
                        fos.write(buffer, 0, read);
                    } else if (read < 0) {
                        break;
                    }
                }
            } catch (IOException e) {
                Log.e(TAG, "record task failed", e);
            }
        });
    }

    /**
     * The order matters: clear the flag, stop the recorder so a blocked read returns, wait for the
     * writer, and only then release. Releasing earlier could leave the writer reading from a
     * released recorder.
     */
    private static String stopRecord(Activity act) {
        synchronized (LOCK) {
            if (!isRecording) {
                return buildResultJson(false, "未开始录音");
            }
            isRecording = false;
            try {
                if (audioRecord != null && ContextCompat.checkSelfPermission(
                        act, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                    audioRecord.stop();
                }
            } catch (SecurityException e) {
                Log.e(TAG, "stop recording permission denied", e);
            } catch (Exception e) {
                Log.e(TAG, "stop recording failed", e);
            }
            waitRecordFuture();
            releaseAudioRecordLocked();
            File file = recordFile;
            recordFile = null;
            // A file of 44 bytes or less holds only the header, so no audio was captured. Both the
            // callback and the H5 event then report failure.
            if (file == null || !file.exists() || file.length() <= 44) {
                deleteQuietly(file);
                notifyRecordResult(false, "录音文件无效", null, 0);
                return buildResultJson(false, "录音文件无效");
            }
            try {
                // Data size is the file length minus the 44-byte header; two seconds of audio
                // gives 64000 bytes of data in a 64044-byte file.
                updateWavHeader(file, (int) (file.length() - 44));
            } catch (IOException e) {
                Log.e(TAG, "update wav header failed", e);
                deleteQuietly(file);
                notifyRecordResult(false, "录音处理失败", null, 0);
                return buildResultJson(false, "录音处理失败");
            }
            // Success here only means the file is ready. The upload runs on the pool, and its
            // outcome reaches the page later through voiceprintRecordResult.
            long startTime = recordStartTimeMillis;
            ThreadPoolManager.getInstance().execute(() -> uploadAndNotify(act, file, startTime));
            return buildResultJson(true, "");
        }
    }

    /**
     * The upload is synchronous on this pool thread, and a null or empty URL counts as failure.
     * The local file is deleted whatever the outcome, and the result is posted back on the UI
     * thread.
     */
    private static void uploadAndNotify(Activity act, File file, long startTime) {
        long endTime = System.currentTimeMillis();
        String objectName = AliyunOSSManager.getVoiceprintWavName(UUID.randomUUID().toString());
        String url = AliyunOSSManager.getInstance().uploadFile(objectName, file.getAbsolutePath());
        deleteQuietly(file);
        // This measures the time from start until this task began, before the upload, rounded up
        // with a floor of 1. For example, 2300 ms gives ceil(2.3) = 3, and 200 ms gives 1.
        int durationSeconds = Math.max(1, (int) Math.ceil((endTime - startTime) / 1000.0));
        if (url != null && !url.isEmpty()) {
            act.runOnUiThread(() -> notifyRecordResult(true, "", url, durationSeconds));
        } else {
            act.runOnUiThread(() -> notifyRecordResult(false, "录音上传失败", null, 0));
        }
    }

    /**
     * url and duration are added only on success with a non-null url. The page's reply is ignored,
     * and the event is dropped when webViewRef is null after release.
     */
    private static void notifyRecordResult(boolean success, String message, @Nullable String url, int duration) {
        BridgeWebView webView = webViewRef;
        if (webView == null) return;
        try {
            JSONObject json = new JSONObject();
            json.put("success", success);
            json.put("message", message == null ? "" : message);
            if (success && url != null) {
                json.put("url", url);
                json.put("duration", duration);
            }
            webView.callHandler("voiceprintRecordResult", json.toString(), new CallBackFunction() {
                @Override
                public void onCallBack(String data) {
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "notifyRecordResult failed", e);
        }
    }

    /**
     * Takes and clears the field, then waits up to three seconds. On timeout or interrupt it
     * cancels the task with interrupt, and it restores the thread's interrupt status; a task
     * failure is only logged.
     */
    private static void waitRecordFuture() {
        Future<?> future = recordFuture;
        recordFuture = null;
        if (future == null) return;
        try {
            future.get(3, TimeUnit.SECONDS);
        } catch (TimeoutException e) {
            Log.w(TAG, "wait record task timeout", e);
            future.cancel(true);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            future.cancel(true);
        } catch (ExecutionException e) {
            Log.e(TAG, "record task execution failed", e.getCause());
        }
    }

    /**
     * Cancels without waiting. Callers are expected to hold LOCK.
     */
    private static void cancelRecordFutureLocked() {
        Future<?> future = recordFuture;
        recordFuture = null;
        if (future != null) {
            future.cancel(true);
        }
    }

    /**
     * Exceptions from release are swallowed and the field is set to null, so repeated calls do
     * nothing.
     */
    private static void releaseAudioRecordLocked() {
        if (audioRecord != null) {
            try {
                audioRecord.release();
            } catch (Exception ignored) {
            }
            audioRecord = null;
        }
    }

    private static boolean hasRecordPermission(Activity act) {
        return ContextCompat.checkSelfPermission(act, Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Tapping the confirm button runs the system request. A grant starts recording and replies. A
     * denial replies with failure, shows a toast and opens the app details settings, and cancel
     * also replies with failure, so every path answers the callback once.
     */
    private static void requestRecordPermissionWithDialog(Activity act, CallBackFunction function) {
        new DialogType_UserUtils(act).bottomMessageDialog(
                new BottomMessageDialogBean(null, "需开启麦克风权限,用于智能语音功能", null, "去开启"),
                new DialogUtils.OnSelectListener() {
                    @Override
                    public void onComplete() {
                        PermissionUtils.permission(Manifest.permission.RECORD_AUDIO)
                                .callback((isAllGranted, granted, deniedForever, denied) -> {
                                    if (isAllGranted) {
                                        recordPermissionRequested = false;
                                        function.onCallBack(startRecord(act));
                                    } else {
                                        recordPermissionRequested = true;
                                        function.onCallBack(buildResultJson(false, "请先授权录音权限"));
                                        ToastUtils.show("需要您需开启麦克风权限");
                                        AppUtils.launchAppDetailsSettings();
                                    }
                                })
                                .request();
                    }

                    @Override
                    public void onCancal() {
                        function.onCallBack(buildResultJson(false, "请先授权录音权限"));
                    }
                });
    }

    /**
     * Tries the PackageUtils helper first and falls back to the standard
     * ACTION_APPLICATION_DETAILS_SETTINGS intent with a package: URI; a failure of both is only
     * logged.
     */
    private static void openAppSettings(Activity act) {
        try {
            PackageUtils.startInstalledAppDetails(act, act.getPackageName());
        } catch (Exception e) {
            Log.e(TAG, "openAppSettings failed", e);
            try {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", act.getPackageName(), null));
                act.startActivity(intent);
            } catch (Exception e2) {
                Log.e(TAG, "openAppSettings fallback failed", e2);
            }
        }
    }

    /**
     * The message is kept only on failure, so a success always carries an empty message. If
     * JSONObject throws, a fixed failure string is returned instead.
     */
    private static String buildResultJson(boolean success, String message) {
        try {
            JSONObject json = new JSONObject();
            json.put("success", success);
            if (!success && message != null && !message.isEmpty()) {
                json.put("message", message);
            } else {
                json.put("message", "");
            }
            return json.toString();
        } catch (Exception e) {
            return "{\"success\":false,\"message\":\"未知错误\"}";
        }
    }

    /**
     * Writes the standard 44-byte PCM header, little-endian: RIFF size = data + 36, a 16-byte fmt
     * chunk with format 1, byte rate 16000*1*16/8 = 32000, block align 2, then the data size. It
     * is first called with 0 because the length is not yet known.
     */
    private static void writeWavHeader(FileOutputStream fos, int dataSize) throws IOException {
        ByteBuffer header = ByteBuffer.allocate(WAV_HEADER_SIZE);
        header.order(ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes());
        header.putInt(dataSize + 36);
        header.put("WAVE".getBytes());
        header.put("fmt ".getBytes());
        header.putInt(16);
        header.putShort((short) 1);
        header.putShort((short) CHANNELS);
        header.putInt(SAMPLE_RATE);
        header.putInt(SAMPLE_RATE * CHANNELS * BITS_PER_SAMPLE / 8);
        header.putShort((short) (CHANNELS * BITS_PER_SAMPLE / 8));
        header.putShort((short) BITS_PER_SAMPLE);
        header.put("data".getBytes());
        header.putInt(dataSize);
        fos.write(header.array());
    }

    /**
     * Offsets 4 and 40 are the RIFF size and data size fields written by writeWavHeader. For a
     * dataSize of 64000 it writes 64036 at offset 4 and 64000 at offset 40.
     */
    private static void updateWavHeader(File file, int dataSize) throws IOException {
        try (java.io.RandomAccessFile raf = new java.io.RandomAccessFile(file, "rw")) {
            raf.seek(4);
            raf.write(intToLittleEndian(dataSize + 36));
            raf.seek(40);
            raf.write(intToLittleEndian(dataSize));
        }
    }

    /**
     * Same byte order as the header's ByteBuffer, so the patched fields match the values
     * writeWavHeader wrote.
     */
    private static byte[] intToLittleEndian(int value) {
        return ByteBuffer.allocate(4)
                .order(ByteOrder.LITTLE_ENDIAN)
                .putInt(value)
                .array();
    }

    /**
     * The result of delete is ignored, so a file that cannot be removed stays in the cache.
     */
    private static void deleteQuietly(@Nullable File file) {
        if (file != null && file.exists()) {
            //noinspection ResultOfMethodCallIgnored
            file.delete();
        }
    }

    /**
     * Sizes the header buffer and matches the literal 44 that stopRecord subtracts from the file
     * length.
     */
    private static final int WAV_HEADER_SIZE = 44;
}
