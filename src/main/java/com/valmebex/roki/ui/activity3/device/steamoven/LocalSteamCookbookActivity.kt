/*
 * Shows the local steam cookbook layout. initView and dealData do nothing, so the screen shows
 * only what the layout itself declares.
 */
package com.valmebex.roki.ui.activity3.device.steamoven

import com.valmebex.roki.R
import com.valmebex.roki.ui.activity3.device.base.DeviceBaseFuntionActivity

/**
 * 本地蒸汽菜谱
 */
class LocalSteamCookbookActivity : DeviceBaseFuntionActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_local_steam_cookbook
    }

    override fun initView() {

    }

    override fun dealData() {

    }
}
