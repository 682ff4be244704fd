/*
 * Runs a curve-cooking work screen for an integrated stove, built on the steam oven curve screen
 * it extends. When the device loads, it wires the buttons, restores or queries curve chart data,
 * and draws the cached stove status. After that, status-change events for the same stove redraw
 * the screen through one shared routine, which can also dismiss dialogs, report curve state or
 * close the screen. A finished stove that supports extra time gets a chain of dialogs to add
 * minutes or power off.
 */
package com.valmebex.roki.ui.activity3.device.steamintegratedstove

import android.app.Activity
import android.content.res.Configuration
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.Entry
import com.google.common.eventbus.Subscribe
import com.elsaria.ContextIniter
import com.elsaria.VoidCallback
import com.elsaria.plat.pojos.device.IDevice
import com.elsaria.utils.StringUtils
import com.valmebex.common.events.IntegStoveStatusChangedEvent
import com.valmebex.common.pojos.device.integratedStove.AbsIntegratedStove
import com.valmebex.common.util.DeviceUtils
import com.valmebex.roki.R
import com.valmebex.roki.request.api.CurveListApi
import com.valmebex.roki.request.bean.RecipeCurveSuccessBean.StepList
import com.valmebex.roki.ui.activity3.device.base.adapter.RvWorkModeAdapter
import com.valmebex.roki.ui.activity3.device.steamoven.SteamCurveWorkActivity
import com.valmebex.roki.ui.activity3.device.steamoven.other.Util
import com.valmebex.roki.ui.dialog.type.DialogType_FinishWork
import com.valmebex.roki.ui.page.device.integratedStove.SteamOvenHelper
import com.valmebex.roki.ui.widget.dialog.CookedFinishDialog
import com.valmebex.roki.ui.widget.dialog.ExtraTimeDialog
import com.valmebex.roki.ui.widget.dialog.IChooseTime
import com.valmebex.roki.ui.widget.dialog.ICookedFinish
import com.valmebex.roki.ui.widget.view.ItemMutiTitleView
import com.valmebex.roki.utils.AlarmDataUtils
import com.valmebex.roki.utils.chart.DynamicLineChartManager

import java.util.ArrayList

/**
 * Keeps mAbsIntegratedStove as the latest stove status; dealData sets it and each matching status
 * event replaces it.
 */
class SteamIntegratedCurveWorkActivityActivity: SteamCurveWorkActivity() {
  private val act_steam_add_rl: RelativeLayout? by lazy { findViewById<RelativeLayout>(R.id.act_steam_add_rl) }
  private val act_steam_curve_work_time: TextView? by lazy { findViewById<TextView>(R.id.act_steam_curve_work_time) }
  private val act_steam_revolve_rl: RelativeLayout? by lazy { findViewById<RelativeLayout>(R.id.act_steam_revolve_rl) }
  private val img_back: ImageView? by lazy { findViewById<ImageView>(R.id.img_back) }
  private val img_back_h: ImageView? by lazy { findViewById<ImageView>(R.id.img_back_h) }
  var mAbsIntegratedStove: AbsIntegratedStove? = null

