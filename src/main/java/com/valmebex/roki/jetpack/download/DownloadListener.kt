/*
 * The callback contract of a file download: progress, then either finish with MD5 details or
 * failure.
 */
package com.valmebex.roki.jetpack.download

/**
 * 下载回调：进度（0~100）、完成（文件路径、本地 MD5、期望 MD5 的来源）、失败。
 */
interface DownloadListener {
    fun onProgress(progress: Int)

    fun onFinish(filePath: String, md5: String, md5Source: String)

    fun onFail(errorInfo: String?)
}
