package com.valmebex.roki.ui.activity3.device.base;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elsaria.Callback;
import com.elsaria.plat.Plat;
import com.elsaria.plat.io.cloud.CloudHelper;
import com.elsaria.plat.io.cloud.Reponses;
import com.elsaria.plat.pojos.device.IDevice;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.activity3.AppActivity;
import com.valmebex.roki.ui.alarm.AlarmScene;
import com.valmebex.roki.ui.alarm.DeviceAlarmPresenter;

/**
 * Base of a device's main page. The device comes from extra bundle{guid} before the views are
 * made; then the device's configuration (functions, background) is fetched and handed to
 * onLoadData. The header's back, more and power buttons call finish, toMore and onSwitch.
 */
public abstract class DeviceBaseActivity extends AppActivity {

    public IDevice mDevice;
    protected String mGuid;
    protected Bundle bundle;
    protected boolean loadSuccess;

    public IDevice getBoundDevice() {
        return mDevice;
    }

    @Override
    protected void initLayout() {
        bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            mGuid = bundle.getString("guid");
            mDevice = Plat.deviceService.lookupChild(mGuid);
        }
        super.initLayout();
    }

    @Override
    protected void initData() {
        for (int id : new int[]{R.id.iv_back, R.id.iv_more, R.id.iv_switch}) {
            View v = findViewById(id);
            if (v != null) {
                v.setOnClickListener(this);
            }
        }
        if (mDevice == null) {
            onLoadData(null);
            return;
        }
        View title = findViewById(R.id.tv_title);
        if (title instanceof TextView) {
            ((TextView) title).setText(mDevice.getHomeDeviceName());
        }
        DeviceAlarmPresenter.get().onOpenDeviceDetail(mDevice);
        CloudHelper.getDeviceByParams(Plat.accountService.getCurrentUserId(), mDevice.getDt(), null, null,
                new Callback<Reponses.DeviceResponse>() {
                    @Override
                    public void onSuccess(Reponses.DeviceResponse response) {
                        if (isFinishing()) {
                            return;
                        }
                        loadSuccess = response != null;
                        onLoadData(response);
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        if (!isFinishing()) {
                            onLoadData(null);
                        }
                    }
                });
    }

    /** The device's configuration arrived, or null when it could not be had. */
    public abstract void onLoadData(Reponses.DeviceResponse response);

    @Override
    protected void onResume() {
        super.onResume();
        DeviceAlarmPresenter.get().showCurrent(mDevice, AlarmScene.CONTROL_PAGE, null);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.iv_more) {
            toMore();
        } else if (id == R.id.iv_switch) {
            onSwitch();
        }
    }

    /** The "more" button: each device opens its own page (hook). */
    protected void toMore() {
    }

    /** The power button: each device switches itself (hook). */
    protected void onSwitch() {
    }

    /** Reports that a feature of device was used. */
    public static void sendMul(IDevice device, String featureCode) {
        if (device == null) {
            return;
        }
        CloudHelper.getReportCode(Plat.accountService.getCurrentUserId(), device.getID(), featureCode,
                device.getDc(), new Callback<Reponses.GetReportResponse>() {
                    @Override
                    public void onSuccess(Reponses.GetReportResponse response) {
                    }

                    @Override
                    public void onFailure(Throwable t) {
                    }
                });
    }
}
