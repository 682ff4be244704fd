/*
 * Lets the user invite someone into a family through one of three panels: a WeChat share link, a
 * QR code or a phone number. Each path asks the view model for a key with createUuid, passing
 * actionType 1, 2 or 3, and stores that type in mPendingActionType first. The single
 * createUuidSuccess result is then routed by that field in observe. Icon clicks switch panels by
 * resetting all three and showing one. A countdown started for each new QR code is cancelled in
 * onDestroy.
 */
package com.valmebex.roki.jetpack.ui.family.addperson

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.CountDownTimer
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import cn.sharesdk.wechat.friends.Wechat
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.SizeUtils
import com.hjq.toast.ToastUtils
import com.elsaria.plat.Plat
import com.valmebex.roki.R
import com.valmebex.roki.jetpack.base.BaseVmActivity
import com.valmebex.roki.jetpack.ext.gone
import com.valmebex.roki.jetpack.ext.textStringTrim
import com.valmebex.roki.jetpack.ext.visible
import com.valmebex.roki.jetpack.ui.family.FamilyHelp
import com.valmebex.roki.jetpack.ui.family.FamilyViewModel
import com.valmebex.roki.model.helper.ShareHelper
import com.valmebex.roki.tls.RokiTrace
import com.valmebex.roki.utils.HashMapBuilder
import com.valmebex.roki.utils.QrUtils
import com.valmebex.roki.utils.setRadius
import com.umeng.analytics.MobclickAgent

class FamilyAddPersonActivity : BaseVmActivity<FamilyViewModel>() {
    private val btnWechatInvite: Button by lazy { findViewById(R.id.btnWechatInvite) }
    private val btn_refresh: TextView by lazy { findViewById(R.id.btn_refresh) }
    private val btn_sure: Button by lazy { findViewById(R.id.btn_sure) }
    private val et_phone: EditText by lazy { findViewById(R.id.et_phone) }
    private val img_QRcode: ImageView by lazy { findViewById(R.id.img_QRcode) }
    private val iv_phone: ImageView by lazy { findViewById(R.id.iv_phone) }
    private val iv_wechat: ImageView by lazy { findViewById(R.id.iv_wechat) }
    private val iv_zxing: ImageView by lazy { findViewById(R.id.iv_zxing) }
    private val ll_phone: LinearLayout by lazy { findViewById(R.id.ll_phone) }
    private val ll_wechat: LinearLayout by lazy { findViewById(R.id.ll_wechat) }
    private val ll_zxing: LinearLayout by lazy { findViewById(R.id.ll_zxing) }
    private val tv_family_name: TextView by lazy { findViewById(R.id.tv_family_name) }
    val tv_tips: TextView by lazy { findViewById(R.id.tv_tips) }

    // actionType of the latest createUuid request, used to route its result in observe.
    private var mPendingActionType = 0

    override fun getLayoutId() = R.layout.family_add_person_activity

    override fun loadNetData() {

    }

    override fun initData() {
        setTitleText("添加成员")
        et_phone.setRadius(SizeUtils.dp2px(8f))
        val name = intent.getStringExtra("familyName")
        // A family name of eight characters stays on one line, while a nine-character name is
        // moved onto a second line after the newline.
        if (name?.length!! > 8) {
            tv_family_name.text = "邀请家人加入\n“${name}”"
        } else {
            tv_family_name.text = "邀请家人加入“${name}”"
        }
        iv_wechat.setOnClickListener {
            restoreDefaultColor()
            ll_wechat.visible()
            iv_wechat.setImageResource(R.mipmap.ic_sns_wechat_friend)
        }
        // Every click on the QR icon requests a fresh key. The refresh button and the QR image
        // both reuse this listener through callOnClick, so they regenerate the code the same way.
        iv_zxing.setOnClickListener {
            restoreDefaultColor()
            ll_zxing.visible()
            iv_zxing.setImageResource(R.mipmap.family_zxing_click)
            val hashMap = HashMap<String, Any>()
            hashMap["userId"] = Plat.accountService.currentUserId.toString()
            hashMap["familyId"] = intent.getStringExtra("familyId").toString()
            hashMap["actionType"] = 2
            mPendingActionType = 2
            mViewModel.createUuid(hashMap)
        }
        btn_refresh.setOnClickListener {
            iv_zxing.callOnClick()
        }
        img_QRcode.setOnClickListener {
            iv_zxing.callOnClick()
        }
        iv_phone.setOnClickListener {
            restoreDefaultColor()
            ll_phone.visible()
            iv_phone.setImageResource(R.mipmap.family_phone_click)
        }
        // This button only requests the key. The WeChat share itself happens in observe once the
        // key arrives.
        btnWechatInvite.setOnClickListener {
            val hashMap = HashMap<String, Any>()
            hashMap["userId"] = Plat.accountService.currentUserId.toString()
            hashMap["familyId"] = intent.getStringExtra("familyId").toString()
            hashMap["actionType"] = 1
            mPendingActionType = 1
            mViewModel.createUuid(hashMap)
        }
        btn_sure.setOnClickListener {
            // Input that is blank after trimming shows a toast and sends no request.
            if (et_phone.textStringTrim().isEmpty()) {
                ToastUtils.show("请输入对方手机号码")
            } else {
                val hashMap = HashMap<String, Any>()
                hashMap["userId"] = Plat.accountService.currentUserId.toString()
                hashMap["familyId"] = intent.getStringExtra("familyId").toString()
                hashMap["actionType"] = 3
                hashMap["phone"] = et_phone.textStringTrim()
                mPendingActionType = 3
                mViewModel.createUuid(hashMap)
            }
        }
        // The screen opens on the WeChat panel. This listener only switches the panel, so opening
        // the screen sends no request.
        iv_wechat.callOnClick()
        // A missing or empty "from" extra is stored as an empty string.
        FamilyHelp.setFamilyAddPersonFrom(intent.getStringExtra("from")?.takeIf { it.isNotEmpty() }?.toString() ?: "")
    }

