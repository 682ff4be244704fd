package com.valmebex.roki.ui.page.curve

import android.media.MediaPlayer

import java.io.IOException

/**
 * Returns the duration in milliseconds, or 0 for an empty path or when an IOException stops
 * preparation.
 */
fun getAudioFileVoiceTime(filePath: String): Int {
    if (filePath.isEmpty()) {
        return 0;
    }
    var duration = 0;
    val mediaPlayer = MediaPlayer();
    try {
        mediaPlayer.setDataSource(filePath);
        mediaPlayer.prepare();
        duration = mediaPlayer.getDuration();
    } catch (e: IOException) {
    }
    // The player is always released, even after a failure, so no native player resources are left
    // open.
    mediaPlayer.stop()
    mediaPlayer.reset();
    mediaPlayer.release();
    return duration;
}
