/*
 * Forwards each download request to a repository built on first use, passing the caller's listener
 * through unchanged via launchIO.
 */
package com.valmebex.roki.jetpack.download

import com.valmebex.roki.jetpack.base.BaseViewModel

class DownloadViewModel : BaseViewModel() {
    /**
     * Created on the first downloadFile call, then reused by every later call on this view model.
     */
    private val downloadRepository : DownloadRepository by lazy {
        DownloadRepository()
    }
    fun downloadFile(
        url: String,
        filePath: String,
        fileName: String,
        downloadListener: DownloadListener
    ) {
        launchIO({
            downloadRepository.downloadFile(url, filePath, fileName, downloadListener)
        })
    }
}
