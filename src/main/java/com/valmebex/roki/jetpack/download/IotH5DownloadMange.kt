/*
 * Fetches, unpacks and verifies offline H5 resource packages per product line and version, then
 * tells waiting callers the package can be used. download first asks isH5Ready, which trusts a
 * local directory only when the .unzip_ok marker, a non-empty entry HTML, a matching version
 * inside the marker and at least MIN_FILE_COUNT files are all present. Otherwise it starts the
 * HTTP download through DownloadViewModel and hands the zip to unzip, which writes the marker only
 * after its own checks pass. Concurrent requests for the same productId|version share one task
 * through inFlightDownloads, whose entry lives until finishInFlight either runs the queued
 * callbacks or drops them on failure. Failures clean up the directory and zip, and notifyFail
 * decides by scene whether the user sees a toast.
 */
package com.valmebex.roki.jetpack.download

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.blankj.utilcode.util.PathUtils
import com.blankj.utilcode.util.ToastUtils
import com.elsaria.plat.PlatApp
import com.elsaria.ui.ext.dialogs.ProgressDialogHelper
import com.valmebex.common.iot.IotOffH5BeanBeanData
import com.valmebex.roki.tls.RokiTrace
import com.valmebex.roki.utils.ZipUtil
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Singleton, so the in-flight map, handler and view model below are shared by every caller in the
 * process.
 */
object IotH5DownloadMange {

    /**
     * Created on the first download that gets past the ready and merge checks; a ready or merged
     * call never touches it.
     */
    private val downloadViewModel: DownloadViewModel by lazy { DownloadViewModel() }

    /** 同一包（productId|version）的下载/解压合并：避免重复拉取 */
    private data class InFlightDownload(
        val callbacks: CopyOnWriteArrayList<() -> Unit> = CopyOnWriteArrayList()
    )

    /**
     * Maps downloadKey to the task currently downloading or unzipping that package; entries are
     * added only by putIfAbsent in download and removed only by finishInFlight.
     */
    private val inFlightDownloads = ConcurrentHashMap<String, InFlightDownload>()
    /**
     * Bound to the main looper so notifyFail can show UI feedback whatever thread a download or
     * unzip callback reports on.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Fallback entry for any productId other than cook and cookbook, ai included; it holds the
     * same value as COOKBOOK_INDEX_HTML.
     */
    private const val INDEX_HTML = "dist/index.html"

    private const val COOKBOOK_INDEX_HTML = "dist/index.html"

    /**
     * Only cook packages keep their entry under foodChannel rather than dist.
     */
    private const val COOK_INDEX_HTML = "foodChannel/index.html"

    /** 资源完整性最低文件数 */
    private const val MIN_FILE_COUNT = 5

    // ===== H5 资源产品线 productId =====
    const val PRODUCT_COOKBOOK = "cookbook"

    /**
     * ai and cook are the two ids that get H5ConfigCache binding marks and an extra diagnostic
     * trace event in download and unzip.
     */
    const val PRODUCT_AI = "ai"

    const val PRODUCT_COOK = "cook"

    // ===== 下载/解压失败统一文案 =====
    private const val MSG_DOWNLOAD_FAIL = "资源下载失败，请重试"
    /**
     * Chosen by resolveDownloadFailMessage and resolveUnzipFailMessage from substrings of the raw
     * error, and shown to the user only in the IOT scene.
     */
    private const val MSG_VERIFY_FAIL = "资源校验失败，请重试"
    private const val MSG_UNZIP_FAIL = "资源解压失败，请重试"
    private const val MSG_INCOMPLETE = "资源不完整，请重试"

    /**
     * Merge key, e.g. productId ai and version 1.2.0 give "ai|1.2.0"; the directory from
     * getTargetDir joins the same parts without a separator, giving ai1.2.0.
     */
    private fun downloadKey(productId: String, version: String) = "$productId|$version"

    /**
     * True from the moment download registers a task until finishInFlight removes it, which covers
     * both the HTTP download and the unzip with its verification.
     */
    fun isDownloadInProgress(productId: String, version: String): Boolean =
        inFlightDownloads.containsKey(downloadKey(productId, version))

