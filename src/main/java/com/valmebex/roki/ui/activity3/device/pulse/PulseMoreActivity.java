/*
 * Adds the pulse device's entries to the shared DeviceMoreActivity menu and handles the one it
 * special-cases, re-pairing. After the BLE readiness check, it either reports an existing
 * connection or starts a scan for this device's guid and shows an offline dialog. A
 * BleDeviceOnLineEvent for the same guid closes that dialog. The dialog helper is built in
 * initData, which both the click handler and the event handler rely on, and onDestroy clears two
 * manager flags.
 */
package com.valmebex.roki.ui.activity3.device.pulse;

import android.content.Intent;

import com.google.common.eventbus.Subscribe;
import com.hjq.toast.ToastUtils;
import com.elsaria.plat.events.BleDeviceOnLineEvent;
import com.valmebex.roki.ui.activity3.device.base.DeviceMoreActivity;
import com.valmebex.roki.ui.activity3.device.base.other.DialogUtils;
import com.valmebex.roki.ui.activity3.device.pulse.other.PulseBlePermissionHelper;
import com.valmebex.roki.ui.activity3.device.pulse.other.PulseDialogHelper;
import com.valmebex.roki.utils.blue.PulseBLEManager;

import java.util.ArrayList;
import java.util.List;

public class PulseMoreActivity extends DeviceMoreActivity {

    PulseDialogHelper mPulseDialogHelper;

    @Override
    protected List<String> initMoreData() {
        List<String> dataBean = new ArrayList<>();
        dataBean.add("设备名称");
        dataBean.add("留言咨询");
        dataBean.add("一键售后");
        dataBean.add("产品信息");
        dataBean.add("重新配对");
        return dataBean;

    }

    @Override
    protected void otherOnClick(String item) {
        Intent intent = new Intent();
        intent.putExtra("bundle", bundle);

        switch (item) {
            case "重新配对":
                // Without an initialised manager, the entry does nothing.
                if(!PulseBLEManager.isInit()){
                    break;
                }
                PulseBlePermissionHelper.ensureReady(this, true, () -> {
                    if (PulseBLEManager.getInstance().isConnected()) {
                        ToastUtils.show("已配对");
                    } else {
                        // Scanning is keyed by the device guid here rather than by a MAC. The
                        // offline dialog is closed by the matching online event in onEvent.
                        PulseBLEManager.getInstance().startScan(mGuid);
                        mPulseDialogHelper.PulseOfflineDialog(new DialogUtils.OnSelectListener() {
                            @Override
                            public void onComplete() {
                                DialogUtils.OnSelectListener.super.onComplete();
                            }
                        });
                    }
                });
                break;

        }
    }

    @Override
    protected void initData() {
        super.initData();
        setTitle("更多");
        mPulseDialogHelper = new PulseDialogHelper(this);
    }

    @Subscribe
    public void onEvent(BleDeviceOnLineEvent event ) {
        // Events for other devices are ignored, so another device coming online does not close
        // this page's dialog.
        if (mGuid.equals(event.guid)) {
            if (mPulseDialogHelper.dialog.isShowing()) {
                mPulseDialogHelper.dialog.dismiss();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The manager flags are reset only if the singleton exists.
        if (PulseBLEManager.getInstance() != null) {
            PulseBLEManager.getInstance().isDealDevice = false;
            PulseBLEManager.getInstance().setNotificationId(false);
        }
    }
}
