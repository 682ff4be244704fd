/*
 * Builds telemetry events and passes them to TlsLogClient at info, warn or error level. Each event
 * goes through track, which merges common fields (session, user, page, OS, brand, model, network)
 * with the event type, name, a Chinese description and caller extras, dropping blank entries and
 * keys that isBlockedKey matches. The many helpers turn domain calls (device work and control,
 * recipes, Wi‑Fi provisioning, BLE, MQTT, auth, OTA, pulse device) into an extras map plus a
 * readable description capped at 240 or 280 characters. Shared state lives in the object: session
 * ID, current page, flow start times for durations, the MQTT reconnect counter, per-topic throttle
 * times and OTA buckets, plus SharedPreferences entries that let the next process detect a kill
 * after backgrounding. Until install has run, appContext is null, so network reads "unknown",
 * preference writes are skipped and fillPhoneNetworkEnv adds nothing.
 */
package com.valmebex.roki.tls

import android.Manifest
import android.app.Activity
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import com.elsaria.plat.Plat
import com.elsaria.utils.api.WifiUtils
import com.valmebex.roki.utils.DeviceIdUtil
import org.json.JSONObject
import java.security.MessageDigest
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

/**
 * Roki 埋点工具。
 * 公共字段(session/user/page/os/brand/model/network) 自动补齐。
 */
object RokiTrace {
    /**
     * Assigned on every install call, even repeated ones. prefs, networkType, commonFields,
     * clientContextFields and fillPhoneNetworkEnv all fall back or skip when it is null. Volatile
     * so a context set on one thread is visible to events tracked from others.
     */
    @Volatile private var appContext: Context? = null
    /**
     * Lets only the first install call register callbacks, the process observer and app_start.
     * With concurrent calls, compareAndSet lets exactly one caller pass.
     */
    private val installed = AtomicBoolean(false)
    /**
     * Counts consecutive MQTT "reconnect" phases. mqttLink increments it on each reconnect, resets
     * it to 0 on a "connected" phase that is not a failure, and otherwise only reads it into
     * reconnect_count.
     */
    private val mqttReconnectAttempts = AtomicInteger(0)
    /**
     * Topic → elapsedRealtime of the last reported mqtt_message, read by mqttMessageThrottled to
     * allow one report per topic per 15 s. Entries are only overwritten, never removed here.
     */
    private val mqttMsgLastAt = ConcurrentHashMap<String, Long>()
    /**
     * Device GUID (or "unknown") → highest progress bucket already reported by otaProgress. Each
     * lower or equal bucket is then suppressed for that key; only bucket 100 can repeat.
     */
    private val otaLastProgressBucket = ConcurrentHashMap<String, Int>()

    /**
     * Preference file that keeps lifecycle state and the background timestamp across process
     * restarts.
     */
    private const val PREFS = "roki_tls_trace"
    /**
     * Last state written by noteAppLifecycle ("foreground", "background" or "terminate"). A stored
     * "background" at the next install is reported as app_killed.
     */
    private const val KEY_LIFECYCLE = "lifecycle_state"
    /**
     * Wall-clock seconds of the last ON_STOP. 0 means no pending stamp. refreshSessionIfNeeded
     * reads this value and then resets it to 0.
     */
    private const val KEY_BACKGROUND_AT = "background_at_sec"
    /**
     * 30 × 60 = 1800 seconds. Staying in background at least this long makes the next foreground
     * start a new session.
     */
    private const val SESSION_TIMEOUT_SEC = 30 * 60L

    /**
     * Created at class load and replaced at install and after a long background stay. Every event
     * carries it as session_id.
     */
    @Volatile private var sessionId: String = newSessionId()
    /**
     * Simple class name of the last resumed Activity. Events that pass no page use it. Pause does
     * not clear it, so it keeps naming the last resumed screen.
     */
    @Volatile private var currentPage: String = ""

    /** 事件名 → 默认描述（未传 desc 时使用） */
    private val defaultDesc: Map<String, String> = mapOf(
        "app_start" to "App冷启动",
        "app_foreground" to "进入前台",
        "app_background" to "进入后台",
        "app_terminate" to "进程即将结束",
        "app_killed" to "上次后台后进程被杀",
        "app_task" to "应用内任务",
        "page_enter" to "进入页面",
        "page_leave" to "离开页面",
        "tab_click" to "点击底部Tab",
        "recipe_tab_enter" to "进入菜谱Tab",
        "api_error" to "接口失败",
        "tls_init_fail" to "TLS初始化失败",
        "login_click" to "点击登录",
        "login_result" to "登录结果",
        "login_bind_phone" to "绑定手机号",
        "logout_click" to "点击退出登录",
        "auth_cleared" to "登录态清除",
        "change_password_result" to "修改密码结果",
        "change_phone_result" to "换绑手机结果",
        "account_cancel_result" to "注销账号结果",
        "edit_profile_result" to "编辑资料结果",
        "device_add_enter" to "进入添加设备",
        "device_search" to "搜索设备型号",
        "device_scan_result" to "扫码结果",
        "device_ble_connect_start" to "开始蓝牙连接设备",
        "device_ble_connect_result" to "蓝牙连接设备结束",
        "device_ble_link" to "蓝牙链路阶段",
        "device_wifi_config_start" to "开始WiFi配网流程",
        "device_wifi_config_result" to "WiFi配网流程结束",
        "device_wifi_config_step" to "WiFi/蓝牙配网步骤推进",
        "device_bind_start" to "开始绑定设备到家庭",
        "device_bind_result" to "绑定设备到家庭结束",
        "device_unbind_result" to "解绑设备结果",
        "device_share_result" to "分享设备结果",
        "device_home_enter" to "进入设备首页",
        "device_power_click" to "点击设备电源开关",
        "device_power_result" to "设备电源开关执行结果",
        "device_control_click" to "下发设备控制指令",
        "device_control_result" to "设备控制指令执行结果",
        "device_offline_tip" to "设备疑似离线或控制超时",
        "device_mode_select" to "选择设备工作模式",
        "device_work_start" to "启动设备开始工作",
        "device_work_pause" to "暂停设备当前工作",
        "device_work_resume" to "恢复设备当前工作",
        "device_work_stop" to "停止设备当前工作",
        "device_work_result" to "设备工作指令执行结果",
        "device_clean_start" to "开始清洁/消毒",
        "device_appointment_result" to "预约结果",
        "device_linkage_set_result" to "联动设置结果",
        "device_param_save_result" to "参数保存结果",
        "device_more_enter" to "进入更多设置",
        "device_alarm" to "设备告警",
        "recipe_search" to "搜索菜谱",
        "recipe_detail_enter" to "进入菜谱详情",
        "recipe_collect_result" to "收藏菜谱结果",
        "recipe_share_click" to "分享菜谱",
        "recipe_select_device" to "选择烹饪设备",
        "recipe_no_device" to "无可用设备",
        "recipe_start_click" to "点击开始烹饪",
        "recipe_start_result" to "开做结果",
        "recipe_end_click" to "点击结束烹饪",
        "recipe_end_result" to "结束烹饪结果",
        "batch_cooking_start" to "开始套餐烹饪",
        "batch_cooking_result" to "套餐烹饪结果",
        "h5_page_enter" to "开始加载H5",
        "h5_load_result" to "H5加载结束",
        "h5_offline_use" to "使用离线H5包",
        "h5_offline_update_result" to "离线H5包更新结果",
        "h5_bridge_call" to "H5调用原生方法",
        "h5_native_call" to "原生调用H5方法",
        "webview_timeout" to "H5加载超时",
        "webview_ssl_error" to "WebView SSL错误",
        "webview_page_started" to "H5开始渲染",
        "webview_page_finished" to "H5主文档加载完成",
        "webview_http_error" to "H5主文档HTTP错误",
        "ai_page_enter" to "进入食神容器",
        "native_open_flutter" to "原生打开Flutter",
        "flutter_open_native" to "Flutter打开原生页",
        "flutter_channel_error" to "Flutter通道失败",
        "flutter_page_enter" to "进入Flutter页面",
        "mqtt_link" to "MQTT链路阶段",
        "mqtt_subscribe" to "MQTT订阅",
        "mqtt_message" to "MQTT收到设备消息",
        "device_online_change" to "设备在线状态变化",
        "auth_refresh" to "刷新登录凭证",
        "auth_force_logout" to "强制登出",
        "auth_401" to "接口返回401",
        "login_onekey_stage" to "一键登录阶段",
        "ota_progress" to "固件升级进度",
        "ota_interrupt" to "固件升级中断",
        "network_env_change" to "手机网络环境变化",
        "family_enter" to "进入家庭管理",
        "family_invite_click" to "邀请成员",
        "family_invite_result" to "邀请/加入家庭结果",
        "family_member_remove_result" to "移除家庭成员结果",
        "family_switch_result" to "切换家庭结果",
        "pulse_enter" to "进入诊脉仪相关页面",
        "pulse_start" to "开始诊脉仪采集",
        "pulse_stage" to "诊脉仪采集阶段变化",
        "pulse_op" to "诊脉仪业务操作",
        "pulse_op_result" to "诊脉仪业务操作结果",
        "pulse_result" to "诊脉仪检测/上传结果",
        "ota_check" to "检查固件升级",
        "ota_start" to "开始固件升级",
        "ota_result" to "固件升级结果",
        "permission_denied" to "权限被拒绝",
        "bluetooth_off" to "蓝牙未开启",
        "wifi_off" to "WiFi未开启",
        "mqtt_connect_error" to "MQTT连接失败",
        "sse_read_status_fail" to "SSE状态读取失败",
        "message_list_enter" to "进入消息列表",
        "message_click" to "点击消息",
        "customer_service_enter" to "进入客服",
        "feedback_submit_result" to "提交反馈结果",
        "activity_enter" to "进入活动页",
        "address_edit_result" to "编辑地址结果",
        "manual_enter" to "进入说明书",
        "pdf_open_result" to "打开PDF结果",
        "widget_add_success" to "添加小组件成功",
        "widget_click" to "点击小组件",
        "widget_action_result" to "小组件控制结果",
        "island_show" to "超级岛展示",
        "island_click" to "点击超级岛",
        "island_error" to "超级岛异常",
        "push_receive" to "收到推送",
        "push_open" to "点击打开推送",
        "wearable_connect_start" to "开始连接诊脉仪/穿戴设备",
        "wearable_connect_result" to "诊脉仪/穿戴设备连接结束",
        "wearable_open" to "打开穿戴设备页",
        "glasses_pair_start" to "开始配对眼镜",
        "glasses_pair_result" to "眼镜配对结果",
    )