    /**
     * 返回各产品线 H5 资源的入口相对路径。
     *
     * @param productId 产品线 id（`cookbook` / `cook` / `ai`）
     * @return 解压后包内的相对路径，如 `"dist/index.html"`
     */
    @JvmStatic
    fun getIndexHtmlPath(productId: String): String = when (productId) {
        // cook maps to foodChannel/index.html; cookbook, ai and any other id map to
        // dist/index.html.
        PRODUCT_COOK -> COOK_INDEX_HTML
        PRODUCT_COOKBOOK -> COOKBOOK_INDEX_HTML
        else -> INDEX_HTML
    }

    /**
     * 本地已有的 H5 资源是否完整（解压标记 + 入口 + 版本 + 文件总数）
     *
     * 完整判定（四项全满足才算完整）：
     * 1. .unzip_ok 标记文件存在（代表下载+解压+校验流程已正常走完）
     * 2. 入口 HTML 存在且非空
     * 3. 记录的版本号与 version 一致（代表是当前需要的版本）
     * 4. 目录文件总数 >= 5
     *
     * @param productId 产品线 id（`cookbook` / `cook` / `ai`）
     * @param version 当前期望的版本号
     * @return true=已完整，可直接进入；false=需要拉新包
     */
    fun isH5Ready(productId: String, version: String): Boolean {
        // Start time passed to every perf log so each outcome records how long the check took.
        val t0 = SystemClock.elapsedRealtime()
        val dir = getTargetDir(productId, version)
        val okFlag = File(dir, ".unzip_ok")

        //只看入口是否存在不足以判定完整；还要看解压/校验是否真的走完。
        val indexHtml = File(dir, getIndexHtmlPath(productId))

        // Checks run from cheapest to costliest, so the recursive file walk only happens once the
        // marker, entry and version have passed.
        if (!okFlag.isFile) {
            H5OfflineLog.perf("Ready", "isH5Ready=false [$productId/$version] 缺少 .unzip_ok dir=${dir.absolutePath}", t0)
            return false
        }

        // A zero-byte entry file counts as missing.
        if (!indexHtml.isFile || indexHtml.length() <= 0) {
            H5OfflineLog.perf("Ready", "isH5Ready=false [$productId/$version] 入口缺失或为空: ${getIndexHtmlPath(productId)}", t0)
            return false
        }

        //校验 .unzip_ok 内的版本号与期望版本一致。
        val markerVersion = okFlag.readText().split("|").let { parts ->
            if (parts.size >= 2) parts[1] else {
                // unzip writes the marker as md5|version|md5Source, so the version is the second
                // field; e.g. "abc|1.2.0|x" splits into three parts and parts[1] is 1.2.0, while
                // an empty or separator-free marker gives one part and ends up here.
                H5OfflineLog.perf("Ready", "isH5Ready=false [$productId/$version] .unzip_ok 格式错误", t0)
                return false
            }
        }

        // Exact string comparison, so 1.2 and 1.2.0 count as different versions.
        if (markerVersion != version) {
            H5OfflineLog.perf("Ready", "isH5Ready=false [$productId/$version] 版本不一致 marker=$markerVersion expected=$version", t0)
            return false
        }

        val countT0 = SystemClock.elapsedRealtime()
        // The walk counts every regular file under dir, .unzip_ok included, and is timed
        // separately because its cost grows with package size.
        val fileCount = countFilesRecursively(dir)
        val countCost = SystemClock.elapsedRealtime() - countT0
        // E.g. a directory holding only the marker, the entry HTML and two assets counts 4 and is
        // rejected.
        if (fileCount < MIN_FILE_COUNT) {

            H5OfflineLog.perf("Ready", "isH5Ready=false [$productId/$version] 文件数不足 count=$fileCount countFiles=${countCost}ms", t0)
            return false
        }

        H5OfflineLog.perf("Ready", "isH5Ready=true [$productId/$version] files=$fileCount indexSize=${indexHtml.length()} countFiles=${countCost}ms", t0)
        return true
    }

    /**
     * 是否存在"残缺包"：
     * - 目标版本目录存在
     * - [isH5Ready] 返回 false（缺 .unzip_ok / 版本不一致 / 入口缺失 / 文件数不足任一条件不满足）
     *
     * @param productId 产品线 id（`cookbook` / `cook` / `ai`）
     * @param version 当前期望的版本号
     * @return true=残缺包；false=无包或已完整
     */
    fun hasPartialPackage(productId: String, version: String): Boolean {
        // Only the path decides existence; isH5Ready runs only when the directory exists, because
        // && short-circuits.
        val dir = getTargetDir(productId, version)
        val partial = dir.exists() && !isH5Ready(productId, version)
        if (partial) {
            H5OfflineLog.w("hasPartialPackage=true [$productId/$version] dir=${dir.absolutePath}")
        }
        return partial
    }

