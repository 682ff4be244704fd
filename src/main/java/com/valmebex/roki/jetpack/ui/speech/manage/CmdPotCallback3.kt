/*
 * Reports a failed pot command by toasting its error message, with success left silent.
 */
package com.valmebex.roki.jetpack.ui.speech.manage

import com.hjq.toast.ToastUtils
import com.elsaria.VoidCallback

class CmdPotCallback3:VoidCallback{
    override fun onSuccess() {
    }

    override fun onFailure(t: Throwable) {
        ToastUtils.show(t.message)
    }

}