    /** 生成流程 ID */
    fun newFlowUuid(): String {
        // Epoch seconds keep the ID short. The result has the form "f_<seconds>_<first 8
        // characters of a random UUID>", so IDs created in the same second still differ by their
        // random part.
        val t = System.currentTimeMillis() / 1000
        return "f_${t}_${UUID.randomUUID().toString().take(8)}"
    }

    /**
     * Install is the entry point, expected once from Application startup. The context is stored
     * before the once-only check, so a repeated call only refreshes appContext and registers
     * nothing twice.
     */
    fun install(application: Application) {
        appContext = application.applicationContext
        if (!installed.compareAndSet(false, true)) return
        sessionId = newSessionId()
        // A background stamp left by the previous process must not replace this new session.
        prefs()?.edit()?.putLong(KEY_BACKGROUND_AT, 0L)?.apply()
        // Must run before addObserver. ProcessLifecycleOwner can deliver ON_START right away when
        // the process is already started, and onForeground overwrites the stored state that this
        // check reads.
        reportPreviousKillIfNeeded()
        // Only activities resumed after this registration update currentPage and emit
        // page_enter/page_leave.
        application.registerActivityLifecycleCallbacks(activityCallbacks)
        ProcessLifecycleOwner.get().lifecycle.addObserver(appLifecycle)
        // Tracked last, so it already carries the new session ID. Without a desc it gets the
        // defaultDesc text "App冷启动".
        track("diag", "app_start", "info")
    }

    // ─────────────── 核心上报 ───────────────

    fun track(
        eventType: String,
        eventName: String,
        level: String = "info",
        desc: String? = null,
        page: String? = null,
        extras: Map<String, String> = emptyMap()
    ) {
        // Order of puts matters. Common fields come first, then event_type, event_name and desc,
        // then extras. So an extra with the same key, such as "page" or "desc", replaces the
        // earlier value, while blocked keys never enter the map.
        val base = buildMap<String, String> {
            putAll(commonFields(page))
            put("event_type", eventType)
            put("event_name", eventName)
            // Description fallback: non-blank desc, else the defaultDesc entry, else the raw event
            // name. For example, app_start gets "App冷启动", and an unmapped name "foo" is sent as
            // "foo".
            val d = desc?.takeIf { it.isNotBlank() } ?: defaultDesc[eventName] ?: eventName
            put("desc", d)
            extras.forEach { (k, v) ->
                if (k.isBlank() || v.isBlank()) return@forEach
                // Filters sensitive-looking keys such as ones containing "secret", "phone" or
                // "mobile" (see isBlockedKey).
                if (isBlockedKey(k)) return@forEach
                put(k, v)
            }
        }
        // Any level other than exactly "error" or "warn" is logged through TlsLogClient.i,
        // including unexpected spellings like "ERROR".
        when (level) {
            "error" -> TlsLogClient.e(eventName, base)
            "warn" -> TlsLogClient.w(eventName, base)
            else -> TlsLogClient.i(eventName, base)
        }
    }

    // ─────────────── 常用快捷方法 ───────────────

    fun page(page: String, action: String, extras: Map<String, String> = emptyMap()) {
        // Only the exact string "leave" selects page_leave; any other action, including "Leave",
        // counts as entering. For example, page("Home", "enter") gives desc "进入Home". The "action"
        // entry is added after the caller's extras, so it wins on a clash.
        val name = if (action == "leave") "page_leave" else "page_enter"
        val desc = (if (action == "leave") "离开" else "进入") + page
        track(
            "page", name, "info",
            desc = desc, page = page,
            extras = extras + mapOf("action" to action)
        )
    }

    /**
     * All clicks share the event name "click", so the element travels in extras, and in the desc
     * "点击<element>" when none is passed. The element entry overrides a caller-supplied "element".
     */
    fun click(page: String, element: String, desc: String? = null, extras: Map<String, String> = emptyMap()) {
        track(
            "click", "click", "info",
            desc = desc ?: "点击$element", page = page,
            extras = extras + mapOf("element" to element)
        )
    }

    /**
     * Caller extras are put first, so the path, rc, err_msg, cost_ms and http_code computed here
     * win on key clashes. Default sentinels (cost -1, http code ≤ 0, blank strings) leave the
     * matching field out. err_msg is capped at 256 characters.
     */
    fun apiError(
        path: String,
        rc: String = "",
        errMsg: String = "",
        costMs: Long = -1L,
        httpCode: Int = -1,
        extras: Map<String, String> = emptyMap()
    ) {
        val ext = buildMap {
            putAll(extras)
            // sanitizePath drops everything from the first '?' and keeps at most 256 characters,
            // e.g. "/api/x?a=1" → "/api/x".
            put("path", sanitizePath(path))
            if (rc.isNotBlank()) put("rc", rc)
            if (errMsg.isNotBlank()) put("err_msg", errMsg.take(256))
            if (costMs >= 0L) put("cost_ms", costMs.toString())
            if (httpCode > 0) put("http_code", httpCode.toString())
        }
        track("api", "api_error", "error",
            desc = "接口失败", extras = ext)
    }

    /**
     * Records a monotonic start time for a flow. Calling it again with the same key restarts the
     * timer. Blank keys are ignored so they cannot collide.
     */
    fun markFlowStart(flowKey: String) {
        if (flowKey.isBlank()) return
        flowStartMs[flowKey] = SystemClock.elapsedRealtime()
    }

    /**
     * Removes the start entry, so each start yields one cost. A second call, or a call without
     * markFlowStart, returns null. Example: start at 10 000 ms elapsed, taken at 12 500 ms → 2500.
     */
    fun takeFlowCostMs(flowKey: String): Long? {
        if (flowKey.isBlank()) return null
        val start = flowStartMs.remove(flowKey) ?: return null
        val cost = SystemClock.elapsedRealtime() - start
        // A negative difference yields null instead of a cost.
        return cost.takeIf { it >= 0L }
    }

    /**
     * Hashes the SSID's UTF-8 bytes with SHA-256 and keeps the first 12 lowercase hex characters,
     * i.e. 6 bytes. The same SSID always gives the same value, so entries can be matched without
     * comparing the name itself. Returns null for a null or blank SSID, or if hashing throws.
     */
    fun wifiSsidHash(ssid: String?): String? {
        if (ssid.isNullOrBlank()) return null
        return runCatching {
            val md = MessageDigest.getInstance("SHA-256")
            val digest = md.digest(ssid.toByteArray())
            digest.joinToString("") { "%02x".format(it) }.take(12)
        }.getOrNull()
    }

    /** 消息业务字段摘要（去掉敏感字段） */
    fun summarizeMsgParams(msg: JSONObject?, maxLen: Int = 200): String? {
        // Walks keys in the JSONObject's iteration order. It skips blank keys, blocked keys, "RC"
        // in any case, and values that are blank or print as "null". Each kept entry is
        // "key=value" with the value cut to 32 characters, at most 12 entries, joined by commas
        // and cut to maxLen. Example: {"a":1,"token_x":"t","RC":0} → "a=1". Returns null when
        // nothing survives or anything throws.
        if (msg == null || msg.length() == 0) return null
        return runCatching {
            val keys = ArrayList<String>()
            val it = msg.keys()
            while (it.hasNext()) {
                val k = it.next()
                if (k.isNullOrBlank()) continue
                if (isBlockedKey(k)) continue
                if (k.equals("RC", ignoreCase = true)) continue
                val v = msg.opt(k)?.toString()?.takeIf { it.isNotBlank() && it != "null" }
                    ?: continue
                keys.add("$k=${v.take(32)}")
                if (keys.size >= 12) break
            }
            if (keys.isEmpty()) null else keys.joinToString(",").take(maxLen)
        }.getOrNull()
    }

