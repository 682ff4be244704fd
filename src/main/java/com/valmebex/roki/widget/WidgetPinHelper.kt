/*
 * Drives one-tap home-screen pinning for four widget types and reports what happened.
 * requestPinWidget checks platform support and current pinned state, then asks AppWidgetManager to
 * pin the widget and hands it a broadcast PendingIntent aimed at that widget's provider. When a
 * caller supplies a listener, it also polls on the main thread until the widget shows up or 60 s
 * pass. The listener slot (pendingListener, pendingType) and the single poll runnable are shared
 * object state guarded by the object's monitor, and each bound listener is settled once. The
 * object also answers H5 queries about which widgets are added and records a one-time "already
 * added" report per type in shared preferences.
 */
package com.valmebex.roki.widget

import android.app.Activity
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.hjq.toast.ToastUtils
import com.elsaria.plat.Plat
import com.valmebex.roki.tls.RokiTrace
import com.valmebex.roki.utils.HashMapBuilder
import com.umeng.analytics.MobclickAgent
import org.json.JSONObject
import java.util.Locale

/**
 * 桌面小组件一键添加工具。
 */
object WidgetPinHelper {


    /**
     * 来源 → requestCode 映射。
     */
    private val SOURCE_REQUEST_CODE = mapOf(
        "settings"     to 1001,
        "banner_food"  to 1002,
        "banner_mine"  to 1003,
        "banner"       to 1004
    )

    /**
     * Extra key set on the pin-success intent, so the broadcast that comes back still carries the
     * entry that started the pin.
     */
    const val EXTRA_SOURCE = "widget_source"
    private const val ANALYTICS_PREFS = "roki_widget_analytics_prefs"
    /**
     * Joined with the enum name, for example "add_success_reported_COOKER_HOOD", giving one
     * boolean flag per widget type.
     */
    private const val ANALYTICS_ADD_SUCCESS_PREFIX = "add_success_reported_"
    private const val ANONYMOUS_USER_ID = "未登录"

    /**
     * Poll spacing; together with WATCH_TIMEOUT_MS it allows at most about 150 checks per pin
     * attempt.
     */
    private const val WATCH_INTERVAL_MS = 400L
    private const val WATCH_TIMEOUT_MS = 60_000L

    /**
     * 与 H5 约定获取 App 已添加小组件的链接动作号。
     */
    const val LINK_ACTION_ADD_WIDGET = 20

    /**
     * Written only while holding the object's monitor; Volatile makes the latest value visible to
     * unlocked readers.
     */
    @Volatile
    private var pendingListener: PinResultListener? = null
    @Volatile
    private var pendingType: HomeWidgetType? = null
    /**
     * Bound to the main looper, so both the polling and every listener callback run on the main
     * thread.
     */
    private val watchHandler = Handler(Looper.getMainLooper())
    /**
     * At most one poll chain exists at a time, because every start or settle first cancels the
     * previous one.
     */
    private var watchRunnable: Runnable? = null

    /**
     * Receives true once the widget is found pinned. Receives false on unsupported entry, a
     * rejected request, timeout, or replacement by a newer listener.
     */
    interface PinResultListener {
        fun onPinResult(success: Boolean)
    }

    /**
     * Each wrapper forwards with a fixed type and no listener, so its outcome is visible only
     * through toasts and analytics.
     */
    @JvmStatic
    fun requestPinDeliciousRecordWidget(activity: Activity, source: String) {
        requestPinWidget(activity, HomeWidgetType.DELICIOUS_RECORD, source)
    }

    @JvmStatic
    fun requestPinCookingInspirationWidget(activity: Activity, source: String) {
        requestPinWidget(activity, HomeWidgetType.COOKING_INSPIRATION, source)
    }

    @JvmStatic
    fun requestPinDailyCheckInWidget(activity: Activity, source: String) {
        requestPinWidget(activity, HomeWidgetType.DAILY_CHECK_IN, source)
    }

    @JvmStatic
    fun requestPinCookerHoodWidget(activity: Activity, source: String) {
        requestPinWidget(activity, HomeWidgetType.COOKER_HOOD, source)
    }

