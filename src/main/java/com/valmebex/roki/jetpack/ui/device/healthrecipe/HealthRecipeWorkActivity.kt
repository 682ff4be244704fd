/*
 * Shows one steam-oven health-recipe run for the device named by the "guid" extra, and hands a
 * finished run on to HealthRecipeCompleteActivity. Bus events with the device status pick which
 * view group is visible (preheat, heat preservation or cooking) and set the texts and remaining
 * minutes. LiveData counters in the view model schedule delayed retries for the curve data and the
 * cookware image. The ripeness curve starts from entryListLiveData, and a Handler runnable adds a
 * point every 2 s while the work state is 4. initData must run before any event is handled,
 * because it binds the underscore fields to either the portrait or the landscape views.
 */
package com.valmebex.roki.jetpack.ui.device.healthrecipe

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group

import com.blankj.utilcode.util.BarUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.Entry
import com.google.common.base.Objects
import com.google.common.eventbus.Subscribe
import com.hjq.toast.ToastUtils
import com.elsaria.ContextIniter
import com.elsaria.VoidCallback
import com.elsaria.plat.Plat
import com.elsaria.plat.events.DeviceConnectionChangedEvent
import com.elsaria.plat.pojos.device.IDevice
import com.elsaria.ui.ext.views.RoundImageView
import com.elsaria.utils.RBLogger
import com.valmebex.common.events.NewSteamOvenOneAlarmEvent
import com.valmebex.common.events.NewSteamOvenOneReportValueEvent
import com.valmebex.common.events.SteamOvenOneStatusChangedEvent
import com.valmebex.common.io.cloud.Reponses
import com.valmebex.common.pojos.device.integratedStove.SteamOvenFaultEnum
import com.valmebex.common.pojos.device.steameovenone.AbsSteameOvenOneNew
import com.valmebex.common.ui.IHighLevelAc
import com.valmebex.pad.GridColumnCalculator
import com.valmebex.roki.R
import com.valmebex.roki.jetpack.base.BaseVmActivity
import com.valmebex.roki.jetpack.ui.device.healthrecipe.model.HealthRecipeCurveModel
import com.valmebex.roki.request.bean.RecipeCurveSuccessBean.StepList
import com.valmebex.roki.ui.activity3.device.base.other.DialogUtils
import com.valmebex.roki.ui.activity3.device.steamoven.SteamOvenFunctionActivity
import com.valmebex.roki.ui.activity3.device.steamoven.other.Util
import com.valmebex.roki.ui.page.device.integratedStove.SteamOvenHelper
import com.valmebex.roki.ui.video.JzvdStdCustomUi
import com.valmebex.roki.ui.view.LineRipeMarkView
import com.valmebex.roki.ui.widget.dialog.CookedFinishDialog
import com.valmebex.roki.ui.widget.dialog.ExtraTimeDialog
import com.valmebex.roki.ui.widget.dialog.IChooseTime
import com.valmebex.roki.ui.widget.dialog.ICookedFinish
import com.valmebex.roki.utils.AlarmDataUtils
import com.valmebex.roki.utils.chart.DynamicLineChartManager

import java.io.Serializable

import jp.wasabeef.glide.transformations.BlurTransformation

/**
 * Fields with a leading underscore are the views in use for the current orientation. The lazy
 * fields look up the concrete layout views. In landscape several underscore fields stay null, so
 * every use of them goes through ?.
 */
