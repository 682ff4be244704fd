/*
 * Toasts the result of a rotate-bake toggle, picking the on or off wording from the shared IntRef.
 */
package com.valmebex.roki.ui.activity3.device.steamoven

import com.elsaria.VoidCallback
import kotlin.jvm.internal.Ref

class SteamCurveWorkRevolveCallback(
    private val isRevolve: Ref.IntRef,
    private val activity: SteamCurveWorkActivity
) : VoidCallback {
    override fun onSuccess() {
        // The ref is read when the callback runs, so a later change alters the message; 0 means
        // off and any other value means on.
        if (isRevolve.element == 0) {
            activity.toast("关闭旋转烤成功")
        } else {
            activity.toast("打开旋转烤成功")
        }
    }

    override fun onFailure(t: Throwable) {
        if (isRevolve.element == 0) {
            activity.toast("关闭旋转烤失败")
        } else {
            activity.toast("打开旋转烤失败")
        }
    }
}
