/*
 * An empty screen that only binds its layout; initView and initData do nothing, so no views are
 * wired.
 */
package com.valmebex.roki.ui.page.device.steamovenone.steamovenone620.ui

import com.valmebex.roki.R
import com.valmebex.roki.ui.activity3.AppActivity

class CreateRecipeActivity : AppActivity() {
    override fun getLayoutId() = R.layout.activity_create_recipe

    override fun initView() {
    }

    override fun initData() {
    }
}
