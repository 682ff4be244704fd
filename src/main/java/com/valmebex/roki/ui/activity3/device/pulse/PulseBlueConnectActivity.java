/*
 * Drives pairing of a pulse BLE device. It reads either a scanned device or a device type from the
 * intent, saves the target MAC and type in the BLE_CONFIG preferences, registers a callback on the
 * PulseBLEManager singleton, then scans (or first disconnects a live connection). A connect
 * success or a BleDeviceOnLineEvent leads to one server bind through DeviceApi, with isAddDev
 * making sure only the first of them sends it. A successful bind reports the firmware version and
 * opens the rename page, while scan, connect or bind failures finish the page and post
 * BleDeviceConnectFailEvent. onDestroy detaches the callback and clears the adding flag.
 */
package com.valmebex.roki.ui.activity3.device.pulse;

import android.animation.ObjectAnimator;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.clj.fastble.data.BleDevice;
import com.google.common.eventbus.Subscribe;
import com.elsaria.plat.events.BleDeviceOnLineEvent;
import com.elsaria.plat.pojos.device.DeviceInfo;
import com.elsaria.utils.EventUtils;
import com.elsaria.utils.LogUtils;
import com.valmebex.common.events.BleDeviceConnectFailEvent;
import com.valmebex.roki.R;
import com.valmebex.roki.jetpack.base.BaseActivity;
import com.valmebex.roki.jetpack.ui.family.FamilyHelp;
import com.valmebex.roki.net.OnRequestListener;
import com.valmebex.roki.net.request.api.DeviceApi;
import com.valmebex.roki.net.request.param.BindBleDeviceParam;
import com.valmebex.roki.ui.activity3.BlueChangeDevNameActivity;
import com.valmebex.roki.ui.activity3.device.base.viewmodel.DeviceUpgradeManage;
import com.valmebex.roki.utils.blue.PulseBLEManager;

import java.util.ArrayList;

public class PulseBlueConnectActivity extends BaseActivity implements OnRequestListener {
    LottieAnimationView la_view;
    TextView connect_prompt_1;
    TextView connect_prompt_2;
    ViewGroup ll_blue_connect;
    ViewGroup ll_link_done;
    TextView tv_blue_connect;
    ImageView img_blue_connect;

    String dt = "";
    BleDevice bleDevice;//蓝牙设备
    DeviceInfo devInfo;
    String targetMac = "";

    private static final long SCAN_TIMEOUT = 15000;

    private ObjectAnimator rotationAnimator;