    @JvmStatic
    @JvmOverloads
    fun requestPinWidget(
        activity: Activity,
        type: HomeWidgetType,
        source: String,
        listener: PinResultListener? = null
    ) {
        // Binding comes before every early return, so each path below settles the listener exactly
        // once through notifyPinResult. A null listener leaves any earlier pending listener bound
        // and unsettled by this call.
        bindPendingListener(listener, type)
        // Settles only when this call bound its own listener, so a listener-less call can never
        // settle a listener left by an earlier call.
        fun settle(success: Boolean) {
            if (listener != null) notifyPinResult(success)
        }
        val ctx = activity as Context
        // Runs before the support check, so a widget the user pinned by hand is still reported
        // once even where the entry is unsupported.
        reportAddSuccessIfNeeded(ctx, type)
        // No toast on this path; the caller learns the result only through the listener.
        if (!WidgetPlatformHelper.isWidgetEntrySupported()) {
            settle(false)
            return
        }
        val analyticsType = analyticsType(type)
        MobclickAgent.onEventObject(
            ctx,
            "widget_entry_click",
            HashMapBuilder()
                .add("source", source)
                .add("widget_type", analyticsType)
                .buildCommonParams()
        )
        reportTlsClick(type, null, "entry", source)

        // A widget already on the home screen counts as success and skips the system request
        // entirely.
        if (isPinned(ctx, type)) {
            ToastUtils.show("小组件已添加")
            MobclickAgent.onEventObject(
                ctx,
                "widget_add_success",
                HashMapBuilder()
                    .add("source", source)
                    .add("widget_type", analyticsType)
                    .add("result", "already_added")
                    .buildCommonParams()
            )
            reportTlsAdd(type, source, "already_added")
            settle(true)
            return
        }

        val awm = activity.getSystemService(AppWidgetManager::class.java)
        // A null manager and a launcher without pin support take the same path: a toast telling
        // the user to add the widget by hand.
        if (awm == null || !awm.isRequestPinAppWidgetSupported) {
            ToastUtils.show("当前桌面不支持一键添加，请长按桌面手动添加")
            settle(false)
            return
        }

        val provider = providerClass(type)
        // Distinct codes keep PendingIntents for different sources apart; a repeat of the same
        // type and source reuses one and updates its extras.
        val requestCode = pinRequestCode(type, source)
        val successIntent = Intent(activity, provider).apply {
            action = pinSuccessAction(type)
            putExtra(EXTRA_SOURCE, source)
        }
        // The system adds its own extras to this intent when the pin succeeds, which is why the
        // flags include mutability on newer releases.
        val successCallback = PendingIntent.getBroadcast(
            activity,
            requestCode,
            successIntent,
            pinSuccessPendingIntentFlags()
        )
        // A true result only means the request was accepted; the user may still cancel, so
        // confirmation arrives later through the broadcast or the poll.
        val ok = awm.requestPinAppWidget(
            ComponentName(activity, provider),
            null,
            successCallback
        )
        // On acceptance the widget data is refreshed at once, before any confirmation, so a
        // freshly placed widget has content.
        if (!ok) { settle(false) }
        else {
            if (listener != null) {
                // Polling runs only for listener callers, because without a listener there is
                // nothing to settle.
                startWatch(activity.applicationContext, type)
            }
            refreshAfterPin(activity, type)
        }
    }

    /**
     * Settles the pending listener with true when the pin is confirmed for the given type. A
     * pending listener bound to a different type is left waiting; a null pendingType accepts any
     * type.
     */
    @JvmStatic
    fun notifyPinned(type: HomeWidgetType) {
        synchronized(this) {
            val listener = pendingListener ?: return
            if (pendingType != null && pendingType != type) return
            notifyPinResultLocked(true)
        }
    }

