/*
 * Lets the user invite someone into a family in one of three ways: a WeChat share, a QR code, or a
 * phone number. Each way calls the view model's createUuid with actionType 1, 2 or 3 and records
 * that type in mPendingActionType. The single createUuidSuccess observer reads that field to turn
 * the returned key into a share, a QR bitmap or a confirmation that closes the screen. The tab
 * handlers all reset the three tabs first and then highlight one. The QR tab also owns a countdown
 * timer that reveals an expiry tip and is cancelled when the screen is destroyed.
 */
package com.valmebex.roki.jetpack.ui.family.addperson

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.CountDownTimer
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import cn.sharesdk.wechat.friends.Wechat

import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.SizeUtils
import com.hjq.toast.ToastUtils
import com.elsaria.plat.Plat
import com.valmebex.roki.R
import com.valmebex.roki.jetpack.base.BaseVmActivity
import com.valmebex.roki.jetpack.ext.afterTextChange
import com.valmebex.roki.jetpack.ext.gone
import com.valmebex.roki.jetpack.ext.textStringTrim
import com.valmebex.roki.jetpack.ext.visible
import com.valmebex.roki.jetpack.ui.family.FamilyHelp
import com.valmebex.roki.jetpack.ui.family.FamilyViewModel
import com.valmebex.roki.model.helper.ShareHelper
import com.valmebex.roki.utils.HashMapBuilder
import com.valmebex.roki.utils.QrUtils
import com.valmebex.roki.utils.setRadius
import com.umeng.analytics.MobclickAgent

class FamilyAddPersonV5Activity: BaseVmActivity<FamilyViewModel>() {

    /**
     * Timer for the QR code currently on screen; each new QR key replaces it, and onDestroy
     * cancels it.
     */
    private var mCountDownTimer: CountDownTimer? = null

    // actionType of the latest createUuid request, used to route its result in observe.
    private var mPendingActionType = 0

    /**
     * Each view is looked up by id on first access and the same instance is reused afterwards.
     */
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
    private val tv_phone: TextView by lazy { findViewById(R.id.tv_phone) }
    private val tv_tips: TextView by lazy { findViewById(R.id.tv_tips) }
    private val tv_wechat: TextView by lazy { findViewById(R.id.tv_wechat) }
    private val tv_zxing: TextView by lazy { findViewById(R.id.tv_zxing) }


    /**
     * Left empty; every request on this screen is started from a click handler or from initData.
     */
    override fun loadNetData() {

    }

    override fun getLayoutId(): Int = R.layout.family_add_person_activity_v5

