/*
 * Keeps a continuous speech-recognition loop running while cooking and turns each recognized
 * sentence into a step phrase, which it delivers to a Listener on the main thread. startListening
 * fetches credentials asynchronously, registers sentence and dialog-end callbacks on the helper,
 * initializes it and opens a dialog. Whenever a dialog ends or fails to start, scheduleRestart
 * retries after a delay for as long as wantListening stays true. pauseForTts stops listening and
 * suppresses results with no end time, and onTtsFinished shrinks that to a short tail window.
 * While suppression lasts, results are dropped and restarts are deferred. attach must come before
 * startListening, and release drops both references.
 */
package com.valmebex.roki.utils.aliasr;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.elsaria.utils.RBLogger;
import com.elsaria.utils.speech.SpeechManager;
import com.valmebex.roki.ui.manage.H5NativeAliAsrHelper;

/**
 * 做菜语音：NUI 连续对话识别，命中指令后回调 setStep 短语。
 */
public final class CookAliAsrSession {
    private static final String TAG = "CookAliAsr";
    /**
     * Wait between a dialog ending or failing to start and the next start attempt, measured on the
     * uptime clock by postAtTime.
     */
    private static final long RESTART_DELAY_MS = 400L;
    /** TTS 停止后仍丢弃识别结果的宽限，避免尾音立刻触发指令 */
    private static final long TTS_TAIL_SUPPRESS_MS = 800L;

    public interface Listener {
        void onCookPhrase(String phrase);

        default void onNoMatch(String text) {}
    }

    /**
     * Every listener delivery and restart runs through this main-looper handler, so callbacks
     * reach the Listener on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Tags restart runnables so that scheduleRestart can cancel the pending restart alone, leaving
     * posted result deliveries untouched.
     */
    private final Object restartToken = new Object();
    private final AliAsrHelper asrHelper;
    private Activity activity;
    private Listener listener;
    private boolean wantListening;
    /**
     * Blocks re-entry into beginDialog while the synchronous startCookListening call is in
     * progress.
     */
    private boolean starting;
    /** 为 Long.MAX_VALUE 时表示 TTS 播报中，直到 onTtsFinished */
    private long suppressUntilElapsedRealtime;

    public CookAliAsrSession() {
        this.asrHelper = AliAsrHelper.getInstance();
    }

    public void attach(Activity activity, Listener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void startListening() {
        if (activity == null || activity.isFinishing()) return;
        wantListening = true;
        H5NativeAliAsrHelper.ensureCredentials(() -> {
            // The credential callback may run later, so these checks are repeated in case
            // stopListening or release came first.
            if (!wantListening || activity == null || activity.isFinishing()) return;
            String appKey = H5NativeAliAsrHelper.getCachedAppKey();
            String token = H5NativeAliAsrHelper.getCachedToken();
            if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(token)) {
                RBLogger.w(TAG, "startListening: missing asr token");
                return;
            }
            // The helper comes from getInstance, so earlier listeners are cleared and the cook
            // callbacks are wired before init.
            asrHelper.clearWebResultListener();
            asrHelper.setCookSentenceListener(this::onSentence);
            asrHelper.setCookDialogEndedListener(this::onDialogEnded);
            if (!asrHelper.init(activity, appKey, token)) {
                RBLogger.w(TAG, "init NUI failed");
                return;
            }
            beginDialog();
        });
    }

    public void stopListening() {
        wantListening = false;
        starting = false;
        // A null token removes every pending runnable, including restarts and phrases already
        // posted, so nothing reaches the Listener after stopping.
        mainHandler.removeCallbacksAndMessages(null);
        asrHelper.setCookSentenceListener(null);
        asrHelper.setCookDialogEndedListener(null);
        asrHelper.stopCookListening();
    }

