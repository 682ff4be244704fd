/*
 * A MyBaseView whose content comes from the view_device layout, with its view-setup and data-setup
 * hooks left empty.
 */
package com.valmebex.roki.ui.page.device;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.valmebex.roki.R;
import com.valmebex.roki.ui.page.mine.MyBaseView;

public class DeviceView extends MyBaseView {

    public DeviceView(Context context, FragmentActivity activity) {
        super(context, activity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_device;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
    }

}
