// Stand-in for the rvdivider library's item decoration: spacing between rows and columns of linear, grid and staggered lists, and an optional coloured line (with side padding) in linear lists.
package com.littlejerk.rvdivider.builder;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

class SpacingDecoration extends RecyclerView.ItemDecoration {
    final int h, v, padL, padR;
    final Paint paint;

    SpacingDecoration(int h, int v, int padL, int padR, int color) {
        this.h = h;
        this.v = v;
        this.padL = padL;
        this.padR = padR;
        paint = color == 0 ? null : new Paint();
        if (paint != null) paint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect out, View view, RecyclerView parent, RecyclerView.State state) {
        int pos = parent.getChildAdapterPosition(view);
        if (pos < 0) return;
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        int span = 1, col = 0;
        boolean firstRow = pos == 0;
        if (lm instanceof GridLayoutManager) {
            GridLayoutManager g = (GridLayoutManager) lm;
            span = g.getSpanCount();
            col = g.getSpanSizeLookup().getSpanIndex(pos, span);
            firstRow = g.getSpanSizeLookup().getSpanGroupIndex(pos, span) == 0;
        } else if (lm instanceof StaggeredGridLayoutManager) {
            span = ((StaggeredGridLayoutManager) lm).getSpanCount();
            col = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
            firstRow = pos < span;
        } else if (lm instanceof LinearLayoutManager && ((LinearLayoutManager) lm).getOrientation() == RecyclerView.HORIZONTAL) {
            out.left = firstRow ? 0 : v;
            return;
        }
        out.left = col * v / span;
        out.right = v - (col + 1) * v / span;
        out.top = firstRow ? 0 : h;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (paint == null || parent.getLayoutManager() instanceof GridLayoutManager) return;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) <= 0) continue;
            c.drawRect(parent.getPaddingLeft() + padL, child.getTop() - h,
                    parent.getWidth() - parent.getPaddingRight() - padR, child.getTop(), paint);
        }
    }
}
