/*
 * Shows one family member's details, taken from the intent, and lets the viewer change that
 * member's role, remove the member, or open a health record. initData reads the serialized bean,
 * fills the views and wires the click handlers. Role changes and deletion are sent through
 * FamilyViewModel. observe() reacts to the view model's results with toasts, empty LiveEventBus
 * posts on "bus_6" and "bus_7", and navigation. The edit arrow's visibility is set from the admin
 * flag and the member's identity, and it also decides whether tapping the role opens the picker.
 */
package com.valmebex.roki.jetpack.ui.family.person

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.isVisible

import com.blankj.utilcode.util.TimeUtils
import com.hjq.toast.ToastUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.elsaria.plat.Plat
import com.valmebex.roki.R
import com.valmebex.roki.factory.RokiDialogFactory
import com.valmebex.roki.jetpack.base.BaseVmActivity
import com.valmebex.roki.jetpack.ext.ImageOptions
import com.valmebex.roki.jetpack.ext.gone
import com.valmebex.roki.jetpack.ext.loadImage
import com.valmebex.roki.jetpack.ext.visible
import com.valmebex.roki.jetpack.ui.family.FamilyViewModel
import com.valmebex.roki.jetpack.ui.health.FamilyHealthEntryActivity
import com.valmebex.roki.jetpack.ui.health.HealthArchiveActivity
import com.valmebex.roki.ui.activity3.device.base.other.DialogUtils

class FamilyPersonDetailActivity : BaseVmActivity<FamilyViewModel>() {

    companion object {
        /**
         * Launch through this method so the "bean" and "currentUserIsFamilyAdmin" extras exist,
         * because initData reads them back under the same keys.
         */
        fun start(
            context: Context,
            bean: FamilyPersonBean,
            currentUserIsFamilyAdmin: Boolean
        ) {
            context.startActivity(Intent(context, FamilyPersonDetailActivity::class.java).apply {
                putExtra("bean", bean)
                putExtra("currentUserIsFamilyAdmin", currentUserIsFamilyAdmin)
            })
        }



        /**
         * Choices for the role picker. The selected position indexes this list for both the text
         * shown and the familyRole value sent, so both always match.
         */
        val array = arrayListOf<String>(
            "老公",
            "老婆",
            "爸爸",
            "妈妈",
            "儿子",
            "女儿",
            "爷爷",
            "奶奶",
            "外公",
            "外婆",
            "同事",
            "朋友",
            "亲戚",
            "宠物",
            "其他"
        )
    }

    private val iv_person_photo by lazy { findViewById<AppCompatImageView>(R.id.iv_person_photo) }
    private val tv_person_name by lazy { findViewById<TextView>(R.id.tv_person_name) }
    private val iv_right by lazy { findViewById<ImageView>(R.id.iv_right) }
    private val tv_time by lazy { findViewById<TextView>(R.id.tv_time) }
    private val tv_permission by lazy { findViewById<TextView>(R.id.tv_permission) }
    private val tv_phone by lazy { findViewById<TextView>(R.id.tv_phone) }
    private val tv_role by lazy { findViewById<TextView>(R.id.tv_role) }
    private val btn_sure by lazy { findViewById<Button>(R.id.btn_sure) }
    private val ll_health_record by lazy { findViewById<LinearLayout>(R.id.ll_health_record) }
    override fun observe() {
        // The role text was already changed in the picker callback, so success only confirms it
        // and posts an empty string on "bus_6" for any listener to react to.
        mViewModel.updateFamilyPersonSuccess.observe(this, {
            ToastUtils.show("成功")
            LiveEventBus.get("bus_6", String::class.java).post("")
        })
        // After a removal the member no longer applies, so the screen closes and an empty string
        // is posted on "bus_7".
        mViewModel.deleteFamilyPersonSuccess.observe(this, {
            ToastUtils.show("删除成员成功")
            finish()
            LiveEventBus.get("bus_7", String::class.java).post("")
        })
        // Each value emitted opens a screen: true opens HealthArchiveActivity and false opens
        // FamilyHealthEntryActivity.
        mViewModel.hasHealthRecord.observe(this, {
            startActivity(
                Intent(
                    this,
                    if (it) HealthArchiveActivity::class.java else FamilyHealthEntryActivity::class.java
                )
            )
        })
    }

