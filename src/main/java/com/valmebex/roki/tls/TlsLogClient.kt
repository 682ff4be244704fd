/*
 * Sends app log events to a TLS log service through a producer built from short-lived STS
 * credentials that are fetched from the app API, cached in memory and persisted with
 * TlsCredentialStore. init stores the application context, loads saved credentials once and warms
 * up in the background. Each log call then runs on an IO coroutine that first goes through
 * ensureReady, which decides under a mutex whether to reuse, refresh or rebuild the credentials
 * and the producer. Fetch failures set a timed backoff and queue a single tls_init_fail
 * diagnostic, which is written as soon as a producer exists.
 */
package com.valmebex.roki.tls

import android.content.Context
import com.valmebex.roki.jetpack.model.ApiException
import com.valmebex.roki.jetpack.model.RetrofitManager
import com.valmebex.roki.utils.DeviceIdUtil
import com.volcengine.tls.android.producer.Log
import com.volcengine.tls.android.producer.LogProducerClient
import com.volcengine.tls.android.producer.LogProducerConfig
import java.io.File
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

object TlsLogClient {

    private const val TAG = "TlsLogClient"
    /**
     * Credentials are fresh only until 300 seconds before expiredAt, and usable until expiredAt
     * itself. For example, with expiredAt 10000 they are fresh while now < 9700 and usable while
     * now < 10000.
     */
    private const val REFRESH_AHEAD_SEC = 5 * 60L
    private const val APP_TYPE = "ANDROID"

    @Volatile private var appContext: Context? = null
    @Volatile private var cached: TlsStsCredentials? = null
    @Volatile private var producer: LogProducerClient? = null
    // 失败退避截止时间戳（毫秒），避免 STS 报错时高频重试与无效日志。
    // 4200x 退避 30 秒；429 → 60 秒；其他失败默认 15 秒。
    @Volatile private var backoffUntilMs: Long = 0L
    /**
     * SupervisorJob keeps one failed coroutine from cancelling the scope, so later log and refresh
     * launches still run.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Serializes the check-and-fetch in ensureReady, so concurrent log calls do not start parallel
     * STS requests or build two producers.
     */
    private val refreshMutex = Mutex()
    private val started = AtomicBoolean(false)

    fun init(context: Context) {
        val app = context.applicationContext
        appContext = app
        // appContext is replaced on every call, but only the first call loads stored credentials
        // and launches the warm-up.
        if (!started.compareAndSet(false, true)) return
        cached = TlsCredentialStore.load(app)
        scope.launch { ensureReady(false) }
    }

    fun i(message: String, extras: Map<String, String> = emptyMap()) = log("info", message, extras)
    fun w(message: String, extras: Map<String, String> = emptyMap()) = log("warn", message, extras)
    fun e(message: String, extras: Map<String, String> = emptyMap()) = log("error", message, extras)

    /**
     * Returns at once and does the work on the IO scope. If ensureReady fails, the event is
     * dropped rather than buffered. Standard fields are written first. Extras with a blank key or
     * a key matching isSensitiveKey are skipped.
     */
    fun log(level: String, message: String, extras: Map<String, String> = emptyMap()) {
        if (appContext == null) {
            debugLog("skip log: not inited")
            return
        }
        scope.launch {
            try {
                if (!ensureReady(false)) return@launch
                val p = producer ?: return@launch
                val log = Log().apply {
                    putContent("event_id", UUID.randomUUID().toString())
                    putContent("level", level)
                    putContent("message", message)
                    putContent("app_type", APP_TYPE)
                    putContent("app_version", "6.5.2")
                    putContent("device_id", DeviceIdUtil.getDeviceId())
                    setLogTime(System.currentTimeMillis())
                }
                for ((k, v) in extras) {
                    if (k.isBlank() || isSensitiveKey(k)) continue
                    log.putContent(k, v)
                }
                p.addLog(log)
            } catch (t: Throwable) {
                debugLog("addLog failed: ${t.message}")
            }
        }
    }

