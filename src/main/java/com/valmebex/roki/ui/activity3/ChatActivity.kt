/*
 * Shows the activity_chat layout as a screen that closes when its back image is tapped.
 */
package com.valmebex.roki.ui.activity3

import android.widget.ImageView
import com.valmebex.roki.R
import com.valmebex.roki.utils.AndroidBug54971Workaround

class ChatActivity:AppActivity() {

    /**
     * Looked up on first use, which here is inside initView.
     */
    private val img_back by lazy {
        findViewById<ImageView>(R.id.img_back)
    }

    override fun initData() {
    }

    override fun initView() {
        AndroidBug54971Workaround.assistActivity(activity)
        img_back.setOnClickListener {
            finish()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_chat
    }

}
