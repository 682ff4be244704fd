/*
 * Serves fragments by position from the given list, and titles by the same index, resuming only
 * the page on screen through BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT.
 */
package com.valmebex.roki.ui.activity3.mine.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/** Tabs of fragments with their titles, for a ViewPager under a tab bar. */
public class MyPagerAdapter extends FragmentPagerAdapter {

    /**
     * The list is held as passed rather than copied, so getCount follows its current size.
     */
    private final List<? extends Fragment> fragments;
    private final List<String> titles;

    public MyPagerAdapter(FragmentManager fm, List<? extends Fragment> fragments, List<String> titles) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A null or short title list gives a null title instead of throwing: with 3 fragments and
        // 2 titles, the third page is untitled.
        return titles != null && position < titles.size() ? titles.get(position) : null;
    }
}
