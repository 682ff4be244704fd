/*
 * Shows one family invitation passed in through the intent and lets the user accept it. initData
 * reads the bean, fills the avatar and texts, and wires the button to the view model's join
 * request. observe waits for that request's success signal, then notifies the rest of the app and
 * closes the screen. An invitation already marked agreed is shown as joined, and its button does
 * nothing.
 */
package com.valmebex.roki.jetpack.ui.family.addperson

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SizeUtils
import com.hjq.toast.ToastUtils
import com.elsaria.events.BaseEventBean
import com.elsaria.plat.Plat
import com.elsaria.utils.EventUtils
import com.valmebex.roki.R
import com.valmebex.roki.jetpack.base.BaseVmActivity
import com.valmebex.roki.jetpack.ext.ImageOptions
import com.valmebex.roki.jetpack.ext.loadImage
import com.valmebex.roki.jetpack.ext.sendHomeDeviceBroadcast
import com.valmebex.roki.jetpack.ui.family.FamilyViewModel
import com.valmebex.roki.net.request.bean.FamilyMessageBean
import com.valmebex.roki.utils.setRadius

class MessageDetailActivity : BaseVmActivity<FamilyViewModel>() {
    companion object {
        /**
         * Stores the bean under the "bean" key, which initData reads back with the same key.
         */
        fun start(context: Context, bean: FamilyMessageBean) {
            val intent = Intent(context, MessageDetailActivity::class.java)
            intent.putExtra("bean", bean)
            context.startActivity(intent)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        setTitleText("通知详情")
        val view_person_photo = findViewById<AppCompatImageView>(R.id.iv_person_photo)
        val tv_person_name = findViewById<TextView>(R.id.tv_person_name)
        val tv_family_name = findViewById<TextView>(R.id.tv_family_name)
        val btn_sure = findViewById<TextView>(R.id.btn_sure)
        // This is a cast to a non-null type, so opening the activity without this extra throws
        // here.
        val bean = intent.getSerializableExtra("bean") as FamilyMessageBean
        view_person_photo.loadImage(
            bean.inviteUserFigureUrl,
            ImageOptions().apply {
                circleCrop = true
                placeholder = R.drawable.headportrait_wdl
                error = R.drawable.headportrait_wdl
                fallback = R.drawable.headportrait_wdl
            }
        )
        tv_person_name.text = bean.inviteUserName
        tv_family_name.text = "邀请你加入“${bean.familyName}”\n共享设备操控、待购清单、家中食材"
        // For an accepted invitation the button is restyled as a rounded, greyed label. The click
        // guard below also checks bean.agreed, so that flag alone decides both the look and
        // whether a request can be sent.
        if (bean.agreed) {
            btn_sure.setRadius(mActivity.resources.getDimension(R.dimen.dp_26))
            btn_sure.text = "已加入家庭"
            btn_sure.setTextColor(ColorUtils.getColor(R.color.black15))
            btn_sure.setBackgroundColor(ColorUtils.getColor(R.color.black5))
        }
        btn_sure.setOnClickListener {
            if (bean.agreed) {
                return@setOnClickListener
            }
            // The request carries the current user id, the invitation's key and a fixed action
            // type of 3.
            mViewModel.addPersonToFamily(hashMapOf<String, Any>().apply {
                put("userId", Plat.accountService.currentUserId)
                put("inviteKey", bean.inviteKey)
                put("actionType", 3)
            })
        }
    }

    override fun observe() {
        // On success it shows a toast, sends the home-device broadcast, posts the event and then
        // finishes. The screen is closed rather than redrawn, so the button's state never needs
        // updating after joining.
        mViewModel.addPersonToFamilySuccess.observe(this) {
            ToastUtils.show("加入成功")
            sendHomeDeviceBroadcast(mActivity)
            EventUtils.postEvent(BaseEventBean(4, ""))
            finish()
        }
    }

    override fun loadNetData() {

    }

    override fun getLayoutId(): Int {
        return R.layout.message_detail_activity
    }
}