    /**
     * Forced refreshes still go through the mutex. They do nothing while a backoff window is open.
     */
    fun refreshCredentials() {
        scope.launch { ensureReady(true) }
    }

    fun flush() {
        val p = producer ?: return
        scope.launch {
            try {
                // Probes the producer at runtime for a public no-argument flush, then forceFlush,
                // ignoring case. If neither exists, m is null and nothing is invoked.
                val m = p.javaClass.methods.firstOrNull { it.name.equals("flush", true) && it.parameterTypes.isEmpty() }
                    ?: p.javaClass.methods.firstOrNull { it.name.equals("forceFlush", true) && it.parameterTypes.isEmpty() }
                m?.invoke(p)
                debugLog("flush invoked method=${m?.name}")
            } catch (t: Throwable) {
                debugLog("flush failed: ${t.message}")
            }
        }
    }

    /**
     * When forceRefresh is false: fresh credentials with a producer return true without any
     * request. Usable but stale credentials with a producer trigger a refresh whose result is
     * ignored, since the old ones still work. Otherwise the result of a full fetch is returned,
     * and keeping the old producer is allowed only when the snapshot is still usable.
     */
    private suspend fun ensureReady(forceRefresh: Boolean): Boolean {
        val ctx = appContext ?: return false
        // 处于 STS 失败退避窗口内：保留旧 producer 继续发送，
        // 不再发起新一轮 STS 拉取。
        if (System.currentTimeMillis() < backoffUntilMs) {
            return producer != null && isUsable(cached)
        }
        refreshMutex.withLock {
            // Reads cached once, so the checks below all judge the same credentials.
            val snapshot = cached
            if (!forceRefresh && isFresh(snapshot) && producer != null) return true
            if (!forceRefresh && isUsable(snapshot) && producer != null) {
                if (!isFresh(snapshot)) tryFetchAndApply(ctx, allowKeepOldOnFail = true)
                return true
            }
            return tryFetchAndApply(ctx, allowKeepOldOnFail = isUsable(snapshot))
        }
    }

    /**
     * Returns true after complete credentials are applied. On failure it returns true only when
     * the caller allows keeping the old producer and one exists; the exception path also re-checks
     * that cached is usable.
     */
    private suspend fun tryFetchAndApply(ctx: Context, allowKeepOldOnFail: Boolean): Boolean {
        return try {
            val params = hashMapOf(
                "deviceId" to DeviceIdUtil.getDeviceId(),
                "appType" to APP_TYPE,
                "appVersion" to "6.5.2",
            )
            val resp = RetrofitManager.getApiService().fetchTlsStsCredentials(params)
            val creds = resp.apiData()
            // A null or incomplete payload is treated as a failure, with the backoff chosen from
            // resp.rc.
            if (creds == null || !creds.isComplete) {
                debugLog("sts empty/incomplete rc=${resp.rc}")
                scheduleBackoff(resp.rc)
                reportInitFail(rc = resp.rc.toString(), err = "sts_empty_or_incomplete", stage = "sts")
                allowKeepOldOnFail && producer != null
            } else {
                applyCredentials(ctx, creds)
                true
            }
        } catch (t: Throwable) {
            debugLog("sts fetch failed: ${t.message}")
            // 退避策略：优先用 ApiException.rc，没有 rc 时回退到字符串匹配。
            val rc = (t as? ApiException)?.rc ?: 0
            if (rc != 0) scheduleBackoff(rc) else scheduleBackoffFromMessage(t.message)
            reportInitFail(rc = if (rc != 0) rc.toString() else "", err = t.message ?: "sts_fetch_failed", stage = "sts")
            allowKeepOldOnFail && producer != null && isUsable(cached)
        }
    }