    /** 设备启停/工作（含暂停/恢复） */
    @JvmOverloads
    fun deviceWork(
        action: String,
        deviceGuid: String? = null,
        deviceType: String? = null,
        success: Boolean? = null,
        source: String? = null,
        errMsg: String? = null,
        page: String? = null,
        extras: Map<String, String>? = null,
        costMs: Long? = null,
    ) {
        // Lower-casing is only for matching; extras keep the action as given. "pause", "resume",
        // "stop" and "start" pick their own event names, and any other action falls back to
        // device_work_result.
        val action_l = action.lowercase()
        val name = when (action_l) {
            "pause" -> "device_work_pause"
            "resume" -> "device_work_resume"
            "stop" -> "device_work_stop"
            "start" -> "device_work_start"
            else -> "device_work_result"
        }
        // Caller extras go in first, so action, device fields, source, success, cost_ms and
        // err_msg computed here override same-named entries.
        val ext = buildMap<String, String> {
            extras?.let { putAll(it) }
            put("action", action)
            putDeviceCommon(this, deviceGuid, deviceType, null)
            source?.takeIf { it.isNotBlank() }?.let { put("source", it) }
            if (success != null) put("success", success.toString())
            if (costMs != null && costMs >= 0L) put("cost_ms", costMs.toString())
            if (success == false && !errMsg.isNullOrBlank()) put("err_msg", errMsg.take(200))
        }
        // Unknown actions appear in the description unchanged, e.g. "reset" stays "reset".
        val actionCn = when (action_l) {
            "start" -> "开始工作"
            "pause" -> "暂停工作"
            "resume" -> "恢复工作"
            "stop" -> "结束工作"
            else -> action
        }
        // Example: action "stop", success false, errMsg "busy", no device info → "结束工作失败，原因：busy".
        // A null success reads as a click, e.g. "点击开始工作". The whole text is then cut to 240
        // characters.
        val desc = buildString {
            when (success) {
                null -> append("点击").append(actionCn)
                true -> append(actionCn).append("成功")
                else -> append(actionCn).append("失败")
            }
            appendDeviceBrief(this, deviceType, deviceGuid, null)
            source?.takeIf { it.isNotBlank() }?.let { append("，来源=").append(it) }
            if (costMs != null && costMs >= 0L) append("，耗时").append(costMs).append("ms")
            if (success == false && !errMsg.isNullOrBlank()) append("，原因：").append(errMsg)
        }.take(240)
        // Only an explicit failure is an error. Null (a click) and true are both info.
        val level = when {
            success == false -> "error"
            else -> "info"
        }
        // A null success means the user just tapped, so the event type is "click"; a known outcome
        // is an "action".
        val type = if (success == null) "click" else "action"
        track(type, name, level, desc = desc, page = page, extras = ext)
    }

    /** 开始烹饪 — 点击 */
    @JvmOverloads
    fun recipeStartClick(
        recipeId: String?,
        deviceGuid: String? = null,
        deviceType: String? = null,
        source: String? = null,
        recipeName: String? = null,
        page: String? = null,
        extras: Map<String, String>? = null,
    ) {
        // The recipe name is capped at 64 characters in extras but only 24 in the description
        // below, keeping the readable text short.
        val ext = buildMap<String, String> {
            extras?.let { putAll(it) }
            recipeId?.takeIf { it.isNotBlank() }?.let { put("recipe_id", it) }
            putDeviceCommon(this, deviceGuid, deviceType, null)
            source?.takeIf { it.isNotBlank() }?.let { put("source", it) }
            recipeName?.takeIf { it.isNotBlank() }?.let { put("recipe_name", it.take(64)) }
        }
        // Example: recipeId "r1", recipeName "番茄炒蛋", deviceType "X1" → "点击开始烹饪，菜谱=r1（番茄炒蛋），型号=X1".
        val desc = buildString {
            append("点击开始烹饪")
            if (!recipeId.isNullOrBlank()) append("，菜谱=").append(recipeId)
            if (!recipeName.isNullOrBlank()) append("（").append(recipeName.take(24)).append("）")
            appendDeviceBrief(this, deviceType, deviceGuid, null)
            source?.takeIf { it.isNotBlank() }?.let { append("，来源=").append(it) }
        }.take(240)
        track("click", "recipe_start_click", "info",
            desc = desc, page = page, extras = ext)
    }

    /** 开始烹饪 — 结果（含耗时/失败原因） */
    @JvmOverloads
    fun recipeStartResult(
        success: Boolean,
        recipeId: String?,
        deviceGuid: String? = null,
        deviceType: String? = null,
        source: String? = null,
        errMsg: String? = null,
        page: String? = null,
        extras: Map<String, String>? = null,
        costMs: Long? = null,
    ) {
        // err_msg is recorded only for failures, and cost_ms only when a non-negative cost is
        // given.
        val ext = buildMap<String, String> {
            extras?.let { putAll(it) }
            put("success", success.toString())
            recipeId?.takeIf { it.isNotBlank() }?.let { put("recipe_id", it) }
            putDeviceCommon(this, deviceGuid, deviceType, null)
            source?.takeIf { it.isNotBlank() }?.let { put("source", it) }
            if (costMs != null && costMs >= 0L) put("cost_ms", costMs.toString())
            if (!success && !errMsg.isNullOrBlank()) put("err_msg", errMsg.take(200))
        }
        val desc = buildString {
            append(if (success) "开做成功" else "开做失败")
            if (!recipeId.isNullOrBlank()) append("，菜谱=").append(recipeId)
            appendDeviceBrief(this, deviceType, deviceGuid, null)
            source?.takeIf { it.isNotBlank() }?.let { append("，来源=").append(it) }
            if (costMs != null && costMs >= 0L) append("，耗时").append(costMs).append("ms")
            if (!success && !errMsg.isNullOrBlank()) append("，原因：").append(errMsg)
        }.take(240)
        // A failed start is logged as error, a success as info.
        val level = if (success) "info" else "error"
        track("action", "recipe_start_result", level,
            desc = desc, page = page, extras = ext)
    }

    /** 设备控制 — 点击下发 */
    @JvmOverloads
    fun deviceControlClick(
        deviceGuid: String?,
        deviceType: String?,
        cmd: String?,
        online: Boolean? = null,
        category: String? = null,
        params: String? = null,
        page: String? = null,
        extras: Map<String, String> = emptyMap()
    ) {
        // Category is written to both extras and the description. params is capped at 200
        // characters in extras, but appears in the description in full, within the 240 limit.
        val ext = buildMap<String, String> {
            putAll(extras)
            putDeviceCommon(this, deviceGuid, deviceType, category)
            if (!cmd.isNullOrBlank()) put("cmd", cmd)
            if (online != null) put("online", online.toString())
            if (!params.isNullOrBlank()) put("params", params.take(200))
        }
        // Tri-state: null online status adds nothing to the description.
        val onlineTxt = when (online) { true -> "在线"; false -> "离线"; null -> null }
        val desc = buildString {
            append("下发设备控制指令")
            appendDeviceBrief(this, deviceType, deviceGuid, category)
            if (!cmd.isNullOrBlank()) append("，指令cmd=").append(cmd)
            if (onlineTxt != null) append("，当前").append(onlineTxt)
            if (!params.isNullOrBlank()) append("，参数[").append(params).append("]")
        }.take(240)
        track("click", "device_control_click", "info",
            desc = desc, page = page, extras = ext)
    }

    /** 设备控制 — 结果（含耗时/失败原因，rc=-1 记为疑似离线/超时） */
    @JvmOverloads
    fun deviceControlResult(
        deviceGuid: String?,
        deviceType: String?,
        cmd: String?,
        success: Boolean,
        rc: String? = null,
        message: String? = null,
        extras: Map<String, String>? = null,
        costMs: Long? = null,
        params: String? = null,
        category: String? = null,
        page: String? = null,
    ) {
        // Unlike most result helpers, the message is stored as err_msg whether or not the call
        // succeeded.
        val ext = buildMap<String, String> {
            extras?.let { putAll(it) }
            putDeviceCommon(this, deviceGuid, deviceType, category)
            if (!cmd.isNullOrBlank()) put("cmd", cmd)
            put("success", success.toString())
            rc?.takeIf { it.isNotBlank() }?.let { put("rc", it) }
            if (costMs != null && costMs >= 0L) put("cost_ms", costMs.toString())
            if (!params.isNullOrBlank()) put("params", params.take(200))
            if (!message.isNullOrBlank()) put("err_msg", message.take(200))
        }
        val desc = buildString {
            append(if (success) "设备控制成功" else "设备控制失败")
            appendDeviceBrief(this, deviceType, deviceGuid, category)
            if (!cmd.isNullOrBlank()) append("，指令cmd=").append(cmd)
            if (!rc.isNullOrBlank()) append("，rc=").append(rc)
            if (costMs != null && costMs >= 0L) append("，耗时").append(costMs).append("ms")
            if (!params.isNullOrBlank()) append("，参数[").append(params).append("]")
            if (!success && !message.isNullOrBlank()) append("，原因：").append(message)
        }.take(240)
        // A failed control is only a warning here. Offline-looking failures get a separate event
        // below.
        val level = if (success) "info" else "warn"
        track("action", "device_control_result", level,
            desc = desc, page = page, extras = ext)
        // Failures that look like offline or timeout also emit device_offline_tip, with the same
        // extras map. Example: rc "-1", or a message containing "Timeout", "离线" or "超时", gives two
        // events. rc "500" with message "busy" gives only the result event.
        if (!success && (rc == "-1" || message?.contains("离线") == true ||
                message?.contains("offline", ignoreCase = true) == true ||
                message?.contains("timeout", ignoreCase = true) == true ||
                message?.contains("超时") == true)) {
            val offDesc = buildString {
                append("设备疑似离线或控制超时")
                appendDeviceBrief(this, deviceType, deviceGuid, category)
                if (!cmd.isNullOrBlank()) append("，指令cmd=").append(cmd)
                if (!rc.isNullOrBlank()) append("，rc=").append(rc)
                if (!message.isNullOrBlank()) append("，原因：").append(message)
            }.take(240)
            track("action", "device_offline_tip", "warn",
                desc = offDesc, page = page, extras = ext)
        }
    }

