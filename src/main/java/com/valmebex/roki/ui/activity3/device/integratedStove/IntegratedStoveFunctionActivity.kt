/*
 * Builds and drives the function page of an integrated stove device. onLoadData turns the server's
 * configuration response into grouped function lists for the RecyclerView adapter, stores function
 * parameters and preset recipes locally, and then reorders the main group from a top-four request.
 * Taps arrive in onClick, which sends fan or burner commands, opens dialogs, or launches mode and
 * recipe pages with request code 0x123. When such a page returns OK, onActivityResult polls the
 * device and retries skipToWork every second until a work page opens. Event bus handlers keep the
 * shared integrated reference current and refresh the adapter only after loading has finished and
 * while the page is resumed.
 */
package com.valmebex.roki.ui.activity3.device.integratedStove

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.common.base.Objects
import com.google.common.eventbus.Subscribe
import com.hjq.toast.ToastUtils
import com.elsaria.Callback
import com.elsaria.VoidCallback
import com.elsaria.plat.events.DeviceConnectionChangedEvent
import com.elsaria.plat.events.DeviceNameChangeEvent
import com.elsaria.plat.io.cloud.Reponses
import com.elsaria.plat.pojos.device.DeviceConfigurationFunctions
import com.elsaria.services.TaskService
import com.elsaria.utils.JsonUtils
import com.elsaria.utils.api.PreferenceUtils
import com.valmebex.common.events.IntegStoveStatusChangedEvent
import com.valmebex.common.io.cloud.Reponses.GetRecipeTop4Response
import com.valmebex.common.io.cloud.RokiRestHelper
import com.valmebex.common.pojos.FunctionsTop4
import com.valmebex.common.pojos.device.integratedStove.AbsIntegratedStove
import com.valmebex.common.pojos.device.integratedStove.AbsIntegratedStove.CurrentPageShowSteamOneLeftOrRight
import com.valmebex.common.util.DeviceUtils
import com.valmebex.roki.R
import com.valmebex.roki.model.bean.FanMainParams
import com.valmebex.roki.ui.activity3.device.base.DeviceBaseActivity
import com.valmebex.roki.ui.activity3.device.base.other.DialogUtils
import com.valmebex.roki.ui.activity3.device.base.other.SortUtils
import com.valmebex.roki.ui.activity3.device.base.other.StoveDialogUtils
import com.valmebex.roki.ui.activity3.device.base.other.VerticalItemDecoration
import com.valmebex.roki.ui.activity3.device.base.table.LocalRecipeEntity
import com.valmebex.roki.ui.activity3.device.integratedStove.adapter.RvIntegratedStoveFuncAdapter
import com.valmebex.roki.ui.activity3.device.steamintegratedstove.AbsSteamInteratedModeActivity
import com.valmebex.roki.ui.activity3.device.steamintegratedstove.SteamIntegratedCurveWorkActivityActivity
import com.valmebex.roki.ui.activity3.device.steamintegratedstove.SteamIntegratedSteamOvenWorkActivity
import com.valmebex.roki.ui.activity3.device.steamoven.NewMutilCookBook4Activity
import com.valmebex.roki.ui.activity3.device.steamoven.RecipeCategoryListActivity
import com.valmebex.roki.ui.activity3.device.steamoven.SteamMoreActivity
import com.valmebex.roki.ui.activity3.device.steamoven.adapter.RvSteamOvenFuncAdapter
import com.valmebex.roki.ui.page.device.integratedStove.SteamOvenHelper
import com.valmebex.roki.ui.page.device.steamovenone.steamovenone920.LocalCookbook620Activity
import com.valmebex.roki.utils.SteamOvenModelUtil
import com.valmebex.roki.utils.help.FunctionParamHelp
import java.io.Serializable
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import org.json.JSONException
import org.json.JSONObject

/**
 * Registers itself as the click listener of the function adapter in onLoadData, so every function
 * tap from the list ends in onClick below.
 */