class HealthRecipeWorkActivity : BaseVmActivity<HealthRecipeCurveModel>(), View.OnClickListener,
    IHighLevelAc {
    /**
     * guid and dt come from the launching intent. guid is dereferenced with !! in the view-model
     * queries, so the activity expects it to be present.
     */
    private var guid: String? = null
    private var dt: String? = null
    private var _change_screen: ImageView? = null
    private var _iv_back: ImageView? = null
    private var _cook_chart: LineChart? = null
    private var _act_steam_curve_work_time: TextView? = null
    private var dm: DynamicLineChartManager? = null
    private var _work_stage_value: TextView? = null
    private var _work_pause: Button? = null
    private var _group_preheat: Group? = null
    private var _group_preheat_finish: Group? = null
    private var _group_work: Group? = null
    private var _work_finish: Button? = null
    private var _work_value: TextView? = null
    private var _work_value_title: TextView? = null
    private var _work_gif: ImageView? = null
    private var _work_foods: ImageView? = null
    private var _work_opt: ViewGroup? = null
    /**
     * Each lazy lookup runs findViewById on first access only. initData touches just the set for
     * the chosen orientation, so the other set is never resolved.
     */
    private val img_back by lazy<ImageView> { findViewById(R.id.img_back) }
    private val img_back_land by lazy<ImageView> { findViewById(R.id.img_back_land) }
    private val group_preheat by lazy<Group> { findViewById(R.id.group_preheat) }
    private val group_preheat_finish by lazy<Group> { findViewById(R.id.group_preheat_finish) }
    private val group_work by lazy<Group> { findViewById(R.id.group_work) }
    private val work_finish by lazy<Button> { findViewById(R.id.work_finish) }
    private val work_value by lazy<TextView> { findViewById(R.id.work_value) }
    private val work_value_title by lazy<TextView> { findViewById(R.id.work_value_title) }
    private val work_stage_value by lazy<TextView> { findViewById(R.id.work_stage_value) }
    private val work_pause by lazy<Button> { findViewById(R.id.work_pause) }
    private val remain_time_value_land by lazy<TextView> { findViewById(R.id.remain_time_value_land) }
    private val cook_chart by lazy<LineChart> { findViewById(R.id.cook_chart) }
    private val cook_chart_land by lazy<LineChart> { findViewById(R.id.cook_chart_land) }
    private val act_switch_scream by lazy<ImageView> { findViewById(R.id.act_switch_scream) }
    private val switch_screen_land by lazy<ImageView> { findViewById(R.id.switch_screen_land) }
    private val work_finish_land by lazy<Button> { findViewById(R.id.work_finish_land) }
    private val work_pause_land by lazy<Button> { findViewById(R.id.work_pause_land) }
    private val set_time_value_land by lazy<TextView> { findViewById(R.id.set_time_value_land) }
    private val act_steam_curve_work_time by lazy<TextView> {
        findViewById(
            R.id.act_steam_curve_work_time
        )
    }
    private val work_gif by lazy<ImageView> { findViewById(R.id.work_gif) }
    private val work_foods by lazy<RoundImageView> { findViewById(R.id.work_foods) }
    private val fl_foods by lazy<ConstraintLayout> { findViewById(R.id.fl_foods) }
    private val iv_bg by lazy<RoundImageView> { findViewById(R.id.iv_bg) }
    private val work_opt by lazy<LinearLayout> { findViewById(R.id.work_opt) }
    /**
     * The entryListLiveData observer replaces this list as a whole. drawCurve puts a (0,0) entry
     * in it when it is empty, and dealBack adds the current ripeness point when it is empty.
     */
    private var entryList: ArrayList<Entry> = ArrayList()
    /**
     * Created while the activity is built, so it uses that thread's looper. The 1 s retries and
     * the 2 s curve runnable both run through this handler, and onDestroy clears it.
     */
    private val mHandler = Handler()
    /**
     * operationList and operationPotList run in parallel: index 0 holds the first entry of the
     * curve and index 1 the latest point from addLinePointer. Both are passed on to the complete
     * page.
     */
    private var operationList: ArrayList<StepList> = ArrayList(2)
    private var operationPotList: java.util.ArrayList<Entry> = java.util.ArrayList(2)
    /**
     * totalRemain holds minutes rounded up, and totalRemainSec holds the raw seconds from the last
     * cooking report. 60 is only the starting value before the first such report.
     */
    private var totalRemain: Int = 60
    private var totalRemainSec: Int = 0
    /**
     * X position in seconds for the next live curve point. startCreateCurve advances it in steps
     * of 2.
     */
    private var curTime = 0f
    private var isLandscape: Boolean = false
    internal var device: AbsSteameOvenOneNew? = null
    private var runnable: Runnable? = null
    private var remind: DialogUtils? = null
    /**
     * Set when the user confirms the door-open dialog and cleared once a report shows the door
     * closed. While it is set, repeated open-door reports do not bring the dialog back.
     */
    private var isDealRemind = false
    /**
     * -1 means no power-off period is being timed. Otherwise it is the time of the first power-off
     * report in the current run.
     */
    private var offTimeMil: Long = -1
    /**
     * Updated on every preheat and preheat-pause report. The cooking branches compare the current
     * time against it.
     */
    private var lastProHotTimeMil = System.currentTimeMillis()
    /**
     * -1 until a status report carries a non-zero recipeId. dealBack opens the complete page only
     * once this has been latched.
     */
    private var recipeId: Long = -1

    /**
     * Glide options for the cookware image. DiskCacheStrategy.NONE means the image is fetched
     * again on each load, and the default recipe icon covers loading and errors.
     */
    private val options: RequestOptions = RequestOptions()
        .centerCrop()
        .placeholder(R.mipmap.icon_recipe_default)
        .error(R.mipmap.icon_recipe_default)
        .priority(Priority.HIGH)
        .diskCacheStrategy(DiskCacheStrategy.NONE)


    override fun getLayoutId() = R.layout.activity_health_recipe_curve_work


    override fun observe() {
        // Retry counter for the curve query: 0 turns the flow off, 1 to 3 schedule another
        // getCurveData after 1 s, and anything higher gives up. On giving up, a single point built
        // from the current ripeness is posted instead. For example, a count of 4 with ripeness 455
        // posts Entry(curTime, 45.5).
        mViewModel.queryCount.observe(this) {
            //如果 为 0 则不再走查询 次数流程
            if (it != null && it == 0) return@observe
            if (isDestroyed) return@observe
            //查询超过3次后改用设备当前熟度绘制
            if (it <= 3) {
                mHandler.postDelayed({
                    getCurveData()
                }, 1000)
            } else {
                val pots = java.util.ArrayList<Entry>()
                device?.let { pots.add(Entry(curTime, it.ripeness / 10f)) }
                mViewModel.entryListLiveData.value = pots
            }
        }

        // Up to 10 delayed retries of the cookware image query, made only while no shut info has
        // arrived. Once healthRecipeShutInfo is set, later counts schedule nothing.
        mViewModel.recipeShortQueryCount.observe(this) {
            //如果 为 0 则不再走查询 次数流程
            if (it != null && it == 0) return@observe
            if (it <= 10 && mViewModel.healthRecipeShutInfo.value == null) {
                mHandler.postDelayed({
                    mViewModel.getPrepareFamilyImg(guid!!)
                }, 1000)
            }
        }

        // When shut info arrives, this loads the blurred background and the cookware image, and in
        // portrait replaces the default title with the recipe name. In landscape _work_foods is
        // null, so none of this happens.
        mViewModel.healthRecipeShutInfo.observe(this, {
            if (_work_foods != null && it != null) {
                //加载锅具盘
                initPicBg()
                Glide.with(this).load(it.imagePrepareFamily).apply(options).into(_work_foods!!)
                if (!isLandscape) {
                    //设置原本标题
                    setTitleText(it.cookbookName)
                }
            }
        })

        // Queries the image when the recipe id is absent or non-zero and no shut info is present
        // yet. The intent default of 0 skips the query.
        mViewModel.recipeId.observe(this, {
            if ((it == null || it != 0L) && mViewModel.healthRecipeShutInfo.value == null) {
                mViewModel.getPrepareFamilyImg(guid!!)
            }
        })

        // Counts the end-prompt (state 6) reports; states 2 to 5 reset it to 0. Only the change to
        // 1 acts, so repeated state-6 reports open the dialog once. If curve querying is off
        // (count 0), the work view is first refreshed from the device.
        mViewModel.addTime.observe(this, {
            if (it <= 0) return@observe
            if (it == 1) {
                val value = mViewModel.queryCount.value
                if (value != null && value == 0) {
                    device?.run {
                        if (workState.toInt() == 6) {
                            showWorkView(this)
                        }
                    }
                }
                showAddTimeDialog()
            }
        })

        // Takes the new list, rebuilds the chart and highlights the point under the chart's
        // top-right corner. This keeps the marker on the newest data.
        mViewModel.entryListLiveData.observe(this) {
            if (isDestroyed) return@observe
            this.entryList = it!!
            drawCurve()
            _cook_chart?.run {
                val h = getHighlightByTouchPoint(right, top)
                highlightValue(h, true)
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Ignores rightText and writes only the title text. It also pushes the title root below the
     * status bar.
     */
    override fun setTitleText(title: String, rightText: String) {
        findViewById<TextView>(R.id.tv_title).text = title
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById(R.id.titleRootView))
    }

    /**
     * Sets the shared flag on SteamOvenFunctionActivity, reads the extras, looks up the device and
     * binds the views for the current orientation. The click handlers it installs read the device
     * at click time, not at bind time.
     */
    override fun initData() {
        SteamOvenFunctionActivity.IS_PROHIBIT_TO_WORK_PAGE = true
        //设置原本标题默认设置
        if (!isLandscape) {
            setTitleText("养生菜谱")
        }
        guid = intent.getStringExtra("guid")
        dt = intent.getStringExtra("DeviceDt")
        // The "url" extra carries the shut info. It is cast straight to
        // Reponses.HealthRecipeShutInfo, so any other Serializable under that key would throw.
        val shutInfo = intent.getSerializableExtra("url")
        if (shutInfo != null) {
            mViewModel.healthRecipeShutInfo.value = shutInfo as Reponses.HealthRecipeShutInfo
        }
        mViewModel.recipeId.value = intent.getLongExtra("RecipeId", 0)
        // The lookup may return null or another device type. The nullable cast keeps device null
        // in the first case, and every later use checks for that.
        device = Plat.deviceService.lookupChild<IDevice>(guid) as AbsSteameOvenOneNew?
        if (!isLandscape) {
            // Portrait binds the full set. Landscape leaves the groups, stage text, gif, image and
            // option row null, so status updates there only change the times, buttons and set-time
            // value.
            _iv_back = img_back
            _act_steam_curve_work_time = act_steam_curve_work_time
            _cook_chart = cook_chart
            _group_preheat = group_preheat
            _group_preheat_finish = group_preheat_finish
            _group_work = group_work
            _work_finish = work_finish
            _work_foods = work_foods
            _work_gif = work_gif
            _work_pause = work_pause
            _work_stage_value = work_stage_value
            _work_value_title = work_value_title
            _work_value = work_value
            _change_screen = act_switch_scream
            _work_opt = work_opt
            _flFoods = fl_foods
            _ivBg = iv_bg
        } else {
            _iv_back = img_back_land
            _act_steam_curve_work_time = remain_time_value_land
            _cook_chart = cook_chart_land
            _work_finish = work_finish_land
            _work_pause = work_pause_land
            _work_value = set_time_value_land
            _change_screen = switch_screen_land
        }
        initPicMaxHeight()

        // An empty no-data text keeps the chart blank until the first entries arrive.
        _cook_chart?.setNoDataText("")
        _iv_back?.setOnClickListener { goDeviceFunPage(true) }
        _work_finish?.setOnClickListener { showFinishWorkDialog() }
        // Does nothing when pauseReason is 1. In states 2 or 4 it sends setSteamWorkStatus(2, 4).
        // In states 3 or 5 it sends (4, 4), but only after Util.workBeforeCheck passes; other
        // states do nothing. Success is silent, and failure shows a toast.
        _work_pause?.setOnClickListener {
            if (device != null && device!!.pauseReason == 1) {
                return@setOnClickListener
            }

            // Local copy of the mutable property, so the compiler can smart-cast it to non-null
            // for the calls below.
            val device = device
            if (device != null) {
                val workState = device.workState.toInt()
                if (workState == 2 || workState == 4) {
                    device.setSteamWorkStatus(
                        2,
                        4,
                        object : VoidCallback {
                            override fun onSuccess() {
                            }

                            override fun onFailure(t: Throwable) {
                                ToastUtils.show("指令下发失败")
                            }
                        })
                } else if (workState == 3 || workState == 5) {
                    if (Util.workBeforeCheck(device.mode.toInt(), device, false, false, false, false)) {
                        device.setSteamWorkStatus(
                            4,
                            4,
                            object : VoidCallback {
                                override fun onSuccess() {
                                }

                                override fun onFailure(t: Throwable) {
                                    ToastUtils.show("指令下发失败")
                                }
                            })
                    }
                }

            }
        }

        _change_screen?.setOnClickListener {
        }

        //如果已经切换过屏幕 则补发一次设备状态改变事件
        if (mViewModel.hasScreen.value == true) {
            onEvent(SteamOvenOneStatusChangedEvent(device))
        }
    }

    /**
     * Called by the queryCount retry flow. It asks the view model for curve data only when the
     * device is known, guid is set and the activity still exists.
     */
    private fun getCurveData() {
        device?.let {
            if (guid != null && !isDestroyed) {
                //获取曲线数据
                mViewModel.getHumidityCure(guid!!)
            }
        }
    }

    //推送的透传数据处理位置 - 即无论其他页面是否开启都是根据推送数据
    @Subscribe
    fun onEvent(event: SteamOvenOneStatusChangedEvent) {
        // Handles only new-style oven objects whose guid matches this page. Reports with any fault
        // other than NO_FAULT are dropped before any view change.
        val pojo = event.pojo
        if (pojo !is AbsSteameOvenOneNew) return
        if (pojo.guid.guid != guid) return

        val sofe = SteamOvenFaultEnum.match(pojo.faultCode)
        if (sofe != null && sofe != SteamOvenFaultEnum.NO_FAULT) {
            //设备故障
            return
        }

        // Latches the first non-zero recipeId seen and keeps it for the rest of the page's life.
        if (recipeId == -1L && pojo.recipeId != 0) {
            recipeId = pojo.recipeId.toLong()
        }

        Log.d("recipeEstimate","workState "+ pojo.workState.toInt() + " recipeId"+recipeId)
        // Any state other than 0 clears the power-off timer, so a short power-off report between
        // work reports never finishes the page.
        if (pojo.workState.toInt() != 0) offTimeMil = -1L
        when (pojo.workState.toInt()) {
            //预热中
            2 -> {
                // Resetting addTime to 0 in states 2 to 5 makes the next state-6 report count as 1
                // again, which reopens the add-time dialog.
                mViewModel.addTime.value = 0
                lastProHotTimeMil = System.currentTimeMillis()
                _group_preheat?.visibility = View.VISIBLE
                _group_preheat_finish?.visibility = View.GONE
                _group_work?.visibility = View.GONE
                _work_opt?.visibility = View.VISIBLE
                val i = pojo.setUpTemp
                _work_stage_value?.text = "预热中"
                _work_pause?.text = "暂停"
                _work_value_title?.text = "目标温度"
                _work_value?.text = "${i.toInt()}℃"
            }
            //预热暂停
            3 -> {
                mViewModel.addTime.value = 0
                lastProHotTimeMil = System.currentTimeMillis()
                if (pojo.pauseReason == 1) {
                    showHeatPreservation(pojo)
                } else {
                    _group_preheat?.visibility = View.VISIBLE
                    _group_preheat_finish?.visibility = View.GONE
                    _work_opt?.visibility = View.VISIBLE
                    _group_work?.visibility = View.GONE
                    val i = pojo.setUpTemp
                    _work_stage_value?.text = "预热暂停"
                    _work_pause?.text = "继续"
                    _work_value_title?.text = "目标温度"
                    _work_value?.text = "${i.toInt()}℃"
                }
            }
            //烹饪中
            4 -> {
                mViewModel.addTime.value = 0
                // Shows heat preservation when pauseReason is 1 or when this report follows the
                // last preheat report within the compared window. Otherwise the normal cooking
                // view is shown.
                if (pojo.pauseReason == 1 || (System.currentTimeMillis() - lastProHotTimeMil) <= 3) {
                    showHeatPreservation(pojo)
                } else {
                    showWorkView(pojo)
                }

            }
            //烹饪暂停
            5 -> {
                mViewModel.addTime.value = 0
                if (pojo.pauseReason == 1 || (System.currentTimeMillis() - lastProHotTimeMil) <= 3) {
                    showHeatPreservation(pojo)
                } else {
                    showWorkView(pojo, true)
                }

            }
            //关机
            0 -> {
                // offTimeMil is reset by any other state, so the 5 s countdown runs from the first
                // power-off report of a run and later reports only check it.
                if (offTimeMil == -1L) {
                    offTimeMil = System.currentTimeMillis()
                }
                // Acts only after more than 5 s of power-off reports. For example, with the first
                // off report at t and another at t+6 s, recipeEstimate 255 leads to dealBack(true)
                // and any other value closes the page.
                if (System.currentTimeMillis() - offTimeMil > 5 * 1000
                ) {
                    //关机持续5s以上

                    if (pojo.recipeEstimate.toInt() == 255) {
                        dealBack(true)
                    } else goDeviceFunPage(false)
                }
            }

            //结束提示, 触发加时弹窗
            6 -> {
                // Adds one per end-prompt report; the addTime observer acts only when the value
                // becomes 1. If addTime were null, plus would yield null and the observer would be
                // handed null.
                mViewModel.addTime.value = mViewModel.addTime.value?.plus(1)
            }
        }
    }

    /**
     * Hides the option row and shows the preheat-finished group. An even workState gets the "保温中"
     * text with the target temperature; an odd one gets "暂停中" with the recipe minutes.
     */
    private fun showHeatPreservation(pojo: AbsSteameOvenOneNew) {
        _group_preheat?.visibility = View.GONE
        _group_preheat_finish?.visibility = View.VISIBLE
        _group_work?.visibility = View.GONE
        _work_opt?.visibility = View.INVISIBLE
        _work_stage_value?.text = if (pojo.workState % 2 == 0) "保温中" else "暂停中"

        if ("暂停中" == _work_stage_value?.text) {
            _work_value_title?.text = "烹饪时间"
            _work_value?.text =
                "${pojo.recipeSetMinutes}${if (isLandscape) "" else "min"}"
        } else {
            val i = pojo.setUpTemp
            _work_value_title?.text = "目标温度"
            _work_value?.text = "${i.toInt()}℃"
        }


        // Converts seconds to whole minutes, rounding up: 61 s gives 2, 60 s gives 1 and 0 s gives
        // 0.
        val i = (pojo.totalRemain + 59) / 60
        _act_steam_curve_work_time?.text = i.toString()

        val view = _work_gif
        // The "true" tag marks the gif as already loaded, so repeated reports do not restart the
        // Glide load.
        if (view != null && (view.tag == null || "true" != view.tag.toString())) {
            _work_gif?.tag = "true"
            Glide.with(this).load(R.drawable.health_recipe_preheat).into(view)
        }
    }


    private fun showWorkView(pojo: AbsSteameOvenOneNew, isPause: Boolean = false) {
        // An open door brings up the reminder unless the user has already confirmed it. A closed
        // door clears that confirmation, so the next opening warns again.
        if (!SteamOvenHelper.isDoorState(pojo.doorState)) {
            //开门检测提示
            if (!isDealRemind) {
                showDoorWasOpenDialog()
            }
        } else {
            isDealRemind = false
        }

        _group_preheat?.visibility = View.GONE
        _group_preheat_finish?.visibility = View.GONE
        _group_work?.visibility = View.VISIBLE
        _work_opt?.visibility = View.VISIBLE
        _work_stage_value?.text = if (isPause) "暂停中" else "烹饪中"
        _work_pause?.text = if (isPause) "继续" else "暂停"
        _work_value_title?.text = "烹饪时间"
        _work_value?.text =
            "${pojo.recipeSetMinutes}${if (isLandscape) "" else "min"}"

        totalRemain = (pojo.totalRemain + 59) / 60
        totalRemainSec = pojo.totalRemain
        _act_steam_curve_work_time?.text = totalRemain.toString()

        // Starts the curve retry chain once, by moving queryCount from 0 to 1. After a rotation
        // hasScreen is true, so the count stays 0 and no new query starts.
        val value = mViewModel.queryCount.value
        if (value != null && value == 0 && mViewModel.hasScreen.value != true) {
            //已经切换过屏幕就不需要在查询曲线
            mViewModel.queryCount.value = 1
        }
    }

    //设备连接状态监听
    @Subscribe
    fun onEvent(event: DeviceConnectionChangedEvent) {
        //先判断传过来的id和当前device的id是否一样，不一样不是一个设备不进行操作
        when {
            // Ignores events for other devices. When the bound device reports offline, the page
            // shows a toast and closes; a null isConnected would throw at the !!.
            device == null -> return
            else -> {
                //device有变化 监听
                val equal = Objects.equal(device!!.id, event.device.id)
                if (!equal) {
                    return
                }
                val connected = device!!.isConnected
                //判断设备是否连接
                if (!connected!!) {
                    //未连接就进行以下操作
                    ToastUtils.show("设备已离线")
                    finish()
                }
            }
        }
    }

    //推送烹饪结束处理位置
    @Subscribe
    fun onEvent(event: NewSteamOvenOneReportValueEvent) {
        when {
            device == null -> return
            else -> {
                //device有变化 监听
                val equal = Objects.equal(device!!.id, event.steameOvenOne.id)
                if (!equal) {
                    return
                }
                Log.d("recipeEstimate", "event " + event.eventReportValue)
                // A report value of 5 calls dealBack(false). That can add the current ripeness
                // point to the curve, but it always leaves through goDeviceFunPage rather than the
                // complete page.
                when (event.eventReportValue) {
                    5 -> {
                        //烹饪结束推送
                        dealBack(false)
                    }
                }
            }
        }
    }

    @Subscribe
    fun onEvent(event: NewSteamOvenOneAlarmEvent) {
        RBLogger.d("eventReportValue", "alarmId:" + event.alarmId)
        // Both branches make the same call. The alarm is forwarded to AlarmDataUtils with false
        // and this activity, whatever the oven type.
        if (event.steameOvenOne is AbsSteameOvenOneNew) {
            AlarmDataUtils.steamOvenOneAlarmStatus(
                event.steameOvenOne as AbsSteameOvenOneNew,
                event.alarmId,
                false,
                this
            )
        } else {
            AlarmDataUtils.steamOvenOneAlarmStatus(
                event.steameOvenOne,
                event.alarmId,
                false,
                this
            )
        }
    }


    /**
     * Builds a new DynamicLineChartManager on each call. It seeds (0,0) when there is no data,
     * appends the first entry to both marker lists and sets the axis formatters, then restarts the
     * live runnable.
     */
    private fun drawCurve() {
        if (isDestroyed || _cook_chart == null) return
        if (entryList.size == 0) {
            entryList.add(Entry(
                0f,
                0f
            ))
        }
        //先添加最初值
        val stepList = StepList(true)
        stepList.markName = ""
        stepList.markTemp = entryList[0].y.toString()
        stepList.markTime = entryList[0].x.toString()
        operationList.add(stepList)
        operationPotList.add(entryList[0])

        val d = DynamicLineChartManager(
            _cook_chart,
            ContextIniter.cx
        )

        d.initLineDataSet(
            "烹饪曲线",
            resources.getColor(R.color.line_chart_easy),
            entryList,
            true
        )
        d.setChartAttribute(
            false,
            false
        )
        val markView =
            LineRipeMarkView(this)
        markView.setChartView(_cook_chart)
        _cook_chart?.marker = markView
        // Labels x seconds: 0 or less gives an empty label, 45 gives "45s", 120 gives "2min" and
        // 150 gives "2min30s".
        d.xAxis.setValueFormatter { value, _ ->
            val second = value.toInt()
            when {
                value <= 0 -> ""
                value < 60 -> "${second.toInt()}s"
                value % 60 == 0f -> "${second / 60}min"
                else -> "${second / 60}min${second % 60}s"
            }
        }
        // Caps the Y axis at 100 and labels it as percent. This matches ripeness divided by 10 in
        // every point built here.
        d.getYAxis().mAxisMaximum = 100F
        d.getYAxis().setValueFormatter { value, _ -> "${value.toInt()}%" }
        this.dm = d
        startCreateCurve()
    }

    private fun startCreateCurve() {
        // Removes any earlier runnable first, so repeated drawCurve calls keep a single 2 s chain.
        runnable?.let { mHandler.removeCallbacks(it) }
        runnable = Runnable {
            if (isDestroyed) return@Runnable
            //烹饪中每2秒追加一个点
            if (device != null && device!!.workState.toInt() == 4) {
                curTime += 2f
                addLinePointer()
                mHandler.postDelayed(runnable!!, 2000)
            } else {
                mHandler.postDelayed(runnable!!, 2000)
                return@Runnable
            }
        }
        // Continues 2 s after the last loaded entry, and adds that point at once. For example, a
        // last x of 30 gives an immediate point at 32, then 34 two seconds later while cooking.
        curTime = entryList[entryList.size - 1].x + 2
        addLinePointer()
        mHandler.removeCallbacks(runnable!!)
        mHandler.postDelayed(runnable!!, 2000)
    }

    /**
     * Does nothing when no device is bound. Otherwise it appends the point to the chart and makes
     * it the index-1 marker.
     */
    private fun addLinePointer() {
        val e = device?.let { Entry(curTime, it.ripeness / 10f) }
        e?.let {
            dm?.addEntry(it)
            val newStepList = StepList(true)
            newStepList.markName = ""
            newStepList.markTemp = e.y.toString()
            newStepList.markTime = e.x.toString()
            // A size of 1 means only the start marker exists, so the new point is appended.
            // Otherwise index 1 is overwritten and the lists do not grow.
            if (operationList.size == 1) {
                operationList.add(newStepList)
                operationPotList.add(it)
            } else {
                operationList[1] = newStepList
                operationPotList[1] = it
            }
            dm?.setPointText(operationList)
            dm?.lineDataAppointSet(operationPotList)
            _cook_chart?.run {
                val h = getHighlightByTouchPoint(right, top)
                highlightValue(h, true)
            }
        }

    }

    /**
     * Stores guid and the recipe id in the intent so the recreated page can rebind. It turns off
     * the curve retries, marks the page as rotated, then flips the orientation and sets the video
     * flags to match.
     */
    private fun switchScream() {
        val bundle = Bundle()
        bundle.putString("guid", guid)
        bundle.putLong("RecipeId", mViewModel.recipeId.value ?: 0)
        mViewModel.queryCount.value = 0
        mViewModel.hasScreen.value = true
        intent.putExtras(bundle)
        if (this@HealthRecipeWorkActivity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            JzvdStdCustomUi.isVideoFullScreen = false
            JzvdStdCustomUi.isSetScreenRotation = true
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        } else if (this@HealthRecipeWorkActivity.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            JzvdStdCustomUi.isVideoFullScreen = true
            JzvdStdCustomUi.isSetScreenRotation = true
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }

    }


    private fun showFinishWorkDialog() {
        val ds = DialogUtils(this@HealthRecipeWorkActivity)
        // The onCancal callback is the one that sends setSteamWorkStatus(0, 4) to end the run.
        // onComplete only closes the prompt.
        ds.showHealthRecipeWorkFinishPrompt(R.string.confirm_finish_prmpt,
            R.string.is_stop_cook_recipe_out, object : DialogUtils.OnSelectListener {
                override fun onCancal() {
                    ds.dialog?.dismiss()
                    device?.setSteamWorkStatus(
                        0,
                        4,
                        object : VoidCallback {
                            override fun onSuccess() {

                            }

                            override fun onFailure(t: Throwable) {
                                ToastUtils.show("指令下发失败")
                            }

                        })
                }

                override fun onComplete() {
                    ds.dialog?.dismiss()
                }
            })
    }


    private fun showDoorWasOpenDialog() {
        // Returns while an earlier reminder is still showing, so a stream of open-door reports
        // opens one dialog at a time.
        if (remind != null) {
            if (remind!!.dialog.isShowing) {
                return
            }
        }
        remind = DialogUtils(this)
        remind!!.showHealthRecipeWorkDoorWasOpenPrompt(object : DialogUtils.OnSelectListener {
            override fun onComplete() {
                remind?.dialog?.dismiss()
                isDealRemind = true
            }
        })
    }


    /**
     * Held so a new showing dismisses the previous dialog and onDestroy can close any that remain.
     */
    private var addTimeChoiceDialog: ExtraTimeDialog? = null
    private var mCookedFinishDialog: CookedFinishDialog? = null

    private fun showAddTimeDialog() {
        // Looks the device up again by guid and needs it connected. In the finish dialog, ending
        // powers off and adding time opens the time picker.
        val iDevice: IDevice? = Plat.deviceService.lookupChild(guid)
        if (iDevice != null && iDevice.isConnected && iDevice is AbsSteameOvenOneNew) {
            mCookedFinishDialog?.dismiss()
            mCookedFinishDialog = CookedFinishDialog(this, object : ICookedFinish {
                override fun onEnd() {
                    powerOff(iDevice as AbsSteameOvenOneNew)
                }

                override fun addTime() {
                    showAddTimeChoiceDialog(iDevice as AbsSteameOvenOneNew)
                }

            })
            mCookedFinishDialog?.show()
        } else {
            ToastUtils.show("设备已离线,请稍后再试")
        }
    }


    /**
     * 额外加时功能弹窗
     */
    private fun showAddTimeChoiceDialog(device: AbsSteameOvenOneNew) {
        addTimeChoiceDialog?.dismiss()
        addTimeChoiceDialog = ExtraTimeDialog(this, object : IChooseTime {
            override fun onTimeResult(time: Int) {
                sendAddTimeCommand(device, time)
            }

            override fun cancel() {
                powerOff(device)
            }
        })
        addTimeChoiceDialog?.show()
    }


    /**
     * Sends minutes as seconds in a Short: 10 becomes 600. A choice of 547 minutes or more exceeds
     * the Short range once multiplied. The picker closes only on success.
     */
    private fun sendAddTimeCommand(device: AbsSteameOvenOneNew, time: Int) {
        device.addExtraTime(
            (time * 60).toShort(),
            object : VoidCallback {
                override fun onSuccess() {
                    addTimeChoiceDialog?.dismiss()
                }

                override fun onFailure(t: Throwable) {
                    ToastUtils.show("指令下发失败")
                }

            })
    }

    /**
     * Sends setSteamWorkStatus(0, 2) and shows a toast on success. Failure shows nothing.
     */
    private fun powerOff(device: AbsSteameOvenOneNew) {
        device.setSteamWorkStatus(
            0,
            2,
            object : VoidCallback {
                override fun onSuccess() {
                    ToastUtils.show(R.string.oven_common_off)
                }

                override fun onFailure(t: Throwable) {
                }
            })
    }


    /**
     * Removes the curve runnable and all pending retries so no handler code runs after destroy,
     * then closes any dialog still showing.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (runnable != null) {
            mHandler.removeCallbacks(runnable!!)
        }
        mHandler.removeCallbacksAndMessages(null)
        if (addTimeChoiceDialog?.isShowing == true) {
            addTimeChoiceDialog?.dismiss()
        }
        if (mCookedFinishDialog?.isShowing == true) {
            mCookedFinishDialog?.dismiss()
        }
    }


    /**
     * The back key leaves through goDeviceFunPage and is consumed. Other keys keep the default
     * handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goDeviceFunPage(true);
        } else {
            return super.onKeyDown(keyCode, event)
        }
        return true;
    }

    /**
     * Both values of goHome set the shared flag and finish this page.
     */
    private fun goDeviceFunPage(goHome: Boolean) {
        SteamOvenFunctionActivity.IS_PROHIBIT_TO_WORK_PAGE = true
        finish()
    }

    /**
     * Ensures there is at least one curve point. The complete page is opened only when
     * goCompletePage is true and a recipeId has been latched; otherwise the page simply closes.
     */
    private fun dealBack(goCompletePage: Boolean) {
        if (entryList.size == 0) {
            device?.let { entryList.add(Entry(curTime, it.ripeness / 10f)) }
        }

        if (entryList.size > 0 && goCompletePage && recipeId != -1L) {
            // Falls back to empty shut info when none arrived. The latched device recipeId goes
            // into cookProtoVal, while the RecipeId extra carries the id from the view model.
            val healthRecipe =
                mViewModel.healthRecipeShutInfo.value ?: Reponses.HealthRecipeShutInfo()
            healthRecipe.cookProtoVal = recipeId
            if (healthRecipe.cookbookName == null || healthRecipe.cookbookName.isEmpty()) {
                healthRecipe.cookbookName = "养生菜谱"
            }
            val intent =
                Intent(this@HealthRecipeWorkActivity, HealthRecipeCompleteActivity::class.java)
            intent.putExtra("guid", guid)
            intent.putExtra("List", entryList as Serializable?)
            intent.putExtra("timeDataList", operationList as Serializable?)
            intent.putExtra("mAboutexpireList", operationPotList as Serializable?)
            intent.putExtra("RecipeId", mViewModel.recipeId.value as Serializable?)
            intent.putExtra("show_estimate", true)
            intent.putExtra("DeviceDt", dt)
            intent.putExtra("Recipe", healthRecipe as Serializable?)
            startActivity(intent)
            finish()
        } else goDeviceFunPage(false)
    }

    override fun onClick(v: View?) {
    }

    override fun loadNetData() {
    }

    /**
     * The rotation is handled without recreating the page here, so only the image height limit and
     * background visibility are recomputed.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        initPicMaxHeight()
    }

    /**
     * On tablets the food area height is capped at dp_400, otherwise at 20000 px. The blurred
     * background is shown there only after initPicBg has loaded it.
     */
    private fun initPicMaxHeight() {
        _flFoods?.maxHeight =
            if (GridColumnCalculator.isTablet(this)) resources.getDimension(R.dimen.dp_400)
                .toInt() else 20000
        if (GridColumnCalculator.isTablet(this)) {
            if (hasLoadPic) {
                _ivBg?.visibility = View.VISIBLE
            } else {
                _ivBg?.visibility = View.INVISIBLE
            }
        }
    }

    private var hasLoadPic: Boolean = false
    /**
     * Only in portrait, where _ivBg is bound. It loads a blurred background drawable (blur radius
     * 25, sampling 4) and records the load for initPicMaxHeight.
     */
    private fun initPicBg() {
        if (_ivBg != null) {
            hasLoadPic = true
            _ivBg?.visibility = View.VISIBLE
            _ivBg?.scaleType = ImageView.ScaleType.FIT_XY
            Glide.with(this).load(R.drawable.ai_work_pic_bg)
                .apply(RequestOptions.bitmapTransform(BlurTransformation(25, 4)))
                .into(_ivBg!!)
        }
    }


    /**
     * Both fields are set only in the portrait branch of initData and stay null in landscape.
     */
    private var _ivBg: RoundImageView? = null
    private var _flFoods: ConstraintLayout? = null
}
