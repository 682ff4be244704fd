/*
 * Shows the family health page: today's intake, target and exercise figures, a ring of remaining
 * calories, meal tabs and a list of recommended recipes. Each figure opens an InputEnergyDialog; a
 * saved value is written into the view model's current dietary record, pushed to the server, and
 * on rc 0 the record is fetched again. That reload passes back through the dietaryRecord observer,
 * which redraws every figure and asks once per resume for a health-kit sync. The health-kit
 * binding runs in steps: the authorization result reaches onActivityResult, is sent to the server,
 * then the auth state is re-queried and acted upon.
 */
package com.valmebex.roki.jetpack.ui.health

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.tabs.TabLayout
import com.elsaria.Callback
import com.elsaria.plat.Plat
import com.valmebex.common.io.cloud.Reponses
import com.valmebex.common.services.CookbookManager
import com.hjq.toast.ToastUtils
import com.elsaria.ui.ext.dialogs.ProgressDialogHelper
import com.valmebex.base.BaseDialog
import com.valmebex.roki.R
import com.valmebex.roki.jetpack.base.BaseVmActivity
import com.valmebex.roki.jetpack.bus.Bus
import com.valmebex.roki.jetpack.ui.health.adapter.CrowdCookbookListAdapter
import com.valmebex.roki.jetpack.ui.health.bean.CookbookForCrowdV2
import com.valmebex.roki.jetpack.ui.health.bean.CrowdCookbookBean
import com.valmebex.roki.jetpack.ui.health.dialog.InputEnergyDialog
import com.valmebex.roki.jetpack.ui.health.fragment.ThreeMealFragment
import com.valmebex.roki.ui.activity3.CommonPageActivity
import com.valmebex.roki.ui.activity3.device.base.view.MyCircleProgress
import com.valmebex.roki.ui.activity3.mine.adapter.MyPagerAdapter
import com.valmebex.roki.ui.mdialog.MessageDialog
import com.valmebex.roki.ui.page.login.helper.CmccLoginHelper
import com.valmebex.roki.utils.DensityUtil
import com.valmebex.roki.utils.ErrorUtils

import kotlin.math.abs

/**
 * 家庭健康首页
 */
class FamilyHealthActivity : BaseVmActivity<HealthViewModel>() {
    /**
     * Each view below is looked up on first access and then cached, so it must not be read before
     * the layout from getLayoutId is in place.
     */
    private val tv_change by lazy {
        findViewById<TextView>(R.id.tv_change)
    }
    private val rv_health_menu by lazy {
        findViewById<RecyclerView>(R.id.rv_health_menu)
    }
    private val tv_dietary_intake by lazy {
        findViewById<TextView>(R.id.tv_dietary_intake)
    }
    private val cpg_bar by lazy {
        findViewById<MyCircleProgress>(R.id.cpg_bar)
    }
    private val tv_target by lazy {
        findViewById<TextView>(R.id.tv_target)
    }
    private val tv_exercise by lazy {
        findViewById<TextView>(R.id.tv_exercise)
    }
    private val ll_dietary_intake by lazy {
        findViewById<LinearLayout>(R.id.ll_dietary_intake)
    }
    private val ll_exercise by lazy {
        findViewById<LinearLayout>(R.id.ll_exercise)
    }
    private val fl_target by lazy {
        findViewById<FrameLayout>(R.id.fl_target)
    }
    private val tab_layout by lazy {
        findViewById<TabLayout>(R.id.tab_layout)
    }
    private val vp_health_menu by lazy {
        findViewById<WrapContentHeightViewPager>(R.id.vp_health_menu)
    }
    private val tv_free by lazy {
        findViewById<TextView>(R.id.tv_free)
    }
    private val tv_state by lazy {
        findViewById<TextView>(R.id.tv_state)
    }
    private val img_edit by lazy {
        findViewById<ImageView>(R.id.img_edit)
    }

    /** 今日摄入、目标值、消耗弹窗 */
    var dialog: InputEnergyDialog? = null

    /** 华为健康授权地址 */
    var authUrl: String? = null

    /** 华为健康授权状态 */
    var authState = 0

    /** 华为健康值 */
    var hwValue = 0.0

    /** 本次显示期间是否已请求同步华为健康数据 */
    private var hkSyncRequested = false

