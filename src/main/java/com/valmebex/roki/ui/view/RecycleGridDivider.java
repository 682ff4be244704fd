/*
 * Works out each cell's offsets from its adapter position and the grid's span count, so every
 * column gives up an equal share of the gaps; rows after the first get the full gap on top.
 */
package com.valmebex.roki.ui.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** Even gaps of the given size between the cells of a grid, none at its outer edges. */
public class RecycleGridDivider extends RecyclerView.ItemDecoration {

    private final int space;

    public RecycleGridDivider(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) return;
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        // Layout managers other than a grid count as one column, so cells get no side offsets,
        // only top gaps.
        int spanCount = lm instanceof GridLayoutManager ? ((GridLayoutManager) lm).getSpanCount() : 1;
        int column = position % spanCount;
        // Example with space 12 and 3 spans: the columns get left/right offsets of 0/8, 4/4 and
        // 8/0, so each cell loses 8 px and each inner gap is 12.
        outRect.left = column * space / spanCount;
        outRect.right = space - (column + 1) * space / spanCount;
        if (position >= spanCount) outRect.top = space;
    }
}