    /**
     * Any null field returns before the cache is touched. Otherwise the new credentials are cached
     * and saved before the producer changes. An existing producer is updated in place, endpoint
     * first and then keys. If either call throws, it is destroyed and rebuilt from scratch.
     */
    private fun applyCredentials(ctx: Context, creds: TlsStsCredentials) {
        val ak = creds.accessKeyId ?: return
        val sk = creds.accessKeySecret ?: return
        val token = creds.securityToken ?: return
        val endpoint = creds.endpoint ?: return
        val region = creds.region ?: return
        val topicId = creds.topicId ?: return
        cached = creds
        TlsCredentialStore.save(ctx, creds)

        val existing = producer
        if (existing != null) {
            try {
                existing.updateEndpoint(endpoint, region, topicId)
                existing.resetSecurityToken(ak, sk, token)
                debugLog("producer credentials updated")
                // producer reconfigured → 之前攒下的 tls_init_fail pending 这时能发出去
                flushPendingInitFail()
                return
            } catch (t: Throwable) {
                debugLog("update producer failed, recreate: ${t.message}")
                try { existing.destroyLogProducer() } catch (_: Throwable) {}
                producer = null
            }
        }
        createProducer(ctx, endpoint, region, topicId, ak, sk, token)
    }

    private fun createProducer(
        ctx: Context,
        endpoint: String,
        region: String,
        topicId: String,
        ak: String,
        sk: String,
        token: String,
    ) {
        // The producer's persistent files live under noBackupFilesDir. They are capped below at 10
        // files of 1 * 1024 * 1024 = 1048576 bytes and at 65536 logs.
        val storageDir = File(ctx.noBackupFilesDir, "tls-producer/main")
        if (!storageDir.exists()) storageDir.mkdirs()
        val config = LogProducerConfig()
            .setEndpoint(endpoint)
            .setRegion(region)
            .setTopicId(topicId)
            .setAccessKeyId(ak)
            .setAccessKeySecret(sk)
            .setSecurityToken(token)
            .setCompressType(LogProducerConfig.CompressType.LZ4)
            .setPersistent(true)
            .setPersistentFilePath(storageDir.absolutePath)
            .setPersistentMaxFileCount(10)
            .setPersistentMaxFileSize(1 * 1024 * 1024)
            .setPersistentMaxLogCount(65536)
            .setDestroyFlusherWaitMs(1000)
            .setDestroySenderWaitMs(4000)
        // Packet settings go through reflection, and a missing setter is skipped. Both
        // setPacketTimeout and setPacketTimeoutMs are tried, so whichever exists gets 3000.
        applyPacketConfig(config)
        try {
            // The callback reports only failed sends; successful ones are ignored.
            producer = LogProducerClient(config) { result ->
                if (!result.isSuccess) {
                    debugLog(
                        "send fail code=${result.code} http=${result.httpCode} err=${result.errorCode} req=${result.requestId}",
                    )
                }
            }
            debugLog("producer created")
            // producer 建好了，把攒下的 tls_init_fail（如有）发出去。
            flushPendingInitFail()
        } catch (t: Throwable) {
            producer = null
            debugLog("createProducer failed: ${t.message}")
            // 已拿到 STS 凭证但创建 producer 失败：上报 tls_init_fail。
            reportInitFail(rc = "", err = t.message ?: "create_producer_failed", stage = "producer")
        }
    }

    /**
     * Holds at most one diagnostic, so a newer report replaces an unsent older one. It is cleared
     * only after addLog returns without throwing.
     */
    @Volatile private var pendingInitFail: Map<String, String>? = null

    /**
     * Keeps insertion order, leaves out a blank rc or err and cuts err to 256 characters. The
     * immediate flush works only if a producer already exists. Otherwise the entry waits for
     * createProducer or an in-place credential update.
     */
    private fun reportInitFail(rc: String, err: String, stage: String) {
        val extra = linkedMapOf(
            "event_type" to "diag",
            "event_name" to "tls_init_fail",
            "desc" to "TLS初始化失败",
            "stage" to stage,
        )
        if (rc.isNotBlank()) extra["rc"] = rc
        if (err.isNotBlank()) extra["err_msg"] = err.take(256)
        pendingInitFail = extra
        flushPendingInitFail()
    }

