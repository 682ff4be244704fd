/*
 * Null-filtering static facade over ToastUtils for Kotlin and Java callers. String overloads
 * silently drop null messages; Int overloads and the gravity setters pass their arguments through
 * unchanged.
 */
package com.elsaria.utils

import com.hjq.toast.ToastUtils

object RBToast {
    
    @JvmStatic
    fun show(msg: String?) {
        if (msg == null) return
        ToastUtils.show(msg)
    }

    
    @JvmStatic
    fun show(id: Int) {
        // An Int cannot be null, so there is nothing to filter before forwarding.
        ToastUtils.show(id)
    }

    
    @JvmStatic
    fun showLong(msg: String?) {
        if (msg == null) return
        ToastUtils.showLong(msg)
    }

    
    @JvmStatic
    fun showLong(id: Int) {
        ToastUtils.showLong(id)
    }

    
    @JvmStatic
    fun delayedShow(msg: String?, delayMillis: Long) {
        if (msg == null) return
        ToastUtils.delayedShow(msg, delayMillis)
    }

    
    @JvmStatic
    fun delayedShow(id: Int, delayMillis: Long) {
        ToastUtils.delayedShow(id, delayMillis)
    }

    
    @JvmStatic
    fun setGravity(gravity: Int) {
        ToastUtils.setGravity(gravity)
    }

    
    @JvmStatic
    fun setGravity(gravity: Int, xOffset: Int, yOffset: Int) {
        ToastUtils.setGravity(gravity, xOffset, yOffset)
    }
}