    /**
     * 获取 H5 资源解压目标目录。
     *
     * @param productId 产品线 id（`cookbook` / `cook` / `ai`）
     * @param version 版本号
     * @return 解压目标目录 `File`（不保证已存在）
     */
    fun getTargetDir(productId: String, version: String): File = File(
        PathUtils.getInternalAppFilesPath(),
        "$productId$version"
    )

    /**
     * 下载 → 解压 → 校验 → 写入 .unzip_ok 标记
     *
     * 流程： download(HTTP) → unzip → 入口 + countFiles 验收 → .unzip_ok
     * 失败后的反馈策略由 [scene] 决定，见 [notifyFail]。
     *
     * @param onFinish 本地已就绪或下载解压成功后回调
     * @param scene 下载场景：[H5DownloadScene.IOT] 失败弹 Toast 并关闭进度条；
     *   其它场景失败只记日志；默认 `IOT`。
     */
    @JvmOverloads
    fun download(
        cx: Context,
        iotOffH5BeanBeanData: IotOffH5BeanBeanData?,
        onFinish: (() -> Unit)? = null,
        scene: H5DownloadScene = H5DownloadScene.IOT
    ) {
        // A missing config or empty link is reported with the incomplete-resource message;
        // onFinish is not called and no task is registered.
        if (iotOffH5BeanBeanData == null || iotOffH5BeanBeanData.link.isEmpty()) {
            H5OfflineLog.e("download 中止: 配置为空或 link 为空, scene=$scene")
            notifyFail(cx, scene, MSG_INCOMPLETE)
            return
        }

        val productId = iotOffH5BeanBeanData.productId
        val version = iotOffH5BeanBeanData.version
        val key = downloadKey(productId, version)
        // The zip is named after the same productId+version string as the target directory and
        // sits in the app cache dir until unzip or handleUnzipFail deletes it.
        val fileName = "$productId$version"
        val zipFileName = "$fileName.zip"
        val cachePath = PlatApp.getInstance().cacheDir.absolutePath
        val targetDir = getTargetDir(productId, version)

        // A ready package skips the network entirely, and onFinish runs synchronously on the
        // caller's thread before download returns.
        if (isH5Ready(productId, version)) {
            H5OfflineLog.d("download 跳过 [$productId/$version] 本地已就绪 scene=$scene")
            //本地已就绪时同样把 AI/COOK 的 OSS 资源绑定到当前 App
            if (PRODUCT_AI == productId) {
                // Binding marks are set on this path too, so a package already on disk is treated
                // the same as a freshly unpacked one.
                H5ConfigCache.markAiOssBoundToCurrentApp()
            } else if (PRODUCT_COOK == productId) {
                H5ConfigCache.markCookOssBoundToCurrentApp()
            }
            reportIfAiCookbook(productId, "H5Offline.Download", "DOWNLOAD_SKIP_READY", "INFO", 0, "跳过下载：本地离线包version=$version 已就绪", "DOWNLOAD", mapOf("version" to version, "scene" to scene.name))
            onFinish?.invoke()
            return
        }

        // 同一 productId|version 并发触发时合并为一个下载任务，成功后统一执行各方回调
        val inFlight = InFlightDownload().also { flight ->
            onFinish?.let { flight.callbacks.add(it) }
        }
        // putIfAbsent is atomic, so among simultaneous callers exactly one installs its
        // InFlightDownload and starts the download; the others get that object back as prior.
        val prior = inFlightDownloads.putIfAbsent(key, inFlight)
        if (prior != null) {
            // A merged caller only adds its onFinish; its cx and scene are not kept, so failure
            // feedback follows the first caller's scene and merged callers receive no failure
            // callback.
            onFinish?.let { prior.callbacks.add(it) }
            H5OfflineLog.i("download 合并重复任务 [$productId/$version] scene=$scene，等待进行中的下载")
            reportIfAiCookbook(productId, "H5Offline.Download", "DOWNLOAD_MERGED", "INFO", 0, "合并重复下载任务：version=$version，等待进行中任务", "DOWNLOAD", mapOf("version" to version))
            return
        }

        H5OfflineLog.i("download 开始 [$productId/$version] scene=$scene")
        reportIfAiCookbook(productId, "H5Offline.Download", "DOWNLOAD_START", "INFO", 0, "开始下载离线包：version=$version", "DOWNLOAD", mapOf("version" to version, "scene" to scene.name))
        H5OfflineLog.d("download url=${iotOffH5BeanBeanData.link}")
        H5OfflineLog.d("download zip=$cachePath/$zipFileName -> ${targetDir.absolutePath}")
        // Throttle state for this download's listener; -1 means nothing has been logged yet.
        var lastLoggedProgress = -1

        //下载 → 解压 → 校验 → 写入 .unzip_ok 标记
        downloadViewModel.downloadFile(
            iotOffH5BeanBeanData.link,
            cachePath,
            zipFileName,
            object : DownloadListener {
                // 进度只在 0、100 及每前进 25% 时记录
                override fun onProgress(progress: Int) {
                    // E.g. starting from -1: 24 logs (24-(-1)=25), 40 is skipped, 49 logs, 60 is
                    // skipped, 74 logs, and 100 always logs.
                    if (progress == 0 || progress == 100 || progress - lastLoggedProgress >= 25) {
                        lastLoggedProgress = progress
                        H5OfflineLog.d("download 进度 [$productId/$version] $progress%")
                        reportIfAiCookbook(productId, "H5Offline.Download", "DOWNLOAD_PROGRESS", "INFO", 0, "离线包下载进度：$progress%", "DOWNLOAD", mapOf("version" to version, "progress" to progress))
                    }
                }

                // md5 and md5Source are only logged and passed on here; unzip stores them in the
                // marker.
                override fun onFinish(filePath: String, md5: String, md5Source: String) {
                    H5OfflineLog.i("download 完成 [$productId/$version] md5=$md5 source=$md5Source file=$filePath")
                    reportIfAiCookbook(productId, "H5Offline.Download", "DOWNLOAD_SUCCESS", "INFO", 0, "离线包下载成功：version=$version，md5=$md5", "DOWNLOAD", mapOf("version" to version, "md5" to md5, "md5Source" to md5Source))
                    // The in-flight entry stays registered through unzip, which ends it on success
                    // or via handleUnzipFail.
                    unzip(cx, filePath, targetDir.absolutePath, md5, version, md5Source, productId, scene, key)
                }

                override fun onFail(errorInfo: String?) {
                    // Removed first so a retry right after this failure can register a new task;
                    // callbacks queued by merged callers are dropped without being called.
                    finishInFlight(key, success = false)
                    // AI/COOK 下载失败额外上报 RokiTrace
                    if (productId == PRODUCT_AI || productId == PRODUCT_COOK) {
                        // Wrapped in runCatching so a tracing error cannot interrupt the failure
                        // handling that follows.
                        runCatching { RokiTrace.track("diag", "h5_offline_update_result", "error", page = "IotH5DownloadMange", extras = mapOf("success" to "false", "scene" to productId, "version" to version)) }
                    }
                    val message = resolveDownloadFailMessage(errorInfo)
                    H5OfflineLog.e("download 失败 [$productId/$version] scene=$scene raw=$errorInfo -> $message")
                    // Only the four listed codes get a specific description; any other code falls
                    // back to the generic text.
                    val code = H5OfflineReporter.resolveDownloadErrorCode(errorInfo)
                    val body = when (code) {
                        2001 -> "离线包下载失败：HTTP状态码异常"
                        2003 -> "离线包下载失败：文件大小校验不通过"
                        2004 -> "离线包下载失败：MD5校验不通过"
                        2005 -> "离线包下载失败：网络IO异常，弱网可能导致传输中断"
                        else -> "离线包下载失败"
                    }
                    reportIfAiCookbook(productId, "H5Offline.Download", "DOWNLOAD_FAIL", "ERROR", code, body, "DOWNLOAD", mapOf("version" to version, "rawError" to (errorInfo ?: ""), "scene" to scene.name))
                    notifyFail(cx, scene, message)
                }
            }
        )
    }

