/*
 * Decorates a grid by opening a gap between adapter positions 0 and 1 and painting one filled
 * vertical bar in it. getItemOffsets gives item 0 a right offset and item 1 a left offset of half
 * the divider width each. onDraw centres a bar of the full width between the first two attached
 * children, from the higher top to the lower bottom.
 */
package com.valmebex.roki.jetpack.ui.homedevice.help;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 自定义分隔线
 * 功能描述： 自定义 GridDivider 类，在两个homeDevice_listitem项之间绘制分隔线
 */
public class CustomGridDivider extends RecyclerView.ItemDecoration {
    private final int dividerWidth;
    private final Paint paint;

    //分隔线宽度与颜色
    public CustomGridDivider(int dividerWidth, int dividerColor) {
        this.dividerWidth = dividerWidth;
        paint = new Paint();
        paint.setColor(dividerColor);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);

        // 绘制左右两项之间的分隔线
        drawVerticalDivider(c, parent);
    }

    //绘制左右两项之间的分隔线
    private void drawVerticalDivider(Canvas canvas, RecyclerView parent) {
        // A null layout manager draws nothing; a manager that is not a GridLayoutManager makes
        // this cast throw.
        GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
        if (layoutManager == null) return;

        // These are the first two attached children, which need not be adapter positions 0 and 1
        // once the list has scrolled.
        View firstVisibleChild = parent.getChildAt(0);
        View secondVisibleChild = parent.getChildAt(1);

        if (firstVisibleChild != null && secondVisibleChild != null) {
            // Centres the bar in the gap: a right edge of 500, a left edge of 520 and a width of
            // 20 give midpoint 510, so the bar spans 500 to 520.
            int dividerLeft = (firstVisibleChild.getRight() + secondVisibleChild.getLeft()) / 2 - dividerWidth / 2;
            int dividerTop = Math.min(firstVisibleChild.getTop(), secondVisibleChild.getTop());
            int dividerRight = dividerLeft + dividerWidth;
            int dividerBottom = Math.max(firstVisibleChild.getBottom(), secondVisibleChild.getBottom());

            canvas.drawRect(dividerLeft, dividerTop, dividerRight, dividerBottom, paint);
        }
    }

    //为左右两项设置间距
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int itemPosition = parent.getChildAdapterPosition(view);

        // 第一和第二个homeDevice_listitem项的间距为分隔线宽度的一半
        int spacing = dividerWidth / 2;
        // All other positions get no offset.
        if (itemPosition == 0) {  // 第一项
            outRect.right = spacing;
        } else if (itemPosition == 1) {  // 第二项
            outRect.left = spacing;
        }
    }

}
