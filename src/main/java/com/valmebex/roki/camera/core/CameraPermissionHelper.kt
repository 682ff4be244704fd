/*
 * Gates camera features behind runtime permissions. showGuideAndRequest first shows a bottom
 * message dialog, and only its confirm button leads to request, which asks for the given
 * permissions through PermissionUtils. The outcome is all-or-nothing: onGranted runs only when
 * every listed permission is granted. Otherwise the denial toast is shown and the app's system
 * settings page is opened. isCameraGranted lets a caller skip the dialog when camera access
 * already exists.
 */
package com.valmebex.roki.camera.core

import android.Manifest
import android.app.Activity
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.PermissionUtils
import com.hjq.toast.ToastUtils
import com.valmebex.roki.ui.activity3.device.base.other.DialogUtils
import com.valmebex.roki.ui.activity3.device.fan.bean.BottomMessageDialogBean
import com.valmebex.roki.ui.dialog.type.DialogType_UserUtils

/**
 * 权限申请 + 引导说明弹窗的通用封装。
 */
object CameraPermissionHelper {

    /** 是否已授予相机权限 */
    val isCameraGranted: Boolean
        get() = PermissionUtils.isGranted(Manifest.permission.CAMERA)

    /**
     * 显示引导弹窗并申请权限
     *
     * @param activity Activity
     * @param message 弹窗提示文案
     * @param deniedToast 权限被拒绝时的提示
     * @param permissions 需要申请的权限列表
     * @param onGranted 授权成功回调
     */
    fun showGuideAndRequest(
        activity: Activity,
        message: String,
        deniedToast: String,
        permissions: Array<String>,
        onGranted: () -> Unit
    ) {
        DialogType_UserUtils(activity).bottomMessageDialog(
            BottomMessageDialogBean(null, message, null, "去开启"),
            object : DialogUtils.OnSelectListener {
                // The confirm button goes straight to the same request path that callers can use
                // without the dialog.
                override fun onComplete() {
                    request(activity, deniedToast, permissions, onGranted)
                }

                // Cancelling makes no permission request and never calls onGranted, so the caller
                // gets no callback at all on this path.
                override fun onCancal() {
                    // 取消不做操作
                }
            }
        )
    }

    /**
     * 直接申请权限，不显示引导弹窗；被拒绝时提示并跳转到应用设置页
     */
    fun request(
        activity: Activity,
        deniedToast: String,
        permissions: Array<String>,
        onGranted: () -> Unit
    ) {
        PermissionUtils.permission(*permissions)
            .callback { allGranted, _, _, _ ->
                if (allGranted) {
                    onGranted()
                } else {
                    ToastUtils.show(deniedToast)
                    AppUtils.launchAppDetailsSettings()
                }
            }
            .request()
    }
}
