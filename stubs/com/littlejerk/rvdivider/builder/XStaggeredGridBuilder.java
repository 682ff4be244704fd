// Stand-in for rvdivider's XStaggeredGridBuilder: spacing (dp) between the items of a staggered grid.
package com.littlejerk.rvdivider.builder;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

public class XStaggeredGridBuilder {
    private final float density;
    private float spacing;

    public XStaggeredGridBuilder(Context context) { density = context.getResources().getDisplayMetrics().density; }

    public XStaggeredGridBuilder setSpacing(float dp) { spacing = dp; return this; }

    public RecyclerView.ItemDecoration build() {
        int px = Math.round(spacing * density);
        return new SpacingDecoration(px, px, 0, 0, 0);
    }
}
