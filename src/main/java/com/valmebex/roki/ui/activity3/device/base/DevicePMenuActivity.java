/*
 * Reads guid and title from the "bundle" extra and closes at once when it is missing. It looks up
 * the device by guid and puts one fragment into fl_content. A Pot gets PotMenuFragment, and any
 * other device, including an unknown one, gets PFoodListFragment filtered by device type with
 * "all".
 */
package com.valmebex.roki.ui.activity3.device.base;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.elsaria.plat.Plat;
import com.elsaria.plat.pojos.device.IDevice;
import com.valmebex.common.pojos.device.Pot.Pot;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.activity3.AppActivity;
import com.valmebex.roki.ui.page.device.pot.PotMenuFragment;
import com.valmebex.roki.ui.page.food.PFoodListFragment;

/**
 * A device's cloud recipe menu (extra bundle{guid, title}): a pot gets its menu with the
 * favourite slots, any other device the automatic recipes of its type.
 */
public class DevicePMenuActivity extends AppActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_p_menu;
    }

    @Override
    protected void initView() {
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle == null) {
            finish();
            return;
        }
        String guid = bundle.getString("guid");
        String title = bundle.getString("title");
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        IDevice device = Plat.deviceService.lookupChild(guid);
        Fragment fragment;
        if (device instanceof Pot) {
            fragment = PotMenuFragment.instance(title, guid);
        } else {
            // An unknown guid falls back to the "deviceDt" extra, or "" when that is also missing.
            String dt = device != null ? device.getDt() : bundle.getString("deviceDt", "");
            fragment = PFoodListFragment.Companion.newInstance(guid, dt, "all");
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, fragment).commit();
    }
}
