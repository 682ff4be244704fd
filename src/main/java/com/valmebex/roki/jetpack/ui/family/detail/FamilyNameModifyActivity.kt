/*
 * Edits a family's name. The family bean comes from the intent, and the trimmed text is sent to
 * the view model. When the rename succeeds, the same text updates the cached current-family name
 * and the matching entry in the cached family list, and a bus message carries it to other
 * listeners. The success observer reads familyBean, which initData sets before any request can be
 * sent.
 */
package com.valmebex.roki.jetpack.ui.family.detail

import android.content.Context
import android.content.Intent
import android.widget.Button

import com.hjq.toast.ToastUtils
import com.elsaria.plat.Plat
import com.elsaria.plat.pojos.HomeFamilyBean
import com.valmebex.roki.R
import com.valmebex.roki.jetpack.base.BaseVmActivity
import com.valmebex.roki.jetpack.bus.Bus
import com.valmebex.roki.jetpack.ext.sendHomeDeviceBroadcast
import com.valmebex.roki.jetpack.ext.textStringTrim
import com.valmebex.roki.jetpack.ui.family.FamilyBean
import com.valmebex.roki.jetpack.ui.family.FamilyHelp
import com.valmebex.roki.jetpack.ui.family.FamilyViewModel
import com.valmebex.roki.ui.widget.view.ClearEditText
import com.valmebex.roki.utils.HashMapBuilder
import com.umeng.analytics.MobclickAgent

class FamilyNameModifyActivity : BaseVmActivity<FamilyViewModel>() {
    companion object {
        fun start(context: Context, bean: FamilyBean) {
            val intent = Intent(context, FamilyNameModifyActivity::class.java)
            intent.putExtra("bean", bean)
            context.startActivity(intent)
        }
    }

    /**
     * Set in initData and read in the success observer. That observer can only fire after a click
     * in initData has sent the request.
     */
    private lateinit var  familyBean: FamilyBean
    private val btn_sure by lazy {
        findViewById<Button>(R.id.btn_sure)
    }

    private val etFamilyName by lazy {
        findViewById<ClearEditText>(R.id.etFamilyName)
    }

    override fun initData() {
        familyBean = intent.getSerializableExtra("bean") as FamilyBean
        setTitleText("家庭名称")
        etFamilyName.setText(familyBean.familyName)
        btn_sure.setOnClickListener {
            // The trimmed text is checked, so input made only of spaces is rejected before any
            // request.
            if (etFamilyName.textStringTrim().isEmpty()) {
                ToastUtils.show("请输入新建家庭的名称")
                return@setOnClickListener
            }
            val map = hashMapOf<String,Any>().apply {
                // Here the user id is converted to a String before it goes into the request body.
                put("userId", Plat.accountService.currentUserId.toString())
                put("familyName",etFamilyName.textStringTrim())
            }
            mViewModel.modifyFamilyName(familyBean.familyId,map)
            // The analytics event is logged as soon as the request is sent, whether or not the
            // rename then succeeds.
            MobclickAgent.onEventObject(
                mActivity, "click_familyName", HashMapBuilder()
                    .add("user_id", Plat.accountService.currentUserId).buildCommonParams()
            )
        }
    }

    override fun observe() {
        mViewModel.modifyFamilyNameSuccess.observe(this) {
            ToastUtils.show("修改成功")
            // The cached name changes, and the broadcast goes out, only when the edited family is
            // the current one.
            if (familyBean.familyId == FamilyHelp.familyId) {
                FamilyHelp.familyName = etFamilyName.textStringTrim()
                sendHomeDeviceBroadcast(mActivity)
            }
            // Each list entry is cast to HomeFamilyBean, and an entry of any other type throws
            // during the search. If no entry matches, the list is left as it is.
            val homeBean = FamilyHelp.familyList.firstOrNull {
                (it as HomeFamilyBean).familyId == familyBean.familyId
            } as HomeFamilyBean?
            homeBean?.familyName = etFamilyName.textStringTrim()
            finish()
            // finish() only schedules the close, so the edit field still holds the new name when
            // it is read here for the bus message.
            Bus.post("bus_5", etFamilyName.textStringTrim())
        }
    }

    override fun loadNetData() {

    }

    override fun getLayoutId(): Int {
        return R.layout.family_name_modify_activity
    }
}
