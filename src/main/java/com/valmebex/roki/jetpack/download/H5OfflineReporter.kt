/*
 * Routes H5 offline-package telemetry from native code and from the H5 bridge into
 * H5OfflineSessionCollector, and groups events under per-scene sessions that carry a traceId. Each
 * scene can hold one foreground session, which startTrace or bindSession installs, plus one
 * background session, which reportForScene creates on demand and ends when a terminal event
 * arrives. A volatile, lazily refreshed ContextSnapshot of account, device, network and locale
 * data is shared by all scenes. It is re-collected when a trace starts and before every ERROR or
 * WARN event. All public report paths go through reportInternal, which drops events that have no
 * session and swallows append failures.
 */
package com.valmebex.roki.jetpack.download

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Proxy
import android.os.Build
import android.telephony.TelephonyManager
import android.util.Log
import android.webkit.WebView
import android.webkit.WebViewClient
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.elsaria.plat.Plat
import com.valmebex.roki.MobApp
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/**
 * H5 离线包地图 —— 对外上报入口 / 场景注册 / Session 生命周期管理。
 *
 * - 每个场景持有独立 Session（traceId 贯穿）；本地事件通过 [report] 进入
 *   [H5OfflineSessionCollector]；H5 自行上报通过 [reportFromH5] 解析后进入相同通路。
 * - ERROR/WARN 事件上报前自动刷新 [contextSnapshot]，保证错误时网络/设备/版本快照完整。
 * - stackInfo 取 H5 传入值或异常堆栈，截断至 8192 字符。
 */
object H5OfflineReporter {

    private const val TAG = "H5OfflineReporter"
    private const val MAX_STACK_LEN = 8192
    private const val PLATFORM = "android"

    enum class Scene(val productId: String, val descPrefix: String) {
        AI("ai", "【底部Tab·食神·AI食神H5】"),
        COOKBOOK("cookbook", "【菜谱详情页·recipe-agent】"),
        COOK("cook", "【底部Tab·美食·美食频道H5】"),
        DIARY("diary", "【底部Tab·食记·foodDiaryH5】")
    }

    /** 仅上述场景的 productId 参与离线包地图上报。 */
    @JvmStatic
    fun isReportableProduct(productId: String): Boolean = when (productId) {
        // Matching is an exact, case-sensitive string comparison, so only the four productId
        // values return true.
        Scene.AI.productId,
        Scene.COOKBOOK.productId,
        Scene.COOK.productId,
        Scene.DIARY.productId -> true
        else -> false
    }

    /**
     * Returns null for any productId outside the four scenes, so callers must handle an unknown
     * product.
     */
    @JvmStatic
    fun sceneForProduct(productId: String): Scene? = when (productId) {
        Scene.AI.productId -> Scene.AI
        Scene.COOKBOOK.productId -> Scene.COOKBOOK
        Scene.COOK.productId -> Scene.COOK
        Scene.DIARY.productId -> Scene.DIARY
        else -> null
    }

    /**
     * startMs defaults to construction time. isBackground selects the flush reason and whether
     * terminal events end the trace.
     */
    class Session(
        val traceId: String,
        val scene: Scene,
        val startMs: Long = System.currentTimeMillis(),
        /** 后台缓存路径的自动诊断 trace */
        @JvmField val isBackground: Boolean = false
    )

    /**
     * Constant module names for the moduleName field; report accepts any string, so these are a
     * convention and not enforced.
     */
    object Module {
        const val BRIDGE = "H5Offline.Bridge"
        const val SESSION = "H5Offline.Session"
        const val CONFIG = "H5Offline.Config"
        const val DOWNLOAD = "H5Offline.Download"
        const val UNZIP = "H5Offline.Unzip"
        const val READY = "H5Offline.Ready"
        const val LOAD = "H5Offline.Load"
        const val WEBVIEW = "H5Offline.WebView"
        const val H5_RUNTIME = "H5Offline.H5Runtime"
    }

