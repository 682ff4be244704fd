package com.valmebex.roki.ui.page.device;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.heaton.blelibrary.ble.utils.UuidUtils;

import com.airbnb.lottie.LottieAnimationView;
import com.blankj.utilcode.util.DeviceUtils;
import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleMtuChangedCallback;
import com.clj.fastble.callback.BleNotifyCallback;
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
import com.elsaria.plat.events.PageBackEvent;
import com.elsaria.plat.pojos.device.DeviceInfo;
import com.elsaria.plat.pojos.dictionary.DeviceType;
import com.elsaria.plat.services.DeviceTypeManager;
import com.elsaria.services.TaskService;
import com.elsaria.ui.UIService;
import com.elsaria.ui.ext.BasePage;
import com.elsaria.utils.EventUtils;
import com.elsaria.utils.JsonUtils;
import com.elsaria.utils.LogUtils;
import com.valmebex.common.events.FamilyRemoveEvent;
import com.valmebex.common.io.cloud.Reponses;
import com.valmebex.common.io.cloud.RokiRestHelper;
import com.valmebex.roki.R;
import com.valmebex.roki.jetpack.ext.MyHelpKt;
import com.valmebex.roki.jetpack.ui.family.FamilyHelp;
import com.valmebex.roki.tls.RokiTrace;
import com.valmebex.roki.ui.activity3.BlueChangeDevNameActivity;
import com.valmebex.roki.ui.activity3.device.base.other.DialogUtils;
import com.valmebex.roki.ui.dialog.type.DialogType_UserUtils;
import com.valmebex.roki.utils.BlueContentLogUtil;
import com.valmebex.roki.utils.BluetoothHelp;
import com.valmebex.roki.utils.DeviceInfoUtils;
import com.valmebex.roki.utils.IncreasingRandomGenerator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceBlueContentPageV2 extends BasePage {

    /**
     * The views below are injected by ButterKnife.bind in onCreateView and stay null before that,
     * which is why setConnectViewState checks the step containers and prompts for null before
     * touching them.
     */
    @BindView(R.id.tv_link_net)
    TextView tv_link_net;
    @BindView(R.id.tv_link_done)
    TextView tv_link_done;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.img_blue_connect)
    ImageView img_blue_connect;
    @BindView(R.id.img_link_net)
    ImageView img_link_net;
    @BindView(R.id.img_link_done)
    ImageView img_link_done;
    @BindView(R.id.tv_blue_connect)
    TextView tv_blue_connect;
    @BindView(R.id.connect_prompt_1)
    TextView connect_prompt_1;
    @BindView(R.id.connect_prompt_2)
    TextView connect_prompt_2;
    @BindView(R.id.ll_link_net)
    ViewGroup ll_link_net;
    @BindView(R.id.ll_blue_connect)
    ViewGroup ll_blue_connect;
    @BindView(R.id.ll_link_done)
    ViewGroup ll_link_done;
    @BindView(R.id.la_view)
    LottieAnimationView la_view;
    private ObjectAnimator rotationAnimator;
    /**
     * Drives the percentage shown on the "connect device" step; created and started lazily on the
     * first entry to state 2 and paused once the step completes.
     */
    private IncreasingRandomGenerator randomGenerator;
    /**
     * Same role for the "device networking" step; created lazily on the first entry to state 3 and
     * paused when the page reaches state 4 or 5.
     */
    private IncreasingRandomGenerator randomGenerator1;
    /**
     * Set true when a DeviceFindEvent arrives; after that noIotLoop stops updating
     * mBleNetworkingState, and reportPollTls sends errCode 0 instead of -1.
     */
    private boolean isReceive33;
    /**
     * Last state returned by the status poll; 2 means bound (see isDeviceStateBind). Both poll
     * loops and onEvent read it to avoid starting a second bind.
     */
    private int mBleNetworkingState;
    /**
     * Used for the quit confirmation dialog in closePage and dismissed after each bind result in
     * addKettle.
     */
    DialogType_UserUtils dialogUtils;
    /**
     * Handle of the repeating countdown task; startCountdown replaces it and stopCountdown cancels
     * and clears it.
     */
    protected ScheduledFuture<?> mFuture;
    /**
     * Seconds left before timeout; decremented once per tick on the TaskService thread, not on the
     * UI thread.
     */
    protected int mRemainTime;
    /**
     * Filled from the connected GATT in onConnectSuccess and searched by onWriteChar, onSend and
     * readBlueMsg for their characteristics; while empty those methods find nothing and send
     * nothing.
     */
    private final List<BluetoothGattService> gattServices = new ArrayList<>();
    /**
     * Either the device passed in the arguments or the first matching scan result; a null value
     * after onCreateView means the page must scan first.
     */
    private BleDevice curBleDevice = null;
    private String mSsid;
    private String mPwd;
    /**
     * Counts bind attempts: it starts at 1 and is incremented on each failure, and a retry runs
     * while it is at most 3. Trace: failure 1 makes it 2 and retries, failure 2 makes it 3 and
     * retries, failure 3 makes it 4 and stops, so three attempts per page instance.
     */
    private int addDeviceCount = 1;
    /**
     * Initially from the "IsEncryp" argument, then overwritten in dealConnect from the device
     * itself; selects the fdd7/fdd8 characteristics and encrypted payload versus fed7/fed8 and
     * plain JSON.
     */
    private boolean IsEncryp = false;
    /**
     * Read from the argument key "guid"; used as the scan key source, as the device type in traces
     * and as the "dt" extra for the rename screen.
     */
    private String deviceDt;
    /**
     * Set true when setConnectViewState enters state 3, which happens on BLE connect success
     * rather than on write completion; noIotLoop polls only while it is true.
     */
    private boolean bleSendPwdSuccess = false;
    private String deviceGuid;
    /**
     * Set once the fail page has been posted so handleFatalBleTracking does not post it a second
     * time; reMatchNetwork clears it on each activation.
     */
    private boolean isFailPage = false;
    /**
     * Default scan key, replaced in onCreateView by deviceDt when present and then cut to its last
     * five characters.
     */
    private String searchKey = "VALMEBEX_";
    /**
     * True when no device came in the arguments; decides whether back returns to the Wi-Fi page
     * directly, whether the fail page gets is_back, and whether reMatchNetwork rescans.
     */
    private boolean hasSearchStep = false;
    /**
     * Starts true and is cleared in onPageInActivated; BLE, network and countdown callbacks check
     * it so results arriving after the page left do nothing.
     */
    private boolean isActivated = true;
    private String bleDeviceName;
    private String defaultName = "";
    /**
     * Set when the user confirms quitting, so a scan that then finishes without a match does not
     * post the scan-failure log.
     */
    private boolean isExit = false;
    /** 最近一次已上报的轮询状态码，用于“变化时上报”; 避免未开始添加时与 -1「无状态」混淆 */
    private int lastReportedPollState = Integer.MIN_VALUE;
    /** 轮询次数，用于“定期上报”（每 5 次上报一次） */
    private int pollSuccessCount = 0;

    /**
     * Decided by the backend in dealConnect (device source 1); selects iotLoop over noIotLoop and
     * adds the "uid" field to the credential payload.
     */
    private boolean isIotDevice;
    /**
     * For IoT devices the bind id from the netBind endpoint, otherwise the networking token; sent
     * to the device as "uid" (IoT only) and used as the poll key.
     */
    private String netBindId;
    private final String TAG = "蓝牙连接日志";

    /**
     * Replaces any running countdown, then ticks first after 500 ms and every 1000 ms after. Each
     * tick stops when the page is inactive or bound, fails on timeout, or decrements and polls
     * once. Trace for 90: ticks 1 to 90 poll with the counter going 90 to 0, and tick 91, about
     * 90.5 s after the call, shows the fail page with FAIL_OTHER.
     */
    protected void startCountdown(int seconds) {
        if (mFuture != null) {
            mFuture.cancel(true);
            mFuture = null;
        }
        Log.d("bleConnect", "startCountdown ");
        mRemainTime = seconds;
        mFuture = TaskService.getInstance().scheduleAtFixedRate(() -> {
            if (!isActivated || isAddSuccess) {
                stopCountdown();
                return;
            }
            if (mRemainTime <= 0) {
                BlueContentLogUtil.getInstance().postLog(BlueContentLogUtil.getBleDeviceName(curBleDevice),
                        BluetoothHelp.getDeviceGuid(curBleDevice), 1, -1, -1, 55, "");
                stopCountdown();
                // The tick runs off the main thread, so the failure UI change is posted to the UI
                // thread; requireActivity throws if the fragment is detached by then.
                requireActivity().runOnUiThread(() -> setConnectViewState(4, FailEnum.FAIL_OTHER.value));
                return;
            }
            // Decremented before the poll, so the poll still runs on the tick that brings the
            // counter to 0; the timeout fires on the following tick.
            mRemainTime--;
            if (isIotDevice) {
                iotLoop();
            } else {
                noIotLoop();
            }

        }, 500, 1000, TimeUnit.MILLISECONDS);
    }


    /**
     * Polls the IoT bind-state endpoint with netBindId and does nothing while no device is set.
     * Success with no body or data counts as state -1; the first response with state 2 stores it
     * and starts addKettle, using the BLE name as the device type.
     */
    private void iotLoop() {
        Log.d("bleConnect", "iotLoop start " + (curBleDevice != null));
        if (curBleDevice != null) {
            BlueContentLogUtil.getInstance().setApiPathHint("rest/iot/api/device/netBind/state");
            BlueContentLogUtil.getInstance().setNetBindToken(netBindId);
            RokiRestHelper.getIotDeviceNetBindState(netBindId, new Callback<Reponses.BleNetworkingStateResponse>() {
                @Override
                public void onSuccess(Reponses.BleNetworkingStateResponse responses) {

                    int state = (responses != null && responses.data != null) ? responses.data.state : -1;
                    Log.d("bleConnect", "iotLoop " + state);
                    reportPollTls(true, "rest/iot/api/device/netBind/state", state, "netBindId:" + netBindId + " RLink设备状态:" + state, null);
                    // A previous poll already saw state 2 and started the bind, so this response
                    // is only reported, not acted on.
                    if (isDeviceStateBind()) {
                        return;
                    }

                    mBleNetworkingState = state;
                    if (isDeviceStateBind()) {
                        DeviceInfo deviceInfo = new DeviceInfo();
                        deviceInfo.guid = deviceGuid;
                        // Only dt is filled here, so the name is empty and addKettle looks it up
                        // from DeviceTypeManager by guid.
                        deviceInfo.dt = bleDeviceName;
                        addKettle(deviceInfo, mBleNetworkingState);
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    // A failed poll is reported with the last known state and leaves
                    // mBleNetworkingState unchanged, so the countdown keeps polling until timeout.
                    reportPollTls(false, "rest/iot/api/device/netBind/state", mBleNetworkingState, "netBindId:" + netBindId,
                            t != null ? t.toString() : "iot_poll_fail");
                    BlueContentLogUtil.getInstance().postLog(BlueContentLogUtil.getBleDeviceName(curBleDevice),
                            BluetoothHelp.getDeviceGuid(curBleDevice), -1, -1, -1, -1003, "netBindId:" + netBindId);
                    Log.d("bleConnect", "iotLoop onFailure");
                }
            });
        }
    }

    /**
     * Polls the DMS networking-status endpoint with the token as "token"; it runs only once a
     * device exists, the token has arrived and the BLE link reached state 3, so early ticks just
     * log and skip.
     */
    private void noIotLoop() {
        Log.d("bleConnect", "noIotLoop start " + (curBleDevice != null && netBindId != null && bleSendPwdSuccess));
        if (curBleDevice != null && netBindId != null && bleSendPwdSuccess) {
            BlueContentLogUtil.getInstance().setApiPathHint("rest/dms/api/device/v1/networking/status");
            BlueContentLogUtil.getInstance().setNetBindToken(netBindId);
            HashMap<String, Object> param = new HashMap<>();
            param.put("token", netBindId);
            RokiRestHelper.checkDeviceNetworkingStatus(param, new Callback<Reponses.BleNetworkingStateResponse>() {
                @Override
                public void onSuccess(Reponses.BleNetworkingStateResponse responses) {
                    int state = (responses != null && responses.data != null) ? responses.data.state : -1;
                    Log.d("bleConnect", "noIotLoop " + state + " isReceive33 " + isReceive33);
                    reportPollTls(true, "rest/dms/api/device/v1/networking/status", state, "非RLink设备networkToken:" + netBindId + " 状态:" + state + " isReceive33:" + isReceive33, null);
                    if (isDeviceStateBind()) {
                        return;
                    }

                    // Once a DeviceFindEvent has arrived, onEvent has already started the bind, so
                    // poll results no longer change the state.
                    if (isReceive33) return;

                    mBleNetworkingState = state;
                    if (isDeviceStateBind()) {
                        DeviceInfo deviceInfo = new DeviceInfo();
                        deviceInfo.guid = deviceGuid;
                        // Here the BLE name fills name rather than dt, so addKettle skips the type
                        // lookup unless that name is empty.
                        deviceInfo.name = bleDeviceName;
                        addKettle(deviceInfo, mBleNetworkingState);
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    Log.d("bleConnect", "noIotLoop onFailure");
                    reportPollTls(false, "rest/dms/api/device/v1/networking/status", mBleNetworkingState, "非RLink设备networkToken:" + netBindId,
                            t != null ? t.toString() : "dms_poll_fail");
                    BlueContentLogUtil.getInstance().postLog(BlueContentLogUtil.getBleDeviceName(curBleDevice),
                            BluetoothHelp.getDeviceGuid(curBleDevice), -1, -1, -1, -1002, "非RLink设备networkToken:" + netBindId);
                }
            });
        }
    }

    /**
     * 轮询结果定向上报：失败、状态变化、前 3 次、每 5 次、或 state=2（已绑定）时上报。
     */
    private void reportPollTls(boolean success, String apiPath, int state, String detail, String errMsg) {
        try {
            // Counts every call, failed polls included, so the "first three" and "every fifth"
            // rules apply to poll attempts.
            pollSuccessCount++;
            // Reports on failure, on a change from the last reported state, on calls 1 to 3, on
            // every fifth call or whenever state is 2. Trace for states 0,0,0,0,0,1: calls 1 to 3
            // report, call 4 is skipped, call 5 reports as a multiple of five, call 6 reports
            // because the state changed.
            boolean shouldReport = !success || state != lastReportedPollState || pollSuccessCount <= 3
                    || pollSuccessCount % 5 == 0 || state == 2;
            if (!shouldReport) {
                return;
            }
            // Updated only when something is reported, so a change is measured against the last
            // reported state, not the last polled one.
            lastReportedPollState = state;
            BlueContentLogUtil.getInstance().setNetBindToken(netBindId);
            BlueContentLogUtil.getInstance().setApiPathHint(apiPath);
            String msg = detail;
            if (!success && errMsg != null) {
                msg = detail + " err:" + errMsg;
            }
            int operateResult = success ? 0 : 1;
            // Success is tagged 2006; a failure is tagged -1003 for the netBind path and -1002
            // otherwise, matching the codes the poll callbacks use.
            int tracking = success ? 2006 : (apiPath != null && apiPath.contains("netBind/state") ? -1003 : -1002);
            int errCode = isReceive33 ? 0 : -1;
            BlueContentLogUtil.getInstance().postLog(
                    BlueContentLogUtil.getBleDeviceName(curBleDevice),
                    BluetoothHelp.getDeviceGuid(curBleDevice),
                    operateResult, -1, errCode, tracking, msg);
        } catch (Throwable ignored) {
        }
    }

    /**
     * State 2 from either status endpoint counts as bound and starts the bind.
     */
    private boolean isDeviceStateBind() {
        return mBleNetworkingState == 2;
    }

    /**
     * Cancels with interruption and clears the handle; calling it with nothing scheduled does
     * nothing, and the countdown task calls it on itself.
     */
    protected void stopCountdown() {
        if (mFuture != null) {
            mFuture.cancel(true);
            mFuture = null;
        }
    }

    /**
     * Inflates the layout, binds views and reads the arguments; when no device is passed it
     * prepares the scan key, and the actual scan or connect starts later in onPageActivated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.page_blue_content_v2, container, false);
        ButterKnife.bind(this, view);
        Bundle arguments = getArguments();
        if (arguments != null) {
            curBleDevice = arguments.getParcelable("BleRssiDevice");
            mSsid = arguments.getString("Ssid");
            mPwd = arguments.getString("Pwd");
            deviceDt = arguments.getString("guid");
            IsEncryp = arguments.getBoolean("IsEncryp", false);
            defaultName = arguments.getString("default_name", "");
        }

        // With no device to connect to, the page scans first. Example: deviceDt "12345678" becomes
        // the key "45678"; a key of five characters or fewer is kept whole.
        if (curBleDevice == null) {
            hasSearchStep = true;
            searchKey = deviceDt == null ? searchKey : deviceDt;
            //取蓝牙后五位搜索逻辑
            if (searchKey != null && searchKey.length() > 5) {
                searchKey = searchKey.substring(searchKey.length() - 5);
            }
        }
        // Loads the Lottie animation from assets; onPageActivated plays it and onPageInActivated
        // pauses it.
        la_view.setAnimation("circle_light.json");
        // Created here with the host activity, so it is ready before closePage or addKettle use
        // it.
        dialogUtils = new DialogType_UserUtils(activity);
        return view;
    }

    /**
     * Sets the library's reconnect policy (5 tries, 3000 ms apart) and starts the 90-second
     * countdown before connecting, so the timeout also covers a hung connection. The connect call
     * runs on the UI thread; its callback moves the UI to state 2 on start, to the fail page on
     * failure, and on success to state 3, MTU setup, notifications and the credential write.
     */
    public void connectDevice(BleDevice bleDevice) {
        try {
            // 设置重连次数
            BleManager.getInstance().setReConnectCount(5, 3000);
            startCountdown(90);
            //连接设备
            FragmentActivity activity = getActivity();
            if (activity != null) {
                activity.runOnUiThread(() -> {
                    if (bleDevice != null) {
                        //去连接
                        BleManager.getInstance().connect(bleDevice, new BleGattCallback() {
                            @Override
                            public void onStartConnect() {
                                BlueContentLogUtil.getInstance().postLog(BlueContentLogUtil.getBleDeviceName(bleDevice),
                                        BluetoothHelp.getDeviceGuid(bleDevice), -1, -1, -1, 4, "");
                                try {
                                    HashMap<String, String> kv = new HashMap<>();
                                    String connGuid = BluetoothHelp.getDeviceGuid(bleDevice);
                                    if (connGuid != null) kv.put("device_guid", connGuid);
                                    if (deviceDt != null) kv.put("device_type", deviceDt);
                                    RokiTrace.INSTANCE.track("action", "device_ble_connect_start", "info",
                                            "开始蓝牙连接", "DeviceBlueContentPageV2", kv);
                                } catch (Throwable ignored) {
                                }
                                // The trace is sent even for an inactive page; only the UI change
                                // is skipped.
                                if (!isActivated) return;
                                setConnectViewState(2, -1);
                            }

                            @Override
                            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                                Log.d("bleConnect", "onConnectFail");
                                try {
                                    HashMap<String, String> kv = new HashMap<>();
                                    kv.put("success", "false");
                                    String failGuid = BluetoothHelp.getDeviceGuid(bleDevice);
                                    if (failGuid != null) kv.put("device_guid", failGuid);
                                    if (deviceDt != null) kv.put("device_type", deviceDt);
                                    if (exception != null && exception.toString() != null) {
                                        String err = exception.toString();
                                        // Long exception texts are cut to 256 characters before
                                        // tracing.
                                        kv.put("err_msg", err.length() > 256 ? err.substring(0, 256) : err);
                                    }
                                    RokiTrace.INSTANCE.track("action", "device_ble_connect_result", "error",
                                            "蓝牙连接结果", "DeviceBlueContentPageV2", kv);
                                } catch (Throwable ignored) {
                                }
                                // After the page leaves, a late connect failure neither stops the
                                // countdown nor opens the fail page.
                                if (!isActivated) return;
                                // Stops polling before showing the fail page so a later tick
                                // cannot post a second timeout failure.
                                stopCountdown();
                                setConnectViewState(4, FailEnum.FAIL_SCAN_DEVICE.value);
                                BlueContentLogUtil.getInstance().postLog(BlueContentLogUtil.getBleDeviceName(bleDevice),
                                        BluetoothHelp.getDeviceGuid(bleDevice), 1, -1, -1, 51, exception.toString());
                            }

                            @Override
                            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                                Log.d("bleConnect", "onConnectSuccess ");
                                BlueContentLogUtil.getInstance().postLog(BlueContentLogUtil.getBleDeviceName(bleDevice),
                                        BluetoothHelp.getDeviceGuid(bleDevice), 0, -1, -1, 5, "");
                                try {
                                    HashMap<String, String> kv = new HashMap<>();
                                    kv.put("success", "true");
                                    String okGuid = BluetoothHelp.getDeviceGuid(bleDevice);
                                    if (okGuid != null) kv.put("device_guid", okGuid);
                                    if (deviceDt != null) kv.put("device_type", deviceDt);
                                    RokiTrace.INSTANCE.track("action", "device_ble_connect_result", "info",
                                            "蓝牙连接结果", "DeviceBlueContentPageV2", kv);
                                } catch (Throwable ignored) {
                                }
                                if (!isActivated) return;
                                // Entering state 3 sets bleSendPwdSuccess, which lets noIotLoop
                                // begin polling.
                                setConnectViewState(3, -1);

                                try {
                                    // Blocks the calling thread for 200 ms before requesting the
                                    // MTU.
                                    Thread.sleep(200);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                // Requests an MTU of 200 so the credential JSON fits without
                                // splitting. If the request fails the failure is only logged and
                                // no notify or write follows, so the page waits for the countdown
                                // timeout.
                                BleManager.getInstance().setMtu(bleDevice, 200, new BleMtuChangedCallback() {
                                    @Override
                                    public void onSetMTUFailure(BleException exception) {
                                        Log.d("bleConnect", "onSetMTUFailure ");
                                        BlueContentLogUtil.getInstance().postLog(BlueContentLogUtil.getBleDeviceName(bleDevice),
                                                BluetoothHelp.getDeviceGuid(bleDevice), 1, -1, -1, 57, exception.toString());
                                    }

                                    @Override
                                    public void onMtuChanged(int mtu) {
                                        // Ignores an MTU result that arrives after the page left,
                                        // so no notify or write is started then.
                                        if (!isActivated) return;
                                        BlueContentLogUtil.getInstance().postLog(BlueContentLogUtil.getBleDeviceName(bleDevice),
                                                BluetoothHelp.getDeviceGuid(bleDevice), 0, -1, -1, 5000, "");
                                        //设置好mtu后延迟再开启通知和发送数据
                                        MyHelpKt.delayLaunch(getViewLifecycleOwner(), 300L, () -> {
                                            readBlueMsg(bleDevice);
                                            return null;
                                        });
                                        // Runs 500 ms after the notify setup, 800 ms after the MTU
                                        // change, so the notification listener is in place before
                                        // the device replies to the credentials.
                                        MyHelpKt.delayLaunch(getViewLifecycleOwner(), 500L + 300L, () -> {
                                            Log.d("bleConnect", "writeData  deviceDt " + deviceDt + " IsEncryp " + IsEncryp);
                                            // Plain JSON is sent when deviceDt is empty or the
                                            // device is not encrypted; the encrypted path needs
                                            // both. Example: IsEncryp true with deviceDt empty
                                            // still goes to onSend.
                                            if (TextUtils.isEmpty(deviceDt) || !IsEncryp) {
                                                onSend(bleDevice);
                                            } else {
                                                onWriteChar(bleDevice);
                                            }
                                            return null;
                                        });
                                    }
                                });

                                // Caches the discovered services after the MTU request but before
                                // the delayed notify and write run, which is when readBlueMsg,
                                // onSend and onWriteChar search this list.
                                BluetoothGatt mBluetoothGatt = BleManager.getInstance().getBluetoothGatt(bleDevice);
                                if (null != gattServices && null != mBluetoothGatt) {
                                    gattServices.clear();
                                    gattServices.addAll(mBluetoothGatt.getServices());
                                }
                            }

                            @Override
                            public void onDisConnected(boolean isActiveDisConnected, BleDevice bleDevice, BluetoothGatt gatt, int status) {
                                Log.d("bleConnect", "onDisConnected  deviceDt " + deviceDt + " IsEncryp " + IsEncryp);
                                BlueContentLogUtil.getInstance().postLog(BlueContentLogUtil.getBleDeviceName(bleDevice),
                                        BluetoothHelp.getDeviceGuid(bleDevice), 1, -1, -1, 25, "");
                            }
                        });
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while setting up the connection is logged with the same code as a
            // connect failure, but no fail page is shown, so the countdown, if started, times out.
            BlueContentLogUtil.getInstance().postLog(BlueContentLogUtil.getBleDeviceName(bleDevice),
                    BluetoothHelp.getDeviceGuid(bleDevice), 1, -1, -1, 51, "" + e.toString());
        }
    }

    /**
     * 加密写特征值
     */
    String GATT_CHAR_UUID_WWR = "fdd7";


    /**
     * Finds fdd7 in the cached services (if more than one service has it, the last one wins),
     * builds the credential JSON with cmd 1, encrypts it to hex and writes the bytes in one write.
     * The result is only logged; success of the whole process is learned from polling or a
     * DeviceFindEvent.
     */
    public void onWriteChar(final BleDevice bleDevice) {
        if (!isActivated) return;
        BluetoothGattCharacteristic writeCharacteristic = null;
        for (int i = 0; i < gattServices.size(); i++) {
            if (gattServices.get(i).getCharacteristic(UUID.fromString(UuidUtils.uuid16To128(GATT_CHAR_UUID_WWR))) != null) {
                writeCharacteristic = gattServices.get(i).getCharacteristic(UUID.fromString(UuidUtils.uuid16To128(GATT_CHAR_UUID_WWR)));
            }
        }
        if (writeCharacteristic != null) {
            //这里需要发送的数据
            Map map = new HashMap<String, Object>();
            map.put("cmd", 1);
            map.put("userid", Plat.accountService.getCurrentUserId());
            map.put("apptype", "RKDRD");
            // Drops the first five characters of the app guid, so appGuid must have at least five
            // characters or substring throws.
            map.put("appid", Plat.appGuid.substring(5));
            map.put("ssid", mSsid);
            map.put("pwd", mPwd);
            // IoT devices also get the bind id, which the backend later reports against in
            // iotLoop.
            if (isIotDevice){
                //兼容RLink联网方式
                map.put("uid", netBindId);
            }
            String data = JsonUtils.pojo2Json(map);

            // 配网参数加密后转为字节流发送
            byte[] sendData = BluetoothHelp.hexStringToByteArray(BluetoothHelp.getEncrypt(data));
            LogUtils.d("bleConnect", "onWriteChar send encryptLen=" + (sendData == null ? 0 : sendData.length) + " uuid=" + writeCharacteristic.getUuid());
            // The false argument turns off the library's packet splitting, so the whole payload
            // goes in one write and relies on the MTU raised earlier.
            BleManager.getInstance().write(
                    bleDevice,
                    writeCharacteristic.getService().getUuid().toString(),
                    writeCharacteristic.getUuid().toString(),
                    sendData,
                    false,
                    new BleWriteCallback() {
                        @Override
                        public void onWriteSuccess(int current, int total, byte[] justWrite) {
                            LogUtils.d("bleConnect", "onWriteChar onWriteSuccess current=" + current + " total=" + total + " len=" + (justWrite == null ? 0 : justWrite.length));
                            BlueContentLogUtil.getInstance().postLog(BlueContentLogUtil.getBleDeviceName(bleDevice),
                                    BluetoothHelp.getDeviceGuid(bleDevice), 0, -1, -1, 5001, "加密方式发送");
                        }

                        // A failed write is logged with code 52 and is not retried.
                        @Override
                        public void onWriteFailure(BleException exception) {
                            LogUtils.d("bleConnect", "onWriteChar onWriteFailure " + exception);
                            BlueContentLogUtil.getInstance().postLog(BlueContentLogUtil.getBleDeviceName(bleDevice),
                                    BluetoothHelp.getDeviceGuid(bleDevice), 0, -1, -1, 52, "加密方式发送:" + exception.toString());
                        }
                    });
        } else {
            // Without the characteristic nothing is sent, and the page ends on the countdown
            // timeout.
            LogUtils.d("bleConnect", "onWriteChar skip: writeChar null");
        }
    }


    /**
     * Notify characteristic for encrypted devices; readBlueMsg picks it when IsEncryp is true.
     */
    String GATT_CHAR_UUID_indicate = "fdd8";
    /**
     * Notify characteristic for the plain protocol, used when IsEncryp is false.
     */
    String OLD_GATT_CHAR_UUID_indicate = "fed8";

    /**
     * 实时接收硬件通知
     */
    private void readBlueMsg(BleDevice bleDevice) {
        // A one-element array so the anonymous callback can overwrite the latest reply text.
        final String[] data = {""};
        BluetoothGattCharacteristic notifyCharaCteristic = null;
        for (int i = 0; i < gattServices.size(); i++) {
            // The UUID is chosen by IsEncryp, mirroring the write side: fdd8 for encrypted, fed8
            // for plain.
            if (gattServices.get(i).getCharacteristic(UUID.fromString(UuidUtils.uuid16To128(IsEncryp ? GATT_CHAR_UUID_indicate : OLD_GATT_CHAR_UUID_indicate))) != null) {
                notifyCharaCteristic = gattServices.get(i).getCharacteristic(UUID.fromString(UuidUtils.uuid16To128(IsEncryp ? GATT_CHAR_UUID_indicate : OLD_GATT_CHAR_UUID_indicate)));
            }
        }
        // Without the characteristic no notifications are set up, so fatal tracking codes from the
        // device cannot end the wait early.
        if (notifyCharaCteristic == null) return;
        final String serviceUuid = notifyCharaCteristic.getService().getUuid().toString();
        final String chUuid = notifyCharaCteristic.getUuid().toString();
        // Subscribes on curBleDevice, the field, while the callbacks trace with the bleDevice
        // parameter.
        BleManager.getInstance().notify(curBleDevice,
                serviceUuid,
                chUuid,
                new BleNotifyCallback() {
                    @Override
                    public void onNotifySuccess() {
                        LogUtils.d("bleConnect", "notify success uuid=" + chUuid);
                        try {
                            RokiTrace.INSTANCE.bleLink("notify_ok", true, BluetoothHelp.getDeviceGuid(bleDevice),
                                    BlueContentLogUtil.getBleDeviceName(bleDevice), null, "notify_enabled",
                                    chUuid, null, null, null, null, null,
                                    "DeviceBlueContentPageV2", null);
                        } catch (Throwable ignored) {
                        }
                    }

                    @Override
                    public void onNotifyFailure(BleException exception) {
                        LogUtils.d("bleConnect", "notify failure uuid=" + chUuid + " e=" + exception);
                        try {
                            RokiTrace.INSTANCE.bleLink("notify_fail", false, BluetoothHelp.getDeviceGuid(bleDevice),
                                    BlueContentLogUtil.getBleDeviceName(bleDevice), null, "notify_failed",
                                    chUuid, null, null, null, null,
                                    exception != null ? String.valueOf(exception) : "notify_failure",
                                    "DeviceBlueContentPageV2", null);
                        } catch (Throwable ignored) {
                        }
                    }

                    @Override
                    public void onCharacteristicChanged(byte[] d) {
                        // Decodes with the platform default charset; a null payload becomes the
                        // empty string, which then fails JSON parsing.
                        data[0] = d == null ? "" : new String(d);
                        LogUtils.d("bleConnect", "ble reply len=" + (d == null ? 0 : d.length) + " data=" + data[0]);
                        try {
                            RokiTrace.INSTANCE.bleLink("data_rx", true, BluetoothHelp.getDeviceGuid(bleDevice),
                                    BlueContentLogUtil.getBleDeviceName(bleDevice), null, "notify_data",
                                    chUuid, null, null, d == null ? 0 : d.length,
                                    RokiTrace.INSTANCE.sanitizeBleText(data[0], 120), null,
                                    "DeviceBlueContentPageV2", null);
                        } catch (Throwable ignored) {
                        }
                        try {
                            // Example: a reply {"tracking":"70","reason":"x"} yields tracking 70,
                            // is logged, and handleFatalBleTracking shows the wrong-password fail
                            // page. Text that is not JSON throws JSONException and is only traced.
                            JSONObject jsonObject = new JSONObject(data[0]);
                            // The text check matches the key anywhere, even inside a value; when
                            // the key itself is absent parseBleJsonInt returns the default 0.
                            if (data[0].contains("code")) {
                                int code = parseBleJsonInt(jsonObject, "code", 0);
                                BlueContentLogUtil.getInstance().postLog(BlueContentLogUtil.getBleDeviceName(bleDevice),
                                        BluetoothHelp.getDeviceGuid(bleDevice), code, -1, -1, 6, "");
                            }
                            if (data[0].contains("tracking")) {
                                int tracking = parseBleJsonInt(jsonObject, "tracking", 0);
                                String reason = jsonObject.optString("reason");
                                BlueContentLogUtil.getInstance().postLog(BlueContentLogUtil.getBleDeviceName(bleDevice),
                                        BluetoothHelp.getDeviceGuid(bleDevice), 0, -1, -1, tracking, reason);
                                // Only tracking codes listed in isFatalBleTracking end the wait;
                                // others are just logged.
                                handleFatalBleTracking(tracking, reason);
                            }
                        } catch (JSONException e) {
                            // A parse failure is traced with a short preview of the raw bytes and
                            // the parser message; the wait continues.
                            try {
                                RokiTrace.INSTANCE.bleLink("error", false, BluetoothHelp.getDeviceGuid(bleDevice),
                                        BlueContentLogUtil.getBleDeviceName(bleDevice), null, "json_parse_fail",
                                        chUuid, null, null, d != null ? d.length : 0,
                                        RokiTrace.INSTANCE.bleDataPreview(d, 24), e.getMessage(),
                                        "DeviceBlueContentPageV2", null);
                            } catch (Throwable ignored) {
                            }
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 非加密写特征值
     */
    public void onSend(final BleDevice bleDevice) {
        // Same flow as onWriteChar but for plain devices: looks up fed7, sends the JSON without
        // cmd and without encryption, and only logs the write result.
        if (!isActivated) return;
        BluetoothGattCharacteristic writeCharacteristic = null;
        // As in onWriteChar, if several services carry the characteristic the last one found is
        // used.
        for (int i = 0; i < gattServices.size(); i++) {
            if (gattServices.get(i).getCharacteristic(UUID.fromString(UuidUtils.uuid16To128("fed7"))) != null) {
                writeCharacteristic = gattServices.get(i).getCharacteristic(UUID.fromString(UuidUtils.uuid16To128("fed7")));
            }
        }
        if (writeCharacteristic != null) {
            Map map = new HashMap<String, Object>();
            map.put("userid", Plat.accountService.getCurrentUserId());
            map.put("apptype", "RKDRD");
            map.put("appid", Plat.appGuid.substring(5));
            map.put("ssid", mSsid);
            map.put("pwd", mPwd);
            if (isIotDevice){
                //兼容RLink联网方式
                map.put("uid", netBindId);
            }
            String sendData = JsonUtils.pojo2Json(map);
            LogUtils.d("bleConnect", "onSend send len=" + sendData.length() + " uuid=" + writeCharacteristic.getUuid());
            // The JSON is encoded with the platform default charset and written unsplit, relying
            // on the raised MTU.
            BleManager.getInstance().write(
                    bleDevice,
                    writeCharacteristic.getService().getUuid().toString(),
                    writeCharacteristic.getUuid().toString(),
                    sendData.getBytes(),
                    false,
                    new BleWriteCallback() {
                        @Override
                        public void onWriteSuccess(int current, int total, byte[] justWrite) {
                            LogUtils.d("bleConnect", "onSend onWriteSuccess current=" + current + " total=" + total + " len=" + (justWrite == null ? 0 : justWrite.length));
                            BlueContentLogUtil.getInstance().postLog(BlueContentLogUtil.getBleDeviceName(bleDevice),
                                    BluetoothHelp.getDeviceGuid(bleDevice), 0, -1, -1, 5001, "非加密方式发送");
                        }

                        @Override
                        public void onWriteFailure(BleException exception) {
                            LogUtils.d("bleConnect", "onSend onWriteFailure " + exception);
                            BlueContentLogUtil.getInstance().postLog(BlueContentLogUtil.getBleDeviceName(bleDevice),
                                    BluetoothHelp.getDeviceGuid(bleDevice), 0, -1, -1, 52, "非加密方式发送:"+exception.toString());
                        }
                    });
        } else {
            LogUtils.d("bleConnect", "onSend skip: writeChar null");
        }
    }


    /**
     * Set once binding succeeded; stops the countdown on its next tick and makes any later
     * addKettle call return at once.
     */
    boolean isAddSuccess = false;
    /**
     * compareAndSet gate so the poll thread and the event handler cannot start two binds at once;
     * reset only on failure, so after a success it stays set.
     */
    private final AtomicBoolean isBinding = new AtomicBoolean(false);

    /**
     * Guava EventBus handler for DeviceFindEvent. It marks the event as received before binding so
     * later poll results no longer change state, and binds with state -1 unless polling already
     * saw state 2 and started the bind itself.
     */
    @Subscribe
    public void onEvent(DeviceFindEvent event) {
        DeviceInfo devInfo = event.deviceInfo;
        isReceive33 = true;
        Log.d("bleConnect", "onEvent 33 ...");
        if (mBleNetworkingState != 2) {
            addKettle(devInfo, -1);
        }
    }

    /**
     * Binds the device to the current user and family, once: fills owner and, when missing, the
     * name from the device type, logs whether the trigger was polling (state 2) or the event, then
     * calls addWithBind. Success marks the page done and after one second opens the rename screen;
     * failure frees the gate and retries up to the limit kept by addDeviceCount.
     */
    @SuppressLint({"LogNotTimber"})
    private void addKettle(final DeviceInfo devInfo, int state) {
        Log.d("bleConnect", "addKettle start ...");
        // Checked before the gate, so after a success later triggers return without touching
        // isBinding.
        if (isAddSuccess) return;
        if (!isBinding.compareAndSet(false, true)) return;
        try {
            devInfo.ownerId = Plat.accountService.getCurrentUserId();
            // An empty name is filled from the device type found by guid; if no type is found the
            // name stays empty.
            if (Strings.isNullOrEmpty(devInfo.name)) {
                DeviceType dt = DeviceTypeManager.getInstance().getDeviceType(devInfo.guid);
                if (dt != null) devInfo.name = dt.getName();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showLong(e.getMessage());
        }

        // State 2 means the bind came from polling, any other value means the DeviceFindEvent.
        if (state == 2) {
            BlueContentLogUtil.getInstance().postLog(devInfo.name, devInfo.guid, 0, 0, 0, 2000, "netBindId:" + netBindId);
        } else {
            BlueContentLogUtil.getInstance().postLog(devInfo.name, devInfo.guid, 0, 0, 0, 2001, "");
        }
        try {
            HashMap<String, String> kv = new HashMap<>();
            if (devInfo != null) {
                if (devInfo.guid != null) kv.put("device_guid", devInfo.guid);
                if (devInfo.dt != null) kv.put("device_type", devInfo.dt);
                else if (deviceDt != null) kv.put("device_type", deviceDt);
            }
            RokiTrace.INSTANCE.track("action", "device_bind_start", "info",
                    "开始绑定设备", "DeviceBlueContentPageV2", kv);
        } catch (Throwable ignored) {
        }
        // The family id comes from FamilyHelp at call time, so the device joins whichever family
        // is current then.
        Plat.deviceService.addWithBind(devInfo.guid, devInfo.name, true, FamilyHelp.getFamilyId(), new VoidCallback() {
            @Override
            public void onSuccess() {
                Log.d("bleConnect", "addKettle onSuccess");
                try {
                    HashMap<String, String> kv = new HashMap<>();
                    kv.put("success", "true");
                    if (devInfo != null) {
                        if (devInfo.guid != null) kv.put("device_guid", devInfo.guid);
                        if (devInfo.dt != null) kv.put("device_type", devInfo.dt);
                        else if (deviceDt != null) kv.put("device_type", deviceDt);
                    }
                    RokiTrace.INSTANCE.track("action", "device_bind_result", "info",
                            "绑定设备结果", "DeviceBlueContentPageV2", kv);
                } catch (Throwable ignored) {
                }
                // Setting this ends the countdown on its next tick and blocks further binds.
                isAddSuccess = true;
                dialogUtils.dissDialog();
                setConnectViewState(5, -1);
                // The one-second delay lets the completed third step show before the rename screen
                // opens.
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    Intent intent1 = new Intent();
                    intent1.setClass(activity, BlueChangeDevNameActivity.class);
                    intent1.putExtra("guid", devInfo.guid);
                    intent1.putExtra("dt", deviceDt);
                    intent1.putExtra("default_name", defaultName);
                    activity.startActivity(intent1);
                    // Releases the BLE manager once the next screen has been started, since this
                    // page no longer needs the link.
                    BleManager.getInstance().destroy();
                }, 1000);
                Log.i(TAG, "绑定添加设备成功");

            }

            @SuppressLint({"LogNotTimber"})
            @Override
            public void onFailure(Throwable throwable) {
                Log.e(TAG, "绑定添加设备失败");
                Log.d("bleConnect", "addKettle onFailure");
                try {
                    HashMap<String, String> kv = new HashMap<>();
                    kv.put("success", "false");
                    if (devInfo != null) {
                        if (devInfo.guid != null) kv.put("device_guid", devInfo.guid);
                        if (devInfo.dt != null) kv.put("device_type", devInfo.dt);
                        else if (deviceDt != null) kv.put("device_type", deviceDt);
                    }
                    if (throwable != null && throwable.getMessage() != null) {
                        String msg = throwable.getMessage();
                        kv.put("err_msg", msg.length() > 256 ? msg.substring(0, 256) : msg);
                    }
                    RokiTrace.INSTANCE.track("action", "device_bind_result", "error",
                            "绑定设备结果", "DeviceBlueContentPageV2", kv);
                } catch (Throwable ignored) {
                }
                ToastUtils.showLong(throwable.getMessage());
                dialogUtils.dissDialog();
                // Freed before the retry so the recursive call passes the gate.
                isBinding.set(false);
                addDeviceCount++;
                // Retries run inside this failure callback. After the third failure no retry
                // follows, but because the gate is free a later poll or event can still start a
                // new attempt, whose failure does not retry.
                if (addDeviceCount <= 3) {
                    addKettle(devInfo, state);
                }
            }
        });
    }

    /**
     * With a search step the back icon returns straight to the Wi-Fi page and logs the exit;
     * otherwise it asks for confirmation through closePage.
     */
    @OnClick(R.id.iv_back)
    public void onClickView(View view) {
        if (view.getId() == R.id.iv_back) {
            if (hasSearchStep) {
                UIService.getInstance().returnToPage("WifiConnect");
                BlueContentLogUtil.getInstance().postLog(deviceDt, "", -1, -1, -1, 40, "");
            } else {
                closePage();
            }
        }
    }

    /**
     * Opens the fail page with the fail code and whether a search step existed. The BLE name is
     * preferred as DeviceDt once dealConnect has set it; before that the type code from the
     * arguments is used, and guid may still be null.
     */
    private void toFailInfoPage(int failType) {
        Bundle bundle = new Bundle();
        bundle.putInt("fail_code", failType);
        bundle.putBoolean("is_back", hasSearchStep);
        if (bleDeviceName != null) {
            bundle.putString("DeviceDt", bleDeviceName);
            bundle.putString("guid", deviceGuid);
        } else {
            bundle.putString("DeviceDt", deviceDt);
            bundle.putString("guid", deviceGuid);
        }
        UIService.getInstance().postPage("DeviceBlueConnFailInfoPage", bundle);
    }

    /**
     * 芯片通过 notify 回传的终态，结束等待进入失败页，不再仅等倒计时。
     */
    private void handleFatalBleTracking(int tracking, String reason) {
        // Filters first, then drops the result if the page left, already bound or already showed
        // the fail page.
        if (!isFatalBleTracking(tracking)) return;
        if (!isActivated || isAddSuccess) return;
        if (isFailPage) return;
        LogUtils.d("bleConnect", "fatal tracking=" + tracking + " reason=" + reason + " → fail page");
        // Stops polling at once so a timeout tick cannot race the fail page.
        stopCountdown();
        final int failCode = mapBleTrackingToFailUi(tracking);
        // The checks are repeated on the UI thread because the flags can change between posting
        // and running.
        requireActivity().runOnUiThread(() -> {
            if (!isActivated || isAddSuccess) return;
            if (isFailPage) return;
            setConnectViewState(4, failCode);
        });
    }

    /**
     * Tracking codes that end the wait with a fail page; any other code is only logged by
     * readBlueMsg.
     */
    private static boolean isFatalBleTracking(int tracking) {
        return tracking == 50
                || tracking == 51
                || tracking == 52
                || tracking == 53
                || tracking == 54
                || tracking == 56
                || tracking == 70
                || tracking == 71
                || tracking == 72
                || tracking == 73;
    }

    /**
     * Only 70 maps to the wrong-password page; every other fatal code shows the generic failure.
     */
    private static int mapBleTrackingToFailUi(int tracking) {
        if (tracking == 70) {
            return FailEnum.FAIL_INCORRECT_PASSWORD.value;
        }
        return FailEnum.FAIL_OTHER.value;
    }

    /**
     * Reads an integer that the device may send as a number or a string. Examples: 70 or 70.9
     * gives 70, " 70 " gives 70 after trimming, "abc" gives the default; a missing key or null
     * JSON object gives the default.
     */
    private static int parseBleJsonInt(JSONObject jsonObject, String key, int defaultValue) {
        if (jsonObject == null || !jsonObject.has(key)) return defaultValue;
        Object raw = jsonObject.opt(key);
        if (raw instanceof Number) {
            return ((Number) raw).intValue();
        }
        if (raw instanceof String) {
            try {
                return Integer.parseInt(((String) raw).trim());
            } catch (NumberFormatException ignored) {
                return defaultValue;
            }
        }
        // Other types, such as booleans or JSON null, fall through to optInt, which returns the
        // default for them.
        return jsonObject.optInt(key, defaultValue);
    }

    /**
     * Handles hardware back like the back icon and consumes it; other keys are left to the caller.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (hasSearchStep) {
                UIService.getInstance().returnToPage("WifiConnect");
                BlueContentLogUtil.getInstance().postLog(deviceDt, "", -1, -1, -1, 40, "");
            } else {
                closePage();
            }
            return true;
        }
        return false;
    }

    /**
     * Asks before leaving mid-setup, naming the device by the default name from the arguments or
     * else by its BLE name. Confirming logs the exit, records a statistics event when the fail
     * page was reached, and returns to the Wi-Fi page if one is in the stack, otherwise to the
     * device-add page.
     */
    private void closePage() {
        StringBuilder stringBuilder = new StringBuilder();
        String name = defaultName != null && !defaultName.isEmpty() ? defaultName : bleDeviceName;
        stringBuilder.append("现在退出太可惜啦，确定取消").
                append(DeviceInfoUtils.getDeviceShowName(name)).
                append("的联网吗?");
        dialogUtils.bottomQuitDialog(stringBuilder.toString(), new DialogUtils.OnSelectListener() {
            @Override
            public void onCancal() {
                // Set before leaving so a scan that finishes afterwards skips its failure log.
                isExit = true;
                if (curBleDevice != null) {
                    //这里需要调用退出其中一个对应的日志上报方法
                    BlueContentLogUtil.getInstance().postLog(BlueContentLogUtil.getBleDeviceName(curBleDevice),
                            BluetoothHelp.getDeviceGuid(curBleDevice), -1, -1, -1, 40, "");
                } else {
                    //退出联网日志上报
                    BlueContentLogUtil.getInstance().postLog(deviceDt, "", -1, -1, -1, 40, "");
                }
                if (isFailPage) {
                    statisticsAction("返回");
                }
                // Checks for a page named "DeviceWifiConnect" but returns to "WifiConnect".
                if (UIService.getInstance().hasPage("DeviceWifiConnect")) {
                    UIService.getInstance().returnToPage("WifiConnect");
                } else {
                    UIService.getInstance().returnToPage("DeviceAdd");
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * 埋点
     *
     * @param eventSource 来源
     */
    private void statisticsAction(String eventSource) {
        // Builds the statistics payload: phone model and source nested under "params", with event
        // id networking_leave and path type "0"; the request is sent through the REST helper.
        HashMap<String, String> parameterMap = new HashMap<>();
        parameterMap.put("phoneModel", DeviceUtils.getModel());
        parameterMap.put("eventSource", eventSource);
        HashMap<String, Object> params = new HashMap<>();
        params.put("eventId", "networking_leave");
        params.put("pathType", "0");
        params.put("params", parameterMap);
        RokiRestHelper.getDataStatistics(params);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Announces that this page closed, using the page name "DeviceBlueContentPage".
        EventUtils.postEvent(new PageBackEvent("DeviceBlueContentPage"));
    }

    /**
     * When a family is removed, a home-device broadcast is sent and the app returns to the home
     * page.
     */
    @Subscribe
    public void onEvent(FamilyRemoveEvent event) {
        MyHelpKt.sendHomeDeviceBroadcast(activity);
        UIService.getInstance().returnHome();
    }

    /**
     * Maps the flow to the UI: 1 searching, 2 connecting, 3 networking, 4 failed, 5 done. Flags
     * are updated before the view null check, so they change even when views are not bound.
     * Example for state 3: the connect step shows as complete, the networking step counts up with
     * its own generator, and the done step stays unstarted.
     */
    private void setConnectViewState(int state, int failType) {
        cancelImageAnim();
        switch (state) {
            case 3:
                bleSendPwdSuccess = true;
                break;
            // State 4 posts the fail page first and then marks isFailPage, which blocks a second
            // fail page.
            case 4:
                toFailInfoPage(failType);
                isFailPage = true;
                break;
            case 1:
            case 2:
                bleSendPwdSuccess = false;
                break;
        }
        if (connect_prompt_1 != null && connect_prompt_2 != null && ll_blue_connect != null
                && ll_link_net != null && ll_link_done != null) {
            // State 1 hides all three steps while scanning; every other state shows them.
            if (state == 1) {
                connect_prompt_1.setText(R.string.search_device_blue);
                connect_prompt_2.setText(R.string.search_device_prompt_1);
                ll_blue_connect.setVisibility(View.INVISIBLE);
                ll_link_net.setVisibility(View.INVISIBLE);
                ll_link_done.setVisibility(View.INVISIBLE);
            } else {
                connect_prompt_1.setText(R.string.search_device_prompt_2);
                connect_prompt_2.setText(R.string.search_device_prompt_3);
                ll_blue_connect.setVisibility(View.VISIBLE);
                ll_link_net.setVisibility(View.VISIBLE);
                ll_link_done.setVisibility(View.VISIBLE);
                if (state == 2) {
                    tv_blue_connect.setTextColor(ContextCompat.getColor(getContext(), R.color.c_scan_prompt));
                    // Created and started only on the first entry to state 2; later entries reuse
                    // the same instance without calling start again.
                    if (randomGenerator == null) {
                        randomGenerator = IncreasingRandomGenerator.Companion.create(30, 99, 1000, new IncreasingRandomGenerator.OnRandomNumberGeneratedListener() {
                            @Override
                            public void onRandomNumberGenerated(int randomNumber) {
                                activity.runOnUiThread(() -> {
                                    tv_blue_connect.setText("连接设备" + randomNumber + "%");
                                });
                            }

                            @Override
                            public void onGenerationCompleted(int generationCount) {

                            }
                        });
                        randomGenerator.start();
                    }
                } else {
                    // States 3, 4 and 5 mark the connect step done; randomGenerator is
                    // dereferenced without a null check here.
                    randomGenerator.pause();
                    tv_blue_connect.setTextColor(ContextCompat.getColor(getContext(), R.color.c_tv_finish));
                    tv_blue_connect.setText("连接设备");
                    img_blue_connect.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.icon_wifi_link_complete));
                    img_blue_connect.setVisibility(View.VISIBLE);
                }

                // The networking step is unstarted before state 3, in progress at 3, and complete
                // at 4 or 5.
                if (state < 3) {
                    tv_link_net.setTextColor(ContextCompat.getColor(getContext(), R.color.c_tv_un_start));
                    img_link_net.setRotation(0);
                    img_link_net.setVisibility(View.INVISIBLE);
                } else if (state == 3) {
                    tv_link_net.setTextColor(ContextCompat.getColor(getContext(), R.color.c_scan_prompt));
                    if (randomGenerator != null) {
                        randomGenerator.pause();
                    }
                    if (randomGenerator1 == null) {
                        randomGenerator1 = IncreasingRandomGenerator.Companion.create(30, 99, 1000, new IncreasingRandomGenerator.OnRandomNumberGeneratedListener() {
                            @Override
                            public void onRandomNumberGenerated(int randomNumber) {
                                activity.runOnUiThread(() -> {
                                    tv_link_net.setText("设备联网" + randomNumber + "%");
                                });
                            }

                            @Override
                            public void onGenerationCompleted(int generationCount) {
                            }
                        });
                        randomGenerator1.start();
                    }
                } else {
                    if (randomGenerator1 != null) {
                        randomGenerator1.pause();
                    }
                    tv_link_net.setText("设备联网");
                    tv_link_net.setTextColor(ContextCompat.getColor(getContext(), R.color.c_tv_finish));
                    img_link_net.setVisibility(View.VISIBLE);
                    img_link_net.setRotation(0);
                    img_link_net.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.icon_wifi_link_complete));
                }

                // In state 4 the done row keeps its previous look, since the fail page is shown
                // instead.
                if (state < 4) {
                    tv_link_done.setTextColor(ContextCompat.getColor(getContext(), R.color.c_tv_un_start));
                    img_link_done.setVisibility(View.INVISIBLE);
                }

                if (state == 5) {
                    tv_link_done.setTextColor(ContextCompat.getColor(getContext(), R.color.c_tv_finish));
                    img_link_done.setVisibility(View.VISIBLE);
                    img_link_done.setImageDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.icon_wifi_link_complete));
                }
            }
        }
    }

    /**
     * Stops the rotation animator if one is set; setConnectViewState calls this before every state
     * change.
     */
    private void cancelImageAnim() {
        if (rotationAnimator != null) {
            rotationAnimator.cancel();
        }
    }


    /**
     * Scans for up to three minutes without auto-connect. The first result whose name contains
     * searchKey and either contains "_1" or has encryption enabled is taken and connected to; if
     * the scan ends with none, the scan-failure page is shown.
     */
    @SuppressLint({"LogNotTimber"})
    private void startScan() {
        Log.d("devicePage", "start scan " + " searchKey:" + searchKey + " deviceDt:" + deviceDt);
        BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
                .setAutoConnect(false)
                .setScanTimeOut(3 * 60 * 1000)
                .build();
        BleManager.getInstance().initScanRule(scanRuleConfig);
        BleManager.getInstance().scan(new BleScanCallback() {
            @Override
            public void onScanStarted(boolean success) {
            }

            @Override
            public void onLeScan(BleDevice bleDevice) {
            }

            @Override
            public void onScanning(BleDevice bleDevice) {
                if (!isActivated) return;
                if (curBleDevice == null) {
                    if (bleDevice.getName() != null && bleDevice.getName().contains(searchKey)) {
                        if (bleDevice.getName().contains("_1") || BluetoothHelp.blueIsEncrypOpen(bleDevice)) {
                            // The device is stored at once on the scan thread, so later results
                            // and the scan-finished callback see it and do nothing.
                            curBleDevice = bleDevice;
                            // Cancelling the scan, the UI change and the connect run on the UI
                            // thread.
                            activity.runOnUiThread(() -> {
                                BleManager.getInstance().cancelScan();
                                setConnectViewState(2, -1);
                                dealConnect(curBleDevice);
                            });
                            BlueContentLogUtil.getInstance().postLog(BlueContentLogUtil.getBleDeviceName(bleDevice),
                                    BluetoothHelp.getDeviceGuid(bleDevice), -1, -1, -1, 3, "");
                        }
                    }
                }

            }

            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {
                // Finishing with no device means nothing matched in the scan window; the log is
                // skipped when the user already chose to quit.
                if (curBleDevice == null) {
                    if (!isExit) {
                        BlueContentLogUtil.getInstance().postLog(deviceDt, "", 1, -1, -1, 50, "");
                    }
                    // The fail page is not shown if the page has already left.
                    activity.runOnUiThread(() -> {
                        if (!isActivated) return;
                        isFailPage = true;
                        toFailInfoPage(FailEnum.FAIL_SCAN_DEVICE.value);
                    });
                }

            }
        });
    }

    /**
     * Reads encryption, guid and name from the device, resets the poll-report counters, then asks
     * the backend whether the type (the guid's first five characters) is IoT. IoT devices connect
     * only after their bind id arrives; others request a token and connect straight away, and
     * their polling starts once the token arrives. If the IoT check fails the page pops back.
     */
    private void dealConnect(BleDevice bleDevice) {
        IsEncryp = BluetoothHelp.blueIsEncrypDevice(bleDevice);
        deviceGuid = BluetoothHelp.getDeviceGuid(bleDevice);
        bleDeviceName = BluetoothHelp.getBleDeviceName(bleDevice);
        try {
            // Generates a log session id only when none exists, so one session spans rescans.
            if (BlueContentLogUtil.getInstance().getUUid() == null || BlueContentLogUtil.getInstance().getUUid().isEmpty()) {
                BlueContentLogUtil.getInstance().setUuid();
            }
            // Resets so the first polls of this attempt are reported again.
            lastReportedPollState = Integer.MIN_VALUE;
            pollSuccessCount = 0;
            BlueContentLogUtil.getInstance().setApiPathHint("rest/dms/api/device-type/getByCode");
        } catch (Throwable ignored) {
        }
        // Needs a guid of at least five characters; the first five are sent as the type code.
        RokiRestHelper.isIotDevice(deviceGuid.substring(0, 5), new Callback<Reponses.IsIotDeviceBean>() {

            @Override
            public void onSuccess(Reponses.IsIotDeviceBean responseBody) {
                // A late answer after the page left is dropped, so no connection starts.
                if (!isActivated) return;
                isIotDevice = (responseBody.data != null && responseBody.data.getDeviceSource() != null && responseBody.data.getDeviceSource() == 1);
                Log.d("bleConnect", "isIotDevice " + isIotDevice);
                if (isIotDevice) {
                    //IOT设备走IOT协议
                    BlueContentLogUtil.getInstance().postLog(BlueContentLogUtil.getBleDeviceName(bleDevice),
                            BluetoothHelp.getDeviceGuid(bleDevice), -1, -1, -1, 2002, "");
                    RokiRestHelper.getIotDeviceNetBindId(BluetoothHelp.getDeviceGuid(bleDevice), new Callback<Reponses.IotDeviceInfoBean.DataDTO>() {
                        @Override
                        public void onSuccess(Reponses.IotDeviceInfoBean.DataDTO dataDTO) {
                            // connectDevice runs only after this id is set, so the payload's "uid"
                            // and iotLoop have it from the start.
                            netBindId = dataDTO.id;
                            BlueContentLogUtil.getInstance().setNetBindToken(netBindId);
                            BlueContentLogUtil.getInstance().setApiPathHint("rest/iot/api/device/netBind/id");
                            BlueContentLogUtil.getInstance().postLog(BlueContentLogUtil.getBleDeviceName(bleDevice),
                                    BluetoothHelp.getDeviceGuid(bleDevice), -1, -1, -1, 2004, "RLink设备netBindId:" + netBindId);

                            Log.d("bleConnect", "netBindId " + netBindId);
                            connectDevice(bleDevice);
                        }

                        @Override
                        public void onFailure(Throwable t) {
                            BlueContentLogUtil.getInstance().setApiPathHint("rest/iot/api/device/netBind/id");
                            BlueContentLogUtil.getInstance().postLog(BlueContentLogUtil.getBleDeviceName(bleDevice),
                                    BluetoothHelp.getDeviceGuid(bleDevice), -1, -1, -1, -1001, "RLink设备:" + t.toString());
                            // Without a bind id the page cannot finish networking, so it shows a
                            // toast and pops back.
                            com.hjq.toast.ToastUtils.show(R.string.connect_servie_fail);
                            UIService.getInstance().popBack();
                        }
                    });
                } else {
                    //非RLink设备获取networkToken
                    BlueContentLogUtil.getInstance().setApiPathHint("rest/dms/api/device-type/getByCode");
                    BlueContentLogUtil.getInstance().postLog(BlueContentLogUtil.getBleDeviceName(bleDevice),
                            BluetoothHelp.getDeviceGuid(bleDevice), -1, -1, -1, 2003, "");
                    HashMap<String, Object> param = new HashMap<>();
                    param.put("deviceGuid", deviceGuid);
                    BlueContentLogUtil.getInstance().setApiPathHint("rest/dms/api/device/v1/networking/token");
                    // The token request is not awaited: connectDevice runs right after it is sent,
                    // and noIotLoop skips ticks until the token arrives.
                    RokiRestHelper.getNetworkToken(param, new Callback<Reponses.BleNetworkingResponse>() {
                        @Override
                        public void onSuccess(Reponses.BleNetworkingResponse responses) {
                            netBindId = responses.data;
                            BlueContentLogUtil.getInstance().setNetBindToken(netBindId);
                            Log.d("bleConnect", "netBindId " + netBindId);
                            BlueContentLogUtil.getInstance().postLog(BlueContentLogUtil.getBleDeviceName(bleDevice),
                                    BluetoothHelp.getDeviceGuid(bleDevice), -1, -1, -1, 2005, "非RLink设备networkToken:" + netBindId);
                        }

                        @Override
                        public void onFailure(Throwable t) {
                            // If the token request fails, it is logged, polling never starts, and
                            // the page ends on the countdown timeout.
                            BlueContentLogUtil.getInstance().postLog(BlueContentLogUtil.getBleDeviceName(bleDevice),
                                    BluetoothHelp.getDeviceGuid(bleDevice), -1, -1, -1, -1000, "非RLink设备:" + t.toString());
                        }
                    });
                    connectDevice(bleDevice);
                }

            }

            @Override
            public void onFailure(Throwable t) {
                // Logs the type code only when the guid has at least five characters, otherwise an
                // empty string.
                try {
                    BlueContentLogUtil.getInstance().setApiPathHint("rest/dms/api/device-type/getByCode");
                    String devType = (deviceGuid != null && deviceGuid.length() >= 5) ? deviceGuid.substring(0, 5) : "";
                    BlueContentLogUtil.getInstance().postLog(devType, deviceGuid, 1, -1, -1, -1001,
                            "isIotDevice接口失败:" + (t != null ? t.toString() : ""));
                } catch (Throwable ignored) {
                }
                // Without knowing the device kind the flow cannot continue, so it shows a toast
                // and pops back.
                com.hjq.toast.ToastUtils.show(R.string.connect_servie_fail);
                UIService.getInstance().popBack();
            }
        });
    }


    /**
     * Each activation logs, re-enables the callbacks, resumes the animation and restarts the whole
     * search or connect flow.
     */
    @Override
    public void onPageActivated() {
        BlueContentLogUtil.getInstance().postLog(BlueContentLogUtil.getBleDeviceName(curBleDevice),
                BluetoothHelp.getDeviceGuid(curBleDevice), -1, -1, -1, 6003, "");
        isActivated = true;
        if (la_view != null) {
            la_view.playAnimation();
        }
        reMatchNetwork();
    }

    @Override
    public void onPageInActivated() {
        // Cleared first so BLE, network and countdown callbacks that arrive during teardown do
        // nothing.
        isActivated = false;
        if (la_view != null) {
            la_view.pauseAnimation();
        }
        // Drops the link and its notify and write callbacks before the manager is destroyed.
        if (curBleDevice != null) {
            BleManager.getInstance().disconnect(curBleDevice);
            BleManager.getInstance().clearCharacterCallback(curBleDevice);
        }
        // Cancels any scan, destroys the BLE manager and stops the countdown, so returning to the
        // page starts from scratch.
        BleManager.getInstance().cancelScan();
        BleManager.getInstance().destroy();
        stopCountdown();
    }


    /**
     * Clears the failure and connection flags, then either rescans (dropping any earlier match)
     * when a search step exists, or goes straight to dealConnect with the passed device, showing
     * the connecting state.
     */
    private void reMatchNetwork() {
        isFailPage = false;
        bleSendPwdSuccess = false;
        if (hasSearchStep) {
            curBleDevice = null;
            setConnectViewState(1, -1);
            startScan();
        } else {
            // Without a search step curBleDevice came from the arguments, so the page skips
            // scanning and shows the connecting state at once.
            setConnectViewState(2, -1);
            dealConnect(curBleDevice);
        }
    }
}
