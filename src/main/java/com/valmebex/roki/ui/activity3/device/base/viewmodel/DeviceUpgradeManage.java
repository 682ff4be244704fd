/*
 * Drives device firmware upgrades from the version check to the result dialog, as one shared
 * singleton instance. The legacy path (deviceUpgradeCheck → showUpgradeDialog → startUpgrade →
 * startUpdateProgress → switchStatus) fakes a progress curve with a one-second Timer and polls the
 * server for a status code. The V5 path (deviceUpgradeCheckV5 → showUpgradeDialogV5 →
 * startUpgradeV5) hands progress and terminal status to DeviceUpgradeProgressTracker and binds a
 * ring dialog to its LiveData. Each check overwrites the shared mGuid, map and latestVersionCode,
 * so the following send, poll and result handling act on the device checked most recently.
 */
package com.valmebex.roki.ui.activity3.device.base.viewmodel;

import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.hjq.toast.ToastUtils;
import com.elsaria.Callback;
import com.elsaria.Callback2;
import com.elsaria.plat.Plat;
import com.elsaria.plat.io.cloud.CloudHelper;
import com.elsaria.plat.pojos.device.AbsDevice;
import com.elsaria.plat.pojos.device.DeviceInfo;
import com.elsaria.plat.pojos.device.IDevice;
import com.valmebex.common.pojos.device.Oven.AbsOven;
import com.valmebex.common.pojos.device.Steamoven.AbsSteamoven;
import com.valmebex.common.pojos.device.Sterilizer.Steri826;
import com.valmebex.common.pojos.device.Stove.Stove;
import com.valmebex.common.pojos.device.dishWasher.AbsDishWasher;
import com.valmebex.common.pojos.device.integratedStove.AbsIntegratedStove;
import com.valmebex.common.pojos.device.microwave.AbsMicroWave;
import com.valmebex.common.pojos.device.steameovenone.AbsSteameOvenOneNew;
import com.valmebex.common.util.StoveConfigHelper;
import com.valmebex.roki.R;
import com.valmebex.roki.factory.RokiDialogFactory;
import com.valmebex.roki.listener.IRokiDialog;
import com.valmebex.roki.tls.RokiTrace;
import com.valmebex.roki.ui.dialog.type.DialogDownNewVersion;
import com.valmebex.roki.ui.dialog.type.DialogDownNewVersionV5;
import com.valmebex.roki.utils.blue.PulseBLEManager;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class DeviceUpgradeManage {

    /**
     * Eagerly created single instance, so every caller shares the guid, request map, timer and
     * dialog fields below.
     */
    private static final DeviceUpgradeManage mDeviceUpgradeManage = new DeviceUpgradeManage();
    /**
     * Despite the name, returns the same shared instance on every call.
     */
    public static DeviceUpgradeManage newInstance() {
        return mDeviceUpgradeManage;
    }
    /**
     * Issues every network request in this class: version check, upgrade send, progress poll,
     * version update and upgrade record lookup.
     */
    DeviceMoreViewModel mDeviceMoreViewModel = new DeviceMoreViewModel();
    /**
     * Request body shared by the send and progress-poll calls; each check or version update
     * replaces it with a new map keyed by "deviceGuid".
     */
    private HashMap<String, Object> map;
    /**
     * Guid of the device most recently checked; the battery and busy checks, the prompt keys,
     * tracing and isUpdate all read it.
     */
    private String mGuid;

    /**
     * Target firmware version from the latest check, or from the tracker when resuming; shown as
     * "V" plus this value and reported in callbacks and traces.
     */
    private String latestVersionCode;
    /**
     * Time of the last upgrade prompt shown; a second check finishing within 1000 ms of it shows
     * no dialog.
     */
    private long lastClickTime;
    /**
     * The V5 progress dialog currently shown, or null; the dismiss listener and
     * dismissProgressDialogV5 clear it so the next call builds a new one.
     */
    private DialogDownNewVersionV5 downDialogV5;
    /**
     * Weak reference, so keeping the last upgrade's activity here does not hold it in memory after
     * it is destroyed; switchStatusV5 falls back to it when the caller passes none.
     */
    private WeakReference<AppCompatActivity> upgradeActivityV5Ref;
    /**
     * Callback of the last V5 upgrade, used by switchStatusV5 when a terminal status arrives
     * without an explicit callback.
     */
    private Callback2<UpdateStep> upgradeCallbackV5;
    /** 预估升级耗时（秒） */
    private long estimateSecondsV5 = 30 * 60;

    /**
     * Values placed in UpdateStep.step: START when an upgrade begins or resumes, SUCCESS and FAIL
     * from switchStatusV5.
     */
    public static final int STEP_START = 0;
    public static final int STEP_SUCCESS = 1;
    public static final int STEP_FAIL = 2;

    /**
     * Held so a repeated result replaces the dialog already showing instead of stacking a second
     * one.
     */
    private IRokiDialog dialogFailed;
    private IRokiDialog dialogCompletion;

    /**
     * Legacy progress ticker and its tick counter; both are reset together by stopUpdateTask and
     * stopUpdateTaskV5.
     */
    private Timer timer;
    private int count;

    // --- OTA 轮询结果状态 ---
    public static final String upgrade_PROCESSING = "PROCESSING";
    public static final String upgrade_SUCCESS = "SUCCESS";
    public static final String upgrade_FAILED = "FAILED";
    public static final String upgrade_CANCELLED = "CANCELLED";

    public static final int SSE_OTA_NONE = 0;
    public static final int SSE_OTA_UPDATING = 1;
    public static final int SSE_OTA_SUCCESS = 2;
    public static final int SSE_OTA_FAILED = 3;
    public static final int SSE_OTA_CANCELED = 4;

    /**
     * Status codes that switchStatus and switchStatusV5 dispatch on; the legacy poll passes the
     * server's integer straight through, and upgrading and upgradeCmdSendSuccess leave the ticker
     * running.
     */
    public static final int upgradeSuccess = 0;
    public static final int upgradeFail = 1;
    public static final int upgradeTimeOut = 2;
    public static final int upgrading = 3;
    public static final int upgradeCmdSendSuccess = 6;


    static String[] deviceTypeArray={"63A3S","DB620","CQ926","DB622","DB621","622D","Q9635","CQ925",
            "CQ920",
            "DB613",
            "DB625",
            "9YC05",
            "9YC15",
            "9QC15",
            "9ZC15",
            "81B3C",
            "DB616",
            "CT316",
            "CT313","XG858","Q30i1","H31i1","9071X","9061D","9172X","WB766","WB752","9ZiS5","81B35","5919S","5010S",
            "81-i1","7765U","29A9S","5925S","5009S","5008U","29X8S"
            };

    //该型号设备是否升级
    public static boolean filterCanUpgradeDeviceType(String deviceType){
        // An empty or null type is never upgradable.
        if(TextUtils.isEmpty(deviceType)){
            return false;
        }
        // Uses contains, so the three codes are excluded anywhere in the string, e.g. "XKC306A" is
        // rejected as well; every other non-empty type passes.
        if(deviceType.contains("KC306")||deviceType.contains("KM310")||deviceType.contains("KM320")){
            return false;
        }else{
            return true;
        }
    }

    /**
     * Prefix match on the type string.
     */
    public static boolean isBleOta(String deviceType) {
        return deviceType.startsWith("R0005");
    }
    public static boolean isBleOta_ZMY(String deviceType) {
        return deviceType.startsWith("KA200");
    }

    /** 自动检查升级提示间隔（毫秒） */
    private static final long AUTO_PROMPT_INTERVAL_MS = 7 * 24 * 60 * 60 * 1000L;

    /**
     * Per-device preference key holding the version last prompted in the V5 auto-check.
     */
    private static String upgradePromptVersionKey(String guid) {
        return guid + "-upgradePromptVersion";
    }

    /**
     * Per-device key for the last prompt time; the legacy deviceUpgradeCheck builds the same key
     * by hand, so both paths share one timestamp per device.
     */
    private static String upgradePromptTimeKey(String guid) {
        return guid + "-upgradeTime";
    }

    /**
     * 自动检查场景：同版本在提示间隔内不再弹窗（无论用户点击更新或取消）。
     */
    private static boolean shouldSkipAutoPrompt(String guid, String version) {
        // Without a guid or version nothing can be compared, so the prompt is shown.
        if (TextUtils.isEmpty(guid) || TextUtils.isEmpty(version)) {
            return false;
        }
        String lastPromptedVersion = SPUtils.getInstance().getString(upgradePromptVersionKey(guid), "");
        // A different version from the one last prompted is always shown, even inside the
        // interval.
        if (!version.equals(lastPromptedVersion)) {
            return false;
        }
        long lastPromptTime = SPUtils.getInstance().getLong(upgradePromptTimeKey(guid), 0L);
        // The interval is 604,800,000 ms; a prompt stored 3 days ago is skipped, one stored 8 days
        // ago is shown again.
        return System.currentTimeMillis() - lastPromptTime < AUTO_PROMPT_INTERVAL_MS;
    }

    /**
     * 自动检查场景中用户展示过该版本提示后记录（取消也记录，避免重复打扰）。
     */
    private static void markVersionPrompted(String guid, String version) {
        // Nothing is stored without both keys, so shouldSkipAutoPrompt then never skips.
        if (TextUtils.isEmpty(guid) || TextUtils.isEmpty(version)) {
            return;
        }
        // Both keys are written together; shouldSkipAutoPrompt needs the version match and the
        // time to suppress a prompt.
        SPUtils.getInstance().put(upgradePromptVersionKey(guid), version);
        SPUtils.getInstance().put(upgradePromptTimeKey(guid), System.currentTimeMillis());
    }

    /** 升级步骤回调 */
    public static class UpdateStep {
        /**
         * Defaults to STEP_START; msg carries latestVersionCode on success and failure.
         */
        public int step = 0;
        public String msg;
    }

    /**
     * Reports only whether a newer version exists, with no dialog, tracing or shared-state change.
     */
    public void checkVersion(IDevice mDevice,Callback2<Boolean> mCallback){
        //获取设备 guid
        HashMap map = new HashMap();
        map.put("deviceGuid",mDevice.getGuid().getGuid());
        mDeviceMoreViewModel.deviceUpgradeCheck(map, new Callback2<DeviceVersionInfoBean>() {
            @Override
            public void onCompleted(DeviceVersionInfoBean deviceVersionInfoBean) {
                mCallback.onCompleted(deviceVersionInfoBean.getHaveNewVersion());
            }
        });
    }
    /**
     * Legacy check: isTimed marks an automatic check, which stays silent when offline or up to
     * date and respects the weekly quiet period.
     */
    public void deviceUpgradeCheck(boolean isTimed, AppCompatActivity appCompatActivity, IDevice device, Callback2<String> mCallback) {
        String gid = device.getGuid().getGuid();
        if (!device.isConnected()) {
            if (!isTimed) {
                ToastUtils.showLong(offlineTip(device));
            }
            return;
        }
        // Stored before the request so the dialog buttons and startUpgrade act on this device.
        this.mGuid = gid;
        // Tracing is wrapped so any failure there cannot stop the version check.
        try {
            HashMap<String, String> props = new HashMap<>();
            props.put("device_guid", gid);
            if (device.getDt() != null) props.put("device_type", device.getDt());
            RokiTrace.INSTANCE.track("action", "ota_check", "info", "检查固件升级",
                    "DeviceUpgradeManage", props);
        } catch (Throwable ignored) {}
        // The same map is later sent by startUpgrade and the progress polls.
        map = new HashMap<>();
        map.put("deviceGuid", gid);
        mDeviceMoreViewModel.deviceUpgradeCheck(map, new Callback2<DeviceVersionInfoBean>() {
            @Override
            public void onCompleted(DeviceVersionInfoBean deviceVersionInfoBean) {
                if (deviceVersionInfoBean.getHaveNewVersion()) {
                    // Reads the time written when the user pressed ignore in showUpgradeDialog or
                    // when markVersionPrompted ran for this guid.
                    long timePassed = SPUtils.getInstance().getLong(gid + "-upgradeTime", 0);
                    // Only automatic checks honour the 7-day quiet period, and here it applies to
                    // any version, unlike the V5 path.
                    if(isTimed&&System.currentTimeMillis()-timePassed<7*24*60*60*1000){
                        return;
                    }
                    latestVersionCode = deviceVersionInfoBean.getLatestVersionCode();
                    // Debounces a second result arriving within one second of the last dialog
                    // shown.
                    if (System.currentTimeMillis() - lastClickTime < 1000) {
                        return;
                    }
                    showUpgradeDialog(appCompatActivity, deviceVersionInfoBean.getDescription(), deviceVersionInfoBean.getLatestVersionCode(), mCallback);
                    // Set after the dialog is shown, so the one-second window starts at the
                    // prompt.
                    lastClickTime = System.currentTimeMillis();
                } else {
                    if (!isTimed)
                        ToastUtils.showLong("已经是最新固件");
                }
            }
        });

    }

    /**
     * The start event is traced even when there is no callback to notify.
     */
    private void notifyUpgradeStepV5(Callback2<UpdateStep> callback, int step) {
        if (step == STEP_START) {
            trackOta("ota_start", null, null);
        }
        if (callback == null) {
            return;
        }
        UpdateStep us = new UpdateStep();
        us.step = step;
        callback.onCompleted(us);
    }

    /**
     * Sends one trace event built from the shared guid and target version; every step is inside a
     * catch-all so tracing never interrupts the upgrade flow.
     */
    private void trackOta(String eventName, @androidx.annotation.Nullable Boolean success,
                          @androidx.annotation.Nullable String errMsg) {
        try {
            HashMap<String, String> props = new HashMap<>();
            String g = this.mGuid;
            if (g != null) props.put("device_guid", g);
            String v = this.latestVersionCode;
            if (v != null) props.put("version", v);
            if (success != null) props.put("success", success ? "true" : "false");
            if (errMsg != null) props.put("err_msg", errMsg);
            // Level is "error" only for an explicit failure; start events and successes are
            // "info".
            String level = Boolean.FALSE.equals(success) ? "error" : "info";
            String title;
            if ("ota_start".equals(eventName)) {
                title = "开始固件升级";
            } else if (Boolean.TRUE.equals(success)) {
                title = "固件升级成功";
            } else if ("timeout".equals(errMsg)) {
                title = "固件升级超时";
                // A timeout is also reported as an interruption before the generic event is sent.
                try {
                    RokiTrace.INSTANCE.otaInterrupt("timeout", this.mGuid, this.latestVersionCode);
                } catch (Throwable ignored) {}
            } else {
                title = "固件升级失败" + (errMsg != null ? "：" + errMsg : "");
            }
            // E.g. a failure with errMsg "fail" and version 2.1 gives the title
            // "固件升级失败：fail，版本=2.1".
            if (this.latestVersionCode != null) title += "，版本=" + this.latestVersionCode;
            RokiTrace.INSTANCE.track("action", eventName, level, title,
                    "DeviceUpgradeManage", props);
        } catch (Throwable ignored) {}
    }

    /**
     * V5 固件升级检查入口：本地升级中则重新显示进度，有未处理的终态则直接显示结果，
     * 否则查询升级记录与新版本。
     */
    public void deviceUpgradeCheckV5(boolean isTimed, AppCompatActivity appCompatActivity,
                                     Boolean canCancelProgress, IDevice device,
                                     Callback2<UpdateStep> mCallback) {
        // Guid, map, callback and activity are stored first so every branch below, including the
        // early returns, leaves them pointing at this device.
        String gid = device.getGuid().getGuid();
        mGuid = gid;
        map = new HashMap<>();
        map.put("deviceGuid", gid);
        upgradeCallbackV5 = mCallback;
        upgradeActivityV5Ref = new WeakReference<>(appCompatActivity);

        // 本地已在同设备升级中 → 重新显示进度弹窗
        if (DeviceUpgradeProgressTracker.isUpgrading(gid)) {
            // The tracker keeps the version it was started with, which may differ from a stale
            // shared value.
            latestVersionCode = DeviceUpgradeProgressTracker.getLatestVersion();
            notifyUpgradeStepV5(mCallback, STEP_START);
            showProgressDialogV5(appCompatActivity, latestVersionCode, canCancelProgress, mCallback);
            return;
        }

        // 有未处理的终态 → 直接显示升级结果
        if (DeviceUpgradeProgressTracker.hasPendingTerminal(gid)) {
            latestVersionCode = DeviceUpgradeProgressTracker.getLatestVersion();
            // Consuming clears the stored result so it is shown only once; a null result shows
            // nothing.
            Integer pendingTerminal = DeviceUpgradeProgressTracker.consumePendingTerminal(gid);
            if (pendingTerminal != null) {
                switchStatusV5(pendingTerminal, canCancelProgress, null, appCompatActivity, mCallback);
            }
            return;
        }

        // Offline is tested only after the local checks, so an upgrade already tracked or finished
        // is still shown for an offline device.
        if (!device.isConnected()) {
            if (!isTimed) {
                ToastUtils.showLong(offlineTip(device));
            }
            return;
        }

        // 云端记录仍在升级中则恢复进度，否则按新版本提示
        getFirmwareUpgradeRecord(device.getGuid().getGuid(), new Callback2<FirmwareUpgradeRecord>() {
            @Override
            public void onCompleted(FirmwareUpgradeRecord notice) {
                // State is upper-cased before comparing, so "processing" in any case counts as an
                // upgrade in progress; a null record or state does not.
                boolean hasUpgrading = notice != null && notice.getState() != null
                        && upgrade_PROCESSING.equals(notice.getState().toUpperCase());
                // Rebuilt here because other calls may have replaced the shared map while the
                // record request was pending.
                map = new HashMap<>();
                map.put("deviceGuid", gid);
                mDeviceMoreViewModel.deviceUpgradeCheck(map, new Callback2<DeviceVersionInfoBean>() {
                    @Override
                    public void onCompleted(DeviceVersionInfoBean deviceVersionInfoBean) {
                        if (deviceVersionInfoBean.getHaveNewVersion()) {
                            latestVersionCode = deviceVersionInfoBean.getLatestVersionCode();
                            // The estimate comes from the record's timeout first, else from the
                            // version info; see resolveEstimateSeconds.
                            estimateSecondsV5 = resolveEstimateSeconds(deviceVersionInfoBean, notice);
                            // A cloud-side upgrade in progress is resumed only when the check also
                            // reports a new version; the record is passed to the tracker so it can
                            // continue from it.
                            if (hasUpgrading) {
                                upgradeCallbackV5 = mCallback;
                                upgradeActivityV5Ref = new WeakReference<>(appCompatActivity);
                                notifyUpgradeStepV5(mCallback, STEP_START);
                                DeviceUpgradeProgressTracker.start(
                                        gid, latestVersionCode, canCancelProgress,
                                        map, estimateSecondsV5, notice);
                                showProgressDialogV5(appCompatActivity, latestVersionCode, canCancelProgress, mCallback);
                                return;
                            }
                            // Automatic checks skip the same version for a week; manual checks
                            // always prompt.
                            if (isTimed && shouldSkipAutoPrompt(gid, latestVersionCode)) {
                                return;
                            }
                            if (System.currentTimeMillis() - lastClickTime < 1000) {
                                return;
                            }
                            showUpgradeDialogV5(appCompatActivity, deviceVersionInfoBean.getDescription(),
                                    deviceVersionInfoBean.getLatestVersionCode(), canCancelProgress, mCallback);
                            // Recorded as soon as the dialog is shown, so the version counts as
                            // prompted whether the user updates, ignores or leaves.
                            markVersionPrompted(gid, latestVersionCode);
                            lastClickTime = System.currentTimeMillis();
                        } else {
                            if (!isTimed)
                                ToastUtils.showLong("已经是最新固件");
                        }
                    }
                });

            }
        });
    }



    /**
     * Legacy confirmation dialog; ignore stores the time that silences automatic checks, update
     * starts the send.
     */
    public void showUpgradeDialog(AppCompatActivity appCompatActivity, String description, String latestVersionCode, Callback2<String> mCallback) {
        IRokiDialog mDialogDiscoverNewVersion = RokiDialogFactory.createDialogByType(appCompatActivity, 26);
        mDialogDiscoverNewVersion.setContentText(description);
        mDialogDiscoverNewVersion.setTitleText("V" + latestVersionCode);
        mDialogDiscoverNewVersion.setTitleText(R.string.dialog_discover_new_version);
        mDialogDiscoverNewVersion.setCanceledOnTouchOutside(false);
        mDialogDiscoverNewVersion.setCancelable(false);
        mDialogDiscoverNewVersion.show();
        mDialogDiscoverNewVersion.setCancelBtn(R.string.dialog_ignore_text, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Written under the key the legacy check reads for its 7-day quiet period.
                SPUtils.getInstance().put(mGuid + "-upgradeTime", System.currentTimeMillis());
            }
        });
        mDialogDiscoverNewVersion.setOkBtn(R.string.dialog_update_text, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When either check fails, the dialog stays open and a toast explains why.
                if (checkLowBattery(mGuid, true)) return;
                if (checkDeviceIsWork(mGuid, true))
                    return;
                // Dismissed only after both checks pass.
                mDialogDiscoverNewVersion.dismiss();
                DeviceUpgradeManage.this.startUpgrade(appCompatActivity, latestVersionCode, mCallback);
            }
        });
    }

    /**
     * 发现新版本时的更新确认弹窗，与 V5 进度页配套。
     */
    public void showUpgradeDialogV5(AppCompatActivity appCompatActivity, String description,
                                    String latestVersionCode, Boolean canCancelProgress,
                                    Callback2<UpdateStep> mCallback) {
        // V5 confirmation; ignore records the version prompted, update reports STEP_START and
        // starts the send.
        IRokiDialog dialog = RokiDialogFactory.createDialogByType(appCompatActivity, 30);
        dialog.setContentText(description);
        dialog.setTitleText("V" + latestVersionCode);
        dialog.setTitleText(R.string.dialog_discover_new_version);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        // Ignoring records the version and time, so an automatic check stays silent for this
        // version for a week.
        dialog.setCancelBtn(R.string.dialog_ignore_text, v -> markVersionPrompted(mGuid, latestVersionCode));
        dialog.setOkBtn(R.string.dialog_update_text, v -> {
            if (checkLowBattery(mGuid, true)) {
                return;
            }
            if (checkDeviceIsWork(mGuid, true)) {
                return;
            }
            dialog.dismiss();
            // The caller hears STEP_START before the send, so its UI can change while the request
            // is in flight.
            UpdateStep step = new UpdateStep();
            step.step = STEP_START;
            mCallback.onCompleted(step);
            startUpgradeV5(appCompatActivity, latestVersionCode, canCancelProgress, mCallback);
        });
    }


    /**
     * Checks are repeated because the retry button in switchStatus calls this directly without a
     * confirmation dialog.
     */
    private void startUpgrade(AppCompatActivity appCompatActivity, String latestVersionCode, Callback2<String> mCallback) {
        if (checkLowBattery(mGuid, true)) return;
        if (checkDeviceIsWork(mGuid, true))
            return;
        // The progress dialog and ticker start only once the send request completes.
        mDeviceMoreViewModel.deviceUpgradeSend(map, new Callback2<Object>() {
            DialogDownNewVersion downDialog;

            @Override
            public void onCompleted(Object o) {
                // The dialog is created once per send request and reused if the callback fires
                // again.
                if (downDialog == null) {
                    downDialog = (DialogDownNewVersion) RokiDialogFactory.createDialogByType(appCompatActivity, 27);
                }

                if (downDialog != null) {
                    if (!downDialog.isShow()) {

                        downDialog.setTitleText(R.string.dialog_update_loading);
                        downDialog.setBottomDescribe("固件升级中，请勿断电");
                        downDialog.setContentText("V" + latestVersionCode);
                        downDialog.setCanceledOnTouchOutside(false);
                        downDialog.setCancelable(false);
                        downDialog.show();
                    }
                }
                // Restarts the ticker even when the dialog was already showing, which resets the
                // count to zero.
                startUpdateProgress(appCompatActivity, downDialog, mCallback);
            }
        });
    }

    /**
     * Stores the callback and activity before sending so that a terminal status reaching
     * switchStatusV5 without them still finds them.
     */
    private void startUpgradeV5(AppCompatActivity appCompatActivity, String latestVersionCode,
                                Boolean canCancelProgress, Callback2<UpdateStep> mCallback) {
        if (checkLowBattery(mGuid, true)) return;
        if (checkDeviceIsWork(mGuid, true)) {
            return;
        }
        upgradeCallbackV5 = mCallback;
        upgradeActivityV5Ref = new WeakReference<>(appCompatActivity);
        mDeviceMoreViewModel.deviceUpgradeSend(map, new Callback2<Object>() {
            @Override
            public void onCompleted(Object o) {
                // Tracking starts with no upgrade record, so progress begins fresh using the
                // current estimate.
                DeviceUpgradeProgressTracker.start(
                        mGuid, latestVersionCode, canCancelProgress, map, estimateSecondsV5, null);
                showProgressDialogV5(appCompatActivity, latestVersionCode, canCancelProgress, mCallback);
            }
        });
    }

    /** 显示圆环进度弹窗；百分比取自 DeviceUpgradeProgressTracker。 */
    private void showProgressDialogV5(AppCompatActivity appCompatActivity, String latestVersionCode,
                                      Boolean canCancelProgress, Callback2<UpdateStep> mCallback) {
        // A finished or destroyed activity cannot host a dialog; the tracker keeps running without
        // UI.
        if (!ActivityUtils.isActivityAlive(appCompatActivity)) {
            return;
        }
        // When the dialog is already up, only its progress is refreshed and the observers are
        // re-bound to the given activity.
        if (downDialogV5 != null && downDialogV5.isShow()) {
            downDialogV5.setProgress(DeviceUpgradeProgressTracker.getDisplayProgress());
            bindProgressUiV5(canCancelProgress, appCompatActivity, mCallback);
            return;
        }
        // Built anew whenever no V5 dialog is showing, initialised from the tracker's current
        // percentage so a resumed upgrade does not restart at zero.
        downDialogV5 = (DialogDownNewVersionV5) RokiDialogFactory.createDialogByType(
                appCompatActivity, 31);
        downDialogV5.setTitleText(R.string.dialog_update_loading);
        downDialogV5.setBottomDescribe("固件升级中，请勿断电并保持网络畅通");
        downDialogV5.setContentText("V" + latestVersionCode);
        downDialogV5.setCloseViewState(canCancelProgress);
        downDialogV5.setCanceledOnTouchOutside(false);
        downDialogV5.setCancelable(false);
        // 关闭时仅解绑 UI 监听，不停止升级跟踪。
        downDialogV5.setOnDismissListener(dialog -> {
            // Dismissal only unbinds the UI; the tracker keeps running, so deviceUpgradeCheckV5
            // can later show the progress again.
            DeviceUpgradeProgressTracker.detachUi();
            if (ActivityUtils.isActivityAlive(appCompatActivity)) {
                DeviceUpgradeProgressTracker.getProgressLiveData().removeObservers(appCompatActivity);
            }
            downDialogV5 = null;
        });
        // Progress is set before show so the first frame already shows the tracker's value.
        downDialogV5.setProgress(DeviceUpgradeProgressTracker.getDisplayProgress());
        downDialogV5.show();
        bindProgressUiV5(canCancelProgress, appCompatActivity, mCallback);
    }

    private void bindProgressUiV5(Boolean canCancelProgress, AppCompatActivity appCompatActivity,
                                  Callback2<UpdateStep> mCallback) {
        // Removing first keeps repeated binds on one activity from stacking observers that would
        // update the dialog twice.
        DeviceUpgradeProgressTracker.getProgressLiveData().removeObservers(appCompatActivity);
        DeviceUpgradeProgressTracker.getProgressLiveData().observe(appCompatActivity, progress -> {
            if (downDialogV5 != null && downDialogV5.isShow() && progress != null) {
                downDialogV5.setProgress(progress);
            }
            if (progress != null) {
                try {
                    RokiTrace.INSTANCE.otaProgress(progress, mGuid, latestVersionCode);
                } catch (Throwable ignored) {}
            }
        });
        // The listener reads the downDialogV5 field when a status arrives, so it targets whichever
        // dialog is showing at that moment.
        DeviceUpgradeProgressTracker.attachUi(status -> switchStatusV5(
                status, canCancelProgress, downDialogV5, appCompatActivity, mCallback));
    }

    /**
     * Legacy ticker: every second it advances a simulated progress value and, from the 12th tick,
     * polls the real status every other tick.
     */
    public void startUpdateProgress(AppCompatActivity appCompatActivity, DialogDownNewVersion downDialog, Callback2<String> mCallback) {
        // Cancels any earlier ticker and resets count, so each upgrade starts its curve from zero.
        stopUpdateTask();
        if (timer == null) {
            timer = new Timer();
        }
        // Captured so a poll answer arriving after this timer was stopped or replaced can be
        // recognised and ignored.
        final Timer currentTimer = timer;

        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the timer thread; a dead activity stops the ticker instead of touching
                // its dialog.
                if (!ActivityUtils.isActivityAlive(appCompatActivity)){
                    stopUpdateTask();
                    return;
                }
                // The counter and dialog are only changed on the UI thread.
                appCompatActivity.runOnUiThread(() -> {
                    count++;
                    float progress;
                    // Ease-out curve to 90 over 40 ticks: at count 20, 1 − 0.5³ = 0.875, times 90
                    // = 78.75, shown as 78.
                    if (count <= 40) {
                        progress = (float) (90 * (1 - Math.pow(1 - (count / 40f), 3)));
                    } else {
                        // Then a slow linear climb of 10 points over 140 ticks: count 41 gives
                        // about 90.07, count 180 gives exactly 100.
                        progress = 90 + (count - 40) / (140f) * 10;
                    }
                    // Reaching 100, i.e. 180 seconds without a terminal status, is treated as a
                    // timeout.
                    if (progress >= 100) {

                        stopUpdateTask();
                        switchStatus(upgradeTimeOut, downDialog, appCompatActivity, mCallback);
                        return;
                    }
                    downDialog.setProgress((int) progress);
                    // Polls at counts 12, 14, 16 and so on, i.e. every two seconds after the first
                    // ten.
                    if (count > 10 && count % 2 == 0) {
                        mDeviceMoreViewModel.deviceUpgradeProgress(map, new Callback2<Integer>() {
                            @Override
                            public void onCompleted(Integer integer) {
                                if (progress >= 100) {

                                    stopUpdateTask();
                                    return;
                                }
                                // After stopUpdateTask timer is null, and after a restart it is a
                                // new Timer, so either way a late answer is dropped.
                                if (currentTimer != timer) {
                                    return;
                                }
                                switchStatus(integer, downDialog, appCompatActivity, mCallback);
                            }
                        });
                    }
                });
            }
        }, 0, 1000);
    }

    /** 使用给定的 V5 进度弹窗显示升级进度。 */
    public void startUpdateProgressV5(AppCompatActivity appCompatActivity, DialogDownNewVersionV5 downDialog,
                                      Boolean canCancelProgress, Callback2<UpdateStep> mCallback) {
        // The given dialog becomes the current one, so showProgressDialogV5 refreshes it if
        // showing and otherwise builds a new one.
        downDialogV5 = downDialog;
        showProgressDialogV5(appCompatActivity, latestVersionCode, canCancelProgress, mCallback);
    }

    /**
     * Maps a legacy status code to UI: success and failure stop the ticker and replace the
     * progress dialog with a result dialog; other codes change nothing.
     */
    public void switchStatus(Integer integer, DialogDownNewVersion downDialog, AppCompatActivity appCompatActivity, Callback2<String> mCallback) {

        switch (integer) {
            case upgradeSuccess:
                // The caller receives the target version before the dialogs change.
                mCallback.onCompleted(latestVersionCode);
                stopUpdateTask();
                if (downDialog != null && downDialog.isShow()) {
                    downDialog.dismiss();
                }
                if (dialogCompletion != null && dialogCompletion.isShow()) {
                    dialogCompletion.dismiss();
                }
                dialogCompletion = RokiDialogFactory.createDialogByType(appCompatActivity, 29);
                dialogCompletion.setContentText(R.string.dialog_update_completion);
                dialogCompletion.setCanceledOnTouchOutside(false);
                dialogCompletion.setOkBtn(R.string.dialog_affirm_text, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogCompletion.dismiss();
                    }
                });
                dialogCompletion.show();
                break;
            // In-progress codes leave the ticker and dialog as they are so polling continues.
            case upgrading:

                break;
            case upgradeCmdSendSuccess:

                break;
            // Server failure and local timeout share the same failure dialog.
            case upgradeFail:
            case upgradeTimeOut:
                stopUpdateTask();
                if (downDialog != null && downDialog.isShow()) {
                    downDialog.dismiss();
                }

                if (dialogFailed != null && dialogFailed.isShow()) {
                    dialogFailed.dismiss();
                }
                dialogFailed = RokiDialogFactory.createDialogByType(appCompatActivity, 28);
                dialogFailed.setCanceledOnTouchOutside(false);

                dialogFailed.setTitleText(R.string.dialog_update_failed);
                dialogFailed.setContentText(R.string.dialog_update_content_failed);
                dialogFailed.setCancelBtn(R.string.dialog_close_text, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogFailed.dismiss();

                        stopUpdateTask();
                    }
                });
                dialogFailed.setOkBtn(R.string.dialog_try_again_text, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        dialogFailed.dismiss();
                        stopUpdateTask();
                        // Retry sends again with the current shared map and guid, which belong to
                        // the device checked most recently.
                        startUpgrade(appCompatActivity, latestVersionCode, mCallback);
                    }
                });
                dialogFailed.show();
                break;
        }

    }

    public void switchStatusV5(Integer integer, Boolean canCancelProgress, DialogDownNewVersionV5 downDialog,
                               AppCompatActivity appCompatActivity, Callback2<UpdateStep> mCallback) {
        // A null status, e.g. from an empty pending result, is ignored.
        if (integer == null) {
            return;
        }
        // 传入的 Activity、回调和弹窗为空时，回落到最近一次升级保存的对象
        AppCompatActivity uiActivity;
        // A passed activity that is alive wins; otherwise the stored one is used if alive; if
        // neither, the result is still reported but no dialog is shown.
        if (upgradeActivityV5Ref != null) {
            uiActivity = upgradeActivityV5Ref.get();
        } else {
            uiActivity = null;
        }
        if (ActivityUtils.isActivityAlive(appCompatActivity)) {
            uiActivity = appCompatActivity;
        } else if (!ActivityUtils.isActivityAlive(uiActivity)) {
            uiActivity = null;
        }
        // Null callback or dialog, as when a pending result is replayed, falls back to the values
        // stored by the last V5 upgrade.
        Callback2<UpdateStep> resolvedCallback = mCallback != null ? mCallback : upgradeCallbackV5;
        DialogDownNewVersionV5 resolvedDialog = downDialog != null ? downDialog : downDialogV5;

        switch (integer) {
            case upgradeSuccess:
                // 先把本地设备版本更新为升级目标版本
                updateLocalFirmwareVersionAfterSuccess(mGuid, latestVersionCode);
                trackOta("ota_result", true, null);
                if (resolvedCallback != null) {
                    UpdateStep us = new UpdateStep();
                    us.step = STEP_SUCCESS;
                    us.msg = latestVersionCode;
                    resolvedCallback.onCompleted(us);
                }
                // Stops tracking and unbinds observers before the dialog is closed.
                stopUpdateTaskV5();
                dismissProgressDialogV5(resolvedDialog);
                // 没有存活的 Activity 时不弹结果框
                if (uiActivity == null) {
                    // Reached after the callback and local version update, so those happen even
                    // without a visible activity.
                    return;
                }
                if (dialogCompletion != null && dialogCompletion.isShow()) {
                    dialogCompletion.dismiss();
                }

                dialogCompletion = RokiDialogFactory.createDialogByType(uiActivity, 32);
                dialogCompletion.setContentText(R.string.update_success);
                dialogCompletion.setCanceledOnTouchOutside(false);
                dialogCompletion.setOkBtn(R.string.dialog_affirm_text, v -> dialogCompletion.dismiss());
                dialogCompletion.show();
                break;
            case upgradeFail:
            case upgradeTimeOut:
                // Trace reason is "timeout" for a local timeout and "fail" for every other
                // failure.
                String failReason = integer == upgradeTimeOut ? "timeout" : "fail";
                trackOta("ota_result", false, failReason);
                if (resolvedCallback != null) {
                    UpdateStep us = new UpdateStep();
                    us.step = STEP_FAIL;
                    us.msg = latestVersionCode;
                    resolvedCallback.onCompleted(us);
                }
                stopUpdateTaskV5();
                dismissProgressDialogV5(resolvedDialog);
                if (uiActivity == null) {
                    return;
                }
                if (dialogFailed != null && dialogFailed.isShow()) {
                    dialogFailed.dismiss();
                }

                dialogFailed = RokiDialogFactory.createDialogByType(uiActivity, 33);
                dialogFailed.setCanceledOnTouchOutside(false);

                dialogFailed.setTitleText(R.string.dialog_update_failed_2);
                dialogFailed.setContentText(R.string.dialog_update_content_failed_2);
                dialogFailed.setCancelBtn(R.string.fan_Know, v -> {
                    dialogFailed.dismiss();
                    stopUpdateTaskV5();
                });
                dialogFailed.setOkBtn(R.string.re_update_device, v -> {
                    dialogFailed.dismiss();
                    stopUpdateTaskV5();
                    // Retry uses the activity and callback passed in, not the resolved fallbacks.
                    startUpgradeV5(appCompatActivity, latestVersionCode, canCancelProgress, mCallback);
                });
                dialogFailed.show();
                break;
            default:
                break;
        }
    }

    /**
     * Closes the V5 progress dialog after unbinding the tracker's UI listener and progress
     * observers from the last upgrade activity.
     */
    private void dismissProgressDialogV5(DialogDownNewVersionV5 downDialog) {
        // 先解绑 UI 回调和进度观察者，再关闭进度弹窗
        DeviceUpgradeProgressTracker.detachUi();
        AppCompatActivity activeAct = upgradeActivityV5Ref != null ? upgradeActivityV5Ref.get() : null;
        if (activeAct != null) {
            DeviceUpgradeProgressTracker.getProgressLiveData().removeObservers(activeAct);
        }
        if (downDialog != null && downDialog.isShow()) {
            // The listener is cleared so closing here does not run its unbind steps a second time.
            downDialog.setOnDismissListener(null);
            downDialog.dismiss();
        }
        downDialogV5 = null;
    }

    /**
     * Ends the local V5 tracking and cancels any legacy ticker as well.
     */
    private void stopUpdateTaskV5() {
        count = 0;
        // 解绑 UI 并结束本地升级跟踪
        DeviceUpgradeProgressTracker.detachUi();
        // Called on every terminal result, so isUpgrading is false afterwards.
        DeviceUpgradeProgressTracker.stop(true);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Cancels the legacy ticker only; the V5 tracker is left running.
     */
    private void stopUpdateTask() {
        count = 0;

        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }


    /**
     * A null guid or version returns without calling back.
     */
    public void deviceVersionInforUpdate(String guid, String version, Callback2<Object> mCallback) {
        if (version == null || guid == null) {
            return;
        }
        // Replaces the shared map, so a later send or poll uses this guid and version until the
        // next check.
        map = new HashMap<>();
        map.put("deviceGuid", guid);
        map.put("version", version);
        mDeviceMoreViewModel.deviceVersionInforUpdate(map, new Callback2<Object>() {
            @Override
            public void onCompleted(Object o) {
                mCallback.onCompleted(o);
            }
        });
    }

    /**
     * Guid comes from the current Bluetooth connection, not from a device object.
     */
    public void zmyDeviceUpgrade(Callback2<DeviceVersionInfoBean> mCallback) {
        String deviceGuid = PulseBLEManager.getInstance().getConnectGuid();
        // Asks the connected device for its version; the result is not read here.
        PulseBLEManager.getInstance().getDeviceVersion();
        map = new HashMap<>();
        map.put("deviceGuid", deviceGuid);
        mDeviceMoreViewModel.zmyDeviceUpgrade(map, new Callback2<DeviceVersionInfoBean>() {
            @Override
            public void onCompleted(DeviceVersionInfoBean deviceVersionInfoBean) {
                mCallback.onCompleted(deviceVersionInfoBean);
            }
        });
    }

    /**
     * True only for the guid of the latest check, and only while the tracker reports an upgrade
     * for it.
     */
    public boolean isUpdate(String mac) {
        // 仅当该设备是当前升级设备且仍在升级中
        return mac != null && mac.equals(mGuid)
                && DeviceUpgradeProgressTracker.isUpgrading(mGuid);
    }

    /**
     * Priority: record timeout, then estimated seconds, then estimated minutes, else 30 minutes;
     * e.g. no record and 2.5 minutes gives 150 seconds.
     */
    private long resolveEstimateSeconds(DeviceVersionInfoBean bean, FirmwareUpgradeRecord notice) {
        if (notice != null && notice.getTimeoutSeconds() > 0) {
            return notice.getTimeoutSeconds();
        }
        if (bean != null) {
            Double sec = bean.getEstimateUpgradeSeconds();
            if (sec != null && sec > 0) {
                return sec.longValue();
            }
            Double min = bean.getEstimateMinutes();
            if (min != null && min > 0) {
                return (long) (min * 60);
            }
        }
        return 30 * 60L;
    }

    /**
     * 查询设备最近一次固件升级记录。
     */
    public void getFirmwareUpgradeRecord(String mac, Callback2<FirmwareUpgradeRecord> callback) {
        // Passes the guid through unchanged; the callback may receive null, which
        // deviceUpgradeCheckV5 handles.
        mDeviceMoreViewModel.getFirmwareUpgradeRecord(mac, callback);
    }

    /**
     * OTA 成功后先把本地设备版本设为升级目标版本，再异步查询设备详情，用云端返回的版本校准。
     */
    public static void updateLocalFirmwareVersionAfterSuccess(final String guid, String fallbackVersion) {
        // Target version is applied first so the UI updates at once; an empty guid stops before
        // the cloud query.
        applyLocalFirmwareVersion(guid, fallbackVersion);
        if (TextUtils.isEmpty(guid)) {
            return;
        }
        // On failure nothing changes, so the target version set above remains.
        CloudHelper.getDeviceById(guid, new Callback<DeviceInfo>() {
            @Override
            public void onSuccess(DeviceInfo info) {
                // 拿到设备详情里的版本则以其为准，否则保持上面的目标版本。
                if (info != null && !TextUtils.isEmpty(info.ver)) {
                    applyLocalFirmwareVersion(guid, info.ver);
                }
            }

            @Override
            public void onFailure(Throwable t) {
            }
        });
    }

    /**
     * 把本地设备对象的版本号设为 ver。
     */
    private static void applyLocalFirmwareVersion(String guid, String ver) {
        // Empty values are ignored, so a blank cloud version never overwrites a known one.
        if (TextUtils.isEmpty(guid) || TextUtils.isEmpty(ver)) {
            return;
        }
        // A guid that finds no local device is ignored.
        IDevice device = Plat.deviceService.lookupChild(guid);
        if (device != null) {
            device.setVersion(ver);
        }
    }

    /**
     * 设备是否在运行中；guid 为空时按运行中处理。
     */
    public static boolean checkDeviceIsWork(String guid, boolean isToast) {
        // No guid means the state is unknown, so callers treat the device as busy and block the
        // upgrade.
        if (guid == null || guid.isEmpty()) {
            return true;
        }
        IDevice device = Plat.deviceService.lookupChild(guid);
        boolean isWorking = isDeviceWorking(device);
        if (isWorking && isToast) {
            ToastUtils.showShort("设备运行中，请结束后再升级");
        }
        return isWorking;
    }

    /**
     * 检测设备是否电量少于等于10%
     */
    public static boolean checkLowBattery(String guid, boolean isToast) {
        // Without a guid, or for a device that is not an AbsDevice, the battery is assumed fine.
        if (guid == null || guid.isEmpty()) {
            return false;
        }
        IDevice device = Plat.deviceService.lookupChild(guid);
        if (!(device instanceof AbsDevice)) {
            return false;
        }
        int battery = ((AbsDevice) device).getBatteryLevel();// 仅正值视为有效电量
        boolean lowBattery = battery > 0 && battery <= 10;// <=10% 电量不足
        if (lowBattery && isToast) {
            ToastUtils.showShort("设备电量不足，请充电后再升级");
        }
        return lowBattery;
    }

    /**
     * 设备离线时提示并返回 true。
     */
    public static boolean blockIfOffline(IDevice device) {
        // Null devices pass through as not offline.
        if (device == null || device.isConnected()) {
            return false;
        }
        ToastUtils.show(offlineTip(device));
        return true;
    }

    /**
     * 离线提示文案；取不到设备名称时使用通用文案。
     */
    public static String offlineTip(IDevice device) {
        // Name falls back from category name to display type to "设备".
        String name = device == null ? null : device.getCategoryName();
        if (TextUtils.isEmpty(name) && device != null) {
            name = device.getDispalyType();
        }
        if (TextUtils.isEmpty(name)) {
            name = "设备";
        }
        return name + "离线暂不可用";
    }

    /**
     * 设备是否在运行状态；未识别的设备类型按空闲处理。
     */
    private static boolean isDeviceWorking(IDevice device) {
        // Only the first matching type is evaluated, so a device that is an instance of several
        // listed types is judged by the earliest check.
        if (device == null) {
            return false;
        }
        // Integrated stoves are checked first and combine their oven, side and burner states.
        if (device instanceof AbsIntegratedStove) {
            return isIntegratedStoveWorking((AbsIntegratedStove) device);
        }
        if (device instanceof AbsSteameOvenOneNew) {
            return isOvenCardWorking(((AbsSteameOvenOneNew) device).workState);
        }
        if (device instanceof AbsOven) {
            AbsOven oven = (AbsOven) device;
            return isOvenWorkingStatus(oven.status) || isOvenWorkingStatus(oven.status2Values);
        }
        if (device instanceof AbsSteamoven) {
            return isSteamWorkingStatus(((AbsSteamoven) device).status);
        }
        if (device instanceof AbsMicroWave) {
            short state = ((AbsMicroWave) device).state;
            return state == 2 || state == 3;
        }
        if (device instanceof AbsDishWasher) {
            int ps = ((AbsDishWasher) device).powerStatus;
            return ps == 2 || ps == 3;
        }
        if (device instanceof Steri826) {
            return ((Steri826) device).isCardWorking();
        }
        if (device instanceof Stove) {
            Stove stove = (Stove) device;
            return StoveConfigHelper.isStoveHeadOnForHomeCard(stove.leftHead)
                    || StoveConfigHelper.isStoveHeadOnForHomeCard(stove.rightHead)
                    || StoveConfigHelper.isStoveHeadOnForHomeCard(stove.middleHead);
        }
        return false;
    }

    /**
     * 集成灶取任一灶位或蒸烤箱的工作状态,有运行中即视为忙.
     */
    private static boolean isIntegratedStoveWorking(AbsIntegratedStove stove) {
        // A burner counts only when its power state is 4 and its gear above zero; the oven state
        // is checked for the main card and both sides.
        return isOvenCardWorking(stove.workState)
                || isOvenCardWorking(stove.getWorkStateForSide(
                        AbsIntegratedStove.CurrentPageShowSteamOneLeftOrRight.LEFT))
                || isOvenCardWorking(stove.getWorkStateForSide(
                        AbsIntegratedStove.CurrentPageShowSteamOneLeftOrRight.RIGHT))
                || (stove.stove_powerState == 4 && stove.stove_gear > 0)
                || (stove.stove_powerState2 == 4 && stove.stove_gear2 > 0);
    }

    // 工作状态 1~5 视为运行中
    private static boolean isOvenCardWorking(int workState) {
        // Any other value, including 0 and negatives, counts as idle.
        return workState == 1 || workState == 2 || workState == 3
                || workState == 4 || workState == 5;
    }

    // 烤箱 status 为 3、4、7、9 时视为运行中
    private static boolean isOvenWorkingStatus(short status) {
        // Called for both status and status2Values, so either part running makes the oven busy.
        return status == 4 || status == 3 || status == 7 || status == 9;
    }

    // 蒸箱 status 为 3、4、6、9 时视为运行中
    private static boolean isSteamWorkingStatus(short status) {
        // Steam ovens use 6 where ovens use 7.
        return status == 4 || status == 3 || status == 6 || status == 9;
    }
}