    override fun initData() {
        setTitleText("添加成员")
        // Rounds the phone field's corners by 4dp, converted to pixels for the current screen
        // density.
        et_phone.setRadius(SizeUtils.dp2px(4f))
        et_phone.afterTextChange {
            updateSureButtonState()
        }
        // Runs once up front so the confirm button matches the field's starting content before any
        // edit happens.
        updateSureButtonState()

        val familyName = intent.getStringExtra("familyName")
        // A name longer than 8 characters gets a line break after the prefix, so a 9-character
        // name sits on its own second line; shorter names stay on one line.
        if (familyName!!.length > 8) tv_family_name.text = "邀请家人加入\n“${familyName}”"
        else tv_family_name.text = "邀请家人加入“${familyName}”"

        // Only switches panels; no key is requested until btnWechatInvite is pressed.
        iv_wechat.setOnClickListener {
            restoreDefaultColor()
            ll_wechat.visible()
            iv_wechat.setImageResource(R.mipmap.ic_sns_wechat_friend_v5)
            tv_wechat.setTextColor(getColor(R.color.black85))
        }

        // Each tap on the QR tab requests a fresh key through loadZing, so the code on screen is
        // replaced every time.
        iv_zxing.setOnClickListener {
            loadZing()
        }
        // The refresh text and the QR image both reuse the QR tab's handler, so either one
        // requests a new key and restarts the expiry timer.
        btn_refresh.setOnClickListener {
            iv_zxing.callOnClick()
        }
        img_QRcode.setOnClickListener {
            iv_zxing.callOnClick()
        }
        // Only switches panels; the phone invite is sent by btn_sure.
        iv_phone.setOnClickListener {
            restoreDefaultColor()
            ll_phone.visible()
            iv_phone.setImageResource(R.mipmap.family_phone_click_v5)
            tv_phone.setTextColor(getColor(R.color.black85))
        }

        btnWechatInvite.setOnClickListener {
            // actionType 1 requests a key for the WeChat share. The share itself happens in
            // observe, once the key for this request arrives.
            mPendingActionType = 1
            mViewModel.createUuid(HashMap<String, Any>().apply {
                put("userId", Plat.accountService.currentUserId.toString())
                put("familyId", intent.getStringExtra("familyId").toString())
                put("actionType", 1)
            })
        }

        // The button stays clickable while greyed out, so validity is checked again here and an
        // invalid number only shows a toast.
        btn_sure.setOnClickListener {
            if (!isPhoneValid()) {
                ToastUtils.show("请输入对方手机号码")
                return@setOnClickListener
            }
            mPendingActionType = 3
            mViewModel.createUuid(HashMap<String, Any>().apply {
                put("userId", Plat.accountService.currentUserId.toString())
                put("familyId", intent.getStringExtra("familyId").toString())
                put("actionType", 3)
                put("phone", et_phone.textStringTrim())
            })
        }
        // A programmatic click opens the screen on the QR tab and requests the first QR key right
        // away.
        iv_zxing.callOnClick()
        // Stores the "from" extra, or an empty string when it is missing or empty; only the
        // four-argument start sets it.
        FamilyHelp.setFamilyAddPersonFrom(
            if (intent.getStringExtra("from").isNullOrEmpty()) "" else intent.getStringExtra("from").toString()
        )
    }

    override fun onResume() {
        super.onResume()
        // Re-checks on resume so the button colour matches the field when the user comes back to
        // the screen.
        updateSureButtonState()
    }

    override fun onDestroy() {
        // Cancelling first keeps a pending onFinish from touching tv_tips after the activity is
        // gone.
        mCountDownTimer?.cancel()
        super.onDestroy()
    }

    /**
     * Only the length is checked: any 11 characters left after trimming the ends pass, so
     * "13800000000" passes and a 10-digit entry fails.
     */
    private fun isPhoneValid(): Boolean {
        return et_phone.textStringTrim().length == 11
    }

    /**
     * Two looks only: dark with white text when the number is valid, light grey with grey text
     * otherwise.
     */
    private fun updateSureButtonState() {
        if (isPhoneValid()) {
            btn_sure.setBackgroundResource(R.drawable.shape_c_ff060f2f_rd_4)
            btn_sure.setTextColor(getColor(R.color.WhiteBg))
        } else {
            btn_sure.setBackgroundResource(R.drawable.shape_c_1a000000_rd_4)
            btn_sure.setTextColor(getColor(R.color.text_color_gray))
        }
    }

    /**
     * Puts all three tabs into the unselected icon, grey text and hidden panel; every tab handler
     * calls this first, so only the tab it then highlights is visible.
     */
    private fun restoreDefaultColor() {
        iv_wechat.setImageDrawable(ContextCompat.getDrawable(mActivity as Context, R.mipmap.family_wechat_v5))
        iv_zxing.setImageDrawable(ContextCompat.getDrawable(mActivity as Context, R.mipmap.family_zxing_v5))
        iv_phone.setImageDrawable(ContextCompat.getDrawable(mActivity as Context, R.mipmap.family_phone_v5))
        tv_wechat.setTextColor(getColor(R.color.black45))
        tv_zxing.setTextColor(getColor(R.color.black45))
        tv_phone.setTextColor(getColor(R.color.black45))
        ll_wechat.gone()
        ll_zxing.gone()
        ll_phone.gone()
    }

