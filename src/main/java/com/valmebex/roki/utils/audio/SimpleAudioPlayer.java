/*
 * Contract for an audio player: register callbacks, read its state, play a file by path, pause,
 * resume, set an offset in milliseconds, stop and release.
 */
package com.valmebex.roki.utils.audio;

import com.valmebex.roki.utils.audio.player.PlayerCallback;
import com.valmebex.roki.utils.audio.player.PlayerState;

public interface SimpleAudioPlayer {

    void addCallback(PlayerCallback callback);

    PlayerState getState();

    void play(String filePath);

    void stop();

    void release();

    void pause();

    void resume();

    void setOffSet(int msec);
}