  /**
   * Sets up the screen once the device is ready. Intent extras are read only when the CHANGECONT
   * extra is above zero. Otherwise the curve is fetched with query, and the screen then draws from
   * the cached stove without lifecycle side effects.
   */
  override fun onDeviceLoadSuccess() {
    initDialog()
    rightFinish = findViewById<Button>(R.id.btn_right_work_suspend)
    leftFinish = findViewById<Button>(R.id.btn_left_work_finish)
    act_steam_add_rl?.setOnClickListener {
      // When a stove is cached, the steam command is sent only if Util.workBeforeCheck passes.
      // When none is cached, the check is skipped and the safe call on the next statement does
      // nothing.
      mAbsIntegratedStove?.let {
        if (!Util.workBeforeCheck(-1, it, false, true, false, false)) return@setOnClickListener
      }
      mAbsIntegratedStove?.setSteamWorkStatus(1, 16, object : VoidCallback {
        override fun onSuccess() {
          toast("加蒸汽成功")
        }

        override fun onFailure(t: Throwable) {
        }
      })
    }
    act_steam_revolve_rl?.setOnClickListener {
      // Toggles rotation: a current rotateSwitch of 1 sends 0, and any other value, including a
      // null stove, sends 1.
      val isRevolve =if (mAbsIntegratedStove?.rotateSwitch==1)0 else 1
      mAbsIntegratedStove?.setSteamWorkStatus(isRevolve.toShort(), 9, object : VoidCallback {
        override fun onSuccess() {
          if(isRevolve==0){
            toast("关闭旋转烤成功")
          }else{
            toast("打开旋转烤成功")
          }
        }

        override fun onFailure(t: Throwable?) {
          if(isRevolve==0){
            toast("关闭旋转烤失败")
          }else{
            toast("打开旋转烤失败")
          }
        }
      })
    }
    // Portrait uses the adapter's default item layout; every other orientation uses the horizontal
    // item layout.
    val orientation = resources.configuration.orientation
    if (orientation == Configuration.ORIENTATION_PORTRAIT) {
      rvWorkModeAdapter = RvWorkModeAdapter()
    } else {
      rvWorkModeAdapter = RvWorkModeAdapter(R.layout.item_work_mode_h)
    }
    rvMode = findViewById<RecyclerView>(R.id.rv_mode_curve)
    rvMode?.setAdapter(rvWorkModeAdapter)
    mutilBar = findViewById<ItemMutiTitleView>(R.id.item_mutil_title_bar)
    item_mutil_title_bar = findViewById<View>(R.id.item_mutil_title_bar) as ItemMutiTitleView
    AlarmDataUtils.init(activity)
    img_back?.setOnClickListener {
      setResult(Activity.RESULT_OK)
      finish()
    }
    img_back_h?.setOnClickListener {
      // This button only acts in landscape; in portrait a click does nothing.
      val ori = resources.configuration.orientation
      if (ori == Configuration.ORIENTATION_LANDSCAPE) {
        switchScream()
      }
    }
    rightFinish?.setOnClickListener {
      mAbsIntegratedStove?.let { pause(it) }
    }
    curveListApi = CurveListApi(this)
    findViewById<View>(R.id.act_switch_scream).setOnClickListener {
    }
    leftFinish?.setOnClickListener {
      // Finishing needs confirmation: only btn_finish ends the work, passing "3" with the cached
      // stove, while btn_cancel just closes the dialog.
      val work = DialogType_FinishWork.createDialogType_FinishWork(context)
      work.bindAllListeners()
      work.setOnOkClickListener { v ->
        when (v.id) {
          R.id.btn_cancel -> work.dismiss()
          R.id.btn_finish -> {
            work.dismiss()
            finishWork("3", mAbsIntegratedStove)
          }
          else -> {
          }
        }
      }
      work.show()
    }
    findViewById<View>(R.id.act_steam_curve_make_step).setOnClickListener {
      mAbsIntegratedStove?.let {
        onCurveMarkClicked(it)
      }
    }
    changeCont = activity.intent.getIntExtra(SteamCurveWorkActivity.CHANGECONT, 0)
    if (changeCont > 0) {
      strTemp = activity.intent.getStringExtra(SteamCurveWorkActivity.STRTEMP)
      strGear = activity.intent.getStringExtra(SteamCurveWorkActivity.STRGEAR)
      strTime = activity.intent.getStringExtra(SteamCurveWorkActivity.STRTIME)
      // These casts assume the extras are present and of these list types whenever CHANGECONT is
      // positive; a missing extra makes the non-null cast throw.
      entryList = activity.intent.getSerializableExtra(SteamCurveWorkActivity.ENTRYLIST) as ArrayList<Entry>
      operationList = activity.intent.getSerializableExtra(SteamCurveWorkActivity.OPERATIONLIST) as ArrayList<StepList>
      appointList = activity.intent.getSerializableExtra(SteamCurveWorkActivity.APPOINTLIST) as ArrayList<Entry>
      curveId = activity.intent.getLongExtra(CURVEID, 0)
      isLoadCurveData = activity.intent.getBooleanExtra(SteamCurveWorkActivity.ISLOADCURVEDATA, false)
    }
    act_steam_cook_chart = findViewById<LineChart>(R.id.act_steam_cook_chart)
    // No chart manager is created if the chart view is not found, so the later dm calls are
    // skipped.
    dm = act_steam_cook_chart?.let {
      DynamicLineChartManager(
        it,
        ContextIniter.cx
      )
    }
    dm?.initLineDataSet(
      "烹饪曲线", resources
        .getColor(R.color.line_chart_easy), entryList, true
    )
    dm?.setChartAttribute(false, false)
    act_steam_cook_chart?.run {
      notifyDataSetChanged()
      // The listener stays registered and runs on every layout pass, each time highlighting the
      // value under the point 100 px left of the chart's right edge and 100 px below its top.
      viewTreeObserver?.addOnGlobalLayoutListener {
        highlightValue(
          getHighlightByTouchPoint(
            (this@run.right - 100).toFloat(),
            (this@run.top + 100).toFloat()
          ), true
        )
      }
    }
    if (changeCont <= 0) {
      query(mAbsIntegratedStove)
    }
    refreshUiByCachedDeviceStatus()
  }

