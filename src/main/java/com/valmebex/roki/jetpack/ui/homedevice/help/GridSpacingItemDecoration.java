/*
 * Spreads horizontal gaps across grid columns according to the span count, leaving the outer edges
 * flush.
 */
package com.valmebex.roki.jetpack.ui.homedevice.help;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 功能描述：实现网格homeDevice_listitem项之间的间距设置
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;

    //构造函数（spacing间距）
    public GridSpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // 获取 GridLayoutManager 的 spanCount（即列数）
        GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
        if (layoutManager == null) return;

        int spanCount = layoutManager.getSpanCount();
        int position = parent.getChildAdapterPosition(view);
        // With 3 columns and spacing 20 (half 10), columns 0, 1 and 2 get left/right offsets of
        // 0/20, 10/10 and 20/0, so each gap between neighbours is 30. Integer halving turns a
        // spacing of 15 into 7.
        int column = position % spanCount;

        // 设置网格homeDevice_listitem项之间的间距
        outRect.left = column * (spacing / 2);  // 左边留出一部分空间
        outRect.right = (spanCount - 1 - column) * (spacing / 2);  // 右边留出一部分空间
    }
}