class IntegratedStoveFunctionActivity<Integrated : AbsIntegratedStove?> :
    DeviceBaseActivity(), RvSteamOvenFuncAdapter.FuntionOnClickListener, RvIntegratedStoveFuncAdapter.FuntionOnClickListener {

    private val rv_function by lazy { findViewById<RecyclerView>(R.id.rv_function) }
    private val tv_title by lazy { findViewById<TextView>(R.id.tv_title) }
    /**
     * lateinit and assigned only in initView, so any use before initView runs (onLoadData, the
     * event handlers, setSortList) throws.
     */
    private lateinit var adapter: RvIntegratedStoveFuncAdapter
    var integrated: AbsIntegratedStove? = null
    /**
     * Index 0 is an empty placeholder DeviceConfigurationFunctions tagged "mainFunc" in
     * onLoadData; setParamMapSpecial skips it and setSortList keeps it at the front when
     * reordering.
     */
    var mainFuncList: MutableList<DeviceConfigurationFunctions>? = null
    var moreList: List<DeviceConfigurationFunctions>? = null
    /**
     * Main functions keyed by functionCode, filled by setParamMapSpecial before the top-four
     * request so setSortList can look them up; a repeated functionCode keeps only the last entry.
     */
    var paramMapMore = HashMap<String, DeviceConfigurationFunctions>()
    /**
     * Searched in onClick for the "needDescaling" entry, whose functionParams are forwarded to the
     * mode and local cookbook pages.
     */
    var backgroundFuncList: MutableList<DeviceConfigurationFunctions>? = null
    private val TAG = "IntegratedStoveFunctionActivity"
    /**
     * Reacts only to events for the device shown here (compared by id); the adapter is refreshed
     * only when loadSuccess is set and the page is resumed.
     */
    @Subscribe
    fun onEvent(event: DeviceConnectionChangedEvent) {
        if (integrated != null){
            if (Objects.equal(integrated!!.id, event.device.id)){
                setConnectedState(!integrated!!.isConnected)
                if (loadSuccess && isShow){
                    adapter.potNotify(integrated!!)
                }
            }
        }
    }
    /**
     * The inherited switch action is routed to the same checks and confirmation dialog as the
     * device power button.
     */
    override fun onSwitch() {
        super.onSwitch()
        onMIvDeviceSwitchClicked()
    }

    @Subscribe
    override fun onEvent(event: DeviceNameChangeEvent) {
        // Matches by guid rather than id, and only the title text is updated.
        if (mGuid == event.device.guid.guid) {
            val newName = event.device.name
            tv_title.text = newName
        }
    }

    /**
     * Replaces the shared integrated reference with the reported object, so later commands and
     * checks read the newest state.
     */
    @Subscribe
    fun onEvent(event: IntegStoveStatusChangedEvent) {
        if (integrated != null){
            if (Objects.equal(integrated!!.id, event.pojo.id)){
                integrated = event.pojo as AbsIntegratedStove
                if (integrated != null){
                    // A burner whose power state is below 4 has its gear forced to 0; for example
                    // stove_powerState 3 with stove_gear 2 becomes gear 0. This runs before the
                    // loadSuccess check, so the correction applies even before loading ends.
                    if (integrated!!.stove_powerState < 4){
                        integrated!!.stove_gear = 0
                    }
                    if (integrated!!.stove_powerState2 < 4){
                        integrated!!.stove_gear2 = 0
                    }
                }
                if (!loadSuccess) return
                setConnectedState(!integrated!!.isConnected)
                if (isShow){
                    adapter.potNotify(integrated!!)
                }
            }
        }
    }


    /**
     * Guards run in order: missing device, offline device, fan state 4, everything already at 0,
     * then either burner at 4; only when all pass does the confirmation dialog appear, and its
     * callback starts shutdownDevice.
     */
    fun onMIvDeviceSwitchClicked(){
        if (integrated == null) return
        if (!integrated!!.isConnected){
            ToastUtils.show(R.string.device_connected)
            return
        }
        if (integrated!!.fan_powerState == 4) {
            ToastUtils.show("烟机清洗锁定中,无法关闭烟机")
            return
        }
        // The four power states are summed, so the "already off" toast shows only when every one
        // is 0 (0+0+0+0).
        if (integrated!!.stove_powerState + integrated!!.stove_powerState2
            + integrated!!.fan_powerState + integrated!!.powerState == 0){
            ToastUtils.show("已关机")
            return
        }
        if (integrated!!.stove_powerState.toInt() == 4 || integrated!!.stove_powerState2.toInt() == 4){
            ToastUtils.show("灶具工作中，无法关机")
            return
        }
        val utils = StoveDialogUtils(this)
        utils.closeIntegratedStove(integrated?.guid?.guid){
            shutdownDevice()
        }

    }
    /**
     * isShow gates the adapter refreshes in the event handlers, so updates that arrive while
     * paused only change the data object.
     */
    override fun onResume() {
        super.onResume()
        isShow = true
    }

    override fun onPause() {
        super.onPause()
        isShow = false
    }

    /**
     * Sends the unit off command first; on success it polls, then either checks the result
     * directly when the fan state is already 0, or sends fan volume 0,0 and checks after either
     * outcome. Failure of the first command also goes to shutdownStatus, so the user always gets a
     * result toast.
     */
    private fun shutdownDevice() {
        integrated!!.setSteamWorkStatus(0,
            2,
            object : VoidCallback {
                override fun onSuccess() {
                    integrated?.onPolling()
                    val currentState = integrated!!.fan_powerState
                    // Returning here skips the burner commands below, so burners are only switched
                    // off on the path where the fan command is sent.
                    if (currentState == 0) {
                        shutdownStatus()
                        return
                    }
                    integrated!!.setFanVolume(
                        0,
                        0,
                        object : VoidCallback {
                            override fun onSuccess() {
                                shutdownStatus()
                            }

                            override fun onFailure(t: Throwable) {
                                shutdownStatus()
                            }
                        })

                    // Models matched by DeviceUtils.is9GC11 get no burner commands; shutdownStatus
                    // tells those users to turn the burners off by hand.
                    if (DeviceUtils.is9GC11(integrated?.id))return
                    if ((integrated?.stove_powerState ?: 0) > 3){
                        shutdownStoveCmd(0)
                    }
                    if ((integrated?.stove_powerState2 ?: 0) > 3){
                        shutdownStoveCmd(1)
                    }
                }
                override fun onFailure(t: Throwable) = shutdownStatus()
            })
    }

    /**
     * Checks the device 2.5 s after being called, and once more 2.5 s after that when the first
     * check fails (repeat is false on the second call), before showing the failure toast. Success
     * means the unit state is 0 or 1 and the fan state is 0, and either both burners are below 4
     * or the model is one of the two handled by DeviceUtils. Pending checks are removed in
     * onDestroy.
     */
    private fun shutdownStatus(repeat: Boolean = true) {
        handler.postDelayed({
            integrated?.apply {
                if ((integrated!!.powerState == 0 ||
                            integrated!!.powerState == 1) &&
                    integrated!!.fan_powerState == 0
                ) {
                    if (integrated!!.stove_powerState < 4 &&
                        integrated!!.stove_powerState2 < 4) {
                        toast("设备已关机")
                        return@postDelayed
                    }
                    if (DeviceUtils.is9ZiS5(mGuid)){
                        toast("已为您关闭烟机和一体机，\n请手动关闭灶具")
                        return@postDelayed
                    }
                    if (DeviceUtils.is9GC11(integrated?.id)){
                        toast("已为您关闭烟机和一体机，\n请手动关闭灶具")
                        return@postDelayed
                    }
                }
                // Reached also when unit and fan are off but a burner is still at 4 or more on
                // other models, so that case ends in the failure toast after the second check.
                if (repeat) {
                    shutdownStatus(false)
                } else {
                    toast("关机失败，请重试")
                }
            }
        }, 2500)
    }

    /**
     * Forwards the shared inherited bundle, not a per-click bundle like onClick builds.
     */
    override fun toMore() {
        super.toMore()
        val intent = Intent(this, SteamMoreActivity::class.java)
        intent.putExtra("bundle", bundle)
        startActivity(intent)
    }

    /**
     * Runs once the device configuration arrives; a null response only shows a toast and leaves
     * the list empty.
     */
    override fun onLoadData(response: Reponses.DeviceResponse?) {
        response ?: run {
            toast("设备参数为空")
            return
        }
        // integrated is set only when the loaded device is an AbsIntegratedStove; the non-null
        // assertion further down depends on this.
        if (mDevice is AbsIntegratedStove) {
            integrated = mDevice as AbsIntegratedStove
            integrated!!.let {
                setConnectedState(!it.isConnected)
                if (it.isUserNoAuth) it.showUserAuthDialog()
            }
        }

        title = mDevice.homeDeviceName

        val viewBackgroundImg = response.viewBackgroundImg
        setScollBgImg(adapter, viewBackgroundImg)

        // The main group gets an empty placeholder at index 0 after sorting, which later receives
        // the "mainFunc" tag and is kept first by setSortList.
        val orderFun1 = response.modelMap.mainFunc.deviceConfigurationFunctions
        mainFuncList = SortUtils.funSort(orderFun1,0)
        mainFuncList?.add(0, DeviceConfigurationFunctions())
        val otherFun = response.modelMap.otherFunc.deviceConfigurationFunctions

        // 判断是否支持支持多段烹饪，true 支持  false 不支持
        bundle.putBoolean("isSupportMultiStep", checkIsSupportMultiStep(otherFun))
        // The other functions are passed to SortUtils.funSort four times with arguments 1 to 4,
        // producing the four groups added below.
        val orderFun2 = SortUtils.funSort(otherFun,1)
        val orderFun3 = SortUtils.funSort(otherFun,2)
        val orderFun4 = SortUtils.funSort(otherFun,3)
        val orderFun5 = SortUtils.funSort(otherFun,4)

        backgroundFuncList = response.modelMap.backgroundFunc.deviceConfigurationFunctions
        adapter.setAbsIntegratedStove(integrated!!)
        // Each non-empty group has its first item tagged with a modelCode naming the group, and
        // the groups are added to the adapter in the order of these calls.
        if (!mainFuncList.isNullOrEmpty()) {
            mainFuncList!![0].modelCode = "mainFunc"
            adapter.addData(mainFuncList!!)
        }
        if (!orderFun2.isNullOrEmpty()) {
            orderFun2[0].modelCode = "otherFun1"
            adapter.addData(orderFun2)
        }
        if (!orderFun3.isNullOrEmpty()) {
            orderFun3[0].modelCode = "otherFun2"
            adapter.addData(orderFun3)
        }
        if (!orderFun4.isNullOrEmpty()) {
            orderFun4[0].modelCode = "otherFun3"
            adapter.addData(orderFun4)
        }
        if (!orderFun5.isNullOrEmpty()) {
            orderFun5[0].modelCode = "otherFun4"
            adapter.addData(orderFun5)
        }

        val orderFun8: List<DeviceConfigurationFunctions>? =
            response.modelMap.leftOrUpFunc?.deviceConfigurationFunctions
        // The tag is set on the unsorted list's first item before sorting, and the left side is
        // selected on the device before its recipes are saved with the left suffix.
        if (!orderFun8.isNullOrEmpty()) {
            orderFun8[0].modelCode = "leftOrUpFunc"
            val orderFun9: List<DeviceConfigurationFunctions> =
                SortUtils.funSort(
                    orderFun8,
                    0
                )
            adapter.addData(orderFun9)
            integrated?.selectSteamOneLeftOrRight = CurrentPageShowSteamOneLeftOrRight.LEFT
            val recipteCknoSuffix = integrated?.getRecipteCknoSuffix(CurrentPageShowSteamOneLeftOrRight.LEFT)
            savaRecipe(orderFun8, recipteCknoSuffix, response.version)
        }
        val orderFun10: List<DeviceConfigurationFunctions>? =
            response.modelMap.rightOrDownFunc?.deviceConfigurationFunctions
        // The right or lower functions are not shown in the list; they are only saved under the
        // right suffix so pages for that side can read them.
        if (!orderFun10.isNullOrEmpty()) {
            val recipteCknoSuffix = integrated?.getRecipteCknoSuffix(CurrentPageShowSteamOneLeftOrRight.RIGHT)
            savaRecipe(orderFun10, recipteCknoSuffix, response.version)
        }
        adapter.setModelMap(response.modelMap)
        adapter.addFuntionOnClickListener(this)


        // The other functions are saved under the left suffix as well, after the side lists, each
        // call setting loadSuccess.
        val recipteCknoSuffix = integrated?.getRecipteCknoSuffix(CurrentPageShowSteamOneLeftOrRight.LEFT)

        savaRecipe(otherFun!!, recipteCknoSuffix, response.version)
        moreList = ArrayList()
        // Must run before getTop4Data, because the top-four callback reorders the main group
        // through paramMapMore.
        setParamMapSpecial()
        getTop4Data()


        //设备上所有功能的backgroundImg,根据页面状态 ,实时切换
        val orderFun11 = response.modelMap.hideFunc.deviceConfigurationFunctions
        // Only the "runTimeDownView" entry is used; the images of its sub functions are copied
        // onto the device object by functionCode, and unknown codes are ignored.
        if (orderFun11 != null) {
            for (i in orderFun11.indices) {
                val functions = orderFun11[i]
                if ("runTimeDownView" == functions.functionCode) {
                    val orderFun7 = functions.subView.subViewModelMap.subViewModelMapSubView.deviceConfigurationFunctions
                    if (orderFun7 != null) {
                        for (j in orderFun7.indices) {
                            val subFunction = orderFun7[j]
                            when (subFunction.functionCode) {
                                "workingAddSteam" -> integrated!!.workingAddSteamUrl =
                                    subFunction.backgroundImg
                                "finish" -> integrated!!.finishUrl = subFunction.backgroundImg
                                "working_pause" -> {
                                    integrated!!.workingPauseUrl = subFunction.backgroundImg
                                    integrated!!.workingPauseHUrl = subFunction.backgroundImgH
                                }
                                "rotat_action" -> integrated!!.rotatActionUrl =
                                    subFunction.backgroundImg
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 将主功能按 functionCode 存入 paramMapMore，跳过首位占位项
     */
    private fun setParamMapSpecial() {
        // Index 0 is the placeholder added in onLoadData, so it never enters the map.
        for (i in mainFuncList!!.indices) {
            if (i != 0) {
                paramMapMore[mainFuncList!![i].functionCode] = mainFuncList!![i]
            }
        }
    }

    /**
     * 获取top4
     */
    private fun getTop4Data() {
        // A failed request is ignored, leaving the main group in the order set by onLoadData.
        RokiRestHelper.getRecipeTop4(
            mUserId,
            mGuid,
            mDc, mDt,
            object : Callback<GetRecipeTop4Response> {
                override fun onSuccess(result: GetRecipeTop4Response?) {
                    val top3s = result?.mFunctionCode
                    setSortList(top3s)
                }

                override fun onFailure(t: Throwable) {}
            })
    }

    /**
     * 设置排序
     * @param top3s List<FunctionsTop4>
     */
    private fun setSortList(top3s: List<FunctionsTop4>?) {
        // Walks the top entries in their returned order and collects matching main functions; a
        // top code "cookbookFnc14" also picks the "EXPFunction" entry. Example: top [A,
        // cookbookFnc14] with map {A, B, EXPFunction} gives [placeholder, A, EXPFunction], and B
        // leaves the main group. With no match the current list is kept.
        val newList = ArrayList<DeviceConfigurationFunctions>()
        if (top3s != null && top3s.size > 0) {
            for (i in top3s.indices) {
                for ((item, value) in paramMapMore) {
                    if (top3s[i].functionCode == item) {
                        newList.add(value)
                    }
                    if (top3s[i].functionCode == "cookbookFnc14" && item == "EXPFunction") {
                        newList.add(value)
                    }
                }
            }
        }
        if (newList.isNotEmpty()) {
            mainFuncList = arrayListOf(mainFuncList!![0])
            mainFuncList!!.addAll(newList)
        }
        // The adapter's position 0 receives the rebuilt main group.
        adapter.setData(0, mainFuncList!!)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 0x123 is the request code of the recipe, mode and multi-step pages started from onClick.
        if (requestCode == 0x123 && resultCode == Activity.RESULT_OK) {
            if (checkIsNeedToWorkPage(null)){
                skipToWork(bundle)
                return
            }
            integrated?.onPolling()

            // The device may not report its working state yet, so skipToWork is retried every
            // second. The task stops when it opens a work page or when this page is destroyed.
            future?.cancel(true)
            // Any earlier task is cancelled first so at most one retry loop runs; skipToWork
            // cancels it once it opens a page.
            future =
                TaskService.getInstance().scheduleAtFixedRate({
                    skipToWork(bundle)
                }, 1000, 1000, TimeUnit.MILLISECONDS)
        }
    }

    /**
     * Returns true when the device is already busy and taps should open a work page instead. Any
     * state other than 0, 6 or 7 counts as busy; state 6 counts only when (mode > 0 and not
     * auxiliary) or recipeId > 0, since && binds before ||. Example: state 6, mode 0, recipeId 12
     * gives true; state 7 gives false.
     */
    private fun checkIsNeedToWorkPage(func: DeviceConfigurationFunctions?): Boolean {
        var needGoNext = false
        if (integrated == null) return needGoNext

        // With a function given, the device is first pointed at the cavity for that code, so the
        // state below is read for the right side; onActivityResult passes null and skips this.
        func?.functionCode?.let {
            integrated!!.ensureCavityForFunctionCode(it)
        }

        // 9BF55 按当前页面显示的腔体取工作状态
        val state = if (DeviceUtils.is9BF55(integrated!!.id)) integrated!!.getWorkStateForSide(integrated!!.mCurrentPageShowLeftOrRight) else integrated!!.workState
        when (state) {
            0, 6, 7 -> {
                if (state == 6) {
                    if (integrated!!.mode > 0 && !SteamOvenModelUtil.isAuxiliaryMode(integrated!!.mode) || integrated!!.recipeId > 0) {
                        needGoNext = true
                    }
                }
            }
            else -> needGoNext = true
        }
        return needGoNext
    }
    /**
     * A fresh bundle with guid and function is built per tap and shadows the inherited bundle.
     */
    override fun onClick(func: DeviceConfigurationFunctions?) {
        val intent = Intent()
        val bundle = Bundle()
        bundle.putString("guid", integrated?.guid?.guid)
        bundle.putSerializable("function", func)
        val code = func?.functionCode
        // Handled before the connection check, so recipe categories open even when the device is
        // offline.
        if ("zkyAutoRecipes" == code) {
            if (checkIsNeedToWorkPage(func)){
                skipToWork(bundle)
                return
            }
            var title = ""
            val fp = func?.functionParams
            try {
                // A missing "cookTitle" key throws JSONException, which is caught, so the title
                // stays empty.
                if (fp != null && "" != fp) {
                    val jsonObject = JSONObject(fp)
                    title = jsonObject.getString("cookTitle")
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            val bd = Bundle()
            bd.putString("RecipeId", integrated?.dc)
            bd.putString("title", title)
            bd.putString("platformCode",integrated?.dp)
            bd.putString("guid", mGuid)
            intent.putExtra("bundle", bd)
            intent.setClass(this, RecipeCategoryListActivity::class.java)
            startActivityForResult(intent, 0x123)
            return
        }
        // Every code below requires a connected device.
        val isConnected = integrated?.isConnected ?: false
        if (!isConnected) {
            toast("设备已离线")
            return
        }
        when (code) {
            "timedOff" -> {
                //定时关机
                val text = func!!.functionName
                val orderFunTime =
                    func.subView.subViewModelMap.subViewModelMapSubView.deviceConfigurationFunctions
                bundle.putString("text", text)
                bundle.putSerializable("List", orderFunTime as Serializable?)
                val intentTime = Intent(context, IntegratedStoveTimingFireActivity::class.java)
                intentTime.putExtra("bundle", bundle)
                startActivity(intentTime)
            }

            "localCookbook", "localCookbookRight", "microwaveModel", "fzMode",
            "fzModeRight", "roastModel",
            "steamingMode", "steamingModeRight", "airfryFunction",
            "addSteamRoastModel",
            -> {
                // 本地菜谱 / 模式
                if (checkIsNeedToWorkPage(func)){
                    skipToWork(bundle)
                    return
                }
                if (backgroundFuncList != null) {
                    for (background in backgroundFuncList!!) {
                        if ("needDescaling" == background.functionCode) {
                            bundle.putString("descaling", background.functionParams)
                        }
                    }
                }
                // Only the two local cookbook codes open the local cookbook page; every other code
                // here, fz modes included, opens the mode page.
                val isLocal: Boolean
                if(code == "fzMode" || code == "fzModeRight"){
                    isLocal = false
                }else {
                    isLocal =  code == "localCookbook"
                            || code == "localCookbookRight"
                }
                if (isLocal) {
                    intent.setClass(context, LocalCookbook620Activity::class.java)
                    intent.putExtra(LocalCookbook620Activity.bdLocalCookbook, bundle)
                    intent.putExtra(LocalCookbook620Activity.ISFINISH, false)
                } else {
                    intent.setClass(this, AbsSteamInteratedModeActivity::class.java)
                    intent.putExtra("bundle", bundle)
                }
                // Started for result with 0x123 so a successful return starts the work page
                // polling in onActivityResult.
                startActivityForResult(intent, 0x123)
            }

            // 烟机去油网检测
            "oilNetworkDetection" -> oilNetDet()

            "decoct", "fry", "stew", "middlePower" -> setLevel(
                func
            )

            "smokeLinkage" -> {
                intent.setClass(this, IntegratedStoveLinkageActivity::class.java)
                // Started with FLAG_ACTIVITY_NEW_TASK, unlike the other pages opened here.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.putExtra("bundle", bundle)
                startActivity(intent)
            }

            "multiStepModel" -> {
                // 多段烹饪
                if (checkIsNeedToWorkPage(func)){
                    skipToWork(bundle)
                    return
                }
                val intentMulti = Intent(context, NewMutilCookBook4Activity::class.java)
                intentMulti.putExtra("bundle", bundle)
                startActivityForResult(intentMulti, 0x123)
            }

            "auxiliaryShutdown" -> {
                //快捷关闭灶具
                if ((integrated?.stove_powerState ?: 0) < 4 &&
                    (integrated?.stove_powerState2 ?: 0) < 4){
                    ToastUtils.show("炉头均处于关闭状态")
                    return
                }
                dialogUtils?.stoveHeadSelect(object : DialogUtils.OnSelectListener {
                    override fun onSelectPosition(headPosition: Int) {
                        integrated?.apply {
                            if ((if (headPosition == 0) stove_powerState else stove_powerState2)  < 4){
                                ToastUtils.show(R.string.stove_not_open_fire)
                                return
                            }
                            quickShutdownStove(headPosition)
                        }
                    }
                })
                // Fills the head selection dialog with the device and the sub functions of the
                // tapped entry after its listener is set.
                dialogUtils?.setIntegratedStoveStatus(
                    integrated,
                    func!!.subView.subViewModelMap.subViewModelMapSubView.deviceConfigurationFunctions
                )

            }

            else -> {}
        }
    }

    /**
     * The repeat parameter is not used; the call goes straight to shutdownStoveCmd.
     */
    private fun quickShutdownStove(headId: Int, repeat: Boolean = true) {
      shutdownStoveCmd(headId)
    }

    /**
     * The off key is the right head key only when headId equals AbsIntegratedStove.rightHead,
     * otherwise the left key. The toast names the left knob for headId 0 and the right knob
     * otherwise.
     */
    fun shutdownStoveCmd(headId: Int){
        val on_off = if (headId == AbsIntegratedStove.rightHead) AbsIntegratedStove.rightHeadOffKey  else  AbsIntegratedStove.leftHeadOffKey
        integrated?.setStoveWorkStatus(on_off, 0,  object : VoidCallback{
            override fun onSuccess() {
                ToastUtils.showLong("关火成功，下次点火前\n请先将灶具${if (headId == 0) "左" else "右"}旋钮归位哦")
            }

            // Each failure opens a retry dialog whose action sends the same command again, so
            // retries continue for as long as the user confirms them.
            override fun onFailure(t: Throwable) {
                val stoveOffRepeat = StoveDialogUtils(this@IntegratedStoveFunctionActivity)
                stoveOffRepeat.stoveOffAgain {
                    shutdownStoveCmd(headId)
                }
            }
        })
    }

    /**
     * Retry task started in onActivityResult; cancelled when a work page opens, when a new task
     * replaces it, and in onDestroy.
     */
    private var future: ScheduledFuture<*>? = null
    /**
     * Chooses the curve work page when the model supports curves, the mode is not auxiliary,
     * SteamOvenHelper requires curve mode and workState is not 1; otherwise it opens the steam
     * oven work page. Example: in the curve case workState 0 opens nothing and leaves the task
     * running for the next tick, while workState 1 always takes the steam oven branch.
     */
    private fun skipToWork(bd: Bundle) {
        val noCurveIntegratedStove = DeviceUtils.isNoCurveIntegratedStove(mGuid)
        if (!noCurveIntegratedStove && !SteamOvenModelUtil.isAuxiliaryMode(integrated!!.mode) && SteamOvenHelper.isNeedCurveMode(integrated!!) && integrated!!.workState != 1) {
            // 未开始工作时不跳转，等待下次检查
            if (integrated!!.workState != 0) {
                val nextIntent = Intent(
                    this, SteamIntegratedCurveWorkActivityActivity::class.java)
                nextIntent.putExtra("bundle", bd)
                startActivity(nextIntent)
                future?.cancel(true)
            }
        } else {
            val nextIntent = Intent(
                this, SteamIntegratedSteamOvenWorkActivity::class.java)
            nextIntent.putExtra("bundle", bd)
            startActivityForResult(nextIntent) { _, _ -> }
            future?.cancel(true)
        }
    }
    /**
     * Saves the function list under the device type plus side suffix (the type alone when the
     * suffix is null), then imports the preset recipes once per device type, suffix and config
     * version. Every path sets loadSuccess, which the event handlers need before refreshing the
     * list.
     */
    private fun savaRecipe(
        orderFun: List<DeviceConfigurationFunctions>,
        recipteCknoSuffix: String?,
        version: String
    ) {

        // 保存功能参数
        FunctionParamHelp.setDeviceConfigurationFunctions(
            (integrated?.dt ?: mDevice.dt).toString() + if (recipteCknoSuffix != null) recipteCknoSuffix else "",
            orderFun
        )

        // 保存预置菜谱
        if (PreferenceUtils.getBool(getRecipeKey(recipteCknoSuffix, version), false)) {
            loadSuccess = true
            return
        }
        // If several local cookbook entries exist, the last one's sub functions are used.
        var className: List<DeviceConfigurationFunctions>? = null
        for (function in orderFun) {
            if ("localCookbook" == function.functionCode || "localCookbookRight" == function.functionCode) {
                className =
                    function.subView.subViewModelMap.subViewModelMapSubView.deviceConfigurationFunctions
            }
        }
        if (!className.isNullOrEmpty()) {
            // The "ckno" entry holds a JSON map from mode plus suffix to pKey; a missing entry
            // parses as an empty string, throws, and ends the import with a toast.
            val foldData = className.firstOrNull{it.functionCode == "ckno"}?.functionParams
            val foldJsonRoot = try {
                JSONObject(foldData ?: "")
            } catch (e: JSONException) {
                toast("序号配置错误" + e.message)
                loadSuccess = true
                return
            }
            for (category in className) {
                val functions = category.subView?.subViewModelMap?.subViewModelMapSubView?.deviceConfigurationFunctions
                if (functions != null) {
                    // Each recipe item's "model.value" becomes its mode and is joined with the
                    // suffix to look up its pKey, e.g. mode "7" with suffix "_x" reads key "7_x".
                    // A bad item only shows a toast and the loop continues.
                    for (item in functions) {
                        try {
                            val paramsJo = JSONObject(item.functionParams)
                            val spec = paramsJo.getJSONObject("model")
                            val mode = spec.getString("value")
                            //将该条数据拍平保存
                            val localRecipeYP = LocalRecipeEntity()
                            localRecipeYP.mode = mode.toInt()
                            localRecipeYP.value = item.functionName
                            localRecipeYP.pKey = foldJsonRoot.getJSONObject(mode + recipteCknoSuffix)
                                .getString("pKey")
                            localRecipeYP.dt = integrated?.dt.toString() + recipteCknoSuffix
                            localRecipeYP.save()
                        } catch (e: JSONException) {
                            toast("序号配置错误" + e.message)
                        }
                    }
                }
                // Set after each category, so once any category is processed later loads with the
                // same key skip the import.
                PreferenceUtils.setBool(getRecipeKey(recipteCknoSuffix, version), true)
            }
        }
        loadSuccess = true
    }

    /**
     * Uses the loaded device's type, while savaRecipe stores entities with the integrated device's
     * type; a new version string forces a fresh import.
     */
    private fun getRecipeKey(recipteCknoSuffix: String?, version: String): String {
        return "recipe_" + mDevice.dt.toString() + recipteCknoSuffix + version
    }
    /**
     * The dialog shows the fan cleaning flag; reset clears the cleaning time and shows a toast
     * only on success.
     */
    private fun oilNetDet() {
        val dialogUtils = DialogUtils(this)
        dialogUtils.checkUpOilNetDialog(integrated!!.fan_need_clean, object : DialogUtils.OnSelectListener{
            override fun onReset() {
                integrated!!.restFanCleanTime(object : VoidCallback {
                    override fun onSuccess() {
                        toast(R.string.fan_oil_detection_clean_reset_succeed)
                    }

                    override fun onFailure(throwable: Throwable) {

                    }
                })
            }
        })
    }
    /**
     * Tapping the level the fan already runs at turns the fan off, unless workState is 4 or 2; any
     * other level sends gear 1 with the requested power. Example: current fan_gear 3, tap power 3
     * sends setFanVolume(0, 0); tap power 2 sends setFanVolume(1, 2).
     */
    private fun setLevel(function: DeviceConfigurationFunctions?) {
        if (DeviceUtils.is9BF55(mGuid)){
            if (integrated?.hasFanAlarm() == true){
                ToastUtils.show("请先解除烟机报警")
                return
            }
        }
        // Any parse or null error is only printed, and no command is sent.
        try {
            val need_close_smoke = JsonUtils.json2Pojo(
                function!!.functionParams,
                FanMainParams::class.java
            ).param.power.value!!.toShort()
            var fan_gear: Short = 1
            var smoke: Short = 0
            if (need_close_smoke == integrated?.fan_gear) {
                if (integrated?.workState == 4) {
                    ToastUtils.show("一体机工作中，不能关闭烟机")
                    return
                }
                if (integrated?.workState == 2) {
                    ToastUtils.show("一体机工作中，不能关闭烟机")
                    return
                }
                fan_gear = 0
            } else {
                smoke = need_close_smoke
            }
            integrated?.setFanVolume(fan_gear,smoke,object : VoidCallback{
                override fun onSuccess() {
                }

                override fun onFailure(t: Throwable) {

                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Stops pending shutdown checks and the work page retry task so neither runs against a
     * destroyed page.
     */
    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        future?.cancel(true)
        super.onDestroy()
    }

    override fun getLayoutId(): Int = R.layout.activity_integrated_stove

    /**
     * Creates the adapter and the burner dialog helper that onLoadData and onClick depend on.
     */
    override fun initView() {
        rv_function.layoutManager = LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false)
        rv_function.addItemDecoration(VerticalItemDecoration(18,context))
        adapter = RvIntegratedStoveFuncAdapter()
        rv_function.adapter = adapter
        dialogUtils = StoveDialogUtils(this)
    }

    var dialogUtils: StoveDialogUtils? = null
    override fun onFail() {
    }

    /**
     * Set true in onResume and false in onPause.
     */
    private var isShow = false;
}
