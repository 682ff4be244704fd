/*
 * Keeps the MiPush regId in SharedPreferences and reports it to the backend once the user is
 * logged in. The regId can arrive from the broadcast receiver through onRegIdReady, or be read
 * from the SDK on demand. reportUserTokenOnLogin uses whichever is available; if neither is, it
 * starts one chain of delayed retries on the main thread. retryScheduled ensures only one chain
 * runs at a time. onRegIdReady clears that flag and cancels pending retries because it reports the
 * regId itself.
 */
package com.valmebex.roki.island

import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import com.elsaria.Callback
import com.elsaria.plat.Plat
import com.valmebex.common.io.cloud.RokiRestHelper
import com.valmebex.roki.MobApp
import com.xiaomi.mipush.sdk.MiPushClient
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 小米超级岛 Push 渠道：缓存 MiPush {@code regId}，登录后上报后端。
 */
object MiPushIslandBridge {

    private const val PREF = "roki_cooking_island"
    private const val KEY_MIPUSH_REG = "mi_push_reg_id"

    private val mainHandler = Handler(Looper.getMainLooper())
    private val retryScheduled = AtomicBoolean(false)
    /**
     * Delays before each successive retry; after the third miss the chain stops.
     */
    private val RETRY_DELAYS_MS = longArrayOf(3_000L, 10_000L, 30_000L)

    @JvmStatic
    fun getCachedRegId(context: Context = MobApp.getInstance()): String {
        val prefs = prefs(context)
        val cached = prefs.getString(KEY_MIPUSH_REG, "") ?: ""
        if (cached.isNotEmpty()) return cached
        val fromSdk = readSdkRegId(context)
        if (fromSdk.isNotEmpty()) {
            prefs.edit().putString(KEY_MIPUSH_REG, fromSdk).apply()
            return fromSdk
        }
        return ""
    }

    @JvmStatic
    fun cacheRegId(context: Context, regId: String?) {
        if (regId.isNullOrEmpty()) return
        prefs(context).edit().putString(KEY_MIPUSH_REG, regId).apply()
        // The full regId is written to the log.
        IslandLog.i("cache regId=$regId")
    }

    @JvmStatic
    fun readSdkRegId(context: Context): String {
        return try {
            // Any exception from the SDK is logged and turned into an empty string, so callers
            // only need to test for emptiness.
            MiPushClient.getRegId(context) ?: ""
        } catch (e: Exception) {
            IslandLog.w("getRegId failed: ${e.message}")
            ""
        }
    }

    /**
     * MiPush 注册回调（由 [RokiMiPushBroadcastReceiver] 在 regId 就绪时触发）。
     * 未登录时仅缓存，登录后 [reportUserTokenOnLogin] 会再次上报。
     */
    @JvmStatic
    fun onRegIdReady(context: Context, regId: String?) {
        if (regId.isNullOrEmpty()) return
        cacheRegId(context, regId)
        // Removing callbacks drops every pending retry posted on mainHandler, since this path
        // reports the new regId directly. Resetting the flag lets a later login start a fresh
        // chain.
        retryScheduled.set(false)
        mainHandler.removeCallbacksAndMessages(null)
        // When logged out the regId is only cached; reportUserTokenOnLogin sends it after login.
        if (!Plat.accountService.isLogon) {
            IslandLog.i("regId ready but not logged in, cached only")
            return
        }
        doReportUserToken(regId)
    }

    /**
     * 登录成功后上报 (MiPush regId, 当前 userId)；regId 尚未就绪时按延迟表重试。
     */
    @JvmStatic
    fun reportUserTokenOnLogin() {
        if (!Plat.accountService.isLogon) {
            IslandLog.i("report-user-token skip: not logged in")
            return
        }
        val context = MobApp.getInstance() ?: return
        var regId = getCachedRegId(context)
        if (regId.isEmpty()) {
            regId = readSdkRegId(context)
            if (regId.isNotEmpty()) cacheRegId(context, regId)
        }
        if (regId.isEmpty()) {
            IslandLog.w("report-user-token skip: regId empty, wait MiPush callback / retry")
            scheduleRegIdRetry()
            return
        }
        doReportUserToken(regId)
    }

    private fun scheduleRegIdRetry() {
        // compareAndSet makes a second call do nothing while a chain is pending.
        if (!retryScheduled.compareAndSet(false, true)) return
        scheduleRetryAt(0)
    }

    private fun scheduleRetryAt(index: Int) {
        // An index past the delay table ends the chain and clears the flag, so a later login can
        // retry again.
        if (index >= RETRY_DELAYS_MS.size) {
            retryScheduled.set(false)
            IslandLog.w("report-user-token retry exhausted, still no regId")
            return
        }
        mainHandler.postDelayed({
            // Each attempt re-checks login and gives up, clearing the flag, if the user logged out
            // in the meantime.
            if (!Plat.accountService.isLogon) {
                retryScheduled.set(false)
                IslandLog.i("report-user-token retry abort: not logged in")
                return@postDelayed
            }
            val context = MobApp.getInstance() ?: run {
                retryScheduled.set(false)
                return@postDelayed
            }
            val regId = readSdkRegId(context)
            if (regId.isNotEmpty()) {
                cacheRegId(context, regId)
                retryScheduled.set(false)
                IslandLog.i("report-user-token retry#$index got regId")
                doReportUserToken(regId)
            } else {
                IslandLog.w("report-user-token retry#$index still empty")
                // Still empty, so the next attempt is posted with the next delay: 3 s, then 10 s,
                // then 30 s.
                scheduleRetryAt(index + 1)
            }
        }, RETRY_DELAYS_MS[index])
    }

    private fun doReportUserToken(regId: String) {
        // The userId appears only in log lines; the request itself carries only the regId.
        val userId = try {
            Plat.accountService.currentUserId ?: ""
        } catch (e: Exception) {
            ""
        }
        IslandLog.i(
            "⬆ report-user-token channel=XIAOMI_SUPER_ISLAND " +
                "userId=$userId regId=$regId",
        )
        RokiRestHelper.reportLiveActivityUserToken(
            regId,
            object : Callback<Boolean> {
                // A null or false result is logged as failure, the same outcome as onFailure.
                override fun onSuccess(result: Boolean?) {
                    IslandLog.i(
                        "report-user-token ${if (result == true) "成功" else "失败"} userId=$userId",
                    )
                }

                override fun onFailure(t: Throwable?) {
                    IslandLog.w("report-user-token 失败 userId=$userId err=${t?.message}")
                }
            },
        )
    }

    private fun prefs(context: Context): SharedPreferences =
        context.getSharedPreferences(PREF, Context.MODE_PRIVATE)
}
