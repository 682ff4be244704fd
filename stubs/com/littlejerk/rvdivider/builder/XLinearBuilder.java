// Stand-in for rvdivider's XLinearBuilder: spacing (dp) between the items of a linear list, drawn as a coloured line with side padding (dp) when a colour is set.
package com.littlejerk.rvdivider.builder;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

public class XLinearBuilder {
    private final float density;
    private float spacing, padL, padR;
    private int color;

    public XLinearBuilder(Context context) { density = context.getResources().getDisplayMetrics().density; }

    public XLinearBuilder setSpacing(float dp) { spacing = dp; return this; }
    public XLinearBuilder setLeftPadding(float dp) { padL = dp; return this; }
    public XLinearBuilder setRightPadding(float dp) { padR = dp; return this; }
    public XLinearBuilder setColor(int color) { this.color = color; return this; }

    public RecyclerView.ItemDecoration build() {
        int px = Math.round(spacing * density);
        return new SpacingDecoration(px, px, Math.round(padL * density), Math.round(padR * density), color);
    }
}
