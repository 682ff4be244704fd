/*
 * Runs the pulse-diagnosis home screen for one wearable device. It keeps that device's Bluetooth
 * link through the shared PulseBLEManager and forwards link, battery and measurement events to
 * Flutter pages opened with FlutterBoost. initView reads the device guid from the intent bundle,
 * registers this activity as the manager's callback and either reads the battery or starts a scan;
 * onResume registers again and reloads the greeting, web token and history count from the cloud.
 * The deep, quick and visitor check paths each go through the permission helper, then a
 * low-battery check and, when a check needs it, a connection check, before a Flutter page opens.
 * BLE packets on two characteristics become PulseData and PulseStatus events, with preStep and
 * preStepCode filtering repeated stages.
 */
package com.valmebex.roki.ui.activity3.device.pulse;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;

import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.google.common.eventbus.Subscribe;
import com.idlefish.flutterboost.EventListener;
import com.idlefish.flutterboost.FlutterBoost;
import com.idlefish.flutterboost.FlutterBoostRouteOptions;
import com.idlefish.flutterboost.ListenerRemover;
import com.elsaria.Callback;
import com.elsaria.events.BaseEventBean;
import com.elsaria.plat.Plat;
import com.elsaria.plat.events.DeviceNameChangeEvent;
import com.elsaria.plat.io.cloud.Reponses;
import com.elsaria.plat.pojos.device.DeviceConfigurationFunctions;
import com.elsaria.plat.session.SessionTokenManager;
import com.elsaria.utils.LogUtils;
import com.valmebex.common.io.cloud.RokiRestHelper;
import com.valmebex.common.iot.AsrTokenBean;
import com.valmebex.common.iot.HealthProfileBean;
import com.valmebex.pad.GridColumnCalculator;
import com.valmebex.roki.R;
import com.valmebex.roki.jetpack.model.PulesItrConfig;
import com.valmebex.roki.jetpack.ui.homedevice.HomeDeviceViewModel;
import com.valmebex.roki.tls.RokiTrace;
import com.valmebex.roki.ui.activity3.ActivityWebViewActivity;
import com.valmebex.roki.ui.activity3.NetworkGuideVideoActivity;
import com.valmebex.roki.ui.activity3.device.base.DeviceBaseActivity;
import com.valmebex.roki.ui.activity3.device.base.other.DialogUtils;
import com.valmebex.roki.ui.activity3.device.base.other.SortUtils;
import com.valmebex.roki.ui.activity3.device.pulse.adapter.RvPulseFuntionAdapter;
import com.valmebex.roki.ui.activity3.device.pulse.other.FrequencyControlUtil;
import com.valmebex.roki.ui.activity3.device.pulse.other.PulseBlePermissionHelper;
import com.valmebex.roki.ui.activity3.device.pulse.other.PulseByteHelper;
import com.valmebex.roki.ui.activity3.device.pulse.other.PulseDialogHelper;
import com.valmebex.roki.utils.DateUtil;
import com.valmebex.roki.utils.DeviceImgHelp;
import com.valmebex.roki.utils.HashMapBuilder;
import com.valmebex.roki.utils.blue.PulseBLEManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Serves as both the click listener for function items and the BLE manager's service callback, so
 * connection, data and battery notifications for the shared manager arrive in the overridden
 * methods below while this screen is registered.
 */
public class PulseFunctionActivity extends DeviceBaseActivity implements RvPulseFuntionAdapter.FuntionOnClickListener, PulseBLEManager.BLEServiceCallback {
    private RvPulseFuntionAdapter adapter;
    private PulseBLEManager bleService;
    /**
     * Removers for the two FlutterBoost listeners added in initView; they are removed before
     * registering again and in onDestroy, so listeners do not pile up on the FlutterBoost
     * instance.
     */
    private ListenerRemover startWorkRemover;
    private ListenerRemover startWorkRemover2;
    /**
     * Kept as a field so the same listener instance is registered for the EnterThePulsePage event
     * each time initView runs.
     */
    private final EventListener flutterEventListener = this::dealFlutterEvent;
    private LinearLayout rl_power_rl;
    private ImageView rl_power_image;
    private TextView rl_power_text;
    private LinearLayout llOpt1;
    private LinearLayout llOpt2;

    private TextView tvCountPrompt;
    private TextView tvPrompt;
    private ImageView ivIntroTitleView;
    private ImageView ivIntroVideoView;
    private ImageView ivIntroContentView;

    private PulseDialogHelper mPulseDialog;
    /**
     * Id of the first health record, filled by the health-profile callback in getAImsg and used in
     * the assessment report URL; it stays empty until that request succeeds with a non-empty list.
     */
    private String pulseId = "";
    /**
     * Web token with any bearer prefix stripped, set by the ASR token request in getAImsg; both
     * web URLs built here embed it, so a tap before that request returns sends an empty token.
     */
    private String token = "";