    /**
     * Builds the same record shape as log but runs on the caller's thread and skips ensureReady.
     * It uses the current producer directly and applies the same sensitive-key filter.
     */
    private fun flushPendingInitFail() {
        val extra = pendingInitFail ?: return
        val p = producer ?: return
        try {
            val log = Log().apply {
                putContent("event_id", UUID.randomUUID().toString())
                putContent("level", "error")
                putContent("message", "tls_init_fail")
                putContent("app_type", APP_TYPE)
                putContent("app_version", "6.5.2")
                putContent("device_id", DeviceIdUtil.getDeviceId())
                setLogTime(System.currentTimeMillis())
            }
            for ((k, v) in extra) {
                if (k.isBlank() || isSensitiveKey(k)) continue
                log.putContent(k, v)
            }
            p.addLog(log)
            pendingInitFail = null
            debugLog("tls_init_fail flushed stage=${extra["stage"]}")
        } catch (t: Throwable) {
            debugLog("flush tls_init_fail failed: ${t.message}")
        }
    }

    private fun applyPacketConfig(config: LogProducerConfig) {
        invokeConfigSetter(config, "setPacketLogCount", 512)
        invokeConfigSetter(config, "setPacketTimeout", 3000)
        invokeConfigSetter(config, "setPacketTimeoutMs", 3000)
        invokeConfigSetter(config, "setPacketLogBytes", 256 * 1024)
    }

    /**
     * Takes the first public one-argument method with this name. It passes the value as an int or
     * widened to a long. Any other parameter type is left alone. Errors are caught per setter, so
     * one failure does not stop the others.
     */
    private fun invokeConfigSetter(config: LogProducerConfig, name: String, value: Int) {
        try {
            val method = config.javaClass.methods.firstOrNull {
                it.name == name && it.parameterTypes.size == 1
            } ?: return
            val pt = method.parameterTypes[0]
            when (pt) {
                Int::class.javaPrimitiveType -> method.invoke(config, value)
                Long::class.javaPrimitiveType -> method.invoke(config, value.toLong())
            }
        } catch (t: Throwable) {
            debugLog("$name failed: ${t.message}")
        }
    }

    private fun isFresh(c: TlsStsCredentials?): Boolean {
        val nowSec = System.currentTimeMillis() / 1000
        return c != null && c.isComplete && nowSec < (c.expiredAt - REFRESH_AHEAD_SEC)
    }

    private fun isUsable(c: TlsStsCredentials?): Boolean {
        val nowSec = System.currentTimeMillis() / 1000
        return c != null && c.isComplete && nowSec < c.expiredAt
    }

    /**
     * Each failure overwrites the deadline rather than extending it. For example, rc 42002 sets
     * now + 30000 ms, and rc 0 or 500 sets now + 15000 ms.
     */
    private fun scheduleBackoff(rc: Int) {
        val delayMs = when (rc) {
            429 -> 60_000L
            42001, 42002, 42003 -> 30_000L
            else -> 15_000L
        }
        backoffUntilMs = System.currentTimeMillis() + delayMs
    }

    private fun scheduleBackoffFromMessage(msg: String?) {
        // Takes the first match bounded by word boundaries. "HTTP 429" gives 429 and a 60-second
        // backoff, and "code=42001" gives 42001. "4200123" does not match and falls back to 0.
        val rc = msg?.let { Regex("\\b(4200[123]|429)\\b").find(it)?.value?.toIntOrNull() } ?: 0
        scheduleBackoff(rc)
    }

    /**
     * Matching ignores case, so "userToken" and "AccessKeyId" are dropped. "ak" and "sk" must
     * match the whole key, so "task" is kept.
     */
    private fun isSensitiveKey(key: String): Boolean {
        val k = key.lowercase()
        return k.contains("token") ||
            k.contains("secret") ||
            k.contains("accesskey") ||
            k.contains("password") ||
            k == "ak" ||
            k == "sk"
    }

    private fun debugLog(msg: String) {}
}
