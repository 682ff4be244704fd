/*
 * Schedules an optional callback to run after a given number of milliseconds, tied to the
 * activity's lifecycle.
 */
package com.valmebex.common.iot

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class LifeLifecycleHelp {

    companion object {

        /**
         * @desc  延时
         *
         * @param timeMillis 毫秒数
         * onCallBack 回调
         * */
        @JvmStatic
        fun viewDelay(appCompatActivity: AppCompatActivity, timeMillis: Long, onCallBack: (() -> Unit)? = null) {
            // lifecycleScope cancels this coroutine when the activity is destroyed, so a callback
            // still waiting then never runs.
            appCompatActivity.lifecycleScope.launch {
                delay(timeMillis)
                onCallBack?.invoke()
            }
        }
    }
}
