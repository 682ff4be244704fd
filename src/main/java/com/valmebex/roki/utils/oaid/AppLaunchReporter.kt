/*
 * Sends one launch report per process from an IO coroutine and stores the returned userTag in
 * SPUtils, where getUserTag reads it. The reported flag is set before the request, so calls made
 * while it is in flight return at once. A failure clears the flag, so the next call tries again.
 */
package com.valmebex.roki.utils.oaid

import android.content.Context
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.SPUtils
import com.valmebex.roki.jetpack.model.RetrofitManager
import com.valmebex.roki.utils.DeviceIdUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Reports each cold start to the server once per process; the answer's user tag (e.g. new or
 * returning user) is kept and added to analytics events.
 */
object AppLaunchReporter {

    private const val KEY_USER_TAG = "app_launch_user_tag"

    @Volatile
    private var reported = false

    @JvmStatic
    fun reportIfNeeded(context: Context) {
        if (reported) return
        reported = true
        CoroutineScope(Dispatchers.IO).launch {
            runCatching {
                val body = mapOf(
                    "deviceId" to DeviceIdUtil.getDeviceId(),
                    "appVersion" to AppUtils.getAppVersionName(),
                    "platform" to "android",
                )
                // runCatching turns any thrown error into the failure branch. A null response or a
                // null userTag leaves any earlier stored tag in place.
                RetrofitManager.apiService.reportAppLaunch(body).apiData()
            }.onSuccess { data ->
                data?.userTag?.let { SPUtils.getInstance().put(KEY_USER_TAG, it) }
            }.onFailure {
                reported = false
            }
        }
    }

    /**
     * Returns an empty string until a tag has been stored.
     */
    @JvmStatic
    fun getUserTag(): String = SPUtils.getInstance().getString(KEY_USER_TAG, "")
}
