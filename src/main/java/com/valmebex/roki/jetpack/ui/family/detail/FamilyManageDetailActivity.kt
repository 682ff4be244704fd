/*
 * Shows one family's members and devices, lets the user open detail screens for each, rename the
 * family, open cooking curves or web pages, and leave or delete the family. The family comes from
 * the "bean" intent extra and is kept in bean; initData must run before loadNetData, because every
 * request reads bean.familyId. loadNetData asks the view model for the family detail and two
 * visibility checks, and the observers in observe() then fill both grids, pick the leave or delete
 * wording and reveal optional rows. Event-bus messages and pull-to-refresh all lead back to
 * loadNetData, and a successful leave or delete closes the screen and notifies other screens.
 */
package com.valmebex.roki.jetpack.ui.family.detail

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SizeUtils
import com.google.common.eventbus.Subscribe
import com.hjq.toast.ToastUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.elsaria.plat.Plat
import com.elsaria.plat.pojos.device.DeviceInfo
import com.elsaria.plat.pojos.device.SubDeviceInfo
import com.valmebex.common.events.AgreeJoinFamilyEvent
import com.valmebex.common.events.RefreshFamilyEvent
import com.valmebex.pad.GridColumnCalculator
import com.valmebex.roki.R
import com.valmebex.roki.factory.RokiDialogFactory
import com.valmebex.roki.jetpack.base.BaseVmActivity
import com.valmebex.roki.jetpack.ext.applyTint
import com.valmebex.roki.jetpack.ext.gone
import com.valmebex.roki.jetpack.ext.sendHomeDeviceBroadcast
import com.valmebex.roki.jetpack.ext.visible
import com.valmebex.roki.jetpack.ui.family.FamilyBean
import com.valmebex.roki.jetpack.ui.family.FamilyCreateActivity
import com.valmebex.roki.jetpack.ui.family.FamilyHelp
import com.valmebex.roki.jetpack.ui.family.FamilyManageListActivity
import com.valmebex.roki.jetpack.ui.family.FamilyViewModel
import com.valmebex.roki.jetpack.ui.family.addperson.FamilyAddPersonActivity
import com.valmebex.roki.jetpack.ui.family.device.FamilyDeviceDetailActivity
import com.valmebex.roki.jetpack.ui.family.device.FamilyDeviceListActivity
import com.valmebex.roki.jetpack.ui.family.person.FamilyPersonBean
import com.valmebex.roki.jetpack.ui.family.person.FamilyPersonDetailActivity
import com.valmebex.roki.jetpack.ui.family.person.FamilyPersonListActivity
import com.valmebex.roki.ui.activity3.ActivityWebViewActivity
import com.valmebex.roki.ui.page.curve.CookingCurveListActivity
import com.valmebex.roki.utils.HashMapBuilder
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.umeng.analytics.MobclickAgent

class FamilyManageDetailActivity : BaseVmActivity<FamilyViewModel>() {
    /**
     * Views are looked up lazily on first access, so none may be touched before the layout from
     * getLayoutId has been set.
     */
    private val mSmartRefreshLayout: SmartRefreshLayout by lazy { findViewById(R.id.mSmartRefreshLayout) }
    private val btnChange: TextView by lazy { findViewById(R.id.btnChange) }
    private val img_edit: ImageView by lazy { findViewById(R.id.img_edit) }

    private val btn_family_name: ImageView by lazy { findViewById(R.id.btn_family_name) }
    private val tv_family_name: TextView by lazy { findViewById(R.id.tv_family_name) }
    private val tv_percent_num: TextView by lazy { findViewById(R.id.tv_percent_num) }
    private val recyclerViewPerson: RecyclerView by lazy { findViewById(R.id.recyclerViewPerson) }
    private val btn_person: LinearLayout by lazy { findViewById(R.id.btn_person) }
    private val btn_sure: Button by lazy { findViewById(R.id.btn_sure) }

