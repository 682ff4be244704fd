/*
 * Shows the finished-cooking page for a steam oven. It draws a percentage cooking curve from
 * entries passed in the intent, or fetched through the view model when too few arrive. Device
 * status events from the event bus either finish the page or raise LiveData counters (comment,
 * addTime), whose observers in observe() open the review or extra-time dialogs. Cancelling the
 * review sets cancelTiming, which drives a one-second self-incrementing loop that closes the page.
 * The extra-time path runs from CookedFinishDialog to ExtraTimeDialog and ends in either an
 * add-time command or a power-off command.
 */
package com.valmebex.roki.jetpack.ui.device.healthrecipe

import android.util.Log
import android.view.View
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.Entry
import com.google.common.eventbus.Subscribe
import com.hjq.toast.ToastUtils
import com.elsaria.ContextIniter
import com.elsaria.VoidCallback
import com.elsaria.plat.Plat
import com.elsaria.plat.events.DeviceConnectionChangedEvent
import com.elsaria.plat.pojos.device.IDevice
import com.valmebex.common.events.NewSteamOvenOneReportValueEvent
import com.valmebex.common.events.SteamOvenOneStatusChangedEvent
import com.valmebex.common.io.cloud.Reponses
import com.valmebex.common.pojos.device.steameovenone.AbsSteameOvenOneNew
import com.valmebex.common.ui.IHighLevelAc
import com.valmebex.roki.R
import com.valmebex.roki.jetpack.base.BaseVmActivity
import com.valmebex.roki.jetpack.ui.device.healthrecipe.helper.EstimateHelper
import com.valmebex.roki.jetpack.ui.device.healthrecipe.helper.EstimateListener
import com.valmebex.roki.jetpack.ui.device.healthrecipe.model.HealthRecipeCurveModel
import com.valmebex.roki.request.bean.RecipeCurveSuccessBean
import com.valmebex.roki.ui.activity3.device.steamoven.SteamOvenFunctionActivity
import com.valmebex.roki.ui.view.LineRipeMarkView
import com.valmebex.roki.ui.widget.dialog.CookedFinishDialog
import com.valmebex.roki.ui.widget.dialog.ExtraTimeDialog
import com.valmebex.roki.ui.widget.dialog.IChooseTime
import com.valmebex.roki.ui.widget.dialog.ICookedFinish
import com.valmebex.roki.utils.chart.DynamicLineChartManager

/**
 * @ClassName HealthRecipeCompleteActivity
 * @Description 烹饪完成详情页
 */
