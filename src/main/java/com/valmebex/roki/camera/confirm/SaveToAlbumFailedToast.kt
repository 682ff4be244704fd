/*
 * Shows a toast telling the user that saving to the album failed.
 */
package com.valmebex.roki.camera.confirm

import com.hjq.toast.ToastUtils

/**
 * 保存相册失败提示。
 */
internal class SaveToAlbumFailedToast {
    fun run() {
        ToastUtils.show("保存相册失败")
    }
}
