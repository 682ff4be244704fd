/*
 * Shows a family's members with their voiceprint enrollment state, and sends each tapped member to
 * either the recording-info screen or the modify screen. Callers open it through start, which puts
 * the family id and name in the intent. loadNetData asks FamilyViewModel for the member list with
 * that id, and observe hands each result to the adapter. A "bus_6" event triggers a reload. On
 * first entry the user must also answer a voice privacy dialog, whose acceptance is kept in
 * SPUtils under "voicePrivacy".
 */
package com.valmebex.roki.jetpack.ui.family.voice

import android.content.Context
import android.content.Intent
import android.widget.Button
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.SizeUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.valmebex.roki.R
import com.valmebex.roki.factory.RokiDialogFactory
import com.valmebex.roki.jetpack.base.BaseVmActivity
import com.valmebex.roki.jetpack.ext.setMargins
import com.valmebex.roki.jetpack.ui.family.FamilyHelp
import com.valmebex.roki.jetpack.ui.family.FamilyViewModel
import com.valmebex.roki.jetpack.ui.family.addperson.FamilyAddPersonActivity
import com.valmebex.roki.jetpack.ui.family.voice.info.FamilyVoiceModifyActivity
import com.valmebex.roki.jetpack.ui.family.voice.info.FamilyVoicePersonInfoActivity
import com.valmebex.roki.jetpack.ui.speech.manage.SpeechNewManage
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration

/**
 * @Description:
 * 家庭成员声纹列表
 */
class FamilyVoicePersonListActivity :
    BaseVmActivity<FamilyViewModel>() {

    companion object {
        fun start(context: Context, familyId: String, familyName: String) {
            val intent = Intent(context, FamilyVoicePersonListActivity::class.java)
            intent.putExtra("familyId", familyId)
            intent.putExtra("familyName", familyName)
            context.startActivity(intent)
        }
    }

    /**
     * The adapter starts with null data. Rows arrive only through setNewInstance in observe.
     */
    val mAdapter by lazy {
        FamilyVoicePersonListAdapter(R.layout.family_voice_person_item, null)
    }

    override fun getLayoutId() = R.layout.family_voice_person_list_activity

    override fun initData() {
        //初始化语音
        SpeechNewManage.init()
        setTitleText("")
        // Opens the add-person screen with the same family id and name that this screen received.
        findViewById<Button>(R.id.btn_sure).setOnClickListener {
            FamilyAddPersonActivity.start(
                mActivity,
                intent.getStringExtra("familyId").toString(),
                intent.getStringExtra("familyName").toString()
            )
        }
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        mAdapter.apply {
            //每行Item单独添加分割线
            recyclerView.addItemDecoration(
                HorizontalDividerItemDecoration.Builder(recyclerView.context)
                    .drawable(R.drawable.shape_divider_bg)
                    .sizeResId(R.dimen.dp_1)
                    .marginResId(R.dimen.dp_20, R.dimen.dp_20)
                    .build()
            )
            // The admin flag is worked out from the whole current list before leaving. A null or
            // empty voiceprintWavUrl means no voiceprint is recorded, so that member goes to the
            // info screen. Any other value goes to the modify screen.
            setOnItemClickListener { _, _, position ->
                FamilyHelp.setCurrentUserIsFamilyAdmin(FamilyHelp.getCurrentUserIsFamilyAdmin(data))
                val voiceprintWavUrl = data[position].voiceprintWavUrl
                if (voiceprintWavUrl.isNullOrEmpty()) {
                    FamilyVoicePersonInfoActivity.start(
                        mActivity,
                        data[position]
                    )
                } else {
                    FamilyVoiceModifyActivity.start(
                        mActivity,
                        data[position]
                    )
                }

            }
        }
        recyclerView.adapter = mAdapter
        //                根据背景图高度动态设置列表位置
        val y =
            BarUtils.getStatusBarHeight() + SizeUtils.getMeasuredHeight(findViewById<RelativeLayout>(R.id.titleRootView))
        val i =
            (SizeUtils.getMeasuredHeight(findViewById<AppCompatImageView>(R.id.iv_family_voice_bg)) * 0.38).toInt() - y
        findViewById<LinearLayoutCompat>(R.id.ll_person_list).setMargins(0, i, 0, 0)

        showDialog(this)
    }

    //隐私政策
    private fun showDialog(context: Context) {
        // Once the flag is stored the dialog never shows again. The dialog cannot be dismissed by
        // touch or back, so the user has to pick one of the two buttons.
        val agreeVoicePrivacy = SPUtils.getInstance().getBoolean("voicePrivacy", false)
        if (agreeVoicePrivacy) return
        val dialog = RokiDialogFactory.createDialogByType(context, 10028)
        dialog.apply {
            setCanceledOnTouchOutside(false)
            setCancelable(false)
        }.show()
        // Only agreeing stores the flag. Refusing closes the screen and leaves the flag unset, so
        // the dialog returns on the next entry.
        dialog.setOkBtn("同意并签署") {
            dialog.dismiss()
            SPUtils.getInstance().put("voicePrivacy", true)
        }
        dialog.setCancelBtn("拒绝并退出") {
            dialog.dismiss()
            finish()
        }
    }


    override fun loadNetData() {
        mViewModel.getFamilyPersonList(intent.getStringExtra("familyId").toString())
    }

    override fun observe() {
        // The event's string payload is ignored; any "bus_6" post simply refetches the list.
        LiveEventBus.get("bus_6", String::class.java)
            .observe(this@FamilyVoicePersonListActivity, {
                loadNetData()
            })
        mViewModel.familyPersonList.observe(this@FamilyVoicePersonListActivity) {
            mAdapter.run {
                // A null apiData is passed on to setNewInstance as null.
                setNewInstance(it.apiData()?.toMutableList())
            }
        }
    }
}
