/*
 * Toasts the outcome of an add-steam command, with one message on success and another on failure.
 */
package com.valmebex.roki.ui.activity3.device.steamoven

import com.hjq.toast.ToastUtils
import com.elsaria.VoidCallback

class SteamCurveWorkLoadSuccessCallback : VoidCallback {
    override fun onSuccess() {
        ToastUtils.show("加蒸汽成功")
    }

    override fun onFailure(t: Throwable) {
        ToastUtils.show("指令下发失败")
    }
}
