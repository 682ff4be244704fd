/*
 * Screen that takes a family name, sends it with the current user's id to the view model to create
 * a family, and reacts when the view model's createSuccess data emits. The click handler only
 * starts the request; storing the new family id, posting refresh notices and returning to the main
 * screen all happen in the observer registered in observe.
 */
package com.valmebex.roki.jetpack.ui.family

import android.widget.Button
import android.widget.EditText

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SizeUtils
import com.hjq.toast.ToastUtils
import com.elsaria.events.BaseEventBean
import com.elsaria.plat.Plat
import com.elsaria.utils.EventUtils
import com.valmebex.roki.R
import com.valmebex.roki.jetpack.base.BaseVmActivity
import com.valmebex.roki.jetpack.bus.Bus
import com.valmebex.roki.jetpack.ext.sendHomeDeviceBroadcast
import com.valmebex.roki.jetpack.ext.textStringTrim
import com.valmebex.roki.ui.form.MainActivity
import com.valmebex.roki.utils.setRadius

class FamilyCreateActivity : BaseVmActivity<FamilyViewModel>() {
    private val btn_sure by lazy {
        findViewById<Button>(R.id.btn_sure)
    }
    private val etFamilyName by lazy {
        findViewById<EditText>(R.id.etFamilyName)
    }

    override fun getLayoutId(): Int {
        return R.layout.family_create_activity
    }

    override fun initData() {
        setTitleText("创建家庭")
        etFamilyName.setRadius(SizeUtils.dp2px(8f).toFloat())
        btn_sure.setOnClickListener {
            // The text is trimmed before the check, so a name of only spaces is rejected with a
            // toast and no request is made.
            if (etFamilyName.textStringTrim().isEmpty()) {
                ToastUtils.show("请输入新建家庭的名称")
                return@setOnClickListener
            }
            // The user id is sent as a string, and the name is trimmed again, so no leading or
            // trailing spaces are sent.
            val hashMap = hashMapOf<String, Any>("userId" to Plat.accountService.currentUserId.toString(),
                    "familyName" to etFamilyName.textStringTrim())

            mViewModel.createFamily(hashMap)
        }
    }

    override fun loadNetData() {}

    override fun observe() {

        mViewModel.createSuccess.observe(this) {
            ToastUtils.show("创建成功")
            // The new id is stored before the refresh notices go out. With false as its second
            // argument, finishToActivity closes the screens above MainActivity and keeps
            // MainActivity open.
            FamilyHelp.familyId = it.familyId
            Bus.sendMsgRefreshViewFlowBus(true)
            sendHomeDeviceBroadcast(mActivity)
            EventUtils.postEvent(BaseEventBean(3, true))
            ActivityUtils.finishToActivity(MainActivity::class.java, false)
        }
    }

}
