// Stand-in for rvdivider's XGridBuilder: spacing (dp) between the rows and columns of a grid list.
package com.littlejerk.rvdivider.builder;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

public class XGridBuilder {
    private final float density;
    private float h, v;

    public XGridBuilder(Context context) { density = context.getResources().getDisplayMetrics().density; }

    public XGridBuilder setSpacing(float dp) { h = v = dp; return this; }
    public XGridBuilder setHLineSpacing(float dp) { h = dp; return this; }
    public XGridBuilder setVLineSpacing(float dp) { v = dp; return this; }

    public RecyclerView.ItemDecoration build() { return new SpacingDecoration(Math.round(h * density), Math.round(v * density), 0, 0, 0); }
}