    /**
     * Puts all three icons back to their unselected images and hides every panel. Each icon
     * listener calls this before showing its own panel, so only one panel is visible at a time.
     */
    private fun restoreDefaultColor() {
        iv_wechat.setImageDrawable(ContextCompat.getDrawable(mActivity, R.mipmap.family_wechat))
        iv_zxing.setImageDrawable(ContextCompat.getDrawable(mActivity, R.mipmap.family_zxing))
        iv_phone.setImageDrawable(ContextCompat.getDrawable(mActivity, R.mipmap.family_phone))
        ll_wechat.gone()
        ll_zxing.gone()
        ll_phone.gone()
    }

    /**
     * Kept as a field so that a newer QR code can cancel the previous countdown, and onDestroy can
     * stop the one still running.
     */
    private var mCountDownTimer: CountDownTimer? = null

    /**
     * The timer is cancelled before super.onDestroy so that onFinish cannot touch tv_tips after
     * the screen is gone.
     */
    override fun onDestroy() {
        mCountDownTimer?.cancel()
        mCountDownTimer = null
        super.onDestroy()
    }

    override fun observe() {
        // One success signal serves all three invite paths; the action type of the latest request
        // (wechat, QR or phone) decides what the returned key is used for, so switching panels
        // before the response arrives does not change the outcome.
        mViewModel.createUuidSuccess.observe(this) {

            if (mPendingActionType == 1) {
                // Inside apply, name is the current user's name, while it is still the key
                // returned by createUuid. Both family and user names are URI-encoded into the
                // share link.
                Plat.accountService.currentUser.apply {
                    ShareHelper.shareWebFromUrlLocalBitmap(mActivity, Wechat.NAME,
                        "加入家庭邀请",
                        "${name}邀请您加入TA的家庭\n点击查看详情",
                        Plat.serverOpt.h5Url + "/distkitch/index.html#/familyCircle?name=" + Uri.encode(name) + "&familyName=" + Uri.encode(intent.getStringExtra("familyName")) + "&inviteKey=" + it,
                        ImageUtils.getBitmap(R.mipmap.ic_launcher_shishen)
                    )
                    MobclickAgent.onEventObject(mActivity, "click_invite_wechat", HashMapBuilder().buildCommonParams())
                    trackFamilyInvite("wechat")
                }
            } else if (mPendingActionType == 2) {
                MobclickAgent.onEventObject(mActivity, "click_invite_qrcode", HashMapBuilder().buildCommonParams())
                trackFamilyInvite("qrcode")
                // The tip stays hidden while a freshly generated code is shown.
                tv_tips.gone()
                // The QR payload is the returned key prefixed with the literal "RKIVT".
                img_QRcode.setImageBitmap(QrUtils.buildBitmapBgWhite("RKIVT$it"))
                // Cancelling here makes a refresh restart the full five minutes, instead of
                // letting an older timer show the tip early.
                mCountDownTimer?.cancel()
                // Show the tip again five minutes after the QR code was generated
                mCountDownTimer = object : CountDownTimer(1000 * 60 * 5.toLong(), 1000) {
                    override fun onTick(millisUntilFinished: Long) {
                    }

                    override fun onFinish() {
                        tv_tips.visible()
                    }
                }
                mCountDownTimer!!.start()
            } else if (mPendingActionType == 3) {
                MobclickAgent.onEventObject(mActivity, "click_invite_phone", HashMapBuilder().buildCommonParams())
                trackFamilyInvite("phone")
                ToastUtils.show("邀请发送成功")
                // A phone invite closes the screen after the success toast. The WeChat and QR
                // paths leave it open.
                finish()
            }
        }
    }

    private fun trackFamilyInvite(inviteType: String) {
        // Any exception thrown by the tracking call is swallowed, so a tracking failure cannot
        // break the invite flow that called it.
        runCatching {
            RokiTrace.track(
                eventType = "click",
                eventName = "family_invite_click",
                desc = "邀请成员",
                page = "FamilyAddPersonActivity",
                extras = mapOf("invite_type" to inviteType),
            )
        }
    }

    companion object {
        /**
         * Launches without a "from" extra, so initData records an empty source through FamilyHelp.
         */
        fun start(context: Context, familyId: String, familyName: String) {
            val intent = Intent(context, FamilyAddPersonActivity::class.java)
            intent.putExtra("familyId", familyId)
            intent.putExtra("familyName", familyName)
            context.startActivity(intent)
        }

        /**
         * Same as the other start, but also passes "from", which initData forwards to FamilyHelp
         * when it is not empty.
         */
        fun start(context: Context, familyId: String, familyName: String, from: String) {
            val intent = Intent(context, FamilyAddPersonActivity::class.java)
            intent.putExtra("familyId", familyId)
            intent.putExtra("familyName", familyName)
            intent.putExtra("from", from)
            context.startActivity(intent)
        }
    }
}
