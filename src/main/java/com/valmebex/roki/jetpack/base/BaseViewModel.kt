/*
 * Runs coroutine work in viewModelScope and reports loading through a Boolean LiveData the view
 * observes. launch and launchIO set the flag true before starting and catch any non-cancellation
 * Exception. The exception optionally goes to ErrorUtils, then to the caller's error callbacks.
 * The flag is set false when the block ends either way. async wraps a block for concurrent
 * requests, sends failures to ErrorUtils and yields null instead.
 */
package com.valmebex.roki.jetpack.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.valmebex.roki.utils.ErrorUtils

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import java.util.concurrent.CancellationException

open class BaseViewModel : ViewModel() {
    // 是否展示loading
    private val showLoadingData: MutableLiveData<Boolean> = MutableLiveData()
    fun isShowLoading() = showLoadingData

    /**
     * 开启协程
     *
     * @param block 代码块
     * @param isShowDialog 是否显示请求框
     * @param error 接口调用错误之后回调
     */
    fun launch(
        block: (suspend () -> Unit)? = null,
        isShowDialog: Boolean = true,
        error: (suspend (Exception) -> Unit)? = null,
        isShowErrorToast: Boolean = true, // 是否显示错误信息
        tryBlock: (suspend () -> Unit)? = null, errorBack: (suspend (Exception) -> Unit)? = null, onError: (suspend (Exception) -> Unit)? = null,
        showDialog: Boolean = true, showLoading: Boolean = true, isShowLoadingDialog: Boolean = true, isShowLoading: Boolean = true, showProgress: Boolean = true,
        isShowToast: Boolean = true, showErrorMsg: Boolean = true, cancelToast: Boolean = false,
        trailingBlock: (suspend () -> Unit)? = null // launch { } 形式
    ): Job {
        // Loading shows only when all six flags are true; passing false for any one of them
        // suppresses it.
        if (isShowDialog && showDialog && showLoading && isShowLoadingDialog && isShowLoading && showProgress) {
            showLoadingData.value = true
        }
        return viewModelScope.launch {
            try {
                (block ?: tryBlock ?: trailingBlock)?.invoke()
            } catch (e: Exception) {
                // Cancellation is passed over, so a cancelled job shows no error and calls no
                // callback.
                if (e !is CancellationException) {
                    if (isShowErrorToast && isShowToast && showErrorMsg && !cancelToast) {
                        this@BaseViewModel.onError(e)
                    }
                    // Each callback that was given is called, in this order, after the toast step.
                    error?.invoke(e); errorBack?.invoke(e); onError?.invoke(e)
                }
            }
            // Reached after success or a caught error, so the loading flag is reset in both cases.
            showLoadingData.value = false
        }
    }

    /**
     * 开启协程（程序在子线程中执行）
     *
     * @param block 代码块
     * @param isShowDialog 是否显示请求框
     * @param error 接口调用错误之后回调
     */
    fun launchIO(
        block: suspend () -> Unit,
        isShowDialog: Boolean = true,
        error: (suspend (Exception) -> Unit)? = null,
        isShowErrorToast: Boolean = true,  // 是否显示错误信息
        isShowLoading: Boolean = true
    ): Job {
        if (isShowDialog && isShowLoading) {
            showLoadingData.value = true
        }
        return viewModelScope.launch(Dispatchers.IO) {
            try {
                block()
            } catch (e: Exception) {
                if (e !is CancellationException) {
                    if (isShowErrorToast) {
                        onError(e)
                    }
                    error?.invoke(e)
                }
            }
            // The block runs on Dispatchers.IO, so the reset is moved to the main thread, where
            // LiveData.value must be set.
            withContext(Dispatchers.Main) { showLoadingData.value = false }
        }
    }

    //异步调用（并发请求多个接口使用：1.支持多个接口的请求返回值 2.以并发的方式请求接口）
    protected fun <T> async(block: suspend () -> T): Deferred<T> = viewModelScope.async {
        try {
            block.invoke()
        } catch (e: Exception) {
            onError(e)
            // On failure the Deferred completes with null, so code that awaits it must handle a
            // null result.
            null as T
        }
    }

    private fun onError(e: Exception) {
        ErrorUtils.showError(e)
    }
}