    override fun initData() {
        setTitleText("成员信息")
        // The cast is non-nullable, so the activity must be started with a "bean" extra holding a
        // FamilyPersonBean.
        val bean = intent.getSerializableExtra("bean") as FamilyPersonBean

        iv_person_photo.loadImage(bean.figureUrl, ImageOptions().apply {
            isCircleCrop = true
            placeholder = R.drawable.headportrait_wdl
            error = R.drawable.headportrait_wdl
            fallback = R.drawable.headportrait_wdl
        })
        tv_person_name.text = bean.nickname
        // The edit arrow is shown to family admins and to the member viewing themselves
        if (!this@FamilyPersonDetailActivity.intent.getBooleanExtra(
                "currentUserIsFamilyAdmin",
                false
            ) && bean.userId != Plat.accountService.currentUserId.toString()
        ) {
            iv_right.gone()
        } else {
            iv_right.visible()
        }

        // An authority of 0 is shown as the creator with admin rights, and any other value as an
        // invited member. For example, a createDatetime in millis is formatted as yyyy.MM.dd
        // before the fixed text.
        if(bean.familyAuthority == 0) {
            tv_time.text = "${TimeUtils.millis2String(bean.createDatetime, "yyyy.MM.dd")}创建该家庭"
            tv_permission.text = "管理员"
        } else {
            tv_time.text = "${TimeUtils.millis2String(bean.createDatetime, "yyyy.MM.dd")}由${bean.inviteUserName}邀请加入该家庭"
            tv_permission.text = "成员"
        }
        tv_phone.text = bean.phone
        tv_role.text = bean.familyRole

        tv_role.setOnClickListener {
            // The arrow's visibility works as the permission check, so viewers who cannot edit get
            // no picker.
            if (!iv_right.isVisible) return@setOnClickListener
            DialogUtils(mActivity as Activity).holidayDialog("家庭角色", array, 0,
                object : DialogUtils.OnSelectListener {
                    override fun onSelectPosition(position: Int) {
                        tv_role.text = array[position]
                        // The request names the acting user as userId and the member being edited
                        // as editUserId. The label is updated on screen before the server replies.
                        mViewModel.updateFamilyPersonRole(hashMapOf<String, Any>().apply {
                            put("userId", Plat.accountService.currentUserId.toString())
                            put("familyId", bean.familyId)
                            put("editUserId", bean.userId)
                            put("familyRole", array[position])
                        })
                    }
                })
        }
        btn_sure.setOnClickListener {
            val dialog = RokiDialogFactory.createDialogByType(mActivity, 12)
            dialog.setTitleText("家庭成员移除")
            dialog.setContentText("确认要将该成员从家庭删除吗？")
            dialog.show()
            // The dialog is dismissed before deletion is requested, and the request is sent only
            // on this confirm button.
            dialog.setOkBtn("删除") {
                dialog.dismiss()
                mViewModel.deleteFamilyPerson(hashMapOf<String, Any>().apply {
                    put("userId", Plat.accountService.currentUserId.toString())
                    put("familyId", bean.familyId)
                    put("deleteUserId", bean.userId)
                })
            }
            dialog.setCancelBtn(R.string.recipe_auto_cannel) {
                dialog.dismiss()
            }
        }

        // The health record entry appears only when the member shown is the signed-in user.
        ll_health_record.visibility =
            if (TextUtils.equals(bean.userId, Plat.accountService.currentUserId)) View.VISIBLE else View.GONE
        ll_health_record.setOnClickListener {
            // Tapping asks the view model for the profile, and the screen that opens is chosen in
            // the hasHealthRecord observer.
            mViewModel.fetchProfile()
        }
    }

    /**
     * Left empty because everything shown comes from the intent extras.
     */
    override fun loadNetData() {
    }

    override fun getLayoutId(): Int = R.layout.family_person_detail_activity
}
