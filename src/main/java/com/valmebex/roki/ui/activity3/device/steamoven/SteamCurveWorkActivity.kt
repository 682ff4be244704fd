/*
 * Drives the live cooking curve of one steam-oven cavity. Status events update the header, buttons
 * and countdown, a timer adds a point every two seconds, and step marks are kept in two lists
 * sorted by time. onDeviceLoadSuccess wires the views and either restores the chart state passed
 * in the intent or, on a first open, asks the cloud for the curve id and earlier marks; points are
 * drawn only once that question has an answer. applyStatus then switches on the work state: it
 * starts or stops the timer, offers extra time when the program ends, and reports the curve state
 * once when the cavity goes idle.
 */
package com.valmebex.roki.ui.activity3.device.steamoven

import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elsaria.Callback
import com.elsaria.VoidCallback
import com.elsaria.plat.pojos.RCReponse
import com.elsaria.plat.pojos.device.IDevice
import com.elsaria.services.TaskService
import com.elsaria.utils.EventUtils
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.Entry
import com.google.common.eventbus.Subscribe
import com.valmebex.common.events.CureFinishEvent
import com.valmebex.common.events.SteamOvenOneStatusChangedEvent
import com.valmebex.common.io.cloud.Reponses
import com.valmebex.common.io.cloud.RokiRestHelper
import com.valmebex.common.pojos.device.integratedStove.AbsIntegratedStove
import com.valmebex.common.pojos.device.integratedStove.SteamOvenModeEnum
import com.valmebex.common.pojos.device.steameovenone.AbsSteamOvenBase
import com.valmebex.common.pojos.device.steameovenone.AbsSteameOvenOneNew
import com.valmebex.roki.R
import com.valmebex.roki.net.OnRequestListener
import com.valmebex.roki.request.api.CurveListApi
import com.valmebex.roki.request.bean.RecipeCurveSuccessBean.StepList
import com.valmebex.roki.request.param.RequestsParam
import com.valmebex.roki.ui.activity3.device.base.DeviceBaseFuntionActivity
import com.valmebex.roki.ui.activity3.device.base.adapter.RvWorkModeAdapter
import com.valmebex.roki.ui.activity3.device.base.adapter.bean.WorkModeBean
import com.valmebex.roki.ui.dialog.type.DialogType_FinishWork
import com.valmebex.roki.ui.page.device.integratedStove.SteamOvenHelper
import com.valmebex.roki.ui.widget.dialog.CookedFinishDialog
import com.valmebex.roki.ui.widget.dialog.ExtraTimeDialog
import com.valmebex.roki.ui.widget.dialog.ICookedFinish
import com.valmebex.roki.ui.widget.view.ItemMutiTitleView
import com.valmebex.roki.utils.chart.DynamicLineChartManager
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref

/**
 * Curve work page of a steam-oven cavity (extra bundle{guid}; the integrated stove's page extends
 * it): the live temperature curve drawn every 2 s while the cavity works, steps marked on it (and
 * uploaded), the remaining time, pause/continue, finish, add steam, rotation and the add-time offer
 * when the program ends. The curve comes back from the extras (CHANGECONT > 0) when the page is
 * reopened, e.g. after a rotation.
 */
open class SteamCurveWorkActivity : DeviceBaseFuntionActivity(), OnRequestListener {

    /**
     * Intent extra keys that carry the chart state into a reopened page; restoreFromIntent reads
     * the rest only when CHANGECONT is above 0.
     */
    companion object {
        const val CHANGECONT = "changeCont"
        const val STRTEMP = "strTemp"
        const val STRGEAR = "strGear"
        const val STRTIME = "strTime"
        const val ENTRYLIST = "entryList"
        const val OPERATIONLIST = "operationList"
        const val APPOINTLIST = "appointList"
        const val CURVEID = "curveId"
        const val ISLOADCURVEDATA = "isLoadCurveData"
    }

