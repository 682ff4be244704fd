/*
 * LiveData that delivers each set value at most once: setValue raises a pending flag, and the
 * wrapping observer atomically clears it before forwarding.
 */
package com.valmebex.roki.jetpack.bus

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import java.util.concurrent.atomic.AtomicBoolean

/**
 * 单次事件 LiveData，同一事件只被消费一次，避免重复订阅后多次回调。
 */
class SingleLiveEvent<T> : MutableLiveData<T>() {

    private val mPending = AtomicBoolean(false)

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        // With several observers, only the first to win compareAndSet gets the value and the
        // others skip it.
        super.observe(owner, Observer {
            if (mPending.compareAndSet(true, false)) {
                observer.onChanged(it)
            }
        })
    }

    @MainThread
    override fun setValue(t: T?) {
        mPending.set(true)
        super.setValue(t)
    }

    fun call() {
        setValue(null)
    }
}
