package com.valmebex.common.ui.camera.listener;

import android.graphics.Bitmap;

/** Results of the camera view: a photo taken, or a video recorded (with its first frame). */
public interface JCameraListener {
    void captureSuccess(Bitmap bitmap);

    void recordSuccess(String url, Bitmap firstFrame);
}