    private TextView tvGreetings;
    private ImageView ivGreetings;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pulse_function;
    }

    private HomeDeviceViewModel viewModel = null;

    @Override
    protected void initView() {
        // Scoped to this activity, so the same HomeDeviceViewModel instance, and the intro config
        // LiveData it holds, is returned across configuration changes.
        viewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(HomeDeviceViewModel.class);
        rl_power_rl = findViewById(R.id.rl_power_rl);
        rl_power_image = findViewById(R.id.rl_power_image);
        rl_power_text = findViewById(R.id.rl_power_text);
        llOpt1 = findViewById(R.id.ll_opt_1);
        llOpt2 = findViewById(R.id.ll_opt_2);

        tvPrompt = findViewById(R.id.tv_inspect_prompt);
        tvCountPrompt = findViewById(R.id.tv_inspect_num_prompt);
        ivIntroTitleView = findViewById(R.id.iv_pulse_intro_title);
        ivIntroVideoView = findViewById(R.id.iv_pulse_intro_video);
        ivIntroContentView = findViewById(R.id.iv_pulse_intro_content);

        tvGreetings = findViewById(R.id.tv_greetings);
        ivGreetings = findViewById(R.id.iv_greetings);

        // Opens the history report in the web view activity, using the URL built from the current
        // token.
        tvCountPrompt.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), ActivityWebViewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("url", getGodFoodUrl());
            intent.putExtra("bundle", bundle);
            startActivity(intent);
            MobclickAgent.onEventObject(this, "app_enter_history_report", new HashMapBuilder().buildCommonParams());
        });

        // Both inspect buttons lead to the same deep-check flow; the throttle in startPulse stops
        // a quick double tap from opening two dialogs.
        findViewById(R.id.tv_inspect_1).setOnClickListener(v -> startPulse());
        findViewById(R.id.tv_inspect_2).setOnClickListener(v -> startPulse());

        // 快速测试按钮点击事件
        findViewById(R.id.tv_fast_inspect_1).setOnClickListener(v -> startFastPulse());
        findViewById(R.id.tv_fast_inspect_2).setOnClickListener(v -> startFastPulse());

        // 访客模式入口点击事件
        findViewById(R.id.ll_visitor_entry).setOnClickListener(v -> showPulseVisitorDialog());

        // Ignores taps until the intro config has loaded with a video URL, so the video activity
        // is never started with a null address.
        ivIntroVideoView.setOnClickListener(v -> {
            PulesItrConfig pulesItrConfig = viewModel.getPulesItrConfig().getValue();
            if (pulesItrConfig == null || pulesItrConfig.getVideoUrl() == null) return;
            NetworkGuideVideoActivity.start(getActivity(), pulesItrConfig.getVideoUrl());
            MobclickAgent.onEventObject(this, "app_view_tutorial_video", new HashMapBuilder().buildCommonParams());
        });
        // Sizes the intro images and picks the option row for the current width before the device
        // state is read.
        setViewState();
        bundle = getIntent().getBundleExtra("bundle");
        // A missing bundle leaves mGuid null; lookupChild then gets null, mDevice stays null, and
        // the preference write below is skipped.
        mGuid = (bundle == null) ? null : bundle.getString("guid");
        mDevice = Plat.deviceService.lookupChild(mGuid);
        if (mDevice != null) {
            // Saves the guid as target_guid in the BLE_CONFIG preferences; commit writes
            // synchronously, so the value is on disk before the scan starts below.
            SharedPreferences preferences = getSharedPreferences("BLE_CONFIG", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = preferences.edit();
            edit.putString("target_guid", mGuid);
            edit.commit();
        }
        // The manager is a process-wide singleton, initialised once with the application context
        // so it does not keep a reference to this activity.
        if (!PulseBLEManager.isInit()) {
            PulseBLEManager.init(getApplicationContext());
        }
        bleService = PulseBLEManager.getInstance();
        // Points the shared manager at this screen's device and makes this activity the callback
        // target for later link and data events.
        bleService.curOptGuid = mGuid;
        bleService.setServiceCallback(this);
        // Across this class the argument of setConnectedState is true when the device is not
        // connected to mGuid; here a missing manager also counts as disconnected.
        setConnectedState(bleService == null || !bleService.isConnect(mGuid));
        // The first entry may ask for permissions (true); onResume passes false so returning to
        // the screen does not prompt again.
        tryConnectIfNeeded(true);

        // Clears listeners left from an earlier run of initView before adding new ones.
        if (startWorkRemover != null)
            startWorkRemover.remove();
        if (startWorkRemover2 != null)
            startWorkRemover2.remove();
        startWorkRemover = FlutterBoost.instance().addEventListener("EnterThePulsePage", flutterEventListener);
        // A Flutter page can ask for the deep-check dialog again through the showPulseDialog
        // event.
        startWorkRemover2 = FlutterBoost.instance().addEventListener("showPulseDialog", (name, arguments) -> startPulse());
        // Tracking is wrapped in a catch of Throwable so a failure in the trace library cannot
        // interrupt screen setup.
        try {
            HashMap<String, String> p = new HashMap<>();
            if (mGuid != null) p.put("device_guid", mGuid);
            p.put("page", "pulse_home");
            RokiTrace.INSTANCE.track("page", "pulse_enter", "info", "进入脉诊页", "PulseFunctionActivity", p);
        } catch (Throwable ignore) {}

        hideCloseSw();
        // The observer only hides the video entry when the config says not to show it;
        // pulesItrConfig() then triggers the load that feeds this LiveData.
        viewModel.getPulesItrConfig().observe(this, pulesItrConfig -> {
            if (!pulesItrConfig.getShow()) {
                ivIntroVideoView.setVisibility(View.GONE);
            }
        });
        viewModel.pulesItrConfig();
    }

    @Override
    public void onLoadData(Reponses.DeviceResponse deviceResponse) {
        // Without a device response nothing below can run, so the screen shows a toast and keeps
        // its current state.
        if (deviceResponse == null) {
            toast("设备参数为空");
            return;
        }
        // Treats the device as disconnected unless the manager is connected and its connected guid
        // equals this screen's guid.
        setConnectedState(bleService == null || !bleService.isConnected() || !bleService.getConnectGuid().equals(mGuid));
        setTitle(mDevice.getHomeDeviceName());
        hideCloseSw();
        setHeaderInfo(deviceResponse.viewBackgroundImg);
        List<DeviceConfigurationFunctions> deviceConfigurationFunctions = deviceResponse.modelMap.mainFunc.deviceConfigurationFunctions;
        // Reorders the main function list in place through SortUtils with mode 0; the
        // other-function list is read but not displayed here.
        SortUtils.funSort(deviceConfigurationFunctions, 0);

        //其他
        List<DeviceConfigurationFunctions> otherFunc = deviceResponse.modelMap.otherFunc.deviceConfigurationFunctions;

        // Replaces any dialog helper created earlier by ensurePulseDialog; the start paths also
        // create one lazily if they run before this response arrives.
        mPulseDialog = new PulseDialogHelper(PulseFunctionActivity.this);
    }

    /**
     * Hands the background image URL to DeviceImgHelp for use elsewhere.
     */
    private void setHeaderInfo(String viewBackgroundImg) {
        View inflate = getLayoutInflater().inflate(R.layout.item_pules_bg_img, null);
        DeviceImgHelp.INSTANCE.setDeviceUrl(viewBackgroundImg);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the token, greeting and history count on every resume, so the last-check prompt
        // updates after a test finishes on another screen.
        getAImsg();
        if (bleService != null) {
            // Registers this activity again on each resume, so BLE callbacks reach this screen
            // after returning from another screen.
            bleService.setServiceCallback(this);
            setConnectedState(!bleService.isConnect(mGuid));
            tryConnectIfNeeded(false);
        } else {
            setConnectedState(true);
        }
    }

    /**
     * Routes a function item by its code; take-pulse, health-manager and CM-assessment codes all
     * open PulseTakeActivity with the item passed as a serializable extra.
     */
    @Override
    public void onClick(DeviceConfigurationFunctions deviceConfigurationFunctions) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("function", deviceConfigurationFunctions);
        switch (deviceConfigurationFunctions.functionCode) {
            case "func_takepulse": // 跳搏动界面
            case "func_healthManager":
            case "func_CMAssessment":
                Intent pulseTakeIntent = new Intent();
                pulseTakeIntent.setClass(this, PulseTakeActivity.class);
                pulseTakeIntent.putExtra("bundle", bundle);
                startActivity(pulseTakeIntent);
                // Calls endPulse on the manager right after starting PulseTakeActivity.
                bleService.endPulse();
                break;
            case "func_diagnosis": // 脉诊
                startPulse();
                break;
            case "func_assessment":
                // pulseTime is set only when the health-profile request returns at least one
                // record, so with no record the no-result dialog is shown instead of a report.
                if (TextUtils.isEmpty(pulseTime)) {
                    mPulseDialog.noTestResultDialog();
                    return;
                }
                Intent pulseWebIntent = new Intent(getContext(), ActivityWebViewActivity.class);
                Bundle pulseWebBundle = new Bundle();
                // The host comes from the IsTestHost preference, and the query carries the first
                // record's id and the current token.
                pulseWebBundle.putString("url", (SPUtils.getInstance().getBoolean("IsTestHost", false)?"https://cookery-test.vendor.example":"https://cookery.vendor.example") + "/si-zhen?id="+pulseId+"&token="+token);
                pulseWebIntent.putExtra("bundle", pulseWebBundle);
                startActivity(pulseWebIntent);
                break;
            default:
                break;
        }
    }

    private void startPulse() {
        // Drops calls made within 1500 ms of the last one under the pulse_start_dialog key; force
        // true lets the helper request missing permissions before doStartPulse runs.
        if (!FrequencyControlUtil.canExecute("pulse_start_dialog", 1500)) return;
        PulseBlePermissionHelper.ensureReady(this, true, this::doStartPulse);
    }

    /**
     * Order matters: the low-battery check runs first, then the reminder dialog, and only after
     * the user selects items is the connection checked, so an offline device is reported after
     * selection, not before.
     */
    private void doStartPulse() {
        ensurePulseDialog();
        if (isPulseLowBattery()) {
            mPulseDialog.PulseLowBatteryDialog(new DialogUtils.OnSelectListener() {
                @Override
                public void onComplete() {
                    DialogUtils.OnSelectListener.super.onComplete();
                }
            });
            return;
        }
        mPulseDialog.showDetectionReminderDialog(new PulseDialogHelper.OnPulseSelectListener() {
            @Override
            public void onSelect(Map<String, Boolean> selectedItems) {
                // When offline, scanning starts at once and again when the offline dialog
                // completes, giving the device a second chance to be found.
                if (bleService == null || !bleService.isConnect(mGuid)) {
                    startScanWithPermission(true);
                    mPulseDialog.PulseOfflineDialog(new DialogUtils.OnSelectListener() {
                        @Override
                        public void onComplete() {
                            DialogUtils.OnSelectListener.super.onComplete();
                            startScanWithPermission(true);
                        }
                    });
                    return;
                }

                // Resets the stage filter used in onDataReceived so the first status of this new
                // session is always forwarded.
                preStep = 0;
                preStepCode = 0;

                // Uses the device name if set, otherwise its display type.
                String deviceName = TextUtils.isEmpty(mDevice.getName()) ? mDevice.getDispalyType() : mDevice.getName();
                final Map<String, Object> args = new HashMap<>();
                // Each flag becomes a string; a key missing from the selection map gives null, so
                // the argument is the text "null". For example, a selection of only pulse=true
                // sends pulse "true" and face "null".
                args.put("pulse", selectedItems.get("pulse") + "");
                args.put("face", selectedItems.get("face") + "");
                args.put("tongue", selectedItems.get("tongue") + "");
                args.put("voice", "true");
                args.put("deviceName", deviceName);
                final FlutterBoostRouteOptions options = new FlutterBoostRouteOptions.Builder()
                        .pageName("HealthInfoPage")
                        .arguments(args)
                        .build();
                FlutterBoost.instance().open(options);
                MobclickAgent.onEventObject(PulseFunctionActivity.this, "app_enter_deep_health_check", new HashMapBuilder().buildCommonParams());
                try { HashMap<String, String> p = new HashMap<>(); if (mGuid != null) p.put("device_guid", mGuid); p.put("page", "deep"); RokiTrace.INSTANCE.track("action", "pulse_start", "info", "开始脉诊检测", "PulseFunctionActivity", p); } catch (Throwable ignore) {}
            }

            @Override
            public void onCancal() {

            }
        });
    }

    /**
     * 启动快速脉诊测试
     */
    private void startFastPulse() {
        // Goes straight to the permission helper; no frequency key is checked on this path.
        PulseBlePermissionHelper.ensureReady(this, true, this::doStartFastPulse);
    }

    private void doStartFastPulse() {
        ensurePulseDialog();
        if (isPulseLowBattery()) {
            mPulseDialog.PulseLowBatteryDialog(new DialogUtils.OnSelectListener() {
                @Override
                public void onComplete() {
                    DialogUtils.OnSelectListener.super.onComplete();
                }
            });
            return;
        }
        // The quick check has no selection dialog, so the connection is checked right after the
        // battery check and all three detections are sent as enabled.
        if (bleService == null || !bleService.isConnect(mGuid)) {
            startScanWithPermission(true);
            mPulseDialog.PulseOfflineDialog(new DialogUtils.OnSelectListener() {
                @Override
                public void onComplete() {
                    DialogUtils.OnSelectListener.super.onComplete();
                    startScanWithPermission(true);
                }
            });
            return;
        }

        String deviceName = TextUtils.isEmpty(mDevice.getName()) ? mDevice.getDispalyType() : mDevice.getName();
        final Map<String, Object> args = new HashMap<>();
        args.put("pulse", "true");
        args.put("face", "true");
        args.put("tongue", "true");
        args.put("voice", "true");
        args.put("deviceName", deviceName);

        // Same arguments as the visitor page, opened as the QuickCheckPage route.
        final FlutterBoostRouteOptions options = new FlutterBoostRouteOptions.Builder()
                .pageName("QuickCheckPage")
                .arguments(args)
                .build();
        FlutterBoost.instance().open(options);
        MobclickAgent.onEventObject(PulseFunctionActivity.this, "app_enter_quick_test", new HashMapBuilder().buildCommonParams());
        try { HashMap<String, String> p = new HashMap<>(); if (mGuid != null) p.put("device_guid", mGuid); p.put("page", "quick"); RokiTrace.INSTANCE.track("action", "pulse_start", "info", "开始脉诊检测", "PulseFunctionActivity", p); } catch (Throwable ignore) {}
    }

    /**
     * 显示访客模式入口弹窗
     */
    private void showPulseVisitorDialog() {
        // Throttled under its own key, so it does not share the 1500 ms window with the deep-check
        // button.
        if (!FrequencyControlUtil.canExecute("pulse_visitor_dialog", 1500)) return;
        PulseBlePermissionHelper.ensureReady(this, true, this::doShowPulseVisitorDialog);
    }

    private void doShowPulseVisitorDialog() {
        ensurePulseDialog();
        if (isPulseLowBattery()) {
            mPulseDialog.PulseLowBatteryDialog(new DialogUtils.OnSelectListener() {
                @Override
                public void onComplete() {
                    DialogUtils.OnSelectListener.super.onComplete();
                }
            });
            return;
        }
        // The visitor dialog's selections are ignored; confirming just runs enterVisitorMode,
        // which passes through the permission helper again.
        mPulseDialog.showVisitorDialog(new PulseDialogHelper.OnPulseSelectListener() {
            @Override
            public void onSelect(Map<String, Boolean> selectedItems) {
                enterVisitorMode();
            }

            @Override
            public void onCancal() {

            }
        });
    }

    /**
     * 开始访客模式
     */
    private void startVisitorMode() {
        enterVisitorMode();
    }

    private void enterVisitorMode() {
        PulseBlePermissionHelper.ensureReady(this, true, this::doEnterVisitorMode);
    }

    /**
     * Unlike the other start paths, the dialog helper is created only in the branches that show a
     * dialog.
     */
    private void doEnterVisitorMode() {
        if (isPulseLowBattery()) {
            ensurePulseDialog();
            mPulseDialog.PulseLowBatteryDialog(new DialogUtils.OnSelectListener() {
                @Override
                public void onComplete() {
                    DialogUtils.OnSelectListener.super.onComplete();
                }
            });
            return;
        }
        if (bleService == null || !bleService.isConnect(mGuid)) {
            ensurePulseDialog();
            startScanWithPermission(true);
            mPulseDialog.PulseOfflineDialog(new DialogUtils.OnSelectListener() {
                @Override
                public void onComplete() {
                    DialogUtils.OnSelectListener.super.onComplete();
                    startScanWithPermission(true);
                }
            });
            return;
        }
        String deviceName = TextUtils.isEmpty(mDevice.getName()) ? mDevice.getDispalyType() : mDevice.getName();
        final Map<String, Object> args = new HashMap<>();
        args.put("pulse", "true");
        args.put("face", "true");
        args.put("tongue", "true");
        args.put("voice", "true");
        args.put("deviceName", deviceName);

        final FlutterBoostRouteOptions options = new FlutterBoostRouteOptions.Builder()
                .pageName("VisitorModePage")
                .arguments(args)
                .build();
        FlutterBoost.instance().open(options);
        MobclickAgent.onEventObject(PulseFunctionActivity.this, "app_enter_guest_mode", new HashMapBuilder().buildCommonParams());
    }

    /**
     * Creates the dialog helper lazily, so the start paths still work if onLoadData has not yet
     * run.
     */
    private void ensurePulseDialog() {
        if (mPulseDialog == null) {
            mPulseDialog = new PulseDialogHelper(this);
        }
    }

    /**
     * Reports low battery only when this device is connected, the manager flags low battery, and
     * both level and state are known; a level or state of -1 returns false and lets the check
     * start.
     */
    private boolean isPulseLowBattery() {
        return bleService != null
                && bleService.isConnect(mGuid)
                && bleService.isLowBatteryLevel()
                && bleService.getBatteryLevel() != -1
                && bleService.getBatteryState() != -1;
    }

    /**
     * With no manager or an empty guid nothing happens; a connected device gets a battery read,
     * whose result arrives in onBatteryLevelRead, and a disconnected one starts a permission-gated
     * scan.
     */
    private void tryConnectIfNeeded(boolean allowRequestPermission) {
        if (bleService == null || TextUtils.isEmpty(mGuid)) {
            return;
        }
        if (bleService.isConnect(mGuid)) {
            bleService.requestBatteryLevel();
        } else {
            startScanWithPermission(allowRequestPermission);
        }
    }

    private void startScanWithPermission(boolean force) {
        // The connection is checked again inside the callback because permission handling can
        // finish later, by which time the device may already be connected.
        PulseBlePermissionHelper.ensureReady(this, force, () -> {
            if (bleService == null || TextUtils.isEmpty(mGuid) || bleService.isConnect(mGuid)) {
                return;
            }

            try {
                HashMap<String, String> p = new HashMap<>();
                p.put("device_guid", mGuid);
                RokiTrace.INSTANCE.track("action", "wearable_connect_start", "info", null, "PulseFunctionActivity", p);
            } catch (Throwable ignore) {}
            bleService.startScan(mGuid);
        });
    }

    @Override
    protected void toMore() {
        super.toMore();
        // Passes the same intent bundle to the more-settings screen so it targets the same device
        // guid.
        Intent intent = new Intent(this, PulseMoreV5Activity.class);
        intent.putExtra("bundle", bundle);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //销毁前取消监听，否则可能出现当前界面已销毁，但服务通知回调仍可能被调用问题
        if (bleService != null) {
            bleService.setServiceCallback(null);
        }
        bleService = null;
        // Removes both FlutterBoost listeners so Flutter events no longer call into this destroyed
        // activity.
        startWorkRemover.remove();
        startWorkRemover2.remove();
    }

    @Override
    public void onConnectSuccess(BluetoothDevice bleDevice, String guid) {
        // The shared manager may report other devices, so only this screen's guid updates the UI.
        if (guid.equals(mGuid)) {
            try { HashMap<String, String> p = new HashMap<>(); p.put("success", "true"); p.put("device_guid", guid); RokiTrace.INSTANCE.track("action", "wearable_connect_result", "info", null, "PulseFunctionActivity", p); } catch (Throwable ignore) {}
            setConnectedState(!bleService.isConnect(guid));
            HashMap<String, Object> arguments = new HashMap<>();
            arguments.put("connect", true);
            // Tells the open Flutter page the link is up, then updates and closes the dialog and
            // requests a battery read so the power badge fills in.
            safeSendEventToFlutter("ConnectionStatusChanged", arguments);
            if (mPulseDialog != null) {
                mPulseDialog.setPulseData(true);
            }
            bleService.requestBatteryLevel();
            if (mPulseDialog != null) {
                mPulseDialog.dialog.dismiss();
            }
        }
    }

    @Override
    public void onConnectFailed(String errorMsg) {
        // Error text is cut to 256 characters before being tracked, so a long failure message
        // cannot bloat the trace event.
        try { HashMap<String, String> p = new HashMap<>(); p.put("success", "false"); p.put("device_guid", mGuid); if (errorMsg != null && !errorMsg.isEmpty()) { p.put("err_msg", errorMsg.length() > 256 ? errorMsg.substring(0, 256) : errorMsg); } RokiTrace.INSTANCE.track("action", "wearable_connect_result", "error", null, "PulseFunctionActivity", p); } catch (Throwable ignore) {}
    }

    @Override
    public void onFail() {
    }

    @Override
    public void onDisconnected(String guid) {
        // On disconnect of this device the power badge is removed from the layout (GONE) and
        // Flutter and the dialog are told the link is down.
        if (guid.equals(mGuid)) {
            try { HashMap<String, String> p = new HashMap<>(); p.put("ble_state", "disconnected"); p.put("reason", "ble_disconnect"); p.put("device_guid", guid); RokiTrace.INSTANCE.pulseStage("link", "offline", null, guid, "PulseFunctionActivity", p); } catch (Throwable ignore) {}
            setConnectedState(!bleService.isConnect(guid));
            rl_power_rl.setVisibility(View.GONE);
            HashMap<String, Object> arguments = new HashMap<>();
            arguments.put("connect", false);
            safeSendEventToFlutter("ConnectionStatusChanged", arguments);
            if (mPulseDialog != null) {
                mPulseDialog.setPulseData(false);
            }
        }
    }

    @Override
    public void onDataReceived(String uuid, byte[] datas) {
        // Raw samples arrive on this characteristic; without a non-blank headTager from the
        // manager there is no hand label, so the packet is dropped.
        if (uuid.equals("0xFFF1")) {   //原始数据处理
            if (bleService.headTager == null || bleService.headTager.trim().isEmpty()){
                return;
            }
            if (datas == null || datas.length == 0) return;
            // Only two packet sizes are used: 133 bytes are forwarded as raw PulseData with the
            // hand label; 3 bytes produce a stage-3 end status. Any other length is ignored.
            if (datas.length == 133){   //原始数据
                final HashMap<String, Object> arguments = new HashMap<>();
                arguments.put("hand",  bleService.headTager);
                arguments.put("data", datas);
                safeSendEventToFlutter("PulseData", arguments);
            }else if (datas.length == 3){
                // 3字节数据表示结束
                final HashMap<String, Object> arguments = new HashMap<>();
                arguments.put("hand", bleService.headTager);
                arguments.put("stage", 3);
                arguments.put("status", "end");
                safeSendEventToFlutter("PulseStatus", arguments);
            }
        } else if (uuid.equals("0xFFF3")) {   //阶段性状态返回
            // Status packets must be exactly 4 bytes to be combined into one int for the field
            // extraction below.
            if (datas.length != 4){
                return;
            }
            int status = PulseByteHelper.byteArrayToInt(datas);
            // The status code is taken from the range 20 to 27 of the packed value and the battery
            // state from 16 to 19; the error code comes from a separate helper call.
            int statusCode = PulseByteHelper.extractBitRange(status, 20, 27);
            int batteryState = PulseByteHelper.extractBitRange(status,16, 19);
            int errorStatusCode = PulseByteHelper.extractBitErrorCode(status);
            // Any positive error code is sent to Flutter as exceptionalAlert, whatever stage the
            // status code reports.
            if(errorStatusCode > 0) {
                final HashMap<String, Object> arguments = new HashMap<>();
                arguments.put("type", errorStatusCode);
                safeSendEventToFlutter("exceptionalAlert", arguments);
            }
            LogUtils.i("updateStatus", "状态：收到数据：：" + "0xFFF3解析获取[27:20] statusCode " + statusCode + " errorStatusCode " + errorStatusCode + " batteryState" + batteryState);
            // Only status codes 2 to 7 are stages: 2 and 3 map to stage 1, 4 and 5 to stage 2, and
            // 6 and 7 keep the default stage 3; 0, 1 and values of 8 or more send nothing.
            if (statusCode > 1 && statusCode < 8) {
                int step = 3;
                switch (statusCode){
                    case 2:
                    case 3:
                        step = 1;
                        break;
                    case 4:
                    case 5:
                        step = 2;
                        break;
                }
                // Forwards when the stage changes or the exact previous code repeats, and
                // suppresses a new code within the same stage. For example, after code 2 (stage
                // 1), code 3 is dropped, code 2 is sent again, and code 4 is sent as stage 2.
                if (step != preStep || preStepCode == statusCode){
                    preStep = step;
                    preStepCode = statusCode;
                    LogUtils.i("updateStatus", "收到数据 :: PulseStatus " + bleService.headTager + " step " + step);
                    final HashMap<String, Object> arguments = new HashMap<>();
                    arguments.put("hand",  bleService.headTager);
                    arguments.put("stage", step);
                    arguments.put("status", "start");
                    safeSendEventToFlutter("PulseStatus", arguments);
                }
            }
        }
    }

    /**
     * Last forwarded stage and status code for the filter in onDataReceived; reset to 0 only when
     * a deep check starts.
     */
    private int preStep = 0;
    private int preStepCode = 0;

    @Override
    public void onDataSent(boolean sucess) {
        LogUtils.i("updateStatus", "状态：onDataSent：" + sucess);
    }

    @Override
    public void onBatteryLevelRead(int currentBatteryLevel, int batteryState) {
        LogUtils.i("updateStatus", "状态：batteryLevel：" + currentBatteryLevel);
        // An unknown level or state hides the badge with INVISIBLE, which keeps its space, unlike
        // the GONE used on disconnect.
        if (currentBatteryLevel == -1 || batteryState == -1) {
            rl_power_rl.setVisibility(View.INVISIBLE);
            return;
        }
        rl_power_rl.setVisibility(View.VISIBLE);
        // State 0 shows the percentage and reports low below 20; for example level 15 sends a low
        // BatteryLevelChanged event, shows the 20 icon and the text with 15%.
        if (batteryState == 0) {
            if (currentBatteryLevel < 20) { //低电量
                final HashMap<String, Object> arguments = new HashMap<>();
                arguments.put("level", "low");
                safeSendEventToFlutter("BatteryLevelChanged", arguments);
                Glide.with(this).load(R.mipmap.icon_power_full_20).into(rl_power_image);
            } else {    //正常
                Glide.with(this).load(R.mipmap.icon_power_full_100).into(rl_power_image);
            }
            rl_power_text.setText("剩余电量" + currentBatteryLevel + "%");
        } else if (batteryState == 1) {   //放电
            Glide.with(this).load(R.mipmap.ic_battery_normal).into(rl_power_image);
            rl_power_text.setText("正常使用");
        } else if (batteryState == 2) {   //低电量警告
            final HashMap<String, Object> arguments = new HashMap<>();
            arguments.put("level", "low");
            safeSendEventToFlutter("BatteryLevelChanged", arguments);
            Glide.with(this).load(R.mipmap.ic_battery_low_battery).into(rl_power_image);
            rl_power_text.setText("电量警告");
        } else if (batteryState == 3) {   //充电
            // The state is stored as a string tag after each read, so the charging GIF is loaded
            // only when the previous state was not 3 and does not restart on every read.
            if (rl_power_image.getTag() == null || !"3".equals(rl_power_image.getTag().toString())) {
                Glide.with(this).asGif().load(R.drawable.ic_battery_recharge).into(rl_power_image);
            }
            rl_power_text.setText("充电中");
        } else if (batteryState == 4) {   //充满
            Glide.with(this).load(R.mipmap.ic_battery_recharge_full).into(rl_power_image);
            rl_power_text.setText("已充满");
        }
        rl_power_image.setTag(batteryState + "");
    }


    /**
     * Plain pass-through to FlutterBoost; every event this screen sends goes through here.
     */
    private void safeSendEventToFlutter(String event, HashMap<String, Object> params) {
        FlutterBoost.instance().sendEventToFlutter(event, params);
    }

    /**
     * When the Flutter pulse page reports it has opened, it gets the current link state right away
     * instead of waiting for the next connect or disconnect; this uses isConnected without a guid
     * check.
     */
    private void dealFlutterEvent(String name, Map arguments) {
        if (name.equals("EnterThePulsePage")) {
            LogUtils.i("updateStatus", "状态：EnterThePulsePage");
            final HashMap<String, Object> arguments2 = new HashMap<>();
            arguments2.put("connect", bleService.isConnected());
            safeSendEventToFlutter("ConnectionStatusChanged", arguments2);
        }
    }

    @Subscribe
    @Override
    public void onEvent(DeviceNameChangeEvent event) {
        // Updates the title only for a rename of this screen's device.
        if (mGuid.equals(event.device.getGuid().getGuid())) {
            setTitle(event.device.getName());
        }
    }

    @Subscribe
    public void onEvent(BaseEventBean baseEventBean){
        // Bus events with tag 19 carry a command string: retest restarts the deep-check flow and
        // openVisitorPage enters visitor mode; a null object is ignored.
        if (baseEventBean.tag == 19){
            if (baseEventBean.object == null){
                return;
            }
            if ("retest".equals(baseEventBean.object.toString())){
                startPulse();
            }
            if ("openVisitorPage".equals(baseEventBean.object.toString())){
                startVisitorMode();
            }
        }
    }

    @Override
    public void onScanTimeout(ArrayList<String> guids) {
    }

    private String pulseTime = "";

    /**
     * Starts three independent cloud requests; each failure callback is empty, so a failed request
     * keeps the values already on screen and in the fields.
     */
    private void getAImsg(){
        RokiRestHelper.getAsrToken(new Callback<AsrTokenBean>() {
            @Override
            public void onSuccess(AsrTokenBean asrTokenBean) {
                // Keeps the earlier token when the returned H5 token is empty.
                if (!TextUtils.isEmpty(asrTokenBean.getData().getH5Token())){
                    token = SessionTokenManager.stripBearerPrefix(asrTokenBean.getData().getH5Token());
                }
            }

            @Override
            public void onFailure(Throwable t) {

            }
        });

        RokiRestHelper.getAIPrompt(DateUtil.getCurrentDate("yyyy-MM-dd HH:mm:ss"), new Callback<com.valmebex.common.io.cloud.Reponses.AIPrompt>() {
            @Override
            public void onSuccess(com.valmebex.common.io.cloud.Reponses.AIPrompt aiPrompt) {
                if (aiPrompt == null || aiPrompt.promptDetail == null) return;
                if (aiPrompt.promptDetail.prefix != null && !aiPrompt.promptDetail.prefix.isEmpty()) {
                    // Known greeting prefixes pick an image; an unknown prefix clears the image
                    // instead of leaving the previous one.
                    int greetingsImageRes = getGreetingsImageRes(aiPrompt.promptDetail.prefix);
                    if (greetingsImageRes != -1) ivGreetings.setImageResource(greetingsImageRes);
                    else ivGreetings.setImageDrawable(null);
                }
                if (aiPrompt.promptDetail.speech != null) tvGreetings.setText(aiPrompt.promptDetail.speech);
            }

            @Override
            public void onFailure(Throwable t) {

            }
        });

        RokiRestHelper.getHealthProfileCount(new Callback<HealthProfileBean>() {
            @Override
            public void onSuccess(HealthProfileBean healthProfileBean) {
                if (healthProfileBean.getData() != null) {
                    // Fills the check-count text from the total, then picks the prompt from the
                    // first entry of the returned list.
                    tvCountPrompt.setText(String.format(getString(R.string.pules_check_count), healthProfileBean.getData().getTotal()));
                    if (Objects.requireNonNull(healthProfileBean.getData().getList()).isEmpty()) {
                        tvPrompt.setText(R.string.pules_check_prompt);
                    } else {
                        // Takes the first ten characters of createdAt, the yyyy-MM-dd date part,
                        // which also sets pulseTime and enables the assessment report.
                        pulseTime = healthProfileBean.getData().getList().get(0).getCreatedAt().substring(0, 10);
                        pulseId = healthProfileBean.getData().getList().get(0).getId();
                        // A record from today shows the same-day prompt; otherwise the day
                        // difference from today is formatted into the days-since prompt.
                        if (DateUtil.isSameDay(DateUtil.string2Date(pulseTime, "yyyy-MM-dd"), new Date())){
                            tvPrompt.setText(R.string.pules_check_prompt_2);
                        }else {
                            long one = DateUtil.getDayDiff(new Date(), DateUtil.string2Date(pulseTime, "yyyy-MM-dd"));
                            tvPrompt.setText(String.format(getString(R.string.pules_check_prompt_3), one));
                        }
                    }
                }else {
                    // With no data the count shows 0 and the first-check prompt is used, while
                    // pulseTime and pulseId keep any earlier values.
                    tvCountPrompt.setText(String.format(getString(R.string.pules_check_count), 0));
                    tvPrompt.setText(R.string.pules_check_prompt);
                }
            }

            @Override
            public void onFailure(Throwable t) {

            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setViewState();
    }

    /**
     * Each intro image gets its ratio string and drawable from getIntroViewParam, then the option
     * row is chosen for the same width.
     */
    private void setViewState(){
        Object[] params = getIntroViewParam(ivIntroTitleView);
        Object[] videoParams = getIntroViewParam(ivIntroVideoView);
        Object[] contentParams = getIntroViewParam(ivIntroContentView);

        setIvLayoutParam(ivIntroTitleView, params[0].toString(), Integer.parseInt(params[1].toString()));
        setIvLayoutParam(ivIntroVideoView, videoParams[0].toString(), Integer.parseInt(videoParams[1].toString()));
        setIvLayoutParam(ivIntroContentView, contentParams[0].toString(), Integer.parseInt(contentParams[1].toString()));
        setOptViewState();
    }

    /**
     * Returns a two-item array of the dimension ratio string and drawable id; widths over 900 dp
     * use the largest assets, over 600 dp the middle ones, and anything else the smallest.
     */
    private Object[] getIntroViewParam(ImageView ivIntro) {
        Object[] params = new Object[2];
        if (ivIntro == ivIntroTitleView) {
            if (GridColumnCalculator.isWidthLargerDp(this, 900)) {
                params[0] = "1108:111";
                params[1] = R.mipmap.ic_pulse_intro_title_3x;
            } else if (GridColumnCalculator.isWidthLargerDp(this, 600)) {
                params[0] = "712:111";
                params[1] = R.mipmap.ic_pulse_intro_title_2x;
            } else {
                params[0] = "390:111";
                params[1] = R.mipmap.ic_pulse_intro_title;
            }
        } else if (ivIntro == ivIntroVideoView){
            if (GridColumnCalculator.isWidthLargerDp(this, 900)){
                params[0] = "1060:273";
                params[1] = R.mipmap.ic_pulse_intro_video_3x;
            }else if (GridColumnCalculator.isWidthLargerDp(this, 600)){
                params[0] = "664:201";
                params[1] = R.mipmap.ic_pulse_intro_video_2x;
            }else {
                params[0] = "358:201";
                params[1] = R.mipmap.ic_pulse_intro_video;
            }
        } else if (ivIntro == ivIntroContentView){
            if (GridColumnCalculator.isWidthLargerDp(this, 900)){
                params[0] = "1060:292";
                params[1] = R.mipmap.ic_pulse_intro_content_3x;
            }else if (GridColumnCalculator.isWidthLargerDp(this, 600)){
                params[0] = "664:636";
                params[1] = R.mipmap.ic_pulse_intro_content_2x;
            }else {
                params[0] = "358:686";
                params[1] = R.mipmap.ic_pulse_intro_content;
            }
        }
        return params;
    }

    /**
     * Sets the image and writes the ratio into the constraint layout params; setLayoutParams is
     * called again so the new ratio takes effect in layout.
     */
    private void setIvLayoutParam(ImageView ivIntro, String dimensionRatio, int dimType){
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) ivIntro.getLayoutParams();
        ivIntro.setImageResource(dimType);
        layoutParams.dimensionRatio = dimensionRatio;
        ivIntro.setLayoutParams(layoutParams);
    }

    /**
     * At 600 dp and above the second option row is shown; below 600 dp the first row is shown
     * instead.
     */
    private void setOptViewState(){
        if (GridColumnCalculator.isWidthLargerDp(this, 900)){
            llOpt1.setVisibility(View.GONE);
            llOpt2.setVisibility(View.VISIBLE);
        }else if (GridColumnCalculator.isWidthLargerDp(this, 600)){
            llOpt1.setVisibility(View.GONE);
            llOpt2.setVisibility(View.VISIBLE);
        }else {
            llOpt1.setVisibility(View.VISIBLE);
            llOpt2.setVisibility(View.GONE);
        }
    }
    /**
     * Maps the cloud greeting prefix to a picture; -1 means no match and tells the caller to clear
     * the image.
     */
    public int getGreetingsImageRes(String prefix) {
        if ("早上好".equals(prefix)) return R.mipmap.ic_good_morning;
        if ("中午好".equals(prefix)) return R.mipmap.ic_good_afternoon_1;
        if ("下午好".equals(prefix)) return R.mipmap.ic_good_afternoon;
        if ("傍晚好".equals(prefix)) return R.mipmap.ic_good_evening;
        if ("夜深了".equals(prefix)) return R.mipmap.ic_good_evening_2;
        return -1;
    }

    /**
     * Picks the test or production web host by checking whether the REST base URL contains the
     * test API host, and appends the current token.
     */
    public String getGodFoodUrl() {
        if (Plat.serverOpt.getRestfulBaseUrl().contains("api-test.vendor.example")) return "https://cookery-test.vendor.example/family-list-new?token=" + token;
        return "https://cookery.vendor.example/family-list-new?token=" + token;
    }
}
