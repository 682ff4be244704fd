/*
 * Names the four states an upload item can be in.
 */
package com.valmebex.roki.camera.upload

enum class UploadState {
    IDLE, UPLOADING, SUCCESS, FAILED
}
