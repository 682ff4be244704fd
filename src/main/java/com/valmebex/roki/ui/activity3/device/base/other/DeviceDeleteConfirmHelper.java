/*
 * Asks the family view model whether the device is linked to a smart scene in the current family,
 * then shows a bottom delete-confirmation dialog whose message depends on that answer. The method
 * returns before any dialog appears, because the dialog is built only inside the callback. The
 * caller's listener goes to the dialog unchanged, so the deletion itself is left to that listener.
 */
package com.valmebex.roki.ui.activity3.device.base.other;

import androidx.appcompat.app.AppCompatActivity;

import com.elsaria.Callback2;
import com.valmebex.roki.jetpack.ui.family.FamilyHelp;
import com.valmebex.roki.jetpack.ui.family.FamilyViewModel;
import com.valmebex.roki.ui.activity3.device.fan.bean.BottomMessageDialogBean;

public final class DeviceDeleteConfirmHelper {

    private static final String MSG_DEFAULT = "删除后将无法远程控制该设备，是否确认要删除？";

    private static final String MSG_IN_SMART_SCENE = "删除设备将失去远程控制和场景联动功能，是否删除该设备";

    /**
     * Private so the class stays a holder for its one static method and cannot be instantiated.
     */
    private DeviceDeleteConfirmHelper() {
    }

    public static void showDeleteConfirm(
            AppCompatActivity activity,
            FamilyViewModel familyViewModel,
            String deviceId,
            boolean useMessageV5Dialog,
            DialogUtils.OnSelectListener deleteListener) {

        familyViewModel.checkDeviceInSmartScene(
                deviceId,
                FamilyHelp.getFamilyId(),
                new Callback2<Boolean>() {
                    @Override
                    public void onCompleted(Boolean value) {
                        // A null or false result falls back to MSG_DEFAULT, and only an explicit
                        // TRUE selects the scene-linkage message.
                        String message = Boolean.TRUE.equals(value) ? MSG_IN_SMART_SCENE : MSG_DEFAULT;
                        DialogUtils dialogUtils = new DialogUtils(activity);
                        // The confirm label and the dialog method below are chosen by the same
                        // flag, so the label always matches the dialog variant.
                        BottomMessageDialogBean messageDto = new BottomMessageDialogBean(
                                null,
                                message,
                                "取消",
                                useMessageV5Dialog ? "确认删除" : "删除");
                        if (useMessageV5Dialog) {
                            dialogUtils.deleteMessageV5Dialog(messageDto, deleteListener);
                        } else {
                            dialogUtils.deleteMessageDialog(messageDto, deleteListener);
                        }
                    }
                });
    }
}
