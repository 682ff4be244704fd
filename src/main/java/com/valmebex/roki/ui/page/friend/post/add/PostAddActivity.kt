/*
 * Gives a usable path for a picked LocalMedia, starting from its availablePath.
 */
package com.valmebex.roki.ui.page.friend.post.add

import android.content.Context
import android.net.Uri
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.utils.PictureFileUtils

fun getPath2(context: Context, localMedia: LocalMedia): String {
    var mPath = localMedia.availablePath
    if (!mPath.isNullOrEmpty()) {
        // content:// URIs are resolved to a file path
        if (mPath.startsWith("content://")) {
            mPath = PictureFileUtils.getPath(context, Uri.parse(mPath))
        }
    }
    return mPath
}
