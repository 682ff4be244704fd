/*
 * Checks in a fixed order that BLE use can proceed: the activity is alive, the Bluetooth runtime
 * permissions are granted, the adapter is on, and below API 31 GPS is on. isReady runs these
 * checks silently. ensureReady stops at the first failing check and can show a dialog that leads
 * the user to fix it. Only the permission path resumes by itself, re-running ensureReady after a
 * grant; after the Bluetooth or GPS settings screens, the caller must call ensureReady again to
 * get onReady.
 */
package com.valmebex.roki.ui.activity3.device.pulse.other;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import cn.com.heaton.blelibrary.ble.utils.Utils;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.hjq.toast.ToastUtils;
import com.valmebex.roki.factory.RokiDialogFactory;
import com.valmebex.roki.listener.IRokiDialog;
import com.valmebex.roki.tls.RokiTrace;
import com.valmebex.roki.ui.activity3.device.base.other.DialogUtils;
import com.valmebex.roki.ui.activity3.device.fan.bean.BottomMessageDialogBean;
import com.valmebex.roki.ui.dialog.type.DialogType_UserUtils;
import com.valmebex.roki.utils.BluePermissionHelper;

import java.util.HashMap;

/**
 * BLE 正式使用前的权限与环境检查辅助：
 * - 蓝牙相关运行时权限
 * - 蓝牙是否开启
 * - 定位/GPS 是否开启（Android 12 以下）
 */
public final class PulseBlePermissionHelper {

    /**
     * Holds only static helpers and is never instantiated.
     */
    private PulseBlePermissionHelper() {
    }

    /**
     * Invoked only when every check in ensureReady passes.
     */
    public interface OnReadyListener {
        void onReady();
    }

    /**
     * 快速判断“现在是否已就绪”，不弹窗。
     */
    public static boolean isReady(Activity activity) {
        if (activity == null || !ActivityUtils.isActivityAlive(activity)) {
            return false;
        }
        if (!BluePermissionHelper.INSTANCE.isGranted(activity, BluePermissionHelper.INSTANCE.getPermissions())) {
            return false;
        }
        if (!isBluetoothOn()) {
            return false;
        }
        // Android 12 以下还需开启 GPS 定位
        return Build.VERSION.SDK_INT >= 31 || Utils.isGpsOpen(activity);
    }

    /**
     * 强制确认就绪；若未就绪则弹窗引导用户开启，并在就绪后回调。
     *
     * @param showDialog 若为 false，则只做静默检测，不弹窗
     */
    public static void ensureReady(Activity activity, boolean showDialog, OnReadyListener listener) {
        // A null or dead activity ends the check without calling the listener.
        if (activity == null || !ActivityUtils.isActivityAlive(activity)) {
            return;
        }

        // 1) 运行时权限
        if (!BluePermissionHelper.INSTANCE.isGranted(activity, BluePermissionHelper.INSTANCE.getPermissions())) {
            // With showDialog false, each failing step just returns, and the listener is not
            // called.
            if (showDialog) {
                showRuntimePermissionDialog(activity, listener);
            }
            return;
        }

        // 2) 蓝牙开关
        if (!isBluetoothOn()) {
            //上报蓝牙关闭
            try {
                HashMap<String, String> extra = new HashMap<>();
                extra.put("from_page", "PulseBlePermissionHelper");
                // The Bluetooth-off event is reported even when no dialog is shown, and a tracing
                // error is ignored.
                RokiTrace.INSTANCE.track("diag", "bluetooth_off", "warn", null, "PulseBlePermissionHelper", extra);
            } catch (Throwable ignored) {}
            if (showDialog) {
                showOpenBlueDialog(activity);
            }
            return;
        }

        // 3) 定位开关（Android 12 以下）
        if (Build.VERSION.SDK_INT < 31 && !Utils.isGpsOpen(activity)) {
            if (showDialog) {
                showOpenGpsDialog(activity);
            }
            return;
        }

        if (listener != null) {
            listener.onReady();
        }
    }

    public static boolean isBluetoothOn() {

        // A device without a Bluetooth adapter counts as off.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    private static void showOpenBlueDialog(Activity activity) {
        DialogUtils dialogUtils = new DialogUtils(activity);
        dialogUtils.showBluePromptDialog(new DialogUtils.OnSelectListener() {
            @Override
            public void onComplete() {
                Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                activity.startActivity(intent);
            }
        });
    }

    private static void showOpenGpsDialog(Activity activity) {
        // Back cannot close this dialog and Cancel only dismisses it. OK opens location settings
        // with request code 9, so the result arrives in the activity's onActivityResult.
        IRokiDialog iRokiDialog = RokiDialogFactory.createDialogByType(activity, 1026);
        iRokiDialog.setTitleText("为了更精确的扫描到Bluetooth LE设备,请打开GPS定位");
        iRokiDialog.setCancelable(false);
        iRokiDialog.show();
        iRokiDialog.setCancelBtn("取消", v -> iRokiDialog.dismiss());
        iRokiDialog.setOkBtn("确定", v -> {
            iRokiDialog.dismiss();
            activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 9);
        });
    }

    /**
     * 运行时权限弹窗，申请 BLE 所需权限；授权后再检查蓝牙/定位开关并回调。
     */
    private static void showRuntimePermissionDialog(Activity activity, OnReadyListener listener) {
        DialogType_UserUtils userUtils = new DialogType_UserUtils(activity);
        BottomMessageDialogBean dialogBean = new BottomMessageDialogBean(null, "需开启蓝牙和位置权限，用于发现并连接您的AI脉谱仪", null, "去开启");
        userUtils.bottomMessageDialog(dialogBean, new DialogUtils.OnSelectListener() {
            @Override
            public void onComplete() {
                PermissionUtils.permission(BluePermissionHelper.INSTANCE.getPermissions())
                        .callback(new PermissionUtils.SimpleCallback() {
                            @Override
                            public void onGranted() {
                                // After a grant, the whole check runs again with dialogs on, so
                                // Bluetooth and GPS are checked before the listener fires.
                                ensureReady(activity, true, listener);
                            }

                            @Override
                            public void onDenied() {
                                // A denial opens the app's settings page, and the listener is not
                                // called.
                                ToastUtils.show("需要您打开蓝牙和定位权限");
                                AppUtils.launchAppDetailsSettings();
                            }
                        })
                        .request();
            }
        });
    }
}
