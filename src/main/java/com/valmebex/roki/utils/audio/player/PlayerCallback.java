/*
 * Listener that a player notifies when playback stops, starts or pauses, and when progress
 * changes.
 */
package com.valmebex.roki.utils.audio.player;

public interface PlayerCallback {

    void onStop();

    void onPlay();

    void onPause();

    void onProgress(int progress);
}
