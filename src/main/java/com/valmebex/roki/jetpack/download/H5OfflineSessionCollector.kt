/*
 * Collects the events of one H5 offline session per traceId in memory and writes each change to a
 * JSON file, then sends the whole session as one report through RokiRestHelper.upReport. bind or
 * append create a SessionBuffer in buffers, and the update and note methods change it and persist
 * it. flush takes the buffer out of the map, or reads it back from its file. upload snapshots it,
 * marks the traceId as in flight, and either sends it at once or waits for CommonService to supply
 * a valid app GUID. A successful send deletes the file, while a failed send rewrites it so
 * flushPendingFromDisk can resend it later.
 */
package com.valmebex.roki.jetpack.download

import android.util.Log
import com.blankj.utilcode.util.PathUtils
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.elsaria.Callback2
import com.elsaria.VoidCallback
import com.elsaria.plat.Plat
import com.elsaria.plat.pojos.device.DeviceGuid
import com.elsaria.plat.services.CommonService
import com.valmebex.common.io.cloud.RokiRestHelper
import java.io.File
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

/**
 * 单次 H5 离线会话聚合采集器。
 *
 * 会话内事件先缓存并落盘，在 [flush] 时按 traceId 合并为一条上报；
 * 未上报的会话通过 flushPendingFromDisk 补送。
 */
object H5OfflineSessionCollector {

    /**
     * Used only for Android Log warnings; routine diagnostics go through H5OfflineLog.
     */
    private const val TAG = "H5OfflineSession"
    /**
     * Subdirectory of the internal app files path that holds one "<sanitized traceId>.json" per
     * unsent session.
     */
    private const val DIR_NAME = "h5_offline_session"
    /**
     * Applied both when storing latestStackInfo and when formatting stackInfo for upload; a
     * 10000-character stack keeps its first 8192 characters.
     */
    private const val MAX_STACK_LEN = 8192

    /** 子资源错误在会话内最多保留条数。 */
    private const val MAX_SUBRESOURCE_ERRORS = 5

    /** 会话上报 module。 */
    private const val MODULE_SESSION = "H5Offline.Session"

    private const val PLATFORM = "android"

    /** 进度类事件：会话内仅保留最新一条。 */
    private val progressEvents = setOf("DOWNLOAD_PROGRESS", "UNZIP_PROGRESS")

    private val gson = GsonBuilder().disableHtmlEscaping().create()
    /**
     * Live sessions keyed by traceId; bind and append add entries, and only flush and discard
     * remove them.
     */
    private val buffers = ConcurrentHashMap<String, SessionBuffer>()

    /** 同一 traceId 仅允许一路上报请求在途。 */
    private val uploadingTraceIds = ConcurrentHashMap.newKeySet<String>()

    /**
     * seq is the 1-based position in the session's list and is kept contiguous by append;
     * elapsedMs is measured from the session's startMs when the event is recorded.
     */
    data class EventEntry(
        val seq: Int,
        val event: String,
        val level: String,
        val errorCode: Int,
        val desc: String,
        val stage: String,
        val moduleName: String,
        val elapsedMs: Long,
        val occurTime: String,
        val reportSource: String,
        val extra: Map<String, Any> = emptyMap()
    )

    /**
     * Doubles as the disk format, since Gson writes and reads it whole. Gson does not run Kotlin
     * defaults for fields missing from JSON, so restored buffers can hold nulls, which is why
     * readers call orEmpty and isNullOrEmpty on these fields. Code that reads either list as a
     * whole locks that list first.
     */
    data class SessionBuffer(
        val traceId: String,
        val scene: H5OfflineReporter.Scene,
        val startMs: Long,
        val isBackground: Boolean,
        val events: MutableList<EventEntry> =
            Collections.synchronizedList(mutableListOf()),
        @Volatile var latestStackInfo: String = "",
        @Volatile var loadSource: String = "",
        @Volatile var frontPackageId: String = "",
        @Volatile var sessionStartOccurTime: String = "",
        @Volatile var flushReason: String = "",
        @Volatile var adoptedPreload: Boolean = false,
        @Volatile var webViewPackage: String = "",
        val subresourceErrors: MutableList<Map<String, Any>> =
            Collections.synchronizedList(mutableListOf())
    )

    /**
     * Derived only from the event list by buildSummary; it is never stored.
     */
    private data class SessionSummary(
        val totalEvents: Int,
        val errorCount: Int,
        val warnCount: Int,
        val maxErrorCode: Int,
        val topLevel: String,
        val sessionResult: String
    )

