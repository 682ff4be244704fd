/*
 * Like the page above, it only supplies its layout resource; both init hooks are empty, so nothing
 * is wired.
 */
package com.valmebex.roki.ui.page.device.steamovenone.steamovenone620.ui

import com.valmebex.roki.R
import com.valmebex.roki.ui.activity3.AppActivity

class MultiRecipeSteamOvenPageActivity : AppActivity() {
    override fun getLayoutId() = R.layout.activity_multi_recipe_steam_oven_page

    override fun initView() {
    }

    override fun initData() {
    }
}