    /**
     * Codes are grouped by thousands: 1xxx config/ready, 2xxx download, 3xxx unzip, 4xxx
     * load/WebView and 5xxx H5 runtime/bridge. OK is the default when the H5 payload omits
     * errorCode.
     */
    object ErrorCode {
        const val OK = 0
        const val CONFIG_EMPTY = 1001
        const val CONFIG_FAIL = 1002
        const val DOWNLOAD_HTTP_FAIL = 2001
        const val DOWNLOAD_BODY_EMPTY = 2002
        const val DOWNLOAD_SIZE_MISMATCH = 2003
        const val DOWNLOAD_MD5_FAIL = 2004
        const val DOWNLOAD_IO = 2005
        const val DOWNLOAD_COMMIT_FAIL = 2006
        const val UNZIP_FAIL = 3001
        const val UNZIP_INDEX_MISSING = 3002
        const val UNZIP_INCOMPLETE = 3003
        const val READY_NO_MARKER = 1101
        const val READY_INDEX_MISSING = 1102
        const val READY_VERSION_MISMATCH = 1103
        const val READY_FILE_COUNT_LOW = 1104
        const val LOAD_PREPARE_BLOCKED = 4002
        const val LOAD_ONLINE_FALLBACK = 4001
        const val WV_MAIN_FRAME_ERROR = 4101
        const val WV_HTTP_ERROR = 4102
        const val WV_TIMEOUT = 4103
        const val WV_RENDER_CRASH = 4104
        const val WV_OFFLINE_NO_NETWORK = 4105
        const val H5_CONTEXT_FAIL = 5000
        const val H5_PAGE_READY_FAIL = 5001
        const val H5_JS_ERROR = 5002
        const val H5_PROMISE_REJECT = 5003
        const val H5_RESOURCE_404 = 5004
        const val H5_API_FAIL = 5005
        const val H5_ROUTE_ERROR = 5006
        const val H5_BRIDGE_REPORT_FAIL = 5007
        const val BRIDGE_PARSE_FAIL = 5010
    }

    /**
     * Checked only in reportForScene and only for background sessions; a foreground session is
     * never ended by these events.
     */
    private val BACKGROUND_TERMINAL_EVENTS = setOf(
        "PACKAGE_READY",
        "DOWNLOAD_SKIP_READY",
        "DOWNLOAD_FAIL",
        "CONFIG_FETCH_FAIL",
        "CONFIG_FETCH_EMPTY",
        "UNZIP_FAIL"
    )

    /**
     * toMap builds a LinkedHashMap, so the serialized context keeps this declaration order.
     */
    data class ContextSnapshot(
        val userId: String,
        val phone: String,
        val isLogin: Boolean,
        val appGuid: String,
        val deviceBrand: String,
        val deviceManufacturer: String,
        val deviceModel: String,
        val osType: String,
        val osVersion: String,
        val osApiLevel: Int,
        val appVersion: String,
        val appVersionCode: Int,
        val networkType: String,
        val networkConnected: Boolean,
        val carrier: String,
        val locale: String,
        val timeZone: String
    ) {
        fun toMap(): Map<String, Any> = linkedMapOf(
            "userId" to userId,
            "phone" to phone,
            "isLogin" to isLogin,
            "appGuid" to appGuid,
            "deviceBrand" to deviceBrand,
            "deviceManufacturer" to deviceManufacturer,
            "deviceModel" to deviceModel,
            "osType" to osType,
            "osVersion" to osVersion,
            "osApiLevel" to osApiLevel,
            "appVersion" to appVersion,
            "appVersionCode" to appVersionCode,
            "networkType" to networkType,
            "networkConnected" to networkConnected,
            "carrier" to carrier,
            "locale" to locale,
            "timeZone" to timeZone
        )
    }

