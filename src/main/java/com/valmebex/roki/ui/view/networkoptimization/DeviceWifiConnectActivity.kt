/*
 * Hosts the layout's Wi-Fi connect fragment and gives it the nested Bundle from the intent extra
 * "bundle"; when that extra is missing, the arguments become null.
 */
package com.valmebex.roki.ui.view.networkoptimization

import com.valmebex.roki.R
import com.valmebex.roki.ui.activity3.AppActivity

class DeviceWifiConnectActivity : AppActivity() {
    override fun initView() {
        val bundle = intent.getBundleExtra("bundle")
        val fragment = supportFragmentManager.findFragmentById(R.id.fragment_device_wifi_connect)
        fragment?.arguments = bundle
    }

    override fun getLayoutId() = R.layout.activity_device_wifi_connect

    override fun initData() {

    }

}
