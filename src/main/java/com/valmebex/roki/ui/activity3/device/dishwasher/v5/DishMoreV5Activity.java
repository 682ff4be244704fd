/*
 * Builds the dishwasher's "more" menu, opens its sub-screens and fetches device parameters when
 * data is initialised. initMoreData adds the manual and remote-control entries only when the
 * device reports those features, then adds three fixed entries. initData asks DeviceParamManage
 * for the device's parameters with this activity as listener. onLoadData stores the returned
 * background functions in the shared bundle under "FunParams", which the consumables screen then
 * receives. A firmware upgrade check also runs for devices that are not AbsHidKit.
 */
package com.valmebex.roki.ui.activity3.device.dishwasher.v5;

import android.content.Intent;

import com.hjq.toast.ToastUtils;
import com.elsaria.plat.Plat;
import com.elsaria.plat.io.cloud.Reponses;
import com.elsaria.plat.pojos.device.BackgroundFunc;
import com.valmebex.common.pojos.device.hidkit.AbsHidKit;
import com.valmebex.roki.ui.activity3.device.base.other.DeviceParamManage;
import com.valmebex.roki.ui.activity3.device.base.v5.DeviceMoreV5Activity;
import com.valmebex.roki.ui.activity3.device.base.viewmodel.DeviceUpgradeManage;
import com.valmebex.roki.ui.activity3.device.dishwasher.DishConsNotifiActivity;
import com.valmebex.roki.ui.activity3.device.dishwasher.DishDisturbActivity;

import java.util.ArrayList;
import java.util.List;

public class DishMoreV5Activity extends DeviceMoreV5Activity implements DeviceParamManage.OnParamListener{

    private DeviceParamManage deviceParamManage;

    @Override
    protected List<String> initMoreData() {
        List<String> moreList = new ArrayList<>();
        // The null checks let the list be built before a device is bound; the three entries below
        // are always added, so an unbound device still gets a three-item menu.
        if (mDevice != null && mDevice.getProductBook()) {
            moreList.add("电子说明书");
        }
        if (mDevice != null && mDevice.remoteAuthFunction()) {
            moreList.add("远程操控");
        }
        moreList.add("分享控制权");
        moreList.add("意见反馈");
        moreList.add("客服电话");
        return moreList;
    }

    @Override
    protected void otherOnClick(String text) {
        Intent intent = new Intent();
        intent.putExtra("bundle", bundle);
        // Labels not matched here start nothing; both targets get the same intent, which carries
        // the bundle under "bundle".
        switch (text) {
            case "设置免打扰":
                // Do-not-disturb needs a live connection: an offline device gets a toast and no
                // screen is opened.
                if (!mDevice.isConnected()) {
                    ToastUtils.show("设备已离线");
                    return;
                }
                intent.setClass(this, DishDisturbActivity.class);
                intent.putExtra("bundle",bundle);
                startActivity(intent);
                break;
            case "耗材通知":
                intent.setClass(this, DishConsNotifiActivity.class);
                // The bundle also goes under "FunParams"; it holds the background functions only
                // once onLoadData has run.
                intent.putExtra("FunParams",bundle);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void initData() {
        super.initData();
        if (mDevice != null) {
            String dt = mDevice.getDt();
            String dc = mDevice.getDc();
            String userId = Plat.accountService.getCurrentUserId();
            // Created once and reused if initData runs again.
            if (deviceParamManage == null){
                deviceParamManage = new DeviceParamManage(this);
            }
            deviceParamManage.getDataMethod(this,userId,dt,dc,mDevice.getID());
            if(!(mDevice instanceof AbsHidKit)) {
                // The callback stores the version that the upgrade check reports back onto the
                // device.
                DeviceUpgradeManage.newInstance().deviceUpgradeCheck(true, this, mDevice, version -> mDevice.setVersion(version));
            }

        }

    }

    @Override
    public void onLoadData(Reponses.DeviceResponse data) {
        BackgroundFunc funcParams = data.modelMap.backgroundFunc;
        bundle.putSerializable("FunParams",funcParams);
    }

    @Override
    protected void onDestroy() {
        if(deviceParamManage != null){
            // Passing null detaches this activity as the manager's listener before it is
            // destroyed.
            deviceParamManage.setOnParamListener(null);
        }
        super.onDestroy();
    }

    @Override
    public void onFail() {

    }


}