    override fun observe() {
        mViewModel.createUuidSuccess.observe(this) {
            // One createUuid result serves all three invite modes, so the action type of the
            // latest request decides what to do with it. Only one action type is pending at a
            // time, so at most one branch matches. The phone branch runs only for a phone invite
            // request.
            if (mPendingActionType == 1) {
                // Builds the share link from the H5 base URL, the URL-encoded user and family
                // names, and the received key passed as inviteKey.
                val account = Plat.accountService.currentUser
                ShareHelper.shareWebFromUrlLocalBitmap(
                    mActivity as Context,
                    Wechat.NAME,
                    "加入家庭邀请",
                    "${account.name}邀请您加入TA的家庭\n点击查看详情",
                    Plat.serverOpt.getH5Url() + "/distkitch/index.html#/familyCircle?name=${Uri.encode(account.name)}&familyName=${Uri.encode(intent.getStringExtra("familyName"))}&inviteKey=${it}",
                    ImageUtils.getBitmap(R.mipmap.ic_launcher_shishen)
                )
                // The WeChat analytics event is logged right after the share call is made.
                MobclickAgent.onEventObject(mActivity as Context, "click_invite_wechat", HashMapBuilder().buildCommonParams())
            } else if (mPendingActionType == 2) {
                MobclickAgent.onEventObject(mActivity as Context, "click_invite_qrcode", HashMapBuilder().buildCommonParams())
                // Hides the expiry tip because a newly issued code is about to be shown.
                tv_tips.gone()
                // Encodes the key, behind a fixed prefix, into a QR bitmap drawn on a white
                // background.
                img_QRcode.setImageBitmap(QrUtils.buildBitmapBgWhite("RKIVT${it}"))
                // Stops the previous code's timer so that it cannot reveal the expiry tip over the
                // new code.
                mCountDownTimer?.cancel()
                // Show the expiry tip once the QR code has been displayed for five minutes
                mCountDownTimer = object : CountDownTimer(5 * 60 * 1000L, 1000L) {
                    override fun onTick(millisUntilFinished: Long) {

                    }
                    override fun onFinish() {
                        tv_tips.visible()
                    }
                }
                mCountDownTimer?.start()
            } else if (mPendingActionType == 3) {
                MobclickAgent.onEventObject(mActivity as Context, "click_invite_phone", HashMapBuilder().buildCommonParams())
                ToastUtils.show("邀请发送成功")
                // After a successful phone invite, the toast is shown and the screen closes.
                finish()
            }
        }
    }

    /**
     * Switches the tab to the QR panel and marks the request as a QR request, so the result is
     * routed to the QR branch in observe.
     */
    fun loadZing() {
        restoreDefaultColor()
        ll_zxing.visible()
        iv_zxing.setImageResource(R.mipmap.family_zxing_click_v5)
        tv_zxing.setTextColor(getColor(R.color.black85))
        mPendingActionType = 2
        mViewModel.createUuid(HashMap<String, Any>().apply {
            put("userId", Plat.accountService.currentUserId.toString())
            put("familyId", intent.getStringExtra("familyId").toString())
            put("actionType", 2)
        })
    }

    companion object {
        /**
         * Launches the screen without a "from" extra, so initData records an empty source.
         */
        fun start(context: Context, familyId: String, familyName: String) {
            val intent = Intent(context, FamilyAddPersonV5Activity::class.java)
            intent.putExtra("familyId", familyId)
            intent.putExtra("familyName", familyName)
            context.startActivity(intent)
        }
        /**
         * Same as the other start method, but also passes the source that initData hands to
         * FamilyHelp.
         */
        fun start(context: Context, familyId: String, familyName: String, from: String) {
            val intent = Intent(context, FamilyAddPersonV5Activity::class.java)
            intent.putExtra("familyId", familyId)
            intent.putExtra("familyName", familyName)
            intent.putExtra("from", from)
            context.startActivity(intent)
        }
    }
}