  /**
   * Picks the curve query device type. A non-stove argument falls back to the cached stove. Null
   * is returned when neither exists or DeviceUtils.is9BF55 rejects the id; otherwise the right
   * side gives 40 and any other side gives 38.
   */
  override fun getCurveQueryIntegrationDeviceType(iDevice: IDevice?): Int? {
    var absIntegratedStove = iDevice as? AbsIntegratedStove
    if (absIntegratedStove == null) {
      absIntegratedStove = mAbsIntegratedStove
    }
    if (absIntegratedStove == null) {
      return null
    }
    if (!DeviceUtils.is9BF55(absIntegratedStove.id)) {
      return null
    }
    val singleDeviceType = if (absIntegratedStove.mCurrentPageShowLeftOrRight ==
      AbsIntegratedStove.CurrentPageShowSteamOneLeftOrRight.RIGHT
    ) {
      40 //右侧
    } else {
      38 //左侧
    }

    return singleDeviceType
  }

  /**
   * Caches the device as a stove only when it is one, and titles the screen with its name, or with
   * dispalyType when the name is blank.
   */
  override fun dealData() {
    if (mDevice != null && mDevice is AbsIntegratedStove) {
      mAbsIntegratedStove = mDevice as AbsIntegratedStove
      title =
        if (StringUtils.isBlank(mDevice.name)) mDevice.dispalyType else mDevice.name
    }
  }

  /**
   * Draws the last known status without lifecycle side effects, so loading never dismisses
   * dialogs, reports curve state or closes the screen.
   */
  private fun refreshUiByCachedDeviceStatus() {
    val stove = mAbsIntegratedStove ?: return
    applyWorkStatusUi(stove, handleLifecycleSideEffects = false)
  }

  @Subscribe
  fun onEvent(event: IntegStoveStatusChangedEvent) {
    // Events for other devices, or those arriving before loadSuccess, are ignored; a matching
    // event replaces the cached stove before redrawing.
    if (mAbsIntegratedStove == null) return
    if (mAbsIntegratedStove!!.id != event.pojo.id) return
    if (!loadSuccess) {
      return
    }
    val stove = event.pojo as AbsIntegratedStove
    mAbsIntegratedStove = stove
    applyWorkStatusUi(stove, handleLifecycleSideEffects = true)
  }

