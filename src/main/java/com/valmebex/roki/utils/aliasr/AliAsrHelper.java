/*
 * Wraps the NativeNui speech engine as a single shared instance that records 16 kHz mono PCM from
 * the microphone and sends recognition results to one of two consumers: a web listener or a "cook"
 * sentence listener. init stores credentials and initialises the engine, and startDialog creates
 * the AudioRecord, sets parameters and opens a dialog. The engine then calls back into this object
 * to start or release the recorder, to pull audio, and to report partial results, sentence ends,
 * completion and errors. Web mode gathers sentences into one session text and sends a final result
 * after stopDialogForWeb. Cook mode posts each finished sentence to the main thread. Setting
 * either listener to a non-null value clears the other, and dialogActive stops a second start
 * while a dialog runs.
 */
package com.valmebex.roki.utils.aliasr;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.idst.nui.AsrResult;
import com.alibaba.idst.nui.CommonUtils;
import com.alibaba.idst.nui.Constants;
import com.alibaba.idst.nui.INativeNuiCallback;
import com.alibaba.idst.nui.KwsResult;
import com.alibaba.idst.nui.NativeNui;
import com.google.gson.JsonObject;
import com.idlefish.flutterboost.FlutterBoost;
import com.elsaria.plat.Plat;
import com.elsaria.utils.JsonUtils;
import com.elsaria.utils.RBLogger;
import com.elsaria.utils.RBToast;

import java.util.HashMap;

/**
 * Registered with the engine as its callback in init, so every engine event and audio request for
 * this process lands on this one instance.
 */
public class AliAsrHelper implements INativeNuiCallback {
    private static final String TAG = "AliAsrHelper";

    /**
     * Only index 0 is ever checked; the whole array is passed when requesting permission.
     */
    private static final String[] permissions = {
            Manifest.permission.RECORD_AUDIO,
    };

    /**
     * Created in startDialog, started, stopped and released by onNuiAudioStateChanged, and read by
     * onNuiNeedAudioData; creation and state changes both lock on this instance so a release
     * cannot interleave with creation.
     */
    private volatile AudioRecord mAudioRecorder = null;// 录音

    /**
     * Eager singleton: the private constructor leaves getInstance as the only way to obtain it.
     */
    private static final AliAsrHelper INSTANCE = new AliAsrHelper();

    private AliAsrHelper() {
    }

    public static AliAsrHelper getInstance() {
        return INSTANCE;
    }

    private Activity activity;
    private String appKey;
    private String token;

    /**
     * 16000 samples/s × 2 bytes × 0.02 s = 640 bytes per frame; startDialog gives AudioRecord 4 ×
     * 640 = 2560 bytes, which is 80 ms of audio.
     */
    private static final int WAVE_FRAME_SIZE = 640; // 20ms sample 16k 16bit wav
    // 采样率
    private static final int SAMPLE_RATE = 16000;
    private OnWebAsrResultListener webResultListener;
    /**
     * Set by stopDialogForWeb; while true, a sentence end, completion or error produces the web
     * final result instead of another partial update. Cleared when a new dialog starts or when the
     * final result has been sent.
     */
    private boolean webStopPending;
    private final NativeNui nui_instance = new NativeNui();

    /**
     * Bound to the main looper so cook listeners always run on the UI thread; stopCookListening
     * drops everything still queued here.
     */
    private final Handler cookHandler = new Handler(Looper.getMainLooper());
    private OnCookSentenceListener cookSentenceListener;
    private OnCookDialogEndedListener cookDialogEndedListener;
    /**
     * Records that the cook side wants sentences, and it outlives single dialogs; dialogActive
     * instead follows the engine and is volatile because engine callbacks write it.
     */
    private boolean cookListening;
    private volatile boolean dialogActive;
    // Web 端按句累计同一会话内的识别文本。
    private String completedWebText = "";
    /**
     * Latest partial text of the sentence in progress; each partial replaces it and each sentence
     * end clears it.
     */
    private String currentSentenceText = "";
    /**
     * Highest payload index already added to completedWebText; 0 means none, and sentence ends at
     * or below it are dropped as repeats.
     */
    private int lastCommittedSentenceIndex = 0;
    /**
     * Snapshot of the last session text built or delivered, used for logging and kept in step by
     * refreshLastWebResult.
     */
    private String lastWebResult = "";
    private volatile String lastCookSentence = "";
    /**
     * Values written in this class: idle, listening, start_failed, sentence, error:<code>,
     * mic_error:<code> and ended:<reason>; volatile so other threads can poll it.
     */
    private volatile String lastCookStatus = "idle";

