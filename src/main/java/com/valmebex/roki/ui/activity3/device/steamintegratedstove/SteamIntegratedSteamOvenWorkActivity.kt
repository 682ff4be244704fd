/*
 * Shows the work page of an integrated stove's steam oven and ties it to the live device state.
 * The page finishes or hands off to the curve work page when that state changes. dealData adopts
 * the device from the base page and draws data only when the cavity is already busy. onEvent then
 * takes each status event for the same stove, swaps in the new object and redraws data and steam.
 * A page that has never seen a busy state ignores idle reports, so it does not close before the
 * first busy report arrives. Closing, pausing and adding steam are sent through the stove object
 * held in mAbsIntegratedStove.
 */
package com.valmebex.roki.ui.activity3.device.steamintegratedstove

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import com.google.common.base.Objects
import com.google.common.eventbus.Subscribe
import com.elsaria.VoidCallback
import com.elsaria.utils.LogUtils
import com.valmebex.common.events.IntegStoveStatusChangedEvent
import com.valmebex.common.pojos.device.integratedStove.AbsIntegratedStove
import com.valmebex.common.util.DeviceUtils
import com.valmebex.roki.R
import com.valmebex.roki.ui.activity3.device.base.view.WorkTimeView
import com.valmebex.roki.ui.activity3.device.steamoven.SteamOvenWorkActivity
import com.valmebex.roki.ui.activity3.device.steamoven.other.Util
import com.valmebex.roki.ui.page.device.integratedStove.SteamOvenHelper
import com.valmebex.roki.utils.AlarmDataUtils

class SteamIntegratedSteamOvenWorkActivity : SteamOvenWorkActivity() {

    /**
     * Set either in dealData from mDevice or by the first status event, and replaced by every
     * later event for the same stove id.
     */
    lateinit var mAbsIntegratedStove: AbsIntegratedStove

    /**
     * Stays false until a non-zero cavity state is seen in dealData or onEvent, so an idle report
     * right after opening keeps the page.
     */
    private var hasEnteredWorking = false   //标记是否进入过工作态

    override fun shutDown() {
        //一体机关闭工作
        finishWork(mAbsIntegratedStove)
    }

    //当前页腔的工作状态（9BF55 按左/右腔取，其他一体机取整机工作状态）
    private fun currentCavityWorkState(): Int {
        // A 9BF55 reads the side that the page shows, through mCurrentPageShowLeftOrRight; every
        // other model reads the whole-device workState.
        return if (::mAbsIntegratedStove.isInitialized && DeviceUtils.is9BF55(mAbsIntegratedStove.getID()))
            mAbsIntegratedStove.getWorkStateForSide(mAbsIntegratedStove.mCurrentPageShowLeftOrRight)
        else
            mAbsIntegratedStove.workState
    }

    @Subscribe
    fun onEvent(event: IntegStoveStatusChangedEvent) {
        if (event.pojo == null)
            return
        // While the field is unset, the first event's stove is adopted whatever its id; after
        // that, events for other ids are dropped.
        if (::mAbsIntegratedStove.isInitialized && !Objects.equal(this.mAbsIntegratedStove.id, event.pojo.id))
            return
        mAbsIntegratedStove = event.pojo as AbsIntegratedStove

        val cavity = mAbsIntegratedStove.mCurrentPageShowLeftOrRight
        val cavityState = this.currentCavityWorkState()
        val needCurve = SteamOvenHelper.isNeedCurveMode(mAbsIntegratedStove)

        //工作态日志
        LogUtils.d("CookHistSkip", "WorkActivity onEvent workState=" + mAbsIntegratedStove.workState + " cavityState=" + cavityState + " mode=" + mAbsIntegratedStove.mode + " recipeId=" + mAbsIntegratedStove.recipeId + " cavity=" + cavity + " needCurve=" + needCurve + " hasEnteredWorking=" + hasEnteredWorking + " alarmDialog=" + AlarmDataUtils.isShowDialog())

        if (cavityState.toInt() == 0) {
            if (!hasEnteredWorking) {
                //还未进入过工作态，不 finish
                LogUtils.d("CookHistSkip", "WorkActivity onEvent still free, wait working status")
                return
            }
            if (AlarmDataUtils.isShowDialog()) {
                //有报警弹窗时保持页面，不 finish
                LogUtils.d("CookHistSkip", "WorkActivity onEvent free but alarm dialog, keep page")
                return
            }
            LogUtils.d("CookHistSkip", "WorkActivity onEvent finish because workState_free")
            finish()
            return
        }
        // Set before drawing so that a later idle report finishes the page.
        hasEnteredWorking = true

        setData(mAbsIntegratedStove)
        setSteam(mAbsIntegratedStove)

        //曲线烹饪入口
        if(DeviceUtils.isNoCurveIntegratedStove(mGuid)){
            return
        }
        // A busy state of 1 keeps this page, while any other non-zero state with needCurve true
        // opens the curve page and passes the same bundle on.
        if (needCurve && cavityState.toInt() != 1) {
            //非预约状态且需要曲线模式时跳转曲线工作页，并且finish当前页面
            LogUtils.d("CookHistSkip", "WorkActivity onEvent jump curve then finish")
            val intent = Intent(this, SteamIntegratedCurveWorkActivityActivity::class.java)
            intent.putExtra("bundle", bundle)
            startActivity(intent)
            finish()
        }
    }

    override fun onControlLeftClick(btnLeft: Button) {
        // The left control button ends the work in the same way as shutDown does.
        finishWork(mAbsIntegratedStove)
    }

    override fun onControlRightClick(btnRight: Button) {
        // The right control button toggles between pause and continue.
        pauseAndContinueWork(mAbsIntegratedStove)
    }

    override fun initView() {
        super.initView()
        findViewById<View>(R.id.act_steam_add_rl).setOnClickListener {
            //加蒸汽
            if(mAbsIntegratedStove != null){
                // Steam is only requested when this pre-work check passes; otherwise the click
                // does nothing. Only success gives feedback, as a toast.
                if (!Util.workBeforeCheck(-1, mAbsIntegratedStove, false,
                                true, false, false)) {
                    return@setOnClickListener
                }
                mAbsIntegratedStove.setSteamWorkStatus(0x01, 0x10, object : VoidCallback {
                    override fun onSuccess() {
                        toast("加蒸汽成功")
                    }

                    override fun onFailure(t: Throwable) {

                    }
                })
            }
        }
    }

    override fun dealData() {
        super.dealData()

        // The back view may be missing from the layout. When it is present, RESULT_OK is set
        // before finishing.
        if (findViewById<View>(R.id.iv_back) != null) {
            findViewById<View>(R.id.iv_back).setOnClickListener {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
        if (mDevice is AbsIntegratedStove) {
            mAbsIntegratedStove = mDevice as AbsIntegratedStove
            val cavityState = this.currentCavityWorkState()
            LogUtils.d("CookHistSkip", "WorkActivity dealData workState=" + mAbsIntegratedStove.workState + " cavityState=" + cavityState + " mode=" + mAbsIntegratedStove.mode + " recipeId=" + mAbsIntegratedStove.recipeId + " cavity=" + mAbsIntegratedStove.mCurrentPageShowLeftOrRight)
            // A fresh WorkTimeView is created each time dealData runs with an integrated stove.
            workTimeView = WorkTimeView(this)

            //非工作态跳过 setData，等待状态上报
            if (cavityState.toInt() != 0) {
                hasEnteredWorking = true
                setData(mAbsIntegratedStove)
            } else {
                LogUtils.d("CookHistSkip", "WorkActivity dealData still free, skip setData wait status")
            }
        }
    }
}
