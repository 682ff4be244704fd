/*
 * Asks the server whether a forced upgrade applies and reports popup or click events for a
 * strategy. check() publishes the parsed bean to checkResult, or null on any error, so observers
 * cannot tell a failure from an empty reply. The strategyId from that result is what reportEvent
 * needs. Both requests run through BaseViewModel.launch with an error callback that only logs.
 */
package com.valmebex.roki.jetpack.ui.upgrade

import android.os.Build
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.elsaria.plat.Plat
import com.elsaria.utils.LogUtils
import com.valmebex.roki.jetpack.base.BaseViewModel
import com.valmebex.roki.jetpack.model.RetrofitManager

/**
 * 强制升级检查
 */
class ForceUpgradeViewModel : BaseViewModel() {

    companion object {
        private const val TAG = "ForceUpgrade"
        /**
         * These strings are sent as eventType by reportEvent.
         */
        const val EVENT_POPUP_SHOW = "POPUP_SHOW"
        const val EVENT_CLICK_UPGRADE = "CLICK_UPGRADE"
    }

    private val _checkResult = MutableLiveData<ForceUpgradeBean?>()
    val checkResult: LiveData<ForceUpgradeBean?> = _checkResult

    fun check() {
        launch({
            val params = hashMapOf<String, Any>(
                "appType" to (Plat.appType ?: "RKDRD"),
                "manufacturer" to Build.MANUFACTURER
            )
            // apiData() may yield null, hence the safe calls in the log line.
            val result = RetrofitManager.apiService.checkForceUpgrade(params).apiData()
            LogUtils.d(TAG, "check forceUpgrade=${result?.forceUpgrade} strategyId=${result?.strategyId}")
            _checkResult.value = result
        }, error = {
            LogUtils.d(TAG, "check error ${it.message}")
            _checkResult.value = null
        })
    }

    fun reportEvent(eventType: String, strategyId: Long) {
        // Skips when strategyId is zero, such as the bean's default, when it is negative, or when
        // eventType is empty, so no request is made.
        if (strategyId <= 0 || eventType.isEmpty()) {
            LogUtils.d(TAG, "report skip event=$eventType strategyId=$strategyId")
            return
        }
        launch({
            val params = hashMapOf<String, Any>(
                "strategyId" to strategyId,
                "appGuid" to (Plat.appGuid ?: ""),
                "eventType" to eventType
            )
            // The reply is discarded; a failure is only logged and is not retried.
            RetrofitManager.apiService.reportForceUpgrade(params).apiData()
            LogUtils.d(TAG, "report success event=$eventType")
        }, error = {
            LogUtils.d(TAG, "report error event=$eventType ${it.message}")
        })
    }
}