    /**
     * 上报小组件点击 TLS 事件。
     */
    @JvmStatic
    @JvmOverloads
    fun reportTlsClick(
        type: HomeWidgetType? = null,
        typeName: String? = null,
        action: String,
        page: String? = null,
        extras: Map<String, String>? = null
    ) {
        try {
            // The explicit typeName wins over type, then falls back to "unknown"; for example a
            // null typeName with COOKER_HOOD resolves to "cooker_hood".
            val resolved = when {
                !typeName.isNullOrBlank() -> typeName
                type != null -> analyticsType(type)
                else -> "unknown"
            }
            val params = linkedMapOf<String, String>()
            params["type"] = resolved
            params["action"] = action
            if (!page.isNullOrBlank()) params["entry"] = page
            // Blank keys or values are dropped. Extras are inserted last, so an extra named
            // "type", "action" or "entry" overwrites the value set above.
            if (extras != null) {
                for ((k, v) in extras) {
                    if (k.isNotBlank() && v.isNotBlank()) params[k] = v
                }
            }
            // Both labels fall back to the raw string, so unmapped values still appear in the
            // description.
            val typeCn = widgetTypeCn(resolved)
            val actionCn = widgetActionCn(action)
            RokiTrace.track(
                eventName = "widget_click",
                eventType = "click",
                desc = "点击小组件：$typeCn，$actionCn",
                page = "DesktopWidget",
                extras = params
            )
        } catch (_: Throwable) {
        }
    }

    @JvmStatic
    @JvmOverloads
    fun reportTlsAdd(
        type: HomeWidgetType,
        source: String,
        result: String = "pinned"
    ) {
        // The catch-all means a tracing failure never escapes into the pin flow that calls this.
        try {
            val analyticsType = analyticsType(type)
            val typeCn = widgetTypeCn(analyticsType)
            RokiTrace.track(
                eventName = "widget_add_success",
                eventType = "action",
                desc = "添加小组件成功：$typeCn，来源=$source，result=$result",
                page = "DesktopWidget",
                extras = mapOf(
                    "type" to analyticsType,
                    "entry" to source,
                    "result" to result
                )
            )
        } catch (_: Throwable) {
        }
    }

    @JvmStatic
    @JvmOverloads
    fun reportTlsAction(type: HomeWidgetType, action: String, success: Boolean, extras: Map<String, String>? = null) {
        try {
            val analyticsType = analyticsType(type)
            val params = linkedMapOf<String, String>()
            params["type"] = analyticsType
            params["action"] = action
            params["success"] = success.toString()
            // Added after "success", so extras can override the type, action or success entries.
            if (extras != null) {
                for ((k, v) in extras) {
                    if (k.isNotBlank() && v.isNotBlank()) params[k] = v
                }
            }
            val typeCn = widgetTypeCn(analyticsType)
            val actionCn = widgetActionCn(action)
            // Arguments are passed by position here, unlike the named-argument calls above; the
            // level is "info" on success and "error" on failure.
            RokiTrace.track(
                "action",
                "widget_action_result",
                if (success) "info" else "error",
                (if (success) "小组件控制成功" else "小组件控制失败") + "：$typeCn，动作=$actionCn",
                "DesktopWidget",
                params
            )
        } catch (_: Throwable) {
        }
    }

    /** 组件类型 eg "calendar_card" -> "烹饪灵感" */
    private fun widgetTypeCn(type: String): String = when (type) {
        "calendar_card" -> "烹饪灵感"
        "delicious_record" -> "美味记录"
        "daily_check_in" -> "每日打卡"
        "cooker_hood" -> "烟机"
        else -> type
    }

    /** 动作 eg "entry" -> "添加入口" */
    private fun widgetActionCn(action: String): String = when (action) {
        "entry" -> "添加入口"
        "open_app", "panel" -> "打开App"
        "refresh" -> "刷新"
        "takePhoto" -> "拍照"
        "turn_on" -> "开机"
        "turn_off" -> "关机"
        "configure" -> "配置选机"
        "bind_device" -> "绑定设备"
        else -> action
    }

    @JvmStatic
    fun analyticsTypeName(type: HomeWidgetType): String = analyticsType(type)

