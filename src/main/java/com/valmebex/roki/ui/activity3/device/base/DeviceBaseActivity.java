package com.valmebex.roki.ui.activity3.device.base;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.common.eventbus.Subscribe;

import com.elsaria.Callback;
import com.elsaria.plat.Plat;
import com.elsaria.plat.io.cloud.CloudHelper;
import com.elsaria.plat.events.DeviceNameChangeEvent;
import com.elsaria.plat.io.cloud.Reponses;
import com.elsaria.plat.pojos.device.DeviceConfigurationFunctions;
import com.elsaria.plat.pojos.device.IDevice;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.activity3.AppActivity;
import com.valmebex.roki.ui.activity3.device.base.other.FuncCodeKey;
import com.valmebex.roki.ui.alarm.AlarmScene;
import com.valmebex.roki.ui.alarm.DeviceAlarmPresenter;

import java.util.List;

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
    protected String mUserId, mDc, mDt;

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
        mUserId = Plat.accountService.getCurrentUserId();
        if (mDevice != null) {
            mDc = mDevice.getDc();
            mDt = mDevice.getDt();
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
                            onFail();
                        }
                    }
                });
    }

    /** The device's configuration arrived, or null when the page has no device. */
    public abstract void onLoadData(Reponses.DeviceResponse response);

    /** The device's configuration could not be fetched. */
    public abstract void onFail();

    /** isConnected is true when the "disconnected" label should show (callers pass !isConnected()). */
    protected void setConnectedState(boolean isConnected) {
        View v = findViewById(R.id.tv_device_connected);
        if (v != null) {
            v.setVisibility(isConnected ? View.VISIBLE : View.GONE);
        }
    }

    /** Shows the device's picture from the configuration as the list's head, scrolling with it. */
    protected void setScollBgImg(BaseQuickAdapter<?, ?> adapter, String url) {
        if (adapter == null || url == null || url.isEmpty()) {
            return;
        }
        ImageView iv = new ImageView(this);
        iv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        iv.setAdjustViewBounds(true);
        Glide.with(this).load(url).into(iv);
        adapter.setHeaderView(iv, 0, LinearLayout.VERTICAL);
    }

    /** Shows the device's picture from the configuration in the page's device image. */
    protected void setDeviceBgImg(String url) {
        View iv = findViewById(R.id.iv_device_img);
        if (iv instanceof ImageView && url != null && !url.isEmpty()) {
            Glide.with(this).load(url).into((ImageView) iv);
        }
    }

    /** Hides the power button, for devices that are not switched off from this page. */
    protected void hideCloseSw() {
        View v = findViewById(R.id.iv_switch);
        if (v != null) {
            v.setVisibility(View.GONE);
        }
    }

    /** Whether the device offers multi-step cooking among the given functions. */
    protected boolean checkIsSupportMultiStep(List<DeviceConfigurationFunctions> functions) {
        if (functions != null) {
            for (DeviceConfigurationFunctions f : functions) {
                if (FuncCodeKey.MULTISTEPMODE.equals(f.functionCode)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Subscribe
    public void onEvent(DeviceNameChangeEvent event) {
        if (mDevice != null && event.device != null && mDevice.getID().equals(event.device.getID())) {
            View title = findViewById(R.id.tv_title);
            if (title instanceof TextView) {
                ((TextView) title).setText(event.device.getName());
            }
        }
    }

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

    /** Closes the page's dialogs, e.g. when the child lock comes on; subclasses add theirs. */
    public void hideDialog() {
    }
}
