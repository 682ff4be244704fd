/*
 * Enumerates the two H5 download scenes; declaration order fixes each ordinal.
 */
package com.valmebex.roki.jetpack.download

/**
 * H5 下载调度场景枚举。
 */
enum class H5DownloadScene {
    IOT,

    AI_SILENT
}