    /**
     * The check followed by putIfAbsent keeps the first buffer when two binds race and never
     * replaces an existing one. The file is written even when the buffer already existed.
     */
    @JvmStatic
    fun bind(session: H5OfflineReporter.Session) {
        if (buffers[session.traceId] == null) {
            buffers.putIfAbsent(
                session.traceId,
                SessionBuffer(
                    traceId = session.traceId,
                    scene = session.scene,
                    startMs = session.startMs,
                    isBackground = session.isBackground,
                    loadSource = H5OfflineReporter.getLoadSourceForBatch(),
                    sessionStartOccurTime = formatOccurTime(),
                    webViewPackage = H5OfflineReporter.webViewPackageLabel()
                )
            )
        }
        // persist looks the traceId up again, so it writes whichever buffer ended up in the map.
        persist(session.traceId)
    }

    @JvmStatic
    fun updateLoadSource(traceId: String, loadSource: String) {
        // An empty value is ignored so it cannot erase a known source; unknown or already flushed
        // traceIds are dropped silently.
        if (loadSource.isEmpty()) return
        val buf = buffers[traceId] ?: return
        buf.loadSource = loadSource
        persist(traceId)
    }

    @JvmStatic
    fun getFrontPackageId(traceId: String?): String {
        // Returns "" for a null or empty traceId and for sessions not in memory; the disk copy is
        // not consulted.
        if (traceId.isNullOrEmpty()) return ""
        return buffers[traceId]?.frontPackageId.orEmpty()
    }

    /** 从 URL 中匹配 /{数字}_{数字} 路径段作为前端包 ID。 */
    private val FRONT_PACKAGE_ID_REGEX = Regex("""/(\d+_\d+)(?:/|\?|#|$)""")

    @JvmStatic
    fun updateFrontPackageIdFromUrl(traceId: String, url: String?) {
        val packageId = parseFrontPackageId(url)
        // Only a URL that yields an ID overwrites the stored value.
        if (packageId.isEmpty()) return
        val buf = buffers[traceId] ?: return
        buf.frontPackageId = packageId
        persist(traceId)
    }

    @JvmStatic
    fun setAdoptedPreload(traceId: String, adopted: Boolean) {
        // Both true and false are stored, so the last call wins.
        val buf = buffers[traceId] ?: return
        buf.adoptedPreload = adopted
        persist(traceId)
    }

    @JvmStatic
    fun noteSubresourceError(traceId: String, extra: Map<String, Any>) {
        val buf = buffers[traceId] ?: return
        // The size check and the add run under the same lock, so concurrent callers cannot push
        // the list past five entries; the early return also skips persist. Each map is copied into
        // a LinkedHashMap that keeps key order.
        synchronized(buf.subresourceErrors) {
            if (buf.subresourceErrors.size >= MAX_SUBRESOURCE_ERRORS) return
            buf.subresourceErrors.add(LinkedHashMap(extra))
        }
        persist(traceId)
    }