    public interface OnWebAsrResultListener {
        void onResult(String text, boolean isFinal);
    }

    public interface OnCookSentenceListener {
        void onSentence(String text);
    }

    public interface OnCookDialogEndedListener {
        void onDialogEnded(String reason);
    }

    /**
     * A non-null listener switches to web mode by dropping the cook sentence listener and flag; a
     * running dialog is not stopped, and passing null only clears the field.
     */
    public void setWebResultListener(OnWebAsrResultListener webResultListener) {
        this.webResultListener = webResultListener;
        if (webResultListener != null) {
            setCookSentenceListener(null);
            cookListening = false;
            lastCookStatus = "idle";
        }
    }

    /**
     * Clearing the stop flag too keeps a later sentence end from trying to send a final result
     * when no listener is bound.
     */
    public void clearWebResultListener() {
        this.webResultListener = null;
        this.webStopPending = false;
    }

    /**
     * Only a non-null listener clears the web side, so setCookSentenceListener(null) called from
     * setWebResultListener does not undo the web listener just set.
     */
    public void setCookSentenceListener(OnCookSentenceListener cookSentenceListener) {
        this.cookSentenceListener = cookSentenceListener;
        if (cookSentenceListener != null) {
            clearWebResultListener();
        }
    }

    public void setCookDialogEndedListener(OnCookDialogEndedListener cookDialogEndedListener) {
        this.cookDialogEndedListener = cookDialogEndedListener;
    }

    /**
     * The flag and status are set before the dialogActive check, so a dialog that is already
     * running is reused and its next sentence ends go to the cook listener; the result is true
     * without a restart.
     */
    public boolean startCookListening() {
        cookListening = true;
        lastCookStatus = "listening";
        if (dialogActive) {
            RBLogger.d(TAG, "startCookListening: dialog already active, skip");
            return true;
        }

        boolean success = startDialog();
        if (!success) {
            lastCookStatus = "start_failed";
        }
        return success;
    }

    /**
     * Removing queued callbacks drops sentences posted but not yet run; the posted runnable also
     * rechecks cookListening as a second guard.
     */
    public void stopCookListening() {
        // Cook 主动退出时立即清空状态与待触发回调。
        cookListening = false;
        lastCookStatus = "idle";
        cookHandler.removeCallbacksAndMessages(null);
        stopDialog();
    }

    public boolean isCookListening() {
        return cookListening;
    }

    public boolean isDialogActive() {
        return dialogActive;
    }

    public String getLastCookSentence() {
        return lastCookSentence;
    }

    public String getLastCookStatus() {
        return lastCookStatus == null ? "idle" : lastCookStatus;
    }

    /**
     * The flag must be set before stopDialog, because the sentence-end or completion event that
     * follows the stop is what turns the gathered text into the final result.
     */
    public void stopDialogForWeb() {
        // Web 端走“主动 stop 收尾”链路，因此先打 stop 标记，再停当前录音/识别。
        this.webStopPending = true;
        stopDialog();
    }

    /**
     * 引擎初始化
     */
    public boolean init(Activity context, String app_key, String pro) {
        // The Activity is kept for permission checks, toasts and UI-thread posting; startDialog
        // uses it without a null check, so init has to run first. The permission request here does
        // not wait for an answer, and startDialog checks again.
        activity = context;

        appKey = app_key;
        token = pro;
        if (ContextCompat.checkSelfPermission(activity, permissions[0]) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, permissions, 321);
        }
        // SDK工作路径
        String debugPath = CommonUtils.getModelPath(activity);
        // Each init makes a new timestamped directory under the external cache, later passed to
        // genInitParams as its second argument.
        String workPath = activity.getExternalCacheDir().getAbsolutePath() + "/debug_" + System.currentTimeMillis();
        AsrUtils.createDir(workPath);
        // Assets are copied before initialize so the engine can read its configuration from the
        // model path.
        CommonUtils.copyAssetsData(activity);

