/*
 * Drives a pot device through stop and curve-restore commands, building Pot.Interaction lists and
 * sending them through the Pot's setInteraction and curve-restore calls. Restore is a chain:
 * curveRestore158 sends the electric steps, on success curveRestore156 sends the temperature
 * stages, and on success curveRestore153 sends the start command, reporting SUCCESS or FAILURE to
 * one callback. Stop and the first two restore steps retry a failed send after one second. They
 * count attempts in fields of this singleton, which every caller shares and which reset on success
 * or after giving up.
 */
package com.valmebex.roki.utils.help

import android.os.Handler
import com.elsaria.VoidCallback
import com.valmebex.common.pojos.device.Pot.Pot
import com.valmebex.common.pojos.device.Stove.Stove
import com.valmebex.roki.request.bean.RecipeCurveSuccessBean
import com.valmebex.roki.ui.activity3.device.pot.intelpot.other.IntelPotRestoreHelper
import com.valmebex.roki.utils.PotMenuCookSetUtil
import com.valmebex.roki.utils.chart.ChartDataReviseUtil
import org.json.JSONObject

object PotCurveHelp {
    /**
     * Retry count for curveRestore158; once it reaches 5, the next failure is final and resets it
     * to 0.
     */
    var start158Cont = 0
    var start156Cont = 0
    /**
     * Retry count for stopPotWork, with the same limit and reset as the curve counters.
     */
    private var stopPotRetryCount: Int = 0
    const val SUCCESS = 0
    const val FAILURE = 1


    /**
     * True only for a non-null pot whose Pot_ModelState is 2 or 3; any other state counts as idle.
     */
    fun isPotWorking(mPot: Pot?): Boolean {
        return mPot != null && (mPot.Pot_ModelState == ((2).toShort())
                || mPot.Pot_ModelState == (3).toShort())
    }


    fun stopPotWork(mPot: Pot, headId: Int,  timeRatio:Int=0,stove: Stove? = null, recipeCurveSuccessBean: RecipeCurveSuccessBean? = null, callback: VoidCallback? = null) {
        // An idle pot needs no stop command, so the callback reports success at once.
        if (!isPotWorking(mPot)) {
            if (callback != null)
                callback.onSuccess()
            return
        }
        // When both the stove and the recipe bean are given and the cookbook is showing, stopping
        // is handed to IntelPotRestoreHelper along with the callback; no command or retry happens
        // here.
        if (recipeCurveSuccessBean != null && stove != null) {
            val isShowCookbook = IntelPotRestoreHelper.isShowCookbook(recipeCurveSuccessBean, stove)
            if (isShowCookbook) {
                //结束菜谱
                IntelPotRestoreHelper.stopShowCookbook(recipeCurveSuccessBean, mPot, stove, callback)
                return
            }
        }


        val interaction = Pot.Interaction()
        if (mPot.Pot_ModelState == (2).toShort()) {//曲线菜谱停止
            interaction.key =1
            interaction.length = 3
            interaction.value = intArrayOf(headId, 0, 0)
        } else {
            // Indexes 1 to 4 stay 0 from IntArray, and only the seven-slot R0005 form carries
            // timeRatio, at index 6.
            interaction.key = 4
            interaction.length = if (mPot.dt == "R0005") 7 else 6
            interaction.value = IntArray(interaction.length)
            interaction.value[0] = headId
            interaction.value[5] = 0
            if (interaction.length == 7)
                interaction.value[6] = timeRatio
        }

        val list = ArrayList<Pot.Interaction>()
        list.add(interaction)
        mPot.setInteraction(list, object : VoidCallback {
            override fun onSuccess() {
                stopPotRetryCount = 0
                callback?.onSuccess()
            }

            override fun onFailure(throwable: Throwable) {
                // Each retry reruns the whole stopPotWork after 1000 ms, which re-checks the state
                // first; counts 0 to 4 retry, so at most 6 sends happen before the failure at
                // count 5 resets and reports.
                if (stopPotRetryCount < 5) {
                    stopPotRetryCount++
                    Handler().postDelayed({ stopPotWork(mPot, headId,timeRatio, stove, recipeCurveSuccessBean, callback) }, 1000)
                } else {
                    stopPotRetryCount = 0
                    callback?.onFailure(throwable)
                }
            }
        })
    }



