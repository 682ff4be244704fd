/*
 * Defines the camera component's integer result codes, with zero for success and a distinct
 * negative value for each failure, and maps each code to a fixed lowercase English message.
 */
package com.valmebex.roki.camera.config

/**
 * 拍摄组件产品错误码。
 */
object CameraErrorCode {
    const val SUCCESS = 0
    const val USER_CANCEL = -1
    const val CAMERA_PERMISSION_DENIED = -2
    const val UPLOAD_FAILED = -3
    const val INVALID_SCENE = -4
    const val ALBUM_PERMISSION_DENIED = -5
    const val RECORD_PERMISSION_DENIED = -6
    const val VIDEO_TOO_SHORT = -7
    const val INVALID_CONFIG = -8
    const val SAVE_ALBUM_FAILED = -9

    /** 根据错误码返回默认英文文案 */
    fun message(code: Int): String = when (code) {
        // Codes 0 through -9 each have their own case, and any other value, such as 5, falls
        // through to unknown_error.
        SUCCESS -> "success"
        USER_CANCEL -> "user_cancel"
        CAMERA_PERMISSION_DENIED -> "camera_permission_denied"
        UPLOAD_FAILED -> "upload_failed"
        INVALID_SCENE -> "invalid_scene"
        ALBUM_PERMISSION_DENIED -> "album_permission_denied"
        RECORD_PERMISSION_DENIED -> "record_permission_denied"
        VIDEO_TOO_SHORT -> "video_too_short"
        INVALID_CONFIG -> "invalid_config"
        SAVE_ALBUM_FAILED -> "save_album_failed"
        else -> "unknown_error"
    }
}
