/*
 * Reports a failed pot command by showing the error message as a toast; success is ignored.
 */
package com.valmebex.roki.jetpack.ui.speech.manage

import com.hjq.toast.ToastUtils
import com.elsaria.VoidCallback

class CmdPotCallback1:VoidCallback{
    override fun onSuccess() {
    }

    override fun onFailure(t: Throwable) {
        ToastUtils.show(t.message)
    }

}