    /** 配网 — 开始 */
    @JvmOverloads
    fun wifiConfigStart(
        step: String,
        deviceType: String? = null,
        deviceGuid: String? = null,
        wifiSsid: String? = null,
        page: String? = null,
        extras: Map<String, String>? = null,
        wifiPassword: String? = null,
    ) {
        // Starts the flow timer keyed by step, device type and GUID. wifiConfigResult must be
        // called with the same three values to get cost_ms. A null and an empty value build the
        // same key.
        markFlowStart(wifiFlowKey(step, deviceType, deviceGuid))
        val ext = buildMap<String, String> {
            extras?.let { putAll(it) }
            put("step", step)
            putDeviceCommon(this, deviceGuid, deviceType, null)
            // The raw SSID is capped at 64 characters and sent together with its short hash.
            if (!wifiSsid.isNullOrBlank()) {
                put("wifi_ssid", wifiSsid.take(64))
                wifiSsidHash(wifiSsid)?.let { put("wifi_ssid_hash", it) }
            }
            // Adds the phone's Wi‑Fi, RSSI, location and Bluetooth state. The description below
            // reads those entries back from ext, so they are absent when no context is installed.
            fillPhoneNetworkEnv(this)
        }
        val phoneSsid = ext["phone_wifi_ssid"]
        val stepCn = wifiStepCn(step)
        // Capped at 280 rather than 240 to leave room for the environment details appended below.
        val desc = buildString {
            append("开始").append(stepCn).append("配网")
            appendDeviceBrief(this, deviceType, deviceGuid, null)
            if (!wifiSsid.isNullOrBlank()) append("，目标SSID=").append(wifiSsid)
            if (!phoneSsid.isNullOrBlank()) append("，手机SSID=").append(phoneSsid)
            ext["phone_wifi_rssi"]?.let { append("，RSSI=").append(it) }
            ext["wifi_enabled"]?.let { append("，系统WiFi=").append(it) }
            ext["bt_enabled"]?.let { append("，蓝牙=").append(it) }
            ext["location_granted"]?.let { append("，定位权限=").append(it) }
            ext["on_device_hotspot"]?.let { append("，设备热点=").append(it) }
        }.take(280)
        track("action", "device_wifi_config_start", "info",
            desc = desc, page = page, extras = ext)
    }

    /** 配网 — 步骤进展 */
    fun wifiConfigStep(
        step: String,
        action: String? = null,
        stepDesc: String? = null,
        success: Boolean? = null,
        deviceType: String? = null,
        deviceGuid: String? = null,
        errMsg: String? = null,
        page: String? = null,
        extras: Map<String, String> = emptyMap()
    ) {
        // Caller extras first, then step, action, step_desc (120 chars), success, device fields
        // and err_msg, so the computed values win on clashes.
        val ext = buildMap<String, String> {
            putAll(extras)
            put("step", step)
            action?.takeIf { it.isNotBlank() }?.let { put("action", it) }
            stepDesc?.takeIf { it.isNotBlank() }?.let { put("step_desc", it.take(120)) }
            if (success != null) put("success", success.toString())
            putDeviceCommon(this, deviceGuid, deviceType, null)
            if (!errMsg.isNullOrBlank()) put("err_msg", errMsg.take(200))
        }
        // A step is an error either when success is false or when its description contains "失败",
        // even if success was not passed.
        val level = when {
            success == false -> "error"
            stepDesc?.contains("失败") == true -> "error"
            else -> "info"
        }
        // stepDesc is preferred over action; action appears only when stepDesc is blank. Example:
        // step "ble", stepDesc "写入成功", success true → "蓝牙配网步骤：写入成功，本步成功".
        val desc = buildString {
            append(wifiStepCn(step)).append("配网步骤")
            if (!stepDesc.isNullOrBlank()) append("：").append(stepDesc)
            else if (!action.isNullOrBlank()) append("：").append(action)
            appendDeviceBrief(this, deviceType, deviceGuid, null)
            if (success == true) append("，本步成功")
            else if (success == false) append("，本步失败")
            if (!errMsg.isNullOrBlank()) append("，原因：").append(errMsg)
        }.take(240)
        track("action", "device_wifi_config_step", level,
            desc = desc, page = page, extras = ext)
    }

    /** 配网 — 结果汇总 */
    fun wifiConfigResult(
        step: String,
        success: Boolean,
        deviceType: String? = null,
        deviceGuid: String? = null,
        errMsg: String? = null,
        page: String? = null,
        extras: Map<String, String> = emptyMap()
    ) {
        // Consumes the timer started by wifiConfigStart. Without a matching start, cost is null
        // and cost_ms is left out of both extras and text.
        val costMs = takeFlowCostMs(wifiFlowKey(step, deviceType, deviceGuid))
        val ext = buildMap<String, String> {
            putAll(extras)
            put("step", step)
            put("success", success.toString())
            putDeviceCommon(this, deviceGuid, deviceType, null)
            costMs?.let { put("cost_ms", it.toString()) }
            if (!success && !errMsg.isNullOrBlank()) put("err_msg", errMsg.take(200))
        }
        // Example: step "softap", success true, cost 4200 → "SoftAP配网成功，耗时4200ms". A failure
        // appends the reason only when errMsg is non-blank.
        val desc = buildString {
            append(wifiStepCn(step)).append(if (success) "配网成功" else "配网失败")
            appendDeviceBrief(this, deviceType, deviceGuid, null)
            costMs?.let { append("，耗时").append(it).append("ms") }
            if (!success && !errMsg.isNullOrBlank()) append("，原因：").append(errMsg)
        }.take(240)
        track("action", "device_wifi_config_result",
            if (success) "info" else "error",
            desc = desc, page = page, extras = ext)
    }

    /** BLE 链路阶段 */
    @JvmOverloads
    fun bleLink(
        phase: String,
        success: Boolean? = null,
        deviceGuid: String? = null,
        deviceType: String? = null,
        deviceKind: String? = null,
        bleState: String? = null,
        charUuid: String? = null,
        mtu: Int? = null,
        statusCode: Int? = null,
        dataLen: Int? = null,
        dataPreview: String? = null,
        errMsg: String? = null,
        page: String? = null,
        extras: Map<String, String>? = null,
    ) {
        // Fields appear only when meaningful: mtu above 0 and dataLen 0 or more. statusCode is
        // kept for any value, including 0. The characteristic UUID is capped at 64 characters, the
        // data preview at 120.
        val ext = buildMap<String, String> {
            extras?.let { putAll(it) }
            put("phase", phase)
            if (success != null) put("success", success.toString())
            putDeviceCommon(this, deviceGuid, deviceType, null)
            deviceKind?.takeIf { it.isNotBlank() }?.let { put("device_kind", it) }
            bleState?.takeIf { it.isNotBlank() }?.let { put("ble_state", it) }
            charUuid?.takeIf { it.isNotBlank() }?.let { put("char_uuid", it.take(64)) }
            mtu?.takeIf { it > 0 }?.let { put("mtu", it.toString()) }
            statusCode?.let { put("status_code", it.toString()) }
            dataLen?.takeIf { it >= 0 }?.let { put("data_len", it.toString()) }
            dataPreview?.takeIf { it.isNotBlank() }?.let { put("data_preview", it.take(120)) }
            if (!errMsg.isNullOrBlank()) put("err_msg", errMsg.take(200))
        }
        // error for explicit failure or the "error"/"scan_fail" phases; warn for "disconnect" and
        // "scan_timeout"; everything else info.
        val level = when {
            success == false || phase == "error" || phase == "scan_fail" -> "error"
            phase == "disconnect" || phase == "scan_timeout" -> "warn"
            else -> "info"
        }
        // Uses the Chinese phase label, the device-kind label and a shortened characteristic name.
        // Example: phase "mtu", mtu 247 → "蓝牙链路：协商MTU，MTU=247".
        val desc = buildString {
            append("蓝牙链路：").append(blePhaseCn(phase))
            deviceKindCn(deviceKind)?.let { append("（").append(it).append("）") }
            appendDeviceBrief(this, deviceType, deviceGuid, null)
            bleState?.takeIf { it.isNotBlank() }?.let { append("，状态=").append(it) }
            charUuid?.takeIf { it.isNotBlank() }?.let { append("，特征=").append(shortUuid(it)) }
            mtu?.takeIf { it > 0 }?.let { append("，MTU=").append(it) }
            statusCode?.let { append("，status=").append(it) }
            dataLen?.takeIf { it >= 0 }?.let { append("，长度=").append(it) }
            dataPreview?.takeIf { it.isNotBlank() }?.let { append("，数据=").append(it) }
            if (success == true) append("，成功")
            else if (success == false) append("，失败")
            if (!errMsg.isNullOrBlank()) append("，原因：").append(errMsg)
        }.take(280)
        track("action", "device_ble_link", level,
            desc = desc, page = page, extras = ext)
    }

    /** 收发数据摘要（截断 hex，防过大） */
    fun bleDataPreview(bytes: ByteArray?, maxBytes: Int = 24): String? {
        // Formats at most maxBytes bytes as upper-case hex pairs separated by spaces, and adds "…"
        // when input was longer. Example: [0x01, 0xAB] → "01 AB"; 30 bytes with the default 24 →
        // 24 pairs followed by "…". Returns null for null or empty input.
        if (bytes == null || bytes.isEmpty()) return null
        val n = bytes.size.coerceAtMost(maxBytes)
        val sb = StringBuilder()
        for (i in 0 until n) {
            if (i > 0) sb.append(' ')
            sb.append(String.format("%02X", bytes[i]))
        }
        if (bytes.size > maxBytes) sb.append("…")
        return sb.toString()
    }

    /** 蓝牙文本截断 */
    fun sanitizeBleText(raw: String?, maxLen: Int = 160): String? {
        // Example: a 200-character text with maxLen 160 becomes its first 160 characters plus "…".
        // Shorter text is returned unchanged, blank text as null.
        if (raw.isNullOrBlank()) return null
        return if (raw.length > maxLen) raw.take(maxLen) + "…" else raw
    }