    private val gson: Gson = GsonBuilder().disableHtmlEscaping().create()
    /**
     * A process-wide counter shared by all scenes, so traceIds created within the same second
     * still differ in their suffix.
     */
    private val seq = AtomicInteger(0)
    /**
     * Null until the first refresh, and again after invalidateContext. getTraceContextJson
     * re-collects it when null.
     */
    @Volatile
    private var contextSnapshot: ContextSnapshot? = null
    /** 当前批次包来源 */
    @Volatile
    private var loadSource: String = ""

    /** 前台场景 session；后台缓存 trace 由 [backgroundSessions] 单独跟踪 */
    private val sceneSessions = ConcurrentHashMap<Scene, Session>()
    /**
     * Holds at most one background trace per scene. It is created by reportForScene and removed by
     * terminal events or startTrace.
     */
    private val backgroundSessions = ConcurrentHashMap<Scene, Session>()

    /** 开启前台场景 trace：先 flush 旧 session，并丢弃该场景的后台 trace。 */
    @JvmStatic
    fun startTrace(scene: Scene): Session {
        // The previous foreground session for this scene gets its pageDestroy flush first, because
        // the map entry is overwritten below without any further flush.
        sceneSessions[scene]?.let { flushSession(it) }
        // A pending background trace is discarded rather than flushed, so the new foreground trace
        // supersedes it.
        backgroundSessions.remove(scene)?.let {
            H5OfflineSessionCollector.discard(it.traceId)
            H5OfflineLog.d("startTrace discard background traceId=${it.traceId} scene=$scene")
        }
        // Refreshes the snapshot so the new trace starts with current account and network data.
        refreshContext()
        val session = Session(
            traceId = buildTraceId(scene),
            scene = scene,
            isBackground = false
        )
        sceneSessions[scene] = session
        H5OfflineSessionCollector.bind(session)
        return session
    }

    /**
     * Returns only the foreground session; background traces are not visible here.
     */
    @JvmStatic
    fun getSession(scene: Scene): Session? = sceneSessions[scene]

    /**
     * Installs an existing session without creating a new traceId. Any previous foreground session
     * for the scene is replaced without a flush.
     */
    @JvmStatic
    fun bindSession(scene: Scene, session: Session) {
        sceneSessions[scene] = session
        H5OfflineSessionCollector.bind(session)
    }

    @JvmStatic
    fun clearSession(scene: Scene) {
        // Removes the session without flushing it; use flushAndClearSession when pending events
        // must be sent. loadSource is shared across scenes, so clearing one scene also resets it
        // for the others.
        sceneSessions.remove(scene)
        // 场景退出时清空加载来源
        loadSource = ""
    }

    /** flush 当前场景 session（pageDestroy），然后清理 session。*/
    @JvmStatic
    fun flushAndClearSession(scene: Scene) {
        // Flushes only if a foreground session exists, then clears in every case.
        sceneSessions[scene]?.let { H5OfflineSessionCollector.flush(it, "pageDestroy") }
        clearSession(scene)
    }

    /** 按 session 类型选择 flush 原因并 flush。*/
    @JvmStatic
    fun flushSession(session: Session) {
        // Background traces flush as backgroundTerminal, foreground ones as pageDestroy.
        val reason = if (session.isBackground) {
            "backgroundTerminal"
        } else {
            "pageDestroy"
        }
        H5OfflineSessionCollector.flush(session, reason)
    }

    /** flush 磁盘中待上报的 session 事件。*/
    @JvmStatic
    fun flushPendingSessionsFromDisk() {
        H5OfflineSessionCollector.flushPendingFromDisk()
    }

    /**
     * 获取当前批次 loadSource。
     */
    @JvmStatic
    fun getLoadSourceForBatch(): String = loadSource

    /**
     * 设置当前加载的包来源，并更新现有前台 session 的 loadSource。
     */
    @JvmStatic
    fun setLoadSource(source: String) {
        // The stored value is read by getTraceContextJson. Only foreground sessions are updated;
        // background traces keep their earlier loadSource.
        loadSource = source
        sceneSessions.values.forEach { H5OfflineSessionCollector.updateLoadSource(it.traceId, source) }
    }

