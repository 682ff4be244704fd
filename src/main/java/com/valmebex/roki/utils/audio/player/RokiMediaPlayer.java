/*
 * Plays one source at a time. play tears down any earlier MediaPlayer, prepares a new one
 * asynchronously, and once it is prepared starts playback along with a main-looper tick that
 * reports whole elapsed seconds every 500 ms. State changes only through setState, which notifies
 * the callbacks. Completion, errors and release all pass through stop, which frees the player.
 */
package com.valmebex.roki.utils.audio.player;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.valmebex.roki.utils.audio.SimpleAudioPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays one audio file or URL at a time through MediaPlayer; while playing, callbacks get the
 * elapsed seconds every half second.
 */
public class RokiMediaPlayer implements SimpleAudioPlayer {

    /**
     * addCallback skips nulls and duplicates, and release empties this list.
     */
    private final List<PlayerCallback> callbacks = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer player;
    private PlayerState state = PlayerState.Stoped;

    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            // The tick stops rescheduling itself once the player is paused or stopped.
            if (player == null || state != PlayerState.Playing) return;
            // Milliseconds are truncated to whole seconds, so 1999 ms is reported as 1.
            int seconds = player.getCurrentPosition() / 1000;
            for (PlayerCallback c : callbacks) c.onProgress(seconds);
            handler.postDelayed(this, 500);
        }
    };

    @Override
    public void addCallback(PlayerCallback callback) {
        if (callback != null && !callbacks.contains(callback)) callbacks.add(callback);
    }

    @Override
    public PlayerState getState() {
        return state;
    }

    @Override
    public void play(String filePath) {
        stop();
        try {
            player = new MediaPlayer();
            player.setDataSource(filePath);
            player.setOnPreparedListener(mp -> {
                mp.start();
                setState(PlayerState.Playing);
                handler.post(progress);
            });
            // Completion and errors both reset the player to Stoped. Returning true marks the
            // error as handled, so no completion callback follows it.
            player.setOnCompletionListener(mp -> stop());
            player.setOnErrorListener((mp, what, extra) -> {
                stop();
                return true;
            });
            player.prepareAsync();
        } catch (Exception e) {
            stop();
        }
    }

    @Override
    public void stop() {
        handler.removeCallbacks(progress);
        if (player != null) {
            try {
                // stop may throw in states where stopping is invalid. The exception is swallowed
                // so that release still runs.
                player.stop();
            } catch (IllegalStateException ignored) {
            }
            player.release();
            player = null;
        }
        // Callbacks hear onStop only when the state actually changes, so repeated stop calls stay
        // quiet.
        if (state != PlayerState.Stoped) setState(PlayerState.Stoped);
    }

    @Override
    public void release() {
        stop();
        callbacks.clear();
    }

    @Override
    public void pause() {
        if (player != null && state == PlayerState.Playing) {
            player.pause();
            handler.removeCallbacks(progress);
            setState(PlayerState.Paused);
        }
    }

    @Override
    public void resume() {
        if (player != null && state == PlayerState.Paused) {
            player.start();
            setState(PlayerState.Playing);
            handler.post(progress);
        }
    }

    @Override
    public void setOffSet(int msec) {
        if (player != null && state != PlayerState.Stoped) player.seekTo(msec);
    }

    private void setState(PlayerState newState) {
        state = newState;
        // Iterating over a copy lets a callback register listeners while it is being notified.
        for (PlayerCallback c : new ArrayList<>(callbacks)) {
            if (newState == PlayerState.Playing) c.onPlay();
            else if (newState == PlayerState.Paused) c.onPause();
            else c.onStop();
        }
    }
}
