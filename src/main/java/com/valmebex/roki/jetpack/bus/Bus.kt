/*
 * Wraps LiveEventBus so events are posted and observed by channel name. Each call looks the
 * channel up with the reified type's class, so senders and observers must use the same name and
 * type.
 */
package com.valmebex.roki.jetpack.bus

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * MVVM 事件总线入口，基于 LiveEventBus 同名 API 封装。
 */
object Bus {
    inline fun <reified T> get(channel: String) = LiveEventBus.get(channel, T::class.java)

    /** 通知家庭相关页面刷新（bus_2）。 */
    fun sendMsgRefreshViewFlowBus(refresh: Boolean) = post(bus_2, refresh)

    inline fun <reified T> post(channel: String, value: T) {
        LiveEventBus.get(channel, T::class.java).post(value)
    }

    inline fun <reified T> observe(channel: String, owner: LifecycleOwner, observer: Observer<T>) {
        LiveEventBus.get(channel, T::class.java).observe(owner, observer)
    }

    /**
     * Forever variants are not tied to a lifecycle, so callers must remove those observers
     * themselves.
     */
    inline fun <reified T> observeForever(channel: String, observer: Observer<T>) {
        LiveEventBus.get(channel, T::class.java).observeForever(observer)
    }

    /**
     * Sticky variants also deliver the last value posted before registration.
     */
    inline fun <reified T> observeSticky(channel: String, owner: LifecycleOwner, observer: Observer<T>) {
        LiveEventBus.get(channel, T::class.java).observeSticky(owner, observer)
    }

    inline fun <reified T> observeStickyForever(channel: String, observer: Observer<T>) {
        LiveEventBus.get(channel, T::class.java).observeStickyForever(observer)
    }
}
