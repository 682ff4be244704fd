/*
 * A Glide transformation that circle-crops the image and, when the border width is positive,
 * strokes a coloured ring just inside the circle's edge. The width is converted from dp to pixels
 * once, at construction. Both border settings feed the disk cache key, so results with different
 * borders are cached apart.
 */
package com.valmebex.roki.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/** Circle crop with a ring of borderWidth dp in borderColor (e.g. round avatars on share cards). */
public class GlideCircleTransform extends BitmapTransformation {

    private final float borderPx;
    private final int borderColor;

    public GlideCircleTransform(Context context, int borderWidthDp, int borderColor) {
        this.borderPx = borderWidthDp * context.getResources().getDisplayMetrics().density;
        this.borderColor = borderColor;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap circle = TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
        // A zero or negative width returns the plain circle crop untouched.
        if (borderPx > 0) {
            Canvas canvas = new Canvas(circle);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(borderPx);
            paint.setColor(borderColor);
            float r = Math.min(circle.getWidth(), circle.getHeight()) / 2f;
            // A stroke is centred on its path, so the radius shrinks by half the width to keep the
            // whole ring inside the bitmap. For example, a 100 px circle with a 4 px border draws
            // at radius 48.
            canvas.drawCircle(circle.getWidth() / 2f, circle.getHeight() / 2f, r - borderPx / 2, paint);
        }
        return circle;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(("GlideCircleTransform" + borderPx + borderColor).getBytes());
    }
}