    private fun finishInFlight(key: String, success: Boolean) {
        // Removing before invoking makes finishing idempotent: a second call for the same key
        // finds nothing and returns, and a callback that calls download again cannot join this
        // finished task.
        val flight = inFlightDownloads.remove(key) ?: return
        if (success) {
            // Callbacks run in the order they were added, on the thread that called
            // finishInFlight; each has its own try, so one throwing does not stop the rest.
            flight.callbacks.forEach { callback ->
                try {
                    callback.invoke()
                } catch (e: Exception) {
                    H5OfflineLog.e("download 合并回调异常 key=$key", e)
                }
            }
        }
    }

    /**
     * 解压并验收
     *
     * 1. 解压到 targetPath
     * 2. 检查入口 HTML 存在且非空
     * 3. countFilesRecursively：兜底检查解压出的文件数量
     * 4. 写入 .unzip_ok：下次 isH5Ready 的必要条件
     * 5. 成功后删除临时 zip；失败则清理目录和 zip
     */
    private fun unzip(
        cx: Context,
        srcPath: String,
        targetPath: String,
        md5: String,
        version: String,
        md5Source: String,
        productId: String,
        scene: H5DownloadScene,
        inFlightKey: String
    ) {
        val zipFile = File(srcPath)
        H5OfflineLog.i("unzip 开始 [$productId/$version] zip=${zipFile.absolutePath} size=${zipFile.length()}")
        reportIfAiCookbook(productId, "H5Offline.Unzip", "UNZIP_START", "INFO", 0, "开始解压离线包：zipSize=${zipFile.length()}字节", "UNZIP", mapOf("version" to version, "zipSize" to zipFile.length()))
        H5OfflineLog.d("unzip 目标目录=$targetPath")
        // Separate throttle state from the download's, using the same 25-point rule.
        var lastLoggedProgress = -1
        ZipUtil.unzipFile(
            srcPath,
            targetPath,
            object : ZipUtil.ProgressListener {
                // 进度只在 0、100 及每前进 25% 时记录
                override fun onProgress(progress: Int) {
                    if (progress == 0 || progress == 100 || progress - lastLoggedProgress >= 25) {
                        lastLoggedProgress = progress
                        H5OfflineLog.d("unzip 进度 [$productId/$version] $progress%")
                        reportIfAiCookbook(productId, "H5Offline.Unzip", "UNZIP_PROGRESS", "INFO", 0, "离线包解压进度：$progress%", "UNZIP", mapOf("version" to version, "progress" to progress))
                    }
                }

                override fun onFinish(path: String) {
                    val dir = File(path)
                    val indexHtml = File(dir, getIndexHtmlPath(productId))
                    // Counted before .unzip_ok is written, so the marker itself is not part of
                    // this count.
                    val fileCount = countFilesRecursively(dir)
                    // The entry is checked first; a missing or empty entry goes to the 3002 path
                    // at the bottom regardless of file count.
                    if (indexHtml.isFile && indexHtml.length() > 0) {
                        if (fileCount < MIN_FILE_COUNT) {
                            H5OfflineLog.e("unzip 验收失败 [$productId/$version] 文件不完整 count=$fileCount min=$MIN_FILE_COUNT")
                            reportIfAiCookbook(productId, "H5Offline.Unzip", "UNZIP_INCOMPLETE", "ERROR", 3003, "离线包解压验收失败：文件数$fileCount 不足，包不完整", "UNZIP", mapOf("version" to version, "fileCount" to fileCount, "minFileCount" to MIN_FILE_COUNT))
                            // Fails before any marker exists, so a short package never passes
                            // isH5Ready and gets cleaned up instead.
                            handleUnzipFail(cx, srcPath, dir, productId, version, scene, MSG_INCOMPLETE, inFlightKey)
                            return
                        }
                        val marker = File(dir, ".unzip_ok")
                        val token = "$md5|$version|$md5Source"
                        // Written only after both checks pass, and before the zip is deleted and
                        // callbacks run, so any callback that calls isH5Ready sees the marker.
                        marker.writeText(token)
                        // The delete result is ignored; a leftover zip in the cache dir plays no
                        // part in isH5Ready.
                        File(srcPath).delete()
                        H5OfflineLog.i("unzip 完成 [$productId/$version] files=$fileCount indexSize=${indexHtml.length()}")
                        reportIfAiCookbook(productId, "H5Offline.Unzip", "UNZIP_SUCCESS", "INFO", 0, "离线包解压成功：version=$version，文件数=$fileCount", "UNZIP", mapOf("version" to version, "fileCount" to fileCount))
                        reportIfAiCookbook(productId, "H5Offline.Unzip", "PACKAGE_READY", "INFO", 0, "离线包全流程完成：下载+解压+验收通过，version=$version 可用", "UNZIP", mapOf("version" to version))
                        H5OfflineLog.d("unzip 写入 .unzip_ok=$token")
                        H5OfflineLog.d("unzip 已删除临时 zip: $srcPath")

                        //把 AI/COOK 的 OSS 资源绑定到当前 App
                        if (PRODUCT_AI == productId) {
                            // Binding marks are set only here after a verified unzip, or on the
                            // ready path in download.
                            H5ConfigCache.markAiOssBoundToCurrentApp()
                        } else if (PRODUCT_COOK == productId) {
                            H5ConfigCache.markCookOssBoundToCurrentApp()
                        }
                        // AI/COOK 更新成功额外上报 RokiTrace
                        if (productId == PRODUCT_AI || productId == PRODUCT_COOK) {
                            runCatching { RokiTrace.track("diag", "h5_offline_update_result", "info", page = "IotH5DownloadMange", extras = mapOf("success" to "true", "scene" to productId, "version" to version)) }
                        }
                        // Waiting callbacks run last, after the marker and binding marks are in
                        // place.
                        finishInFlight(inFlightKey, success = true)
                        return
                    }
                    H5OfflineLog.e("unzip 验收失败 [$productId/$version] 缺少入口 ${getIndexHtmlPath(productId)}")
                    reportIfAiCookbook(productId, "H5Offline.Unzip", "UNZIP_INDEX_MISSING", "ERROR", 3002, "离线包解压验收失败：缺少入口dist/index.html", "UNZIP", mapOf("version" to version))
                    handleUnzipFail(cx, srcPath, dir, productId, version, scene, MSG_INCOMPLETE, inFlightKey)
                }

                override fun onFail(errorInfo: String?) {
                    // AI/COOK 解压失败额外上报 RokiTrace
                    if (productId == PRODUCT_AI || productId == PRODUCT_COOK) {
                        runCatching { RokiTrace.track("diag", "h5_offline_update_result", "error", page = "IotH5DownloadMange", extras = mapOf("success" to "false", "scene" to productId, "version" to version)) }
                    }
                    val message = resolveUnzipFailMessage(errorInfo)
                    H5OfflineLog.e("unzip 失败 [$productId/$version] raw=$errorInfo -> $message")
                    val code = H5OfflineReporter.resolveUnzipErrorCode(errorInfo)
                    reportIfAiCookbook(productId, "H5Offline.Unzip", "UNZIP_FAIL", "ERROR", code, "离线包解压失败：${errorInfo ?: message}", "UNZIP", mapOf("version" to version, "rawError" to (errorInfo ?: "")))
                    // Cleans up the requested target path, since the failure callback reports no
                    // path of its own.
                    handleUnzipFail(cx, srcPath, File(targetPath), productId, version, scene, message, inFlightKey)
                }
            }
        )
    }

