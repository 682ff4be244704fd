/*
 * Counts the bean's remainingTime down by one each second, changing the bean in place and showing
 * the formatted value in tv_cooking_time on the UI thread; a null or non-positive time ends the
 * loop at once.
 */
package com.valmebex.roki.jetpack.ui.batchcooking

import com.valmebex.roki.jetpack.ui.batchcooking.bean.ProgressBean
import kotlinx.coroutines.delay

/**
 * 总剩余时间倒计时
 * */
internal suspend fun totalRemainTimeCountDown(it: ProgressBean, activity: BatchCookingActivity) {
    while ((it.remainingTime?: 0) > 0) {
        /**
         * 判断倒计时任务是否仍在运行。如果任务取消，函数提前结束。
         */
        val countdownProgressJob = activity.countdownProgressJob
        // Exits once countdownProgressJob is cleared or inactive, rechecked before every wait.
        if (countdownProgressJob == null || !countdownProgressJob.isActive) return
        delay(1000)
        /**
         * 每过 1 秒，总剩余时间减 1。
         * 更新页面上的“总剩余时间”文字（tv_cooking_time），
         * 让用户看到时间在倒着走。
         */
        it.remainingTime = it.remainingTime?.minus(1)
        activity.runOnUiThread {
            activity.tv_cooking_time.text = activity.mViewModel.secToTime1(it.remainingTime?: 0)
        }
    }
}
