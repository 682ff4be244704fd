/*
 * Shows one image per item from a list of image paths: each holder keeps the iv_item ImageView,
 * and binding passes that position's path to ConfirmImageDisplay.load with no listener, so the
 * item count always equals the path count.
 */
package com.valmebex.roki.camera.confirm

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.valmebex.roki.R

/** 确认页图片滑动适配器，仅放 ImageView */
class ConfirmImagePagerAdapter(
    private val imagePaths: List<String>
) : RecyclerView.Adapter<ConfirmImagePagerAdapter.ImageViewHolder>() {

    class ImageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val imageView: ImageView = view.findViewById(R.id.iv_item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_ai_camera_confirm_image, parent, false)
        // Replaces the inflated layout params with MATCH_PARENT in both directions, so each item
        // fills the whole parent as one full page.
        view.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        return ImageViewHolder(view)
    }

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        ConfirmImageDisplay.load(holder.imageView, imagePaths[position], null)
    }

    override fun getItemCount(): Int = imagePaths.size
}
