/*
 * Downloads a zip of native libraries over HTTP, extracts its .so entries into a private app
 * directory and loads each listed library with System.load. Both public entry points feed
 * lazyLoadInternal, which, on an IO coroutine and under a mutex, compares a stored version file
 * with CLOUD_SO_VERSION and checks that every listed library file exists. If either check fails it
 * clears the directory, downloads, unzips and records the version, then loads the libraries. A
 * process-wide flag skips the work on later calls, callbacks run on the main thread, and
 * resetStatus clears the flag and version file so the next call downloads again.
 */
package com.valmebex.roki.jetpack.download

import android.content.Context
import android.util.Log
import java.io.File
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * 通用so动态加载器
 * 后台下载+解压+加载
 * 日志过滤：LibSoLoader
 */
object LibSoLoader {

    // -------------------------- 配置（日志总开关）--------------------------
    private const val ENABLE_LOG = true

    private const val SO_ZIP_DOWNLOAD_URL = "https://downloads.example/app/android/sdk_so_arm64-v8a.zip"
    /**
     * Any value different from the text stored in SO_VERSION_FILE_NAME forces a fresh download on
     * the next load.
     */
    private const val CLOUD_SO_VERSION = "1.0.0"

    // 必须包含所有SO名称，加载时会遍历此列表
    private val NEED_LOAD_SO_LIST = listOf(
        "TUTKGlobalAPIs",
        "IOTCAPIs",
        "AVAPIs",
        "RDTAPIs",
        "P2PTunnelAPIs",
        "TUTKGlobalAPIsT",
        "IOTCAPIsT",
        "AVAPIsT",
        "RDTAPIsT",
        "P2PTunnelAPIsT"
    )

    /**
     * Resolved under context.filesDir; the zip and the version file sit directly in filesDir,
     * outside this directory.
     */
    private const val SO_SUB_DIR = "dynamic_lib/arm64-v8a"
    private const val LOCAL_SO_ZIP_NAME = "dynamic_sdk_so.zip"
    private const val SO_VERSION_FILE_NAME = "so_version.txt"
    // 线程：IO 线程执行下载/解压
    private val appCoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    private const val TAG = "LibSoLoader"
    // 全局加载状态
    private var isSoLoaded = false
    // 串行执行下载/解压/加载流程
    private val loadMutex = Mutex()

    // 统一回调（仅用于普通入口 lazyLoad）
    interface LoadCallback {
        fun onSuccess()
        fun onFail()
    }

    // 进度回调
    interface LoadProgressCallback {
        /** 下载进度 0-100 */
        fun onProgress(percent: Int)
        fun onSuccess()
        fun onFail()
    }

    /**
     * 普通调用入口
     */
    fun lazyLoad(context: Context, onSuccess: () -> Unit, onFail: () -> Unit) {
        lazyLoadInternal(
            context = context,
            progressCallback = null,
            simpleCallback = object : LoadCallback {
                override fun onSuccess() = onSuccess.invoke()
                override fun onFail() = onFail.invoke()
            }
        )
    }

    /**
     * 带进度的加载入口
     */
    fun lazyLoadWithProgress(
        context: Context,
        callback: LoadProgressCallback
    ) {
        lazyLoadInternal(
            context = context,
            progressCallback = callback,
            simpleCallback = null
        )
    }

    /**
     * 查询当前 SO 是否已加载
     */
    fun isSoLibLoaded(): Boolean = isSoLoaded

    /**
     * 重置 SO 状态
     */
    fun resetStatus(context: Context) {
        isSoLoaded = false
        val versionFile = File(context.filesDir, SO_VERSION_FILE_NAME)
        if (versionFile.exists()) {
            versionFile.delete()
            logD("已重置SO版本状态")
        }
    }

