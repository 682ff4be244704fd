/*
 * Downloads a URL into a ".downloading" temp file beside the target, hashing each chunk with MD5
 * as it is written. It then checks the byte count and hash against values parsed from the response
 * headers before moving the temp file over the target. The caller hears back only through
 * DownloadListener: whole-percent onProgress calls while reading, then onFinish. onFail comes
 * instead on an HTTP error, an empty body, a failed check, a failed commit or an exception in the
 * try block.
 */
package com.valmebex.roki.jetpack.download

import com.valmebex.roki.jetpack.model.RetrofitManager

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.security.MessageDigest

import kotlin.io.copyTo

class DownloadRepository {
    /**
     * The request suspends, but the read loop below blocks whatever thread the caller's coroutine
     * runs on.
     */
    suspend fun downloadFile(
        url: String,
        fileDir: String,
        fileName: String,
        downloadListener: DownloadListener
    ) {
        H5OfflineLog.d("DownloadRepository 请求 url=$url")

        val response = RetrofitManager.getDownloadService().download(url)
        if (!response.isSuccessful) {
            H5OfflineLog.e("DownloadRepository HTTP 失败 code=${response.code()} url=$url")
            downloadListener.onFail("下载失败: ${response.code()}")
            return
        }

        val body = response.body()
        if (body == null) {
            H5OfflineLog.e("DownloadRepository 响应体为空 url=$url")
            downloadListener.onFail("下载失败: 响应体为空")
            return
        }

        val meta = OssMetaParser.parse(response.headers())
        H5OfflineLog.d(
            "DownloadRepository OSS 元数据 expectedSize=${meta.expectedSize} " +
                "expectedMd5=${meta.expectedMd5} md5Source=${meta.md5Source}"
        )

        val dir = File(fileDir).apply {
            if (!exists()) mkdirs()
        }
        val finalFile = File(dir, fileName)
        // Writing under a sibling name leaves any existing finalFile untouched until the download
        // has passed verification.
        val tempFile = File(dir, "$fileName.downloading")

        if (tempFile.exists()) {
            H5OfflineLog.d("DownloadRepository 清理残留临时文件: ${tempFile.absolutePath}")
            tempFile.delete()
        }

        var inputStream: InputStream? = null
        var outputStream: FileOutputStream? = null
        try {
            inputStream = body.byteStream()
            // The header size takes precedence over Content-Length; -1 means an unknown total,
            // which disables progress reporting but not the download.
            val totalBytes = when {
                meta.expectedSize > 0 -> meta.expectedSize
                body.contentLength() > 0 -> body.contentLength()
                else -> -1L
            }

            val digest = MessageDigest.getInstance("MD5")
            val buffer = ByteArray(8192)
            var read: Int
            var currentProgress = 0
            var downloadedBytes = 0L
            outputStream = FileOutputStream(tempFile)

            while (inputStream.read(buffer).also { read = it } != -1) {
                downloadedBytes += read
                outputStream.write(buffer, 0, read)
                digest.update(buffer, 0, read)

                if (totalBytes > 0) {
                    // Multiplying before dividing keeps precision: 512 of 2048 bytes gives 51200 /
                    // 2048 = 25. The listener is called only when this whole percent changes.
                    val progress = ((downloadedBytes * 100) / totalBytes).toInt()
                    if (progress != currentProgress) {
                        currentProgress = progress
                        downloadListener.onProgress(currentProgress)
                    }
                }
            }
            outputStream.flush()

            // Size is verified only against a positive header value; a total taken from
            // Content-Length alone drives progress but is never checked.
            if (meta.expectedSize > 0 && downloadedBytes != meta.expectedSize) {
                H5OfflineLog.e(
                    "DownloadRepository 大小校验失败 expected=${meta.expectedSize} " +
                        "actual=$downloadedBytes temp=${tempFile.absolutePath}"
                )
                deleteQuietly(tempFile)
                downloadListener.onFail(
                    "文件大小校验失败: expected=${meta.expectedSize}, actual=$downloadedBytes"
                )
                return
            }

            val localMd5 = OssMetaParser.md5HexLower(digest.digest())
            val expectedMd5 = meta.expectedMd5
            // Compared ignoring case, so upper- or lower-case hex from the header both match; a
            // null expectation skips this check.
            if (expectedMd5 != null && !localMd5.equals(expectedMd5, ignoreCase = true)) {
                H5OfflineLog.e(
                    "DownloadRepository MD5 校验失败 local=$localMd5 expected=$expectedMd5 " +
                        "source=${meta.md5Source}"
                )
                deleteQuietly(tempFile)
                downloadListener.onFail(
                    "MD5 校验失败: source=${meta.md5Source}, local=$localMd5, expected=$expectedMd5"
                )
                return
            }
            if (expectedMd5 == null) {
                H5OfflineLog.w("DownloadRepository 未获取 OSS MD5，跳过 MD5 校验 localMd5=$localMd5")
            }

            // Commit runs only after both checks pass, so the target is never replaced by
            // unverified data.
            if (!commitTempFile(tempFile, finalFile)) {
                H5OfflineLog.e("DownloadRepository 临时文件转正失败 temp=${tempFile.absolutePath}")
                deleteQuietly(tempFile)
                downloadListener.onFail("下载失败: 无法保存文件")
                return
            }

            H5OfflineLog.i(
                "DownloadRepository 下载校验通过 size=$downloadedBytes md5=$localMd5 " +
                    "source=${meta.md5Source} file=${finalFile.absolutePath}"
            )
            downloadListener.onFinish(finalFile.absolutePath, localMd5, meta.md5Source)
        } catch (e: Exception) {
            H5OfflineLog.e("DownloadRepository 异常 url=$url temp=${tempFile.absolutePath}", e)
            deleteQuietly(tempFile)
            downloadListener.onFail(e.message ?: "下载失败")
        } finally {
            // Separate try blocks ensure that a failure closing one stream does not skip the
            // other; this also runs on the early returns above.
            try {
                inputStream?.close()
            } catch (e: IOException) {
                H5OfflineLog.e("DownloadRepository 关闭输入流失败", e)
            }
            try {
                outputStream?.close()
            } catch (e: IOException) {
                H5OfflineLog.e("DownloadRepository 关闭输出流失败", e)
            }
        }
    }

    /**
     * Returns false only if the temp file is not a regular file or both rename and copy fail.
     */
    private fun commitTempFile(tempFile: File, finalFile: File): Boolean {
        if (!tempFile.isFile) return false
        // The old target is deleted first because renameTo can fail onto an existing file on some
        // file systems; a failed delete is only logged.
        if (finalFile.exists() && !finalFile.delete()) {
            H5OfflineLog.w("DownloadRepository 删除旧 zip 失败: ${finalFile.absolutePath}")
        }
        if (tempFile.renameTo(finalFile)) return true

        // Fallback for when rename is refused; overwrite = true replaces a target that the delete
        // above could not remove.
        return try {
            tempFile.copyTo(finalFile, overwrite = true)
            tempFile.delete()
            true
        } catch (e: IOException) {
            H5OfflineLog.e("DownloadRepository copy 转正失败", e)
            false
        }
    }

    private fun deleteQuietly(file: File) {
        if (file.exists()) {
            file.delete()
        }
    }
}