    /** 标记当前场景 session 采用了预加载。*/
    @JvmStatic
    fun markAdoptedPreload(scene: Scene) {
        // Silently does nothing when the scene has no foreground session.
        val session = sceneSessions[scene] ?: return
        H5OfflineSessionCollector.setAdoptedPreload(session.traceId, true)
    }

    /**
     * Reads the network live instead of using the cached snapshot, and puts the values under
     * AtFail-suffixed keys so they do not collide with the context fields.
     */
    @JvmStatic
    fun networkSnapshotAtFail(): Map<String, Any?> {
        val (networkType, connected) = resolveNetworkState(MobApp.getInstance())
        return linkedMapOf("networkTypeAtFail" to networkType, "networkConnectedAtFail" to connected)
    }

    @JvmStatic
    fun webViewPackageLabel(): String = try {
        // Any exception, or a null provider package, yields an empty label. Otherwise the result
        // is packageName, or packageName:versionName when a version is present.
        val pkg = WebView.getCurrentWebViewPackage() ?: return ""
        val ver = pkg.versionName
        if (ver.isNullOrEmpty()) pkg.packageName else "${pkg.packageName}:$ver"
    } catch (_: Exception) { "" }

    /**
     * Codes that are not listed fall through to ERROR_ plus the number, so 42 becomes ERROR_42.
     */
    @JvmStatic
    fun webViewErrorCodeName(code: Int): String = when (code) {
        WebViewClient.ERROR_AUTHENTICATION -> "ERROR_AUTHENTICATION"
        WebViewClient.ERROR_BAD_URL -> "ERROR_BAD_URL"
        WebViewClient.ERROR_CONNECT -> "ERROR_CONNECT"
        WebViewClient.ERROR_FAILED_SSL_HANDSHAKE -> "ERROR_FAILED_SSL_HANDSHAKE"
        WebViewClient.ERROR_FILE -> "ERROR_FILE"
        WebViewClient.ERROR_FILE_NOT_FOUND -> "ERROR_FILE_NOT_FOUND"
        WebViewClient.ERROR_HOST_LOOKUP -> "ERROR_HOST_LOOKUP"
        WebViewClient.ERROR_IO -> "ERROR_IO"
        WebViewClient.ERROR_PROXY_AUTHENTICATION -> "ERROR_PROXY_AUTHENTICATION"
        WebViewClient.ERROR_REDIRECT_LOOP -> "ERROR_REDIRECT_LOOP"
        WebViewClient.ERROR_TIMEOUT -> "ERROR_TIMEOUT"
        WebViewClient.ERROR_TOO_MANY_REQUESTS -> "ERROR_TOO_MANY_REQUESTS"
        WebViewClient.ERROR_UNKNOWN -> "ERROR_UNKNOWN"
        WebViewClient.ERROR_UNSUPPORTED_AUTH_SCHEME -> "ERROR_UNSUPPORTED_AUTH_SCHEME"
        WebViewClient.ERROR_UNSUPPORTED_SCHEME -> "ERROR_UNSUPPORTED_SCHEME"
        -16 -> "ERROR_UNSAFE_RESOURCE"
        else -> "ERROR_$code"
    }

    /**
     * 重新采集上下文快照并缓存。
     */
    @JvmStatic
    fun refreshContext(): ContextSnapshot {
        // Collection runs on the calling thread. The volatile write makes the new snapshot visible
        // to other threads.
        val snapshot = collectContext()
        contextSnapshot = snapshot
        return snapshot
    }

    @JvmStatic
    fun invalidateContext() {
        // Forces the next getTraceContextJson to re-collect; report paths refresh only for ERROR
        // or WARN events.
        contextSnapshot = null
    }

