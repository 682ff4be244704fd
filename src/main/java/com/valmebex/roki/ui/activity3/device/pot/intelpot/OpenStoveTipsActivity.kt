/*
 * Shows a static tips screen: initData sets the header title, turns the back icon into a close
 * button that finishes the activity, and loads a bundled image with Glide into the image view.
 */
package com.valmebex.roki.ui.activity3.device.pot.intelpot

import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.elsaria.utils.api.DisplayUtils
import com.valmebex.roki.R
import com.valmebex.roki.jetpack.ext.radius
import com.valmebex.roki.ui.activity3.AppActivity

class OpenStoveTipsActivity : AppActivity() {
    /**
     * These views are looked up on first access, so they can only be used once the layout from
     * getLayoutId is in place.
     */
    private val img: ImageView by lazy { findViewById(R.id.img) }
    private val iv_back: ImageView by lazy { findViewById(R.id.iv_back) }
    private val tv_title: TextView by lazy { findViewById(R.id.tv_title) }
    override fun getLayoutId(): Int {
        return R.layout.activity_open_stove_tips
    }

    override fun initView() {


    }

    override fun initData() {
        tv_title.text = "辅助锅架示意"
        iv_back.setImageResource(R.mipmap.icon_device_close)
        iv_back.setOnClickListener {
            finish()
        }
        Glide.with(this).load(R.mipmap.img_pot_use_tips).into(img)
        // The radius is 12dp converted to pixels for the current screen density, so it has the
        // same visual size across devices.
        img.radius(DisplayUtils.dip2px(getContext(), 12f))
    }
}
