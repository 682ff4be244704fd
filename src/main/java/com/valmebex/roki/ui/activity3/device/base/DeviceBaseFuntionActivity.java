/*
 * Base class for device function screens. It reads the guid and optional function configuration
 * from the intent's "bundle" extra, loads the device asynchronously, and only then runs the
 * subclass's dealData on the main thread. With no guid, dealData runs at once and mDevice stays
 * null. If the load fails, the page shows a toast and finishes. A FamilyRemoveEvent sends the user
 * to MainActivity.
 */
package com.valmebex.roki.ui.activity3.device.base;

import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.common.eventbus.Subscribe;
import com.hjq.toast.ToastUtils;
import com.elsaria.Callback;
import com.elsaria.plat.Plat;
import com.elsaria.plat.io.cloud.CloudHelper;
import com.elsaria.plat.io.cloud.Reponses;
import com.elsaria.plat.pojos.device.DeviceConfigurationFunctions;
import com.elsaria.plat.pojos.device.IDevice;
import com.valmebex.common.events.FamilyRemoveEvent;
import com.valmebex.roki.R;
import com.valmebex.roki.jetpack.ext.MyHelpKt;
import com.valmebex.roki.ui.activity3.AppActivity;
import com.valmebex.roki.ui.alarm.AlarmScene;
import com.valmebex.roki.ui.alarm.DeviceAlarmPresenter;
import com.valmebex.roki.ui.form.MainActivity;

public abstract class DeviceBaseFuntionActivity extends AppActivity {

    private static final String TAG = "DeviceBaseFuntionActivi";

    public static final String FUNCTION = "function";
    public static final String BUNDLE = "bundle";
    /**
     * Null until ensureDevice succeeds, and null for good on pages opened without a guid.
     */
    public IDevice mDevice;
    protected boolean loadSuccess = false;
    protected String mGuid;
    protected DeviceConfigurationFunctions deviceConfigurationFunction;
    protected Bundle bundle;
    protected String needDescalingParams;

    public IDevice getBoundDevice() {
        return mDevice;
    }

    @Override
    protected void initLayout() {
        super.initLayout();
    }

    @Override
    protected void initData() {

        bundle = getIntent().getBundleExtra(BUNDLE);
        if (findViewById(R.id.iv_back) != null) {
            setOnClickListener(R.id.iv_back);
        }
        if (bundle != null) {
            mGuid = bundle.getString("guid");
            if (bundle.getSerializable(FUNCTION) != null) {
                deviceConfigurationFunction = (DeviceConfigurationFunctions) bundle.getSerializable(FUNCTION);
            }
            needDescalingParams = bundle.getString("descaling",null);
        }

        if (TextUtils.isEmpty(mGuid)) {//空厨电不需要拉取
            onDeviceReady();
            return;
        }

        // 异步触发设备拉取
        Plat.deviceService.ensureDevice(mGuid, new Callback<IDevice>() {
            @Override
            public void onSuccess(IDevice device) {
                // The callback may arrive off the main thread, so dispatchDeviceReady moves
                // subclass setup onto it.
                mDevice = device;
                dispatchDeviceReady();
            }

            @Override
            public void onFailure(Throwable t) {
                // 加载失败时在主线程提示并关闭页面，避免后台线程操作 UI
                runOnUiThread(() -> finishIfDeviceMissing());
            }
        });
    }


    /**
     * 异步拉取完成后，确保在主线程触发页面初始化。
     */
    private void dispatchDeviceReady() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            onDeviceReady();
        } else {
            runOnUiThread(this::onDeviceReady);
        }
    }

    /**
     * 在设备已加载且处于主线程的回调中执行必要的初始化逻辑。
     */
    private void onDeviceReady() {
        // loadSuccess is still false while dealData runs; it becomes true just before
        // onDeviceLoadSuccess and the alarm presenter call.
        dealData();
        loadSuccess = true;
        onDeviceLoadSuccess();
        DeviceAlarmPresenter.get().onOpenDeviceDetail(mDevice);
    }

    /**
     * 拉取未成功时统一提示并关闭页面，避免子类继续访问空对象。
     */
    protected boolean finishIfDeviceMissing() {
        // Returns true after the toast and finish() when no device is loaded, so callers can stop
        // early.
        if (mDevice != null) {
            return false;
        }
        ToastUtils.show("设备信息加载失败，请返回重试");
        finish();
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs before the asynchronous load finishes, when mDevice is still null.
        DeviceAlarmPresenter.get().showCurrent(mDevice, AlarmScene.CONTROL_PAGE, null);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            onBackPressed();
        }
    }

    protected void setTitle(String title) {
        // Does nothing when the layout lacks tv_title or it is not a TextView.
        if (findViewById(R.id.tv_title) == null) return;
        if (findViewById(R.id.tv_title) instanceof TextView)
            ((TextView) findViewById(R.id.tv_title)).setText(title);
    }

    /**
     * 数据处理
     */
    protected abstract void dealData();

    /**
     * 设备拉取完成回调，供子类在已拿到 {@link #mDevice} 时安全初始化扩展逻辑。
     */
    protected void onDeviceLoadSuccess() {
        // 默认无额外处理。
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * mDevice must already be loaded, since its dc is read without a null check. For dc RZKY or
     * RZZK, cookbookFnc14 is reported as EXPFunction, and the cloud response is ignored.
     */
    public void sendMul(String featureCode) {
        if ((mDevice.getDc().equals("RZKY")
                || mDevice.getDc().equals("RZZK"))
                && featureCode.equals("cookbookFnc14")) {
            featureCode = "EXPFunction";
        }
        CloudHelper.getReportCode(Plat.accountService.getCurrentUserId(), mGuid,
                featureCode, mDevice.getDc(), new Callback<Reponses.GetReportResponse>() {
                    @Override
                    public void onSuccess(Reponses.GetReportResponse getReportResponse) {

                    }

                    @Override
                    public void onFailure(Throwable t) {
                    }
                });
    }

    @Subscribe
    public void onEvent(FamilyRemoveEvent event) {
        // This page is not finished here; the broadcast goes out before MainActivity starts.
        MyHelpKt.sendHomeDeviceBroadcast(getContext());
        startActivity(MainActivity.class);
    }

}
