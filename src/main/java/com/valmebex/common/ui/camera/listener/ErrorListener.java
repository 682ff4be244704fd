package com.valmebex.common.ui.camera.listener;

/** The camera could not be opened, or recording lacks the audio permission. */
public interface ErrorListener {
    void onError();

    void AudioPermissionError();
}