    /**
     * Plain concatenation. For AI, the text x becomes the AI descPrefix followed directly by x.
     */
    @JvmStatic
    fun buildDesc(scene: Scene, text: String): String = scene.descPrefix + text

    /**
     * 上报一条事件（本地管线）。
     */
    @JvmStatic
    @JvmOverloads
    fun report(
        session: Session?,
        moduleName: String,
        event: String,
        level: String,
        errorCode: Int,
        desc: String,
        stage: String,
        extra: Map<String, Any?> = emptyMap(),
        tr: Throwable? = null,
        reportSource: String = "native"
    ) {
        // Renames the parameters for reportInternal. Java callers get overloads, and the source
        // defaults to native. A null session makes the event a logged no-op.
        reportInternal(
            session = session,
            moduleName = moduleName,
            eventName = event,
            eventLevel = level,
            errorCode = errorCode,
            desc = desc,
            processPhase = stage,
            extra = extra,
            tr = tr,
            src = reportSource
        )
    }

    /**
     * 按场景上报：优先使用前台 session，否则使用（或新建）该 scene 的后台 trace；
     * 后台 trace 遇终态事件（PACKAGE_READY / DOWNLOAD_FAIL 等）时 flush 并移除。
     */
    @JvmStatic
    @JvmOverloads
    fun reportForScene(
        scene: Scene,
        moduleName: String,
        event: String,
        level: String,
        errorCode: Int,
        desc: String,
        stage: String,
        extra: Map<String, Any?> = emptyMap(),
        tr: Throwable? = null
    ) {
        // Lookup order is foreground, then existing background, then create. computeIfAbsent
        // ensures concurrent callers for one scene share a single new background trace.
        val session = sceneSessions[scene]
            ?: backgroundSessions[scene]
            ?: backgroundSessions.computeIfAbsent(scene) { startBackgroundTrace(it) }
        reportInternal(
            session = session,
            moduleName = moduleName,
            eventName = event,
            eventLevel = level,
            errorCode = errorCode,
            desc = desc,
            processPhase = stage,
            extra = extra,
            tr = tr,
            src = "native"
        )
        // A terminal event ends a background trace: it is flushed, and the two-argument remove
        // deletes the entry only if the map still holds this instance. For example, DOWNLOAD_FAIL
        // for AI with no foreground session creates, appends, flushes and removes a trace, so the
        // next call starts a fresh one.
        if (session.isBackground && event in BACKGROUND_TERMINAL_EVENTS) {
            flushSession(session)
            backgroundSessions.remove(scene, session)
        }
    }

    @JvmStatic
    fun resolveDownloadErrorCode(errorInfo: String?): Int {
        // A null message maps to the generic DOWNLOAD_IO.
        if (errorInfo == null) return ErrorCode.DOWNLOAD_IO
        return when {
            // The first matching branch wins. The HTTP branch needs the prefix followed by a space
            // and digits; a prefix without digits falls through to the later checks. MD5 matching
            // ignores case, so md5 also matches.
            errorInfo.contains("下载失败:") && Regex("下载失败: \\d+").containsMatchIn(errorInfo) ->
                ErrorCode.DOWNLOAD_HTTP_FAIL
            errorInfo.contains("响应体为空") -> ErrorCode.DOWNLOAD_BODY_EMPTY
            errorInfo.contains("大小校验") -> ErrorCode.DOWNLOAD_SIZE_MISMATCH
            errorInfo.contains("MD5", ignoreCase = true) -> ErrorCode.DOWNLOAD_MD5_FAIL
            errorInfo.contains("无法保存") -> ErrorCode.DOWNLOAD_COMMIT_FAIL
            else -> ErrorCode.DOWNLOAD_IO
        }
    }