    /**
     * Both user-id helpers differ only in their fallback: a fixed label here, an empty string in
     * analyticsUserIdOrEmpty.
     */
    @JvmStatic
    fun analyticsUserId(): String {
        if (!Plat.accountService.isLogon()) return ANONYMOUS_USER_ID
        return Plat.accountService.currentUserId ?: ANONYMOUS_USER_ID
    }

    @JvmStatic
    fun analyticsUserIdOrEmpty(): String {
        if (!Plat.accountService.isLogon()) return ""
        return Plat.accountService.currentUserId ?: ""
    }

    @JvmStatic
    fun resetAddSuccessFlag(context: Context, type: HomeWidgetType) {
        // Clears one type's flag so the next detection reports "already_added" again; apply writes
        // asynchronously.
        context.applicationContext
            .getSharedPreferences(ANALYTICS_PREFS, Context.MODE_PRIVATE)
            .edit()
            .remove(ANALYTICS_ADD_SUCCESS_PREFIX + type.name)
            .apply()
    }

    @JvmStatic
    fun resetAddSuccessFlagsForDebug(context: Context) {
        // 空实现
    }

    @JvmStatic
    fun reportAddSuccessIfNeeded(context: Context, type: HomeWidgetType) {
        // Reports only widgets that are actually on the home screen, and only once per type until
        // resetAddSuccessFlag clears the flag.
        if (!isPinned(context, type)) return
        val prefs = context.applicationContext.getSharedPreferences(ANALYTICS_PREFS, Context.MODE_PRIVATE)
        val key = ANALYTICS_ADD_SUCCESS_PREFIX + type.name
        if (prefs.getBoolean(key, false)) return
        // The flag is stored before the events go out, so an analytics failure does not cause a
        // repeat report later.
        prefs.edit().putBoolean(key, true).apply()
        MobclickAgent.onEventObject(
            context,
            addSuccessEvent(type),
            HashMapBuilder()
                .add("source", "detect")
                .add("result", "already_added")
                .add("user_id", analyticsUserId())
                .buildCommonParams()
        )
        reportTlsAdd(type, "detect", "already_added")
    }

    @JvmStatic
    fun isPinned(context: Context, type: HomeWidgetType): Boolean {
        // An exhaustive when over the enum, so a new widget type will not compile until it gets a
        // pinned check here.
        return when (type) {
            HomeWidgetType.COOKING_INSPIRATION -> CookingInspirationWidgetDataManager.isWidgetPinned(context)
            HomeWidgetType.DELICIOUS_RECORD -> WidgetDataManager.isWidgetPinned(context)
            HomeWidgetType.DAILY_CHECK_IN -> DailyCheckInWidgetDataManager.isWidgetPinned(context)
            HomeWidgetType.COOKER_HOOD -> CookerHoodWidgetDataManager.isWidgetPinned(context)
        }
    }

    /**
     * 构造 H5 约定的"获取 App 已添加小组件"回执 JSON 字符串。
     * 供 JS / H5 侧解析。传入不识别的 {@code type} 时 {@code added} 为 false 并带 {@code error} 字段。
     */
    @JvmStatic
    fun buildAddedStatusJson(context: Context, rawTypePayload: String?): String {
        val map = buildAddedStatus(context, rawTypePayload)
        val json = JSONObject()
        // Values are Booleans and Strings, so the JSON holds plain true/false and text fields.
        for ((k, v) in map) json.put(k, v)
        return json.toString()
    }

