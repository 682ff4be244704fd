/*
 * Hosts the layout's scan fragment and gives it the intent's full extras as arguments, or null
 * arguments when the intent carries none.
 */
package com.valmebex.roki.ui.view.networkoptimization

import com.valmebex.roki.R
import com.valmebex.roki.ui.activity3.AppActivity

class DeviceScanActivity:AppActivity() {

    override fun initData() {

    }

    override fun initView() {
        val fragment = supportFragmentManager.findFragmentById(R.id.fragment_device_scan)
        fragment?.arguments = intent.extras
    }

    override fun getLayoutId() = R.layout.activity_device_scan

}
