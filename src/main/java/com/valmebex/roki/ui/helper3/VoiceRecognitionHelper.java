/*
 * Wraps Android's SpeechRecognizer as one process-wide instance built on the application context.
 * Callers configure it with chained setters, register one VoiceRecognitionListener, and then drive
 * it through startListening, stopListening or cancelListening. The recognizer is created lazily,
 * either after the RECORD_AUDIO grant is handled or on the first start. Every system callback
 * arrives through the inner listener, which updates the shared isListening, isWaitingForResults
 * and hasDetectedSpeech flags before forwarding to the caller's listener. After a stop that
 * follows detected speech, a four-second main-thread timer reports an error if no result arrives,
 * and results, errors, cancel and destroy all remove that timer.
 */
package com.valmebex.roki.ui.helper3;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Locale;

public class VoiceRecognitionHelper {
    private static final String TAG = "VoiceRecognitionHelper";
    // 识别结果超时（4秒）
    private static final int RESULT_TIMEOUT_MS = 4000;

    // 单例实例（volatile保证多线程可见性）
    private static volatile VoiceRecognitionHelper instance;

    /**
     * Application context held for the life of the singleton; recognizer creation and the
     * availability check both use it.
     */
    private final Context appContext;
    /**
     * Null until initSpeechRecognizer succeeds on the main thread, and set back to null by
     * destroyRecognizer; startListening treats null as a request to create one now.
     */
    private SpeechRecognizer speechRecognizer;
    /**
     * Single callback target that setListener replaces; every forwarding site checks for null, so
     * events are dropped silently while none is set.
     */
    private VoiceRecognitionListener listener;
    /**
     * True from a successful startListening until a result, an error, a cancel, the timeout or
     * destroy; it turns a second startListening into a no-op and gates stopListening.
     */
    private boolean isListening = false;
    /**
     * Set together with isListening on start; the timeout reports an error only while this is
     * still true, meaning neither onResults nor onError has arrived.
     */
    private boolean isWaitingForResults = false;
    /**
     * Timeout posts and the thread switch in initSpeechRecognizer both go through this main-looper
     * handler, so that work runs on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    // 标记是否已检测到语音输入
    private boolean hasDetectedSpeech = false;

    // 识别配置项
    private String language = null; // 识别语言（如"zh-CN"、"en-US"），null=系统默认
    /**
     * Sent as EXTRA_PROMPT on each start, so setPrompt takes effect from the next startListening.
     */
    private String prompt = "请说话..."; // 识别提示文字
    /**
     * Sent as EXTRA_MAX_RESULTS; the returned list reaches onResult whole as allResults.
     */
    private int maxResults = 5; // 最大识别结果数
    /**
     * Used twice: sent as EXTRA_PARTIAL_RESULTS, and checked again in onPartialResults, so turning
     * it off also drops partial results the service still delivers.
     */
    private boolean enablePartialResults = true; // 是否启用部分结果回调

    /**
     * Private so that getInstance is the only way to build one.
     */
    private VoiceRecognitionHelper(Context context) {
        // 强制使用应用上下文，避免Activity内存泄漏
        this.appContext = context.getApplicationContext();
        Log.d(TAG, "VoiceRecognitionHelper 单例初始化完成");
    }

    /**
     * 获取单例实例（双重校验锁）
     */
    public static VoiceRecognitionHelper getInstance(Context context) {
        // The unlocked first check skips synchronization once the instance exists, and the
        // volatile field publishes the fully built object. Only the first caller's context is
        // used; later context arguments are ignored until releaseInstance clears the field.
        if (instance == null) {
            synchronized (VoiceRecognitionHelper.class) {
                if (instance == null) {
                    instance = new VoiceRecognitionHelper(context);
                }
            }
        }
        return instance;
    }

    /**
     * 初始化语音识别器（内部自动切线程到主线程）
     */
    private void initSpeechRecognizer() {
        // 兜底：确保在主线程执行
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // The posted call re-enters this method on the main thread later, so when called from
            // another thread the recognizer does not exist yet when this returns.
            mainHandler.post(this::initSpeechRecognizer);
            Log.d(TAG, "initSpeechRecognizer：切换到主线程执行");
            return;
        }