    /**
     * 返回与 H5 约定一致的"是否已添加"状态 Map。
     * <ul>
     *   <li>{@code type} 可识别：返回 {@code {added: bool, type: "cookingInspiration"}}</li>
     *   <li>{@code type} 未传或为空：返回 4 个子开关 + 总开关 {@code added} = OR</li>
     *   <li>{@code type} 无法识别：返回 {@code {added:false, type:"<原值>", error:"unknown_type"}}</li>
     * </ul>
     */
    @JvmStatic
    fun buildAddedStatus(context: Context, rawTypePayload: String?): Map<String, Any> {
        val rawType = extractRawType(rawTypePayload)
        val responseType = parseTypeFromH5(rawType)
        // Only a non-blank payload that fails to parse is an error; a null or blank payload falls
        // through to the full status map.
        if (!rawType.isNullOrBlank() && responseType == null) {
            return linkedMapOf(
                "added" to false,
                "type" to rawType,
                "error" to "unknown_type"
            )
        }
        // All four types are queried before branching, whether or not a single type was requested.
        val cookingInspiration = isPinned(context, HomeWidgetType.COOKING_INSPIRATION)
        val deliciousRecord = isPinned(context, HomeWidgetType.DELICIOUS_RECORD)
        val dailyCheckIn = isPinned(context, HomeWidgetType.DAILY_CHECK_IN)
        val deviceControl = isPinned(context, HomeWidgetType.COOKER_HOOD)
        // Example: the payload {"type":"cookerHood"} returns added plus type "deviceControl", the
        // canonical H5 name, not the raw value.
        if (responseType != null) {
            return linkedMapOf(
                "added" to isPinned(context, responseType),
                "type" to h5TypeName(responseType)
            )
        }
        // The total is a plain OR: one pinned widget of any type makes added true.
        val addedAny = cookingInspiration || deliciousRecord || dailyCheckIn || deviceControl
        return linkedMapOf(
            "added" to addedAny,
            "cookingInspiration" to cookingInspiration,
            "deliciousRecord" to deliciousRecord,
            "dailyCheckIn" to dailyCheckIn,
            "deviceControl" to deviceControl
        )
    }

    /**
     * H5 传入的 {@code type} 解析为 [HomeWidgetType]（不区分大小写）。支持：
     * <ul>
     *   <li>{@code "deviceControl"} / {@code "cookingInspiration"} /
     *       {@code "deliciousRecord"} / {@code "dailyCheckIn"}</li>
     *   <li>下划线、Widget 后缀等别名，以及数字（"3"=烟机、"0"=灵感、"1"=美味记录、"2"=每日签到）</li>
     * </ul>
     * 无法识别返回 null。
     */
    @JvmStatic
    fun parseTypeFromH5(raw: String?): HomeWidgetType? {
        // Runs extraction itself, so bare strings and JSON payloads both work. Locale.US keeps
        // lowercasing independent of the device language; for example " DeviceControlWidget "
        // becomes "devicecontrolwidget" and then COOKER_HOOD.
        val key = extractRawType(raw)?.lowercase(Locale.US).orEmpty()
        if (key.isEmpty()) return null
        return when (key) {
            // 烟机（deviceControl 含烟机别名）
            "devicecontrol", "cookerhood", "device_control", "cooker_hood",
            "devicecontrolwidget", "3", "cookerhoodwidget" -> HomeWidgetType.COOKER_HOOD
            // 烹饪灵感
            "cookinginspiration", "cooking_inspiration", "rokiwidget", "calendar_card", "0" -> HomeWidgetType.COOKING_INSPIRATION
            // 美味记录
            "deliciousrecord", "delicious_record", "deliciousrecordwidget", "1" -> HomeWidgetType.DELICIOUS_RECORD
            // 每日签到/打卡
            "dailycheckin", "daily_check_in", "dailycheckinwidget", "2" -> HomeWidgetType.DAILY_CHECK_IN
            else -> null
        }
    }

    /** 兼容 payload 为裸字符串或含 type/widgetType/kind 的 JSON */
    private fun extractRawType(rawPayload: String?): String? {
        // JSON parsing is tried only when the text is wrapped in braces; if parsing throws, the
        // trimmed text is kept as the type.
        if (rawPayload.isNullOrBlank()) return null
        var trimmed = rawPayload.trim()
        if (trimmed.startsWith("{") && trimmed.endsWith("}")) {
            try {
                val o = JSONObject(trimmed)
                // Key order sets priority. For example {"widgetType":"2","kind":"x"} yields "2".
                // JSON with none of the keys yields "", which becomes null below.
                trimmed = firstNonEmpty(
                    o.optString("type"),
                    o.optString("widgetType"),
                    o.optString("kind")
                )
            } catch (_: Exception) { /* 非 JSON 则走原串 */ }
        }
        return trimmed.trim().takeIf { it.isNotEmpty() }
    }

