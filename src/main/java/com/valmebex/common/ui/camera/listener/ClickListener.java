package com.valmebex.common.ui.camera.listener;

/** A tap on one of the camera screen's side buttons. */
public interface ClickListener {
    void onClick();
}