        // 销毁旧的识别器，避免内存泄漏
        destroyRecognizer();
        Log.d(TAG, "initSpeechRecognizer：开始初始化 SpeechRecognizer");

        // When recognition is unavailable, speechRecognizer stays null because destroyRecognizer
        // just cleared it, and the caller hears ERROR_CLIENT.
        if (SpeechRecognizer.isRecognitionAvailable(appContext)) {
            speechRecognizer = SpeechRecognizer.createSpeechRecognizer(appContext);
            // Each new recognizer gets a fresh inner listener, which writes the outer helper's
            // flags directly.
            speechRecognizer.setRecognitionListener(new InternalRecognitionListener());
            Log.d(TAG, "initSpeechRecognizer：SpeechRecognizer 初始化成功");
        } else {
            Log.e(TAG, "initSpeechRecognizer：设备不支持系统语音识别");
            if (listener != null) {
                listener.onError(SpeechRecognizer.ERROR_CLIENT, "设备不支持语音识别");
            }
        }
    }

    /**
     * 检查并申请录音权限（提供给外部调用）
     * @param activity 需支持权限回调的Activity（如FragmentActivity）
     * @param requestCode 权限请求码
     * @return 是否已拥有权限
     */
    public boolean checkAndRequestPermission(FragmentActivity activity, int requestCode) {
        // Returns true at once when already granted; otherwise the system dialog opens and the
        // answer arrives later in the activity's onRequestPermissionsResult, where
        // handlePermissionResult takes the grant array.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            Log.i(TAG, "checkAndRequestPermission：无录音权限，开始申请");
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.RECORD_AUDIO},
                    requestCode);
            return false;
        }
        Log.d(TAG, "checkAndRequestPermission：已拥有录音权限");
        return true;
    }

    /**
     * 处理权限申请结果（提供给外部onRequestPermissionsResult调用）
     * @param grantResults 权限申请结果
     * @return 是否授权成功
     */
    public boolean handlePermissionResult(int[] grantResults) {
        // Only the first entry is read, matching the single permission requested above; an empty
        // array counts as denied.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.i(TAG, "handlePermissionResult：录音权限授权成功，初始化识别器");
            initSpeechRecognizer();
            return true;
        } else {
            Log.e(TAG, "handlePermissionResult：录音权限被拒绝");
            if (listener != null) {
                listener.onError(SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS, "缺少录音权限");
            }
            return false;
        }
    }

    /**
     * 启动语音识别（支持配置参数）
     * @return 是否启动成功
     */
    public boolean startListening() {
        Log.d(TAG, "startListening：尝试启动语音识别");
        // Reset before anything else so that a later stop judges only speech detected after this
        // call.
        hasDetectedSpeech = false; // 重置语音输入检测标记

        // 确保识别器已初始化
        if (speechRecognizer == null) {
            // On the main thread this creates the recognizer synchronously, so the null check
            // right after tells whether creation succeeded.
            initSpeechRecognizer();
            if (speechRecognizer == null) {
                Log.e(TAG, "startListening：识别器初始化失败，无法启动");
                // When recognition is unavailable, initSpeechRecognizer has already reported it.
                if (listener != null && SpeechRecognizer.isRecognitionAvailable(appContext)) {
                    listener.onError(SpeechRecognizer.ERROR_CLIENT, "语音识别器初始化失败");
                }
                return false;
            }
        }

        // 避免重复启动
        if (isListening) {
            // Reports success without starting a new session; the running session continues.
            Log.w(TAG, "startListening：当前已在识别中，无需重复启动");
            return true;
        }

        // 配置识别参数（支持自定义语言、结果数等）
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // 配置语言（null则用系统默认）
        if (language != null) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, language);
        } else {
            // Without a configured language the default locale's language tag is sent, for example
            // "zh-CN" with a hyphen.
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toLanguageTag());
        }
        // 配置UI提示
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, prompt);
        // 配置部分结果回调
        intent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, enablePartialResults);
        // 配置最大识别结果数
        intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, maxResults);
        // 设置识别时长限制（最小3秒，完全静音后2秒停止）
        intent.putExtra(RecognizerIntent.EXTRA_SPEECH_INPUT_MINIMUM_LENGTH_MILLIS, 3000);
        intent.putExtra(RecognizerIntent.EXTRA_SPEECH_INPUT_COMPLETE_SILENCE_LENGTH_MILLIS, 2000);
        // 可能结束的静音时长（2秒）
        intent.putExtra(RecognizerIntent.EXTRA_SPEECH_INPUT_POSSIBLY_COMPLETE_SILENCE_LENGTH_MILLIS, 2000);

        try {
            // The flags are set only after this returns without throwing; a thrown exception
            // leaves both false and is reported as ERROR_CLIENT.
            speechRecognizer.startListening(intent);
            isListening = true;
            isWaitingForResults = true;
            Log.d(TAG, "startListening：语音识别启动成功");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "startListening：启动识别失败：" + e.getMessage());
            if (listener != null) {
                listener.onError(SpeechRecognizer.ERROR_CLIENT, "启动识别失败: " + e.getMessage());
            }
            isListening = false;
            isWaitingForResults = false;
            return false;
        }
    }

    /**
     * 停止语音识别（合理取消，避免用户等待）
     */
    public void stopListening() {
        // Acts only during an active session with a recognizer; otherwise it just logs.
        if (speechRecognizer != null && isListening) {
            // 区分是否检测到语音
            if (hasDetectedSpeech) {
                // 已检测到语音，停止识别并等待结果
                Log.d(TAG, "stopListening：已检测到语音输入，停止识别并等待结果回调");
                // Stopping rather than cancelling lets the service finish on the audio already
                // captured and deliver onResults or onError.
                speechRecognizer.stopListening();
                // Example: stop at t=0 and nothing arrives; at t=4000 ms the runnable reports
                // ERROR_NO_MATCH and clears all three flags.
                startResultTimeout(); // 启动超时检测
            } else {
                // 未检测到语音，直接取消（避免无意义等待）
                Log.d(TAG, "stopListening：未检测到语音输入，直接取消");
                // With no speech heard there is nothing to wait for, so the listener gets
                // ERROR_SPEECH_TIMEOUT from this call itself, not from the service.
                speechRecognizer.cancel();
                isListening = false;
                isWaitingForResults = false;
                removeTimeoutCallback();
                if (listener != null) {
                    listener.onError(SpeechRecognizer.ERROR_SPEECH_TIMEOUT, "未检测到语音输入");
                }
            }
        } else {
            Log.w(TAG, "stopListening：识别器为空或未在监听状态");
        }
    }

    /**
     * 取消语音识别
     */
    public void cancelListening() {
        // Unlike stopListening, no callback reaches the listener; only the session and flags are
        // cleared. Does nothing when no recognizer exists.
        if (speechRecognizer != null) {
            removeTimeoutCallback();
            speechRecognizer.cancel();
            isListening = false;
            isWaitingForResults = false;
            hasDetectedSpeech = false;
            Log.d(TAG, "cancelListening：取消语音识别");
        }
    }

    /**
     * 释放资源（避免内存泄漏）
     */
    public void destroy() {
        // The singleton survives this; a later startListening builds a new recognizer, but no
        // events are forwarded until setListener is called again.
        destroyRecognizer();
        removeTimeoutCallback();
        listener = null;
        isListening = false;
        isWaitingForResults = false;
        hasDetectedSpeech = false;
        Log.d(TAG, "destroy：释放识别器资源，清空监听");
    }

    /**
     * 静态方法：完全释放单例实例（适合应用退出时调用）
     */
    public static void releaseInstance() {
        // Destroys, then clears the field, so the next getInstance builds a fresh helper with the
        // new context and default configuration.
        if (instance != null) {
            instance.destroy();
            instance = null;
            Log.i(TAG, "releaseInstance：单例已完全释放");
        }
    }

    // ---------------------- 内部私有方法 ----------------------
    /**
     * 安全销毁识别器
     */
    private void destroyRecognizer() {
        if (speechRecognizer != null) {
            // Cancel comes before destroy so any active session is ended first.
            speechRecognizer.cancel();
            speechRecognizer.destroy();
            speechRecognizer = null;
            Log.d(TAG, "destroyRecognizer：SpeechRecognizer 已销毁");
        }
    }

    /**
     * 启动结果超时检测（避免系统无回调）
     */
    private void startResultTimeout() {
        // Removing first keeps at most one timeout pending, so a repeated stop restarts the
        // four-second window instead of stacking reports.
        removeTimeoutCallback();
        mainHandler.postDelayed(timeoutRunnable, RESULT_TIMEOUT_MS);
    }

    /**
     * 移除超时检测
     */
    private void removeTimeoutCallback() {
        mainHandler.removeCallbacks(timeoutRunnable);
    }

    // 超时检测任务
    private final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            // A result or error that came first has already removed this runnable; the flag check
            // guards the remaining case. The flags are reset even when no listener is set.
            if (isWaitingForResults && listener != null) {
                Log.e(TAG, "结果超时：系统未返回识别结果");
                listener.onError(SpeechRecognizer.ERROR_NO_MATCH, "识别超时，未获取到结果");
            }
            isListening = false;
            isWaitingForResults = false;
            hasDetectedSpeech = false;
        }
    };

    /**
     * 内部识别监听实现（处理所有系统回调）
     */
    private class InternalRecognitionListener implements RecognitionListener {
        @Override
        public void onReadyForSpeech(Bundle params) {
            // Set again here because the service has now confirmed the session is running.
            isListening = true;
            Log.i(TAG, "onReadyForSpeech：识别器已准备就绪，可以说话");
            if (listener != null) {
                listener.onReady();
            }
        }

        @Override
        public void onBeginningOfSpeech() {
            // This flag decides in stopListening whether to wait for results or cancel at once.
            hasDetectedSpeech = true;
            Log.d(TAG, "onBeginningOfSpeech：检测到用户开始说话");
            if (listener != null) {
                listener.onBeginSpeech();
            }
        }

        @Override
        public void onRmsChanged(float rmsdB) {
            // 音量变化回调（可用于动态展示音量波形）
            if (listener != null) {
                // The level is forwarded unchanged each time the service reports it.
                listener.onRmsChanged(rmsdB);
            }
        }

        /**
         * Raw audio buffers are ignored.
         */
        @Override
        public void onBufferReceived(byte[] buffer) {}

        @Override
        public void onEndOfSpeech() {
            // No flags change here; the session keeps waiting until onResults or onError arrives.
            Log.d(TAG, "onEndOfSpeech：检测到用户结束说话，等待识别结果");
            if (listener != null) {
                listener.onEndSpeech();
            }
        }

        @Override
        public void onError(int error) {
            // 移除超时检测
            removeTimeoutCallback();
            // An error ends the session; hasDetectedSpeech is left as is until the next start or
            // cancel.
            isListening = false;
            isWaitingForResults = false;

            // 错误码转文本
            String errorMsg = getErrorMsg(error);
            Log.e(TAG, "onError：识别错误 → code=" + error + ", msg=" + errorMsg);

            if (listener != null) {
                listener.onError(error, errorMsg);
            }
        }

        @Override
        public void onResults(Bundle results) {
            // 移除超时检测（已获得结果）
            removeTimeoutCallback();
            isListening = false;
            isWaitingForResults = false;

            // 解析识别结果
            ArrayList<String> data = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
            // A null or empty list is reported as ERROR_NO_MATCH instead of a result, so onResult
            // always receives a non-empty list.
            if (data != null && !data.isEmpty()) {
                // Index 0 is taken as best; for example ["turn on", "turn one"] yields bestResult
                // "turn on", with the whole list passed as allResults.
                String bestResult = data.get(0);
                Log.i(TAG, "onResults：识别成功 → 最优结果：" + bestResult);
                if (listener != null) {
                    listener.onResult(bestResult, data);
                }
            } else {
                Log.e(TAG, "onResults：识别结果为空");
                if (listener != null) {
                    listener.onError(SpeechRecognizer.ERROR_NO_MATCH, "未识别到内容");
                }
            }
        }

        @Override
        public void onPartialResults(Bundle partialResults) {
            // 部分结果回调（识别过程中实时返回）
            if (enablePartialResults && listener != null) {
                // Only the first partial hypothesis is forwarded and empty lists are dropped;
                // partial results change no flags and leave the timer alone.
                ArrayList<String> data = partialResults.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
                if (data != null && !data.isEmpty()) {
                    String partialResult = data.get(0);
                    Log.d(TAG, "onPartialResults：部分结果 = " + partialResult);
                    listener.onPartialResult(partialResult);
                }
            }
        }

        /**
         * Extra service events are ignored.
         */
        @Override
        public void onEvent(int eventType, Bundle params) {}

        // 错误码转文本（更易懂）
        private String getErrorMsg(int error) {
            // Any code not listed here yields the generic unknown-error text.
            switch (error) {
                case SpeechRecognizer.ERROR_NO_MATCH: return "未识别到内容";
                case SpeechRecognizer.ERROR_RECOGNIZER_BUSY: return "识别服务正忙";
                case SpeechRecognizer.ERROR_NETWORK: return "网络错误";
                case SpeechRecognizer.ERROR_NETWORK_TIMEOUT: return "网络超时";
                case SpeechRecognizer.ERROR_AUDIO: return "音频录制错误";
                case SpeechRecognizer.ERROR_SERVER: return "服务器错误";
                case SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS: return "权限不足";
                case SpeechRecognizer.ERROR_CLIENT: return "客户端错误";
                case SpeechRecognizer.ERROR_SPEECH_TIMEOUT: return "未检测到语音输入";
                default: return "未知错误";
            }
        }
    }

    // ---------------------- 外部交互接口 ----------------------
    /**
     * 语音识别回调接口
     */
    public interface VoiceRecognitionListener {
        /**
         * onError receives both service codes and codes the helper raises itself, such as
         * ERROR_NO_MATCH from the timeout or an empty result, so the code alone does not show
         * where it came from.
         */
        void onReady();                      // 准备就绪
        void onBeginSpeech();                // 开始说话
        void onRmsChanged(float rmsdB);      // 音量变化（用于动态波形）
        void onEndSpeech();                  // 停止说话
        void onResult(String bestResult, ArrayList<String> allResults); // 最终结果
        void onPartialResult(String partialResult);  // 部分结果（实时）
        void onError(int errorCode, String errorMsg); // 错误信息
    }

    // ---------------------- 状态查询方法 ----------------------
    public boolean isListening() {
        // Returns the helper's own flag; the recognizer is not queried.
        return isListening;
    }

    public boolean hasDetectedSpeech() {
        return hasDetectedSpeech;
    }

    // ---------------------- 配置方法（链式调用） ----------------------
    public VoiceRecognitionHelper setLanguage(String language) {
        // Null restores the default locale; takes effect on the next startListening.
        this.language = language;
        Log.d(TAG, "setLanguage：设置识别语言 = " + language);
        return this;
    }

    public VoiceRecognitionHelper setPrompt(String prompt) {
        this.prompt = prompt;
        return this;
    }

    public VoiceRecognitionHelper setMaxResults(int maxResults) {
        // Stored without checks and sent as is on the next start.
        this.maxResults = maxResults;
        Log.d(TAG, "setMaxResults：最大结果数 = " + maxResults);
        return this;
    }

    public VoiceRecognitionHelper setEnablePartialResults(boolean enable) {
        this.enablePartialResults = enable;
        Log.d(TAG, "setEnablePartialResults：开启部分结果 = " + enable);
        return this;
    }

    public VoiceRecognitionHelper setListener(VoiceRecognitionListener listener) {
        // Null is accepted; events are then dropped until a listener is set.
        this.listener = listener;
        Log.d(TAG, "setListener：设置外部回调监听");
        return this;
    }
}