    /**
     * optString returns "" for a missing key and the text "null" for a JSON null, so both are
     * skipped here.
     */
    private fun firstNonEmpty(vararg values: String): String =
        values.firstOrNull { it.isNotEmpty() && !it.equals("null", ignoreCase = true) }.orEmpty()

    /**
     * Canonical names, each of which parseTypeFromH5 maps back to the same type.
     */
    private fun h5TypeName(type: HomeWidgetType): String = when (type) {
        HomeWidgetType.COOKING_INSPIRATION -> "cookingInspiration"
        HomeWidgetType.DELICIOUS_RECORD -> "deliciousRecord"
        HomeWidgetType.DAILY_CHECK_IN -> "dailyCheckIn"
        HomeWidgetType.COOKER_HOOD -> "deviceControl"
    }

    /**
     * Per-type event names, used only by the one-time detection report.
     */
    private fun addSuccessEvent(type: HomeWidgetType): String = when (type) {
        HomeWidgetType.COOKING_INSPIRATION -> "widget_add_success_cooking_inspiration"
        HomeWidgetType.DELICIOUS_RECORD -> "widget_add_success_delicious_record"
        HomeWidgetType.DAILY_CHECK_IN -> "widget_add_success_daily_check_in"
        HomeWidgetType.COOKER_HOOD -> "widget_add_success_cooker_hood"
    }

    /**
     * COOKING_INSPIRATION is reported as "calendar_card", a value that widgetTypeCn and
     * parseTypeFromH5 both accept.
     */
    private fun analyticsType(type: HomeWidgetType): String = when (type) {
        HomeWidgetType.COOKING_INSPIRATION -> "calendar_card"
        HomeWidgetType.DELICIOUS_RECORD -> "delicious_record"
        HomeWidgetType.DAILY_CHECK_IN -> "daily_check_in"
        HomeWidgetType.COOKER_HOOD -> "cooker_hood"
    }

    /**
     * The class is used both as the pin target's ComponentName and as the explicit receiver of the
     * success broadcast.
     */
    private fun providerClass(type: HomeWidgetType): Class<*> = when (type) {
        HomeWidgetType.COOKING_INSPIRATION -> CookingInspirationWidgetProvider::class.java
        HomeWidgetType.DELICIOUS_RECORD -> DeliciousRecordWidgetProvider::class.java
        HomeWidgetType.DAILY_CHECK_IN -> DailyCheckInWidgetProvider::class.java
        HomeWidgetType.COOKER_HOOD -> CookerHoodWidgetProvider::class.java
    }

    /**
     * Each type has its own action, so PendingIntents for different types never match each other
     * even when their request codes are equal.
     */
    private fun pinSuccessAction(type: HomeWidgetType): String = when (type) {
        HomeWidgetType.COOKING_INSPIRATION -> "com.valmebex.roki.widget.ACTION_COOKING_INSPIRATION_WIDGET_PIN_SUCCESS"
        HomeWidgetType.DELICIOUS_RECORD -> "com.valmebex.roki.widget.ACTION_DELICIOUS_WIDGET_PIN_SUCCESS"
        HomeWidgetType.DAILY_CHECK_IN -> "com.valmebex.roki.widget.ACTION_DAILY_CHECK_IN_WIDGET_PIN_SUCCESS"
        HomeWidgetType.COOKER_HOOD -> "com.valmebex.roki.widget.ACTION_COOKER_HOOD_WIDGET_PIN_SUCCESS"
    }

    /**
     * The application context is passed, so the refresh does not hold on to the activity.
     */
    private fun refreshAfterPin(activity: Activity, type: HomeWidgetType) {
        when (type) {
            HomeWidgetType.COOKING_INSPIRATION -> {
                CookingInspirationWidgetDataManager.refreshNow(activity.applicationContext)
            }
            HomeWidgetType.DELICIOUS_RECORD -> {
                WidgetDataManager.refreshNow(activity.applicationContext)
            }
            HomeWidgetType.DAILY_CHECK_IN -> {
                DailyCheckInWidgetDataManager.refreshNow(activity.applicationContext)
            }
            HomeWidgetType.COOKER_HOOD -> {
                CookerHoodWidgetDataManager.refreshNow(activity.applicationContext)
            }
        }
    }