    private val btn_device: LinearLayout by lazy { findViewById(R.id.btn_device) }
    private val tv_device_num: TextView by lazy { findViewById(R.id.tv_device_num) }
    private val recyclerViewDevice: RecyclerView by lazy {
        findViewById(R.id.recyclerViewDevice)
    }


    /**
     * Besides the family members, this adapter holds one trailing placeholder with itemType 1 that
     * acts as the invite cell.
     */
    val mPersonAdapter: FamilyDetailPersonListAdapter by lazy {
        FamilyDetailPersonListAdapter(mutableListOf())
    }

    /**
     * Holds main devices, each followed by its listed sub-devices, in the order setDeviceList
     * builds them.
     */
    val mDeviceAdapter: FamilyDetailDeviceListAdapter by lazy {
        FamilyDetailDeviceListAdapter(R.layout.view_famill_device_item, mutableListOf())
    }
    /**
     * Assigned in initData from the intent extra; the bus_5 observer later changes its name in
     * place.
     */
    private lateinit var bean: FamilyBean
    private val div_i9_set by lazy { findViewById<View>(R.id.div_i9_set) }
    private val ll_i9_set by lazy { findViewById<LinearLayout>(R.id.ll_i9_set) }
    private val div_voice by lazy { findViewById<View>(R.id.div_voice) }
    private val ll_voice by lazy { findViewById<LinearLayout>(R.id.ll_voice) }
    private val ll_curve by lazy { findViewById<LinearLayout>(R.id.ll_curve) }
    private val div_curve by lazy { findViewById<View>(R.id.div_curve) }
    private val div_device by lazy { findViewById<View>(R.id.div_device) }
    override fun initData() {
        setTitleText("家庭管理")
        img_edit.setImageResource(R.mipmap.add)
        img_edit.applyTint(Color.BLACK)
        img_edit.scaleType = ImageView.ScaleType.FIT_CENTER
        // The existing layout params are edited and assigned back so the icon takes the 16 by 24
        // dp size.
        val cloneInContext = img_edit.layoutParams
        cloneInContext.width = SizeUtils.dp2px(16F)
        cloneInContext.height = SizeUtils.dp2px(24F)
        img_edit.layoutParams = cloneInContext

        img_edit.setOnClickListener {
            ActivityUtils.startActivity(FamilyCreateActivity::class.java)
        }

        // The cast throws if the activity was started without a FamilyBean under "bean", which
        // start() below always supplies.
        bean = intent.getSerializableExtra("bean") as FamilyBean
        btnChange.setOnClickListener {
            // If the family list screen is already in the stack, the activities above it are
            // finished and it is kept (false excludes it); otherwise a new one is started and this
            // screen closes.
            if (ActivityUtils.isActivityExistsInStack(FamilyManageListActivity::class.java)) {
                ActivityUtils.finishToActivity(FamilyManageListActivity::class.java, false)
            } else {
                ActivityUtils.startActivity(FamilyManageListActivity::class.java)
                finish()
            }
        }

        btn_family_name.setOnClickListener {
            FamilyNameModifyActivity.start(getMActivity(), bean)
        }

        tv_family_name.text = bean.familyName


        // updateUIByScreenSize repeats this calculation with the same arguments after a
        // configuration change.
        val calculateColumnCount = GridColumnCalculator.calculateColumnCount(getMActivity(), 100, 4)
        recyclerViewPerson.layoutManager =
            GridLayoutManager(recyclerViewPerson.context, calculateColumnCount)

        mPersonAdapter.setOnItemClickListener { adapter, view, position ->
            val model = mPersonAdapter.data[position] as FamilyPersonBean
            // itemType 0 is a real member; any other value is the placeholder added in the
            // familyDetailBean observer, which opens the invite screen and logs an analytics event
            // with the current user id.
            if (model.itemType == 0) {
                // The admin flag passed on is computed from the whole adapter list, placeholder
                // included.
                FamilyPersonDetailActivity.start(
                    getMActivity(),
                    mPersonAdapter.data[position] as FamilyPersonBean,
                    FamilyHelp.getCurrentUserIsFamilyAdmin(mPersonAdapter.data)
                )
            } else {
                FamilyAddPersonActivity.start(getMActivity(), bean.familyId, bean.familyName)
                //添加按钮
                MobclickAgent.onEventObject(
                    getMActivity(),
                    "click_InviteMembers",
                    HashMapBuilder()
                        .add("user_id", Plat.accountService.currentUserId)
                        .buildCommonParams()
                )

            }
        }
        recyclerViewPerson.adapter = mPersonAdapter


        val calculateColumnCount1 = GridColumnCalculator.calculateColumnCount(getMActivity(), 200, 2)
        recyclerViewDevice.layoutManager =
            GridLayoutManager(recyclerViewDevice.context, calculateColumnCount1)

        // The family is read again from the intent extra rather than from the field, so the device
        // screen gets the object as delivered at launch.
        mDeviceAdapter.setOnItemClickListener { adapter, view, position ->
            val bean = intent.getSerializableExtra("bean") as FamilyBean
            FamilyDeviceDetailActivity.start(
                getMActivity(),
                bean,
                mDeviceAdapter.data[position] as SubDeviceInfo
            )
        }
        recyclerViewDevice.adapter = mDeviceAdapter

        btn_person.setOnClickListener {
            //查看全部成员
            FamilyPersonListActivity.start(getMActivity(), bean.familyId, bean.familyName)
        }

        ll_curve.setOnClickListener {
            MobclickAgent.onEventObject(
                getMActivity(),
                "click_my_cooking", HashMapBuilder().buildCommonParams()
            )
            ActivityUtils.startActivity(CookingCurveListActivity::class.java)
        }

        ll_voice.setOnClickListener {
            var prefixStr = "${Plat.serverOpt.getH5Url()}/singlePage2/index.html#/voiceprintRecognition"
            // The separator is "&" only if the prefix already holds a "?"; otherwise
            // "?familyId=<id>" is appended after the hash route.
            prefixStr += if (prefixStr.contains("?")) "&" else "?"
            val url = prefixStr + "familyId=${bean.familyId}"
            val mIntent = Intent(getMActivity(), ActivityWebViewActivity::class.java)

            val b = Bundle()
            b.putString("url", url)
            b.putString("familyId", bean.familyId)
            mIntent.putExtra("bundle", b)
            getMActivity().startActivity(mIntent)
        }

        btn_device.setOnClickListener {
            FamilyDeviceListActivity.start(getMActivity(), bean)
        }

        // The action is chosen by the button's current text, which the familyDetailBean observer
        // sets: "退出家庭" means leave, and any other text means delete.
        btn_sure.setOnClickListener {

            //退出家庭
            if (btn_sure.text.toString() == "退出家庭") {

                val deleteDialog = RokiDialogFactory.createDialogByType(getMActivity(), 12)
                deleteDialog.setTitleText("退出家庭")
                deleteDialog.setContentText("退出后，将无法控制和查看厨电设备，是否确认要退出？")
                deleteDialog.show()
                // The dialog is dismissed before the request; the leave request sends the user id
                // as a string together with the family id.
                deleteDialog.setOkBtn("确认退出") {
                    deleteDialog.dismiss()
                    val params = HashMap<String, Any>()
                    params["userId"] = Plat.accountService.currentUserId.toString()
                    params["familyId"] = bean.familyId
                    mViewModel.exitFamily(params)
                }
                deleteDialog.setCancelBtn(R.string.recipe_auto_cannel) { deleteDialog.dismiss() }
                // This analytics event is logged when the dialog opens, not when the user
                // confirms.
                MobclickAgent.onEventObject(
                    getMActivity(),
                    "click_outOfFamily", HashMapBuilder()
                        .add("user_id", Plat.accountService.currentUserId)
                        .buildCommonParams()
                )

            } else {
                //解散家庭
                val deleteDialog = RokiDialogFactory.createDialogByType(getMActivity(), 12)
                deleteDialog.setTitleText("删除家庭")
                deleteDialog.setContentText("删除后，将自动解绑所有家庭成员及设备，是否确认要删除？")
                deleteDialog.show()
                deleteDialog.setOkBtn("确认删除") {
                    deleteDialog.dismiss()
                    val params = HashMap<String, Any>()
                    params["userId"] = Plat.accountService.currentUserId.toString()
                    // Delete takes the family id as a separate argument and sends only the user id
                    // in the map.
                    mViewModel.deleteFamily(bean.familyId, params)
                }
                deleteDialog.setCancelBtn(R.string.recipe_auto_cannel) { deleteDialog.dismiss() }
            }

        }

        // The familyDetailBean observer ends the refresh animation once the new detail arrives.
        mSmartRefreshLayout.setOnRefreshListener {
            loadNetData()
        }
    }