    @JvmStatic
    fun append(
        session: H5OfflineReporter.Session,
        moduleName: String,
        event: String,
        level: String,
        errorCode: Int,
        desc: String,
        stage: String,
        extra: Map<String, Any>,
        reportSource: String,
        stackInfo: String
    ) {
        // Creates the buffer when no bind came first, and also after flush has removed it, in
        // which case the traceId starts a new, empty session.
        val buf = buffers.getOrPut(session.traceId) {
            SessionBuffer(
                traceId = session.traceId,
                scene = session.scene,
                startMs = session.startMs,
                isBackground = session.isBackground,
                loadSource = H5OfflineReporter.getLoadSourceForBatch(),
                sessionStartOccurTime = formatOccurTime(),
                webViewPackage = H5OfflineReporter.webViewPackageLabel()
            )
        }
        // A non-empty loadSource in extra always overrides the stored one.
        extra["loadSource"]?.toString()?.takeIf { it.isNotEmpty() }?.let {
            buf.loadSource = it
        }
        // Only the first package ID found is kept; "url" is preferred, and "failingUrl" is used
        // when "url" is absent.
        if (buf.frontPackageId.isNullOrEmpty()) {
            val urlHint = extra["url"]?.toString() ?: extra["failingUrl"]?.toString()
            parseFrontPackageId(urlHint).takeIf { it.isNotEmpty() }?.let { buf.frontPackageId = it }
        }
        val elapsed = System.currentTimeMillis() - session.startMs
        // Building the entry, replacing a progress entry and renumbering all run under the list's
        // lock, so snapshotForPersist never copies a half-renumbered list.
        synchronized(buf.events) {
            val entry = EventEntry(
                seq = buf.events.size + 1,
                event = event,
                level = level,
                errorCode = errorCode,
                desc = desc,
                stage = stage,
                moduleName = moduleName,
                elapsedMs = elapsed,
                occurTime = formatOccurTime(),
                reportSource = reportSource,
                extra = extra
            )
            // Example: for [A, DOWNLOAD_PROGRESS, B], a new DOWNLOAD_PROGRESS replaces index 1
            // with seq 2 and keeps its place instead of moving to the end; the list stays at three
            // entries, and the entry's elapsedMs and occurTime become those of the newest report.
            if (event in progressEvents) {
                // 进度事件会话内仅保留最新一条
                val existingIdx = buf.events.indexOfLast { it.event == event }
                if (existingIdx >= 0) {
                    buf.events[existingIdx] = entry.copy(seq = existingIdx + 1)
                } else {
                    buf.events.add(entry)
                }
            } else {
                buf.events.add(entry)
            }
            // 重新编号 seq，保证连续递增
            buf.events.forEachIndexed { index, e ->
                if (e.seq != index + 1) buf.events[index] = e.copy(seq = index + 1)
            }
        }
        // An empty stackInfo keeps the earlier stack, so the stored stack is the last non-empty
        // one.
        if (stackInfo.isNotEmpty()) {
            buf.latestStackInfo = truncate(stackInfo, MAX_STACK_LEN)
        }
        // Every event reaches disk immediately, so flushPendingFromDisk can send it even if the
        // process dies before flush.
        persist(session.traceId)
        H5OfflineLog.d("H5OfflineSession append event=$event traceId=${session.traceId} count=${buf.events.size}")
    }

    @JvmStatic
    fun flush(session: H5OfflineReporter.Session, reason: String = "pageDestroy") {
        // Removing the entry first makes later update calls for this traceId no-ops. A second
        // flush finds no entry and reads the file, which exists until a send succeeds; duplicate
        // sends are stopped by uploadingTraceIds.
        val buf = buffers.remove(session.traceId) ?: restoreFromDisk(session.traceId) ?: return
        // A reason already stored, such as one restored from disk, is kept rather than replaced by
        // this call's reason.
        if (buf.flushReason.isNullOrEmpty()) {
            buf.flushReason = reason
        }
        upload(buf)
    }

    @JvmStatic
    fun discard(traceId: String) {
        buffers.remove(traceId)
        // Dropping the in-flight mark means a later upload of this traceId is no longer treated as
        // a duplicate.
        uploadingTraceIds.remove(traceId)
        deletePersisted(traceId)
        H5OfflineLog.d("H5OfflineSession discard traceId=$traceId")
    }

    /** 补送磁盘上未上报的会话。 */
    @JvmStatic
    fun flushPendingFromDisk() {
        val dir = sessionDir()
        if (!dir.isDirectory) return
        // Only ".json" files are read, so leftover ".tmp" files from persistBuffer are skipped.
        val files = dir.listFiles()?.filter { it.isFile && it.extension == "json" } ?: return
        for (file in files) {
            try {
                val buf = gson.fromJson(file.readText(), SessionBuffer::class.java)
                // Files that parse to null or hold no events are deleted; a file that fails to
                // parse is logged and left in place.
                if (buf == null || buf.events.isEmpty()) {
                    file.delete()
                    continue
                }
                if (buf.flushReason.isNullOrEmpty()) {
                    buf.flushReason = "pendingDisk"
                }
                upload(buf)
            } catch (e: Exception) {
                Log.w(TAG, "flushPendingFromDisk skip ${file.name}", e)
            }
        }
    }

