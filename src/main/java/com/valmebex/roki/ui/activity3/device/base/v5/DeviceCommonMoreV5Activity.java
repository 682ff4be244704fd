/*
 * Supplies the parent activity's "more" menu entries: the manual and remote-control entries appear
 * only when the device reports support for them, followed by three fixed entries.
 */
package com.valmebex.roki.ui.activity3.device.base.v5;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class DeviceCommonMoreV5Activity extends DeviceMoreV5Activity {
    ArrayList<String> data = new ArrayList<>();

    @Override
    protected List<String> initMoreData() {
        if (mDevice != null && mDevice.getProductBook()) {
            data.add("电子说明书");
        }
        if (mDevice != null && mDevice.remoteAuthFunction()) {
            data.add("远程操控");
        }
        data.add("分享控制权");
        data.add("意见反馈");
        data.add("客服电话");
        return data;
    }

    @Override
    protected void otherOnClick(String title) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes this screen when a result comes back for request code -1.
        if (requestCode == -1) {
            finish();
        }
    }

}
