/*
 * Callbacks for the stages of an image load. FailReason wraps the Throwable behind a failure, and
 * ImageUtils passes it with a null cause.
 */
package com.elsaria.utils.graphic;

import android.graphics.Bitmap;
import android.view.View;

public interface ImageLoadingListener {

    void onLoadingStarted(String imageUri, View view);

    void onLoadingFailed(String imageUri, View view, FailReason failReason);

    void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);

    void onLoadingCancelled(String imageUri, View view);

    class FailReason {
        public final Throwable cause;

        public FailReason(Throwable cause) {
            this.cause = cause;
        }
    }
}
