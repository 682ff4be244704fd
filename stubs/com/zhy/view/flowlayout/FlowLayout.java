// Stand-in for hongyangAndroid's FlowLayout: lays children out left to right, wrapping into rows. Rows are kept in mAllViews; a row its list refuses to add is not shown.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout extends ViewGroup {
    protected List<List<View>> mAllViews = new ArrayList<>();
    private final List<Integer> lineHeights = new ArrayList<>();

    public FlowLayout(Context context) { super(context); }

    public FlowLayout(Context context, AttributeSet attrs) { super(context, attrs); }

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    @Override
    protected void onMeasure(int wSpec, int hSpec) {
        int pad = getPaddingLeft() + getPaddingRight();
        int avail = MeasureSpec.getMode(wSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : MeasureSpec.getSize(wSpec) - pad;
        mAllViews.clear();
        lineHeights.clear();
        List<View> line = new ArrayList<>();
        int lineW = 0, lineH = 0, maxW = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (c.getVisibility() == GONE) continue;
            measureChildWithMargins(c, wSpec, 0, hSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) c.getLayoutParams();
            int cw = c.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            if (!line.isEmpty() && lineW + cw > avail) {
                addLine(line, lineH);
                line = new ArrayList<>();
                lineW = lineH = 0;
            }
            line.add(c);
            lineW += cw;
            lineH = Math.max(lineH, c.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
            maxW = Math.max(maxW, lineW);
        }
        if (!line.isEmpty()) addLine(line, lineH);
        int h = getPaddingTop() + getPaddingBottom();
        for (int lh : lineHeights) h += lh;
        setMeasuredDimension(resolveSize(maxW + pad, wSpec), resolveSize(h, hSpec));
    }

    private void addLine(List<View> line, int height) {
        if (mAllViews.add(line)) lineHeights.add(height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).layout(0, 0, 0, 0);
        int top = getPaddingTop();
        for (int row = 0; row < mAllViews.size(); row++) {
            // Rows always start at the left padding in this stub, while the library's layout also
            // honours its gravity attribute to centre or right-align each row.
            int left = getPaddingLeft();
            for (View c : mAllViews.get(row)) {
                MarginLayoutParams lp = (MarginLayoutParams) c.getLayoutParams();
                int cl = left + lp.leftMargin, ct = top + lp.topMargin;
                c.layout(cl, ct, cl + c.getMeasuredWidth(), ct + c.getMeasuredHeight());
                left += c.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            }
            top += lineHeights.get(row);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) { return new MarginLayoutParams(getContext(), attrs); }

    @Override
    protected LayoutParams generateDefaultLayoutParams() { return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT); }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) { return new MarginLayoutParams(p); }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) { return p instanceof MarginLayoutParams; }
}
