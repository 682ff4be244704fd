/*
 * Two Glide entry points. loadImage decodes a URI into a Bitmap and reports each stage to an
 * ImageLoadingListener, always with a null view. displayImage loads straight into an ImageView.
 */
package com.elsaria.utils.graphic;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.elsaria.ContextIniter;

public class ImageUtils {

    /** Loads the image through Glide into a bitmap; the listener hears on the main thread. */
    public static void loadImage(final String uri, final ImageLoadingListener listener) {
        listener.onLoadingStarted(uri, null);
        Glide.with(ContextIniter.cx).asBitmap().load(uri).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                listener.onLoadingComplete(uri, null, resource);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                // Glide's callback gives no exception here, so the FailReason cause is null.
                listener.onLoadingFailed(uri, null, new ImageLoadingListener.FailReason(null));
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
                // Glide calls this when it clears the target, including after a successful load,
                // so a cancelled notice can follow a completed one.
                listener.onLoadingCancelled(uri, null);
            }
        });
    }

    public static void displayImage(String uri, ImageView view) {
        Glide.with(view).load(uri).into(view);
    }
}