    /**
     * 内部统一逻辑（核心）
     */
    private fun lazyLoadInternal(
        context: Context,
        progressCallback: LoadProgressCallback?,
        simpleCallback: LoadCallback?
    ) {
        // The flag is read outside the mutex, so calls made before the first run finishes each
        // launch and run the whole flow in turn; later runs find the version and files present and
        // skip the download.
        if (isSoLoaded) {
            progressCallback?.onSuccess()
            simpleCallback?.onSuccess()
            return
        }

        appCoroutineScope.launch {
            // Written under the lock and read after it is released, so callbacks never run while
            // the mutex is held.
            var success = false
            loadMutex.withLock {
            try {
                logD("========== 开始执行SO加载流程 ==========")
                val soTargetDir = getSoTargetDir(context)
                val localSoVersion = getLocalSoVersion(context)
                val isSoComplete = checkSoFilesExist(soTargetDir)

                logD("本地版本：$localSoVersion | 云端版本：$CLOUD_SO_VERSION")
                logD("本地SO是否完整：$isSoComplete")

                // On a first run the stored version is "" and no file exists, so both conditions
                // trigger a download.
                if (localSoVersion != CLOUD_SO_VERSION || !isSoComplete) {
                    logD("开始重新下载SO...")
                    clearOldSoFiles(soTargetDir)

                    // Returns null on any failure; unzipSoFile then does nothing, the version is
                    // still saved, and the completeness check below reports failure.
                    val zipFile = downloadSoZipWithProgress(
                        context = context,
                        progressCallback = progressCallback
                    )

                    unzipSoFile(zipFile, soTargetDir)
                    saveLocalSoVersion(context, CLOUD_SO_VERSION)
                }

                // Checked again because the zip may not contain every name in NEED_LOAD_SO_LIST.
                if (checkSoFilesExist(soTargetDir)) {
                    logD("SO文件完整，开始加载...")
                    loadSoFiles(soTargetDir)
                    // Set only when loadSoFiles returns without throwing.
                    isSoLoaded = true
                    success = true
                    logD("========== SO全部加载成功 ==========")
                } else {
                    logE("SO文件不完整，加载失败")
                }

            } catch (e: Exception) {
                logE("加载异常：${e.message}")
                e.printStackTrace()
            }
            }

            withContext(Dispatchers.Main) {
                if (success) {
                    progressCallback?.onSuccess()
                    simpleCallback?.onSuccess()
                } else {
                    progressCallback?.onFail()
                    simpleCallback?.onFail()
                }
            }
        }
    }

    /**
     * Creates the directory on demand so extraction has a target.
     */
    private fun getSoTargetDir(context: Context): File {
        val dir = File(context.filesDir, SO_SUB_DIR)
        if (!dir.exists()) {
            dir.mkdirs()
            logD("创建SO目录：${dir.absolutePath}")
        }
        return dir
    }

    /** 校验本地SO文件是否完整 */
    private fun checkSoFilesExist(soDir: File): Boolean {
        // The return inside this inline forEach exits checkSoFilesExist at the first missing file;
        // each name maps to a file such as "AVAPIs" to libAVAPIs.so.
        NEED_LOAD_SO_LIST.forEach { soName ->
            val soFile = File(soDir, "lib${soName}.so")
            if (!soFile.exists()) {
                logE("缺失SO：lib${soName}.so")
                return false
            }
        }
        logD("所有SO文件已存在")
        return true
    }

    private fun clearOldSoFiles(soDir: File) {
        if (soDir.exists()) {
            soDir.listFiles()?.forEach {
                it.delete()
                logD("删除旧文件：${it.name}")
            }
        }
    }

    private fun getLocalSoVersion(context: Context): String {
        val file = File(context.filesDir, SO_VERSION_FILE_NAME)
        // An absent file yields "", which never equals CLOUD_SO_VERSION; trim drops surrounding
        // whitespace or a trailing newline.
        return if (file.exists()) file.readText().trim() else ""
    }

    private fun saveLocalSoVersion(context: Context, version: String) {
        File(context.filesDir, SO_VERSION_FILE_NAME).writeText(version)
        logD("已保存版本号：$version")
    }

