/*
 * Provisions a WiFi appliance by running two paths at once: a device finder started with the
 * stored SSID and password, and, when the intent carries "deviceDt", a Bluetooth LE scan that
 * connects to a matching device and writes the same credentials as JSON to characteristic fed7. A
 * finder success or a DeviceFindEvent both lead to addKettle, which binds the device to the
 * current user and family and posts completion events. Meanwhile a percentage is advanced by three
 * chained Timers whose handlers hand off from one stage to the next. A 180-second countdown on
 * TaskService ends in connectFail, which opens WifiConnectFailActivity. A RESULT_OK from that
 * screen reruns initData.
 */
package com.valmebex.roki.ui.activity3.device.wifiwork;

import android.animation.ObjectAnimator;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.heaton.blelibrary.ble.utils.UuidUtils;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleMtuChangedCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.google.common.base.Strings;
import com.google.common.eventbus.Subscribe;
import com.hjq.toast.ToastUtils;
import com.elsaria.Callback;
import com.elsaria.VoidCallback;
import com.elsaria.plat.Plat;
import com.elsaria.plat.events.DeviceFindEvent;
import com.elsaria.plat.io.device.IDeviceFinder;
import com.elsaria.plat.pojos.device.DeviceInfo;
import com.elsaria.plat.pojos.dictionary.DeviceType;
import com.elsaria.plat.services.DeviceTypeManager;
import com.elsaria.services.TaskService;
import com.elsaria.utils.EventUtils;
import com.elsaria.utils.JsonUtils;
import com.elsaria.utils.api.PreferenceUtils;
import com.valmebex.common.events.DeviceEasylinkCompletedEvent;
import com.valmebex.common.events.DeviceWifiConnectEvent;
import com.valmebex.roki.R;
import com.valmebex.roki.jetpack.ui.family.FamilyHelp;
import com.valmebex.roki.ui.activity3.AppActivity;
import com.valmebex.roki.utils.BlueContentLogUtil;
import com.valmebex.roki.utils.BluetoothHelp;
import com.valmebex.roki.utils.ErrorUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class BlueAndEasyConnectActivity extends AppActivity {

    private TextView tv_title;
    private ImageView iv_back;
    private ImageView img_load;
    //加载进度条数值
    private TextView tv_percent;
    private Timer mTimer;
    private TimerTask mTimerTask;
    private static final String TAG = "BlueAndEasyConnectActivity";
    /**
     * The middle stage passes this as arg2, and the last stage adds it on each tick.
     */
    private final int randomNumber = 1;  //中间阶段进度步进
    /**
     * Milliseconds; used as both the device finder timeout and the BLE scan timeout, matching the
     * 180 seconds given to startCountdown.
     */
    private final int timeout = 180000;   //超时
    /**
     * Last-stage timer, created by mHandlerCenter and stopped by mHandlerAfter once 100 is shown.
     */
    private Timer mTimerAfter;
    private TimerTask mTimerTaskAfter;
    private Timer mTimerCenter;    //中间阶段
    private TimerTask mTimerTaskCenter;


    /**
     * Seconds left; the countdown task reads and decrements it once per second on a TaskService
     * thread.
     */
    protected int mRemainTime;
    /**
     * Non-null while a countdown runs; startCountdown returns early when it is set, so only
     * stopCountdown lets a rerun of initData start a new one.
     */
    protected ScheduledFuture<?> mFuture;
    /**
     * Assigned by easyconnect during initData; onStop calls stop on it.
     */
    private IDeviceFinder mFinder;

    private TextView tv_connect_tip;
    /**
     * Request code for the failure screen; onActivityResult does not check it and reacts to any
     * RESULT_OK.
     */
    private static final int FAILCODE = 999;
    /**
     * Name prefix a BLE device must contain; initData replaces it with this prefix plus the
     * "deviceDt" extra.
     */
    private String deviceDt = "VALMEBEX_";
    /**
     * Filled in onConnectSuccess from the connected GATT and searched by onSend for the fed7
     * characteristic.
     */
    private final List<BluetoothGattService> gattServices = new ArrayList();

    /**
     * Set when the user leaves through back, so a later finder failure does not open the failure
     * screen.
     */
    private boolean activeFinish = false;

    @Override
    protected void initView() {
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        img_load = findViewById(R.id.img_load);
        tv_percent = findViewById(R.id.tv_percent);
        tv_connect_tip = findViewById(R.id.tv_connect_tip);
        tv_title.setText("连接WiFi");
        // Spins the loading image one full turn per second until the activity goes away.
        ObjectAnimator animator = ObjectAnimator.ofFloat(img_load, "rotation", 0f, -360f);
        animator.setDuration(1000);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.setRepeatMode(ObjectAnimator.RESTART);
        animator.start();
        BlueAndEasyConnectActivity.this.iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marked before finishing so easyconnect's onFailure skips connectFail.
                activeFinish = true;
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        activeFinish = true;
        finish();
    }

    @Override
    protected void initData() {
        // Progress, finder and countdown start at once; the BLE scan starts only when the extra is
        // present, 2 seconds later, and not if the activity is already finishing.
        setPercent();
        easyconnect();


        startCountdown(180);
        String deviceDtNew = getIntent().getStringExtra("deviceDt");
        if (deviceDtNew != null) {
            deviceDt = ("VALMEBEX_" + deviceDtNew);
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (!isFinishing()) scanDevice();
                }
            }, 2000);//延迟两秒
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both buttons on the failure screen return RESULT_OK, so either restarts the whole flow;
        // connectFail has already cancelled the timers and cleared mFuture, so setPercent and
        // startCountdown start fresh.
        if (resultCode == RESULT_OK) {
            initData();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Also runs when WifiConnectFailActivity covers this one, so the finder, countdown and
        // every progress Timer and TimerTask stop there too.
        mFinder.stop();
        stopCountdown();
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (mTimerCenter != null) {
            mTimerCenter.cancel();
        }
        if (mTimerAfter != null) {
            mTimerAfter.cancel();
        }
        if (null != mTimerTask) {
            mTimerTask.cancel();
        }
        if (null != mTimerTaskCenter) {
            mTimerTaskCenter.cancel();
        }
        if (null != mTimerTaskAfter) {
            mTimerTaskAfter.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // BLE scan and connection are released only here, not in onStop.
        BleManager.getInstance().cancelScan();
        BleManager.getInstance().disconnectAllDevice();
    }

    /**
     * First tick after 500 ms, then every 1000 ms. With 180 seconds, tick k sees 181 minus k, so
     * the tick at about 180.5 s sees 0, stops itself and posts connectFail to the UI thread.
     */
    protected void startCountdown(int seconds) {
        if (null != mFuture) {
            return;
        }
        mRemainTime = seconds;
        mFuture = TaskService.getInstance().scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                if (mRemainTime <= 0) {
                    stopCountdown();
                    getActivity().runOnUiThread(
                            new Runnable() {
                                @Override
                                public void run() {
                                    connectFail();
                                }
                            });
                }
                mRemainTime--;
            }
        }, 500, 1000, TimeUnit.MILLISECONDS);
    }

    protected void stopCountdown() {
        if (null != mFuture) {
            // Passing true may interrupt a tick in progress; clearing the field lets
            // startCountdown run again.
            mFuture.cancel(true);
            mFuture = null;
        }
    }

    //连接失败
    private void connectFail() {
        // Reached from the countdown and from a finder failure; it stops the countdown and all
        // progress timers before showing the failure screen for a result.
        stopCountdown();
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (mTimerCenter != null) {
            mTimerCenter.cancel();
        }
        if (mTimerAfter != null) {
            mTimerAfter.cancel();
        }
        if (null != mTimerTask) {
            mTimerTask.cancel();
        }
        if (null != mTimerTaskCenter) {
            mTimerTaskCenter.cancel();
        }
        if (null != mTimerTaskAfter) {
            mTimerTaskAfter.cancel();
        }

        startActivityForResult(new Intent(this, WifiConnectFailActivity.class), FAILCODE);

    }


    //进度条随着时间走
    private void setPercent() {
        // Created on the UI thread from initData, so handleMessage runs there while the Timer
        // posts from its own thread. The first stage sends 1, 2, … every 500 ms; at 10 (about 4.5
        // s) it cancels itself and starts the middle stage.
        Handler mHandler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                tv_percent.setText(msg.arg1 + "%");
                if (msg.arg1 >= 10) {
                    //中间阶段
                    if (mTimer != null) {
                        mTimer.cancel();
                    }
                    mTimer = null;
                    mTimerTask = null;
                    mTimerCenter = new Timer();
                    mTimerTaskCenter = new TimerTask() {
                        // Seeded from the message, so the middle stage continues from 10 and its
                        // first message shows 11.
                        int result = msg.arg1;

                        @Override
                        public void run() {
                            result += 1;
                            Message message = mHandlerCenter.obtainMessage();
                            message.arg1 = result;
                            // arg2 carries the step that the last stage will add per tick.
                            message.arg2 = randomNumber;
                            mHandlerCenter.sendMessage(message);

                        }

                    };
                    //每135毫秒更新一次
                    mTimerCenter.schedule(mTimerTaskCenter, 0, 135);
                }

            }
        };
        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            int result = 0;
            @Override
            public void run() {
                result += 1;
                Message message = mHandler.obtainMessage();
                message.arg1 = result;
                mHandler.sendMessage(message);

            }

        };

        // No initial delay, so 1% appears immediately.
        mTimer.schedule(mTimerTask, 0,500);

    }

    //进度条随着时间走
    Handler mHandlerAfter = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            tv_percent.setText(msg.arg1 + "%");
            if (msg.arg1 >= 100) {
                if (mTimerAfter != null) {
                    mTimerAfter.cancel();
                }
                if (null != mTimerTaskAfter) {
                    mTimerTaskAfter.cancel();
                }

                mTimerAfter = null;
                mTimerTaskAfter = null;

            }
        }
    };

    //中间阶段每135毫秒进度加一，超过88后转入最后阶段
    //进度条随着时间走
    Handler mHandlerCenter = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                tv_percent.setText(msg.arg1 + "%");
                int randomNumber = msg.arg2;
                if (msg.arg1 > 88 && msg.arg1 < 100) {

                    //中间阶段
                    if (mTimerCenter != null) {
                        mTimerCenter.cancel();
                    }
                    if (null != mTimerTaskCenter) {
                        mTimerTaskCenter.cancel();
                    }

                    mTimerCenter = null;
                    mTimerTaskCenter = null;
                    if (mTimerAfter != null) {
                        mTimerAfter.cancel();
                    }
                    mTimerAfter = new Timer();
                    mTimerTaskAfter = new TimerTask() {
                        // Seeded with the triggering value. For 89, the first tick runs at once
                        // and shows 90, then 1 more every 18 s, so 100 is reached after about
                        // another 180 s.
                        int result = msg.arg1;

                        @Override
                        public void run() {
                            result += randomNumber;
                            Message message = mHandlerAfter.obtainMessage();
                            message.arg1 = result;
                            mHandlerAfter.sendMessage(message);

                        }

                    };
                    mTimerAfter.schedule(mTimerTaskAfter, 0, 18000);   //每十八秒进度走一下
                }
            } catch (Exception e) {
                // Any exception while updating is swallowed, so the progress stage simply stops
                // advancing.
                e.getMessage();
            }
        }
    };

    //连接工具
    private void easyconnect() {
        // The SSID is read from key "Ssid" and the password from a key equal to that SSID; both
        // fall back to empty strings and are passed to the finder unchanged.
        mFinder = Plat.dcMqtt.getDeviceFinder();
        String ssid = PreferenceUtils.getString("Ssid", "");
        String pwd = PreferenceUtils.getString(ssid, "");

        // Success goes to addKettle. Failure opens the failure screen unless the user already
        // left.
        mFinder.start(ssid, pwd, timeout, new Callback<DeviceInfo>() {

            @Override
            public void onSuccess(final DeviceInfo devInfo) {
                addKettle(devInfo);
            }

            @Override
            public void onFailure(Throwable t) {
                if (!activeFinish) {
                    connectFail();
                }

            }

        });
    }

    //扫描设备蓝牙
    private void scanDevice() {
        try {
            // The scan runs for up to timeout milliseconds unless a matching device cancels it
            // first.
            BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
                    .setAutoConnect(false) // 连接时的autoConnect参数，可选，默认false
                    .setScanTimeOut(timeout)              // 扫描超时时间，可选，默认10秒
                    .build();
            BleManager.getInstance().initScanRule(scanRuleConfig);

            BleManager.getInstance().scan(new BleScanCallback() {
                @Override
                public void onScanStarted(boolean success) {

                }

                @Override
                public void onScanning(BleDevice bleDevice) {


                }

                @Override
                public void onScanFinished(List<BleDevice> scanResultList) {

                }

                @Override
                public void onLeScan(BleDevice bleDevice) {
                    // Devices that advertise no name are skipped.
                    if (bleDevice.getName() != null) {
                        //名称含deviceDt且含_1的蓝牙设备作为配网的蓝牙设备
                        if (bleDevice.getName().contains(deviceDt) && bleDevice.getName().contains("_1")) {
                            //信号强度大于-80才连接
                            if (bleDevice.getRssi() > -80) {
                                // The scan is cancelled before the connect request.
                                BleManager.getInstance().cancelScan();
                                blueConnect(bleDevice);
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each GATT event is logged through BlueContentLogUtil with its own status and code pair. On
     * success it waits 200 ms, asks for an MTU of 200, and sends credentials only from
     * onMtuChanged, after a further 500 ms; an MTU failure sends nothing.
     */
    private void blueConnect(BleDevice bleDevice) {
        if (bleDevice != null) {
            try {
                BleManager.getInstance().connect(bleDevice, new BleGattCallback() {
                    @Override
                    public void onStartConnect() {

                        BlueContentLogUtil.getInstance().postLog(BlueContentLogUtil.getBleDeviceName(bleDevice), BluetoothHelp.getDeviceGuid(bleDevice),
                                -1, -1, -1,
                                4, "");
                    }

                    @Override
                    public void onConnectFail(BleDevice bleDevice, BleException exception) {
                        BlueContentLogUtil.getInstance().postLog(BlueContentLogUtil.getBleDeviceName(bleDevice), BluetoothHelp.getDeviceGuid(bleDevice),
                                1, -1, -1,
                                51, exception.toString());
                    }

                    @Override
                    public void onConnectSuccess(BleDevice bleDevice1, BluetoothGatt gatt, int status) {
                        BlueContentLogUtil.getInstance().postLog(BlueContentLogUtil.getBleDeviceName(bleDevice1), BluetoothHelp.getDeviceGuid(bleDevice1),
                                0, -1, -1,
                                5, "");
                        try {
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        BleManager.getInstance().setMtu(bleDevice1, 200,new BleMtuChangedCallback() {
                            @Override
                            public void onSetMTUFailure(BleException exception) {
                            }

                            @Override
                            public void onMtuChanged(int mtu) {
                                try {
                                    Thread.sleep(500);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                Log.d(TAG,"设置MTU成功，并获得当前设备传输支持的MTU值");
                                onSend(bleDevice1);
                            }
                        });
                        // The service list is copied right after setMtu is called, so onSend,
                        // triggered later from onMtuChanged, can search it.
                        BluetoothGatt gattCon = BleManager.getInstance().getBluetoothGatt(bleDevice1);
                        if (gattServices != null && gattCon != null) {
                            gattServices.clear();
                            gattServices.addAll(gattCon.getServices());
                        }
                    }

                    @Override
                    public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {

                        BlueContentLogUtil.getInstance().postLog(BlueContentLogUtil.getBleDeviceName(device), BluetoothHelp.getDeviceGuid(device),
                                1, -1, -1,
                                25, "");
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Scans every cached service for the 16-bit UUID fed7 expanded to 128 bits; when several
     * match, the last one wins. If none matches, nothing is written.
     */
    public void onSend(BleDevice bleDevice) {
        BluetoothGattCharacteristic mCharacteristic = null;
        for (int i = 0; i < gattServices.size(); i++) {
            if (gattServices.get(i).getCharacteristic(UUID.fromString(UuidUtils.uuid16To128("fed7"))) != null) {
                mCharacteristic = gattServices.get(i).getCharacteristic(UUID.fromString(UuidUtils.uuid16To128("fed7")));
            }
        }
        if (mCharacteristic != null) {
            byte[] value;
            Map<String, Object> o = new HashMap<String, Object>();
            o.put("userid", Plat.accountService.getCurrentUserId());
            o.put("apptype", "RKDRD");//手机类型
            // Drops the first five characters of Plat.appGuid; a shorter string makes substring
            // throw.
            String appid = Plat.appGuid.substring(5);
            o.put("appid", appid);
            String ssid = PreferenceUtils.getString("Ssid", "");
            String pwd = PreferenceUtils.getString(ssid, "");
            o.put("ssid", ssid);
            o.put("pwd", pwd);
            String msgStr = JsonUtils.pojo2Json(o);
            value = msgStr.getBytes();
            // Splitting is disabled, so the whole JSON goes in one write that depends on the
            // larger MTU. Both write callbacks are empty, so the write result is not acted on.
            BleManager.getInstance().write(
                    bleDevice,
                    mCharacteristic.getService().getUuid().toString(),
                    mCharacteristic.getUuid().toString(),
                    value,
                    false,
                    new BleWriteCallback() {
                        @Override
                        public void onWriteSuccess(int current, int total, byte[] justWrite) {
                            // 发送数据到设备成功（分包发送的情况下，可以通过方法中返回的参数可以查看发送进度）
                        }

                        @Override
                        public void onWriteFailure(BleException exception) {
                            // 发送数据到设备失败

                        }
                    });
        }

    }

    @Subscribe
    public void onEvent(DeviceFindEvent event) {
        addKettle(event.deviceInfo);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_blue_and_easy_connect;
    }

    /**
     * info aliases devInfo, so ownerId and any name filled from DeviceTypeManager land on the
     * object passed to addWithBind. If that step throws, binding still proceeds with whatever was
     * set.
     */
    private void addKettle(final DeviceInfo devInfo) {
        try {
            DeviceInfo info = devInfo;
            info.ownerId = (Plat.accountService.getCurrentUserId());
            if (Strings.isNullOrEmpty(info.name)) {
                DeviceType deviceType = DeviceTypeManager.getInstance().getDeviceType(info.guid);
                if (deviceType != null) {
                    info.name = deviceType.getName();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // On success, DeviceWifiConnectEvent is posted before DeviceEasylinkCompletedEvent. On
        // failure, ErrorUtils shows the error.
        Plat.deviceService.addWithBind(devInfo.guid, devInfo.name, true, FamilyHelp.getFamilyId(), new VoidCallback() {
            @Override
            public void onSuccess() {
                ToastUtils.show(R.string.add_device_failure);
                EventUtils.postEvent(new DeviceWifiConnectEvent());
                EventUtils.postEvent(new DeviceEasylinkCompletedEvent(devInfo));
            }

            @Override
            public void onFailure(Throwable t) {
                ErrorUtils.INSTANCE.showError(t);
            }
        });
    }
}
