/*
 * TagFlowLayout variant that can cap how many row entries mAllViews keeps and can count the views
 * held across those rows. setMaxLines swaps in a size-capped list, and getViewCount flattens
 * whatever list is in place.
 */
package com.valmebex.roki.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Collection;

public class MaxLineTagFlowLayout extends TagFlowLayout {

    public MaxLineTagFlowLayout(Context context) {
        super(context);
    }

    public MaxLineTagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaxLineTagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setMaxLines(int maxLines) {
        // Replaces the inherited list with an empty capped one. A maxLines of zero or less makes
        // every add return false.
        mAllViews = new LimitedSizeList<>(maxLines);
    }

    public int getViewCount() {
        if (mAllViews == null) {
            return 0;
        } else {
            // Each element is itself a collection, so flattening totals the views across all rows;
            // for example, rows of 3 and 2 give 5.
            return (int) mAllViews.stream().flatMap(Collection::stream).count();
        }
    }

    public class LimitedSizeList<T> extends ArrayList<T> {
        private final int maxSize;

        public LimitedSizeList(int maxSize) {
            this.maxSize = maxSize;
        }

        @Override
        public boolean add(T e) {
            // Once maxSize entries are held, add rejects further entries and leaves the list
            // unchanged.
            if (this.size() >= maxSize){
                return false;
            }
            return super.add(e);
        }
    }
}
