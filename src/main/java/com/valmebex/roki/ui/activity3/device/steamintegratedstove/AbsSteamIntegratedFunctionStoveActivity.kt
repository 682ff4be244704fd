/*
 * Shows the function screen of an integrated stove device and routes taps on its functions to
 * cooking, recipe, timer and burner-shutdown flows. onLoadData builds the adapter's sections from
 * the cloud device response: a top control section, the main functions, and up to three sorted
 * groups of other functions. It then reorders the main functions from the user's top-function
 * ranking and may cache local recipes. Event-bus status events replace the stove object, update
 * the adapter and work marks, and can forward the user to a work or curve page. Child screens
 * started with request code 291 call skipAction when they return RESULT_OK.
 */
package com.valmebex.roki.ui.activity3.device.steamintegratedstove

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ActivityUtils
import com.google.common.eventbus.Subscribe
import com.hjq.toast.ToastUtils
import com.elsaria.Callback
import com.elsaria.VoidCallback
import com.elsaria.plat.events.DeviceConnectionChangedEvent
import com.elsaria.plat.events.DeviceNameChangeEvent
import com.elsaria.plat.io.cloud.Reponses
import com.elsaria.plat.pojos.device.DeviceConfigurationFunctions
import com.elsaria.utils.JsonUtils
import com.elsaria.utils.api.PreferenceUtils
import com.valmebex.common.events.IntegStoveStatusChangedEvent
import com.valmebex.common.io.cloud.RokiRestHelper
import com.valmebex.common.pojos.FunctionsTop4
import com.valmebex.common.pojos.device.integratedStove.AbsIntegratedStove
import com.valmebex.common.pojos.device.steameovenone.SteamOvenOneWorkStatusNew
import com.valmebex.common.util.DeviceUtils
import com.valmebex.common.util.UtilModel
import com.valmebex.roki.R
import com.valmebex.roki.model.bean.OvenExpParamBean
import com.valmebex.roki.ui.activity3.device.base.DeviceBaseActivity
import com.valmebex.roki.ui.activity3.device.base.adapter.bean.ModeParam
import com.valmebex.roki.ui.activity3.device.base.other.ActivityManager
import com.valmebex.roki.ui.activity3.device.base.other.DialogUtils
import com.valmebex.roki.ui.activity3.device.base.other.SortUtils
import com.valmebex.roki.ui.activity3.device.base.other.StoveDialogUtils
import com.valmebex.roki.ui.activity3.device.base.other.VerticalItemDecoration
import com.valmebex.roki.ui.activity3.device.base.table.LocalRecipeEntity
import com.valmebex.roki.ui.activity3.device.integratedStove.IntegratedStoveTimingFireActivity
import com.valmebex.roki.ui.activity3.device.steamintegratedstove.adapter.RvIntegratedFuncAdapter
import com.valmebex.roki.ui.activity3.device.steamoven.NewMutilCookBook4Activity
import com.valmebex.roki.ui.activity3.device.steamoven.RecipeCategoryListActivity
import com.valmebex.roki.ui.activity3.device.steamoven.SteamCurveWorkActivity
import com.valmebex.roki.ui.activity3.device.steamoven.SteamMoreActivity
import com.valmebex.roki.ui.activity3.device.steamoven.adapter.RvSteamOvenFuncAdapter
import com.valmebex.roki.ui.activity3.device.steamoven.other.MicPowerHelper
import com.valmebex.roki.ui.activity3.device.steamoven.other.ModeParamHelper
import com.valmebex.roki.ui.activity3.device.steamoven.other.SteamOvenDialogHelper
import com.valmebex.roki.ui.activity3.device.steamoven.other.Util
import com.valmebex.roki.ui.activity3.recipedetail.RecipeDetailActivity
import com.valmebex.roki.ui.form.RecipeActivity
import com.valmebex.roki.ui.page.curve.RecipeSuccessActivity
import com.valmebex.roki.ui.page.device.integratedStove.SteamOvenHelper
import com.valmebex.roki.ui.page.device.steamovenone.steamovenone920.CookingRecordActivity
import com.valmebex.roki.ui.page.device.steamovenone.steamovenone920.CustomizeRecipeOrPreviewActivity
import com.valmebex.roki.ui.page.device.steamovenone.steamovenone920.LocalCookbook620Activity
import com.valmebex.roki.ui.page.device.steamovenone.steamovenone920.RecipeListActivity
import com.valmebex.roki.utils.help.FunctionParamHelp

