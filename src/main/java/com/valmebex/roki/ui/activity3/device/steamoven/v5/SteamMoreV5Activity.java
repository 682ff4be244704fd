/*
 * Supplies the option labels that the base more-options screen shows for a steam oven. Two labels
 * are added only when the device reports support for them. One extra label is handled by opening a
 * cooking-record screen with the device guid, and this screen finishes itself once that screen
 * returns RESULT_OK.
 */
package com.valmebex.roki.ui.activity3.device.steamoven.v5;

import android.content.Intent;

import com.valmebex.roki.ui.activity3.device.base.v5.DeviceMoreV5Activity;
import com.valmebex.roki.ui.page.device.steamovenone.steamovenone920.CookingRecordActivity;

import java.util.ArrayList;
import java.util.List;

public class SteamMoreV5Activity extends DeviceMoreV5Activity {

    ArrayList<String> data = new ArrayList<>();

    @Override
    protected List<String> initMoreData() {
        // Both optional entries come first and are skipped when mDevice is null; the last three
        // are always appended, in this order.
        if (null != mDevice&& mDevice.getProductBook()) {
            data.add("电子说明书");
        }
        if (null != mDevice&& mDevice.remoteAuthFunction()) {
            data.add("远程操控");
        }
        data.add("分享控制权");
        data.add("意见反馈");
        data.add("客服电话");
        return data;
    }

    @Override
    protected void otherOnClick(String txt) {
        if (txt.equals("烹饪记录")) {
            Intent i = new Intent(getContext(), CookingRecordActivity.class);
            i.putExtra("guid",mGuid);
            startActivityForResult(i,291);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The request made with 291 finishes this screen when it returns RESULT_OK.
        if(requestCode == 291 && resultCode == RESULT_OK){
            finish();
        }
    }

}
