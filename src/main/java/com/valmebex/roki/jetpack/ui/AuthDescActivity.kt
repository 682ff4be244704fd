/*
 * Shows the instructions for turning on remote control at the device. It reads a device guid from
 * the intent's "bundle" extra, looks that device up, and sends the device's dt to the REST helper
 * as "code". It then loads the two returned image URLs into the screen with Glide.
 */
package com.valmebex.roki.jetpack.ui

import android.widget.ImageView

import androidx.fragment.app.FragmentActivity

import com.bumptech.glide.Glide
import com.elsaria.Callback
import com.elsaria.plat.Plat
import com.elsaria.plat.pojos.device.IDevice
import com.valmebex.common.io.cloud.Reponses
import com.valmebex.common.io.cloud.RokiRestHelper
import com.valmebex.roki.R
import com.valmebex.roki.jetpack.base.BaseActivity

class AuthDescActivity : BaseActivity() {
    override fun initData() {
        setTitleText("去设备端开启远程操控")
        val bundleExtra = intent.getBundleExtra("bundle")
        // Without the bundle extra, no request is made and both image views stay empty.
        bundleExtra?.let {
            val guid = it.getString("guid")
            val iDevice = Plat.deviceService.lookupChild<IDevice>(guid)
            val ivAuthGif = findViewById<ImageView>(R.id.iv_auth_gif)
            val tvAuthContent = findViewById<ImageView>(R.id.tv_auth_content)
            val map = HashMap<String, String>()
            map["code"] = iDevice.dt
            RokiRestHelper.getAuthorizationGif(map, object : Callback<Reponses.IsIotDeviceBean> {
                override fun onSuccess(result: Reponses.IsIotDeviceBean?) {
                    // The callback can arrive after the activity is gone, and Glide refuses to
                    // start loads for a destroyed activity, so late results are dropped.
                    if (!isDestroyed){
                        Glide.with(mActivity as FragmentActivity).load(result?.data?.authImgUrl).into(ivAuthGif)
                        Glide.with(mActivity as FragmentActivity).load(result?.data?.authWordImg).into(tvAuthContent)
                    }
                }

                override fun onFailure(t: Throwable?) {

                }

            })
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_auth_desc
    }
}
