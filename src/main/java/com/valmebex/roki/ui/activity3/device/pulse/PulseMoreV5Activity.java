/*
 * Builds the "More" menu for a pulse device page and handles its re-pair entry. That entry runs
 * only after PulseBLEManager is initialised and PulseBlePermissionHelper reports ready. If the
 * device is already connected it shows a toast saying it is paired. Otherwise it starts a scan for
 * this page's guid and opens the offline dialog. A BleDeviceOnLineEvent for the same guid
 * dismisses that dialog, and leaving the page resets two flags on the BLE manager.
 */
package com.valmebex.roki.ui.activity3.device.pulse;

import android.content.Intent;

import com.google.common.eventbus.Subscribe;
import com.hjq.toast.ToastUtils;
import com.elsaria.plat.events.BleDeviceOnLineEvent;
import com.valmebex.roki.ui.activity3.device.base.other.DialogUtils;
import com.valmebex.roki.ui.activity3.device.base.v5.DeviceMoreV5Activity;
import com.valmebex.roki.ui.activity3.device.pulse.other.PulseBlePermissionHelper;
import com.valmebex.roki.ui.activity3.device.pulse.other.PulseDialogHelper;
import com.valmebex.roki.utils.blue.PulseBLEManager;

import java.util.ArrayList;
import java.util.List;

public class PulseMoreV5Activity extends DeviceMoreV5Activity {
    /**
     * Created in initData; both the re-pair path and onEvent read it, so initData must run before
     * either.
     */
    PulseDialogHelper mPulseDialogHelper;

    @Override
    protected List<String> initMoreData() {
        // These labels must match the case strings in otherOnClick exactly; only the re-pair label
        // is handled in this class, and renaming it breaks that path.
        List<String> data = new ArrayList<>();
        data.add("分享控制权");
        data.add("意见反馈");
        data.add("客服电话");
        data.add("重新配对");

        return data;
    }

    @Override
    protected void otherOnClick(String text) {
        Intent intent = new Intent();
        intent.putExtra("bundle", bundle);
        switch (text) {
            case "重新配对":
                // Returns silently when the manager is not initialised, so getInstance below is
                // only reached after init.
                if (!PulseBLEManager.isInit()) {
                    return;
                }

                PulseBlePermissionHelper.ensureReady(this, true, () -> {
                    if (PulseBLEManager.getInstance().isConnected()) {
                        ToastUtils.show("已配对");
                    } else {

                        // The scan targets this page's guid, which is the same guid onEvent
                        // compares against to close the dialog.
                        PulseBLEManager.getInstance().startScan(mGuid);
                        mPulseDialogHelper.PulseOfflineDialog(new DialogUtils.OnSelectListener() {
                            @Override
                            public void onComplete() {
                                // Completing the dialog only runs the interface's default
                                // behaviour.
                                DialogUtils.OnSelectListener.super.onComplete();
                            }
                        });
                    }
                });
                break;
            default:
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
    public void onEvent(BleDeviceOnLineEvent event) {
        // mGuid is the receiver, so an event with a null guid gives false instead of throwing.
        if (mGuid.equals(event.guid)) {
            if (mPulseDialogHelper.dialog.isShowing())
                mPulseDialogHelper.dialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the manager's device-handling and notification flags when the page closes; the
        // null check skips this when no instance exists.
        if (PulseBLEManager.getInstance() != null) {
            PulseBLEManager.getInstance().isDealDevice = false;
            PulseBLEManager.getInstance().setNotificationId(false);
        }
    }
}
