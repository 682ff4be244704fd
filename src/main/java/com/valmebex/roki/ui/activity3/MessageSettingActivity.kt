/*
 * Hosts five notification switches, loads their on/off state from the view model and sends each
 * change back to it. initData must run first: it binds the switches and tags each one with the
 * scene key that both the request and the response use. observe maps each returned scene onto its
 * switch. A click sends that switch's tag and state, and once the save reports success the
 * settings are fetched again. Each click also logs an analytics event.
 */
package com.valmebex.roki.ui.activity3

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import com.valmebex.common.io.cloud.Reponses
import com.valmebex.common.io.cloud.Requests
import com.valmebex.roki.R
import com.valmebex.roki.jetpack.base.BaseVmActivity
import com.valmebex.roki.ui.activity3.model.MsgSettingModel
import com.valmebex.roki.utils.HashMapBuilder
import com.valmebex.widget.view.SwitchButton
import com.umeng.analytics.MobclickAgent

/**
 * 消息通知设置
 */
class MessageSettingActivity : BaseVmActivity<MsgSettingModel>() , View.OnClickListener {

    /**
     * These switches are lateinit and only assigned in initData, so observe and onClick depend on
     * initData having run first.
     */
    private lateinit var btHDTZ: SwitchButton
    private lateinit var btHFPL: SwitchButton
    private lateinit var btDZ : SwitchButton
    private lateinit var btTZSH : SwitchButton
    private lateinit var btFWTZ : SwitchButton

    override fun initData() {
        findViewById<View>(R.id.img_back).setOnClickListener {
            finish()
        }

        btHDTZ = findViewById<SwitchButton>(R.id.sb_hdtz)
        btHFPL = findViewById<SwitchButton>(R.id.sb_hfpl)
        btDZ = findViewById<SwitchButton>(R.id.sb_dz)
        btTZSH = findViewById<SwitchButton>(R.id.sb_tzsh)
        btFWTZ = findViewById<SwitchButton>(R.id.sb_fwtz)

        // Each tag is both the scene sent in MsgSettingRequest and the scene string matched in
        // observe, so a tag and its when branch must stay identical.
        btHDTZ.tag = "ACTIVITY_NOTIFY"
        btHFPL.tag = "COMMUNITY_REPLY_COMMENT"
        btDZ.tag = "COMMUNITY_LIKE"
        btTZSH.tag = "COMMUNITY_POST_AUDIT"
        btFWTZ.tag = "SERVICE_NOTIFY"

        btHDTZ.setOnClickListener(this)
        btHFPL.setOnClickListener(this)
        btDZ.setOnClickListener(this)
        btTZSH.setOnClickListener(this)
        btFWTZ.setOnClickListener(this)

        (findViewById<View>(R.id.tv_title) as TextView).setText(R.string.msg_setting_title)
    }

    override fun loadNetData() {
        mViewModel.getMsgSettingInfo()
    }

    override fun observe() {
        // A null emission is ignored, so the switches keep their current state.
        mViewModel.msgSetting.observe(this, Observer<Reponses.MsgSettingInfo> {
            if (null == it) {
                return@Observer
            }

            val info: Reponses.MsgSettingInfo = it
            val arr = info.settingDataArray
            if (arr != null)
            {
                for (data in arr)
                {
                    // Scenes with no matching branch are skipped, and a scene that appears twice
                    // leaves the switch at its last value.
                    when(data.scene) {
                        "SERVICE_NOTIFY" -> btFWTZ.isChecked = data.notifyEnabled
                        "COMMUNITY_REPLY_COMMENT" -> btHFPL.isChecked = data.notifyEnabled
                        "COMMUNITY_LIKE" -> btDZ.isChecked = data.notifyEnabled
                        "ACTIVITY_NOTIFY" -> btHDTZ.isChecked = data.notifyEnabled
                        "COMMUNITY_POST_AUDIT" -> btTZSH.isChecked = data.notifyEnabled
                    }
                }
            }
        })

        // Any non-null save result triggers a fresh fetch, so the switches are redrawn from the
        // server's state instead of the local click.
        mViewModel.setMsgSetting.observe(this, Observer<Reponses.SetMsgSettingInfo> {
            if (null == it) {
                return@Observer
            }
            //保存成功刷新界面
            mViewModel.getMsgSettingInfo()
        })

    }

    override fun onClick(v: View?) {
        if(v is SwitchButton) {
            v.let {
                // The request takes the switch's checked state as it is when onClick runs.
                val req = Requests.MsgSettingRequest(it.tag.toString(), it.isChecked)
                mViewModel.setMsgSettingInfo(req)

                //数据统计
                val temp = v.parent
                // The label comes from the first child of the switch's parent. The cast requires
                // that parent to be a ViewGroup, and the event is not logged when that child is
                // not a TextView.
                val spText = (temp as ViewGroup).getChildAt(0)
                if (spText is TextView) {
                    // The action text is "开" when isChecked is true and "关" when false, matching
                    // the new state.
                    MobclickAgent.onEventObject(
                        this,
                        "click_the_notification_toggle", HashMapBuilder()
                            .add("notify_name", spText.text.toString())
                            .add("action_type", if (v.isChecked) "开" else "关")
                            .buildCommonParams()
                    )
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_message_setting
    }
}
