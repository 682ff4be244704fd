/*
 * Callback for a tapped grid picture, receiving the row and cell positions, the url, the url list
 * and the view.
 */
package com.valmebex.roki.ui.view.nineview

import android.widget.ImageView

fun interface OnItemPictureClickListener {
    fun onItemPictureClick(itemPostion : Int, position: Int, url: String?,
                           urlList: List<String>?, imageView: ImageView?)
}
