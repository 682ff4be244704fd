/*
 * Spaces RecyclerView items vertically: the dp gap is converted to pixels once, and each item gets
 * half of it above and below, with a full gap at the list's outer edges.
 */
package com.valmebex.roki.ui.activity3.device.base.other;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class VerticalItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;
    private int exception = -1;

    public VerticalItemDecoration(int space, Context context) {
        this.space = dip2px(space, context);
    }

    public VerticalItemDecoration(int space, Context context, int exception) {
        this.space = dip2px(space, context);
        this.exception = exception;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        int p = parent.getChildAdapterPosition(view);
        int count = parent.getAdapter().getItemCount();
        if (p == 0 && p == exception) {
            outRect.top = 0;
            outRect.bottom = space / 2;
        } else if (p == exception) {
            // Pulls the excepted item up over the previous item's half gap plus 12 px more; e.g. a
            // space of 20 px gives a top offset of -22.
            outRect.top = (-(space / 2) - 12);
            outRect.bottom = space / 2;
        } else if (p == 0) {
            outRect.top = space;
            outRect.bottom = space / 2;
        } else if (p == count - 1) {
            outRect.top = space / 2;
            outRect.bottom = space;
        } else {
            outRect.top = space / 2;
            outRect.bottom = space / 2;
        }
    }

    public  int dip2px(float dpValue, Context context) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5, which is truncated
        // to 28.
        return (int) (dpValue * scale + 0.5f);
    }
}
