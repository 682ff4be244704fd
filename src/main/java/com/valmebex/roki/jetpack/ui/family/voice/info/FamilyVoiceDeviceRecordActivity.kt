/*
 * Voice-print recording page for one family member. It reads the FamilyPersonBean extra and asks
 * the currently selected hidkit to start recording for that member's userId. A
 * HidKitVoicePrintEvent then decides the outcome: status 0 opens the success page, and status 1
 * shows a failure toast and closes. Leaving through the back icon or the back key sends a
 * stop-record command, and a delete-success signal from SpeechViewModel restarts recording for the
 * same member.
 */
package com.valmebex.roki.jetpack.ui.family.voice.info

import android.content.Context
import android.content.Intent
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.blankj.utilcode.util.ActivityUtils
import com.google.common.eventbus.Subscribe
import com.hjq.toast.ToastUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.elsaria.Callback
import com.elsaria.utils.api.PreferenceUtils
import com.valmebex.common.events.HidKitVoicePrintEvent
import com.valmebex.roki.R
import com.valmebex.roki.jetpack.base.BaseVmActivity
import com.valmebex.roki.jetpack.ui.family.person.FamilyPersonBean
import com.valmebex.roki.jetpack.ui.speech.SpeechViewModel
import com.valmebex.roki.model.helper.HelperHidkitData
import com.valmebex.roki.ui.dialog.type.DialogType_VoiceCollectTips

/**
 * 声纹录制页面
 */
class FamilyVoiceDeviceRecordActivity : BaseVmActivity<SpeechViewModel>() {
    companion object {
        /**
         * Callers must pass the member here, because initData casts the extra back without a null
         * check.
         */
        fun start(context: Context, familyPersonBean: FamilyPersonBean) {
            val intent = Intent(context, FamilyVoiceDeviceRecordActivity::class.java)
            intent.putExtra("familyPersonBean", familyPersonBean)
            context.startActivity(intent)
        }
    }

    private lateinit var familyPersonBean: FamilyPersonBean

    @Subscribe
    fun onEvent(event: HidKitVoicePrintEvent) {
        // Only statuses 0 and 1 are handled; any other value is ignored and the page stays open.
        // On 0 this page is not finished, so it stays under the success page.
        when (event.status) {
            0 -> {
                ActivityUtils.startActivity(FamilyVoiceDeviceRecordSuccessActivity::class.java)
            }
            1 -> {
                ToastUtils.show("采集失败")
                finish()
            }
        }
    }

    override fun initData() {
        setTitleText("声纹采集")
        findViewById<AppCompatImageView>(R.id.img_back).setOnClickListener {
            // Stop is sent before finish so the device is told that recording ended even though
            // the page is closing.
            setHidKitVoiceStopRecord()
            finish()
        }
        findViewById<TextView>(R.id.tv_voice_tips).setOnClickListener {
            DialogType_VoiceCollectTips(mActivity).showTips()
        }
        // The tips dialog opens by itself while the showTips preference is false or unset; the
        // tips link reopens it on demand.
        if (!PreferenceUtils.getBool("showTips", false)) {
            DialogType_VoiceCollectTips(mActivity).showTips()
        }
        // Must be assigned before the start call below, and the observe callback also reads this
        // lateinit field.
        familyPersonBean = intent.getSerializableExtra("familyPersonBean") as FamilyPersonBean
        setHidKitVoiceStartRecord(familyPersonBean)
    }

    override fun loadNetData() {

    }

    override fun observe() {
        mViewModel.run {
            deleteUserVoicePrintSuccess.observe(this@FamilyVoiceDeviceRecordActivity) {
                //删除成功后 重新采集
                LiveEventBus.get("bus_6", String::class.java).post("")
                setHidKitVoiceStartRecord(familyPersonBean)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.family_voice_record_activity
    }

    /**
     * 开启录制
     */
    private fun setHidKitVoiceStartRecord(familyPersonBean: FamilyPersonBean) {
        // If no hidkit is currently selected, the safe call skips the request entirely and no
        // callback fires, so the page just waits.
        HelperHidkitData.currentSelectHidkit?.setHidKitVoiceStartRecord(
            familyPersonBean.userId,
            object : Callback<Any> {
                override fun onFailure(t: Throwable?) {
                    // A failed start shows the error message, which may be null, and closes the
                    // page.
                    ToastUtils.show(t?.message)
                    finish()
                }

                override fun onSuccess(result: Any?) {

                }

            })
    }

    /**
     * 停止录制
     */
    private fun setHidKitVoiceStopRecord() {
        HelperHidkitData.currentSelectHidkit?.setHidKitVoiceStopRecord(
            object : Callback<Any> {
                override fun onFailure(t: Throwable?) {

                }

                override fun onSuccess(result: Any?) {

                }

            })
    }

    /**
     * super runs first and finishes the page, and the stop command is still sent to the device
     * afterwards.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        setHidKitVoiceStopRecord()
    }
}
