/*
 * Helpers shared across screens: one pair closes the refresh and load-more state of a
 * SmartRefreshLayout from page numbers, and others dim an activity window or post an app event.
 * Countdowns and delayed callbacks run as coroutines, so their lifetime follows the scope or
 * lifecycle owner passed in. A list helper reorders a mutable list in place. The functions keep no
 * state of their own.
 */
package com.valmebex.roki.jetpack.ext

import android.app.Activity
import android.content.Context
import android.view.WindowManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.elsaria.events.BaseEventBean
import com.elsaria.utils.EventUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

/**
 * The extension and the top-level function would compile to the same static JVM signature, so this
 * one gets a distinct JVM name and just delegates.
 */
@JvmName("finishRefreshAndLoadMoreNoMoreDataExt")
fun SmartRefreshLayout?.finishRefreshAndLoadMoreNoMoreData(currentPage: Int, totalPage: Int, defaultStartPage: Int = 0) =
    finishRefreshAndLoadMoreNoMoreData(this, currentPage, totalPage, defaultStartPage)

fun finishRefreshAndLoadMoreNoMoreData(
    smartRefreshLayout: SmartRefreshLayout?,
    currentPage: Int,
    totalPage: Int,
    defaultStartPage: Int = 0,
) {
    // A null layout makes the whole call a no-op.
    smartRefreshLayout?.let {
        it.finishRefresh()
        it.finishLoadMore()
        // The sum is the 1-based page number. With the default start 0, currentPage 4 and
        // totalPage 5 give 4+1=5>=5, so there is no more data. With a start page of 1, page 5 of 5
        // gives 5+0>=5.
        if (currentPage + (1 - defaultStartPage) >= totalPage) {
            it.finishLoadMoreWithNoMoreData()
        } else {
            // This clears a no-more-data state left by an earlier call, for example after a
            // pull-to-refresh goes back to the first page.
            it.setNoMoreData(false)
        }
    }
}

/**
 * 改变activity窗口透明度
 */
fun darkenBackground(activity: Activity, bgColor: Float) {
    val lp: WindowManager.LayoutParams = activity.window.attributes
    lp.alpha = bgColor
    activity.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    // The copied attributes only take effect once they are assigned back to the window.
    activity.window.attributes = lp
}

/**
 * 发送接受设备的广播
 */
@JvmName("sendHomeDeviceBroadcastExt") fun Context.sendHomeDeviceBroadcast() = sendHomeDeviceBroadcast(this)

fun sendHomeDeviceBroadcast(context: Context) {
    //eventbus发送
    EventUtils.postEvent(BaseEventBean(3, true))
}

/**
 * 创建一个倒计时
 * @param total Int 倒计时总时间
 * @param scope CoroutineScope 协程作用域
 * @param onTick Function1<Int, Unit>? 第一个回调。总时间内。在这里面可以处理倒计时期间的操作
 * @param onStart Function0<Unit>? 第二个回调。开始函数
 * @param onFinish Function0<Unit>? 第三个回调。完成函数
 * @return Job 提供了一个停止协程的方法cancel
 */
fun countDownCoroutines(
    total: Int,
    scope: CoroutineScope,
    onTick: ((Int) -> Unit)? = null,
    onStart: (() -> Unit)? = null,
    onFinish: (() -> Unit)? = null,
    ): Job {
    return flow {
        // A total of 3 emits 3, 2, 1, 0, which is four ticks. Each tick is followed by a
        // one-second wait, so onFinish runs about total+1 seconds after onStart. A negative total
        // emits nothing, but onStart and onFinish still run.
        for (i in total downTo 0) {
            emit(i)
            delay(1000L)
        }
    }.flowOn(Dispatchers.Main)
        .onStart { onStart?.invoke() }
        .onCompletion { onFinish?.invoke() }
        .onEach { onTick?.invoke(it) }
        .launchIn(scope)
}

/**
 * 延迟函数
 * @param lifecycleOwner LifecycleOwner 生命周期所有者
 * @param timeMillis Long 要延迟的毫秒数
 * @param onFinish Function0<Unit>?  延迟到底后回调的函数
 */
fun delayLaunch(
    lifecycleOwner: LifecycleOwner,
    timeMillis: Long,
    onFinish: (() -> Unit)? = null,
    ) {
    // The launch is bound to lifecycleScope, so destroying the owner before the delay ends cancels
    // it and onFinish never runs.
    lifecycleOwner.lifecycleScope.launch {
        delay(timeMillis)
        onFinish?.invoke()
    }
}

/**
 * 判断当前是否是深色，目前固定返回 false
 */
fun isThemeDark(context: Context): Boolean {
    return false
}

/**
 * 把符合 Condition 条件的数据的移动到集合的最前面
 * @param condition Function1<T, Boolean> 条件函数
 */
fun <T> MutableList<T>.moveMatchedToTop(condition: T.() -> Boolean): MutableList<T> {
    //过滤出符合条件的数据
    filter { it.condition() }
        //转集合
        .toMutableList()
        //移除符合条件的数据
        .apply { this@moveMatchedToTop.removeAll(condition) }
        //添加到最前面
        .let {
            // For [a, B, c, D] with an uppercase condition, [B, D] is removed and reinserted at
            // index 0, giving [B, D, a, c]. Matched items keep their relative order, and the same
            // list instance is returned.
            this.addAll(0, it)
        }
    return this
}
