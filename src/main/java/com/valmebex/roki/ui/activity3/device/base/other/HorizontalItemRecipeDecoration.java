/*
 * Adds an outer horizontal margin to content items and leaves a fixed number of leading header
 * items with no offset at all. Under a StaggeredGridLayoutManager, the column an item is placed in
 * decides its margin. Under any other layout manager, the item's order among the content items
 * decides, so only the first and last content items are padded.
 */
package com.valmebex.roki.ui.activity3.device.base.other;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * 通用于瀑布流和普通RecyclerView的横向边缘；若有固定头部特别处理
 */
public class HorizontalItemRecipeDecoration extends RecyclerView.ItemDecoration {
    /**
     * The margin is converted from dp to pixels once, in the constructor.
     */
    private final int edgeSpace;
    private final int headerCount;
    private final Context context;

    /**
     *
     * @param edgeSpace 边缘尺寸，单位dp
     */
    public HorizontalItemRecipeDecoration(int edgeSpace, Context context) {
        this(edgeSpace, 0, context);
    }

    /**
     * 为多列固定头部添加横向边缘
     * @param edgeSpace 边缘尺寸，单位dp
     * @param headerCount 固定的头部数量
     */
    public HorizontalItemRecipeDecoration(int edgeSpace, int headerCount, Context context) {
        this.edgeSpace = dip2px(edgeSpace, context);
        this.headerCount = headerCount;
        this.context = context;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // 默认设置所有偏移量为0
        outRect.set(0, 0, 0, 0);
        int position = parent.getChildAdapterPosition(view);
        // Views with no adapter position (-1) and header positions keep the zeroed rect set just
        // above.
        if (position == -1 || position < headerCount) {
            return;
        }

        // 计算相对于内容区域的位置（排除头部）
        int contentPosition = position - headerCount;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();

        // Only the span index decides the margin here. Headers are excluded solely by the early
        // return above.
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            // 瀑布流处理（带头部）
            StaggeredGridLayoutManager staggeredLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            int spanCount = staggeredLayoutManager.getSpanCount();

            StaggeredGridLayoutManager.LayoutParams sglp = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
            int spanIndex = sglp.getSpanIndex();

            // In a two-column grid, column 0 gets the left margin and column 1 the right. With a
            // single column, span 0 meets both checks and gets both margins.
            if (spanIndex == 0) {
                outRect.left = edgeSpace;
            }
            if (spanIndex == spanCount - 1) {
                outRect.right = edgeSpace;
            }
        } else {
            // 其他布局处理（带头部）
            int adapterItemCount = parent.getAdapter() != null ? parent.getAdapter().getItemCount() : 0;
            int contentCount = adapterItemCount - headerCount;

            // With headerCount 2 and 2 adapter items, contentCount is 0 and nothing is padded. A
            // negative count also returns here.
            if (contentCount <= 0) {
                return; // 没有内容项
            }

            // 只有内容项才进行装饰
            if (contentPosition == 0) {
                outRect.left = edgeSpace;
            }
            // With headerCount 1 and 5 items, contentCount is 4: position 1 is contentPosition 0
            // and gets the left margin, and position 4 is contentPosition 3 and gets the right. A
            // single content item gets both.
            if (contentPosition == contentCount - 1) {
                outRect.right = edgeSpace;
            }
        }
    }


    public int dip2px(float dpValue, Context context) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