    /**
     * Starts empty; the item list is not filled anywhere in this class, only read and refreshed by
     * collect.
     */
    val mAdapter by lazy {
        CrowdCookbookListAdapter(R.layout.item_health_recipe, mutableListOf())
    }

    /**
     * Kept in the same order as fragments, because MyPagerAdapter gets both lists and the tab
     * layout takes its titles from that adapter.
     */
    var tabTitles = mutableListOf<String>()

    var fragments = mutableListOf<Fragment>()


    override fun initData() {
        setTitleText("家庭健康")
        tabTitles.add("早餐")
        tabTitles.add("午餐")
        tabTitles.add("晚餐")
        // The argument is the meal index, 0 to 2, matching the breakfast, lunch and dinner titles
        // above.
        fragments.add(ThreeMealFragment(0))
        fragments.add(ThreeMealFragment(1))
        fragments.add(ThreeMealFragment(2))

        val adapter = MyPagerAdapter(supportFragmentManager, fragments, tabTitles)
        vp_health_menu.adapter = adapter
        // Page 1 is the lunch tab, so the page opens on it.
        vp_health_menu.currentItem = 1
        // Called after the adapter is set, so the tabs can be built from its pages.
        tab_layout.setupWithViewPager(vp_health_menu)

        img_edit.setImageResource(R.mipmap.ic_member_info)
        cpg_bar.setArcWidth(DensityUtil.dip2px(mActivity, 8.0f))
        cpg_bar.setColor(resources.getColor(R.color.color_blue_00A0E9))

        val mActivity = this
        // 今日摄入量
        ll_dietary_intake.setOnClickListener {
            // Pre-filled with the number currently shown; authState, the truncated health-kit
            // value and authUrl are handed over so the dialog can offer health-kit binding.
            dialog = InputEnergyDialog(
                mActivity,
                "今日饮食摄入量",
                tv_dietary_intake.text.toString(),
                false,
                authState,
                this.mActivity,
                hwValue.toInt(),
                authUrl, object : InputEnergyDialog.SaveListener {
                    override fun save(value: Int) {
                        // If no record has been loaded yet, the input is dropped. Otherwise the
                        // LiveData's object is changed in place and the whole record is sent, and
                        // the updateDietaryRecordResult observer reloads it.
                        val dietaryRecord = mViewModel.dietaryRecord.value ?: return
                        dietaryRecord.dietaryValue = value
                        mViewModel.updateDietaryRecord()
                    }
                })
            dialog?.show()
        }

        // 目标值
        fl_target.setOnClickListener {
            // The shown text carries a four-character label, so substring(4) turns "目标值：2000" into
            // "2000". Text shorter than four characters would make substring throw.
            dialog = InputEnergyDialog(
                mActivity,
                "每日目标摄入量",
                tv_target.text.toString().substring(4),
                true,
                authState,
                this.mActivity,
                hwValue.toInt(),
                authUrl, object : InputEnergyDialog.SaveListener {
                    override fun save(value: Int) {
                        val dietaryRecord = mViewModel.dietaryRecord.value ?: return
                        dietaryRecord.targetValue = value
                        mViewModel.updateDietaryRecord()
                    }
                })
            dialog?.show()
        }

        // 运动
        ll_exercise.setOnClickListener {
            // The shown exercise number already includes the health-kit value, so the dialog
            // starts from that sum, not from the stored exerciseValue alone.
            dialog = InputEnergyDialog(
                mActivity, "今日运动消耗量",
                tv_exercise.text.toString(),
                false,
                authState,
                this.mActivity,
                hwValue.toInt(),
                authUrl, object : InputEnergyDialog.SaveListener {
                    override fun save(value: Int) {
                        val dietaryRecord = mViewModel.dietaryRecord.value ?: return
                        dietaryRecord.exerciseValue = value
                        mViewModel.updateDietaryRecord()
                    }
                })
            dialog?.show()
        }

        // 编辑
        img_edit.setOnClickListener {
            startActivity(Intent(mActivity, HealthArchiveActivity::class.java))
        }


        rv_health_menu.run {
            layoutManager = LinearLayoutManager(context)
            mAdapter.apply {
                // Only taps on this child view reach the child-click listener below; taps
                // elsewhere on a row open the recipe.
                addChildClickViewIds(R.id.iv_love_theme)
                setOnItemClickListener { adapter, view, position ->
                    val data = adapter.data[position] as CrowdCookbookBean
                    // The recipe id travels under the key "BookId" to the page that
                    // CommonPageActivity opens for "RecipeDetail".
                    val bundle = Bundle()
                    bundle.putLong("BookId", data.id)
                    CommonPageActivity.start(
                        context,
                        "RecipeDetail", bundle
                    )
                }
                setOnItemChildClickListener { adapter, view, position ->
                    collect(adapter.data[position] as CrowdCookbookBean, position)
                }
            }.also {
                this.adapter = it
            }
        }

        // 换一份
        tv_change.setOnClickListener {
            // The change button requests the crowd cookbook with true, while the first load in
            // loadNetData passes false.
            mViewModel.getCookbookForCrowdV2(true)
        }
    }