    /** Whether the "working" mark has been placed on the curve. */
    class TempMarkData {
        var isMarkWorkMark = false
    }

    var rightFinish: Button? = null
    var leftFinish: Button? = null
    var rvWorkModeAdapter: RvWorkModeAdapter? = null
    var rvMode: RecyclerView? = null
    var mutilBar: ItemMutiTitleView? = null
    var item_mutil_title_bar: ItemMutiTitleView? = null
    var curveListApi: CurveListApi? = null
    var act_steam_cook_chart: LineChart? = null
    var dm: DynamicLineChartManager? = null

    /**
     * Nonzero only when the page was opened with chart state, and then the cloud query is skipped.
     */
    var changeCont = 0
    var strTemp: String? = null
    var strGear: String? = null
    var strTime: String? = null
    /**
     * x grows by 2 per point to match the 2 s timer, and y is the temperature. appointList holds
     * one entry per mark at y 1 and operationList holds the mark details; drawPoint expects both
     * lists to hold the marks at the same indexes.
     */
    var entryList: ArrayList<Entry>? = ArrayList()
    var operationList: ArrayList<StepList>? = ArrayList()
    var appointList: ArrayList<Entry>? = ArrayList()
    var curveId: Long = 0
    /**
     * False until the cloud query answers, either way, unless restored state sets it; until then
     * no points are drawn and no work mark is placed.
     */
    var isLoadCurveData = false
    /**
     * Shown divided by 60 and rounded up, for example 61 shows as 2.
     */
    var outTime: Short = 0
    /**
     * Set once state 4 or state 6 is seen; only then does reaching state 0 report the curve as
     * finished.
     */
    var isIntoWorking = false
    /**
     * Set when the finish dialog is dismissed and cleared when the extra-time dialog is dismissed;
     * while it is set, state-6 events do not reopen the finish dialog.
     */
    var isShowAddtime = false
    val tempMarkData = TempMarkData()
    val startWorkMark = "工作"
    private val preHeatMark = "预热"
    private val endMark = "结束"
    /**
     * Keeps cookingCurveUpdateCurveState from reporting twice; a failed request clears it, so a
     * later exit can try again.
     */
    private var curveStateSent = false

    var mFuture: ScheduledFuture<*>? = null
    var mCookedFinishDialog: CookedFinishDialog? = null
    var extraTimeDialog: ExtraTimeDialog? = null
    private var finishDialog: DialogType_FinishWork? = null
    var steameOvenOne: AbsSteameOvenOneNew? = null

    override fun getLayoutId(): Int = R.layout.activity_steam_curve_work

    override fun initView() {
    }

    override fun dealData() {
        if (mDevice is AbsSteameOvenOneNew) {
            steameOvenOne = mDevice as AbsSteameOvenOneNew
            setTitle(mDevice.homeDeviceName)
        }
    }

