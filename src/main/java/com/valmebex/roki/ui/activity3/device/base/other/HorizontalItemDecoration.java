/*
 * Spaces the items of a horizontal list. The first item's left side and the last item's right side
 * get firstSpace, which is 16 dp unless a value is passed in. Every inner boundary gets half of
 * space on each side. Both sizes are converted from dp to pixels once, in the constructor.
 */
package com.valmebex.roki.ui.activity3.device.base.other;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class HorizontalItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;
    /**
     * Not final, but it is assigned only in the constructors.
     */
    private int firstSpace;

    public HorizontalItemDecoration(int space, Context context) {
        this.space = dip2px(space, context);
        this.firstSpace = dip2px(16, context);
    }

    public HorizontalItemDecoration(int space, int firstSpace, Context context) {
        this.space = dip2px(space, context);
        this.firstSpace = dip2px(firstSpace, context);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // itemCount holds the last index, not the count. With a single item, position 0 is both
        // first and last, so both of its sides get firstSpace.
        int itemCount = parent.getAdapter().getItemCount() - 1;
        // With space 8 dp, firstSpace 16 dp, three items and density 1, item 0 gets 16 left and 4
        // right, item 1 gets 4 and 4, and item 2 gets 4 left and 16 right.
        if (position == 0) {
            outRect.left = firstSpace;
            outRect.right = position == itemCount ? firstSpace : space / 2;
        } else if (position == itemCount) {
            outRect.left = space / 2;
            outRect.right = firstSpace;
        } else {
            outRect.left = space / 2;
            outRect.right = space / 2;
        }
    }


    /**
     * Adds 0.5 before the truncating cast, so the result rounds to the nearest pixel.
     */
    public int dip2px(float dpValue, Context context) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