    private fun upload(buffer: SessionBuffer) {
        // Uploading a snapshot keeps the payload fixed while the live buffer may still change.
        val snapshot = snapshotForPersist(buffer)
        if (snapshot.events.isEmpty()) {
            deletePersisted(snapshot.traceId)
            return
        }
        // add is an atomic check-and-mark that returns false when a send for this traceId is
        // already in flight. The mark is released on success, failure, a missing GUID, or discard.
        if (!uploadingTraceIds.add(snapshot.traceId)) {
            H5OfflineLog.d("H5OfflineSession skip duplicate upload traceId=${snapshot.traceId}")
            return
        }
        val ctx = H5OfflineReporter.refreshContext()
        val deviceGuid = resolveDeviceGuid(ctx)
        // The mark is released before the asynchronous GUID request so the callback can take it
        // again. The snapshot is written to disk first so a restart can still send it.
        if (deviceGuid.isEmpty()) {
            uploadingTraceIds.remove(snapshot.traceId)
            if (snapshot.flushReason.isNullOrEmpty()) {
                snapshot.flushReason = "waitGuid"
            }
            persistBuffer(snapshot)
            ensureDeviceGuidThenUpload(snapshot)
            return
        }
        doUpload(snapshot, ctx, deviceGuid)
    }

    /**
     * appGuid 未就绪时从 CommonService 获取，就绪后补送。
     */
    private fun ensureDeviceGuidThenUpload(snapshot: SessionBuffer) {
        CommonService.getInstance().getAppGuid(object : Callback2<String?> {
            override fun onCompleted(guid: String?) {
                val resolved = guid?.takeIf { isValidDeviceGuid(it) }
                // When no valid GUID arrives, nothing is sent now and the disk copy waits for
                // flushPendingFromDisk.
                if (resolved == null) {
                    H5OfflineLog.d("H5OfflineSession defer flush appGuid not ready traceId=${snapshot.traceId}")
                    return
                }
                // Storing the GUID in Plat.appGuid lets the first check in resolveDeviceGuid
                // succeed next time.
                Plat.appGuid = resolved
                // Another upload may have started while the request was pending, so the mark is
                // taken again here.
                if (!uploadingTraceIds.add(snapshot.traceId)) {
                    H5OfflineLog.d("H5OfflineSession skip duplicate upload after guid traceId=${snapshot.traceId}")
                    return
                }
                // Both branches give the same result: "waitGuid" or an empty reason becomes
                // "guidReady", and any other reason, such as "pageDestroy", is kept.
                if (snapshot.flushReason == "waitGuid") {
                    snapshot.flushReason = "guidReady"
                } else if (snapshot.flushReason.isNullOrEmpty()) {
                    snapshot.flushReason = "guidReady"
                }
                doUpload(snapshot, H5OfflineReporter.refreshContext(), resolved)
            }
        })
    }

    private fun resolveDeviceGuid(ctx: H5OfflineReporter.ContextSnapshot): String {
        // The first valid value wins, in this order: Plat.appGuid, then the context's appGuid,
        // then CommonService's appId.
        if (isValidDeviceGuid(Plat.appGuid)) return Plat.appGuid
        if (isValidDeviceGuid(ctx.appGuid)) return ctx.appGuid
        val commonAppId = CommonService.getInstance().appId
        if (isValidDeviceGuid(commonAppId)) return commonAppId
        return ""
    }

    /**
     * Rejects null, empty and the DeviceGuid.ZeroGuid value.
     */
    private fun isValidDeviceGuid(guid: String?): Boolean =
        !guid.isNullOrEmpty() && guid != DeviceGuid.ZeroGuid