    /**
     * 曲线还原第一步
     */
    fun curveRestore158(
        mPot: Pot, headId: Int, smartPanModeCurveParams: String, curveStageParams: String,
        temperatureCurveParams: String,
         callback: (Int) -> Unit
    ) {
        val interactions = ArrayList<Pot.Interaction>()
        // Each electric step becomes one interaction with a 1-based key, its model in index 0 and
        // its duration in time; indexes 1 and 2 stay 0.
        val electricList = ChartDataReviseUtil.CookElectricStepDataToLine(smartPanModeCurveParams)
        for (i in electricList.indices) {
            val interaction = Pot.Interaction()
            interaction.key = i + 1
            interaction.length = 3
            interaction.value = IntArray(interaction.length)
            interaction.value[0] = electricList[i].electricModel
            interaction.time = electricList[i].electricTime
            interactions.add(interaction)
        }
        mPot.setPOTCurveRestoreElectric(interactions, object : VoidCallback {
            override fun onSuccess() {
                start158Cont = 0
                curveRestore156(mPot, headId, curveStageParams, temperatureCurveParams,callback)
            }

            override fun onFailure(throwable: Throwable) {
                if (start158Cont < 5) {
                    start158Cont++
                    Handler().postDelayed({ curveRestore158(mPot, headId, smartPanModeCurveParams, curveStageParams, temperatureCurveParams,callback ) }, 1000)
                } else {
                    start158Cont = 0
                    callback(FAILURE)
                }
            }
        })
    }

    /**
     * 曲线还原第二步
     */
    fun curveRestore156(
        mPot: Pot, headId: Int, curveStageParams: String, temperatureCurveParams: String,  callback: (Int) -> Unit
    ) {
        val cmd156s = ArrayList<Pot.Interaction>()
        // curveStageParams must be JSON holding a cmdPoints entry; otherwise JSONObject throws
        // here instead of reporting FAILURE.
        val curveStageParamList = PotMenuCookSetUtil.curveStageParamsToList(JSONObject(curveStageParams).get("cmdPoints").toString())
        val curvePotParamList = PotMenuCookSetUtil.curveDataToLine(temperatureCurveParams)
        val list = PotMenuCookSetUtil.curveStageParamsListSetGear(curveStageParamList, curvePotParamList)
        // The loop starts at 1 because each stage's time is the gap from the previous point: times
        // 0, 30 and 90 give keys 1 and 2 with times 30 and 60.
        for (i in 1 until list.size) {
            val interaction = Pot.Interaction()
            interaction.key = i
            interaction.length = 6
            interaction.value = IntArray(interaction.length)
            interaction.value[0] = list.get(i).control
            // A gear of 0 is sent as 1; any other gear is sent unchanged.
            if (list.get(i).gear != null && list.get(i).gear == 0)
                interaction.value[1] = 1
            else
                interaction.value[1] = list.get(i).gear
            val interval = list.get(i).time - list.get(i - 1).time
            interaction.temp = list.get(i).temp
            interaction.time = interval
            cmd156s.add(interaction)
        }

        mPot.setPOTCurveRestoreTemp(headId, cmd156s, object : VoidCallback {
            override fun onSuccess() {
                start156Cont = 0
                // With the temperature stages accepted, the chain ends by sending the key-4
                // command with offOrOn set to 1.
                curveRestore153(mPot, headId, 1,  callback)
            }

            override fun onFailure(throwable: Throwable) {
                if (start156Cont < 5) {
                    start156Cont++
                    Handler().postDelayed({ curveRestore156(mPot, headId, curveStageParams, temperatureCurveParams,callback) }, 1000)
                } else {
                    start156Cont = 0
                    callback(FAILURE)
                }
            }
        })


    }

    /**
     * 曲线还原第三步
     *
     * @param offOrOn off：0，启动：1
     */
    fun curveRestore153(mPot: Pot, headId: Int, offOrOn: Int,  callback: (Int) -> Unit) {
        val interaction = Pot.Interaction()
        interaction.key = 4
        // Same command shape as the state-3 stop in stopPotWork, but index 5 takes offOrOn and
        // index 6, when present, stays 0.
        interaction.length = if (mPot.dt == "R0005") 7 else 6
        interaction.value = IntArray(interaction.length)
        interaction.value[0] = headId
        interaction.value[1] = 0
        interaction.value[2] = 0
        interaction.value[3] = 0
        interaction.value[4] = 0
        interaction.value[5] = offOrOn
        val cmd153s = ArrayList<Pot.Interaction>()
        cmd153s.add(interaction)
        mPot.setInteraction(cmd153s, object : VoidCallback {
            override fun onSuccess() {
                callback(SUCCESS)
            }

            // Unlike the earlier steps, this send is not retried; a failure goes straight to the
            // callback.
            override fun onFailure(throwable: Throwable) {
                callback(FAILURE)
            }
        })
    }
}
