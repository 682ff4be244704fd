package com.elsaria.utils.speech;

import android.content.Context;

import com.valmebex.roki.utils.speech.SseTtsPlayer;

/**
 * Speaks text through the gateway SSE TTS player, one text at a time.
 */
public class SpeechManager {

    /** Hears the end of a text: null when it played out, "失败: reason" when it failed. */
    public interface SpeakComple {
        void comple(String status);
    }

    private static final SpeechManager instance = new SpeechManager();

    public static SpeechManager getInstance() {
        return instance;
    }

    private final SseTtsPlayer player = new SseTtsPlayer();
    private SpeakComple pending;

    private SpeechManager() {
        player.setListener(new SseTtsPlayer.Listener() {
            @Override
            public void onWillBeginSpeaking() {
            }

            @Override
            public void onDidBeginSpeaking() {
            }

            @Override
            public void onDidFinishSpeaking() {
                finish(null);
            }

            @Override
            public void onFailed(String message) {
                finish("失败: " + message);
            }
        });
    }

    private void finish(String status) {
        SpeakComple cb = pending;
        pending = null;
        if (cb != null) cb.comple(status);
    }

    /** The SSE player needs no engine set-up; kept for callers that prepare speech first. */
    public void init(Context context) {
    }

    public SseTtsPlayer getSseTtsPlayer() {
        return player;
    }

    public boolean isTtsSpeaking() {
        return player.isSpeaking();
    }

    public void startSpeaking(String text) {
        startSpeaking2(text, null);
    }

    public void startSpeaking2(String text, SpeakComple callback) {
        pending = callback;
        player.speak(text);
    }

    public void stopSpeaking() {
        pending = null;
        player.stop();
    }

    public void dispose() {
        stopSpeaking();
    }
}