    /**
     * Each of the three results arrives through its own LiveData observed in observe(); in the map
     * the family id is sent as a string.
     */
    override fun loadNetData() {
        mViewModel.getFamilyDetail(bean.familyId)
        val params = HashMap<String, Any>()
        params["familyId"] = bean.familyId.toString()
        mViewModel.checkDeviceNotifyByFamilyId(params)

        // 根据 familyId 检测是否有 声谱页面 用户可见 内容
        mViewModel.checkVoiceprintByFamilyId(params)
    }

    override fun observe() {
        // Each of these bus keys triggers a full reload, whatever the payload.
        LiveEventBus.get("bus_3", Boolean::class.java).observe(this) {
            loadNetData()
        }

        LiveEventBus.get("bus_4", String::class.java).observe(this) {
            loadNetData()
        }

        LiveEventBus.get("bus_6", String::class.java).observe(this) {
            loadNetData()
        }
        LiveEventBus.get("bus_7", String::class.java).observe(this) {
            loadNetData()
        }
        // A name arriving on bus_5 updates the field and the title without any network call.
        LiveEventBus.get("bus_5", String::class.java).observe(this) {
            bean.familyName = it
            tv_family_name.text = it
        }

        mViewModel.familyDetailBean.observe(this) {
            // This stops the refresh indicator on every detail delivery, including those not
            // started by a pull.
            mSmartRefreshLayout.finishRefresh()
            // Example: three users give the label "3个成员", and the appended placeholder then makes
            // four cells, the last one being invite. If familyUserList is null, the label reads
            // "0个成员", the adapter receives null and no invite cell is added.
            val list = it.familyUserList?.toMutableList()
            tv_percent_num.text = "${list?.size ?: 0}个成员"
            list?.add(FamilyPersonBean(itemType = 1))
            mPersonAdapter.setNewInstance(list)
            if (FamilyHelp.getCurrentUserIsFamilyAdmin(list)) {
                //解散家庭
                btn_sure.text = "删除家庭"
            } else {
                //退出家庭
                btn_sure.text = "退出家庭"
            }
            setDeviceList(it.familyDeviceList)
        }

        // finish() does not end this block: the bus_2 post and the home device broadcast still run
        // after the screen has been asked to close.
        mViewModel.exitFamilySuccess.observe(this) {
            ToastUtils.show("已退出家庭")
            finish()
            LiveEventBus.get("bus_2", Boolean::class.java).post(true)
            sendHomeDeviceBroadcast(getMActivity())
        }

        // Runs the same sequence as the leave success above, with a different toast.
        mViewModel.deleteFamilySuccess.observe(this) {
            ToastUtils.show("已解散家庭")
            finish()
            LiveEventBus.get("bus_2", Boolean::class.java).post(true)
            sendHomeDeviceBroadcast(getMActivity())
        }

        // Only true reveals the row and attaches its click handler; false leaves the current
        // visibility as it is, and each true replaces the previous listener.
        mViewModel.hasShowI9Set.observe(this) { isShowSpectrum ->
            if (isShowSpectrum) {
                // 展示 内容
                div_i9_set.visible()
                ll_i9_set.visible()
                ll_i9_set.setOnClickListener {
                    // The URL is built the same way as the voice row in initData, only with a
                    // different page route.
                    var prefixStr = "${Plat.serverOpt.getH5Url()}/distH5Setting/index.html#/setting"
                    prefixStr += if (prefixStr.contains("?")) "&" else "?"
                    val url = prefixStr + "familyId=${bean.familyId}"
                    val mIntent = Intent(getMActivity(), ActivityWebViewActivity::class.java)

                    val b = Bundle()
                    b.putString("url", url)
                    b.putString("familyId", bean.familyId)
                    mIntent.putExtra("bundle", b)
                    getMActivity().startActivity(mIntent)
                }
            }
        }


        // 声纹 controller
        mViewModel.hasShowVoiceprint.observe(this) { isShowVoiceprint ->
            if (isShowVoiceprint) {
                // 展示 内容
                div_voice.visible()
                // The click handler for this row was already set in initData; this only makes it
                // visible.
                ll_voice.visible()
            }
        }
    }

