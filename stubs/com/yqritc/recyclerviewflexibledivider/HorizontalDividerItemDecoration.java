// Stand-in for FlexibleDivider's HorizontalDividerItemDecoration: a line (colour or drawable) of a given size below each item but the last, inset by left/right margins.
package com.yqritc.recyclerviewflexibledivider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

public class HorizontalDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Drawable drawable;
    private final int size, left, right;

    private HorizontalDividerItemDecoration(Builder b) {
        drawable = b.drawable;
        size = b.size;
        left = b.left;
        right = b.right;
    }

    private static boolean isLast(View v, RecyclerView parent) {
        RecyclerView.Adapter<?> a = parent.getAdapter();
        return a == null || parent.getChildAdapterPosition(v) >= a.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect out, View view, RecyclerView parent, RecyclerView.State state) {
        if (!isLast(view, parent)) out.bottom = size;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // With no colour or drawable set, this stub draws nothing but keeps the offset, whereas
        // the library falls back to the theme's list divider drawable.
        if (drawable == null) return;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isLast(child, parent)) continue;
            int top = child.getBottom() + Math.round(child.getTranslationY());
            drawable.setBounds(parent.getPaddingLeft() + left, top, parent.getWidth() - parent.getPaddingRight() - right, top + size);
            drawable.draw(c);
        }
    }

    public static class Builder {
        private final Context context;
        private Drawable drawable;
        private int size = 2, left, right;

        public Builder(Context context) { this.context = context; }

        public Builder color(int color) { drawable = new ColorDrawable(color); return this; }
        public Builder drawable(Drawable d) { drawable = d; return this; }
        public Builder drawable(int resId) { return drawable(ContextCompat.getDrawable(context, resId)); }
        public Builder sizeResId(int resId) { size = context.getResources().getDimensionPixelSize(resId); return this; }

        public Builder marginResId(int leftId, int rightId) {
            left = context.getResources().getDimensionPixelSize(leftId);
            right = context.getResources().getDimensionPixelSize(rightId);
            return this;
        }

        public HorizontalDividerItemDecoration build() { return new HorizontalDividerItemDecoration(this); }
    }
}
