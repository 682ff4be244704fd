/*
 * Item decoration that spaces RecyclerView rows vertically. A gap given in dp is turned into
 * pixels once, in the constructor. The first row gets the full gap above it and the last row the
 * full gap below it. Inner rows get half a gap on each side, so two neighbours add up to one full
 * gap. One optional position, the exception, is pulled upward by a negative top offset instead.
 */
package com.valmebex.roki.ui.activity3.device.stoveSterilizerOne.other;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class FunVerticalItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Gap in pixels, already scaled from dp.
     */
    private final int space;
    //不设置间距的信号位
    private int exception = -1;


    public FunVerticalItemDecoration(int space, Context context) {
        this.space = dip2px(space,context);
    }


    public FunVerticalItemDecoration(int space, Context context,int exception) {
        this.space = dip2px(space,context);
        this.exception = exception;
    }



    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int childCount = parent.getAdapter().getItemCount();
        // Turns the count into the index of the last item, so it can be compared with position.
        childCount--;
        if (position == exception){
            // Offsets are in pixels, and the 26 is not scaled by density. With space 20px: top =
            // -10 - 26 = -36, bottom = 10.
            outRect.top = - space/2- 26;
            outRect.bottom = space/2;
        }else {
            // A list with one item takes this branch, so its bottom gets the full gap here.
            if (position == 0) {
                outRect.top = space;
                outRect.bottom = position == childCount ? space : space /2;
            } else if (position == childCount) {
                outRect.top = space /2;
                outRect.bottom = space;
            } else {
                outRect.top = space /2;
                outRect.bottom = space /2;
            }
        }
    }
    public int dip2px(float dpValue, Context context) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel by adding 0.5 before truncating. For example, 10dp at
        // density 1.5 gives 15.5, which becomes 15px.
        return (int) (dpValue * scale + 0.5f);
    }

}