    @JvmStatic
    fun resolveUnzipErrorCode(errorInfo: String?): Int {
        // A null message maps to UNZIP_FAIL. The missing-entry check runs before the incomplete
        // check, so a message containing both yields UNZIP_INDEX_MISSING.
        if (errorInfo == null) return ErrorCode.UNZIP_FAIL
        return when {
            errorInfo.contains("缺少入口", ignoreCase = true) -> ErrorCode.UNZIP_INDEX_MISSING
            errorInfo.contains("不完整", ignoreCase = true) -> ErrorCode.UNZIP_INCOMPLETE
            else -> ErrorCode.UNZIP_FAIL
        }
    }

    @JvmStatic
    @JvmOverloads
    fun getTraceContextJson(scene: Scene, frontPackageId: String = ""): String {
        // traceId is serialized as an empty string when the scene has no foreground session.
        val session = sceneSessions[scene]
        val snapshot = contextSnapshot ?: refreshContext()
        // A non-empty argument wins. Otherwise the collector is asked, possibly with a null
        // traceId. h5Version below repeats the same value.
        val packageId = frontPackageId.ifEmpty {
            H5OfflineSessionCollector.getFrontPackageId(session?.traceId)
        }
        val payload = linkedMapOf<String, Any?>(
            "traceId" to (session?.traceId ?: ""),
            "scene" to scene.name,
            "productId" to scene.productId,
            "platform" to PLATFORM,
            "appVersion" to snapshot.appVersion,
            "frontPackageId" to packageId,
            "h5Version" to packageId,
            "loadSource" to loadSource,
            "context" to snapshot.toMap()
        )
        return gson.toJson(payload)
    }

    @JvmStatic
    fun reportFromH5(scene: Scene, rawJson: String, reportSource: String = "h5_bridge"): String {
        return try {
            // Malformed JSON or a non-object root throws here and is handled by the catch block.
            val root = JsonParser.parseString(rawJson).asJsonObject
            // A present key with a JSON null value throws inside asString, so the whole payload is
            // treated as a parse failure.
            val event = root.get("event")?.asString ?: "H5_UNKNOWN"
            val level = root.get("level")?.asString ?: "INFO"
            // A numeric string such as "12" is accepted; a non-numeric value throws and lands in
            // the catch block.
            val errorCode = root.get("errorCode")?.asInt ?: ErrorCode.OK
            val desc = root.get("desc")?.asString ?: buildDesc(scene, "H5埋点")
            val moduleName = root.get("moduleName")?.asString ?: Module.H5_RUNTIME
            val stackInfo = root.get("stackInfo")?.asString ?: ""
            val extra = linkedMapOf<String, Any?>()
            // extra is used only when it is a JSON object; any other type is ignored without
            // error.
            if (root.has("extra") && root.get("extra").isJsonObject) {
                val extraObj = root.getAsJsonObject("extra")
                for ((key, value) in extraObj.entrySet()) {
                    extra[key] = parseJsonElement(value)
                }
            }
            // Only the foreground session is used. With none, reportInternal skips the event, yet
            // success true is still returned.
            reportInternal(
                session = sceneSessions[scene],
                moduleName = moduleName,
                eventName = event,
                eventLevel = level,
                errorCode = errorCode,
                desc = desc,
                processPhase = "H5_RUNTIME",
                extra = extra,
                tr = null,
                src = reportSource,
                stackInfoOverride = stackInfo
            )
            gson.toJson(mapOf("success" to true))
        } catch (e: Exception) {
            Log.w(TAG, "reportFromH5 parse fail", e)
            // The failure is reported through reportForScene, which can create a background trace.
            // The raw payload is cut to 200 characters.
            reportForScene(
                scene = scene,
                moduleName = Module.BRIDGE,
                event = "BRIDGE_REPORT_PARSE_FAIL",
                level = "ERROR",
                errorCode = ErrorCode.BRIDGE_PARSE_FAIL,
                desc = buildDesc(scene, "原生解析H5埋点参数失败"),
                stage = "BRIDGE",
                extra = mapOf("raw" to rawJson.take(200)),
                tr = e
            )
            // The reason falls back to "parse error" when the exception has no message.
            gson.toJson(mapOf("success" to false, "reason" to (e.message ?: "parse error")))
        }
    }