    /** MQTT 客户端连接 */
    @JvmOverloads
    fun mqttLink(
        phase: String,
        success: Boolean? = null,
        errMsg: String? = null,
        extras: Map<String, String>? = null,
    ) {
        // Caller extras first, then phase, success, err_msg (200 chars) and reconnect_count.
        val ext = buildMap<String, String> {
            extras?.let { putAll(it) }
            put("phase", phase)
            if (success != null) put("success", success.toString())
            if (!errMsg.isNullOrBlank()) put("err_msg", errMsg.take(200))
            // Three reconnect phases give counts 1, 2, 3. A "connected" phase that is not a
            // failure resets the count to 0. Any other phase, including connected with success
            // false, reports the current count unchanged.
            when {
                phase == "reconnect" -> put("reconnect_count", mqttReconnectAttempts.incrementAndGet().toString())
                phase == "connected" && success != false -> {
                    mqttReconnectAttempts.set(0)
                    put("reconnect_count", "0")
                }
                else -> put("reconnect_count", mqttReconnectAttempts.get().toString())
            }
        }
        // error for an explicit failure or the "error" and "lost" phases, warn for reconnect,
        // otherwise info.
        val level = when {
            success == false || phase == "error" || phase == "lost" -> "error"
            phase == "reconnect" -> "warn"
            else -> "info"
        }
        val desc = buildString {
            append("MQTT：")
            append(
                when (phase) {
                    "connecting" -> "开始连接"
                    "connected" -> "连接成功"
                    "reconnect" -> "尝试重连"
                    "disconnect" -> "主动断开"
                    "lost" -> "连接断开"
                    "error" -> "连接异常"
                    else -> phase
                },
            )
            // The count is omitted from the text when it is "0", so a fresh connection reads just
            // "MQTT：连接成功".
            ext["reconnect_count"]?.takeIf { it != "0" }?.let { append("，重连次数=").append(it) }
            if (!errMsg.isNullOrBlank()) append("，原因：").append(errMsg)
        }.take(240)
        track("diag", "mqtt_link", level, desc = desc, extras = ext)
        // "error" and "lost" also produce mqtt_connect_error, with the same description and
        // extras.
        if (phase == "error" || phase == "lost") {
            track("diag", "mqtt_connect_error", "error",
                desc = desc, extras = ext)
        }
    }

    /**
     * Topics are capped at 180 characters in extras but shown in the description up to the 240
     * limit. topic_count is sent only when positive.
     */
    @JvmOverloads
    fun mqttSubscribe(success: Boolean, topics: String?, topicCount: Int = 0, errMsg: String? = null) {
        val ext = buildMap<String, String> {
            put("success", success.toString())
            if (topicCount > 0) put("topic_count", topicCount.toString())
            topics?.takeIf { it.isNotBlank() }?.let { put("topics", it.take(180)) }
            if (!errMsg.isNullOrBlank()) put("err_msg", errMsg.take(160))
        }
        val desc = buildString {
            append(if (success) "MQTT订阅成功" else "MQTT订阅失败")
            if (topicCount > 0) append("，数量=").append(topicCount)
            topics?.takeIf { it.isNotBlank() }?.let { append("，topic=").append(it) }
            if (!errMsg.isNullOrBlank()) append("，原因：").append(errMsg)
        }.take(240)
        track("diag", "mqtt_subscribe",
            if (success) "info" else "error",
            desc = desc, extras = ext)
    }

    /** MQTT 收到设备消息（限流，每 15s 同 topic 至多上报一次） */
    @JvmOverloads
    fun mqttMessageThrottled(topic: String?, payloadLen: Int = 0) {
        // Blank topics are ignored and never enter the throttle map.
        if (topic.isNullOrBlank()) return
        val now = SystemClock.elapsedRealtime()
        val last = mqttMsgLastAt[topic] ?: 0L
        // Example: reported at 100 000 ms elapsed, next message at 110 000 ms → skipped; at 115
        // 000 ms → reported and stored. Skipped messages are not counted anywhere.
        if (now - last < 15_000L) return
        mqttMsgLastAt[topic] = now
        val ext = buildMap<String, String> {
            put("topic", topic.take(120))
            if (payloadLen > 0) put("payload_len", payloadLen.toString())
        }
        val desc = buildString {
            append("MQTT收到消息，topic=").append(topic.take(80))
            if (payloadLen > 0) append("，len=").append(payloadLen)
        }.take(240)
        track("diag", "mqtt_message", "info",
            desc = desc, extras = ext)
    }

    /**
     * Going offline is logged as warn, coming online as info. The source is appended only when
     * non-blank.
     */
    @JvmOverloads
    fun deviceOnlineChange(online: Boolean, deviceGuid: String? = null,
                           deviceType: String? = null, source: String? = null) {
        val ext = buildMap<String, String> {
            putDeviceCommon(this, deviceGuid, deviceType, null)
            put("online", online.toString())
            source?.takeIf { it.isNotBlank() }?.let { put("source", it) }
        }
        val desc = buildString {
            append(if (online) "设备变为在线" else "设备变为离线")
            appendDeviceBrief(this, deviceType, deviceGuid, null)
            source?.takeIf { it.isNotBlank() }?.let { append("，来源=").append(it) }
        }.take(240)
        track("diag", "device_online_change",
            if (online) "info" else "warn",
            desc = desc, extras = ext)
    }

    // ─────────────── 登录/凭证异常链路 ───────────────

    @JvmOverloads
    fun authRefresh(success: Boolean, reason: String? = null, errMsg: String? = null) {
        // reason is the trigger, shown as "触发=" in the text. errMsg is capped at 160 characters in
        // extras.
        val ext = buildMap<String, String> {
            put("success", success.toString())
            reason?.takeIf { it.isNotBlank() }?.let { put("reason", it) }
            if (!errMsg.isNullOrBlank()) put("err_msg", errMsg.take(160))
        }
        val level = if (success) "info" else "error"
        val desc = buildString {
            append(if (success) "刷新登录凭证成功" else "刷新登录凭证失败")
            reason?.takeIf { it.isNotBlank() }?.let { append("，触发=").append(it) }
            if (!errMsg.isNullOrBlank()) append("，原因：").append(errMsg)
        }.take(240)
        track("diag", "auth_refresh", level, desc = desc, extras = ext)
    }

    /**
     * rc is always sent, including 0. The path is stored under api_path, not path, after the query
     * string is removed.
     */
    fun auth401(rc: Int, path: String?, msg: String?) {
        val ext = buildMap<String, String> {
            put("rc", rc.toString())
            if (!path.isNullOrBlank()) put("api_path", sanitizePath(path))
            if (!msg.isNullOrBlank()) put("err_msg", msg.take(160))
        }
        val desc = buildString {
            append("接口401")
            append("，rc=").append(rc)
            if (!path.isNullOrBlank()) append("，path=").append(sanitizePath(path))
            if (!msg.isNullOrBlank()) append("，msg=").append(msg)
        }.take(240)
        track("diag", "auth_401", "warn", desc = desc, extras = ext)
    }

    /**
     * All three inputs are optional, so the event may carry only the fixed text "强制登出".
     */
    @JvmOverloads
    fun authForceLogout(reason: String?, msg: String? = null, rc: Int? = null) {
        val ext = buildMap<String, String> {
            reason?.takeIf { it.isNotBlank() }?.let { put("reason", it) }
            if (!msg.isNullOrBlank()) put("err_msg", msg.take(160))
            rc?.let { put("rc", it.toString()) }
        }
        val desc = buildString {
            append("强制登出")
            reason?.takeIf { it.isNotBlank() }?.let { append("，原因=").append(it) }
            rc?.let { append("，rc=").append(it) }
            if (!msg.isNullOrBlank()) append("，").append(msg)
        }.take(240)
        track("diag", "auth_force_logout", "warn", desc = desc, extras = ext)
    }

    // ─────────────── 一键登录阶段 ───────────────

    @JvmOverloads
    fun loginOnekeyStage(stage: String, success: Boolean? = null, rc: String? = null, msg: String? = null) {
        // "auth", "phone_info" and "exchange" get Chinese stage labels; other stages are shown
        // unchanged. A null success adds no outcome suffix and stays at info.
        val ext = buildMap<String, String> {
            put("stage", stage)
            if (success != null) put("success", success.toString())
            rc?.takeIf { it.isNotBlank() }?.let { put("rc", it) }
            if (!msg.isNullOrBlank()) put("err_msg", msg.take(160))
        }
        val stageCn = when (stage) {
            "auth" -> "授权取票"
            "phone_info" -> "取号"
            "exchange" -> "换票登录"
            else -> stage
        }
        val level = if (success == false) "error" else "info"
        val desc = buildString {
            append("一键登录：").append(stageCn)
            if (success == true) append("，成功")
            else if (success == false) append("，失败")
            if (!rc.isNullOrBlank()) append("，rc=").append(rc)
            if (!msg.isNullOrBlank()) append("，").append(msg)
        }.take(240)
        track("action", "login_onekey_stage", level, desc = desc, extras = ext)
    }

    // ─────────────── OTA 进度/中断 ───────────────

    @JvmOverloads
    fun otaProgress(progress: Int, deviceGuid: String? = null, version: String? = null) {
        // Progress is rounded down to one of 0, 10, 25, 50, 75, 90 or 100. Example: 60 → 50, 8 →
        // 0, 130 → 100.
        val bucket = when {
            progress >= 100 -> 100
            progress >= 90 -> 90
            progress >= 75 -> 75
            progress >= 50 -> 50
            progress >= 25 -> 25
            progress >= 10 -> 10
            else -> 0
        }
        // Calls without a GUID share the single "unknown" key.
        val key = deviceGuid?.takeIf { it.isNotBlank() } ?: "unknown"
        val last = otaLastProgressBucket[key]
        // Reports only when the bucket rises, except 100, which always passes. Example: last 50,
        // progress 60 (bucket 50) → skipped; progress 80 → bucket 75 reported; 100 reported even
        // if 100 was already sent.
        if (last != null && last >= bucket && bucket < 100) return
        otaLastProgressBucket[key] = bucket
        val ext = buildMap<String, String> {
            put("progress", progress.toString())
            put("progress_bucket", bucket.toString())
            putDeviceCommon(this, deviceGuid, null, null)
            version?.takeIf { it.isNotBlank() }?.let { put("version", it) }
        }
        track("action", "ota_progress", "info",
            desc = "固件升级进度${progress}%", page = "DeviceUpgrade", extras = ext)
    }