    /** 将下载层 errorInfo 归一为面向用户的提示（校验/下载两类） */
    private fun resolveDownloadFailMessage(errorInfo: String?): String {
        // Case-insensitive substring match: e.g. "MD5 mismatch" or "crc32 error" give the verify
        // message, while a timeout text or null gives the download message.
        if (errorInfo == null) return MSG_DOWNLOAD_FAIL
        return when {
            errorInfo.contains("MD5", ignoreCase = true) ||
                    errorInfo.contains("大小校验", ignoreCase = true) ||
                    errorInfo.contains("CRC32", ignoreCase = true) -> MSG_VERIFY_FAIL
            else -> MSG_DOWNLOAD_FAIL
        }
    }

    /**
     * 将解压层 errorInfo 归一为面向用户的提示（校验/不完整/解压三类）。
     */
    private fun resolveUnzipFailMessage(errorInfo: String?): String {
        if (errorInfo == null) return MSG_UNZIP_FAIL
        return when {
            // Verification is tested before incompleteness, so an error mentioning both CRC32 and
            // 不完整 yields the verify message.
            errorInfo.contains("CRC32", ignoreCase = true) ||
                    errorInfo.contains("大小校验", ignoreCase = true) -> MSG_VERIFY_FAIL

            errorInfo.contains("缺少入口", ignoreCase = true) ||
                    errorInfo.contains("不完整", ignoreCase = true) -> MSG_INCOMPLETE

            else -> MSG_UNZIP_FAIL
        }
    }

