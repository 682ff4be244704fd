/*
 * Gives every RecyclerView item half of a dp spacing on its left and on its right, so neighbours
 * end up one full space apart and the outer edges get half. The spacing is converted to pixels
 * once, in the constructor, and top and bottom are never set.
 */
package com.valmebex.roki.ui.activity3.device.base.other;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class HorizontaNoBottomlItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public HorizontaNoBottomlItemDecoration(int space, Context context) {

         this.space = dip2px(space,context);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Integer division drops an odd pixel: a 9 px space gives 4 px per side, so neighbours sit
        // 8 px apart.
        outRect.left = space/2;
        outRect.right = space/2;
    }
    /**
     * Rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0, which the cast
     * turns into 28.
     */
    public int dip2px(float dpValue, Context context) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
