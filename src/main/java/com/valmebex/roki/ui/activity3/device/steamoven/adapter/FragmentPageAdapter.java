package com.valmebex.roki.ui.activity3.device.steamoven.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.valmebex.roki.ui.activity3.mine.adapter.MyPagerAdapter;

import java.util.List;

/** Tag pages of the health zone: fragments with their titles, for a ViewPager under a tab bar. */
public class FragmentPageAdapter extends MyPagerAdapter {

    public FragmentPageAdapter(FragmentManager fm, List<? extends Fragment> fragments, List<String> titles) {
        super(fm, fragments, titles);
    }
}