    /**
     * 解压失败兜底：清理 targetDir 与 zip，结束合并任务并按场景反馈 [message]。
     */
    private fun handleUnzipFail(
        cx: Context,
        srcPath: String,
        targetDir: File,
        productId: String,
        version: String,
        scene: H5DownloadScene,
        message: String,
        inFlightKey: String
    ) {
        H5OfflineLog.w("清理失败产物 [$productId/$version] dir=${targetDir.absolutePath} zip=$srcPath")
        reportIfAiCookbook(productId, "H5Offline.Unzip", "UNZIP_CLEANUP", "WARN", 0, "解压失败已清理半成品目录和zip文件", "UNZIP", mapOf("version" to version))
        // Once the directory is gone, hasPartialPackage reports false for it and a later download
        // unpacks into a fresh directory.
        ZipUtil.deleteDirQuietly(targetDir)
        val zip = File(srcPath)
        if (zip.exists()) {
            zip.delete()
            H5OfflineLog.d("unzip 失败已删除 zip: $srcPath")
        }
        // Ends the task with success=false, dropping any queued callbacks, before the user is
        // notified.
        finishInFlight(inFlightKey, success = false)
        notifyFail(cx, scene, message)
    }

    /**
     * 资源下载/校验/解压失败的统一反馈入口。
     *
     * - [H5DownloadScene.IOT]：Toast 提示重试 + 关闭进度条。
     * - 其它场景：只记日志，不打扰用户。
     */
    private fun notifyFail(cx: Context, scene: H5DownloadScene, message: String) {
        // Only IOT shows anything; every other scene takes the silent branch, whatever the
        // AI_SILENT tag in its log says.
        if (scene == H5DownloadScene.IOT) {
            H5OfflineLog.w("notifyFail IOT Toast: $message")
            // Posted to the main looper so the toast and the dialog change run on the UI thread
            // even when the failure is reported from another thread.
            mainHandler.post {
                ToastUtils.showLong(message)
                ProgressDialogHelper.setRunning(cx, false)
            }
        } else {
            H5OfflineLog.w("notifyFail AI_SILENT 静默: $message")
        }
    }

