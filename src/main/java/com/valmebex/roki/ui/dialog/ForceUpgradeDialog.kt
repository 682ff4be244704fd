/*
 * Shows a full-screen dialog that cannot be cancelled and displays the supplied bitmap. Tapping
 * the image is the only action and forwards to OnUpgradeClick. onCreate sets up the window size
 * and dimming, caps the image at 72% of the screen height and gives it the bitmap's aspect ratio.
 */
package com.valmebex.roki.ui.dialog

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.KeyEvent
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView

import androidx.appcompat.app.AppCompatDialog
import androidx.constraintlayout.widget.ConstraintLayout

import com.valmebex.roki.R

class ForceUpgradeDialog(
    context: Context,
    private val imageBitmap: Bitmap,
    private val onUpgradeClick: OnUpgradeClick
) : AppCompatDialog(context, R.style.dialog) {

    interface OnUpgradeClick {
        fun onClick()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_force_upgrade)

        setCancelable(false)
        setCanceledOnTouchOutside(false)
        // Returning true for BACK consumes the key, so the back button cannot close the dialog;
        // other keys return false and are handled normally.
        setOnKeyListener { _, keyCode, _ ->
            keyCode == KeyEvent.KEYCODE_BACK
        }

        window?.apply {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            setBackgroundDrawableResource(android.R.color.transparent)
            setDimAmount(0.5f)
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }

        // If the layout lacks this view, setup stops here, leaving no click handler and no image.
        val imageView = findViewById<ImageView>(R.id.iv_force_upgrade) ?: return
        val screenHeight = context.resources.displayMetrics.heightPixels
        // For example, a screen height of 2400px gives a maxHeight of 1728.
        val maxHeight = (screenHeight * 0.72f).toInt()

        // 图片最大高度限制为屏幕高度的 72%。
        (imageView.layoutParams as? ConstraintLayout.LayoutParams)?.let {
            it.matchConstraintMaxHeight = maxHeight
            imageView.layoutParams = it
        }

        imageView.setOnClickListener {
            onUpgradeClick.onClick()
        }

        // This is skipped for zero dimensions so no degenerate ratio such as "0:100" is applied.
        if (imageBitmap.width > 0 && imageBitmap.height > 0) {
            (imageView.layoutParams as? ConstraintLayout.LayoutParams)?.let {
                // A 1080x1620 bitmap gives "1080:1620", so the constrained width decides the
                // height.
                it.dimensionRatio = "${imageBitmap.width}:${imageBitmap.height}"
                imageView.layoutParams = it
            }
        }
        imageView.setImageBitmap(imageBitmap)
    }
}