    /**
     * Runs inside computeIfAbsent. The trace is bound to the collector but never placed in
     * sceneSessions.
     */
    private fun startBackgroundTrace(scene: Scene): Session {
        refreshContext()
        val session = Session(
            traceId = buildTraceId(scene),
            scene = scene,
            isBackground = true
        )
        H5OfflineSessionCollector.bind(session)
        return session
    }

    private fun reportInternal(
        session: Session?,
        moduleName: String,
        eventName: String,
        eventLevel: String,
        errorCode: Int,
        desc: String,
        processPhase: String,
        extra: Map<String, Any?>,
        tr: Throwable?,
        src: String,
        stackInfoOverride: String? = null
    ) {
        // Events without a session are only logged, never queued.
        if (session == null) {
            Log.w(TAG, "report skipped (no session) event=$eventName")
            return
        }
        try {
            // ERROR and WARN events get a fresh snapshot, so failures report the network and
            // account state current at that moment.
            if (eventLevel == "ERROR" || eventLevel == "WARN") {
                refreshContext()
            }
            // An H5-provided stack wins over the throwable, and either is cut to MAX_STACK_LEN
            // characters. An empty override falls through to the throwable.
            val stackInfo = when {
                !stackInfoOverride.isNullOrEmpty() -> {
                    stackInfoOverride.take(MAX_STACK_LEN)
                }
                tr != null -> {
                    val raw = Log.getStackTraceString(tr)
                    raw.take(MAX_STACK_LEN)
                }
                else -> ""
            }
            // Null extra values are removed before appending, so keys whose values are null never
            // reach the collector.
            H5OfflineSessionCollector.append(
                session,
                moduleName,
                eventName,
                eventLevel,
                errorCode,
                desc,
                processPhase,
                extra.filterValues { it != null } as Map<String, Any>,
                src,
                stackInfo
            )
        } catch (e: Exception) {
            // Append or refresh failures are logged and swallowed, so reporting never throws to
            // callers.
            Log.w(TAG, "report append failed event=$eventName", e)
        }
    }

    private fun collectContext(): ContextSnapshot {
        val app = MobApp.getInstance()
        // userId and phone are filled only while logged in. A failure reading the phone yields an
        // empty string.
        val isLogin = Plat.accountService.isLogon
        val userId = if (isLogin) Plat.accountService.currentUserId ?: "" else ""
        val phone = if (isLogin) {
            try {
                Plat.accountService.currentUser?.phone ?: ""
            } catch (_: Exception) { "" }
        } else ""

        val (networkType, networkConnected) = resolveNetworkState(app)
        val carrier = readCarrier(app)

        return ContextSnapshot(
            userId = userId,
            phone = phone,
            isLogin = isLogin,
            appGuid = Plat.appGuid ?: "",
            deviceBrand = Build.BRAND ?: "",
            deviceManufacturer = DeviceUtils.getManufacturer(),
            deviceModel = DeviceUtils.getModel(),
            osType = "Android",
            osVersion = Build.VERSION.RELEASE ?: "",
            osApiLevel = Build.VERSION.SDK_INT,
            appVersion = AppUtils.getAppVersionName(),
            appVersionCode = AppUtils.getAppVersionCode(),
            networkType = networkType,
            networkConnected = networkConnected,
            carrier = carrier,
            locale = Locale.getDefault().toString(),
            timeZone = TimeZone.getDefault().id
        )
    }

    private fun resolveNetworkState(cx: Context?): Pair<String, Boolean> {
        // A null context, a missing service or any exception all yield unknown and false.
        if (cx == null) return "unknown" to false
        return try {
            val cm = cx.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                ?: return "unknown" to false
            resolveNetworkType(cm) to isNetworkConnected(cm)
        } catch (_: Exception) {
            "unknown" to false
        }
    }