        int ret = nui_instance.initialize(
                this, genInitParams(debugPath, workPath),
                Constants.LogLevel.LOG_LEVEL_VERBOSE, true);
        // Return codes 0 and 240012 both count as success; any other code shows its message with
        // the label stripped and makes init return false.
        if (!(ret == 0 || ret == 240012)) {
            String info = AsrUtils.getMsgWithErrorCode(
                    ret, "init");
            info = info.replace(" 错误信息: ", "");
            if (!TextUtils.isEmpty(info)) {
                safeShowToast(info);
            }
            return false;
        }

        return true;
    }

    public int release() {
        // 释放NUI资源
        return nui_instance.release();
    }

    /**
     * dialogActive is cleared at once, before the engine reports the end, so a startDialog right
     * after this is not skipped; the later completion event still runs markDialogEnded.
     */
    public int stopDialog() {
        // 强制关闭录音
        dialogActive = false;
        return nui_instance.stopDialog();
    }

    /**
     * The first argument, the model path from init, becomes workspace and the second, the
     * timestamped directory, becomes debug_path; device_id is the current user id.
     */
    private String genInitParams(String assetsPath, String debugPath) {
        JsonObject object = new JsonObject();
        object.addProperty("app_key", appKey);
        object.addProperty("token", token);
        object.addProperty("device_id", Plat.accountService.getCurrentUserId());

        // 识别服务网关地址
        object.addProperty("url", "wss://nls-gateway.cn-shanghai.aliyuncs.com:443/ws/v1");

        // 工作目录路径，SDK从该路径读取配置文件
        object.addProperty("workspace", assetsPath);

        // debug模式下，sdk输出的音频文件保存路径。
        object.addProperty("debug_path", debugPath);

        object.addProperty("service_mode", "1");

        return object.toString();
    }

    /**
     * Per-dialog settings: intermediate results make the engine send partial events, the sample
     * rate matches the AudioRecord, and audio is uploaded as opus.
     */
    private String genParams() {
        JsonObject object = new JsonObject();
        JsonObject nls_config = new JsonObject();

        nls_config.addProperty("enable_intermediate_result", true);
        nls_config.addProperty("enable_punctuation_prediction", true);
        nls_config.addProperty("enable_voice_detection", true);

        nls_config.addProperty("sample_rate", SAMPLE_RATE);
        nls_config.addProperty("sr_format", "opus");

        object.add("nls_config", nls_config);
        object.addProperty("service_type", 4);

        return object.toString();
    }

    public boolean startDialog() {
        // 防止重复触发 startDialog。
        if (dialogActive) {
            RBLogger.d(TAG, "startDialog skipped: already active");
            return true;
        }
        // 每次新开识别都清空上一轮 Web 端累积文本，避免 partial/final 混入旧结果。
        resetWebSessionText();
        // A stop request left from an earlier round must not end this one on its first sentence.
        webStopPending = false;
        // Without the permission the dialog is not started and false is returned after a new
        // request and a toast.
        if (ContextCompat.checkSelfPermission(activity,
                permissions[0]) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, permissions, 321);
            RBToast.show("请先授权录音权限");
            return false;
        }

        // Locked with onNuiAudioStateChanged; a recorder not yet released by a CLOSE event is
        // reused instead of replaced.
        synchronized (this) {
            if (mAudioRecorder == null) {
                mAudioRecorder = new AudioRecord(MediaRecorder.AudioSource.DEFAULT, SAMPLE_RATE,
                        AudioFormat.CHANNEL_IN_MONO,
                        AudioFormat.ENCODING_PCM_16BIT, 4 * WAVE_FRAME_SIZE);
                RBLogger.d("AudioRecorder new ...");
            } else {
                RBLogger.w("AudioRecord has been new ...");
            }
        }

        String params = genParams();
        RBLogger.i("nui set params " + params);
        int ret = nui_instance.setParams(params);
        String error_info = AsrUtils.getMsgWithErrorCode(
                ret, "setParams");
        // A setParams failure only shows a toast; the dialog is still started with whatever
        // parameters the engine holds.
        if (!TextUtils.isEmpty(error_info) && ret != 0) {
            safeShowToast(error_info);
        }

        // Credentials are passed again in the dialog parameters, and the engine runs in its P2T
        // voice-detection mode.
        ret = nui_instance.startDialog(
                Constants.VadMode.TYPE_P2T,
                genDialogParams());

        error_info = AsrUtils.getMsgWithErrorCode(
                ret, "startDialog");
        if (!TextUtils.isEmpty(error_info) && ret != 0) {
            safeShowToast(error_info);
        }

        RBLogger.i("start done with " + ret);
        // Only a return of 0 marks the dialog active; EVENT_TRANSCRIBER_STARTED sets the same flag
        // again when the engine confirms.
        if (ret == 0) {
            dialogActive = true;
            return true;
        }
        return false;
    }

    private String genDialogParams() {
        JsonObject object = new JsonObject();
        object.addProperty("app_key", appKey);
        object.addProperty("token", token);
        return object.toString();
    }

    /**
     * Every engine event is logged first; listener work is always moved to the main thread through
     * cookHandler or runOnUiThread.
     */
    @Override
    public void onNuiEventCallback(Constants.NuiEvent event, final int resultCode, final int arg2,
                                   KwsResult kwsResult, AsrResult asrResult) {
        logNuiEvent(event, resultCode, arg2, asrResult);

        switch (event) {
            case EVENT_TRANSCRIBER_STARTED:
                dialogActive = true;
                break;
            case EVENT_ASR_PARTIAL_RESULT:
                // 识别过程中的中间结果：更新当前句，非 Cook 模式时同步给 H5。
                updateCurrentSentencePartial(asrResult);
                // In cook mode partials only update the current sentence and nothing is pushed to
                // the web page.
                if (!cookListening) {
                    notifySessionToH5(asrResult, false);
                }
                break;
            case EVENT_SENTENCE_END:
                // 只有一句话结束后，才把中间结果提交为完整文本。
                commitSentenceEnd(asrResult);
                if (cookListening && cookSentenceListener != null) {
                    final String sentenceText = extractAsrText(asrResult);
                    if (!TextUtils.isEmpty(sentenceText)) {
                        lastCookSentence = sentenceText;
                        lastCookStatus = "sentence";
                        // The listener is captured so a later replacement does not change who
                        // receives this sentence; the runnable drops it if cook listening stopped
                        // in between.
                        final OnCookSentenceListener listener = cookSentenceListener;
                        cookHandler.post(() -> {
                            if (cookListening && listener != null) {
                                listener.onSentence(sentenceText);
                            }
                        });
                    }
                } else if (webStopPending) {
                    // 已请求停止时，整句结束即作为最终结果收尾。
                    emitWebFinalResultIfNeeded();
                } else {
                    notifySessionToH5(asrResult, false);
                }
                break;
            case EVENT_TRANSCRIBER_COMPLETE:
                RBLogger.i(TAG, "transcriber complete | lastText=" + safeText(lastWebResult));
                markDialogEnded("complete");
                // A sentence end that already sent the final result cleared webStopPending, so
                // this sends nothing a second time.
                if (webStopPending) {
                    emitWebFinalResultIfNeeded();
                }
                break;
            case EVENT_VAD_START:
                RBLogger.d(TAG, "vad start");
                break;
            case EVENT_VAD_END:
                RBLogger.d(TAG, "vad end");
                break;
            case EVENT_ASR_ERROR:
                RBLogger.e(TAG, "asr error | resultCode=" + resultCode + " | msg=" + AsrUtils.getMsgWithErrorCode(resultCode, "asr"));
                // The code is also carried into the reason, which markDialogEnded writes as
                // ended:asr_error:<code> while cook listening.
                if (cookListening) {
                    lastCookStatus = "error:" + resultCode;
                }
                markDialogEnded("asr_error:" + resultCode);
                if (webStopPending) {
                    emitWebFinalResultIfNeeded();
                }
                break;
            case EVENT_MIC_ERROR: {
                String error_info = AsrUtils.getMsgWithErrorCode(
                        resultCode, "start");
                RBLogger.e(TAG, "mic error | resultCode=" + resultCode + " | msg=" + error_info);
                if (cookListening) {
                    lastCookStatus = "mic_error:" + resultCode;
                }
                markDialogEnded("mic_error:" + resultCode);
                // Unlike the other errors, a microphone failure is also shown to the user as a
                // toast.
                safeShowToast(error_info);
                if (webStopPending) {
                    emitWebFinalResultIfNeeded();
                }
                break;
            }
            case EVENT_DIALOG_EX:
                RBLogger.w(TAG, "dialog ex | asrResult=" + (asrResult != null ? asrResult.asrResult : "null"));
                // This case ends the dialog but, unlike completion and the errors, does not send a
                // pending web final result.
                markDialogEnded("dialog_ex");
                break;
            default:
                RBLogger.d(TAG, "unhandled event=" + event);
                break;
        }
    }

    /**
     * Always clears dialogActive, but reports only while cook listening, since both checks return
     * when cookListening is false. A null reason gives the status "ended:"; the listener is
     * captured and called on the main thread.
     */
    private void markDialogEnded(final String reason) {
        final boolean wasActive = dialogActive;
        dialogActive = false;
        if (!wasActive && !cookListening) {
            return;
        }
        if (!cookListening) {
            return;
        }

        lastCookStatus = "ended:" + (reason == null ? "" : reason);

        final OnCookDialogEndedListener listener = cookDialogEndedListener;
        if (listener != null) {
            cookHandler.post(() -> listener.onDialogEnded(reason));
        }
    }

    /**
     * The full raw response is logged as JSON in addition to the one-line summary.
     */
    private void logNuiEvent(Constants.NuiEvent event, int resultCode, int arg2, AsrResult asrResult) {
        String asrText = extractAsrText(asrResult);
        RBLogger.i(TAG, "onNuiEvent | event=" + event
                + " | resultCode=" + resultCode
                + " | arg2=" + arg2
                + " | webStopPending=" + webStopPending
                + " | hasListener=" + (webResultListener != null)
                + (TextUtils.isEmpty(asrText) ? "" : " | asrText=" + asrText));
        if (asrResult != null && !TextUtils.isEmpty(asrResult.allResponse)) {
            RBLogger.json(TAG, asrResult.allResponse);
        }
    }

    private void resetWebSessionText() {
        completedWebText = "";
        currentSentenceText = "";
        lastCommittedSentenceIndex = 0;
        lastWebResult = "";
    }

    /**
     * Plain concatenation with no separator: completed "Hello world" and current "how" give "Hello
     * worldhow"; with nothing completed the current text is returned, with null mapped to "".
     */
    private String buildSessionText() {
        if (TextUtils.isEmpty(completedWebText)) {
            return safeText(currentSentenceText);
        }
        if (TextUtils.isEmpty(currentSentenceText)) {
            return completedWebText;
        }
        return completedWebText + currentSentenceText;
    }

    private void refreshLastWebResult() {
        lastWebResult = buildSessionText();
    }

    /**
     * An empty partial is ignored so a blank event does not wipe the text already shown.
     */
    private void updateCurrentSentencePartial(AsrResult asrResult) {
        String currentText = extractAsrText(asrResult);
        if (TextUtils.isEmpty(currentText)) {
            return;
        }
        currentSentenceText = currentText;
        refreshLastWebResult();
    }

    private void commitSentenceEnd(AsrResult asrResult) {
        int sentenceIndex = extractSentenceIndex(asrResult);
        // A positive index at or below the last committed one is a repeat: with indices 1 and 2
        // committed, another end with index 2 only clears the current sentence.
        if (sentenceIndex > 0 && sentenceIndex <= lastCommittedSentenceIndex) {
            RBLogger.d(TAG, "sentence end skipped | duplicate index=" + sentenceIndex);
            currentSentenceText = "";
            refreshLastWebResult();
            return;
        }

        String finalText = extractAsrText(asrResult);
        if (TextUtils.isEmpty(finalText)) {
            currentSentenceText = "";
            refreshLastWebResult();
            return;
        }

        String sentenceToAppend = normalizeSentenceForAppend(finalText);
        if (!TextUtils.isEmpty(sentenceToAppend)) {
            // With no index, text dedupe is used instead: the sentence is skipped if
            // completedWebText already ends with it.
            if (sentenceIndex <= 0 && completedWebText.endsWith(sentenceToAppend)) {
                RBLogger.d(TAG, "sentence end skipped | duplicate text=" + sentenceToAppend);
            } else {
                completedWebText += sentenceToAppend;
            }
        }

        // Only positive indices move the mark, so sentences without an index never block later
        // ones.
        if (sentenceIndex > 0) {
            lastCommittedSentenceIndex = sentenceIndex;
        }
        currentSentenceText = "";
        refreshLastWebResult();
    }

    /**
     * Empty non-final text is not sent; when raw engine data exists it is also forwarded to
     * Flutter as ASR_RESULT.
     */
    private void notifySessionToH5(AsrResult asrResult, boolean isFinal) {
        // H5 输入框始终显示“当前会话”的完整文本，而不是单句结果。
        String sessionText = buildSessionText();
        if (TextUtils.isEmpty(sessionText) && !isFinal) {
            RBLogger.w(TAG, (isFinal ? "final" : "partial") + " | empty session, skip notify H5");
            return;
        }

        RBLogger.i(TAG, (isFinal ? "final" : ((webStopPending) ? "partial" : "session"))
                + " | text=" + sessionText
                + " | notifyH5 isFinal=" + isFinal);

        notifyWebResultListener(sessionText, isFinal);

        if (asrResult != null && !TextUtils.isEmpty(asrResult.allResponse)) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("data", asrResult.allResponse);
            safeSendEventToFlutter("ASR_RESULT", params);
        }
    }

    /**
     * Strips any run of trailing Chinese or ASCII punctuation and whitespace, so "Hello world. "
     * becomes "Hello world"; inner punctuation stays.
     */
    private static String normalizeSentenceForAppend(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        return text.replaceAll("[。，、！？,.!?\\s]+$", "");
    }

    /**
     * Reads payload.index from the raw response; returns 0 when it is missing, empty or
     * unparsable, and callers treat 0 or less as no index.
     */
    private static int extractSentenceIndex(AsrResult asrResult) {
        if (asrResult == null || TextUtils.isEmpty(asrResult.allResponse)) {
            return 0;
        }
        try {
            JsonObject jsonObject = JsonUtils.parseObject(asrResult.allResponse);
            JsonObject payload = JsonUtils.getJsonObject(jsonObject, "payload");
            if (payload != null && payload.has("index")) {
                return payload.get("index").getAsInt();
            }
        } catch (Exception e) {
            RBLogger.w(TAG, "extractSentenceIndex failed: " + e.getMessage());
        }
        return 0;
    }

    /**
     * Reads payload.result and returns "" on any failure, so callers only have to test for
     * emptiness.
     */
    private static String extractAsrText(AsrResult asrResult) {
        if (asrResult == null || TextUtils.isEmpty(asrResult.allResponse)) {
            return "";
        }
        try {
            JsonObject jsonObject = JsonUtils.parseObject(asrResult.allResponse);
            JsonObject payload = JsonUtils.getJsonObject(jsonObject, "payload");
            if (payload == null) {
                return "";
            }

            final String key = "result";
            String asrText = JsonUtils.getString(payload, key);
            return asrText == null ? "" : asrText;
        } catch (Exception e) {
            RBLogger.w(TAG, "extractAsrText failed: " + e.getMessage());
            return "";
        }
    }

    /**
     * Driven by the engine: OPEN starts recording, PAUSE stops it but keeps the instance, CLOSE
     * releases it and sets it to null so the next startDialog makes a new one.
     */
    @Override
    public void onNuiAudioStateChanged(Constants.AudioState state) {
        RBLogger.i("onNuiAudioStateChanged");
        synchronized (this) {
            switch (state) {
                case STATE_OPEN:
                    RBLogger.i("audio recorder start");
                    if (mAudioRecorder != null) {
                        mAudioRecorder.startRecording();
                    }
                    RBLogger.i("audio recorder start done");
                    break;
                case STATE_CLOSE:
                    RBLogger.i("audio recorder close");
                    if (mAudioRecorder != null) {
                        mAudioRecorder.release();
                        mAudioRecorder = null;
                    }
                    break;
                case STATE_PAUSE:
                    RBLogger.i("audio recorder pause");
                    if (mAudioRecorder != null) {
                        mAudioRecorder.stop();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onNuiAudioRMSChanged(float val) {
    }

    /**
     * Fills the engine's buffer with up to len bytes and returns the count read, or -1 when there
     * is no initialised recorder; the same buffer is also posted to Flutter as ASR_AUDIO.
     */
    @Override
    public int onNuiNeedAudioData(byte[] buffer, int len) {
        if (mAudioRecorder != null && mAudioRecorder.getState() == AudioRecord.STATE_INITIALIZED) {
            int ret = mAudioRecorder.read(buffer, 0, len);
            HashMap<String, Object> params = new HashMap<>();
            params.put("data", buffer);
            safeSendEventToFlutter("ASR_AUDIO", params);
            return ret;

        } else {
            RBLogger.e("audio recorder not init");
            return -1;
        }
    }

    @Override
    public void onNuiVprEventCallback(Constants.NuiVprEvent event) {
        RBLogger.i("onNuiVprEventCallback event " + event);
    }

    @Override
    public void onNuiLogTrackCallback(Constants.LogLevel level, String log) {
        RBLogger.i("onNuiLogTrackCallback log level:" + level + ", message -> " + log);
    }

    /**
     * Null text becomes "" and empty non-final text is dropped, but an empty final is still
     * delivered so the web side learns the round ended. lastWebResult is updated before the
     * activity check, so it changes even when delivery is skipped.
     */
    private void notifyWebResultListener(String text, boolean isFinal) {
        if (webResultListener == null) {
            return;
        }

        String payload = text == null ? "" : text;
        if (TextUtils.isEmpty(payload) && !isFinal) {
            return;
        }

        if (!TextUtils.isEmpty(payload)) {
            lastWebResult = payload;
        }
        if (activity == null || activity.isFinishing()) {
            return;
        }

        final OnWebAsrResultListener listener = webResultListener;
        final String finalText = payload;
        activity.runOnUiThread(() -> listener.onResult(finalText, isFinal));
    }

    /**
     * Runs only with a pending stop and a bound listener, and finishWebRecognition then unbinds,
     * so each web round gets at most one final result.
     */
    private void emitWebFinalResultIfNeeded() {
        if (!webStopPending || webResultListener == null) {
            return;
        }

        // 不论哪个事件收尾，都在这里统一补一次 final=true。
        String finalText = buildSessionText();
        lastWebResult = finalText;
        RBLogger.i(TAG, "emit final | text=" + safeText(finalText) + " | notifyH5 isFinal=true");
        notifyWebResultListener(finalText, true);
        finishWebRecognition();
    }

    /**
     * After this, web events are ignored until a new listener is set, and the next round starts
     * from empty text.
     */
    private void finishWebRecognition() {
        webStopPending = false;
        // 完成一轮 Web 语音识别后，Web 侧监听立即解绑。
        clearWebResultListener();
        resetWebSessionText();
    }

    /**
     * Toasts are skipped once the Activity is finishing and otherwise shown on the UI thread.
     */
    private void safeShowToast(final String message) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(() -> RBToast.showLong(message));
    }

    /**
     * Sends nothing when FlutterBoost has no instance or the Activity is gone; sending is done on
     * the UI thread.
     */
    private void safeSendEventToFlutter(final String eventName, final HashMap<String, Object> params) {
        if (FlutterBoost.instance() == null || activity == null || activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(() -> FlutterBoost.instance().sendEventToFlutter(eventName, params));
    }

    private static String safeText(String value) {
        return value == null ? "" : value;
    }

}