    /**
     * Logged as warn on the fixed page "DeviceUpgrade". Only the GUID is shown in the text,
     * shortened by appendDeviceBrief.
     */
    @JvmOverloads
    fun otaInterrupt(reason: String?, deviceGuid: String? = null, version: String? = null) {
        val ext = buildMap<String, String> {
            reason?.takeIf { it.isNotBlank() }?.let { put("reason", it) }
            putDeviceCommon(this, deviceGuid, null, null)
            version?.takeIf { it.isNotBlank() }?.let { put("version", it) }
        }
        val desc = buildString {
            append("固件升级中断")
            reason?.takeIf { it.isNotBlank() }?.let { append("：").append(it) }
            appendDeviceBrief(this, null, deviceGuid, null)
        }.take(240)
        track("action", "ota_interrupt", "warn",
            desc = desc, page = "DeviceUpgrade", extras = ext)
    }

    // ─────────────── 网络环境变化 ───────────────

    @JvmOverloads
    fun networkEnvChange(phase: String, extras: Map<String, String>? = null) {
        // The phase text is shown as given. SSID and RSSI appear in the description only when
        // fillPhoneNetworkEnv could read them.
        val ext = buildMap<String, String> {
            extras?.let { putAll(it) }
            put("phase", phase)
            fillPhoneNetworkEnv(this)
        }
        val desc = buildString {
            append("手机网络变化：").append(phase)
            ext["phone_wifi_ssid"]?.let { append("，SSID=").append(it) }
            ext["phone_wifi_rssi"]?.let { append("，RSSI=").append(it) }
        }.take(240)
        track("diag", "network_env_change", "info", desc = desc, extras = ext)
    }

    /** 补充手机网络环境字段（WiFi/SSID/RSSI/定位/蓝牙） */
    fun fillPhoneNetworkEnv(ext: MutableMap<String, String>) {
        // Writes into the caller's mutable map and returns nothing. With no installed context it
        // leaves the map untouched.
        val ctx = appContext ?: return
        // A failing Wi‑Fi check is reported as "false" rather than being skipped.
        val wifiEnabled = runCatching { WifiUtils.isEnabled(ctx) }.getOrDefault(false)
        // Inner runCatching calls guard single reads. An exception from an unguarded line ends
        // this outer block, so keys written after it, such as bt_enabled, are then missing.
        runCatching {
            ext["wifi_enabled"] = wifiEnabled.toString()
            // The SSID comes from WifiUtils first. The WifiManager connection info is read in any
            // case because it also provides RSSI, via the also block.
            var ssid: String? = runCatching { WifiUtils.getSSIDByNetworkId(ctx) }.getOrNull()
            var rssi: Int? = null
            val info: WifiInfo? = runCatching {
                val mgr = ctx.applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager
                mgr?.connectionInfo?.also { rssi = it.rssi }
            }.getOrNull()
            // Fallback SSID from WifiInfo, with its surrounding double quotes trimmed.
            if (info != null && ssid.isNullOrBlank()) {
                ssid = runCatching { info.ssid?.trim('"') }.getOrElse { ssid }
            }
            // Placeholder values containing "unknown ssid" are not reported as a phone SSID.
            if (!ssid.isNullOrBlank() && !ssid.contains("unknown ssid", ignoreCase = true)) {
                ext["phone_wifi_ssid"] = ssid.take(64)
            }
            rssi?.let {
                ext["phone_wifi_rssi"] = it.toString()
            }
            // True when the SSID contains any of the three listed markers, ignoring case. It is
            // computed from the SSID even when the line above did not report it.
            ext["on_device_hotspot"] = (!ssid.isNullOrBlank()
                && (ssid.contains("ROKI", true) || ssid.contains("OHOS", true) || ssid.contains("MXHCIP", true))
                ).toString()
            runCatching { ext["location_service"] = WifiUtils.isLocServiceEnable(ctx).toString() }
            runCatching {
                val perm = Manifest.permission.ACCESS_FINE_LOCATION
                ext["location_granted"] = (ContextCompat.checkSelfPermission(ctx, perm) == PackageManager.PERMISSION_GRANTED)
                    .toString()
            }
            // A device without a Bluetooth adapter, or with Bluetooth off, reports "false".
            ext["bt_enabled"] = (BluetoothAdapter.getDefaultAdapter()?.isEnabled == true).toString()
        }
    }

    /** BLE 连接 — 开始 */
    fun bleConnectStart(
        deviceGuid: String? = null,
        deviceType: String? = null,
        deviceKind: String? = null,
        page: String? = null,
        extras: Map<String, String> = emptyMap(),
    ) {
        // The timer key includes deviceKind, so bleConnectResult must pass the same GUID, type and
        // kind to receive cost_ms.
        markFlowStart(bleFlowKey(deviceGuid, deviceType, deviceKind))
        val ext = buildMap<String, String> {
            putAll(extras)
            putDeviceCommon(this, deviceGuid, deviceType, null)
            deviceKind?.takeIf { it.isNotBlank() }?.let { put("device_kind", it) }
        }
        val desc = buildString {
            append("开始蓝牙连接")
            deviceKindCn(deviceKind)?.let { append(it) }
            appendDeviceBrief(this, deviceType, deviceGuid, null)
        }.take(240)
        track("action", "device_ble_connect_start", "info",
            desc = desc, page = page, extras = ext)
    }

    /**
     * Mirrors bleConnectStart. A failure is an error and appends the reason only if errMsg is
     * non-blank.
     */
    fun bleConnectResult(
        success: Boolean,
        deviceGuid: String? = null,
        deviceType: String? = null,
        deviceKind: String? = null,
        errMsg: String? = null,
        bleState: String? = null,
        page: String? = null,
        extras: Map<String, String> = emptyMap(),
    ) {
        // Consumes the matching start. A second result for the same device gets no cost.
        val costMs = takeFlowCostMs(bleFlowKey(deviceGuid, deviceType, deviceKind))
        val ext = buildMap<String, String> {
            putAll(extras)
            put("success", success.toString())
            putDeviceCommon(this, deviceGuid, deviceType, null)
            deviceKind?.takeIf { it.isNotBlank() }?.let { put("device_kind", it) }
            bleState?.takeIf { it.isNotBlank() }?.let { put("ble_state", it) }
            costMs?.let { put("cost_ms", it.toString()) }
            if (!success && !errMsg.isNullOrBlank()) put("err_msg", errMsg.take(200))
        }
        val desc = buildString {
            append(if (success) "蓝牙连接成功" else "蓝牙连接失败")
            deviceKindCn(deviceKind)?.let { append("（").append(it).append("）") }
            appendDeviceBrief(this, deviceType, deviceGuid, null)
            bleState?.takeIf { it.isNotBlank() }?.let { append("，状态=").append(it) }
            costMs?.let { append("，耗时").append(it).append("ms") }
            if (!success && !errMsg.isNullOrBlank()) append("，原因：").append(errMsg)
        }.take(240)
        track("action", "device_ble_connect_result",
            if (success) "info" else "error",
            desc = desc, page = page, extras = ext)
    }

    /** 穿戴设备（诊脉仪）开始连接/重连 */
    fun wearableConnectStart(
        deviceGuid: String? = null,
        deviceType: String? = null,
        forceScan: Boolean? = null,
        page: String? = null,
        extras: Map<String, String> = emptyMap(),
    ) {
        // Uses its own key prefix, so wearable timing does not collide with a BLE flow for the
        // same device.
        markFlowStart(wearableFlowKey(deviceGuid, deviceType))
        val ext = buildMap<String, String> {
            putAll(extras)
            putDeviceCommon(this, deviceGuid, deviceType, null)
            // Put after the caller's extras, so device_kind is always "pulse".
            put("device_kind", "pulse")
            forceScan?.let { put("force_scan", it.toString()) }
        }
        val reason = extras["reason"]
        // The wording comes from extras["reason"]. Any reason containing "reconnect" → "开始重连诊脉仪";
        // exactly "add_bind" or "add" → "开始添加连接诊脉仪"; otherwise plain connect.
        val action = when {
            reason?.contains("reconnect") == true -> "开始重连诊脉仪"
            reason == "add_bind" || reason == "add" -> "开始添加连接诊脉仪"
            else -> "开始连接诊脉仪"
        }
        val desc = buildString {
            append(action)
            appendDeviceBrief(this, deviceType, deviceGuid, null)
            reason?.takeIf { it.isNotBlank() }?.let { append("，原因=").append(it) }
            if (forceScan == true) append("，强制重新扫描")
        }.take(240)
        track("action", "wearable_connect_start", "info",
            desc = desc, page = page, extras = ext)
    }

