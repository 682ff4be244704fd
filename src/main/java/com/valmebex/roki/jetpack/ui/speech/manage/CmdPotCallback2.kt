/*
 * Shows the message of a failed pot command as a toast and does nothing on success.
 */
package com.valmebex.roki.jetpack.ui.speech.manage

import com.hjq.toast.ToastUtils
import com.elsaria.VoidCallback

class CmdPotCallback2:VoidCallback{
    override fun onSuccess() {
    }

    override fun onFailure(t: Throwable) {
        ToastUtils.show(t.message)
    }

}
