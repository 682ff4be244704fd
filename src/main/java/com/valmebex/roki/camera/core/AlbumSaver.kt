/*
 * Copies an existing image file into the shared image collection through MediaStore as a JPEG and
 * reports success as a Boolean.
 */
package com.valmebex.roki.camera.core

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import java.io.File

object AlbumSaver {
    fun savePhoto(context: Context, imagePath: String): Boolean {
        return try {
            val source = File(imagePath)
            // A missing source returns false before any MediaStore row is created.
            if (!source.exists()) return false
            val values = ContentValues().apply {
                put(MediaStore.MediaColumns.DISPLAY_NAME, source.name)
                put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    put(MediaStore.MediaColumns.RELATIVE_PATH, "DCIM/Camera")
                    // Keep the entry hidden until the copy has finished
                    put(MediaStore.MediaColumns.IS_PENDING, 1)
                }
            }
            val uri: Uri = context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return false
            context.contentResolver.openOutputStream(uri)?.use { output ->
                source.inputStream().use { input -> input.copyTo(output) }
            }
            // On Q and later, the pending flag set at insert time is cleared here so the finished
            // image becomes visible to other apps; older versions never set it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                values.clear()
                values.put(MediaStore.MediaColumns.IS_PENDING, 0)
                context.contentResolver.update(uri, values, null, null)
            }
            true
        } catch (_: Exception) {
            false
        }
    }
}
