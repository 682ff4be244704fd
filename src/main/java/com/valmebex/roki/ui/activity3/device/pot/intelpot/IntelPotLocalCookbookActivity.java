/*
 * Builds a tab per local cookbook category taken from the device function configuration. Each tab
 * is a PotIntelCookFragment that gets its category plus the device type, platform code and guid
 * from this screen's extras.
 */
package com.valmebex.roki.ui.activity3.device.pot.intelpot;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.elsaria.plat.pojos.device.DeviceConfigurationFunctions;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.activity3.device.base.DeviceBaseFuntionActivity;
import com.valmebex.roki.ui.activity3.device.base.other.SortUtils;
import com.valmebex.roki.ui.activity3.device.pot.intelpot.fragment.PotIntelCookFragment;
import com.valmebex.roki.ui.activity3.mine.adapter.MyPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class IntelPotLocalCookbookActivity extends DeviceBaseFuntionActivity {

    /**
     * Kept index-aligned with fragments: the tab at position i shows titles.get(i).
     */
    private final List<String> titles = new ArrayList<>(); // 标题集合
    private final List<Fragment> fragments = new ArrayList<>(); // fragment集合
    TabLayout tab_title;
    ViewPager vp_cookbook;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_intel_pot_local_cookbook;
    }

    @Override
    protected void initView() {
        tab_title = findViewById(R.id.tab_title);
        vp_cookbook = findViewById(R.id.vp_cookbook);
    }

    @Override
    protected void dealData() {
        setTitle(deviceConfigurationFunction.functionName);

        try {
            List<DeviceConfigurationFunctions> modules =
                    deviceConfigurationFunction
                            .subView
                            .subViewModelMap
                            .subViewModelMapSubView
                            .deviceConfigurationFunctions;
            if (modules == null || modules.size() == 0) {
                toast("功能参数未配置");
                return;
            }

            // Categories are sorted before tabs are built, so the tab order follows SortUtils
            // rather than the configuration order.
            List<DeviceConfigurationFunctions> deviceConfigurationFunctionsList = SortUtils.funSortModule(modules);
            for (DeviceConfigurationFunctions functions : deviceConfigurationFunctionsList) {
                titles.add(functions.functionName);
                PotIntelCookFragment fragment = new PotIntelCookFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("LocalCookData", functions);
                // Each fragment gets the same device identifiers, read from the extras this screen
                // was started with.
                bundle.putString("deviceDt", getString("deviceDt"));
                bundle.putString("platformCode", getString("platformCode"));
                bundle.putString("guid", getString("guid"));
                fragment.setArguments(bundle);
                fragments.add(fragment);
            }

            MyPagerAdapter myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), fragments, titles);
            vp_cookbook.setAdapter(myPagerAdapter);
            // Links the tabs to the pager so each tab shows its page's title and switches pages.
            tab_title.setupWithViewPager(vp_cookbook);
        } catch (Exception e) {
            toast("功能参数配置错误");
        }
    }

}
