/*
 * Lets a ViewPager show a list of prepared views, where each view is itself the page's key object.
 */
package com.elsaria.ui.ext.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager adapter over a list of ready views.
 */
public class ExtPageAdapter extends PagerAdapter {

    private final List<View> views = new ArrayList<>();

    /**
     * Replaces the whole list, and a null list just clears it. The notify call makes the pager
     * query positions again through getItemPosition.
     */
    public void loadViews(List<View> pages) {
        views.clear();
        if (pages != null) {
            views.addAll(pages);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        int index = views.indexOf(object);
        // A view still in the list reports its new index. A removed view gives POSITION_NONE, so
        // the pager destroys it.
        return index >= 0 ? index : POSITION_NONE;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = views.get(position);
        // A view already in this container is not added again, since adding a view that has a
        // parent would throw.
        if (view.getParent() != container) {
            container.addView(view);
        }
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Detaches the view only; it stays in the list for reuse.
        container.removeView((View) object);
    }
}
