/*
 * Lets the user pick images from the device gallery once storage read permission is granted, and
 * reports the outcome through one of three callbacks. open requests the permission first and hands
 * off to openGallery only when every permission is granted. openGallery sets up an image-only
 * picker with Glide loading and a selection cap. Selected media are reduced to non-blank paths,
 * and an empty selection is reported as a cancel rather than as an empty list, so onResult always
 * receives at least one path.
 */
package com.valmebex.roki.camera.core

import android.app.Activity
import com.blankj.utilcode.util.PermissionUtils
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.valmebex.roki.camera.CameraDebugLog
import com.valmebex.roki.utils.StoragePermissionHelper
import com.valmebex.roki.utils.imageselecter.GlideEngine

object AlbumPicker {
    fun open(
        activity: Activity,
        maxCount: Int,
        onResult: (List<String>) -> Unit,
        onCancel: () -> Unit,
        onDenied: () -> Unit,
    ) {
        PermissionUtils.permission(*StoragePermissionHelper.getStorageForReadPermissions())
            .callback { isAllGranted, _, _, _ ->
                if (!isAllGranted) {
                    CameraDebugLog.log("album permission denied")
                    onDenied()
                    return@callback
                }
                CameraDebugLog.log("album open", "maxCount" to maxCount)
                openGallery(
                    activity = activity,
                    maxCount = maxCount,
                    onResult = onResult,
                    onCancel = onCancel,
                )
            }
            .request()
    }

    private fun openGallery(
        activity: Activity,
        maxCount: Int,
        onResult: (List<String>) -> Unit,
        onCancel: () -> Unit,
    ) {
        PictureSelector.create(activity)
            .openGallery(SelectMimeType.ofImage())
            .setImageEngine(GlideEngine())
            .setMaxSelectNum(maxCount)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>) {
                    // Entries whose availablePath is null or blank are dropped, so picking three
                    // items where one has no usable path yields two paths.
                    val paths = result
                        .mapNotNull { it.availablePath }
                        .filter { it.isNotBlank() }
                    CameraDebugLog.log(
                        "album result",
                        "selected" to paths.size,
                        "paths" to paths,
                    )
                    if (paths.isEmpty()) {
                        onCancel.invoke()
                    } else {
                        onResult.invoke(paths)
                    }
                }

                override fun onCancel() {
                    CameraDebugLog.log("album cancel")
                    onCancel.invoke()
                }
            })
    }
}
