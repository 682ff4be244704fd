/*
 * Tracks one local file's upload state, resulting remote URL, or error.
 */
package com.valmebex.roki.camera.upload

data class UploadItemState(
    val localPath: String,
    var state: UploadState = UploadState.IDLE,
    var remoteUrl: String? = null,
    var error: String? = null
)