    /**
     * The chart is created after restoreFromIntent so that it starts from the restored entryList,
     * and the row layout follows the current orientation.
     */
    override fun onDeviceLoadSuccess() {
        initDialog()
        rightFinish = findViewById(R.id.btn_right_work_suspend)
        leftFinish = findViewById(R.id.btn_left_work_finish)
        rvWorkModeAdapter = if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT)
            RvWorkModeAdapter() else RvWorkModeAdapter(R.layout.item_work_mode_h)
        rvMode = findViewById(R.id.rv_mode_curve)
        rvMode?.adapter = rvWorkModeAdapter
        mutilBar = findViewById(R.id.item_mutil_title_bar)
        item_mutil_title_bar = mutilBar
        curveListApi = CurveListApi(this)
        findViewById<View>(R.id.img_back).setOnClickListener {
            setResult(Activity.RESULT_OK)
            finish()
        }
        findViewById<View>(R.id.img_back_h).setOnClickListener { switchScream() }
        findViewById<View>(R.id.act_switch_scream).setOnClickListener { switchScream() }
        findViewById<View>(R.id.act_steam_add_rl).setOnClickListener {
            steameOvenOne?.setSteamWorkStatus(1, 16, SteamCurveWorkLoadSuccessCallback())
        }
        findViewById<View>(R.id.act_steam_revolve_rl).setOnClickListener {
            // The view's selected state flips before the command is sent, 1 when it was not
            // selected and 0 when it was; the same value goes to the device and, through the
            // IntRef, to the callback.
            val isRevolve = Ref.IntRef()
            isRevolve.element = if (it.isSelected) 0 else 1
            it.isSelected = isRevolve.element == 1
            steameOvenOne?.setSteamWorkStatus(isRevolve.element.toShort(), 9, SteamCurveWorkRevolveCallback(isRevolve, this))
        }
        rightFinish?.setOnClickListener { steameOvenOne?.let { pause(it) } }
        leftFinish?.setOnClickListener { finishDialog?.show() }
        findViewById<View>(R.id.act_steam_curve_make_step).setOnClickListener {
            steameOvenOne?.let { onCurveMarkClicked(it) }
        }
        restoreFromIntent()
        act_steam_cook_chart = findViewById(R.id.act_steam_cook_chart)
        dm = act_steam_cook_chart?.let { DynamicLineChartManager(it, this) }
        dm?.initLineDataSet("烹饪曲线", getColor(R.color.line_chart_easy), entryList, true)
        dm?.setChartAttribute(false, false)
        if (changeCont <= 0) {
            query(steameOvenOne)
        }
        // Applies the current status at once instead of waiting for the first event.
        steameOvenOne?.let { applyStatus(it) }
    }

    /** The chart state handed over by the page before a rotation. */
    private fun restoreFromIntent() {
        // The lists come back as Serializable extras; a missing extra leaves a list null, which
        // drawPoint and addAppoint treat as nothing to do.
        changeCont = intent.getIntExtra(CHANGECONT, 0)
        if (changeCont > 0) {
            strTemp = intent.getStringExtra(STRTEMP)
            strGear = intent.getStringExtra(STRGEAR)
            strTime = intent.getStringExtra(STRTIME)
            @Suppress("UNCHECKED_CAST")
            entryList = intent.getSerializableExtra(ENTRYLIST) as ArrayList<Entry>?
            @Suppress("UNCHECKED_CAST")
            operationList = intent.getSerializableExtra(OPERATIONLIST) as ArrayList<StepList>?
            @Suppress("UNCHECKED_CAST")
            appointList = intent.getSerializableExtra(APPOINTLIST) as ArrayList<Entry>?
            curveId = intent.getLongExtra(CURVEID, 0)
            isLoadCurveData = intent.getBooleanExtra(ISLOADCURVEDATA, false)
        }
    }

    /** The confirmation before the user ends the program. */
    fun initDialog() {
        val dialog = DialogType_FinishWork.createDialogType_FinishWork(this)
        // Only the finish button ends the work, reported with state "3"; any other button only
        // closes the dialog.
        dialog.setOnOkClickListener { v ->
            dialog.dismiss()
            if (v.id == R.id.btn_finish) finishWork("3", mDevice)
        }
        finishDialog = dialog
    }

    @Subscribe
    fun onEvent(event: SteamOvenOneStatusChangedEvent) {
        // Ignores events for other devices, events whose pojo is not AbsSteameOvenOneNew, and
        // events before the device has loaded. The event's object replaces the stored one, so
        // later reads see the newest status.
        val oven = steameOvenOne ?: return
        if (oven.id != event.pojo.id || event.pojo !is AbsSteameOvenOneNew || !loadSuccess) return
        steameOvenOne = event.pojo as AbsSteameOvenOneNew
        applyStatus(steameOvenOne!!)
    }

    private fun applyStatus(oven: AbsSteameOvenOneNew) {
        outTime = oven.restTime
        // Remaining time rounded up to whole units of 60: 0 shows 0, 1 and 60 show 1, and 61 shows
        // 2.
        findViewById<TextView>(R.id.act_steam_curve_work_time)?.text = ((outTime + 59) / 60).toString()
        if (SteamOvenHelper.isMult(oven.sectionNumber.toInt())) {
            mutilBar?.visibility = View.VISIBLE
            setMultShow(oven.curSectionNbr, oven.sectionNumber)
        } else {
            mutilBar?.visibility = View.GONE
        }
        setTopData(oven)
        when (oven.workState.toInt()) {
            // States 2 and 4 show the pause label. The timer starts here only after the curve
            // query has answered and while no timer is running.
            2, 4 -> {
                dismissAddExtraTimeDialog()
                if (oven.workState.toInt() == 4) {
                    isIntoWorking = true
                    // Places the work mark once. The flag is set only if the mark really landed,
                    // because addAppoint does nothing while there are no points, so the next
                    // state-4 event tries again.
                    if (!tempMarkData.isMarkWorkMark && isLoadCurveData) {
                        addAppoint(startWorkMark, true, entryList, appointList, operationList, true)
                        tempMarkData.isMarkWorkMark = operationList?.lastOrNull { it.markName == startWorkMark } != null
                    }
                }
                rightFinish?.text = "暂停"
                if (mFuture == null && isLoadCurveData) startCountdown(oven)
            }
            // Stopping the timer means paused time adds no points.
            3, 5 -> {
                stopCountdown()
                rightFinish?.text = "继续"
            }
            // State 6 stops drawing and offers more time; isIntoWorking makes a later state 0
            // count as finished.
            6 -> {
                stopCountdown()
                isIntoWorking = true
                addTime()
            }
            // State 0 reports "4" only if work was seen and no state was sent yet, then closes the
            // page; the return skips updating the steam and rotation views.
            0 -> {
                stopCountdown()
                if (isIntoWorking && !isCookingCurveUpdateCurveState()) {
                    cookingCurveUpdateCurveState(curveId.toString(), "4", oven)
                }
                finish()
                return
            }
        }
        setSteam(oven)
        setRevolve(oven)
    }

    /** The program ended: offer more time, or end (power off). */
    private fun addTime() {
        // The showing check and isShowAddtime keep repeated state-6 events from stacking dialogs.
        // Once the user closes the finish dialog, it is not offered again until an extra-time
        // dialog is closed.
        if (mCookedFinishDialog?.isShowing == true || isShowAddtime) return
        mCookedFinishDialog = CookedFinishDialog(this, object : ICookedFinish {
            override fun onEnd() {
                powerOffDevice(steameOvenOne)
            }

            override fun addTime() {
                if (extraTimeDialog?.isShowing == true) return
                extraTimeDialog = ExtraTimeDialog(this@SteamCurveWorkActivity, SteamCurveWorkAddTimeChooser(this@SteamCurveWorkActivity), false)
                extraTimeDialog?.setOnDismissListener { isShowAddtime = false }
                extraTimeDialog?.create()
                extraTimeDialog?.show()
            }
        })
        mCookedFinishDialog?.setOnDismissListener { isShowAddtime = true }
        mCookedFinishDialog?.create()
        mCookedFinishDialog?.show()
    }

    fun dismissAddExtraTimeDialog() {
        // Called when the cavity runs again and on destroy.
        mCookedFinishDialog?.takeIf { it.isShowing }?.dismiss()
        extraTimeDialog?.takeIf { it.isShowing }?.dismiss()
    }

    /** The cavity this page's curve belongs to, for the cloud query (null: the device's only one). */
    open fun getCurveQueryIntegrationDeviceType(iDevice: IDevice?): Int? = null

    /** Loads the curve the device is recording: its id and the steps marked so far. */
    fun query(device: IDevice?) {
        // Without a device guid nothing is queried and isLoadCurveData stays false, so no points
        // are drawn.
        val guid = device?.guid?.guid ?: return
        (device as? AbsIntegratedStove)?.applyCurveReplayCavity(getCurveQueryIntegrationDeviceType(device))
        RokiRestHelper.cookingCurvequery(guid, object : Callback<Reponses.CookingCurveQueryRes> {
            override fun onSuccess(res: Reponses.CookingCurveQueryRes?) {
                // Set before the payload is read, so drawing starts even on an empty response; the
                // failure branch does the same.
                isLoadCurveData = true
                val payload = res?.payload ?: return
                curveId = payload.curveCookbookId
                payload.curveStepList?.forEach { step ->
                    appointList?.add(Entry(step.markTime?.toFloatOrNull() ?: 0f, 1f))
                    operationList?.add(StepList().apply {
                        markName = step.markName
                        markTemp = step.markTemp
                        markTime = step.markTime
                    })
                }
                refreshMarks()
            }

            override fun onFailure(t: Throwable?) {
                isLoadCurveData = true
            }
        })
    }

    /** Pauses a running cavity or resumes a paused one. */
    fun pause(device: IDevice) {
        // A paused cavity gets 4 and any other state gets 2, both under code 4.
        when (device) {
            is AbsIntegratedStove -> device.setSteamWorkStatus(
                if (SteamOvenHelper.isPause(device.workState)) 4 else 2, 4, SteamCurveWorkPauseCallback(device, this))
            is AbsSteameOvenOneNew -> device.setSteamWorkStatus(
                if (SteamOvenHelper.isPause(device.workState.toInt())) 4 else 2, 4, SteamCurveWorkPauseOneCallback(device, this))
        }
    }

    /** Ends the program, reports the curve as ended with state, and leaves the page. */
    fun finishWork(state: String, device: IDevice?) {
        // Devices that are not steam ovens are ignored entirely, including the state report.
        val oven = device as? AbsSteamOvenBase ?: return
        // Integrated stoves get their own finish callback; other ovens only show a toast on
        // failure.
        val callback: VoidCallback = if (oven is AbsIntegratedStove) SteamCurveWorkFinishWorkCallback(oven) else SteamCurveWorkLoadSuccessCallbackless
        oven.setSteamWorkStatus(0, 4, callback)
        // The report goes out at most once per page; inside, a curveId of 0 or a null device skips
        // it.
        if (!isCookingCurveUpdateCurveState()) {
            cookingCurveUpdateCurveState(curveId.toString(), state, device)
        }
        stopCountdown()
        setResult(Activity.RESULT_OK)
        finish()
    }

    /** Switches the cavity off and leaves the page. */
    fun powerOffDevice(device: IDevice?) {
        val oven = device as? AbsSteamOvenBase ?: return
        // Code 2 here, unlike finishWork's code 4; no curve state is reported and no result is
        // set.
        oven.setSteamWorkStatus(0, 2, SteamCurveWorkLoadSuccessCallbackless)
        stopCountdown()
        finish()
    }

    /** Draws the cavity temperature every 2 s while it works. */
    fun startCountdown(device: IDevice) {
        // Cancels any earlier timer first, so only one runs. The first point comes after 1 s and
        // then one every 2 s, each drawn on the UI thread from the device passed in.
        stopCountdown()
        mFuture = TaskService.getInstance().scheduleAtFixedRate({
            runOnUiThread { (device as? AbsSteamOvenBase)?.let { drawPoint(it.curTemp.toFloat()) } }
        }, 1000, 2000, TimeUnit.MILLISECONDS)
    }

    fun stopCountdown() {
        mFuture?.cancel(true)
        // Clearing mFuture lets applyStatus start a new timer later.
        mFuture = null
    }

    private fun drawPoint(temp: Float) {
        val entries = entryList ?: return
        // The first point of an empty list is at x 0, and each later one is 2 further along: 0, 2,
        // 4 and so on.
        val entry = Entry(if (entries.isEmpty()) 0f else entries.last().x + 2, temp)
        entries.add(entry)
        // Marks begin at the third point. The first mark is the preheat mark in states 2 and 3 and
        // the work mark otherwise. One end mark is then added and, on every later tick, moved to
        // the newest point with its temperature and time.
        if (entries.size > 2) {
            val marks = operationList ?: return
            if (marks.isEmpty()) {
                addAppoint(if (workStateOf(mDevice) in 2..3) preHeatMark else startWorkMark, false, entries, appointList, marks, false)
            }
            val end = marks.indexOfFirst { it.markName == endMark }
            if (end < 0) {
                addAppoint(endMark, false, entries, appointList, marks, false)
            } else {
                marks[end].markTemp = temp.toInt().toString()
                marks[end].markTime = entry.x.toInt().toString()
                // Moves the end entry at the same index as its StepList, which relies on the two
                // lists staying in the same order.
                appointList?.getOrNull(end)?.x = entry.x
            }
            refreshMarks()
        }
        dm?.addEntryWithMV(entry)
        showLastPoint()
    }

    /** Marks a step at the newest point of the curve (uploaded when isStep). */
    fun onCurveMarkClicked(device: IDevice) {
        // Refused while fewer than two mark entries exist or in state 2; with the automatic first
        // and end marks, this normally means no manual mark before the third point.
        if ((appointList?.size ?: 0) < 2 || workStateOf(device) == 2) {
            toast("预热中不可标记打点")
            return
        }
        toast("已标记该点")
        // Manual marks have an empty name and are uploaded once a curve id is known.
        addAppoint("", true, entryList, appointList, operationList, true)
    }

    fun addAppoint(
        markName: String, isStep: Boolean, entries: ArrayList<Entry>?, appoints: ArrayList<Entry>?,
        operations: ArrayList<StepList>?, refresh: Boolean
    ) {
        // Nothing is marked before the first point; the mark copies the newest point's time and
        // temperature, both cut to whole numbers.
        val last = entries?.lastOrNull() ?: return
        appoints?.add(Entry(last.x, 1f))
        val step = StepList().apply {
            this.markName = markName
            markTemp = last.y.toInt().toString()
            markTime = last.x.toInt().toString()
        }
        operations?.add(step)
        // Both lists are sorted again after every insertion: entries with the comparator, steps by
        // markTime read as a number, where an unreadable time counts as 0.
        appoints?.sortWith(SteamCurveWorkEntryComparator())
        operations?.sortBy { it.markTime?.toFloatOrNull() ?: 0f }
        if (refresh) refreshMarks()
        // Only marks flagged as steps go to the cloud, so the automatic preheat and end marks from
        // drawPoint stay on the phone.
        if (isStep && curveId != 0L) {
            val list = listOf(RequestsParam.CookingCurveMarkStepList(curveId.toString(), step.markName, step.markTemp, step.markTime))
            // An upload failure comes back to onFailure under CURVE_MARK_STEP and only shows a
            // toast; the mark stays on the chart.
            curveListApi?.cookingCurveMarkStep(curveListApi!!.CURVE_MARK_STEP, curveId.toString(), list)
        }
    }

    private fun refreshMarks() {
        appointList?.let { dm?.lineDataAppointSet(it) }
        operationList?.let { dm?.setPointText(it) }
    }

    fun showLastPoint() {
        act_steam_cook_chart?.run {
            highlightValue(getHighlightByTouchPoint(right.toFloat(), top.toFloat()), true)
        }
    }

    fun isCookingCurveUpdateCurveState(): Boolean = curveStateSent

    /** Reports the curve's end state (3 ended by the user, 4 finished, 5 cancelled). */
    fun cookingCurveUpdateCurveState(curveId: String, state: String, device: IDevice?) {
        // A curveId of "0" sends nothing. The flag is set and CureFinishEvent posted before the
        // request, so both happen even if the request fails.
        if (curveId == "0" || device == null) return
        curveStateSent = true
        EventUtils.postEvent(CureFinishEvent())
        RokiRestHelper.cookingCurveUpdateCurveState(curveId, state, object : Callback<RCReponse> {
            override fun onSuccess(r: RCReponse?) {
            }

            override fun onFailure(t: Throwable?) {
                // Clearing the flag lets a later finish or state 0 send the report again, which
                // posts the event again.
                curveStateSent = false
            }
        })
    }

    fun setMultShow(cur: Short, total: Short) {
        mutilBar?.setMutilStatus(cur, total.toInt())
    }

    /** The running mode, temperature and time on top. */
    fun setTopData(device: IDevice?) {
        val oven = device as? AbsSteamOvenBase ?: return
        // A mode number that matches no enum value is shown as the raw number.
        val mode = SteamOvenModeEnum.match(modeOf(oven))
        val list = listOf(
            WorkModeBean().apply { key = "模式"; value = mode?.value ?: modeOf(oven).toString() },
            WorkModeBean().apply { key = "温度"; value = oven.setUpTemp.toString(); unit = "℃" },
            WorkModeBean().apply { key = "时间"; value = oven.setTime.toString(); unit = "min" })
        // One grid column per entry, so the three values sit in a single row.
        rvMode?.layoutManager = GridLayoutManager(this, list.size)
        rvWorkModeAdapter?.setList(list)
    }

    /** "Add steam" while a mode that takes it works. */
    fun setSteam(device: IDevice) {
        val oven = device as? AbsSteamOvenBase ?: return
        // Add steam appears only in state 4 and only for modes that SteamOvenHelper accepts.
        findViewById<View>(R.id.act_steam_add_rl)?.visibility =
            if (workStateOf(oven) == 4 && SteamOvenHelper.isAddonProcessSteam(modeOf(oven))) View.VISIBLE else View.GONE
    }

    /** Rotation while an integrated stove's cavity works. */
    fun setRevolve(device: IDevice?) {
        findViewById<View>(R.id.act_steam_revolve_rl)?.visibility =
            if (device is AbsIntegratedStove && workStateOf(device) == 4) View.VISIBLE else View.GONE
    }

    fun switchScream() {
        // Flips from the current orientation, which also picks the row layout in
        // onDeviceLoadSuccess.
        requestedOrientation = if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT else ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    }

    /**
     * Integrated stoves report the state of the side the page currently shows; any other device
     * type counts as state 0, and modeOf likewise gives mode 0.
     */
    private fun workStateOf(device: IDevice?): Int = when (device) {
        is AbsIntegratedStove -> device.getWorkStateForSide(device.mCurrentPageShowLeftOrRight).toInt()
        is AbsSteameOvenOneNew -> device.workState.toInt()
        else -> 0
    }

    private fun modeOf(oven: AbsSteamOvenBase): Int = when (oven) {
        is AbsIntegratedStove -> oven.mode
        is AbsSteameOvenOneNew -> oven.mode.toInt()
        else -> 0
    }

    /**
     * Only mark uploads use this listener, and a success needs no action.
     */
    override fun onSuccess(what: Int, code: Int, result: Any?) {
    }

    override fun onFailure(what: Int, code: Int, message: String?, result: Any?) {
        if (what == curveListApi?.CURVE_MARK_STEP) toast("标记上传失败")
    }

    /**
     * Stops the timer so no tick posts to a destroyed page, and closes the dialogs before the
     * window goes.
     */
    override fun onDestroy() {
        stopCountdown()
        dismissAddExtraTimeDialog()
        super.onDestroy()
    }
}

/** Reports only a failed command. */
private object SteamCurveWorkLoadSuccessCallbackless : VoidCallback {
    override fun onSuccess() {
    }

    override fun onFailure(t: Throwable?) {
        com.hjq.toast.ToastUtils.show("指令下发失败")
    }
}
