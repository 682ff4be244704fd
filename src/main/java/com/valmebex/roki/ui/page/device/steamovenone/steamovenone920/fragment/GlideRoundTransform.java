/*
 * Glide bitmap transformation that centre-crops an image to the target size and then rounds its
 * corners. The radius is converted once from dp to pixels when the object is built.
 */
package com.valmebex.roki.ui.page.device.steamovenone.steamovenone920.fragment;

import android.content.res.Resources;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/** Centre crop with rounded corners of radiusDp dp. */
public class GlideRoundTransform extends BitmapTransformation {

    private final int radiusPx;

    public GlideRoundTransform(int radiusDp) {
        // Uses the system display density. For example, 8 dp at density 3.0 gives 24 px, and the
        // cast drops any fraction.
        radiusPx = (int) (radiusDp * Resources.getSystem().getDisplayMetrics().density);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        return TransformationUtils.roundedCorners(pool, cropped, radiusPx);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The pixel radius is part of the cache key, so results cached for different radii don't
        // collide.
        messageDigest.update(("GlideRoundTransform" + radiusPx).getBytes());
    }
}
