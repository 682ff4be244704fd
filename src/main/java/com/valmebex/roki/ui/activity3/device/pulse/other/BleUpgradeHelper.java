/*
 * Runs an over-the-air firmware upgrade for the pulse BLE device as a chain of callbacks.
 * checkVersion asks the server for the latest firmware and, once the user confirms, records the
 * device MAC and guid and drops the normal BLE link. onDisconnected reaches this object because
 * the constructor registers it with PulseBLEManager, and it opens an OTA connection through
 * WCHOTAManager. On connect, a progress dialog is shown, the firmware file is downloaded and then
 * written to the device; onEnd reports the new version to the server and the local device list,
 * and every failure path goes through showFail.
 */
package com.valmebex.roki.ui.activity3.device.pulse.other;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.hjq.toast.ToastUtils;
import com.elsaria.Callback;
import com.elsaria.Callback2;
import com.elsaria.plat.pojos.device.IDevice;
import com.elsaria.plat.services.DeviceService;
import com.elsaria.services.RestfulService;
import com.elsaria.utils.LogUtils;
import com.valmebex.roki.R;
import com.valmebex.roki.factory.RokiDialogFactory;
import com.valmebex.roki.tls.RokiTrace;
import com.valmebex.roki.ui.activity3.device.base.other.DialogUtils;
import com.valmebex.roki.ui.activity3.device.base.viewmodel.DeviceUpgradeManage;
import com.valmebex.roki.ui.activity3.device.base.viewmodel.DeviceVersionInfoBean;
import com.valmebex.roki.ui.dialog.type.DialogDownNewVersion;
import com.valmebex.roki.utils.StoragePermissionHelper;
import com.valmebex.roki.utils.blue.PulseBLEManager;
import com.valmebex.roki.utils.blue.otalib.WCHOTAManager;
import com.valmebex.roki.utils.blue.otalib.callback.ConCallback;
import com.valmebex.roki.utils.blue.otalib.callback.IProgress;
import com.valmebex.roki.utils.blue.otalib.entry.CurrentImageInfo;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class BleUpgradeHelper implements PulseBLEManager.BLEServiceCallback {
    /**
     * Drives the time-based progress bar. startUpdateProgress creates it and stopUpdateTask
     * cancels and clears it, so at most one schedule runs at a time.
     */
    private Timer timer;
    /**
     * Counts progress ticks since the timer started. It is incremented on the UI thread and reset
     * to 0 by stopUpdateTask.
     */
    private int count;
    DialogDownNewVersion downDialog = null;
    Activity activity;
    /**
     * Set when the user confirms the upgrade, then read in OnConnectSuccess and onEnd.
     */
    private DeviceVersionInfoBean mDeviceVersionInfoBean;
    /**
     * MAC of the connected device, captured before the link is dropped; onDisconnected reconnects
     * to it for OTA.
     */
    private String devMac;
    /**
     * Guid captured at confirmation; onDisconnected reacts only to this guid, and onEnd uses it
     * for the version update.
     */
    private String mGuid;
    /**
     * Latest version name, set by hasNewVersion and used only in the interrupt trace.
     */
    private String newVersion;
    private final IDevice mDevice;
    /**
     * Created in checkVersion only when a newer version is found; the success and failure dialogs
     * are shown through it.
     */
    PulseDialogHelper mPulseDialogHelper;

    public BleUpgradeHelper(Activity activity, IDevice mDevice) {
        this.activity = activity;
        this.mDevice = mDevice;

        // This registration is what lets the disconnect triggered in checkVersion reach
        // onDisconnected. onEnd and showFail clear it again, and only this constructor sets it.
        PulseBLEManager.getInstance().setServiceCallback(this);
    }

    @Override
    public void onDisconnected(String guid) {
        // Disconnects from other devices are ignored. Before confirmation mGuid is null, so no
        // guid matches.
        if (guid.equals(mGuid)) {
            try {
                // Tracing errors are swallowed so they cannot block the reconnect.
                RokiTrace.INSTANCE.otaInterrupt("ble_disconnected", mGuid, newVersion);
            } catch (Throwable ignored) {
            }
            try {
                // This 1 s wait plus the 1 s posted delay below means the OTA connection opens
                // about 2 s after the disconnect callback.
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            new Handler(Looper.getMainLooper()).postDelayed(() -> // 要执行的代码或函数
            {
                //连接OTA服务
                if (StoragePermissionHelper.isGranted(activity)) {
                    connect(devMac);
                } else {
                    PermissionUtils.permission(StoragePermissionHelper.getStoragePermissions()).callback((isAllGranted, granted, deniedForever, denied) -> {
                        if (isAllGranted) {
                            connect(devMac);
                        }
                    }).request();
                }
            }, 1000);
        }


    }

    /**
     * 检测版本
     */
    public void checkVersion() {
        // Without a live BLE link the device version cannot be compared, so the user only sees the
        // offline tip.
        if (!PulseBLEManager.getInstance().isConnected()) {
            ToastUtils.show(DeviceUpgradeManage.offlineTip(mDevice));
            return;
        }

        DeviceUpgradeManage.newInstance().zmyDeviceUpgrade(new Callback2<DeviceVersionInfoBean>() {
            @Override
            public void onCompleted(DeviceVersionInfoBean deviceVersionInfoBean) {
                // Example: a device version of "KA200_FW_V14" parses to 14, so a latest code of
                // "15" shows the upgrade dialog and "14" shows the up-to-date toast.
                if (hasNewVersion(deviceVersionInfoBean)) {
                    //有新版本
                    mPulseDialogHelper = new PulseDialogHelper(activity);
                    mPulseDialogHelper.NewVersionDialog(deviceVersionInfoBean, new DialogUtils.OnSelectListener() {
                        @Override
                        public void onComplete() {
                            // The MAC and guid are read before disconnectAndReset so that
                            // onDisconnected can match the guid and reconnect to the MAC. The
                            // disconnect this causes is what starts the OTA connection.
                            devMac = PulseBLEManager.getInstance().macStr;
                            mGuid = PulseBLEManager.getInstance().getConnectGuid();
                            PulseBLEManager.getInstance().setNotificationId(true);
                            PulseBLEManager.getInstance().disconnectAndReset();
                            mDeviceVersionInfoBean = deviceVersionInfoBean;
                        }
                    });

                } else {

                    ToastUtils.show("已经是最新固件");
                }
            }
        });
    }

    public void showNewVersionDialog(DeviceVersionInfoBean bean) {
        // The dialog is created once and reused. The cast relies on the factory returning a
        // DialogDownNewVersion for this type.
        if (downDialog == null) {
            downDialog = (DialogDownNewVersion) RokiDialogFactory.createDialogByType(activity, 27);
        }
        // A dialog that is already visible keeps its text, but the progress timer is restarted
        // either way.
        if (downDialog != null && !downDialog.isShow()) {
            downDialog.setTitleText(R.string.dialog_update_loading);
            downDialog.setBottomDescribe("固件升级中，请勿离开此页面");
            downDialog.setContentText(bean.getLatestVersionName());
            downDialog.setCanceledOnTouchOutside(false);
            downDialog.setCancelable(false);
            downDialog.show();
        }
        // The bar is driven by time, not by the real write progress, which is only logged in
        // startOTAUpgrade.
        startUpdateProgress(activity, downDialog);


        try {
            // The download is requested 500 ms after the bar starts moving.
            Thread.sleep(500L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        downOTAFile(bean);


    }


    public void startUpdateProgress(final Activity appCompatActivity, DialogDownNewVersion downDialog) {
        // Cancelling first and resetting count to 0 makes each call restart the bar from zero on a
        // single timer.
        stopUpdateTask();
        if (timer == null) {
            timer = new Timer();
        }
        // The timer ticks every 500 ms, starting immediately. The task runs on the timer thread,
        // so the dialog update is posted to the activity's UI thread.
        timer.schedule(new TimerTask() {
            public void run() {
                // A dead activity ends the timer instead of posting work to it.
                if (!ActivityUtils.isActivityAlive(appCompatActivity)) {
                    stopUpdateTask();
                    return;
                }

                appCompatActivity.runOnUiThread(() -> {
                    float progress;
                    count++;
                    // Over the first 40 ticks (20 s) the bar eases out to 90%. Example: count 20
                    // gives (1 - 0.5^3) × 90 = 78.75, shown as 78.
                    if (count <= 40) { // 第一段
                        progress = (float) ((1 - Math.pow(1 - (count / 40.0f), 3)) * 90);
                    } else {
                        // After that it rises linearly by 10% over 1760 ticks. Count 100 gives 90
                        // + 60/1760 × 10 ≈ 90.34, and count 1800 reaches 100, which stops the
                        // timer before 100 is displayed.
                        progress = 90 + (count - 40) / (2000.0f - 240.0f) * 10;

                    }
                    if (progress >= 100) {
                        stopUpdateTask();
                        return;
                    }
                    downDialog.setProgress((int) progress);
                    if (count > 10 && count % 2 == 0) {
                        if (progress >= 100) {
                            stopUpdateTask();
                        }
                    }
                });

            }
        }, 0, 500);
    }

    private void stopUpdateTask() {
        count = 0;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void downOTAFile(DeviceVersionInfoBean bean) {
        // The file name is the fixed prefix plus the latest version name. A download failure goes
        // to showFail.
        RestfulService.getInstance().downFile(bean.getFilePath(), "KA200" + bean.getLatestVersionName() + ".hex", new Callback<Uri>() {
            @Override
            public void onSuccess(Uri res) {
                //goto 连接OTA服务 并升级
                if (res != null) {
                    // The local path of the downloaded file is passed straight to the OTA writer.
                    String path = res.getPath();

                    LogUtils.i("updateStatus", "状态：下载云端数据包完成：" + path);
                    startOTAUpgrade(path);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                showFail();
            }
        });

    }


    /**
     * 判断是否需要升级
     *
     * @param result
     * @return
     */
    private boolean hasNewVersion(DeviceVersionInfoBean result) {
        // A missing result, a missing version code or an unknown device version means no upgrade
        // is offered.
        if (result != null && result.getLatestVersionCode() != null) {
            int latestVersionCode = Integer.parseInt(result.getLatestVersionCode());
            try {
                if (PulseBLEManager.getInstance() != null && PulseBLEManager.getInstance().getDeviceVersion() != null) {
                    // If getVersionNumber rejects the device version string, the exception is
                    // caught and the method returns false.
                    int i = getVersionNumber(PulseBLEManager.getInstance().getDeviceVersion());
                    newVersion = result.getLatestVersionName();
                    return i < latestVersionCode;
                }
            } catch (Exception ignored) {
            }

        }
        return false;
    }

    /**
     * 从版本号字符串中提取版本号
     *
     * @param input 输入字符串，格式如 "KA200_FW_V14"
     * @return 提取的版本号（整数）
     * @throws Exception 如果输入无效或找不到有效版本号
     */
    public static int getVersionNumber(String input) throws Exception {
        // 1. 检查输入是否为null或空字符串
        if (input == null || input.isEmpty()) {
            throw new Exception("输入字符串为空");
        }

        // 2. 定位字符串中的"V"字符
        int vIndex = input.indexOf("V");
        if (vIndex == -1) {
            throw new Exception("未找到版本标识V");
        }

        // 3. 提取V后面的子字符串
        String afterV = input.substring(vIndex + 1);
        if (afterV.isEmpty()) {
            throw new Exception("V后无版本号");
        }

        // 4. 从子字符串中提取数字（去除非数字字符）
        String numStr = afterV.replaceAll("[^0-9]", "");
        // Digits worth more than Integer.MAX_VALUE make the parse below throw
        // NumberFormatException, which hasNewVersion treats as no upgrade.
        if (numStr.isEmpty()) {
            throw new Exception("版本号中无有效数字");
        }

        // 5. 将数字字符串转换为整数
        return Integer.parseInt(numStr);
    }


    private void connect(String mac) {
        // Only success, timeout and error are acted on; invalid-device, connecting and disconnect
        // events are ignored.
        WCHOTAManager.getInstance().connect(mac, new ConCallback() {
            @Override
            public void OnInvalidDevice(String mac) {

            }

            @Override
            public void OnConnecting(String mac) {

            }

            @Override
            public void OnConnectSuccess(String mac) {
                LogUtils.i("updateStatus", "状态：OnConnectSuccess：" + mac);
                // Posted to the main looper because showNewVersionDialog touches the dialog.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // 在这里编写需要在主线程中执行的代码
                        showNewVersionDialog(mDeviceVersionInfoBean);
                    }
                });


            }

            @Override
            public void OnConnectTimeout(String mac) {
                showFail();
            }

            @Override
            public void OnError(String mac, Throwable e) {
                showFail();
            }

            @Override
            public void OnDisconnect(String mac, BluetoothDevice device, int status) {

            }
        });
    }

    //开始升级
    private void startOTAUpgrade(String path) {
        try {
            // Reads the current image info from the open OTA connection and passes it along with
            // the file. Any exception here is rethrown unchecked.
            CurrentImageInfo currentImageInfo = WCHOTAManager.getInstance().getCurrentImageInfo();
            File file = new File(path);
            WCHOTAManager.getInstance().startOTAUpdate(0, file, currentImageInfo, new IProgress() {
                @Override
                public void onEraseStart() {
                    LogUtils.i("updateStatus", "状态：onEraseStart");
                }

                @Override
                public void onEraseFinish() {
                    LogUtils.i("updateStatus", "状态：onEraseFinish");
                }

                @Override
                public void onProgramStart() {
                    LogUtils.i("updateStatus", "状态：onProgramStart");
                }

                @Override
                public void onProgramProgress(int current, int total) {
                    LogUtils.i("updateStatus", "状态：onProgramProgress   total:" + total + "   current:" + current);
                }

                @Override
                public void onProgramFinish() {
                    LogUtils.i("updateStatus", "状态：onProgramFinish");
                }

                @Override
                public void onVerifyStart() {
                    LogUtils.i("updateStatus", "状态：onVerifyStart");
                }

                @Override
                public void onVerifyProgress(int current, int total) {
                    LogUtils.i("updateStatus", "状态：onVerifyProgress   total:" + total + "   current:" + current);
                }

                @Override
                public void onVerifyFinish() {
                    LogUtils.i("updateStatus", "状态：onVerifyFinish");
                }

                @Override
                public void onEnd() {
                    LogUtils.i("updateStatus", "状态：onEnd");
                    // The timer and dialog are cleaned up only while the dialog is still visible.
                    if (downDialog != null && downDialog.isShow()) {
                        stopUpdateTask();
                        downDialog.dismiss();
                        PulseBLEManager.getInstance().setNotificationId(true);
                    }
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // 在这里编写需要在主线程中执行的代码
                            mPulseDialogHelper.PulseCentMsgDialog("升级成功", "请重新打开程序体验", "", "我知道了", new DialogUtils.OnSelectListener() {
                                @Override
                                public void onComplete() {
                                    DialogUtils.OnSelectListener.super.onComplete();
                                }
                            });
                        }
                    });
                    // Names without the fixed prefix get "KA200_FW_" prepended, so "V15" becomes
                    // "KA200_FW_V15", the form getVersionNumber parses.
                    String latestVersionName = mDeviceVersionInfoBean.getLatestVersionName();
                    if (!latestVersionName.startsWith("KA200")) {
                        latestVersionName = "KA200_FW_" + latestVersionName;
                    }
                    // 创建一个 final 局部变量来持有 destVersion
                    final String tempDestVersion = latestVersionName;
                    // 同步升级后的新版本号
                    DeviceUpgradeManage.newInstance().deviceVersionInforUpdate(mGuid, tempDestVersion, new Callback2<Object>() {
                        @Override
                        public void onCompleted(Object o) {
                            if (mGuid != null) {
                                DeviceService.getInstance().queryAll().forEach(device -> {
                                    if (device.getGuid().getGuid().equals(mGuid)) {
                                        device.setVersion(tempDestVersion);

                                    }
                                });
                            }
                        }
                    });

                    // Unregistering stops later disconnects from reopening the OTA connection.
                    PulseBLEManager.getInstance().setServiceCallback(null);
                }

                @Override
                public void onCancel() {
                    LogUtils.i("updateStatus", "状态：onCancel");
                }

                @Override
                public void onError(String message) {
                    LogUtils.i("updateStatus", "状态：onError:" + message);
                    showFail();
                }

                @Override
                public void onInformation(String message) {
                    LogUtils.i("updateStatus", "状态：onInformation:" + message);
                }
            });
        } catch (Exception e) {
            throw new RuntimeException(e);
        }


    }

    private void showFail() {
        if (downDialog != null && downDialog.isShow()) {
            stopUpdateTask();
            downDialog.dismiss();
            PulseBLEManager.getInstance().setNotificationId(true);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // 在这里编写需要在主线程中执行的代码
                mPulseDialogHelper.PulseCentMsgDialog("升级失败", "请检查电源和网络后重试", "取消", "重试", new DialogUtils.OnSelectListener() {
                    @Override
                    public void onComplete() {

                    }
                });
            }
        });

        // After this, the instance no longer receives disconnect callbacks, because only its
        // constructor registers it.
        PulseBLEManager.getInstance().setServiceCallback(null);

    }
}