  /**
   * Redraws the screen from one stove status; handleLifecycleSideEffects is true only for live
   * events. Any fault code other than 0 or 11 stops the countdown and hides the steam and rotate
   * controls, then returns before any other update.
   */
  private fun applyWorkStatusUi(stove: AbsIntegratedStove, handleLifecycleSideEffects: Boolean) {
    if (stove.faultCode != 0 && stove.faultCode != 11) {
      stopCountdown()
      rightFinish?.text = "继续"
      act_steam_add_rl?.visibility = View.GONE
      act_steam_revolve_rl?.visibility = View.GONE
      return
    }

    outTime = stove.restTime
    // Rounds the remaining seconds up to whole minutes with integer division: 61 gives 120 / 60 =
    // 2, and 60 gives 119 / 60 = 1.
    val c = (outTime + 59) / 60
    val temp = Math.floor(c.toDouble()).toInt()
    act_steam_curve_work_time?.text = temp.toString()
    if (SteamOvenHelper.isMult(stove.sectionNumber)) {
      mutilBar?.visibility = View.VISIBLE
      setMultShow(stove.curSectionNbr, stove.sectionNumber)
    } else {
      mutilBar?.visibility = View.GONE
    }
    setTopData(stove as IDevice?)

    if (handleLifecycleSideEffects) {
      // Any state other than 6 closes an open finish dialog or extra-time dialog left from an
      // earlier state.
      if (stove.workState != 6) {
        mCookedFinishDialog?.takeIf { it.isShowing }?.dismiss()
        extraTimeDialog?.takeIf { it.isShowing }?.dismiss()
      }
    }

    // States 2 and 4 drive the countdown, but only once curve data is loaded. In state 4 the
    // start-work mark is added once; the flag becomes true only if the mark now ends up in
    // operationList, so a failed add is retried on the next event.
    if (isLoadCurveData && (
        stove.workState == 2 ||
        stove.workState == 4)) {
      dismissAddExtraTimeDialog()
      if(stove.workState == 4){
        isIntoWorking=true
        if (!tempMarkData.isMarkWorkMark) {
          addAppoint(
            startWorkMark,
            true,
            entryList,
            appointList,
            operationList,
            true
          )
          tempMarkData.isMarkWorkMark = operationList?.lastOrNull { it.markName == startWorkMark } != null
        }
      }
      rightFinish?.text = "暂停"
      // Starts the countdown only if none is running, so repeated events do not stack timers.
      if (mFuture == null) {
        startCountdown(stove as IDevice)
      }
    } else if (stove.workState == 6 || stove.workState == 0) {
      // State 6 on a stove that supports added time opens the extra-time flow. Otherwise, states 6
      // and 0 hide rotation and report curve state "4" once, on live events only.
      if (stove.hasAddTimeDevice() && stove.workState == 6) {
        isIntoWorking = true
        addTime(stove)
      } else {
        act_steam_revolve_rl?.visibility = View.GONE
        if (handleLifecycleSideEffects && !isCookingCurveUpdateCurveState()) {
          cookingCurveUpdateCurveState(
            curveId.toString(),
            "4",
            stove as IDevice?
          )
        }
      }
    } else if (stove.workState != 5 && stove.workState != 3) {
      // State 1 from a live event reports "5" only if work was entered before and the curve state
      // is not yet updated. It then stops the countdown and closes the screen, returning before
      // the steam and rotate views update.
      if (handleLifecycleSideEffects && stove.workState == 1) {
        act_steam_revolve_rl?.visibility = View.GONE
        if (isIntoWorking && !isCookingCurveUpdateCurveState()) {
          cookingCurveUpdateCurveState(
            curveId.toString(),
            "5",
            stove as IDevice?
          )
        }
        stopCountdown()
        finish()
        return
      }
    } else {
      // States 3 and 5 stop the countdown, set the right button's text and hide the steam and
      // rotate controls. When curve data is loaded, the last chart point is shown after the
      // chart's next layout.
      stopCountdown()
      rightFinish?.text = "继续"
      act_steam_add_rl?.visibility = View.GONE
      act_steam_revolve_rl?.visibility = View.GONE
      if (isLoadCurveData) {
        act_steam_cook_chart?.post { showLastPoint() }
      }
    }

    setSteam(stove as IDevice)
    setRevolve(stove as IDevice?)
  }

  /**
   * Shows the finish dialog unless it is already showing or isShowAddtime is set. Dismissing that
   * dialog sets isShowAddtime, so later state-6 events will not reopen it.
   */
  fun addTime(absIntegratedStove: AbsIntegratedStove) {
    if (mCookedFinishDialog != null && mCookedFinishDialog!!.isShowing) {
      return
    }
    if (isShowAddtime) {
      return
    }
    mCookedFinishDialog = CookedFinishDialog(this, object : ICookedFinish {
      override fun onEnd() {
        powerOffDevice(absIntegratedStove as? IDevice)
      }
      override fun addTime() {
        // Only one extra-time dialog is shown at a time; choosing minutes sends them as seconds,
        // for example 5 becomes 300, and cancelling powers the device off.
        if (extraTimeDialog == null || !extraTimeDialog!!.isShowing) {
          extraTimeDialog = ExtraTimeDialog(
            context,
            object : IChooseTime {
              override fun onTimeResult(time: Int) {
                absIntegratedStove.addExtraTime(
                  (time * 60).toShort(),
                  object : VoidCallback {
                    override fun onSuccess() {
                      if (extraTimeDialog != null) {
                        extraTimeDialog?.dismiss()
                      }
                    }

                    override fun onFailure(t: Throwable?) {
                    }
                  })
              }

              override fun cancel() {
                powerOffDevice(absIntegratedStove as? IDevice)
              }
            }, false
          )
          // Closing the extra-time dialog clears isShowAddtime, so the finish dialog can appear
          // again on a later state-6 event.
          extraTimeDialog?.setOnDismissListener {
            isShowAddtime = false
          }
          extraTimeDialog?.create()
          extraTimeDialog?.show()
        }
      }
    })
    mCookedFinishDialog?.setOnDismissListener {
      isShowAddtime = true
    }
    mCookedFinishDialog?.create()
    mCookedFinishDialog?.show()
  }
}
