/*
 * Pads only the outer side of each item in a two-column staggered list. Items in an even span get
 * the left margin and items in an odd span get the right, with no inner gap. The dp margin is
 * converted to pixels once, in the constructor.
 */
package com.valmebex.roki.ui.activity3.device.base.other;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * 瀑布流两列的外侧横向间距
 */
public class HorizontalItemRecipeDecoration2 extends RecyclerView.ItemDecoration {
    private final int space;

    public HorizontalItemRecipeDecoration2(int space, Context context) {
        this.space = dip2px(space,context);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);

        // Requires the list to be laid out by a StaggeredGridLayoutManager, whose layout params
        // carry the span index. With any other params the cast throws ClassCastException.
        StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
        int spanIndex = layoutParams.getSpanIndex();
        // The column count is fixed at 2 and is not read from the layout manager. With three
        // columns, span 2 would count as left, since 2 % 2 is 0.
        int spanCount = 2; // 假设是2列布局

        // Both sides are set in each branch, so a value left in the rect from earlier cannot carry
        // over to the inner side.
        if (spanIndex % spanCount == 0) {
            // 左列，有左边距
            outRect.left = space;
            outRect.right = 0;
        } else {
            // 右列，有右边距
            outRect.left = 0;
            outRect.right = space;
        }

    }

    public int dip2px(float dpValue, Context context) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
