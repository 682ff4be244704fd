/*
 * Shows and changes a device's automatic-upgrade setting through one switch. Once the base class
 * has loaded the device, dealData sends the request with a null otaType, and each toggle sends "1"
 * or "0". Every response is then fed back into the switch.
 */
package com.valmebex.roki.ui.activity3.device.base;

import com.elsaria.Callback2;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.activity3.device.base.viewmodel.DeviceMoreViewModel;
import com.valmebex.widget.view.SwitchButton;

import java.util.HashMap;

public class AutomaticUpgradeActivity extends DeviceBaseFuntionActivity {
    DeviceMoreViewModel mDeviceMoreViewModel = new DeviceMoreViewModel();
    private SwitchButton sbUpgrade;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_automatic_upgrade;
    }

    @Override
    protected void initView() {
        sbUpgrade = findViewById(R.id.sb_upgrade);
        sbUpgrade.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked) {
                    setAutomaticUpgrade("1");
                } else {
                    setAutomaticUpgrade("0");
                }

            }
        });
    }

    @Override
    protected void dealData() {
        setAutomaticUpgrade(null);
    }

    /**
     * The callback's value is expected to be a Double: 0 turns the switch off, 1 turns it on, and
     * null or any other number leaves it unchanged. mGuid comes from the base class's intent
     * bundle.
     */
    private void setAutomaticUpgrade(String value) {
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("deviceGuid", mGuid);
        maps.put("otaType", value);
        mDeviceMoreViewModel.automaticUpgrade(maps, new Callback2<Object>() {
            @Override
            public void onCompleted(Object object) {
                if (object != null) {
                    Double otaType = (Double) object;
                    if (otaType == 0) {
                        sbUpgrade.setChecked(false);
                    } else if (otaType == 1) {
                        sbUpgrade.setChecked(true);
                    }
                }
            }
        });
    }

}
