/*
 * Shows one family member's photo and name, then hands the same member on to the step that picks a
 * device for recording a voiceprint. start puts the member into the intent as a Serializable, and
 * initData reads it back under the same key.
 */
package com.valmebex.roki.jetpack.ui.family.voice.info

import android.content.Context
import android.content.Intent
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.valmebex.roki.R
import com.valmebex.roki.jetpack.base.BaseActivity
import com.valmebex.roki.jetpack.ext.ImageOptions
import com.valmebex.roki.jetpack.ext.getMaxLengthString
import com.valmebex.roki.jetpack.ext.loadImage
import com.valmebex.roki.jetpack.ui.family.person.FamilyPersonBean

/**
 * Member without a voiceprint (or re-recording one): shows the member and leads on to choosing
 * the device that records the voiceprint.
 */
class FamilyVoicePersonInfoActivity : BaseActivity() {

    companion object {
        fun start(context: Context, familyPersonBean: FamilyPersonBean) {
            val intent = Intent(context, FamilyVoicePersonInfoActivity::class.java)
            intent.putExtra("familyPersonBean", familyPersonBean)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int = R.layout.family_voice_person_info_activity

    override fun initData() {
        setTitleText("成员信息")
        // This is a hard cast, so the activity must be started with this extra set to a
        // FamilyPersonBean, as start does.
        val familyPersonBean = intent.getSerializableExtra("familyPersonBean") as FamilyPersonBean
        // The avatar is circle-cropped, and the same default head drawable is used while loading,
        // on error and for fallback.
        findViewById<ImageView>(R.id.iv_person_photo).loadImage(familyPersonBean.figureUrl, ImageOptions().apply {
            circleCrop = true
            placeholder = R.drawable.headportrait_wdl
            error = R.drawable.headportrait_wdl
            fallback = R.drawable.headportrait_wdl
        })
        // The name is shortened by getMaxLengthString with 10, and a null nickname leaves the text
        // empty.
        findViewById<TextView>(R.id.tv_name).text = familyPersonBean.nickname?.getMaxLengthString(10)
        findViewById<Button>(R.id.btn_sure).setOnClickListener {
            // The member object is passed on unchanged, and this screen stays in the back stack.
            FamilyVoiceDeviceSelectActivity.start(mActivity, familyPersonBean)
        }
    }
}
