/*
 * Gives any implementing screen three toast methods that pass text, a resource id or any object to
 * ToastUtils.show.
 */
package com.valmebex.roki.ui.activity3;

import com.hjq.toast.ToastUtils;

/**
 * 一类界面上具有 toast 行为的接口
 */
public interface ToastAction {
    default void toast(CharSequence text) {
        ToastUtils.show(text);
    }

    default void toast(int id) {
        ToastUtils.show(id);
    }

    default void toast(Object object) {
        ToastUtils.show(object);
    }
}
