package com.valmebex.roki.ui.activity3.device.steamoven.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import java.util.HashMap;
import java.util.Map;

/**
 * ViewPager that takes the height of its current page, so pages of different length can sit in a
 * scrolling list. Each page registers its root view with {@link #setObjectForPosition}; the host
 * calls {@link #resetHeight} when the page changes.
 */
public class CustomViewpager extends ViewPager {

    private final Map<Integer, View> pages = new HashMap<>();
    private int current;
    private int height;

    public CustomViewpager(Context context) {
        super(context);
    }

    public CustomViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Registers the root view shown at position. */
    public void setObjectForPosition(View view, int position) {
        pages.put(position, view);
    }

    /** Resizes the pager to the page at position. */
    public void resetHeight(int position) {
        current = position;
        View page = pages.get(position);
        if (page == null) return;
        page.measure(MeasureSpec.makeMeasureSpec(getWidth() > 0 ? getWidth() : getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        height = page.getMeasuredHeight();
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        } else {
            lp.height = height;
        }
        setLayoutParams(lp);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View page = pages.get(current);
        if (page != null) {
            page.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = page.getMeasuredHeight();
        }
        if (height > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
