package com.valmebex.roki.camera.config

import com.google.gson.annotations.SerializedName

/**
 * 拍摄成功结果数据结构。
 *
 * 照片: imageUrls + count
 *
 * 视频: videoUrl + durationSec
 */
data class CameraResultData(
    @SerializedName("mediaType")
    val mediaType: String,
    @SerializedName("imageUrls")
    val imageUrls: List<String>? = null,
    @SerializedName("count")
    val count: Int? = null,
    @SerializedName("videoUrl")
    val videoUrl: String? = null,
    @SerializedName("durationSec")
    val durationSec: Int? = null,
    @SerializedName("scene")
    val scene: String
)