    /**
     * 带进度的下载方法（核心）
     */
    private suspend fun downloadSoZipWithProgress(
        context: Context,
        progressCallback: LoadProgressCallback?
    ): File? {
        return try {
            logD("开始下载SO压缩包...")
            val zipFile = File(context.filesDir, LOCAL_SO_ZIP_NAME)
            if (zipFile.exists()) zipFile.delete()

            // execute() blocks the calling thread, which here is a Dispatchers.IO worker.
            val client = OkHttpClient()
            val request = Request.Builder().url(SO_ZIP_DOWNLOAD_URL).build()
            val response = client.newCall(request).execute()

            // A missing body ends the download with null.
            val inputStream = response.body?.byteStream() ?: return null
            inputStream.use { input ->
                zipFile.outputStream().use { output ->
                    val buffer = ByteArray(4096)
                    var bytesRead: Int
                    var totalBytesRead: Long = 0
                    // contentLength() is -1 when the size is unknown, which fails the totalSize >
                    // 0 test below, so no progress is reported.
                    val totalSize = response.body?.contentLength() ?: 1

                    while (input.read(buffer).also { bytesRead = it } != -1) {
                        output.write(buffer, 0, bytesRead)
                        totalBytesRead += bytesRead

                        // 计算进度 → 主线程回调
                        if (totalSize > 0) {
                            // For example, a 2,000,000-byte body after 500,000 bytes read gives
                            // 500,000 * 100 / 2,000,000 = 25.
                            val percent = (totalBytesRead * 100 / totalSize).toInt()
                            // Switches to the main thread once for every chunk read, up to 4096
                            // bytes.
                            withContext(Dispatchers.Main) {
                                progressCallback?.onProgress(percent)
                            }
                        }
                    }
                }
            }
            logD("下载完成：${zipFile.absolutePath}")
            zipFile
        } catch (e: Exception) {
            logE("下载失败：${e.message}")
            e.printStackTrace()
            null
        }
    }

    private fun unzipSoFile(zipFile: File?, targetDir: File) {
        if (zipFile == null || !zipFile.exists()) return
        try {
            logD("开始解压SO...")
            ZipInputStream(zipFile.inputStream()).use { zipIn ->
                var entry: ZipEntry?
                while (zipIn.nextEntry.also { entry = it } != null) {
                    // Only file entries ending in .so are written; all other entries are skipped.
                    if (!entry!!.isDirectory && entry!!.name.endsWith(".so")) {
                        // Directory parts of the entry path are dropped, so nested entries land
                        // flat in targetDir, and a later entry with the same base name overwrites
                        // an earlier one.
                        val fileName = entry!!.name.substringAfterLast("/")
                        val soFile = File(targetDir, fileName)
                        soFile.parentFile?.mkdirs()
                        FileOutputStream(soFile).use { zipIn.copyTo(it) }
                        logD("已解压：$fileName")
                    }
                }
            }
            // The zip is deleted only after a full extraction; on an exception it is left in place
            // and the error is rethrown to lazyLoadInternal.
            zipFile.delete()
            logD("解压完成，已删除安装包")
        } catch (e: Exception) {
            logE("解压失败：${e.message}")
            e.printStackTrace()
            throw e
        }
    }

    // -------------------------- 【核心】加载所有SO 带完整日志 --------------------------
    private fun loadSoFiles(soDir: File) {
        // 遍历加载所有SO，任意失败都不会中断其他SO加载
        var loadError: Throwable? = null
        // Every listed library is attempted in list order; files that are absent are skipped
        // without an error.
        NEED_LOAD_SO_LIST.forEach { soName ->
            val soFile = File(soDir, "lib${soName}.so")
            if (soFile.exists()) {
                try {
                    // System.load takes an absolute path, unlike System.loadLibrary, which takes a
                    // bare name.
                    System.load(soFile.absolutePath)
                    logD("✅ 加载成功：lib${soName}.so")
                } catch (e: Throwable) {
                    logE("❌ 加载失败：lib${soName}.so | ${e.message}")
                    // Only the most recent failure is kept and becomes the cause of the exception
                    // thrown below.
                    loadError = e
                }
            }
        }
        // Throwing after all attempts leaves isSoLoaded false and makes lazyLoadInternal report
        // failure.
        loadError?.let { throw IllegalStateException("SO加载失败", it) }
    }

    /**
     * 调试日志
     */
    private fun logD(msg: String) {
        // ENABLE_LOG is a compile-time constant, so this check decides whether any log output is
        // produced.
        if (ENABLE_LOG) Log.d(TAG, msg)
    }

    /**
     * 错误日志
     */
    private fun logE(msg: String) {
        if (ENABLE_LOG) Log.e(TAG, msg)
    }
}