    /**
     * Set once a bind request has been sent, from either onConnectSuccess or the online event. It
     * blocks a second bind and changes how later failures are handled.
     */
    private boolean isAddDev = false;
    private DeviceApi deviceApi;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pulse_blue_connect;
    }

    @Override
    public void initData() {
        setTitleText("连接设备","");
        deviceApi =  new DeviceApi(this);
        la_view = findViewById(R.id.la_view);
        connect_prompt_1 = findViewById(R.id.connect_prompt_1);
        connect_prompt_2 = findViewById(R.id.connect_prompt_2);
        ll_blue_connect = findViewById(R.id.ll_blue_connect);
        ll_link_done = findViewById(R.id.ll_link_done);
        img_blue_connect = findViewById(R.id.img_blue_connect);

        la_view.setAnimation("circle_light.json");
        la_view.playAnimation();

        // The extras carry either a scanned BleDevice under BleRssiDevice or, when that is absent,
        // a device type and default name used to prebuild devInfo.
        Bundle bundle = getIntent().getExtras();
        bleDevice = bundle.getParcelable("BleRssiDevice");
        if (bleDevice == null) {
            dt = bundle.getString("dt");
            devInfo = new DeviceInfo();
            devInfo.dt = dt;
            devInfo.name = bundle.getString("default_name");
            devInfo.guid = "";
        }
        // The target MAC and type are written with commit, which saves synchronously. dt is
        // written whenever it is non-null, including its initial value when a scanned device was
        // passed.
        SharedPreferences sharedPreferences = getSharedPreferences("BLE_CONFIG", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if (bleDevice != null) {
            editor.putString("target_mac", bleDevice.getDevice().getAddress());
            targetMac = bleDevice.getDevice().getAddress();
            connect_prompt_1.setText("请将手机尽量靠近设备");
            connect_prompt_2.setText("正在努力连接中，请勿离开此页面");
        }
        if (dt != null) {
            editor.putString("target_dt", dt);
        }
        editor.commit();

        // The manager singleton is created lazily here. setPulseAdding(true) is undone in
        // onDestroy.
        if (PulseBLEManager.getInstance() == null) {
            PulseBLEManager.init(getApplicationContext());
        }
        PulseBLEManager.getInstance().setPulseAdding(true);
        PulseBLEManager.getInstance().setServiceCallback(new PulseBLEManager.BLEServiceCallback() {

            @Override
            public void onDeviceFound(BluetoothDevice device, String guid) {
                updateStatus("状态：发现目标设备 " + device.getName() + "（" + device.getAddress() + "）");
                connect_prompt_1.setText("请将手机尽量靠近设备");
                connect_prompt_2.setText("正在努力连接中，请勿离开此页面");
                ll_blue_connect.setVisibility(View.VISIBLE);
                startImageAnim(img_blue_connect);
            }

            @Override
            public void onConnectSuccess(BluetoothDevice device, String guid) {
                trackWearableConnectResult(true, null);
                // The done view is shown on every success, but the bind below runs only for the
                // first one.
                ll_link_done.setVisibility(View.VISIBLE);

                if(isAddDev){
                    return;
                }
                isAddDev = true;
                cancelImageAnim();
                devInfo = new DeviceInfo();
                devInfo.guid = guid;
                // The device type is the first five characters of the guid; for example, guid
                // ABCDE0001 gives dt ABCDE. A guid shorter than five characters throws
                // StringIndexOutOfBoundsException.
                devInfo.dt = guid.substring(0, 5);
                BindBleDeviceParam param = new BindBleDeviceParam();
                param.serialNo = devInfo.guid;
                param.deviceType = devInfo.dt;
                param.familyId = FamilyHelp.getFamilyId();
                deviceApi.bindBleDevice(param);

            }

            @Override
            public void onDisconnected(String guid) {
                try {
                    java.util.HashMap<String, String> props = new java.util.HashMap<>();
                    props.put("reason", "add_page_reconnect");
                    props.put("ble_state", "disconnected");
                    if (guid != null) props.put("device_guid", guid);
                    com.valmebex.roki.tls.RokiTrace.INSTANCE.pulseStage("link", "offline", null, guid, "PulseBlueConnectActivity", props);
                    com.valmebex.roki.tls.RokiTrace.INSTANCE.deviceOnlineChange(false, guid, "KA200", "PulseBlueConnectActivity.onDisconnected");
                } catch (Throwable ignored) {}
                // After a drop, the scan restarts for the same targetMac one second later on the
                // main thread. targetMac keeps its initial value when the page was opened without
                // a scanned device.
                new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(() -> {
                    PulseBLEManager.getInstance().startScan(targetMac,"KA200");
                }, 1000);
            }

            @Override
            public void onScanTimeout(ArrayList<String> list) {
                // A timeout always closes the page, but the failure event is posted only if no
                // bind is under way.
                trackWearableConnectResult(false, "scan_timeout");
                finish();
                updateStatus("onScanTimeout");
                if(isAddDev){
                    return;
                }
                EventUtils.postEvent(new BleDeviceConnectFailEvent());
            }

            @Override
            public void onConnectFailed(String error) {
                trackWearableConnectResult(false, error);
                // Once a bind has started, a connection failure leaves the page open, so the bind
                // result decides the outcome.
                if(isAddDev){
                    return;
                }
                finish();
                updateStatus("onConnectFailed");
                EventUtils.postEvent(new BleDeviceConnectFailEvent());
            }

            @Override
            public void onDataReceived(String guid, byte[] data) {
                String message = new String(data);

            }

            @Override
            public void onDataSent(boolean success) {

            }
        });
        try {
            java.util.HashMap<String, String> startProps = new java.util.HashMap<>();
            startProps.put("device_type", "KA200");
            com.valmebex.roki.tls.RokiTrace.INSTANCE.track("action", "wearable_connect_start", "info",
                    null, "PulseBlueConnectActivity", startProps);
        } catch (Throwable ignored) {}
        // With a live connection, the manager is only disconnected here; a new scan follows only
        // when onDisconnected fires, after its one-second delay.
        if (PulseBLEManager.getInstance().isConnected()) {
            PulseBLEManager.getInstance().disconnect();
        } else {
            PulseBLEManager.getInstance().startScan(targetMac,"KA200");
        }
    }

    /**
     * Reports the connect outcome to the trace singleton at info or error level. Error text is cut
     * to 256 characters, so a 300-character message keeps its first 256. Any Throwable from
     * tracing is swallowed so that it cannot break the connect flow.
     */
    private void trackWearableConnectResult(boolean success, String errorMessage) {
        try {
            java.util.HashMap<String, String> props = new java.util.HashMap<>();
            props.put("success", success ? "true" : "false");
            props.put("device_type", "KA200");
            if (errorMessage != null && !errorMessage.isEmpty()) {
                String msg = errorMessage;
                if (msg.length() > 256) msg = msg.substring(0, 256);
                props.put("err_msg", msg);
            }
            com.valmebex.roki.tls.RokiTrace.INSTANCE.track("action", "wearable_connect_result",
                    success ? "info" : "error", null, "PulseBlueConnectActivity", props);
        } catch (Throwable ignored) {}
    }

    private void updateStatus(String status) {
        LogUtils.i("updateStatus", "状态：" + status);
    }
    /**
     * Each call makes a new animator and stores it, so cancelImageAnim stops only the most recent
     * one. Each cycle is one counterclockwise turn.
     */
    private void startImageAnim(ImageView img_blue_connect) {
        rotationAnimator = ObjectAnimator.ofFloat(img_blue_connect, "rotation", 0f, -360f);
        rotationAnimator.setDuration(1000);  // 持续時間：1000 毫秒
        rotationAnimator.setInterpolator(new LinearInterpolator());  // 插值器：線性插值器
        rotationAnimator.setRepeatCount(ObjectAnimator.INFINITE);  // 重複次數：無限次
        rotationAnimator.setRepeatMode(ObjectAnimator.RESTART);  // 重複模式：重新開始
        rotationAnimator.start();
    }
    private void cancelImageAnim() {
        if (rotationAnimator != null) {
            rotationAnimator.cancel();
        }
    }
    @Override
    protected void onDestroy() {
        // Detaching the callback stops manager events from reaching this finished activity's
        // views, and clearing the adding flag pairs with the set in initData.
        super.onDestroy();

        if (PulseBLEManager.getInstance() != null) {
            PulseBLEManager.getInstance().setServiceCallback(null);
            PulseBLEManager.getInstance().setPulseAdding(false);
        }
    }

    @Subscribe
    public void onEvent(BleDeviceOnLineEvent event ) {
        ll_link_done.setVisibility(View.VISIBLE);
        if(isAddDev){
            return;
        }
        isAddDev = true;
        connect_prompt_1.setText("请将手机尽量靠近设备");
        connect_prompt_2.setText("正在努力连接中，请勿离开此页面");
        ll_blue_connect.setVisibility(View.VISIBLE);
        startImageAnim(img_blue_connect);

        // Blocks the calling thread for 500 ms between starting and cancelling the rotation.
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        cancelImageAnim();

        devInfo = new DeviceInfo();
        devInfo.guid = event.guid;
        devInfo.dt = event.guid.substring(0, 5);
        BindBleDeviceParam param = new BindBleDeviceParam();
        param.serialNo = devInfo.guid;
        param.deviceType = devInfo.dt;
        param.familyId = FamilyHelp.getFamilyId();
        deviceApi.bindBleDevice(param);
    }

    @Override
    public void onFailure(int i, int i1, String s, Object o) {
        finish();
        LogUtils.i("updateStatus", "状态：addFailed");
        EventUtils.postEvent(new BleDeviceConnectFailEvent());
    }

    @Override
    public void onSaveCache(int i, int i1, Object o) {

    }

    @Override
    public void onSuccess(int i, int i1, Object o) {
        // After the bind, the connected guid's firmware version is sent with an empty callback,
        // then the rename page opens with devInfo's guid, dt and name. devInfo was rebuilt from
        // the guid, so the name extra from the intent is not carried over.
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        DeviceUpgradeManage.newInstance().deviceVersionInforUpdate(
                PulseBLEManager.getInstance().getConnectGuid(),
                PulseBLEManager.getInstance().getDeviceVersion(),
                response -> { });

        Intent intent = new Intent();
        intent.setClass(mActivity, BlueChangeDevNameActivity.class);
        intent.putExtra("guid", devInfo.guid);
        intent.putExtra("dt", devInfo.dt);
        intent.putExtra("default_name", devInfo.name);
        mActivity.startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // super runs first, then any live connection is disconnected and the manager reset, so
        // backing out drops the current connection.
        super.onBackPressed();
        if (PulseBLEManager.getInstance() != null && PulseBLEManager.getInstance().isConnected()) {
            PulseBLEManager.getInstance().disconnectAndReset();
        }
    }
}
