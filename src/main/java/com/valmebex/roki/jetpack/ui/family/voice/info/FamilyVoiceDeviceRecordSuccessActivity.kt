/*
 * Confirmation screen shown after a voice print is collected. Its back icon is hidden and the back
 * key is ignored, so the confirm button is the only way out. That button posts an empty string on
 * bus_6, then closes every activity above FamilyVoicePersonListActivity and keeps that list page
 * itself open.
 */
package com.valmebex.roki.jetpack.ui.family.voice.info

import android.widget.Button

import androidx.appcompat.widget.AppCompatImageView

import com.blankj.utilcode.util.ActivityUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.valmebex.roki.R
import com.valmebex.roki.jetpack.base.BaseVmActivity
import com.valmebex.roki.jetpack.ext.gone
import com.valmebex.roki.jetpack.ui.family.FamilyViewModel
import com.valmebex.roki.jetpack.ui.family.voice.FamilyVoicePersonListActivity

class FamilyVoiceDeviceRecordSuccessActivity : BaseVmActivity<FamilyViewModel>() {

    override fun initData() {
        setTitleText("声纹采集成功")
        findViewById<AppCompatImageView>(R.id.img_back).gone()
        findViewById<Button>(R.id.btn_sure).setOnClickListener {
            LiveEventBus.get("bus_6", String::class.java).post("")
            ActivityUtils.finishToActivity(FamilyVoicePersonListActivity::class.java, false)
        }
    }

    override fun loadNetData() {

    }

    override fun observe() {

    }

    override fun getLayoutId(): Int {
        return R.layout.family_voice_record_success_activity
    }

    /**
     * With an empty body, the back key neither finishes this page nor returns to the recording
     * page beneath it.
     */
    override fun onBackPressed() {
        //禁用返回事件
    }
}
