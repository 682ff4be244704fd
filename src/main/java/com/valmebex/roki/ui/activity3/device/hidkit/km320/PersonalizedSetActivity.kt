/*
 * Reads the HID kit guid from the launch intent and forwards it to the ambient light screen when
 * btnLight is tapped; start is the launcher that puts that guid extra.
 */
package com.valmebex.roki.ui.activity3.device.hidkit.km320

import android.content.Context
import android.content.Intent
import android.widget.LinearLayout

import com.valmebex.roki.R
import com.valmebex.roki.jetpack.base.BaseVmActivity
import com.valmebex.roki.jetpack.ui.family.FamilyViewModel

class PersonalizedSetActivity : BaseVmActivity<FamilyViewModel>() {

    private val btnLight: LinearLayout by lazy {
        findViewById(R.id.btnLight)
    }

    override fun initData() {
        // An absent extra is forwarded as an empty string rather than null.
        val guid = intent.getStringExtra("guid") ?: ""

        setTitleText("个性化设置")
        btnLight.setOnClickListener {
            HidkitLightSetActivity.start(this, guid)
        }
    }

    override fun getLayoutId(): Int =R.layout.activity_voice_personalized_set

    override fun observe() {
    }

    override fun loadNetData() {

    }

    companion object {
        /**
         * 个性化设置
         */
        fun start(context: Context, guid: String) {
            context.startActivity(Intent(context, PersonalizedSetActivity::class.java).apply {
                putExtra("guid",guid)
            })
        }
    }
}