    /**
     * These are Guava EventBus handlers; when either event reaches this object, the screen
     * reloads.
     */
    @Subscribe()
    fun onEvent(event: AgreeJoinFamilyEvent) {
        loadNetData()
    }

    @Subscribe
    fun onEvent(event: RefreshFamilyEvent) {
        loadNetData()
    }

    companion object {
        /**
         * Stores the family under "bean", the only key initData reads.
         */
        fun start(context: Context, bean: FamilyBean) {
            val intent = Intent(context, FamilyManageDetailActivity::class.java)
            intent.putExtra("bean", bean)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId() = R.layout.family_detail_activity

    /**
     * Flattens the device tree. Each main device is followed by its sub-devices, and each
     * sub-device gets a parentDeviceInfo back-link; those whose dc equals "RZZK" are linked but
     * not listed. Example: a device with sub-devices A (dc "RZZK") and B gives [device, B] and the
     * label "2个设备". A null input gives an empty list, "0个设备" and a hidden divider.
     */
    private fun setDeviceList(familyDeviceList: List<DeviceInfo>?) {
        val list = ArrayList<SubDeviceInfo>()
        if (familyDeviceList != null) {
            for (deviceInfo in familyDeviceList) {
                // A DeviceInfo can go into a SubDeviceInfo list here, so DeviceInfo is a subtype
                // of SubDeviceInfo.
                list.add(deviceInfo)
                if (deviceInfo.subDevices != null && !deviceInfo.subDevices.isNullOrEmpty()) {
                    for (subDevice in deviceInfo.subDevices) {
                        subDevice.parentDeviceInfo = deviceInfo
                        if ("RZZK" != subDevice.dc) {
                            list.add(subDevice)
                        }
                    }
                }
            }
        }
        mDeviceAdapter.setNewInstance(list)
        tv_device_num.text = "${list.size}个设备"
        if (list.isEmpty()) {
            div_device.gone()
        } else {
            div_device.visible()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Column counts depend on the screen, so both grids are rebuilt whenever the configuration
        // changes.
        updateUIByScreenSize()
    }
    private fun updateUIByScreenSize() {
        // 适配新尺寸
        val calculateColumnCount2 = GridColumnCalculator.calculateColumnCount(getMActivity(), 200, 2)
        // A new GridLayoutManager replaces the old one instead of changing its span count, and
        // notifyDataSetChanged then rebinds the items for the new cell width.
        val deviceLayoutManager = GridLayoutManager(getMActivity(), calculateColumnCount2)
        recyclerViewDevice.layoutManager = deviceLayoutManager
        mDeviceAdapter.notifyDataSetChanged()

        // 适配新尺寸
        val calculateColumnCount = GridColumnCalculator.calculateColumnCount(getMActivity(), 100, 4)
        val personLayoutManager = GridLayoutManager(getMActivity(), calculateColumnCount)
        recyclerViewPerson.layoutManager = personLayoutManager
        mPersonAdapter.notifyDataSetChanged()
    }
}
