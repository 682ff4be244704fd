package com.valmebex.roki.camera.confirm

import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestListener
import java.io.File

/**
 * Confirm 确认页图片加载工具：统一预览时的 Glide 加载逻辑（降采样 + 可选加载监听）。
 */
object ConfirmImageDisplay {

    private const val PREVIEW_MAX_WIDTH = 1080
    private const val PREVIEW_MAX_HEIGHT = 1440

    /**
     * 加载图片到指定 ImageView。
     *
     * @param imageView 目标控件
     * @param path 本地文件路径或 content:// URI 字符串
     * @param listener 可选的 Glide 加载回调
     */
    fun load(
        imageView: ImageView,
        path: String,
        listener: RequestListener<Drawable>? = null,
    ) {
        val model = if (path.startsWith("content://")) Uri.parse(path) else File(path)
        var req = Glide.with(imageView)
            .load(model)
            .override(PREVIEW_MAX_WIDTH, PREVIEW_MAX_HEIGHT)
        // The listener is only attached when given, so callers may pass null.
        if (listener != null) {
            req = req.listener(listener)
        }
        req.into(imageView)
    }
}