    /**
     * 构造 PendingIntent 的 requestCode：类型序号 * 100 + 来源偏移。
     */
    private fun pinRequestCode(type: HomeWidgetType, source: String): Int {
        // Example: a type at ordinal 2 with source "banner_mine" gives 2*100+1003 = 1203; an
        // unmapped source adds 0, giving 200.
        val sourceOffset = SOURCE_REQUEST_CODE[source] ?: 0
        return type.ordinal * 100 + sourceOffset
    }

    /**
     * Android 12 起要求显式声明 PendingIntent mutable 语义。
     * 这里用于 requestPinAppWidget callback，必须保证系统填充 success intent。
     */
    private fun pinSuccessPendingIntentFlags(): Int {
        // FLAG_UPDATE_CURRENT replaces the extras of a matching PendingIntent. From Android 12 on,
        // FLAG_MUTABLE is added so the system can write into the success intent.
        val immutable = PendingIntent.FLAG_UPDATE_CURRENT
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            immutable or PendingIntent.FLAG_MUTABLE
        } else {
            immutable
        }
    }

    /**
     * Uses the same monitor as the synchronized(this) blocks. A null listener changes nothing;
     * otherwise any poll is stopped and the displaced listener is told false.
     */
    @Synchronized
    private fun bindPendingListener(listener: PinResultListener?, type: HomeWidgetType) {
        if (listener == null) return
        cancelWatchLocked()
        val old = pendingListener
        pendingListener = listener
        pendingType = type
        old?.let { watchHandler.post { it.onPinResult(false) } }
    }

    private fun notifyPinResult(success: Boolean) {
        synchronized(this) {
            notifyPinResultLocked(success)
        }
    }

    /**
     * The caller must hold the monitor. The slot is cleared before posting, so a second settle
     * finds null and does nothing, which keeps delivery to exactly once.
     */
    private fun notifyPinResultLocked(success: Boolean) {
        cancelWatchLocked()
        val listener = pendingListener ?: return
        pendingListener = null
        pendingType = null
        // Posted rather than called directly, so the callback runs later on the main thread and
        // outside the lock.
        watchHandler.post { listener.onPinResult(success) }
    }

    /**
     * Any earlier poll is cancelled first. The first check runs 400 ms after the start, not
     * immediately.
     */
    private fun startWatch(context: Context, type: HomeWidgetType) {
        synchronized(this) {
            cancelWatchLocked()
            val appContext = context.applicationContext
            // elapsedRealtime is monotonic and keeps counting through sleep, so wall-clock changes
            // cannot stretch or shorten the timeout.
            val deadline = SystemClock.elapsedRealtime() + WATCH_TIMEOUT_MS
            val runnable = object : Runnable {
                override fun run() {
                    if (isPinned(appContext, type)) {
                        // Marks the detection flag along with the success, so a later
                        // requestPinWidget does not report this pin again.
                        reportAddSuccessIfNeeded(appContext, type)
                        notifyPinResult(true)
                        return
                    }
                    // For example, started at time T, the checks run at T+400, T+800 and so on;
                    // the first check at or after T+60000 that still finds no widget settles
                    // false.
                    if (SystemClock.elapsedRealtime() >= deadline) {
                        notifyPinResult(false)
                        return
                    }
                    // Reposts the same object that watchRunnable holds, so cancelWatchLocked can
                    // still remove the pending repost.
                    watchHandler.postDelayed(this, WATCH_INTERVAL_MS)
                }
            }
            watchRunnable = runnable
            watchHandler.postDelayed(runnable, WATCH_INTERVAL_MS)
        }
    }

    /**
     * The caller must hold the monitor; this removes queued runs of the current poll only.
     */
    private fun cancelWatchLocked() {
        watchRunnable?.let { watchHandler.removeCallbacks(it) }
        watchRunnable = null
    }
}
