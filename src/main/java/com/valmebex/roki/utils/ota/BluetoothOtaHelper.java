/*
 * Coordinates a Bluetooth firmware update for a device. It checks for a new version through
 * OTAFileManager, walks the user through BlueOtaDialog and downloads the file. It then sends the
 * device an interaction, scans and connects with BlueConnectHelper, and streams the file with
 * OTADataTransferHelper. Each collaborator reports back through one of four listener fields, and
 * each listener moves the dialog to the next step or starts the next collaborator. Every callback
 * first checks isFinish, so nothing advances once the activity is destroyed or no longer on top.
 */
package com.valmebex.roki.utils.ota;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import cn.com.heaton.blelibrary.ble.utils.Utils;

import com.blankj.utilcode.util.SPUtils;
import com.hjq.toast.ToastUtils;
import com.elsaria.VoidCallback;
import com.elsaria.plat.pojos.device.IDevice;
import com.valmebex.base.BaseDialog;
import com.valmebex.common.pojos.device.Pot.Pot;
import com.valmebex.roki.R;
import com.valmebex.roki.factory.RokiDialogFactory;
import com.valmebex.roki.listener.IRokiDialog;
import com.valmebex.roki.ui.activity3.device.base.other.ActivityManager;
import com.valmebex.roki.ui.activity3.device.base.other.DialogUtils;
import com.valmebex.roki.ui.activity3.device.base.viewmodel.DeviceVersionInfoBean;
import com.valmebex.roki.ui.activity3.device.fan.bean.BottomMessageDialogBean;
import com.valmebex.roki.ui.dialog.type.DialogType_UserUtils;
import com.valmebex.roki.utils.BluePermissionHelper;
import com.valmebex.roki.utils.PermissionsUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class BluetoothOtaHelper {

    /**
     * Shared log tag, also used by BlueOtaDialog.
     */
    public static String TAG = "bleHelper";


    private BlueOtaDialog blueOtaDialog; //升级对话框
    private BlueConnectHelper blueConnectHelper; //蓝牙连接
    private OTAFileManager otaFileManager;//ota 更新文件管理
    private OTADataTransferHelper otaDataTransferHelper;//数据传输管理
    /**
     * Bound to the looper of the thread that builds the helper, so all posted and delayed steps
     * run there.
     */
    private Handler handler = new Handler();
    private String guid; //锅的guid
    private IDevice mDevice;
    /**
     * Passed to getOtaInfo. When it is false, a snooze click stores the time that
     * checkUpdateNoCheckPermission throttles on.
     */
    private boolean showErrorOrLastVersionDialog; //是否管理五步之外的状况下显示 提示对话框 如检查到最新版本和升级失败

    /**
     * The listener fields are initialised before the constructor body runs, so they are non-null
     * when handed over here. The transfer helper gets the connection helper so it sends over the
     * same link.
     */
    public BluetoothOtaHelper(Activity activity, String guid, IDevice device, boolean showErrorOrLastVersionDialog) {
        this.activity = activity;
        this.guid = guid;
        this.mDevice = device;
        this.showErrorOrLastVersionDialog = showErrorOrLastVersionDialog;
        blueOtaDialog = new BlueOtaDialog(activity);
        blueOtaDialog.setStepChangeListener(this.dialogStepListener);
        blueConnectHelper = new BlueConnectHelper(guid);
        blueConnectHelper.setBlueConnectListener(this.blueConnectListener);
        otaFileManager = new OTAFileManager(guid);
        otaFileManager.setOtaFileStepListener(this.otaFileStepListener);
        otaDataTransferHelper = new OTADataTransferHelper(blueConnectHelper);
        otaDataTransferHelper.setDataTranChangeListener(dataTranChangeListener);
        Log.i(TAG, "pot guid " + guid);
    }

    /**
     * stepChange follows every setStepView plus the snooze and success buttons; stepClick follows
     * the confirm and retry buttons.
     */
    private DialogStepListener dialogStepListener = new DialogStepListener() {
        @Override
        public void stepChange(StepEnum currentStep) {
            Log.i(TAG, "dialogStep stepChange " + currentStep.name());
            switch (currentStep) {
                // Stores the snooze time under a per-device key only when
                // showErrorOrLastVersionDialog is false.
                case CANCEL: //稍后提示
                    if (!showErrorOrLastVersionDialog) {
                        SPUtils.getInstance().put(guid + "-upgradeTime", System.currentTimeMillis());
                    }
                    break;
                case CONNECT_FAIL:
                case FAIL://升级失败
                    // Both failure steps drop the Bluetooth link at once, so a retry starts from a
                    // fresh scan and connection.
                    blueConnectHelper.disConnectImmediately();
                    break;
            }

        }

        @Override
        public void stepClick(StepEnum currentStep) {
            if (isFinish()) {
                return;
            }
            Log.i(TAG, "dialogStep stepClick " + currentStep.name());
            switch (currentStep) {
                // Upgrading and retrying after a failure both download the file again and show
                // progress; the download result arrives in otaFileStepListener.
                case NEW_VERSION://确定升级
                case FAIL://升级失败
                    if (checkPermission(true)) {
                        otaFileManager.downOTAFile(otaFileManager.getInfoBean());
                        blueOtaDialog.setStepView(StepEnum.UPDATE);
                    }
                    break;
                // Retrying after a connection failure keeps the downloaded file and only re-sends
                // the device interaction, which schedules a new scan.
                case CONNECT_FAIL:
                    if (checkPermission(true)) {
                        blueOtaDialog.setStepView(StepEnum.UPDATE);
                        sendPot153();
                    }
                    break;
                case SUCCESS://升级成功
                    otaDataTransferHelper.clear();
                    break;


            }

        }
    };

    /**
     * Set on otaSuccess so that a link failure reported after a finished update does not show the
     * connection-failure step.
     */
    private boolean isOatSuccess = false;

    private BlueConnectListener blueConnectListener = new BlueConnectListener() {
        @Override
        public void onSuccess() {//连接成功
            Log.d(TAG, " start ota ");
            if (isFinish()) {
                return;
            }
            // Waits 300 ms after connecting, then streams the file from the path the file manager
            // downloaded to.
            handler.postDelayed(() -> {
                otaDataTransferHelper.startOta(otaFileManager.getFilePath());
            }, 300);
        }

        @Override
        public void onFail() {
            Log.d(TAG, " ble connect fail ");
            if (isFinish() || isOatSuccess) {
                return;
            }
            blueOtaDialog.setStepView(StepEnum.CONNECT_FAIL);
        }

        @Override
        public void otaSuccess() {//ota 成功
            if (isFinish()) {
                return;
            }
            isOatSuccess = true;
            blueOtaDialog.setStepView(StepEnum.SUCCESS);
        }

        @Override
        public void otaFail() {
            if (isFinish()) {
                return;
            }
            // A failed transfer is shown as the connection-failure step, so its retry button
            // reconnects without downloading again.
            blueOtaDialog.setStepView(StepEnum.CONNECT_FAIL);
        }
    };

    /**
     * A new version opens the dialog, a finished download starts the device-side steps, and a
     * failed download shows the fail step. The latest-version and lookup-failure results only show
     * a toast.
     */
    private OtaFileStepListener otaFileStepListener = new OtaFileStepListener() {
        @Override
        public void stepChange(OtaStep currentStep) {
            Log.i(TAG, "ata stepChange " + currentStep.name());
            if (isFinish()) {
                return;
            }
            switch (currentStep) {
                case NEW_VERSION:  //有最新版本需要更新
                    DeviceVersionInfoBean infoBean = otaFileManager.getInfoBean();
                    blueOtaDialog.showHasNewVersionDialog(infoBean.getLatestVersionName(), infoBean.getDescription());
                    break;
                case LAST_VERSION://已经是最新版本
                    ToastUtils.show(R.string.last_version);
                    break;
                case DOWN_FINISH://下载完成
                    // Leads to the device interaction and, one second later, the Bluetooth scan.
                    sendPot153();
                    break;
                case GET_FAIL://出现错误
                    ToastUtils.show(R.string.check_new_version_fail);
                    break;
                case DOWN_FAIL:
                    blueOtaDialog.setStepView(StepEnum.FAIL);
                    break;
            }
        }
    };

    //数据传输进度与失败回调，切回主线程处理
    private DataTranChangeListener dataTranChangeListener = (dataTran, total, value) -> {
        // Each SEND report updates the bar and then asks the transfer helper for the next command,
        // so sending advances one command per posted callback. FAIL clears the transfer and shows
        // the fail step, whose retry downloads the file again.
        if (isFinish()) {
            return;
        }
        switch (dataTran) {
            case FAIL:
                handler.post(() -> {
                    otaDataTransferHelper.clear();
                    blueOtaDialog.setStepView(StepEnum.FAIL);
                });
                break;
            case SEND:
                handler.post(() -> {
                    blueOtaDialog.setProgress(total, value);
                    otaDataTransferHelper.nextCmd(false);
                });
                break;
        }
    };


    /**
     * The permission check prompts for whatever is missing, a disconnected device gets a toast,
     * and the lookup is skipped while otaFileManager.isCheck() returns true.
     */
    public void startCheckUpdate() {
        Log.i(TAG, "start Check Update");
        if (checkPermission(true)) {
            if (mDevice == null || !mDevice.isConnected()) {
                ToastUtils.show(R.string.oven_dis_con);
                return;
            }
            if (!otaFileManager.isCheck()) {
                otaFileManager.getOtaInfo(showErrorOrLastVersionDialog);
            }
        }
    }

    /**
     * 在没有蓝牙权限检查的时候 检查固件信息
     */
    public void checkUpdateNoCheckPermission() {
        // Unlike startCheckUpdate, returns silently when the device is offline.
        if (mDevice == null || !mDevice.isConnected()) {
            return;
        }
        //间隔一周弹一次提示更新对话框，阈值为一周
        long upgradeTime = SPUtils.getInstance().getLong(guid + "-upgradeTime", 0);
        long currentMillis = System.currentTimeMillis();
        // One week is 604,800,000 ms, so a snooze stored at time T suppresses this check until T
        // plus that amount. With no stored time, the default 0 lets the check run.
        if (currentMillis - upgradeTime < (long) 1000 * 60 * 60 * 24 * 7) {
            return;
        }
        if (!otaFileManager.isCheck()) {
            otaFileManager.getOtaInfo(showErrorOrLastVersionDialog);
        }
    }

    /**
     * Acts only for a Pot device: it sends one interaction with key 8 and two zero values. The
     * scan starts 1 s later whether or not that send succeeds, since it is scheduled outside the
     * callback.
     */
    private void sendPot153() {
        Log.i(TAG, "sendPot153");
        if (mDevice instanceof Pot) {
            Pot.Interaction interaction = new Pot.Interaction();
            interaction.key = 8;
            interaction.length = 2;
            interaction.value = new int[2];
            interaction.value[0] = 0;
            interaction.value[1] = 0;
            List<Pot.Interaction> value = new ArrayList<>();
            value.add(interaction);
            ((Pot) mDevice).setInteraction(value, new VoidCallback() {
                @Override
                public void onSuccess() {
                    Log.i(TAG, "sendPot153 onSuccess");
                }

                @Override
                public void onFailure(Throwable t) {
                    Log.i(TAG, "sendPot153 onFailure");
                }
            });
            handler.postDelayed(() -> {
                blueConnectHelper.startBleScan();
            }, 1000);
        }

    }


    /**
     * Checks Bluetooth power, then location permission, then GPS, and stops at the first missing
     * one, so at most one prompt is shown per call.
     */
    private boolean checkPermission(boolean showDialog) {
        if (!blueConnectHelper.isBlueOpen()) {
            if (showDialog) {
                showOpenBlueDialog();
            }
            return false;
        }
        if (!hasLocalPermission()) {
            if (showDialog) {
                showLocalPermissionDialog();
            }
            return false;
        }
        if (!hasGpsPermission()) {
            if (showDialog) {
                showOpenGpsPermissionDialog();
            }
            return false;
        }
        return true;
    }


    private boolean hasLocalPermission() {
        return BluePermissionHelper.INSTANCE.isGranted(activity, BluePermissionHelper.INSTANCE.getPermissions());
    }

    private boolean hasGpsPermission() {
        return Utils.isGpsOpen(activity);
    }


    /**
     * Exposes the file manager's check flag, which also gates both check entry points.
     */
    public boolean isCheckHasNewVersion() {
        return otaFileManager.isCheck();
    }


    Activity activity;

    /**
     * Confirming opens the system Bluetooth settings; the outcome is not awaited, so the user must
     * start the action again afterwards.
     */
    private void showOpenBlueDialog() {
        new DialogUtils(activity).showBluePromptDialog(new DialogUtils.OnSelectListener() {
            @Override
            public void onComplete() {
                Intent bleTooth = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                activity.startActivity(bleTooth);
            }

            @Override
            public void onCancal() {

            }
        });
    }

    /**
     * Confirming requests the Bluetooth permission set with request code 10; the activity receives
     * the result.
     */
    private void showLocalPermissionDialog() {
        new DialogType_UserUtils(activity).bottomMessageDialog(new BottomMessageDialogBean(null, "需开启位置权限，用于为设备联网时发现您的设备，或根据您所在的城市天气提供智能服务", null, "去开启"), new DialogUtils.OnSelectListener() {
            @Override
            public void onComplete() {
                PermissionsUtils.checkPermission(activity, BluePermissionHelper.INSTANCE.getPermissions(), 10);
            }

            @Override
            public void onCancal() {

            }
        });

    }

    /**
     * Confirming opens location settings for a result with request code 9, which the activity
     * receives.
     */
    private void showOpenGpsPermissionDialog() {
        IRokiDialog mGpsDialog = RokiDialogFactory.createDialogByType(activity, 1026);
        mGpsDialog.setTitleText("为了更精确的扫描到Bluetooth LE设备,请打开GPS定位");
        mGpsDialog.setCancelable(false);
        mGpsDialog.show();
        mGpsDialog.setCancelBtn("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mGpsDialog.dismiss();
            }
        });
        mGpsDialog.setOkBtn("确定", view -> {
            mGpsDialog.dismiss();
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            activity.startActivityForResult(intent, 9);

        });

    }

    /**
     * Cancels every pending posted or delayed step, such as a scheduled scan or transfer start,
     * before closing the connection helper; the dialogs are not dismissed here.
     */
    public void close() {
        handler.removeCallbacksAndMessages(null);
        blueConnectHelper.close();
    }

    /**
     * Gates every callback: true once the activity is destroyed or another activity is on top.
     */
    private boolean isFinish() {
        return activity.isDestroyed() || !ActivityManager.getInstance().isTopActivity(activity);
    }

    PairBroadcastRec pairBroadcastRec;

    //忽略蓝牙配对密码
    private void registerReceiver() {
        unregisterReceiver();
        pairBroadcastRec = new PairBroadcastRec();
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);
        filter.setPriority(10000);
        activity.registerReceiver(pairBroadcastRec, filter);
    }

    private void unregisterReceiver() {
        if (pairBroadcastRec != null) {
            activity.unregisterReceiver(pairBroadcastRec);
        }
    }

    class PairBroadcastRec extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || !BluetoothDevice.ACTION_PAIRING_REQUEST.equals(intent.getAction())) {
                return;
            }
            abortBroadcast();
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (device == null) {
                return;
            }

            int pairingKey = intent.getIntExtra(BluetoothDevice.EXTRA_PAIRING_KEY, BluetoothDevice.ERROR);
            Log.d(TAG, "showPasswordDialog PIN KEY " + pairingKey);
            try {
                Method setPin = device.getClass().getDeclaredMethod("setPairingConfirmation", boolean.class);
                setPin.invoke(device, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a new centered dialog on each call, showing the device alias and pairing key; the
     * button dismisses it.
     */
    public void showPasswordDialog(int pairingKey, BluetoothDevice device) {
        String msg = device.getAlias();
        BaseDialog dialog = new BaseDialog(activity);
        dialog.setContentView(R.layout.dialog_blue_connect_step_4);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setGravity(Gravity.CENTER);
        dialog.setWidth(activity.getWindowManager().getDefaultDisplay().getWidth());
        ((TextView) dialog.getContentView().findViewById(R.id.tv_title)).setText("蓝牙 " + msg + "</br> 想与你配对密码为" + pairingKey);
        dialog.getContentView().findViewById(R.id.i_known).setOnClickListener(v -> {
            ActivityCompat.checkSelfPermission(activity, "android.permission.BLUETOOTH_PRIVILEGED");
            dialog.dismiss();
        });
        dialog.show();

    }

    /**
     * True while either update dialog is on screen.
     */
    public boolean isDealUpdate() {
        return blueOtaDialog.isShow();
    }


}
