/*
 * A translucent full-screen dialog that shows the card switch guide layout and closes on a tap
 * anywhere on its content.
 */
package com.valmebex.roki.jetpack.ui.homedevice

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.ViewGroup
import com.valmebex.roki.R

/**
 * 设备页卡片切换的全屏引导，点击任意处关闭。
 */
class FullScreenDialog(activity: Activity) : Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_full_screen_guid)
        // The transparent window background lets the activity show through wherever the guide
        // layout is transparent.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // The listener sits on the content root, so taps that reach the root close the dialog.
        findViewById<android.view.View>(android.R.id.content).setOnClickListener { dismiss() }
    }
}