    private fun doUpload(snapshot: SessionBuffer, ctx: H5OfflineReporter.ContextSnapshot, deviceGuid: String) {
        // Measured when the send starts, so it includes any wait for a GUID or for a later retry
        // from disk; for example, startMs 1000 and a send at 61000 give 60000.
        val sessionDurationMs = System.currentTimeMillis() - snapshot.startMs
        val summary = buildSummary(snapshot)
        // Falls back to the formatted startMs when a restored buffer has no start time.
        val sessionStartOccurTime = snapshot.sessionStartOccurTime.orEmpty().ifEmpty {
            formatOccurTime(Date(snapshot.startMs))
        }
        val loadSource = snapshot.loadSource.orEmpty().ifEmpty {
            H5OfflineReporter.getLoadSourceForBatch()
        }
        val frontPackageId = snapshot.frontPackageId.orEmpty()
        val webViewPackage = snapshot.webViewPackage.orEmpty()
        val subresourceErrors = snapshot.subresourceErrors.orEmpty()
        // message 中为批量聚合 JSON
        val body = buildMap {
            put("batch", true)
            put("traceId", snapshot.traceId)
            put("scene", snapshot.scene.name)
            put("productId", snapshot.scene.productId)
            put("platform", PLATFORM)
            put(
                "reportSource",
                if (snapshot.isBackground) "native_background_session" else "native_session"
            )
            put("sessionResult", summary.sessionResult)
            put("sessionDurationMs", sessionDurationMs)
            put("sessionStartOccurTime", sessionStartOccurTime)
            put("flushReason", snapshot.flushReason.orEmpty().ifEmpty { "unknown" })
            put("loadSource", loadSource)
            put("frontPackageId", frontPackageId)
            put("adoptedPreload", snapshot.adoptedPreload)
            put("appVersion", ctx.appVersion)
            put("network", ctx.networkType)
            // toMutableMap builds a new map, so adding webViewPackage does not change the
            // context's own map.
            put("context", ctx.toMap().toMutableMap().also {
                if (webViewPackage.isNotEmpty()) it["webViewPackage"] = webViewPackage
            })
            put(
                "summary",
                linkedMapOf(
                    "totalEvents" to summary.totalEvents,
                    "errorCount" to summary.errorCount,
                    "warnCount" to summary.warnCount,
                    "maxErrorCode" to summary.maxErrorCode,
                    "subresourceErrorCount" to subresourceErrors.size
                )
            )
            // The list is included only when it is non-empty, while its count always appears in
            // the summary.
            if (subresourceErrors.isNotEmpty()) {
                put("subresourceErrors", ArrayList(subresourceErrors))
            }
            put("events", snapshot.events.map { e ->
                linkedMapOf<String, Any>(
                    "seq" to e.seq,
                    "event" to e.event,
                    "level" to e.level,
                    "errorCode" to e.errorCode,
                    "desc" to e.desc,
                    "stage" to e.stage,
                    "moduleName" to e.moduleName,
                    "elapsedMs" to e.elapsedMs,
                    "occurTime" to e.occurTime,
                    "reportSource" to e.reportSource
                ).also { if (e.extra.isNotEmpty()) it["extra"] = e.extra }
            })
        }
        // The outer report takes the highest error code and the worst level, and carries the whole
        // session as a JSON string in message.
        val param = HashMap<String, Any>()
        param["deviceGuid"] = deviceGuid
        param["errorCode"] = summary.maxErrorCode
        param["level"] = summary.topLevel
        param["message"] = gson.toJson(body)
        param["moduleName"] = MODULE_SESSION
        param["occurTime"] = formatOccurTime()
        param["stackInfo"] = formatStackInfoJson(snapshot.latestStackInfo)
        val traceId = snapshot.traceId
        // On success the file is deleted before the mark is released. On failure the snapshot is
        // rewritten before the mark is released, so the disk copy stays available for a retry.
        RokiRestHelper.upReport(param, object : VoidCallback {
            override fun onSuccess() {
                deletePersisted(traceId)
                uploadingTraceIds.remove(traceId)
                H5OfflineLog.i("H5OfflineSession flush ok traceId=$traceId events=${snapshot.events.size}")
            }

            override fun onFailure(t: Throwable?) {
                // 上报失败保留本地缓存，下次 flushPendingFromDisk 重试
                persistBuffer(snapshot)
                uploadingTraceIds.remove(traceId)
                Log.w(TAG, "H5OfflineSession flush fail traceId=$traceId", t)
            }
        })
    }

    /**
     * Example: levels [INFO, WARN, ERROR] with codes [0, 1002, 500] give errorCount 1, warnCount
     * 1, topLevel ERROR, maxErrorCode 1002 and FAIL. Level names must match exactly, and other
     * levels count only toward totalEvents. Because the maximum starts at 0, negative codes yield
     * 0.
     */
    private fun buildSummary(buffer: SessionBuffer): SessionSummary {
        var errorCount = 0
        var warnCount = 0
        var maxErrorCode = 0
        var topLevel = "INFO"
        for (e in buffer.events) {
            when (e.level) {
                "ERROR" -> { errorCount++; topLevel = "ERROR" }
                "WARN" -> { warnCount++; if (topLevel != "ERROR") topLevel = "WARN" }
            }
            if (e.errorCode > maxErrorCode) maxErrorCode = e.errorCode
        }
        val sessionResult = when {
            errorCount > 0 -> "FAIL"
            warnCount > 0 -> "WARN"
            else -> "SUCCESS"
        }
        return SessionSummary(
            totalEvents = buffer.events.size,
            errorCount = errorCount,
            warnCount = warnCount,
            maxErrorCode = maxErrorCode,
            topLevel = topLevel,
            sessionResult = sessionResult
        )
    }