class HealthRecipeCompleteActivity : BaseVmActivity<HealthRecipeCurveModel>(),
    View.OnClickListener, IHighLevelAc {
    /**
     * Read from the intent in initData; both the review dialog and the extra-time dialog refuse to
     * open while it is null.
     */
    private var recipeShutInfo: Reponses.HealthRecipeShutInfo? = null
    private var addTimeChoiceDialog: ExtraTimeDialog? = null

    private var guid: String? = null

    private var dt: String? = null
    private var device: IDevice? = null
    private var estimateHelper: EstimateHelper? = null
    private val cook_chart by lazy {
        findViewById<LineChart>(R.id.cook_chart)
    }

    private var dm: DynamicLineChartManager? = null
    private var entryList = arrayListOf<Entry>()
    /**
     * Step labels and their chart points handed to the chart manager in drawCurve; both start
     * empty.
     */
    private var operationList = ArrayList<RecipeCurveSuccessBean.StepList>(2)
    private var operationPotList = ArrayList<Entry>(2)
    private var mCookedFinishDialog: CookedFinishDialog? = null
    /**
     * Set when the activity object is created; status events may close the review dialog only once
     * 4 seconds have passed since then.
     */
    private var timeMil: Long = System.currentTimeMillis()

    /**
     * cancelTiming starts at 1 when the review is cancelled and rises once a second (1→2→3), so
     * the page closes on the tick that sees 3, about three seconds after the cancel.
     */
    private var canLoopCount = 3

    override fun observe() {
        // Opens the review dialog only when the counter reaches exactly 1, so later 255 reports
        // that keep raising it do not reopen the dialog.
        mViewModel.comment.observe(this) {
            if (it > 0) {
                when (it) {
                    1 -> {
                        showEstimateDialog()
                    }
                }
            }
        }
        mViewModel.cancelTiming.observe(this) { value ->
            if (value > 0) {
                // If either dialog is showing when the delay ends, the value is not changed, so
                // the observer does not fire again and the loop stops until cancelTiming is set
                // anew.
                cook_chart.postDelayed({
                    if (mCookedFinishDialog?.isShowing != true && addTimeChoiceDialog?.isShowing != true) {
                        if (mViewModel.cancelTiming.value!! >= canLoopCount) {
                            goDeviceFunPage(false)
                        } else {
                            mViewModel.cancelTiming.value =
                                mViewModel.cancelTiming.value?.plus(1)
                        }
                    }
                }, 1000)
            }
        }
        // Same counter scheme as comment: only the first workState 6 report opens the
        // cooked-finish dialog.
        mViewModel.addTime.observe(this) {
            if (it > 0) {
                when (it) {
                    1 -> {
                        showAddTimeDialog()
                    }
                }
            }
        }
        // Delivers the curve fetched by getCurveData; the received list replaces the intent list
        // and the chart is rebuilt.
        mViewModel.entryListLiveData.observe(this) {
            entryList = it!!
            drawCurve()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_health_recipe_complete
    }

    override fun initData() {
        guid = intent.getStringExtra("guid")
        dt = intent.getStringExtra("DeviceDt")
        device = Plat.deviceService.lookupChild<IDevice>(guid)
        estimateHelper =
            guid?.let { EstimateHelper(it) }
        setTitleText(device?.name ?: "$dt")
        // A non-safe cast, so the intent must carry the List extra or this line throws.
        entryList = intent.getSerializableExtra("List") as ArrayList<Entry>
        if (entryList.size > 0) {
            // Snaps a final value of 98 or more to 100, e.g. 98.5 becomes 100, so the curve ends
            // at the axis maximum set in drawCurve.
            if (entryList[entryList.size - 1].y >= 98f) {
                entryList[entryList.size - 1].y = 100f
            }
        }
        recipeShutInfo = intent.getSerializableExtra("Recipe") as? Reponses.HealthRecipeShutInfo
        // With zero or one point, the curve is fetched from the network; otherwise it is drawn
        // straight away.
        if (entryList.size <= 1) getCurveData() else drawCurve()
    }

    override fun loadNetData() {}
    override fun onClick(v: View?) {

    }

    @Subscribe
    fun onEvent(event: NewSteamOvenOneReportValueEvent) {

    }

    /**
     * 执行状态变化的回调
     */
    @Subscribe
    fun onEvent(event: SteamOvenOneStatusChangedEvent) {
        val pojo = event.pojo
        val aso: AbsSteameOvenOneNew? = pojo as? AbsSteameOvenOneNew
        if (aso != null) {
            // Events from every oven arrive here, so only the one whose guid this page was opened
            // with is handled.
            if (aso.guid.guid == guid) {
                // A recipeEstimate of 255 is the only value that leads to the review dialog.
                if (aso.recipeEstimate == 255) {
                    mViewModel.comment.value = mViewModel.comment.value?.plus(1)
                }
                Log.d(
                    "recipeEstimate",
                    "${aso.recipeEstimate} ${aso.workState.toInt()}"
                )
                if (aso.recipeEstimate != 255) {
                    if (estimateHelper != null) {
                        // Any other estimate closes an open review dialog, but only once at least
                        // 4 seconds have passed since timeMil.
                        if (estimateHelper!!.isShowEstimate() && (System.currentTimeMillis() - timeMil >= 4 * 1000)) {
                            estimateHelper!!.dismissEstimateDialog()
                        }
                    }
                }
                // workState 2 to 5 closes the page, 6 asks for extra time, and 0 closes the page
                // unless the estimate is 255, which keeps it open for the review.
                when (aso.workState.toInt()) {
                    2, 3, 4, 5 -> {
                        finish()
                    }
                    6 -> { //加时
                        mViewModel.addTime.value = mViewModel.addTime.value?.plus(1)
                    }
                    0 -> {//没有取消状态但是需要评论弹出评论框
                        when (aso.recipeEstimate) {
                            255 -> {
                            }
                            else -> {
                                finish()
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * 绘制曲曲线
     */
    private fun drawCurve() {

        if (isDestroyed) {
            return
        }
        if (cook_chart == null) {
            return
        }
        // A new chart manager is built on every redraw, replacing the previous one.
        dm = DynamicLineChartManager(
            cook_chart,
            ContextIniter.cx
        )
        dm!!.initLineDataSet(
            "烹饪曲线",
            resources.getColor(R.color.line_chart_easy),
            entryList,
            true
        )
        dm!!.setChartAttribute(false, false)
        val markView: LineRipeMarkView =
            LineRipeMarkView(this)
        markView.chartView = cook_chart
        cook_chart.marker = markView
        dm!!.yAxis.mAxisMaximum = 100f// 设置百分比
        dm!!.yAxis.setValueFormatter { value, axis -> "${value.toInt()}%" }
        dm!!.setPointText(operationList, true)
        dm?.lineDataAppointSet(operationPotList)
        // Waits 500 ms so the chart has laid out, then highlights the point nearest its top-right
        // corner so the marker shows on the latest value.
        cook_chart.postDelayed(Runnable {
            cook_chart.notifyDataSetChanged()
            val newx = (cook_chart.right).toFloat()
            val newy = (cook_chart.top).toFloat()
            val hl = cook_chart.getHighlightByTouchPoint(newx, newy)
            cook_chart.highlightValue(hl, true)
        }, 500)
    }

    /**
     * 显示加时烘烤弹窗
     */

    private fun showAddTimeDialog() {
        // Looks the device up again instead of using the field, so the current connection state is
        // checked.
        val device = Plat.deviceService.lookupChild<IDevice>(guid)
        if (device == null || !device.isConnected || device !is AbsSteameOvenOneNew) {
            ToastUtils.show("设备已离线,请稍后再试")
            return
        }
        if (recipeShutInfo == null) {
            ToastUtils.show("缺少菜谱信息，无法评论")
            return
        }
        // Any earlier dialog is dismissed before a new one replaces the reference.
        mCookedFinishDialog?.dismiss()
        mCookedFinishDialog = CookedFinishDialog(this, object : ICookedFinish {
            override fun onEnd() {
                //取消

                powerOff(device)
            }

            override fun addTime() {
                //加时
                showAddTimeChoiceDialog(device)
            }
        })
        mCookedFinishDialog?.show()
    }

    /**
     * 显示加时时间选择弹窗
     */

    private fun showAddTimeChoiceDialog(device: AbsSteameOvenOneNew) {
        addTimeChoiceDialog?.dismiss()
        //显示加时dialog
        addTimeChoiceDialog = ExtraTimeDialog(this, object : IChooseTime {
            override fun onTimeResult(time: Int) {
                //提交时间
                sendAddTimeCommand(device, time)
            }

            override fun cancel() {
                //取消按钮
                powerOff(device)
            }

        })
        addTimeChoiceDialog?.show()
    }

    /**
     * 提交加时命令
     *
     * @param time 加时时间
     */

    private fun sendAddTimeCommand(device: AbsSteameOvenOneNew, time: Int) {
        // Minutes are converted to seconds and narrowed to Short, e.g. 5 becomes 300; values above
        // 546 minutes exceed Short's range.
        device.addExtraTime(
            (time * 60).toShort(),
            object : VoidCallback {
                override fun onSuccess() {
                }

                override fun onFailure(t: Throwable) {
                    ToastUtils.show("加时失败,请稍后再试")
                }

            })
    }

    private fun powerOff(device: AbsSteameOvenOneNew) {
        // Sends a fixed status pair; a success shows the oven-off toast, and a failure is ignored.
        device.setSteamWorkStatus(
            0.toShort(),
            2.toShort(),
            object : VoidCallback {
                override fun onSuccess() {
                    ToastUtils.show(R.string.oven_common_off)
                }

                override fun onFailure(t: Throwable) {

                }

            })
    }

    /**
     * 显示评估弹窗
     */

    private fun showEstimateDialog() {
        val device = Plat.deviceService.lookupChild<IDevice>(guid)
        if (device == null || !device.isConnected || device !is AbsSteameOvenOneNew) {
            ToastUtils.show("设备已离线,请稍后再试")
            return
        }
        if (recipeShutInfo == null) {
            ToastUtils.show("缺少菜谱信息，无法评论")
            return
        }
        // A null cookbook name is sent as an empty string; the non-null assertions rely on the
        // null check just above.
        estimateHelper?.showEstimateDialog(
            this, recipeShutInfo!!.cookbookName
                ?: "", recipeShutInfo!!.cookbookId, recipeShutInfo!!.cookProtoVal,
            object : EstimateListener {
                override fun estimateCancel() { //直接关闭评论窗口

                    // Starting the counter at 1 begins the three-second close loop observed in
                    // observe().
                    mViewModel.cancelTiming.value = 1
                }

                override fun estimateSuccessful(estimate: Int) {
                }
            }
        )

    }


    override fun onDestroy() {
        super.onDestroy()
        // Dismisses any dialog that is still open so none outlives the activity.
        if (estimateHelper?.isShowEstimate() == true) {
            estimateHelper!!.dismissEstimateDialog()
        }
        if (null != addTimeChoiceDialog && addTimeChoiceDialog!!.isShowing) {
            addTimeChoiceDialog!!.dismiss()
        }
        if (mCookedFinishDialog != null && mCookedFinishDialog!!.isShowing) {
            mCookedFinishDialog!!.dismiss()
        }
    }

    @Subscribe
    fun onEvent(event: DeviceConnectionChangedEvent) {

    }

    private fun goDeviceFunPage(goHome: Boolean) {
        // Sets a flag on the function page before closing this one.
        SteamOvenFunctionActivity.IS_PROHIBIT_TO_WORK_PAGE = true
        finish()
    }


    private fun getCurveData() {

        // No request is made without a device and guid, or after the activity is destroyed.
        if (device == null || null == guid || isDestroyed) {
            return
        }
        mViewModel.getHumidityCure(guid!!)
    }

}
