/*
 * Ignores success, and on failure shows a toast with the fixed message, or with the throwable's
 * message when the fixed message is null or empty and a throwable exists.
 */
package com.valmebex.roki.ui.activity3.device.callback;

import android.text.TextUtils;

import com.hjq.toast.ToastUtils;
import com.elsaria.VoidCallback;

public class DefaultVoidCallback implements VoidCallback {
    private final String errorMsg;

    public DefaultVoidCallback(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onFailure(Throwable throwable) {
        ToastUtils.show(TextUtils.isEmpty(errorMsg) && throwable != null ? throwable.getMessage() : errorMsg);
    }
}