    private fun persist(traceId: String) {
        // Sessions no longer in buffers are not written; after a flush only upload paths write
        // files.
        val buffer = buffers[traceId] ?: return
        persistBuffer(buffer)
    }

    /**
     * Synchronized on the object, so all file writes, across every session, run one at a time and
     * never share a .tmp file. Writing the temporary file first means an interrupted write does
     * not damage the previous file. Errors are logged and never thrown.
     */
    @Synchronized
    private fun persistBuffer(buffer: SessionBuffer) {
        try {
            val snapshot = snapshotForPersist(buffer)
            val file = sessionFile(snapshot.traceId)
            file.parentFile?.mkdirs()
            val tmp = File(file.parent, "${file.name}.tmp")
            tmp.writeText(gson.toJson(snapshot))
            if (file.exists()) file.delete()
            tmp.renameTo(file)
        } catch (e: Exception) {
            Log.w(TAG, "persist fail traceId=${buffer.traceId}", e)
        }
    }

    /** 快照可变字段，避免序列化与 append 并发修改 events。 */
    private fun snapshotForPersist(buffer: SessionBuffer): SessionBuffer {
        // Both lists are copied under their own locks, and each error map is copied too, so
        // serializing and uploading do not hold those locks or see later changes.
        val eventsCopy = synchronized(buffer.events) { ArrayList(buffer.events) }
        val errorsCopy = synchronized(buffer.subresourceErrors) {
            ArrayList<Map<String, Any>>(
                buffer.subresourceErrors.map { LinkedHashMap(it) }
            )
        }
        return buffer.copy(
            events = eventsCopy,
            latestStackInfo = buffer.latestStackInfo,
            loadSource = buffer.loadSource,
            frontPackageId = buffer.frontPackageId,
            sessionStartOccurTime = buffer.sessionStartOccurTime,
            flushReason = buffer.flushReason,
            adoptedPreload = buffer.adoptedPreload,
            webViewPackage = buffer.webViewPackage,
            subresourceErrors = Collections.synchronizedList(errorsCopy.toMutableList())
        )
    }

    private fun restoreFromDisk(traceId: String): SessionBuffer? {
        return try {
            val file = sessionFile(traceId)
            // A missing file gives null, and so does a read or parse error through the catch; the
            // file is not deleted here.
            if (!file.isFile) return null
            gson.fromJson(file.readText(), SessionBuffer::class.java)
        } catch (e: Exception) {
            Log.w(TAG, "restore fail traceId=$traceId", e)
            null
        }
    }

    private fun deletePersisted(traceId: String) {
        try {
            // Failures are ignored, and a missing file is not an error.
            sessionFile(traceId).delete()
        } catch (_: Exception) {
        }
    }

    private fun sessionDir(): File =
        File(PathUtils.getInternalAppFilesPath(), DIR_NAME)

    private fun sessionFile(traceId: String): File {
        // Every character outside letters, digits, '.', '_' and '-' becomes '_'; "a/b:c" maps to
        // "a_b_c.json".
        val safe = traceId.replace(Regex("[^a-zA-Z0-9._-]"), "_")
        return File(sessionDir(), "$safe.json")
    }

    private fun formatOccurTime(date: Date = Date()): String =
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA).format(date)

    private fun parseFrontPackageId(url: String?): String {
        if (url.isNullOrEmpty()) return ""
        // Returns the first captured ID, or "" when there is no match.
        return FRONT_PACKAGE_ID_REGEX.find(url)?.groupValues?.getOrNull(1).orEmpty()
    }

    private fun truncate(text: String, max: Int): String =
        if (text.length > max) text.substring(0, max) else text

    /**
     * 若已是 JSON 对象/数组则截断后写入；否则包装为 {"stack":"..."}。
     */
    private fun formatStackInfoJson(raw: String): String {
        // The JSON check looks only at the first character after trimming and does not validate
        // the rest. Plain text such as "at A.b" becomes {"stack":"at A.b"}, built from the
        // untrimmed input.
        if (raw.isEmpty()) return "{}"
        val trimmed = raw.trim()
        if (trimmed.startsWith("{") || trimmed.startsWith("[")) {
            return truncate(trimmed, MAX_STACK_LEN)
        }
        return gson.toJson(
            linkedMapOf("stack" to truncate(raw, MAX_STACK_LEN))
        )
    }

    /** 会话结束聚合上报。 */
    @JvmStatic
    fun flush(session: H5OfflineReporter.Session) = flush(session, "pageDestroy")
}