    /**
     * 收藏/取消收藏食谱
     */
    private fun collect(item: CrowdCookbookBean, position: Int) {
        // A logged-out user gets no toggle and is sent into the CMCC login flow instead.
        if (Plat.accountService.isLogon) {
            // Sends the opposite of the current state. isCollected must already be set, or the !!
            // throws before any request goes out.
            CookbookManager.getInstance()
                .addFavorityCookbooks(
                    !item.isCollected!!,
                    item.id,
                    object : Callback<Reponses.CollectStatusRespone> {
                        override fun onSuccess(collectStatusRespone: Reponses.CollectStatusRespone) {
                            val status = collectStatusRespone.status
                            // The state is taken from the server reply, not from what was asked:
                            // "1" means collected, any other status means not collected.
                            if (status == "1") {
                                ToastUtils.show("收藏成功")
                                item.isCollected = true
                            } else {
                                ToastUtils.show("已取消收藏")
                                item.isCollected = false
                            }
                            // 页面其他地方与其同步
                            mAdapter.data.forEachIndexed { index, obj ->
                                if (obj.id == item.id) {
                                    // The same recipe can appear in several rows, so every row
                                    // with this id gets the new state and is redrawn, not just the
                                    // tapped position.
                                    obj.isCollected = item.isCollected
                                    mAdapter.notifyItemChanged(index)
                                }
                            }
                        }

                        override fun onFailure(t: Throwable) {
                            // Any progress dialog is closed before the error is shown.
                            ProgressDialogHelper.setRunning(mActivity, false)
                            ErrorUtils.showError(t)
                        }
                    })
        } else {
            // If a phone number is already available, one-tap auth is used; otherwise the full
            // login screen opens.
            if (CmccLoginHelper.getInstance().isGetPhone) {
                CmccLoginHelper.getInstance().loginAuth()
            } else {
                CmccLoginHelper.getInstance().login()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Clearing the flag here allows exactly one health-kit sync request for each time the page
        // comes back into view. The reload started on the next line reaches the observer, which
        // sends that request if the account is bound.
        hkSyncRequested = false
        mViewModel.getDietaryRecord_2()
    }

    override fun loadNetData() {
        // Asks for a link that grants read access to calorie data for the current user; the result
        // arrives in the authUrl observer.
        val map = hashMapOf<String, Any>(
            "userId" to Plat.accountService.currentUserId.toString(),
            "scope" to "https://www.huawei.com/healthkit/calories.read"
        )
        mViewModel.getAuthUrl(map)
        mViewModel.getCookbookForCrowdV2(false)
    }

    override fun observe() {
        mViewModel.dietaryRecord.observe(this) {
            it?.run {
                // The record also carries the binding state, so opening a dialog always uses the
                // state from the latest record.
                authState = hkBind
                hwValue = hkValue ?: 0.0
                // Shown exercise is the stored value plus the health-kit value, truncated: 200
                // plus 150.5 shows "350".
                val huaWeiValue = (exerciseValue ?: 0.0).toDouble() + hwValue
                tv_target.text = "目标值：$targetValue"
                tv_dietary_intake.text = dietaryValue?.toString() ?: "0"
                tv_exercise.text = huaWeiValue.toInt().toString()
                cpg_bar.max = targetValue
                // When bound (hkBind 1), a sync is requested once per resume. Its observer reloads
                // the record, and the reloaded record passes through this observer again.
                if (authState == 1 && !hkSyncRequested) {
                    hkSyncRequested = true
                    val mapOf = hashMapOf<String, Any>("userId" to Plat.accountService.currentUserId.toString())
                    mViewModel.syncHKData(mapOf)
                }
                // A non-negative value means the user is still within the target. With target 2000
                // and 500 left, the ring is set to 1500 and "500" is shown. If the value exceeds
                // the target, the ring is set to 0 and drawn in circle_color.
                if (availIngestedValue >= 0) {
                    val available =
                        if (availIngestedValue > targetValue) 0 else targetValue - availIngestedValue
                    cpg_bar.setCurrent(available)
                    tv_free.text = availIngestedValue.toString()
                    cpg_bar.setColor(
                        if (available == 0)
                            ContextCompat.getColor(mActivity, R.color.circle_color)
                        else
                            resources.getColor(R.color.color_blue_00A0E9)
                    )
                    tv_state.text = "还可以吃"
                    tv_free.setTextColor(
                        ContextCompat.getColor(
                            mActivity,
                            R.color.skin_text_color_black_white
                        )
                    )
                } else {
                    // A negative value means the target has been passed: the ring is set to the
                    // full target, and -300 is shown as "300" under "多吃了".
                    cpg_bar.setCurrent(targetValue)
                    tv_state.text = "多吃了"
                    tv_free.text = abs(availIngestedValue).toString()
                    cpg_bar.setColor(Color.parseColor("#FFFF9B00"))
                    tv_free.setTextColor(Color.parseColor("#FFFF9B00"))
                }
            }
        }

        // 更新饮食记录结果状态
        mViewModel.updateDietaryRecordResult.observe(this) {
            // Only a successful update, with rc 0, triggers a reload; failures leave the screen
            // showing the locally edited record.
            if (it != null && it.rc == 0) {
                mViewModel.getDietaryRecord_2()
            }
        }

        // 授权地址
        mViewModel.authUrl.observe(this) {
            if (it != null) {
                // Kept for the next dialog that is opened; a null result keeps any earlier link.
                authUrl = it.toString()
            }
        }

        // 接收华为授权返回码
        mViewModel.authReceive.observe(this) {
            // The payload is ignored; receiving the code only starts a fresh query of the binding
            // state.
            mViewModel.getDietaryRecordAuthState_2()
        }

        // 华为运动授权状态
        mViewModel.dietaryRecordAuthState.observe(this) {
            it?.run {
                // State 2 is reported as a failed sync with a one-button dialog. State 1 opens
                // HealthDataAuthActivity. Any other value changes only the stored authState.
                authState = hkBind
                if (authState == 2) {
                    MessageDialog.Builder(mActivity)
                        .setTitle("同步失败")
                        .setMessage("数据同步失败，请至华为运动健康App开启健康服务开关")
                        .setConfirm("确定")
                        .setCancel(null)
                        .setGravity(Gravity.BOTTOM)
                        .setListener(object : MessageDialog.OnListener {
                            override fun onConfirm(dialog: BaseDialog) {
                                dialog.dismiss()
                            }

                            override fun onCancel(dialog: BaseDialog) {
                                dialog.dismiss()
                            }
                        })
                        .create().show()
                } else if (authState == 1) {
                    val intent = Intent(mActivity, HealthDataAuthActivity::class.java)
                    // The bound state goes along as the "hkBind" extra.
                    intent.putExtra("hkBind", authState)
                    startActivity(intent)
                }
            }
        }

        // 同步华为健康数据
        mViewModel.syncHKData.observe(this) {
            // Whatever the sync outcome, the record is reloaded. The flag set in the dietaryRecord
            // observer stops that reload from asking for another sync.
            mViewModel.getDietaryRecord_2()
        }

        // 通过事件总线分发人群食谱数据
        mViewModel.cookbookForCrowdV2.observe(this) {
            // The LiveData's current value is posted on the event bus under "bus_8" each time it
            // changes.
            Bus.post<CookbookForCrowdV2?>(
                "bus_8",
                mViewModel.cookbookForCrowdV2.value
            )
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_family_health
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any successful result is treated as a health-kit authorization and must carry data. The
        // code extra is forwarded with the user id, and the authReceive observer then re-queries
        // the binding state.
        if (resultCode == Activity.RESULT_OK) {
            val map = hashMapOf<String, Any>(
                "code" to data!!.getStringExtra(HealthDataAuthActivity.AUTHCODENAME).toString(),
                "userId" to Plat.accountService.currentUserId.toString()
            )
            mViewModel.getAuthReceive(map)
        }
    }
}
