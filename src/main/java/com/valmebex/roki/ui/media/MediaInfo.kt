/*
 * Holds one attached media item and turns a picker LocalMedia into a usable file path.
 */
package com.valmebex.roki.ui.media

import android.content.Context
import android.net.Uri
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.utils.PictureFileUtils

data class MediaInfo(
    val url: String?,
    var type: String,
    val width: Int,
    var height: Int,
    var remoteUrl: String? = null
)

fun getPath2(context: Context, localMedia: LocalMedia): String {
    val path = localMedia.availablePath
    var imagePath: String? = path
    if (!path.isNullOrEmpty()) {
        imagePath = if (path.startsWith("content://")) {
            PictureFileUtils.getPath(context, Uri.parse(path))
        } else {
            path
        }
    }
    return imagePath!!
}