import java.io.Serializable

import org.json.JSONException
import org.json.JSONObject

/**
 * The type parameter is not used in the shown code. The stove is kept in the untyped integrated
 * field instead.
 */
class AbsSteamIntegratedFunctionStoveActivity<Integrated : AbsIntegratedStove>
    : DeviceBaseActivity(),
        RvSteamOvenFuncAdapter.FuntionOnClickListener,
        RvIntegratedFuncAdapter.FuntionOnClickListener {
    /**
     * Set by onLoadData from mDevice and then replaced by each matching
     * IntegStoveStatusChangedEvent. Stays null when mDevice is not an AbsIntegratedStove, and most
     * actions then return early.
     */
    var integrated: AbsIntegratedStove? = null
    private lateinit var adapter: RvIntegratedFuncAdapter
    var dialogUtils: StoveDialogUtils? = null
    private val rv_function by lazy { findViewById<RecyclerView>(R.id.rv_function) }
    private val tv_title by lazy { findViewById<TextView>(R.id.tv_title) }
    /**
     * Assigned from the device response in onLoadData, and later cleared and refilled in place by
     * setSortList. It must be assigned before any status event reaches the work-mark code.
     */
    lateinit var mainFuncList: MutableList<DeviceConfigurationFunctions>
    lateinit var moreList: List<DeviceConfigurationFunctions>
    /**
     * Holds a single placeholder function, added as the first adapter section, whose modelCode
     * "stoveOpenCloseFunc" is its only content.
     */
    var topControl: MutableList<DeviceConfigurationFunctions> = ArrayList()
    /**
     * Maps each main function's functionCode to its object. If two functions share a code, the
     * later one wins. setSortList uses it to rebuild the main list in ranked order.
     */
    var paramMapMore: HashMap<String, DeviceConfigurationFunctions> = HashMap<String, DeviceConfigurationFunctions>()
    private var isCurve = false
    /**
     * The function tapped last. checkIsNeedToWorkPage reads its mode, and status events use it to
     * refresh the burner dialog while it is "auxiliaryShutdown".
     */
    private var func: DeviceConfigurationFunctions? = null
    private val TAG = "AbsIntegratedStoveActiv"
    /**
     * Starts true and is read by startWork before it goes to the curve page. The local val
     * isWorking inside startWork shadows it, so that method uses this.isWorking for the field.
     */
    private var isWorking = true

    override fun getLayoutId(): Int {
        return R.layout.activity_abs_integrated
    }

    @Subscribe
    fun onEvent(event: DeviceConnectionChangedEvent) {
        // Reacts only to the event for this stove's id. The connected state is read from the
        // stored stove object, not from the event.
        if (integrated != null && integrated?.id == event.device.id) {
            setConnectedState(!integrated?.isConnected!!)
        }
    }

    override fun onSwitch() {
        super.onSwitch()
        onMIvDeviceSwitchClicked()
    }

    fun onMIvDeviceSwitchClicked() {
        if (integrated == null) return
        shutdown()
    }

    /**
     * Runs its checks in order and stops at the first one that fails: the device is offline; the
     * three power states add up to zero; either burner head is in state 4. Only when all checks
     * pass does it show the confirm dialog, whose button calls shutdownDevice.
     */
    private fun shutdown() {
        integrated?.let {
            if (!it.isConnected) {
                ToastUtils.show(R.string.device_connected)
                return
            }
            if (it.stove_powerState + it.stove_powerState2 + it.powerState == 0) {
                ToastUtils.show("已关机")
                return
            }
            if (it.stove_powerState.toInt() == 4 || it.stove_powerState2.toInt() == 4) {
                ToastUtils.show("灶具工作中，无法关机")
                return
            }
            StoveDialogUtils(activity).closeIntegratedStove(integrated?.dc, View.OnClickListener {
                shutdownDevice()
            })
        }
    }

    /**
     * 一体机关机
     */
    private fun shutdownDevice() {
        // Sends the steam-side work status first. Only on success does it turn off each burner
        // head whose state is above 3, so a failed first call leaves both heads untouched.
        integrated?.setSteamWorkStatus(0, 2, object : VoidCallback {
            override fun onSuccess() {
                if ((integrated?.stove_powerState ?: 0) > 3) {
                    shutdownStoveCmd(0)
                }
                if ((integrated?.stove_powerState2 ?: 0) > 3) {
                    shutdownStoveCmd(1)
                }
            }

            override fun onFailure(t: Throwable) {}
        })
    }

    /**
     * 发送关闭灶具指令
     */
    private fun shutdownStoveCmd(headId: Int) {
        // Chooses the right-head off key only when headId equals rightHead. Any other value,
        // including either of the 0 and 1 passed by shutdownDevice, that is not rightHead gets the
        // left-head key.
        val key = if (headId == AbsIntegratedStove.rightHead) AbsIntegratedStove.rightHeadOffKey else AbsIntegratedStove.leftHeadOffKey
        integrated?.setStoveWorkStatus(key.toShort(), 0, object : VoidCallback {
            override fun onSuccess() {}
            override fun onFailure(t: Throwable) {}
        })
    }

    override fun toMore() {
        super.toMore()
        val intent = Intent(this@AbsSteamIntegratedFunctionStoveActivity, SteamMoreActivity::class.java)
        // Passes the activity's own bundle, which onLoadData has extended with
        // "isSupportMultiStep", on to the more-functions screen.
        intent.putExtra("bundle", bundle)
        startActivity(intent)
    }

    override fun initView() {
        rv_function.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rv_function.addItemDecoration(VerticalItemDecoration(18, getContext()))
        adapter = RvIntegratedFuncAdapter()
        rv_function.adapter = adapter
        dialogUtils = StoveDialogUtils(this)
    }

    private fun setParamMapSpecial() {
        // Must run after mainFuncList is assigned and before getTop4Data, or setSortList would
        // find an empty map. Called that way from onLoadData.
        for (i in mainFuncList.indices) {
            paramMapMore[mainFuncList[i].functionCode] = mainFuncList[i]
        }
    }


    @Subscribe
    override fun onEvent(event: DeviceNameChangeEvent) {
        // Updates the title only when the renamed device's guid equals this screen's mGuid.
        if (mGuid == event.device.guid.guid) {
            val name = event.device.name
            tv_title.text = name
        }
    }

    fun isCurve(): Boolean {
        return isCurve
    }

    fun setCurve(isCurve: Boolean) {
        this.isCurve = isCurve
    }

    @Subscribe
    fun onEvent(event: IntegStoveStatusChangedEvent) {
        // The stove object is swapped even before loading finishes. The adapter and marks are
        // updated only after loadSuccess is set.
        if (integrated == null || integrated?.id != event.pojo.id) return
        integrated = event.pojo as AbsIntegratedStove
        if (!loadSuccess) return
        setConnectedState(!integrated?.isConnected!!)
        integrated?.let { adapter.potControlNotify(it) }
        // Keeps the burner-select dialog in step with live head states only while the last tapped
        // function is the burner shutdown one.
        if (func?.functionCode == "auxiliaryShutdown" && dialogUtils != null) {
            dialogUtils?.setIntegratedStoveStatus(
                    integrated, func?.subView?.subViewModelMap?.subViewModelMapSubView?.deviceConfigurationFunctions
            )
        }
        // When one of the listed screens is on top, the page switch below is skipped. The
        // connection state, adapter and dialog updates above still run.
        val top = ActivityManager.getInstance().topActivity
        /**
         * 有这个黑名单 代表哪些界面是不管状态切换的
         */
        if (top is SteamCurveWorkActivity ||
                top is CustomizeRecipeOrPreviewActivity ||
                top is SteamIntegratedSteamOvenWorkActivity ||
                top is RecipeSuccessActivity ||
                top is RecipeActivity ||
                top is RecipeCategoryListActivity ||
                top is RecipeDetailActivity ||
                top is RecipeListActivity ||
                top is CookingRecordActivity) {
            return
        }

        /**
         * 页面handleEvent状态处理
         */
        if (integrated?.workState == 0) {
            val map = ArrayList<Boolean>()
            for (functions in mainFuncList) {
                map.add(functions.isWorkStatus)
            }
            if (!map.contains(true))
                return
            for (functions in mainFuncList) {
                functions.isWorkStatus = false
            }
            // Only the main section (data index 1, after the header image if any) is redrawn
            // after the marks change.
            adapter.notifyItemChanged(1 + adapter.headerLayoutCount)
        } else {
            val map = ArrayList<Boolean>()
            for (functions in mainFuncList) {
                map.add(functions.isWorkStatus)
            }
            if (map.contains(true))
                return
            var paramString: String?
            for (functions in mainFuncList) {
                var isWorkStatus = false
                paramString = functions.functionParams
                // Each main function's functionParams must parse into an OvenExpParamBean with
                // param.model.value. For example, value "13" marks that function when the stove
                // reports mode 13.
                val paramBean = JsonUtils.json2Pojo(paramString, OvenExpParamBean::class.java)
                val stove = integrated
                //这里比较 物模型与设备给的 状态 如果和物模型的功能一致则代表正在工作
                if (stove != null && (paramBean.param.model.value.toInt() == stove.mode)) {
                    isWorkStatus = true
                }
                functions.isWorkStatus = isWorkStatus
            }
            adapter.notifyItemChanged(1 + adapter.headerLayoutCount)
        }
    }

    /**
     * Does nothing while workState is 0. A curve-mode stove that is not in workState 1 goes
     * through startWork. Every other working state closes the screens above this one and opens the
     * steam-oven work page with this activity's bundle.
     */
    internal fun skipAction() {
        if (integrated?.workState == 0) return
        if (SteamOvenHelper.isNeedCurveMode(integrated) && integrated?.workState != 1) {//曲线菜谱
            startWork()
        } else {
            // The false argument keeps this activity and finishes only the activities stacked
            // above it, so the work page opens directly on top of this screen.
            ActivityUtils.finishToActivity(AbsSteamIntegratedFunctionStoveActivity::class.java, false)
            val intent = Intent(this, SteamIntegratedSteamOvenWorkActivity::class.java)
            intent.putExtra("bundle", bundle)
            startActivityForResult(intent) { _: Int?, _: Intent? -> }
        }
    }

    fun isWorking(): Boolean {
        return isWorking
    }

    fun setWorking(working: Boolean) {
        isWorking = working
    }

    private fun startWork() {
        val guid = integrated?.guid?.guid
        // Counts working, pause, preheat, preheat-pause and finish as "working" for the curve-page
        // decision.
        val isWorking = integrated?.workState == SteamOvenOneWorkStatusNew.Working ||
                integrated?.workState == SteamOvenOneWorkStatusNew.Pause ||
                integrated?.workState == SteamOvenOneWorkStatusNew.PreHeat ||
                integrated?.workState == SteamOvenOneWorkStatusNew.preHeatPause ||
                integrated?.workState == SteamOvenOneWorkStatusNew.FINISH

        if (isWorking) {
            // Goes to the curve page only for guids that match one of these substrings or
            // DeviceUtils checks, and only when the stove reports recipeId 0. Any other case falls
            // through to the finish check.
            if ((guid?.contains("920") == true ||
                            guid?.contains("81B3C") == true ||
                            guid?.contains("81B35") == true ||
                            DeviceUtils.is81Ci1(guid) || DeviceUtils.is81iH7(guid) ||
                            DeviceUtils.is91iH5(guid) || DeviceUtils.is91B3C(guid)) && integrated?.recipeId == 0) {
                // Goes to the curve page only while the field flag is true. The method still
                // returns here either way, so the finish check below is skipped for these devices.
                if (this.isWorking) {
                    goCurvePage()
                }
                return
            }
        }
        // Sets the flag back to true after a finished cook, so the next call for a matching device
        // can open the curve page again.
        if (integrated?.workState == SteamOvenOneWorkStatusNew.FINISH) {
            this.isWorking = true
        }
    }

    private fun goCurvePage() {
        // Like skipAction, it clears the screens above this activity before opening the curve work
        // page, so only one work page sits above this screen.
        ActivityUtils.finishToActivity(AbsSteamIntegratedFunctionStoveActivity::class.java, false)
        val intent = Intent(this@AbsSteamIntegratedFunctionStoveActivity, SteamIntegratedCurveWorkActivityActivity::class.java)
        intent.putExtra("bundle", bundle)
        startActivityForResult(intent) { _: Int?, _: Intent? -> }
    }

    override fun onLoadData(deviceResponse: Reponses.DeviceResponse?) {
        // Stops with a message when the response is missing. mainFuncList then stays unassigned
        // and loadSuccess stays false, so status events only replace the stove object.
        if (deviceResponse == null) {
            toast("设备参数为空")
            return
        }
        if (mDevice is AbsIntegratedStove) {
            integrated = mDevice as AbsIntegratedStove
            setConnectedState(!integrated?.isConnected!!)
            if (integrated?.isUserNoAuth == true) {
                integrated?.showUserAuthDialog()
            }
        }
        title = mDevice.homeDeviceName

        val url = deviceResponse.viewBackgroundImg
        setScollBgImg(adapter, url)

        //主功能区数据显示
        mainFuncList = deviceResponse.modelMap.mainFunc.deviceConfigurationFunctions
        //更多
        val otherFun = deviceResponse.modelMap.otherFunc.deviceConfigurationFunctions
        // Computed from the other functions and stored in the activity bundle, which toMore and
        // the work pages receive.
        bundle.putBoolean("isSupportMultiStep", checkIsSupportMultiStep(otherFun))
        //按钮排序
        val mListOtherFunction1 = SortUtils.funSort(otherFun, 1)
        val mListOtherFunction2 = SortUtils.funSort(otherFun, 2)
        val mListOtherFunction3 = SortUtils.funSort(otherFun, 3)
        // Clearing before adding keeps the top control list at exactly one placeholder item each
        // time onLoadData runs.
        topControl.clear()
        topControl.add(DeviceConfigurationFunctions())
        topControl[0].modelCode = "stoveOpenCloseFunc"
        // The order of these addData calls sets the section positions: top control at 0 and main
        // functions at 1. setSortList and the status handler rely on that index 1.
        adapter.addData(topControl)
        // Only the first element of each list carries the section's modelCode. An empty main
        // function list would throw here.
        mainFuncList[0].modelCode = "mainFunc"
        adapter.addData(mainFuncList)
        if (mListOtherFunction1 != null && mListOtherFunction1.isNotEmpty()) {
            mListOtherFunction1[0]?.modelCode = "otherFun1"
            adapter.addData(mListOtherFunction1)
        }
        if (mListOtherFunction2 != null && mListOtherFunction2.isNotEmpty()) {
            mListOtherFunction2[0]?.modelCode = "otherFun2"
            adapter.addData(mListOtherFunction2)
        }
        if (mListOtherFunction3 != null && mListOtherFunction3.isNotEmpty()) {
            mListOtherFunction3[0]?.modelCode = "otherFun3"
            adapter.addData(mListOtherFunction3)
        }
        adapter.addFuntionOnClickListener(this)

        moreList = ArrayList<DeviceConfigurationFunctions>()
        // The map is built before the ranking request because the ranking callback looks up
        // functions in it.
        setParamMapSpecial()
        getTop4Data()

        // 获取隐藏功能
        val hideFunc = deviceResponse.modelMap.hideFunc.deviceConfigurationFunctions

        // Stores the left or upper function config under mDt. The right or lower config is stored
        // under mDt plus the stove's right-side suffix, or under mDt alone when the suffix is
        // null.
        deviceResponse.modelMap.leftOrUpFunc?.run {
            this.deviceConfigurationFunctions?.let { FunctionParamHelp.setDeviceConfigurationFunctions(mDt, it) }
        }
        // 获取右侧物模型
        deviceResponse.modelMap.rightOrDownFunc?.run {
            this.deviceConfigurationFunctions?.let {
                FunctionParamHelp.setDeviceConfigurationFunctions(mDt + (integrated?.getRecipteCknoSuffix(AbsIntegratedStove.CurrentPageShowSteamOneLeftOrRight.RIGHT)
                        ?: ""), it)
            }
        }
        // Steam guids set loadSuccess in savaRecipe after the local recipes are cached. Other
        // guids set it here directly.
        if (UtilModel.isSteam(mGuid)) {
            val version = deviceResponse.version
            savaRecipe(otherFun, version)
        } else {
            loadSuccess = true
        }
    }

    /**
     * 排序
     */
    private fun getTop4Data() {
        // An asynchronous request. Its result reorders the main section after onLoadData has
        // returned. On failure the original order stays, because setSortList is not called.
        RokiRestHelper.getRecipeTop4(mUserId, mGuid, mDc, mDt,
                object : Callback<com.valmebex.common.io.cloud.Reponses.GetRecipeTop4Response> {
                    override fun onSuccess(getLookUpResponse: com.valmebex.common.io.cloud.Reponses.GetRecipeTop4Response) {
                        val mFunctionCode = getLookUpResponse.mFunctionCode
                        setSortList(mFunctionCode)
                    }

                    override fun onFailure(t: Throwable) {}
                })
    }

    /**
     * Builds the new main list in the ranking's order, one map lookup per ranked code. For
     * example, main functions A, B, C with ranking [C, A] become [C, A], and B is dropped. Ranked
     * codes missing from the map are skipped. An empty or null ranking keeps the current list.
     */
    private fun setSortList(top3: List<FunctionsTop4>?) {
        val listTemp: MutableList<DeviceConfigurationFunctions> = ArrayList()
        top3?.let {
            if (it.isNotEmpty()){
                for (i in it.indices) {
                    for ((code, value) in paramMapMore) {
                        if (it[i].functionCode == code) {
                            listTemp.add(value)
                        }
                    }
                }
            }
        }

        if (!listTemp.isEmpty()){
            mainFuncList.clear()
            mainFuncList.addAll(listTemp)
            // The new first item gets the section code, because it may not be the item that held
            // it before.
            mainFuncList[0].modelCode = "mainFunc"
        }
        // Replaces the adapter's main section at index 1 even when the list is unchanged.
        adapter.setData(1, mainFuncList)
    }

    override fun onFail() {}


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 291 is the request code used for every child screen that onClick starts for a result.
        if (requestCode == 291 && resultCode == Activity.RESULT_OK) {
            skipAction()
        }
    }

    override fun onClick(bean: DeviceConfigurationFunctions?) {
        // Must be stored before the checks below, because checkIsNeedToWorkPage reads the mode of
        // func.
        func = bean
        val intent = Intent()
        // This local bundle, holding the guid and the tapped function, shadows the activity's
        // bundle. The mode, cookbook and timer screens receive this one, not the screen bundle.
        val bundle = Bundle()
        bundle.putString("guid", integrated?.guid?.guid)
        bundle.putSerializable("function", bean)
        // This branch runs before the connection check, so the recipe category list opens even
        // while the device is offline.
        if (bean?.functionCode == "zkyAutoRecipes") {
            var recipeId = ""
            var recipeTitle = ""
            var platform = ""
            val param = bean.functionParams
            if (param != null && "" != param) {
                // Each getString throws on a missing key, which jumps to the catch. Values read
                // before the missing key are kept, for example the recipe id without the title. A
                // missing platformCode gives an empty string.
                try {
                    val json = JSONObject(param)
                    recipeId = json.getString("deviceType")
                    recipeTitle = json.getString("cookTitle")
                    platform = json.optString("platformCode")
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
            val bundle1 = Bundle()
            bundle1.putString("RecipeId", recipeId)
            bundle1.putString("title", recipeTitle)
            bundle1.putString("platformCode", platform)
            bundle1.putString("guid", mGuid)
            intent.putExtra("bundle", bundle1)
            intent.setClass(this@AbsSteamIntegratedFunctionStoveActivity, RecipeCategoryListActivity::class.java)
            startActivityForResult(intent, 291)
            return
        }
        if (!integrated?.isConnected!!) {
            toast("设备已离线")
            return
        }
        when (bean?.functionCode) {
            "microwaveModel", "fzMode", "roastModel", "steamingMode", "airfryFunction", "addSteamRoastModel" -> {
                if (checkIsNeedToWorkPage()) return
                intent.setClass(this, AbsSteamInteratedModeActivity::class.java)
                intent.putExtra("bundle", bundle)
                startActivityForResult(intent, 291)
            }
            "timedOff" -> {
                val text = bean.functionName
                val list = bean.subView.subViewModelMap.subViewModelMapSubView.deviceConfigurationFunctions
                bundle.putString("text", text)
                bundle.putSerializable("List", list as Serializable)
                val intent1 = Intent(context, IntegratedStoveTimingFireActivity::class.java)
                intent1.putExtra("bundle", bundle)
                startActivity(intent1)
            }
            "automaticCookingRQZ" -> {
                var recipeId = ""
                var recipeTitle = ""
                var platform = ""
                val param = bean.functionParams
                if (param != null && "" != param) {
                    try {
                        val json = JSONObject(param)
                        recipeId = json.getString("deviceType")
                        recipeTitle = json.getString("cookTitle")
                        platform = json.optString("platformCode")
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
                // The id and platform read from JSON are always overwritten with the stove's dc
                // and dp. Only the title from JSON survives, and a default title fills in when it
                // is empty.
                recipeId = "${integrated?.dc}"
                platform = "${integrated?.dp}"
                if (recipeTitle.isEmpty()) {
                    recipeTitle = "灶具云端菜谱"
                }

                val bundle1 = Bundle()
                bundle1.putString("RecipeId", recipeId)
                bundle1.putString("title", recipeTitle)
                bundle1.putString("platformCode", platform)
                bundle1.putString("guid", mGuid)
                intent.putExtra("bundle", bundle1)
                intent.setClass(this@AbsSteamIntegratedFunctionStoveActivity, RecipeCategoryListActivity::class.java)
                startActivityForResult(intent, 291)
            }
            "localCookbook" -> {
                if (checkIsNeedToWorkPage()) return
                intent.setClass(context, LocalCookbook620Activity::class.java)
                intent.putExtra(LocalCookbook620Activity.bdLocalCookbook, bundle)
                intent.putExtra(LocalCookbook620Activity.ISFINISH, false)
                startActivityForResult(intent, 291)
            }
            "multiStepModel" -> {
                if (checkIsNeedToWorkPage()) return
                val intentNewMuti = Intent(context, NewMutilCookBook4Activity::class.java)
                intentNewMuti.putExtra("bundle", bundle)
                startActivityForResult(intentNewMuti, 291)
            }
            "auxiliaryShutdown" -> {
                // Proceeds only when at least one head is in state 4 or higher, the same threshold
                // shutdownDevice uses.
                if ((integrated?.stove_powerState ?: 0) < 4 &&
                        (integrated?.stove_powerState2 ?: 0) < 4) {
                    ToastUtils.show("炉头均处于关闭状态")
                    return
                }
                dialogUtils?.stoveHeadSelect(object : DialogUtils.OnSelectListener {
                    override fun onSelectPosition(index: Int) {
                        integrated?.let {
                            // Index 0 in the dialog means the first head's state and any other
                            // index the second. The stove's own shutdownStoveCmd is called, not
                            // this activity's private method.
                            val s = if (index == 0) it.stove_powerState else it.stove_powerState2
                            if (s < 4) {
                                ToastUtils.show(R.string.stove_not_open_fire)
                                return
                            }
                            it.shutdownStoveCmd(index)
                        }
                    }
                })
                // Fills the dialog with the current head states, and the status handler keeps
                // refreshing it while func stays on this function.
                dialogUtils?.setIntegratedStoveStatus(integrated, bean.subView.subViewModelMap.subViewModelMapSubView.deviceConfigurationFunctions)
            }
            else -> {
                // Any other function code opens the parameter dialog. Its start callback sends the
                // chosen mode, steam, temperature, time and microwave type through sendOrderTop4.
                if (checkIsNeedToWorkPage()) return
                val helper = SteamOvenDialogHelper(this@AbsSteamIntegratedFunctionStoveActivity, false)
                val listener: DialogUtils.OnSelectListener = object : DialogUtils.OnSelectListener {
                    override fun start(code: Int, steam: Int, temp: Int, isUpDown: Int, time: Int,
                                       type: Int) {
                        sendOrderTop4(code, steam, temp, isUpDown, time, type)
                    }
                }
                helper.funcSelectDialog(bean, listener, -1)
            }
        }
    }


    /**
     * Returns true whenever the stove is not idle, so the caller never opens its own screen then.
     * The current mode is compared with the mode of func: a match or a function without a mode
     * goes through skipAction, and a different mode shows a message.
     */
    fun checkIsNeedToWorkPage(): Boolean {
        //工作和烹饪中不能点击
        if (integrated?.workState != 0) {
            val modeParam = ModeParamHelper.getModeParam(func)
            if (modeParam != null) {
                val isWorkingSameMode = modeParam.code == integrated?.mode
                if (isWorkingSameMode) {
                    skipAction()
                } else if (integrated?.mode != modeParam.code) {
                    toast("请先结束当前烹饪")
                }
            } else {
                skipAction()
            }
            return true
        }
        return false
    }

    /**
     * Does nothing unless both integrated and mDevice are integrated stoves, and
     * Util.workBeforeCheck passes for the code.
     */
    private fun sendOrderTop4(code: Int, steam: Int, temp: Int, isUpDwon: Int, time: Int, type: Int = ModeParam.MIC_POWER_NONE) {
        if (integrated == null) return
        if (mDevice is AbsIntegratedStove) {
            val mAbsIntegratedStove = integrated as AbsIntegratedStove
            // 工作前检查
            if (!Util.workBeforeCheck(code, mAbsIntegratedStove, true, false, false, false)) return
            //是否需要微波器皿提示
            val needTipMicWave = (type == ModeParam.MIC_POWER_TYPE
                    || type == ModeParam.MIC_TEMP_TYPE
                    || type == ModeParam.MIC_SET_WEIGHT)
            // Code 14 uses the extended run command, which carries the up/down value, and skips
            // the microwave utensil tip. Every other code goes through the tip helper first. The
            // time is multiplied by 60, so 30 is sent as 1800.
            if (code == 14) {
                mAbsIntegratedStove.setSteameOvenOneRunModeExp(code.toShort(), time * 60, temp.toShort(), isUpDwon.toShort(), 0, steam.toShort(), object : VoidCallback {
                    override fun onSuccess() {
                        if (!SteamOvenHelper.isNeedStatistics(code)) {
                            // The statistics key is built from the mode code, for example
                            // "cookbookFnc14". It is sent only when isNeedStatistics returns false
                            // for the code.
                            val key = "cookbookFnc$code"
                            sendMul(mDevice, key)
                        }
                        skipAction()
                    }

                    override fun onFailure(throwable: Throwable) {}
                })
            } else {
                MicPowerHelper.runWithMicUtensilTipIfNeeded(this@AbsSteamIntegratedFunctionStoveActivity, needTipMicWave) {
                    mAbsIntegratedStove.setSteameOvenOneRunMode(code.toShort(), time * 60, temp.toShort(), 0, steam.toShort(), 0, -1, false, object : VoidCallback {
                        override fun onSuccess() {
                            if (!SteamOvenHelper.isNeedStatistics(code)) {
                                val key = "cookbookFnc$code"
                                sendMul(mDevice, key)
                            }
                            skipAction()
                        }

                        override fun onFailure(throwable: Throwable) {}
                    })
                }
            }
        }

    }

    /**
     * 保存离线菜谱
     */
    private fun savaRecipe(orderFun: List<DeviceConfigurationFunctions>, version: String) {
        // The other functions are stored under mDt on every call, including when the recipe cache
        // step below is skipped.
        FunctionParamHelp.setDeviceConfigurationFunctions(mDt, orderFun)
        // The cache flag key joins the device dt and the response version, for example dt "X" and
        // version "2" give "recipe_X2". A new version therefore caches the recipes again.
        val key = getRecipeKey(version)
        val canNext = PreferenceUtils.getBool(key, false)
        if (canNext) {
            loadSuccess = true
            return
        }
        var listMoreFt2: List<DeviceConfigurationFunctions>? = null
        //根据功能code获取本地菜谱code值
        for (functions in orderFun) {
            // The loop does not break, so when several functions are "localCookbook" the last
            // one's sub functions are used.
            if ("localCookbook" == functions.functionCode) {
                listMoreFt2 = functions.subView.subViewModelMap.subViewModelMapSubView.deviceConfigurationFunctions
            }
        }

        if (listMoreFt2 != null) {
            if (listMoreFt2.isNotEmpty()) {
                val json = listMoreFt2.firstOrNull { it.functionCode == "ckno" }?.functionParams
                // The "ckno" entry's params must be a JSON object keyed by mode value, each entry
                // holding a pKey. A missing or empty entry becomes an empty object, so every
                // lookup below fails.
                val jsonObject = JSONObject(if (json.isNullOrEmpty()) "{}" else json)
                for (bean in listMoreFt2) {
                    val list = bean.subView?.subViewModelMap?.subViewModelMapSubView?.deviceConfigurationFunctions
                    if (list != null) {
                        for (mode in list) {
                            try {
                                // Each recipe's params must contain model.value. A missing key, or
                                // no ckno entry for that value, shows a message and skips only
                                // that recipe. Recipes saved before it stay saved.
                                val paramStrings = JSONObject(mode.functionParams).getJSONObject("model").getString("value")
                                val localRecipeEntity = LocalRecipeEntity()
                                localRecipeEntity.mode = paramStrings!!.toInt()
                                localRecipeEntity.value = mode.functionName
                                var pKey = ""
                                pKey = jsonObject.getJSONObject(paramStrings).getString("pKey")
                                localRecipeEntity.pKey = pKey
                                localRecipeEntity.dt = mDevice.dt
                                localRecipeEntity.save()
                            } catch (e: JSONException) {
                                toast("序号配置错误" + e.message)
                            }
                        }
                    }

                    // The flag is set once per sub function. So it is set whenever the
                    // localCookbook list is not empty, even if every recipe failed to parse, and
                    // later loads skip the cache step for this dt and version.
                    PreferenceUtils.setBool(key, true)
                }
            }
        }
        // loadSuccess is set whether or not a "localCookbook" function was found.
        loadSuccess = true
    }


    /**
     * The same dt and version always give the same key, so savaRecipe caches once per pair.
     */
    private fun getRecipeKey(version: String): String {
        return "recipe_" + mDevice.dt + version
    }
}
