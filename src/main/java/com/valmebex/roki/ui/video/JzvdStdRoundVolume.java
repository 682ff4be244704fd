/*
 * Plays recipe step videos clipped to a rounded rectangle with an 8 dp corner radius; both
 * constructors apply the clip.
 */
package com.valmebex.roki.ui.video;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import cn.jzvd.JzvdStd;

/** Recipe step video player with rounded corners. */
public class JzvdStdRoundVolume extends JzvdStd {

    public JzvdStdRoundVolume(Context context) {
        super(context);
        round();
    }

    public JzvdStdRoundVolume(Context context, AttributeSet attrs) {
        super(context, attrs);
        round();
    }

    private void round() {
        // Converts 8 dp to pixels, for example 24 px at density 3.
        float radius = 8 * getResources().getDisplayMetrics().density;
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // Reads the view's current size each time the outline is requested, so the rounded
                // rect follows resizes.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        // Without this, the outline would only shape the shadow; with it, drawing is cut to the
        // rounded rect.
        setClipToOutline(true);
    }
}