    private fun isNetworkConnected(cm: ConnectivityManager): Boolean {
        // Connected means the active network has the INTERNET capability; it does not mean the
        // connection has been validated.
        val net = cm.activeNetwork ?: return false
        val caps = cm.getNetworkCapabilities(net) ?: return false
        return caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    private fun resolveNetworkType(cm: ConnectivityManager): String {
        // Possible results are disconnect, wifi, unknown, or the cellular labels from
        // resolveCellularNetworkType. WiFi is checked first, so a network with both transports
        // reports wifi.
        val net = cm.activeNetwork ?: return "disconnect"
        val caps = cm.getNetworkCapabilities(net) ?: return "disconnect"
        if (!caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) return "disconnect"
        return when {
            caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "wifi"
            caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> resolveCellularNetworkType(cm)
            else -> "unknown"
        }
    }

    /**
     * Only the five listed subtypes count as 2g, and NETWORK_TYPE_UNKNOWN maps to unknown. Every
     * other subtype, for example NETWORK_TYPE_LTE, becomes eg.
     */
    private fun classifyMobileSubtype(subtype: Int): String = when (subtype) {
        TelephonyManager.NETWORK_TYPE_UNKNOWN -> "unknown"
        TelephonyManager.NETWORK_TYPE_GPRS,
        TelephonyManager.NETWORK_TYPE_EDGE,
        TelephonyManager.NETWORK_TYPE_CDMA,
        TelephonyManager.NETWORK_TYPE_1xRTT,
        TelephonyManager.NETWORK_TYPE_IDEN -> "2g"
        else -> "eg"
    }

    /** 代理优先；无代理时按 subtype 分类。 */
    private fun resolveCellularNetworkType(cm: ConnectivityManager): String {
        // Any non-empty default proxy host reports wap without inspecting the subtype. A missing
        // NetworkInfo falls back to eg.
        if (!Proxy.getDefaultHost().isNullOrEmpty()) return "wap"
        val ni = cm.activeNetworkInfo ?: return "eg"
        @Suppress("DEPRECATION")
        return classifyMobileSubtype(ni.subtype)
    }

    /**
     * A null context, a missing TelephonyManager or any exception yields an empty carrier.
     */
    private fun readCarrier(cx: Context?): String {
        if (cx == null) return ""
        return try {
            val tm = cx.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
            tm?.networkOperatorName ?: ""
        } catch (_: Exception) { "" }
    }

    /** traceId 生成规则：android_<scene>_<yyyyMMddHHmmss>_<seq6>。 */
    private fun buildTraceId(scene: Scene): String {
        // The timestamp uses the device's default time zone. The counter is reduced modulo one
        // million and padded to six digits, so the first trace for AI ends in _ai_, then 14
        // timestamp digits, then _000001.
        val ts = SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(Date())
        val seq6 = seq.incrementAndGet() % 1_000_000
        val paddedSeq = seq6.toString().padStart(6, '0')
        return "${PLATFORM}_${scene.name.lowercase()}_${ts}_${paddedSeq}"
    }

    private fun formatOccurTime(): String =
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA).format(Date())

    private fun truncate(s: String, max: Int): String =
        if (s.length > max) s.substring(0, max) else s

    /**
     * Primitives keep their JSON type, and JSON null becomes null, which reportInternal later
     * filters out. Nested objects and arrays go through Gson's default Map/List mapping, which
     * turns their numbers into Double.
     */
    private fun parseJsonElement(element: JsonElement): Any? = when {
        element.isJsonNull -> null
        element.isJsonPrimitive -> {
            val p = element.asJsonPrimitive
            when {
                p.isBoolean -> p.asBoolean
                p.isNumber -> p.asNumber
                else -> p.asString
            }
        }
        element.isJsonObject -> gson.fromJson(element, Map::class.java)
        element.isJsonArray -> gson.fromJson(element, List::class.java)
        else -> element.toString()
    }

}
