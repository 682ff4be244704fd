/*
 * Callback that does nothing on success and on failure shows the throwable's message as a toast.
 */
package com.valmebex.roki.jetpack.ui.speech.manage

import com.hjq.toast.ToastUtils
import com.elsaria.VoidCallback

class StoveToastCallback9 : VoidCallback {
    override fun onSuccess() {

    }

    override fun onFailure(t: Throwable) {

        ToastUtils.show(t.message)
    }
}