    fun wearableConnectResult(
        success: Boolean,
        deviceGuid: String? = null,
        deviceType: String? = null,
        rc: String? = null,
        errMsg: String? = null,
        forceScan: Boolean? = null,
        page: String? = null,
        extras: Map<String, String> = emptyMap(),
    ) {
        // Consumes the timer from wearableConnectStart, which must have used the same GUID and
        // type.
        val costMs = takeFlowCostMs(wearableFlowKey(deviceGuid, deviceType))
        val ext = buildMap<String, String> {
            putAll(extras)
            put("success", success.toString())
            putDeviceCommon(this, deviceGuid, deviceType, null)
            put("device_kind", "pulse")
            rc?.takeIf { it.isNotBlank() }?.let { put("rc", it) }
            forceScan?.let { put("force_scan", it.toString()) }
            costMs?.let { put("cost_ms", it.toString()) }
            if (!success && !errMsg.isNullOrBlank()) put("err_msg", errMsg.take(200))
        }
        val reason = extras["reason"]
        val desc = buildString {
            append(
                when {
                    // A failure with rc "disconnected" or reason "ble_disconnect" reads as a
                    // disconnect rather than a failed connect. A success whose reason contains
                    // "reconnect" reads as reconnect success. Checks run top to bottom.
                    !success && (rc == "disconnected" || reason == "ble_disconnect") -> "诊脉仪蓝牙断开/离线"
                    success && reason?.contains("reconnect") == true -> "诊脉仪重连成功"
                    success -> "诊脉仪连接成功"
                    else -> "诊脉仪连接失败"
                },
            )
            appendDeviceBrief(this, deviceType, deviceGuid, null)
            rc?.takeIf { it.isNotBlank() }?.let { append("，rc=").append(it) }
            reason?.takeIf { it.isNotBlank() }?.let { append("，原因=").append(it) }
            costMs?.let { append("，耗时").append(it).append("ms") }
            if (forceScan == true) append("，强制扫描")
            if (!success && !errMsg.isNullOrBlank()) append("，详情：").append(errMsg)
        }.take(240)
        track("action", "wearable_connect_result",
            if (success) "info" else "error",
            desc = desc, page = page, extras = ext)
    }

    /**
     * Writes device_guid directly rather than through putDeviceCommon, so no device_type is sent.
     * op and device_kind override caller extras.
     */
    fun pulseOp(
        op: String,
        deviceGuid: String? = null,
        hand: String? = null,
        stage: String? = null,
        page: String? = null,
        extras: Map<String, String> = emptyMap(),
    ) {
        val ext = buildMap<String, String> {
            putAll(extras)
            put("device_kind", "pulse")
            put("op", op)
            deviceGuid?.takeIf { it.isNotBlank() }?.let { put("device_guid", it) }
            hand?.takeIf { it.isNotBlank() }?.let { put("hand", it) }
            stage?.takeIf { it.isNotBlank() }?.let { put("stage", it) }
        }
        val desc = buildString {
            append("诊脉仪操作：").append(pulseOpCn(op))
            hand?.takeIf { it.isNotBlank() }?.let { append("，手：").append(pulseHandCn(it)) }
            stage?.takeIf { it.isNotBlank() }?.let { append("，阶段=").append(it) }
            appendDeviceBrief(this, null, deviceGuid, null)
        }.take(240)
        // No level argument, so the default "info" applies.
        track("action", "pulse_op", desc = desc, page = page, extras = ext)
    }

    /**
     * The op label comes from pulseOpCn and the hand label from pulseHandCn. A failure is an error
     * and carries err_msg only when errMsg is non-blank.
     */
    fun pulseOpResult(
        op: String,
        success: Boolean,
        deviceGuid: String? = null,
        hand: String? = null,
        rc: String? = null,
        errMsg: String? = null,
        page: String? = null,
        extras: Map<String, String> = emptyMap(),
    ) {
        val ext = buildMap<String, String> {
            putAll(extras)
            put("device_kind", "pulse")
            put("op", op)
            put("success", success.toString())
            deviceGuid?.takeIf { it.isNotBlank() }?.let { put("device_guid", it) }
            hand?.takeIf { it.isNotBlank() }?.let { put("hand", it) }
            rc?.takeIf { it.isNotBlank() }?.let { put("rc", it) }
            if (!success && !errMsg.isNullOrBlank()) put("err_msg", errMsg.take(200))
        }
        val desc = buildString {
            append(if (success) "诊脉仪操作成功" else "诊脉仪操作失败")
            append("：").append(pulseOpCn(op))
            hand?.takeIf { it.isNotBlank() }?.let { append("，手：").append(pulseHandCn(it)) }
            appendDeviceBrief(this, null, deviceGuid, null)
            rc?.takeIf { it.isNotBlank() }?.let { append("，rc=").append(it) }
            if (!success && !errMsg.isNullOrBlank()) append("，原因：").append(errMsg)
        }.take(240)
        track("action", "pulse_op_result",
            if (success) "info" else "error",
            desc = desc, page = page, extras = ext)
    }

    /** 诊脉仪进入/状态变化 */
    fun pulseStage(
        stage: String,
        status: String? = null,
        hand: String? = null,
        deviceGuid: String? = null,
        page: String? = null,
        extras: Map<String, String> = emptyMap(),
    ) {
        // stage, status and hand are shown as given, except hand, which "left"/"right" turn into
        // Chinese. Logged at the default info level.
        val ext = buildMap<String, String> {
            putAll(extras)
            put("device_kind", "pulse")
            put("stage", stage)
            status?.takeIf { it.isNotBlank() }?.let { put("status", it) }
            hand?.takeIf { it.isNotBlank() }?.let { put("hand", it) }
            deviceGuid?.takeIf { it.isNotBlank() }?.let { put("device_guid", it) }
        }
        val desc = buildString {
            append("诊脉仪阶段变化：阶段=").append(stage)
            status?.takeIf { it.isNotBlank() }?.let { append("，状态=").append(it) }
            hand?.takeIf { it.isNotBlank() }?.let { append("，手：").append(pulseHandCn(it)) }
            appendDeviceBrief(this, null, deviceGuid, null)
        }.take(240)
        track("action", "pulse_stage", desc = desc, page = page, extras = ext)
    }

    /** 诊脉仪检测结果 */
    fun pulseResult(
        success: Boolean,
        deviceGuid: String? = null,
        rc: String? = null,
        errMsg: String? = null,
        page: String? = null,
        extras: Map<String, String> = emptyMap(),
    ) {
        // rc is kept for both outcomes; err_msg only on failure.
        val ext = buildMap<String, String> {
            putAll(extras)
            put("device_kind", "pulse")
            put("success", success.toString())
            deviceGuid?.takeIf { it.isNotBlank() }?.let { put("device_guid", it) }
            rc?.takeIf { it.isNotBlank() }?.let { put("rc", it) }
            if (!success && !errMsg.isNullOrBlank()) put("err_msg", errMsg.take(200))
        }
        val desc = buildString {
            append(if (success) "诊脉仪检测成功" else "诊脉仪检测失败")
            appendDeviceBrief(this, null, deviceGuid, null)
            rc?.takeIf { it.isNotBlank() }?.let { append("，rc=").append(it) }
            if (!success && !errMsg.isNullOrBlank()) append("，原因：").append(errMsg)
        }.take(240)
        track("action", "pulse_result",
            if (success) "info" else "error",
            desc = desc, page = page, extras = ext)
    }

    /**
     * Skips null and blank values, so these keys are either meaningful or absent.
     */
    private fun putDeviceCommon(
        ext: MutableMap<String, String>,
        deviceGuid: String?,
        deviceType: String?,
        category: String?,
    ) {
        deviceGuid?.takeIf { it.isNotBlank() }?.let { ext["device_guid"] = it }
        deviceType?.takeIf { it.isNotBlank() }?.let { ext["device_type"] = it }
        category?.takeIf { it.isNotBlank() }?.let { ext["category"] = it }
    }

    /**
     * Appends the type, category and device parts to a description, each prefixed with a
     * full-width comma.
     */
    private fun appendDeviceBrief(
        sb: StringBuilder,
        deviceType: String?,
        deviceGuid: String?,
        category: String?,
    ) {
        deviceType?.takeIf { it.isNotBlank() }?.let { sb.append("，型号=").append(it) }
        category?.takeIf { it.isNotBlank() }?.let { sb.append("，品类=").append(it) }
        deviceGuid?.takeIf { it.isNotBlank() }?.let {
            // GUIDs longer than 18 characters show only their last 12. Example: a 32-character
            // GUID shows its final 12 characters; a 10-character one is shown whole.
            sb.append("，设备=").append(if (it.length > 18) it.takeLast(12) else it)
        }
    }

    /**
     * Matching ignores case, but unknown steps are returned in their original casing. "softap" and
     * "softap_entry" share the label "SoftAP".
     */
    private fun wifiStepCn(step: String): String = when (step.lowercase()) {
        "easylink" -> "EasyLink"
        "ble_easylink" -> "蓝牙+EasyLink"
        "softap" -> "SoftAP"
        "softap_entry" -> "SoftAP"
        "udp" -> "UDP"
        "ble" -> "蓝牙"
        "cooker" -> "灶具"
        "screen" -> "屏幕"
        else -> step
    }

    /**
     * An empty string or null gives null, so callers add no label. Other unknown kinds, including
     * whitespace-only strings, are returned unchanged.
     */
    private fun deviceKindCn(deviceKind: String?): String? = when (deviceKind?.lowercase()) {
        "pulse" -> "诊脉仪"
        "glasses" -> "眼镜"
        "" -> null
        null -> null
        else -> deviceKind
    }

    /**
     * Unknown operations are returned unchanged.
     */
    private fun pulseOpCn(op: String): String = when (op.lowercase()) {
        "start" -> "开始采集"
        "stop" -> "停止采集"
        "ble_write" -> "蓝牙写数据"
        else -> op
    }

    /**
     * Unknown values are returned unchanged.
     */
    private fun pulseHandCn(hand: String): String = when (hand.lowercase()) {
        "left" -> "左手"
        "right" -> "右手"
        else -> hand
    }