    /**
     * 递归统计 [dir] 下实际文件总数（不计目录）。
     *
     * @param dir 待统计的 H5 资源根目录
     * @return 目录下实际文件总数
     */
    private fun countFilesRecursively(dir: File): Int {
        // A missing path or a plain file counts as 0, as does a directory whose listFiles returns
        // null.
        if (!dir.isDirectory) return 0
        val files = dir.listFiles() ?: return 0
        // Directories add their files recursively but count nothing themselves; e.g.
        // dist/index.html, dist/a.js and .unzip_ok give 3.
        return files.sumOf { file ->
            if (file.isDirectory) countFilesRecursively(file) else 1
        }
    }

    /**
     * A null scene means the product has no reporting channel.
     */
    private fun reportScene(productId: String): H5OfflineReporter.Scene? =
        H5OfflineReporter.sceneForProduct(productId)

    /** 仅对有上报场景的产品线上报 */
    private fun reportIfAiCookbook(
        productId: String,
        module: String,
        event: String,
        level: String,
        errorCode: Int,
        descBody: String,
        stage: String,
        extra: Map<String, Any?> = emptyMap(),
        tr: Throwable? = null
    ) {
        // Products without a scene stop at this lookup, so their report calls do nothing; for the
        // others, buildDesc wraps the description body for the chosen scene.
        val scene = reportScene(productId) ?: return
        H5OfflineReporter.reportForScene(
            scene = scene,
            moduleName = module,
            event = event,
            level = level,
            errorCode = errorCode,
            desc = H5OfflineReporter.buildDesc(scene, descBody),
            stage = stage,
            extra = extra,
            tr = tr
        )
    }
}
