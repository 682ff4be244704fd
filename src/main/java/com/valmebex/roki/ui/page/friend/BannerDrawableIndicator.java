/*
 * Draws a banner's page indicator as a row of bitmaps, using the selected bitmap at the current
 * position and the normal bitmap everywhere else. The bitmaps come only from the resource
 * constructor, and the sizing and drawing read page count, spacing and current position from the
 * inherited config. onMeasure and onDraw both step through the same widths, so the measured width
 * matches what is drawn. With fewer than two pages, or without bitmaps, both methods fall back to
 * the base class.
 */
package com.valmebex.roki.ui.page.friend;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.annotation.DrawableRes;

import com.youth.banner.indicator.BaseIndicator;

public class BannerDrawableIndicator extends BaseIndicator {

    /**
     * Bitmap drawn for every page except the current one; it stays null unless the resource
     * constructor set it.
     */
    private Bitmap normalBitmap;
    // 选中的时候的 drawable
    private Bitmap selectedBitmap;

    public BannerDrawableIndicator(Context context) {
        this(context, null);
    }

    public BannerDrawableIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The only constructor that decodes bitmaps; the other constructors leave both null, so
     * measuring and drawing fall back to the base class.
     */
    public BannerDrawableIndicator(Context context, @DrawableRes int indicatorNormal, @DrawableRes int indicatorSelected) {
        super(context);
        normalBitmap = BitmapFactory.decodeResource(getResources(), indicatorNormal);
        selectedBitmap = BitmapFactory.decodeResource(getResources(), indicatorSelected);
    }

    public BannerDrawableIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int indicatorSize = config.getIndicatorSize();
        // Example: 3 pages, normal width 10, selected width 20, space 5 gives 10*2 + 20 + 5*2 =
        // 50; the height is the taller of the two bitmaps.
        if (indicatorSize > 1 && normalBitmap != null && selectedBitmap != null) {
            int width = normalBitmap.getWidth() * (indicatorSize - 1) + selectedBitmap.getWidth() + config.getIndicatorSpace() * (indicatorSize - 1);
            int height = Math.max(normalBitmap.getHeight(), selectedBitmap.getHeight());
            setMeasuredDimension(width, height);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int indicatorSize = config.getIndicatorSize();
        if (indicatorSize > 1 && normalBitmap != null && selectedBitmap != null) {
            float left = 0;
            // Each bitmap is drawn at the top edge, and the next one starts after this bitmap's
            // width plus the gap.
            for (int i = 0; i < indicatorSize; i++) {
                Bitmap bitmap = config.getCurrentPosition() == i ? selectedBitmap : normalBitmap;
                canvas.drawBitmap(bitmap, left, 0, mPaint);
                // A gap is also added after the last item; it is never drawn and does not affect
                // the measured width.
                left += config.getCurrentPosition() == i ? selectedBitmap.getWidth() + config.getIndicatorSpace() : normalBitmap.getWidth() + config.getIndicatorSpace();
            }
        }
    }
}
