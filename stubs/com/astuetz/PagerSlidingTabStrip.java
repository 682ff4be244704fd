// Stand-in for the app's customised fork of com.astuetz.PagerSlidingTabStrip (the served 1.0.1 lacks TabItemName):
// a scrolling row of text tabs for an androidx ViewPager, with an underline under the current tab.
package com.astuetz;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Makes one TextView tab per adapter page, named by getTabName if the adapter implements
 * TabItemName, bolds the selected tab, and follows the pager's scrolling with the strip and a
 * drawn underline. XML styling attributes are not read; the underline colour and its 3dp height
 * are fixed.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    /** Implemented by an adapter that names its tabs. */
    public interface TabItemName {
        String getTabName(int position);
    }

    private final LinearLayout tabs;
    private final Paint indicator = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager pager;
    private int current;
    private float offset;
    private final ViewPager.SimpleOnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int px) {
            current = position;
            offset = positionOffset;
            View tab = tabs.getChildAt(position);
            if (tab != null) smoothScrollTo(tab.getLeft() + (int) (positionOffset * tab.getWidth()) - getWidth() / 3, 0);
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            select(position);
        }
    };

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        setWillNotDraw(false);
        tabs = new LinearLayout(context);
        addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator.setColor(0xFFFF6A00);
    }

    public void setViewPager(ViewPager pager) {
        if (this.pager != null) this.pager.removeOnPageChangeListener(pageListener);
        this.pager = pager;
        pager.addOnPageChangeListener(pageListener);
        tabs.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        // A pager with no adapter leaves the strip empty here, while the library's setViewPager
        // throws IllegalStateException.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            TextView tv = new TextView(getContext());
            tv.setText(adapter instanceof TabItemName ? ((TabItemName) adapter).getTabName(i) : adapter.getPageTitle(i));
            tv.setGravity(Gravity.CENTER);
            tv.setSingleLine();
            tv.setPadding(pad, 0, pad, 0);
            int position = i;
            tv.setOnClickListener(v -> pager.setCurrentItem(position));
            tabs.addView(tv, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        current = pager.getCurrentItem();
        offset = 0;
        select(current);
    }

    private void select(int position) {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView tv = (TextView) tabs.getChildAt(i);
            tv.setTypeface(null, i == position ? Typeface.BOLD : Typeface.NORMAL);
            tv.setAlpha(i == position ? 1f : 0.6f);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabs.getChildAt(current);
        if (tab == null) return;
        float left = tab.getLeft(), right = tab.getRight();
        View next = tabs.getChildAt(current + 1);
        if (next != null && offset > 0) {
            left += offset * (next.getLeft() - left);
            right += offset * (next.getRight() - right);
        }
        float h = 3 * getResources().getDisplayMetrics().density;
        canvas.drawRect(left, getHeight() - h, right, getHeight(), indicator);
    }
}
