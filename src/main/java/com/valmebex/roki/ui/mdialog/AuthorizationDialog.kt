/*
 * Shows a bottom dialog, at most 450dp wide, with two images fetched for the device type dt, and
 * keeps at most one such dialog alive through the static showing field. The companion's show
 * checks the activity and that field. The private show builds the window, registers itself as
 * showing and clears that on dismiss. It then requests the image URLs and loads them with Glide
 * when the reply arrives.
 */
package com.valmebex.roki.ui.mdialog

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.elsaria.Callback
import com.valmebex.common.io.cloud.Reponses
import com.valmebex.common.io.cloud.RokiRestHelper
import com.valmebex.roki.R

/**
 * Remote control is not enabled on the device: the dialog shows (as the device type's pictures)
 * how to switch it on at the device. Control commands stay blocked until the device reports it.
 */
class AuthorizationDialog private constructor(private val activity: Activity, private val dt: String?) {

    companion object {
        private var showing: AuthorizationDialog? = null

        /** Shows the dialog on activity unless one is already showing. */
        fun show(activity: Activity?, dt: String?) {
            if (activity == null || activity.isFinishing) return
            val current = showing
            // A dialog counts as showing only while its activity is alive. One left over from a
            // destroyed or finishing activity is dropped and replaced.
            if (current != null && !current.activity.isDestroyed && !current.activity.isFinishing) return
            showing = null
            AuthorizationDialog(activity, dt).show()
        }
    }

    private fun show() {
        val dialog = Dialog(activity, R.style.AuthorizationDialogStyle)
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_authorization, null)
        dialog.setContentView(view)
        // E.g. a 1080px-wide screen at density 3 compares 1080 with 1350 and gets 1080. A 1600px
        // screen at density 2 compares 1600 with 900 and gets 900.
        val maxWidth = Math.min(activity.resources.displayMetrics.widthPixels, SizeUtils.dp2px(450f))
        dialog.window?.apply {
            setLayout(maxWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
            setBackgroundDrawableResource(android.R.color.transparent)
            attributes.gravity = Gravity.BOTTOM
        }
        val gif = view.findViewById<ImageView>(R.id.iv_auth_gif)
        val words = view.findViewById<ImageView>(R.id.iv_auth_content)
        view.findViewById<TextView>(R.id.tv_auth_know).setOnClickListener { dialog.dismiss() }
        // Clears the field only if it still points to this instance, so an older dialog's dismiss
        // cannot wipe a newer one's registration.
        dialog.setOnDismissListener { if (showing === this) showing = null }
        showing = this
        dialog.show()
        // Without a device type no images are requested, and the dialog stays open without them.
        if (dt.isNullOrEmpty()) return
        RokiRestHelper.getAuthorizationGif(hashMapOf("code" to dt), object : Callback<Reponses.IsIotDeviceBean> {
            override fun onSuccess(result: Reponses.IsIotDeviceBean?) {
                // The reply can arrive after the activity is destroyed or the dialog is closed.
                // Loading into its views is then skipped.
                if (activity.isDestroyed || !dialog.isShowing) return
                Glide.with(activity).load(result?.data?.authImgUrl).into(gif)
                Glide.with(activity).load(result?.data?.authWordImg).into(words)
            }

            // A failed request loads nothing, and the dialog stays as it is.
            override fun onFailure(t: Throwable?) {
            }
        })
    }
}