    /**
     * TTS 开始播报前调用：完全停止 SDK 监听，播报结束后调用 {@link #onTtsFinished()}。
     */
    public void pauseForTts() {
        // With Long.MAX_VALUE, elapsedRealtime() < suppressUntil stays true until onTtsFinished
        // overwrites it.
        suppressUntilElapsedRealtime = Long.MAX_VALUE;
        RBLogger.d(TAG, "pauseForTts stopListening");
        stopListening();
    }

    /**
     * TTS 播报结束：在短暂宽限内继续丢弃识别结果。
     */
    public void onTtsFinished() {
        // Example: if this runs at elapsed 10,000 ms, results are dropped until 10,800 ms.
        suppressUntilElapsedRealtime = SystemClock.elapsedRealtime() + TTS_TAIL_SUPPRESS_MS;
        RBLogger.d(TAG, "onTtsFinished suppress 800ms");
    }

    /** 当前是否处于 TTS 播报或其尾音宽限期间，应丢弃识别结果 */
    public boolean isAsrSuppressed() {
        // Results are also suppressed whenever SpeechManager reports speech in progress, even if
        // pauseForTts was never called.
        if (SpeechManager.getInstance().isTtsSpeaking()) {
            return true;
        }
        return SystemClock.elapsedRealtime() < suppressUntilElapsedRealtime;
    }

    public void release() {
        stopListening();
        activity = null;
        listener = null;
    }

    public boolean isListening() {
        return wantListening;
    }

    private void beginDialog() {
        if (!wantListening || starting) {
            return;
        }
        // While suppressed, no dialog is opened; the self-rescheduling restart polls every 400 ms
        // until suppression lapses.
        if (isAsrSuppressed()) {
            RBLogger.d(TAG, "beginDialog: still suppressed, delay");
            scheduleRestart();
            return;
        }
        if (asrHelper.isDialogActive()) {
            RBLogger.d(TAG, "beginDialog: already active");
            return;
        }
        starting = true;
        boolean ok = asrHelper.startCookListening();
        starting = false;
        if (!ok) {
            RBLogger.w(TAG, "startCookListening failed, retry later");
            // A failed start is retried later without limit, but only while wantListening stays
            // true.
            scheduleRestart();
        }
    }

    private void onSentence(String text) {
        if (!wantListening) return;
        if (isAsrSuppressed()) {
            RBLogger.d(TAG, "ignore sentence during TTS/suppress: " + text);
            return;
        }
        // The command is null when no keyword matches, and toSetStepPhrase then returns null,
        // which leads to the no-match branch.
        String command = CookAsrCommandMatcher.getInstance().commandForText(text);
        String phrase = CookAsrCommandMatcher.getInstance().toSetStepPhrase(command);
        if (listener == null || TextUtils.isEmpty(phrase)) {
            RBLogger.d(TAG, "no match: " + text);
            // Conditions are checked again inside the posted runnable, because a stop or TTS pause
            // can happen between posting and running.
            mainHandler.post(() -> {
                if (wantListening && listener != null && !isAsrSuppressed()) {
                    listener.onNoMatch(text);
                }
            });
            return;
        }
        RBLogger.d(TAG, "ASR「" + text + "」-> " + command + " / " + phrase);
        mainHandler.post(() -> {
            if (!wantListening || listener == null || isAsrSuppressed()) return;
            listener.onCookPhrase(phrase);
        });
    }

    private void onDialogEnded(String reason) {
        RBLogger.w(TAG, "dialog ended: " + reason + ", wantListening=" + wantListening);
        if (!wantListening) {
            return;
        }
        scheduleRestart();
    }

    /**
     * Removing by token first leaves at most one pending restart. If suppression is still on when
     * it fires, it reschedules itself rather than starting.
     */
    private void scheduleRestart() {
        mainHandler.removeCallbacksAndMessages(restartToken);
        if (!wantListening) return;
        mainHandler.postAtTime(() -> {
            if (!wantListening) return;
            if (isAsrSuppressed()) {
                scheduleRestart();
                return;
            }
            if (asrHelper.isDialogActive()) return;
            beginDialog();
        }, restartToken, SystemClock.uptimeMillis() + RESTART_DELAY_MS);
    }
}
