/*
 * Hosts a fragment declared in its layout and hands it the Bundle stored under the intent extra
 * "bundle", after applying the KeyboardUtils workaround for layout resizing with the soft
 * keyboard.
 */
package com.valmebex.roki.ui.view.networkoptimization

import com.blankj.utilcode.util.KeyboardUtils
import com.valmebex.roki.R
import com.valmebex.roki.ui.activity3.AppActivity

class DeviceAddPageV2Activity : AppActivity() {
    override fun getLayoutId() = R.layout.activity_device_add_page_v2

    override fun initData() {

    }

    override fun initView() {
        KeyboardUtils.fixAndroidBug5497(getActivity())
        val bundle = intent.getBundleExtra("bundle")
        val fragment = supportFragmentManager.findFragmentById(R.id.activity_web_arg)
        fragment?.arguments = bundle
    }

}