    /**
     * Unknown phases are returned unchanged. The same phase strings drive the level choice in
     * bleLink, which compares them case-sensitively.
     */
    private fun blePhaseCn(phase: String): String = when (phase.lowercase()) {
        "scan_start" -> "开始扫描"
        "scan_found" -> "扫描到目标设备"
        "scan_fail" -> "扫描失败"
        "scan_timeout" -> "扫描超时"
        "scan_stop" -> "停止扫描"
        "connecting" -> "连接中"
        "connected" -> "GATT已连接"
        "services" -> "发现服务"
        "char_ready" -> "特征值就绪"
        "char_missing" -> "缺少必要特征值"
        "notify_ok" -> "通知订阅成功"
        "notify_fail" -> "通知订阅失败"
        "mtu" -> "协商MTU"
        "disconnect" -> "断开连接"
        "error" -> "异常"
        "data_rx" -> "收到数据"
        "data_tx" -> "发送数据"
        else -> phase
    }

    private fun shortUuid(uuid: String): String {
        val u = uuid.lowercase()
        // Substring checks run in order, so a UUID containing both "fff1" and "fff0" maps to
        // "0xFFF1". An unmatched UUID longer than 12 characters is reduced to its last 12
        // lowercase characters.
        return when {
            u.contains("fff1") -> "0xFFF1"
            u.contains("fff2") -> "0xFFF2"
            u.contains("fff3") -> "0xFFF3"
            u.contains("fff0") -> "0xFFF0"
            u.contains("2a19") -> "Battery"
            u.contains("2a26") -> "Version"
            u.length > 12 -> u.takeLast(12)
            else -> uuid
        }
    }

    /**
     * Null and empty values build the same key. Start and result calls must agree on all three
     * values.
     */
    private fun wifiFlowKey(step: String, deviceType: String?, deviceGuid: String?): String =
        "wifi:$step:${deviceType ?: ""}:${deviceGuid ?: ""}"

    /**
     * The key includes the device kind, so a "pulse" and a "glasses" flow for the same device are
     * timed separately.
     */
    private fun bleFlowKey(deviceGuid: String?, deviceType: String?, deviceKind: String?): String =
        "ble:${deviceKind ?: ""}:${deviceType ?: ""}:${deviceGuid ?: ""}"

    /**
     * Wearable keys always use kind "pulse", matching the device_kind these helpers write.
     */
    private fun wearableFlowKey(deviceGuid: String?, deviceType: String?): String =
        "wearable:pulse:${deviceType ?: ""}:${deviceGuid ?: ""}"

    /**
     * Pushes buffered events out through TlsLogClient. Called on background and terminate.
     */
    fun flush() = TlsLogClient.flush()

    /**
     * Last resumed Activity name, or "" before any resume.
     */
    fun currentPage(): String = currentPage

    fun currentSessionId(): String = sessionId

    /**
     * A smaller set than commonFields: device ID (left out when blank or when reading it throws),
     * session, network type and build type.
     */
    fun clientContextFields(): Map<String, String> {
        val ctx = appContext
        val deviceId = runCatching { DeviceIdUtil.getDeviceId() }.getOrNull()
        return mutableMapOf<String, String>().apply {
            deviceId?.takeIf { it.isNotBlank() }?.let { put("device_id", it) }
            put("session_id", sessionId)
            put("network", networkType(ctx))
            put("build_type", "release")
        }
    }

    /**
     * The state is persisted asynchronously through apply. It is skipped when no context is
     * installed.
     */
    fun noteAppLifecycle(state: String) {
        prefs()?.edit()?.putString(KEY_LIFECYCLE, state)?.apply()
    }

    /**
     * Writing "terminate" before tracking stops the next install from reporting app_killed. The
     * flush afterwards sends the terminate event.
     */
    fun noteTerminate() {
        noteAppLifecycle("terminate")
        track("diag", "app_terminate", "info")
        flush()
    }

    // ─────────────── 内部实现 ───────────────

    private val appLifecycle = object : LifecycleObserver {
        // The session is refreshed before tracking, so app_foreground already carries a new
        // session ID after a long background stay.
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        fun onForeground() {
            refreshSessionIfNeeded()
            noteAppLifecycle("foreground")
            track("diag", "app_foreground", "info")
        }

        // State and timestamp are saved before the event and flush. A kill after this point is
        // then visible to the next install and to session refresh.
        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        fun onBackground() {
            noteAppLifecycle("background")
            prefs()?.edit()?.putLong(KEY_BACKGROUND_AT, System.currentTimeMillis() / 1000)?.apply()
            track("diag", "app_background", "info")
            flush()
        }
    }

    private val activityCallbacks = object : Application.ActivityLifecycleCallbacks {
        // currentPage is updated first, so later events without an explicit page are attributed to
        // this Activity.
        override fun onActivityResumed(activity: Activity) {
            val name = activity.javaClass.simpleName
            currentPage = name
            RokiTrace.page(name, "enter")
        }
        // Leave events pass the page name explicitly. currentPage is left as it is.
        override fun onActivityPaused(activity: Activity) {
            RokiTrace.page(activity.javaClass.simpleName, "leave")
        }
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }

    /**
     * Runs once per install. It reads the state left by the previous process before anything
     * overwrites it.
     */
    private fun reportPreviousKillIfNeeded() {
        if (prefs()?.getString(KEY_LIFECYCLE, null) == "background") {
            track(
                "diag", "app_killed", "warn",
                desc = "上次进入后台后进程结束"
            )
        }
        // Marks this process as foreground, so it is not reported as killed unless it later goes
        // to background.
        noteAppLifecycle("foreground")
    }

    /**
     * Collected fresh for every event, so a user or network change shows up on the next event.
     */
    private fun commonFields(pageOverride: String?): Map<String, String> {
        val ctx = appContext
        // An explicit non-blank page wins; otherwise the last resumed Activity is used, and an
        // empty value is left out.
        val page = if (pageOverride.isNullOrBlank()) currentPage else pageOverride
        // User ID is left out when the lookup throws or returns blank.
        val userId = runCatching { Plat.accountService?.currentUserId }
            .getOrNull()?.takeIf { !it.isNullOrBlank() } ?: ""
        return mutableMapOf<String, String>().apply {
            put("session_id", sessionId)
            if (userId.isNotBlank()) put("user_id", userId)
            if (!page.isNullOrBlank()) put("page", page)
            put("os_version", Build.VERSION.RELEASE ?: "")
            put("brand", Build.BRAND ?: "")
            put("model", Build.MODEL ?: "")
            put("network", networkType(ctx))
            put("build_type", "release")
        }
    }

    /**
     * Returns "unknown" without a context or after any exception, "none" without an active network
     * or capabilities, otherwise the first matching transport in the order wifi, cellular,
     * ethernet, with "other" as the fallback.
     */
    private fun networkType(ctx: Context?): String {
        if (ctx == null) return "unknown"
        // runCatching is inline, so the returns inside it leave networkType directly. Only
        // exceptions reach the final line.
        runCatching {
            val mgr = ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                ?: return "unknown"
            val net = mgr.activeNetwork ?: return "none"
            val caps = mgr.getNetworkCapabilities(net) ?: return "none"
            return when {
                caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "wifi"
                caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "cellular"
                caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "ethernet"
                else -> "other"
            }
        }
        return "unknown"
    }

    /**
     * Flow key → elapsedRealtime start, written by markFlowStart and removed by takeFlowCostMs.
     */
    private val flowStartMs = ConcurrentHashMap<String, Long>()

    private fun sanitizePath(path: String): String =
        path.substringBefore('?').take(256)

    /**
     * Blocks keys containing "secret", "phone" or "mobile", a fixed list of exact names, and any
     * key containing "token" unless it also contains "network" or "net_bind" or is exactly
     * "token". Example: "user_token" is blocked, "net_bind_token" and "token" pass. && binds
     * tighter than ||, which gives the last clause this grouping.
     */
    private fun isBlockedKey(key: String): Boolean {
        val k = key.lowercase()
        return k.contains("secret") || k.contains("phone") || k.contains("mobile")
            || k == "ak" || k == "sk" || k == "authorization" || k == "refreshtoken"
            || k == "access_token" || k == "refresh_token" || k == "id_token"
            || k.contains("token") && !k.contains("network") && !k.contains("net_bind") && k != "token"
    }

    /**
     * Same format as newFlowUuid, with prefix "s_": epoch seconds plus 8 random UUID characters.
     */
    private fun newSessionId(): String {
        val t = System.currentTimeMillis() / 1000
        return "s_${t}_${UUID.randomUUID().toString().take(8)}"
    }

    /**
     * Returns null before install or if opening the preference file throws, so every caller skips
     * persistence.
     */
    private fun prefs(): SharedPreferences? =
        runCatching { appContext?.getSharedPreferences(PREFS, Context.MODE_PRIVATE) }.getOrNull()

    /**
     * Called on each ON_START. It compares the stored background stamp with the current time, then
     * clears the stamp.
     */
    private fun refreshSessionIfNeeded() {
        val p = prefs()
        val last = p?.getLong(KEY_BACKGROUND_AT, 0L) ?: 0L
        val now = System.currentTimeMillis() / 1000
        // Example: background at second 1000, foreground at 2800 → 1800 ≥ 1800, so a new session
        // starts. Foreground at 2799 keeps the old one. A stamp of 0 (none stored) never rotates.
        if (last > 0L && now - last >= SESSION_TIMEOUT_SEC) {
            sessionId = newSessionId()
        }
        // Clearing the stamp stops a later ON_START without a background stay in between from
        // rotating the session again.
        p?.edit()?.putLong(KEY_BACKGROUND_AT, 0L)?.apply()
    }
}
