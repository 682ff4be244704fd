/*
 * Reacts to the result of a family switch. On success it records a trace, stores the new family id
 * and name in FamilyHelp, has the fragment hide its config UI and reload the home UI config, and
 * then calls onLoadSuccess. On failure it traces the error message, if there is one, and calls
 * onLoadFailure. On either path a toast is shown only when showToast is set.
 */
package com.valmebex.roki.jetpack.ui.homedevice

import com.hjq.toast.ToastUtils
import com.elsaria.Callback
import com.valmebex.roki.jetpack.ui.family.FamilyHelp
import com.valmebex.roki.tls.RokiTrace

class ChangeFamilyCallback(
    private val showToast: Boolean,
    private val familyId: String,
    private val familyName: String,
    private val fragment: DeviceFragment,
    private val onLoadSuccess: (() -> Unit)?,
    private val onLoadFailure: ((Throwable) -> Unit)?
) : Callback<Any> {
    override fun onSuccess(result: Any?) {
        // runCatching keeps a tracing exception from stopping the family from being stored and the
        // UI from reloading below.
        runCatching {
            RokiTrace.track("action", "family_switch_result",
                extras = mapOf("success" to "true"))
        }

        if (this.showToast) {
            ToastUtils.show("切换家庭成功")
        }

        FamilyHelp.setFamilyId(this.familyId)
        FamilyHelp.setFamilyName(this.familyName)

        this.fragment.hideConfigUi()
        this.fragment.loadHomeUIConfig()

        this.onLoadSuccess?.invoke()
    }

    override fun onFailure(error: Throwable) {
        runCatching {
            RokiTrace.track("action", "family_switch_result",
                level = "error",
                extras = mutableMapOf("success" to "false").apply {
                    // The error message is only reported when there is one
                    error.message?.let { put("err_msg", it) }
                })
        }

        if (this.showToast) {
            ToastUtils.show("切换家庭失败")
        }

        this.onLoadFailure?.invoke(error)
    }
}
