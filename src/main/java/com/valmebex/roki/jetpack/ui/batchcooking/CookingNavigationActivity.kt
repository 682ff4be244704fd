/*
 * Welcome screen before recipe selection: it clears the first-visit flag, and its next button
 * opens SelectRecipeActivity and finishes this screen so that back skips it.
 */
package com.valmebex.roki.jetpack.ui.batchcooking

import android.content.Intent
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.SPUtils
import com.valmebex.roki.R
import com.valmebex.roki.jetpack.base.BaseVmActivity

class CookingNavigationActivity: BaseVmActivity<BatchCookingViewModel>() {

    private val tv_next: TextView by lazy { findViewById(R.id.tv_next) }
    private val vp_img:ImageView by lazy { findViewById(R.id.vp_img) }

    override fun getLayoutId(): Int = R.layout.activity_cooking_navigation

    override fun initData() {
        setTitleText("欢迎使用")
        // Written when initData runs, before any tap, so the flag is cleared even if the user
        // leaves without pressing next.
        SPUtils.getInstance().put("isFirstIntoBatchCooking",false)
        tv_next.setOnClickListener {
            startActivity(Intent(this,SelectRecipeActivity::class.java))
            finish()
        }
    }

    override fun loadNetData() {
    }

    override fun observe() {
    }

}
