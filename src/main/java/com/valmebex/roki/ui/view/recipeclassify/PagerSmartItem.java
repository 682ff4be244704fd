/*
 * Holds a tab title and builds the HidKitDeviceContentFragment for a list of device info beans.
 */
package com.valmebex.roki.ui.view.recipeclassify;

import androidx.fragment.app.Fragment;

import com.valmebex.roki.model.bean.FunctionSmartHomeParams;
import com.valmebex.roki.ui.view.HidKitDeviceContentFragment;

import java.util.ArrayList;

public class PagerSmartItem {
    private final String mTitle;

    public PagerSmartItem(String title) {
        mTitle = title;
    }

    /**
     * The fragment receives the title passed here, not the stored mTitle.
     */
    public Fragment createFragment(String title,
                                   ArrayList<FunctionSmartHomeParams.DeviceInfoBean> dropsPath) {
        return HidKitDeviceContentFragment.instance(title, dropsPath);
    }

    public String getTitle() {
        return mTitle;
    }

}
