/*
 * Binds the small home-screen device card and wires up its start, pause/resume and end buttons for
 * several appliance types. onCardSmallItemUI sets the mode text, text colour and button visibility
 * from the device's live state and its last run record. It then calls rzkyStartPauseEndClick,
 * which attaches click handlers for the steam oven, integrated stove and dishwasher. Each handler
 * shows a confirmation dialog and runs a pre-work check before sending a command;
 * ovenOneHistoryRunClick replays the last recipe or mode, and sendRzkyContinueOrPause switches
 * between pause and resume. Every command is reported through traceHomeCardWork, and the
 * descaling-skip flag is raised only while a pre-work check runs.
 */
package com.valmebex.roki.jetpack.ui.homedevice.help

import android.content.Context
import android.os.SystemClock
import android.view.View
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.GsonUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hjq.toast.ToastUtils
import com.elsaria.VoidCallback
import com.elsaria.plat.Plat
import com.elsaria.plat.pojos.device.DeviceConfigurationFunctions
import com.elsaria.plat.pojos.device.IDevice
import com.elsaria.plat.pojos.device.RecordParamsBean
import com.elsaria.utils.JsonUtils
import com.valmebex.common.pojos.device.Sterilizer.Steri826
import com.valmebex.common.pojos.device.airmanager.AbsAirManager
import com.valmebex.common.pojos.device.dishWasher.AbsDishWasher
import com.valmebex.common.pojos.device.fan.AbsFan
import com.valmebex.common.pojos.device.integratedStove.AbsIntegratedStove
import com.valmebex.common.pojos.device.refrigerator.AbsRefrigerator
import com.valmebex.common.pojos.device.steameovenone.AbsSteameOvenOneNew
import com.valmebex.common.util.DeviceUtils
import com.valmebex.roki.R
import com.valmebex.roki.factory.RokiDialogFactory
import com.valmebex.roki.jetpack.ext.gone
import com.valmebex.roki.jetpack.ext.visible
import com.valmebex.roki.jetpack.ui.homedevice.HomeDeviceMultiLayoutBean
import com.valmebex.roki.jetpack.ui.speech.help.getWorkStateText
import com.valmebex.roki.model.bean.FanKitchenCleanParams
import com.valmebex.roki.tls.RokiTrace
import com.valmebex.roki.ui.activity3.device.base.adapter.bean.ModeParam
import com.valmebex.roki.ui.activity3.device.base.other.DialogUtils
import com.valmebex.roki.ui.activity3.device.steamoven.other.MicPowerHelper
import com.valmebex.roki.ui.activity3.device.steamoven.other.SteamOvenDialogHelper
import com.valmebex.roki.ui.activity3.device.steamoven.other.Util
import com.valmebex.roki.ui.dialog.PlainTextDialog
import com.valmebex.roki.ui.page.device.integratedStove.SteamOvenHelper
import com.valmebex.roki.utils.HashMapBuilder
import com.valmebex.roki.utils.HighTempUtils
import com.umeng.analytics.MobclickAgent

import org.json.JSONObject

/**
 * Reports a home-card device action to RokiTrace with source "home_card" and page
 * "HomeDeviceCard". The device key is guid.guid when it can be read, else id; if reading guid
 * throws, id is used instead. The outer catch swallows every Throwable, so a tracing failure never
 * reaches the click or callback that called it. success, errMsg and costMs are left null for the
 * before-send call and filled in later from device callbacks, with costMs in elapsed milliseconds.
 */
fun traceHomeCardWork(action: String, device: IDevice?, success: Boolean? = null, errMsg: String? = null, costMs: Long? = null) {
    try {
        val guid = try {
            device?.guid?.guid ?: device?.id
        } catch (e: Throwable) {
            device?.id
        }
        RokiTrace.deviceWork(action, guid, device?.dt, success, source = "home_card", errMsg = errMsg, page = "HomeDeviceCard", costMs = costMs)
    } catch (e: Throwable) {}
}

/**
 * Binds one small card. Order matters: each type branch sets text, colour and buttons first, then
 * the record check and finally the connection block overwrite them, so the last block wins. For a
 * connected device that is not an air manager, refrigerator or Steri826, the mode text set by the
 * type branch ends up replaced by a connected or online label in grey. isPRecipe decides whether
 * an idle oven or stove shows its last run as a recipe or as a mode.
 */
fun onCardSmallItemUI(context: Context, holder: BaseViewHolder, item: HomeDeviceMultiLayoutBean, isPRecipe: Boolean) {
    // Start with the button row and offline marker hidden. Only the fan, oven, stove and
    // dishwasher branches show the row again, so other types and unmatched devices keep it hidden.
    holder.setGone(R.id.smallCardBtnLayout, true)
    holder.setGone(R.id.offLinePint, true)
    // Last-run parameters parsed from the run record's JSON. This value is null-checked later;
    // when it is null, the button row is hidden and the text cleared at the record check below.
    var bean = GsonUtils.fromJson(item?.iDevice?.subDeviceInfo?.runRecordDto?.recordParams, RecordParamsBean::class.java)
    when(item.iDevice) {
        is AbsFan -> {
            holder.setVisible(R.id.smallCardBtnLayout, true)
            val mAbsFan = item.iDevice as AbsFan
            // A positive level means the fan is running. The matching main function is the one
            // whose FanKitchenCleanParams power value equals the level; for example, level 2 picks
            // the function with power value 2. Its name is shown in blue with ivEnd, whose click
            // passes that same function to setLevel.
            if (mAbsFan.level > 0) {
                val functions = item.iDevice?.subDeviceInfo?.mainFunctions?.toMutableList()?.find {
                    val functionParams = JsonUtils.json2Pojo(
                        it.functionParams,
                        FanKitchenCleanParams::class.java
                    )
                    functionParams.param.power.value == mAbsFan.level
                }
                holder.setText(R.id.workMode, functions?.functionName + "\n工作中")
                holder.setTextColor(R.id.workMode, ColorUtils.getColor(R.color.v6_FF005DA7))
                holder.setGone(R.id.ivStart, true)
                holder.setVisible(R.id.ivEnd, true)
                holder.getView<ImageView>(R.id.ivEnd).setOnClickListener {
                    (item.iDevice as AbsFan).setLevel(functions)
                }
            } else {
                // Fan not running: show the history function's name in grey, and let ivStart pass
                // that history function to setLevel.
                val historyFunction =
                    item.iDevice?.subDeviceInfo?.runRecordDto?.historyFunction
                holder.setText(R.id.workMode, historyFunction?.functionName)
                holder.setTextColor(R.id.workMode, ContextCompat.getColor(context, R.color.v6_99000000))
                holder.setVisible(R.id.ivStart, true)
                holder.setGone(R.id.ivEnd, true)
                holder.getView<ImageView>(R.id.ivStart).setOnClickListener {
                    (item.iDevice as AbsFan).setLevel(historyFunction)

                }
            }

        }

        is AbsSteameOvenOneNew -> {
            holder.setVisible(R.id.smallCardBtnLayout, true)
            val mAbsSteameOvenOneNew = item.iDevice as AbsSteameOvenOneNew
            // A non-zero recipeId labels the card with the cookbook name for that number,
            // otherwise with the mode name. Either way, the second line is the text
            // getWorkStateText returns for the current workState.
            if (mAbsSteameOvenOneNew.recipeId != 0) {
                holder.setText(R.id.workMode, getRecipeValueByNumber(mAbsSteameOvenOneNew.subDeviceInfo.allCookbooks?.functionParams, mAbsSteameOvenOneNew.recipeId) + "\n" + getWorkStateText(item.iDevice as AbsSteameOvenOneNew,mAbsSteameOvenOneNew.workState.toInt()))
            } else {
                holder.setText(R.id.workMode, getModeValueByNumber(mAbsSteameOvenOneNew.subDeviceInfo.allModes?.functionParams, mAbsSteameOvenOneNew.mode.toInt()) + "\n" + getWorkStateText(item.iDevice as AbsSteameOvenOneNew,mAbsSteameOvenOneNew.workState.toInt()))
            }
            // Stores the caller's isPRecipe on the history function. ovenOneHistoryRunClick,
            // reached from ivStart, branches on historyFunction.isPRecipe to choose between the
            // recipe dialog and the mode selection dialog.
            item.iDevice?.subDeviceInfo?.runRecordDto?.historyFunction?.isPRecipe = isPRecipe
            // For recipeType 4 with a recipe set, the ingredient water need is requested at bind
            // time. It uses the same identifiers that resolveIngredientsNeedWater receives when
            // resume is tapped on a paused oven.
            if (mAbsSteameOvenOneNew.recipeType == 4 && mAbsSteameOvenOneNew.recipeId != 0) {
                prefetchIngredientsNeedWater(
                    mAbsSteameOvenOneNew.guid.guid,
                    mAbsSteameOvenOneNew.recipeId,
                    mAbsSteameOvenOneNew.cloudRecipeId,
                    mAbsSteameOvenOneNew.recipeType,
                    mAbsSteameOvenOneNew.ingredientsRecipeSpecId
                )
            }
            // Listeners are attached here, before visibility is decided; which button the user can
            // actually tap depends on the visibility set in the when below.
            holder.rzkyStartPauseEndClick(context, item, bean)
            // workState 3 or 5 shows only ivStartPause with the start icon, and 1, 2 or 4 shows
            // only ivEnd, both with blue text. Any other value shows ivStart and rewrites the text
            // in grey from the last run record.
            when (mAbsSteameOvenOneNew.workState.toInt()) {
                3, 5 -> {
                    holder.getView<View>(R.id.ivStart).gone()
                    holder.getView<View>(R.id.ivStartPause).visible()
                    holder.getView<ImageView>(R.id.ivStartPause).setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.home_device_start))
                    holder.getView<View>(R.id.ivEnd).gone()
                    holder.setTextColor(R.id.workMode, ColorUtils.getColor(R.color.v6_FF005DA7))
                }
                1, 2, 4 -> {
                    holder.getView<View>(R.id.ivStart).gone()
                    holder.getView<View>(R.id.ivStartPause).gone()
                    holder.getView<View>(R.id.ivEnd).visible()
                    holder.setTextColor(R.id.workMode, ColorUtils.getColor(R.color.v6_FF005DA7))
                }
                else -> {
                    holder.getView<View>(R.id.ivStart).visible()
                    holder.getView<View>(R.id.ivStartPause).gone()
                    holder.getView<View>(R.id.ivEnd).gone()
                    holder.setTextColor(R.id.workMode,ContextCompat.getColor(context, R.color.v6_99000000))
                    if (isPRecipe) {
                        // Recipe label from the record: the cookbook name for the recorded
                        // cookbookId, followed by setTime used as-is plus "min".
                        holder.setText(R.id.workMode, getRecipeValueByNumber(mAbsSteameOvenOneNew.subDeviceInfo.allCookbooks?.functionParams,bean?.cookbookId) + "\n" + bean?.setTime + "min")
                    } else {
                        // Mode label from the record: the mode name, then temperature and minutes,
                        // with ovenSteamTime in seconds. For example, temperature 200 and
                        // ovenSteamTime 1800 give a second line of 200°C 30min; a missing time
                        // counts as 0 min.
                        holder.setText(R.id.workMode, getModeValueByNumber(mAbsSteameOvenOneNew.subDeviceInfo.allModes?.functionParams,bean?.ovenSteamMode) + "\n" + bean?.ovenSteamTempOrOvenSteamUp + "°C " + (bean?.ovenSteamTime ?: 0) / 60 + "min")
                    }
                }
            }

        }

        is AbsIntegratedStove -> {
            // Mirrors the steam-oven branch: the same label rules, the same workState groups for
            // the buttons and the same isPRecipe write-back. No ingredient water request is made
            // for the stove, and workState is used as an Int directly.
            holder.setVisible(R.id.smallCardBtnLayout, true)
            val absIntegratedStove = item.iDevice as AbsIntegratedStove
            if (absIntegratedStove.recipeId != 0) {
                holder.setText(
                    R.id.workMode,
                    getRecipeValueByNumber(
                        absIntegratedStove.subDeviceInfo.allCookbooks?.functionParams,
                        absIntegratedStove.recipeId
                    ) + "\n" + getWorkStateText(
                        item.iDevice as AbsIntegratedStove,
                        absIntegratedStove.workState
                    )
                )
            } else {
                holder.setText(
                    R.id.workMode,
                    getModeValueByNumber(
                        absIntegratedStove.subDeviceInfo.allModes?.functionParams,
                        absIntegratedStove.mode.toInt()
                    ) + "\n" + getWorkStateText(item.iDevice as AbsIntegratedStove, absIntegratedStove.workState)
                )
            }
            item.iDevice?.subDeviceInfo?.runRecordDto?.historyFunction?.isPRecipe = isPRecipe
            holder.rzkyStartPauseEndClick(context, item, bean)
            when (absIntegratedStove.workState) {
                3, 5 -> {
                    holder.getView<View>(R.id.ivStart).gone()
                    holder.getView<View>(R.id.ivStartPause).visible()
                    holder.getView<ImageView>(R.id.ivStartPause)
                        .setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.home_device_start))
                    holder.getView<View>(R.id.ivEnd).gone()
                    holder.setTextColor(R.id.workMode, ColorUtils.getColor(R.color.v6_FF005DA7))
                }
                1, 2, 4 -> {
                    holder.getView<View>(R.id.ivStart).gone()
                    holder.getView<View>(R.id.ivStartPause).gone()
                    holder.getView<View>(R.id.ivEnd).visible()
                    holder.setTextColor(R.id.workMode, ColorUtils.getColor(R.color.v6_FF005DA7))
                }
                else -> {
                    holder.getView<View>(R.id.ivStart).visible()
                    holder.getView<View>(R.id.ivStartPause).gone()
                    holder.getView<View>(R.id.ivEnd).gone()
                    holder.setTextColor(R.id.workMode,ContextCompat.getColor(context, R.color.v6_99000000))
                    if (isPRecipe) {
                        holder.setText(R.id.workMode, getRecipeValueByNumber(absIntegratedStove.subDeviceInfo.allCookbooks?.functionParams,bean?.cookbookId) + "\n" + bean?.setTime + "min")
                    } else {
                        holder.setText(R.id.workMode, getModeValueByNumber(absIntegratedStove.subDeviceInfo.allModes?.functionParams,bean?.ovenSteamMode) + "\n" + bean?.ovenSteamTempOrOvenSteamUp + "°C " + (bean?.ovenSteamTime ?: 0) / 60 + "min")
                    }
                }
            }
        }

        is AbsDishWasher -> {
            holder.setVisible(R.id.smallCardBtnLayout, true)
            val mAbsDishWasher = item.iDevice as AbsDishWasher
            // The dishwasher label combines the mode name for DishWasherWorkMode with the text
            // getWorkStateText returns for powerStatus.
            holder.setText(
                R.id.workMode,
                getNameByModeAbsDishWasher(
                    mAbsDishWasher.subDeviceInfo.allModes?.functionParams,
                    mAbsDishWasher.DishWasherWorkMode
                ) + "\n" + getWorkStateText(item.iDevice as AbsDishWasher, mAbsDishWasher.powerStatus)
            )
            holder.rzkyStartPauseEndClick(context, item, bean)
            // powerStatus 3 shows ivStartPause with the start icon, and 2 shows ivEnd. Any other
            // value shows ivStart and replaces the label with only the mode name for the recorded
            // mainFunCode.
            when (mAbsDishWasher.powerStatus) {
                3 -> {
                    holder.getView<View>(R.id.ivStart).gone()
                    holder.getView<View>(R.id.ivStartPause).visible()
                    holder.getView<ImageView>(R.id.ivStartPause)
                        .setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.home_device_start))
                    holder.getView<View>(R.id.ivEnd).gone()
                    holder.setTextColor(R.id.workMode, ColorUtils.getColor(R.color.v6_FF005DA7))
                }
                2 -> {
                    holder.getView<View>(R.id.ivStart).gone()
                    holder.getView<View>(R.id.ivStartPause).gone()
                    holder.getView<View>(R.id.ivEnd).visible()
                    holder.setTextColor(R.id.workMode, ColorUtils.getColor(R.color.v6_FF005DA7))
                }
                else -> {
                    holder.getView<View>(R.id.ivStart).visible()
                    holder.getView<View>(R.id.ivStartPause).gone()
                    holder.getView<View>(R.id.ivEnd).gone()
                    holder.setTextColor(R.id.workMode,ContextCompat.getColor(context, R.color.v6_99000000))
                    holder.setText(
                        R.id.workMode,
                        getNameByModeAbsDishWasher(
                            mAbsDishWasher.subDeviceInfo.allModes?.functionParams,
                            bean?.mainFunCode
                        )
                    )
                }
            }
        }

        is AbsAirManager -> {
            // Air managers and refrigerators only show an online or offline label in grey and
            // never make the button row visible. These two types and Steri826 are also exempt from
            // the record check below.
            val mAbsDishWasher = item.iDevice as AbsAirManager
            if(!mAbsDishWasher.isConnected) holder.setText(R.id.workMode,"离线") else
                holder.setText(R.id.workMode,"在线")
            holder.setTextColor(R.id.workMode, ContextCompat.getColor(context, R.color.v6_99000000))
        }

        is AbsRefrigerator -> {
            val mAbsDishWasher = item.iDevice as AbsRefrigerator
            if(!mAbsDishWasher.isConnected){
                holder.setText(R.id.workMode,"离线")
                holder.setTextColor(R.id.workMode, ContextCompat.getColor(context, R.color.v6_99000000))
            } else {
                holder.setText(R.id.workMode,"在线")
                holder.setTextColor(R.id.workMode, ContextCompat.getColor(context, R.color.v6_99000000))
            }
        }

        is Steri826 -> {
            // The sterilizer text comes from buildSterilizerSmallStatus, so it only reads online
            // or offline. The text is blue when the device is connected and either
            // isIntelligentMonitor or isCardWorking is true, and grey otherwise.
            val mSteri826 = item.iDevice as Steri826
            holder.setText(R.id.workMode, buildSterilizerSmallStatus(mSteri826))
            holder.setTextColor(
                R.id.workMode,
                if (mSteri826.isConnected && (mSteri826.isIntelligentMonitor || mSteri826.isCardWorking)) {
                    ColorUtils.getColor(R.color.v6_FF005DA7)
                } else {
                    ContextCompat.getColor(context, R.color.v6_99000000)
                }
            )
        }
    }

    // A cardType of 1 or a missing run record hides the button row and clears the text for every
    // type except the three status-only ones. The fan branch never reads bean, so a fan with no
    // record also loses its buttons and label here.
    if((item.iDevice?.subDeviceInfo?.cardType == 1 || bean == null) && item.iDevice !is AbsAirManager && item.iDevice !is AbsRefrigerator && item.iDevice !is Steri826){
        holder.getView<View>(R.id.smallCardBtnLayout).gone()
        holder.setText(R.id.workMode, "")
    }

    when{
        // Devices for which DeviceUtils.isArGlass is true, judged by dc and dt, show no text, no
        // buttons and no status dot. This case is checked first, so it takes precedence over low
        // power and connection state.
        DeviceUtils.isArGlass(item.iDevice?.dc,item.iDevice?.dt)->{
            holder.setText(R.id.workMode, "")
            holder.setTextColor(R.id.workMode,  ContextCompat.getColor(context, R.color.v6_99000000))
            holder.setGone(R.id.smallCardBtnLayout, true)
            holder.setGone(R.id.img_offLinePint, true)
        }
        // Low-power devices clear the text and hide the dot, but leave the button row as earlier
        // steps set it.
        item.iDevice?.isLowPower == true->{
            holder.setText(R.id.workMode, "")
            holder.setGone(R.id.img_offLinePint, true)
        }
        else->{
            holder.setVisible(R.id.img_offLinePint, true)
            // Not connected, which includes an unknown state: hide the buttons and show a grey
            // label, "未连接" for types where isBlueConnect is true and "离线" otherwise. The status
            // dot gets the grey circle drawable.
            if (item.iDevice?.isConnected != true) {
                holder.getView<View>(R.id.smallCardBtnLayout).gone()
                if (DeviceUtils.isBlueConnect(item.iDevice?.dt)) {
                    holder.setText(R.id.workMode, "未连接")
                }else{
                    holder.setText(R.id.workMode, "离线")
                }
                holder.setTextColor(R.id.workMode,  ContextCompat.getColor(context, R.color.v6_99000000))
                holder.getView<ImageView>(R.id.img_offLinePint)
                    .setImageDrawable(ContextCompat.getDrawable(context, R.drawable.device_online_circle_ffdddddd))
            } else {
                // Connected: types other than the three status-only ones get a connected or online
                // label that replaces their mode text. The status-only types keep their text and
                // just have the button row hidden again.
                if (item.iDevice !is AbsAirManager && item.iDevice !is AbsRefrigerator && item.iDevice !is Steri826) {
                    if (DeviceUtils.isBlueConnect(item.iDevice?.dt)) {
                        holder.setText(R.id.workMode, "已连接")
                    } else {
                        holder.setText(R.id.workMode, "在线")
                    }
                } else {
                    holder.setGone(R.id.smallCardBtnLayout, true)
                }
                // Only the types relabelled above are recoloured grey here; the sterilizer keeps
                // the colour chosen in its own branch.
                if (item.iDevice !is AbsAirManager && item.iDevice !is AbsRefrigerator && item.iDevice !is Steri826) holder.setTextColor(
                    R.id.workMode,
                    ContextCompat.getColor(context, R.color.v6_99000000)
                )

                // Connected devices get the green circle drawable on the status dot.
                holder.getView<ImageView>(R.id.img_offLinePint)
                    .setImageDrawable(ContextCompat.getDrawable(context, R.drawable.device_online_circle_ff00c34e))
            }
        }
    }

}

/**
 * Reduces the sterilizer status to online or offline, based on isConnected alone.
 */
private fun buildSterilizerSmallStatus(steri: Steri826): String {
    if (!steri.isConnected) return "离线"
    return "在线"
}

/**
 * Formats the appointment time left from steriReminderTime, returning an empty string for zero or
 * negative values. For IotSse devices the value is seconds split into hours and minutes; for
 * example, 3900 gives 1h5min. Otherwise it is split by 60; for example, 90 gives 1h30min and 45
 * gives 45min. Minutes are always shown; hours only when positive.
 */
private fun formatSterilizerSmallAppointLeft(steri: Steri826): String {
    val sec = steri.steriReminderTime
    if (sec <= 0) return ""
    return if (steri.isIotSseDevice) {
        val h = sec / 3600
        val m = (sec % 3600) / 60
        (if (h > 0) "${h}h" else "") + "${m}min"
    } else {
        val h = sec / 60
        val m = sec % 60
        (if (h > 0) "${h}h" else "") + "${m}min"
    }
}

/**
 * Sets skipNeedDescalRemind on steam ovens and integrated stoves and ignores all other types.
 * Callers raise the flag just before a work check and set it back to false as soon as the check
 * returns, pass or fail, so it only affects that one check.
 */
private fun setSkipNeedDescalRemind(item: HomeDeviceMultiLayoutBean, skip: Boolean) {
    val device = item.iDevice
    when (device) {
        is AbsSteameOvenOneNew -> device.skipNeedDescalRemind = skip
        is AbsIntegratedStove -> device.skipNeedDescalRemind = skip
        else -> {}
    }
}

/**
 * Starts the device from a stored function. A function with isPRecipe runs as a recipe after a
 * confirmation dialog; any other function opens the mode selection dialog, pre-filled from the
 * last run when it matches. showSelectDialog becomes the skipNeedDescalRemind value during the
 * pre-work checks, and the card buttons pass false. Nothing is sent while the device is not
 * connected.
 */
fun ovenOneHistoryRunClick(context:Context,deviceConfigurationFunctions: DeviceConfigurationFunctions, recordParamsBean: RecordParamsBean?,item: HomeDeviceMultiLayoutBean,showSelectDialog:Boolean = true){

    if (item.iDevice?.isConnected != true) {
        ToastUtils.show("设备已离线")
        return
    }
    // The start is traced once here, before any dialog, so it is logged even if the user cancels
    // or a check fails. Within this method, only the integrated stove's mode 14 path also traces
    // an outcome.
    traceHomeCardWork("start", item.iDevice)

    if(deviceConfigurationFunctions.isPRecipe){
        val mDialog = RokiDialogFactory.createDialogByType(context, 1034)
        mDialog.setCanceledOnTouchOutside(false)
        mDialog.setContentText("是否要运行 ${deviceConfigurationFunctions.functionName} 菜谱？")
        mDialog.show()
        mDialog.setOkBtn("开始烹饪") {
            // Recipe parameters come from the history function only when a run record exists. With
            // no record nothing is sent, but the dialog is still dismissed and the analytics event
            // still logged.
            val functionParams = if (recordParamsBean != null) {
                item.iDevice?.subDeviceInfo?.runRecordDto?.historyFunction?.functionParams
            } else {
                null
            }
            if (recordParamsBean != null) {
                // Missing parameters parse as an empty object, so needWater stays false and
                // canOpenDoorForWork defaults to 0; only the value 1 is passed on as true.
                val paramsObj = JSONObject(functionParams ?: "{}")
                var needWater = false
                if (paramsObj.has("needWater")) {
                    needWater = Util.parseNeedWaterFromParams(paramsObj)
                }
                val canOpenDoorForWork = if (paramsObj.has("canOpenDoorForWork")) {
                    paramsObj.getInt("canOpenDoorForWork")
                } else {
                    0
                }
                val isMicRecipe =isMicPowerRecipe(paramsObj)
                if( item.iDevice is AbsSteameOvenOneNew){
                    setSkipNeedDescalRemind(item, showSelectDialog)
                    // A failed recipe check aborts the send, but the flag is still reset first.
                    if( Util.workBeforeCheckRecipe(0,item.iDevice as AbsSteameOvenOneNew,true,needWater,1 == canOpenDoorForWork,false,isMicRecipe)==false){
                        setSkipNeedDescalRemind(item, false)
                    } else {
                        setSkipNeedDescalRemind(item, false)
                        val recipeJstring = recordParamsBean.pRecipeWeight
                        // Microwave-power recipes first show PlainTextDialog and send only from
                        // its listener; other recipes send immediately. Both paths send the
                        // recorded cookbookId, setTime and pRecipeWeight.
                        if(isMicPowerRecipe(paramsObj)){
                            val plainTextDialog = PlainTextDialog(
                                context,
                                0, 0
                            )
                            plainTextDialog.setListener {
                                (item.iDevice as AbsSteameOvenOneNew)
                                    .setSteamOvenAutoRecipe(
                                        recordParamsBean.cookbookId,
                                        recordParamsBean.setTime,
                                        0,
                                        recipeJstring,
                                        false,null

                                    )
                            }
                            plainTextDialog.show()
                        }else {
                            (item.iDevice as AbsSteameOvenOneNew)
                                .setSteamOvenAutoRecipe(
                                    recordParamsBean.cookbookId,
                                    recordParamsBean.setTime,
                                    0,
                                    recipeJstring,
                                    false,null
                                )
                        }
                    }
                }else if( item.iDevice is AbsIntegratedStove){
                    setSkipNeedDescalRemind(item, showSelectDialog)
                    // The stove uses workBeforeCheck with the needWater and door flags, and sends
                    // only cookbookId and setTime.
                    if( Util.workBeforeCheck(0,item.iDevice as AbsIntegratedStove,true,needWater,true,1 == canOpenDoorForWork)==false){
                        setSkipNeedDescalRemind(item, false)
                    } else {
                        setSkipNeedDescalRemind(item, false)
                        (item.iDevice as AbsIntegratedStove).setSteamOvenAutoRecipe(recordParamsBean.cookbookId,recordParamsBean.setTime,null)
                    }
                }
            }
            mDialog.dismiss()
            MobclickAgent.onEventObject(
                context, "click_startswitch", HashMapBuilder()
                    .add("user_id", Plat.accountService.currentUserId)
                    .add("appliance_model", item.iDevice?.dt)
                    .buildCommonParams()
            )
        }
    }else {
        var functions = deviceConfigurationFunctions
        // Pre-fill only when this function is the one in the run record and the device is an oven
        // or stove; otherwise the dialog opens with the function's own defaults.
        if (recordParamsBean != null && item.iDevice?.subDeviceInfo?.runRecordDto?.historyFunction?.id == deviceConfigurationFunctions.id
            && (item.iDevice is AbsSteameOvenOneNew || item.iDevice is AbsIntegratedStove)
        ) {
            // The run record's stageOneWeight is used when positive; zero, negative or null falls
            // back to the record params, so 0 and 300 give 300. Time is passed both in minutes
            // (ovenSteamTime / 60, so 1800 becomes 30) and raw. The steam default comes from
            // resolveHistoryDefaultSetSteam.
            val stageOneWeight = (item.iDevice?.subDeviceInfo?.runRecordDto?.stageOneWeight?.let { if (it > 0) it else null }) ?: recordParamsBean.stageOneWeight
            functions = modifySteameOvenOneDefaultSetTempAndTime(
                deviceConfigurationFunctions, recordParamsBean.ovenSteamTempOrOvenSteamUp, recordParamsBean.ovenSteamBelow,
                recordParamsBean.ovenSteamTime / 60,
                resolveHistoryDefaultSetSteam(
                    deviceConfigurationFunctions.functionParams, recordParamsBean.vaporize, item.iDevice?.dt,recordParamsBean.ovenSteamMode
                ),
                recordParamsBean.powerRange,recordParamsBean.ovenSteamTime,stageOneWeight,
            )
        }
        // The dialog is shown on the top activity rather than on context. start receives the
        // user's chosen mode, steam, temperature, lower value, time and micType.
        SteamOvenDialogHelper(ActivityUtils.getTopActivity(), true).funcSelectDialog(functions,
            object : DialogUtils.OnSelectListener {
                override fun start(
                    modeCode: Int,
                    steam: Int,
                    steamTemp: Int,
                    down: Int,
                    setTime: Int,
                    micType:Int
                ) {
                    // A mic tip is due when micType is one of the three microwave types, or when
                    // MicPowerHelper asks for one for this modeCode. When a tip is due, the
                    // high-temperature reminder is skipped.
                    val isSetWeightOrMicPower = micType == ModeParam.MIC_POWER_TYPE || micType ==ModeParam.MIC_TEMP_TYPE
                             || micType == ModeParam.MIC_SET_WEIGHT
                    val showMicTip = isSetWeightOrMicPower || MicPowerHelper.isShowMicDialog(modeCode)

                    when {
                        item.iDevice is AbsSteameOvenOneNew -> {
                            setSkipNeedDescalRemind(item, showSelectDialog)
                            val steameOvenOneNew = item.iDevice as AbsSteameOvenOneNew
                            if (Util.workBeforeCheck(modeCode, steameOvenOneNew, true, false, false, false) == false) {
                                setSkipNeedDescalRemind(item, false)
                                return
                            }
                            setSkipNeedDescalRemind(item, false)
                            // SendOvenTask builds the send, and SendWithMicTipIfNeededAction wraps
                            // it so the tip can come first. The wrapped action runs directly, or
                            // only after the high-temperature dialog confirms.
                            val function=SendOvenTask(steameOvenOneNew, modeCode, steam, steamTemp, down, setTime,micType,showSelectDialog)
                            val workFunction = SendWithMicTipIfNeededAction(isSetWeightOrMicPower,function,context,showMicTip)
                            if(!showMicTip && HighTempUtils.isShowHighTempRemind(steameOvenOneNew,steamTemp,modeCode)) {
                                HighTempUtils.showHighDialog(context){
                                    workFunction.invoke()
                                }
                            }else workFunction.invoke()
                        }

                        item.iDevice is AbsIntegratedStove -> {
                            setSkipNeedDescalRemind(item, showSelectDialog)
                            val integratedStove = item.iDevice as AbsIntegratedStove
                            if (!Util.workBeforeCheck(modeCode, integratedStove, true, false, false, false)) {
                                setSkipNeedDescalRemind(item, false)
                                return
                            }
                            setSkipNeedDescalRemind(item, false)
                            // Stove mode 14 is sent straight through setSteameOvenOneRunModeExp
                            // with setTime converted from minutes to seconds (20 becomes 1200). It
                            // gets no mic tip or high-temperature dialog, and its callback traces
                            // success or failure.
                            if (modeCode == 14) {
                                integratedStove.setSteameOvenOneRunModeExp(modeCode.toShort(),
                                    setTime * 60,steamTemp.toShort(),down.toShort(),0,steam.toShort(),
                                    object : VoidCallback {
                                        override fun onSuccess() {
                                            traceHomeCardWork("start", item.iDevice, true)
                                        }
                                        override fun onFailure(t: Throwable?) {
                                            traceHomeCardWork("start", item.iDevice, false, t?.message)
                                        }
                                    }
                                )
                            }else {
                                // Other stove modes go through SendRunModeTask wrapped by
                                // SendWithMicTipAction, with the same high-temperature rule as the
                                // oven.
                                val function =  SendRunModeTask(
                                    integratedStove,
                                    modeCode,
                                    setTime,
                                    steamTemp,
                                    steam,
                                    item
                                )
                                val workFunction = SendWithMicTipAction(context,showMicTip,function)
                                if(!showMicTip && HighTempUtils.isShowHighTempRemind(item.iDevice,steamTemp,modeCode))
                                    HighTempUtils.showHighDialog(context){workFunction.invoke()}
                                else workFunction.invoke()
                            }
                        }
                    }
                }

            }, -1)
    }


}

/**
 * Switches the oven between paused and running. When SteamOvenHelper reports a pause it sends 4
 * and traces "resume"; otherwise it sends 2 and traces "pause". Both outcome traces carry the time
 * elapsed since sending, measured with elapsedRealtime. The toast matches the sent value and
 * appears only on success.
 */
internal fun sendRzkyContinueOrPause(oven: AbsSteameOvenOneNew){
    val workState = if (SteamOvenHelper.isPause(oven.workState)) 4 else 2
    val action = if (workState == 2) "pause" else "resume"
    val startMs = SystemClock.elapsedRealtime()
    traceHomeCardWork(action, oven)
    oven.setSteamWorkStatus(workState.toShort(), 4, object : VoidCallback {
        override fun onSuccess() {
            traceHomeCardWork(action, oven, true, null, SystemClock.elapsedRealtime() - startMs)
            if (workState == 2) {
                ToastUtils.show("已暂停工作")
            } else {
                ToastUtils.show("已恢复工作")
            }
        }
        override fun onFailure(t: Throwable?) {
            traceHomeCardWork(action, oven, false, t?.message, SystemClock.elapsedRealtime() - startMs)
        }
    })
}

/**
 * Attaches the three card button listeners. The device and history function are read from item
 * when a button is tapped, while recordParamsBean and orderModeName are fixed at bind time. For
 * types other than oven, stove and dishwasher, the start and pause listeners do nothing. A
 * non-empty orderModeName switches ivStart from replaying the last run to ending an appointment
 * and starting.
 */
fun BaseViewHolder.rzkyStartPauseEndClick(context: Context,item: HomeDeviceMultiLayoutBean,recordParamsBean: RecordParamsBean?,orderModeName: String? = null){

    this.getView<ImageView>(R.id.ivStart).setOnClickListener {
        val deviceConfigurationFunctions = item.iDevice?.subDeviceInfo?.runRecordDto?.historyFunction
        when(item.iDevice) {
            is AbsSteameOvenOneNew -> {
                // With no appointment name, the last run is replayed with showSelectDialog false;
                // without a history function, nothing happens.
                if (orderModeName.isNullOrEmpty()) {
                    if (deviceConfigurationFunctions != null) {
                        ovenOneHistoryRunClick(context,deviceConfigurationFunctions,recordParamsBean,item,false)
                    }
                } else {
                    // Appointment case: after confirmation, check the current mode with the flag
                    // raised, then dismiss and call setSteamWorkStatus with only a callback,
                    // tracing its outcome. A failed check returns from the OK handler and leaves
                    // the dialog open.
                    val mDialog = RokiDialogFactory.createDialogByType(
                        context,
                        1034
                    )
                    mDialog.setCanceledOnTouchOutside(false)
                    mDialog.setContentText("确定结束预约，启动${orderModeName}模式？")
                    mDialog.show()
                    mDialog.setOkBtn("开始烹饪") {
                        setSkipNeedDescalRemind(item, true)
                        if(!Util.workBeforeCheck(  (item.iDevice as AbsSteameOvenOneNew).mode.toInt(),(item.iDevice as AbsSteameOvenOneNew),false,false,false)){
                            setSkipNeedDescalRemind(item, false)
                            return@setOkBtn
                        }
                        setSkipNeedDescalRemind(item, false)
                        mDialog.dismiss()
                        val steamOven = item.iDevice as AbsSteameOvenOneNew
                        val startMs = SystemClock.elapsedRealtime()
                        traceHomeCardWork("start", steamOven)
                        steamOven.setSteamWorkStatus(object : VoidCallback {
                            override fun onSuccess() {
                                traceHomeCardWork("start", steamOven, true, null, SystemClock.elapsedRealtime() - startMs)
                            }
                            override fun onFailure(t: Throwable?) {
                                traceHomeCardWork("start", steamOven, false, t?.message, SystemClock.elapsedRealtime() - startMs)
                            }
                        })
                        MobclickAgent.onEventObject(
                            context, "click_startswitch", HashMapBuilder()
                                .add("user_id", Plat.accountService.currentUserId)
                                .add("appliance_model", item.iDevice?.dt)
                                .buildCommonParams()
                        )
                    }
                }
            }
            is AbsIntegratedStove -> {
                if (orderModeName.isNullOrEmpty()) {
                    if (deviceConfigurationFunctions != null) {
                        ovenOneHistoryRunClick(
                            context,
                            deviceConfigurationFunctions,
                            recordParamsBean,
                            item,
                            false
                        )
                    }
                } else {
                    val mDialog = RokiDialogFactory.createDialogByType(
                        context,
                        1034
                    )
                    mDialog.setCanceledOnTouchOutside(false)
                    mDialog.setContentText("确定结束预约，启动${orderModeName}模式？")
                    mDialog.show()
                    // Same appointment flow for the stove, except it sends work status 1 with 4
                    // and its traces carry no timing.
                    mDialog.setOkBtn("开始烹饪") {
                        setSkipNeedDescalRemind(item, true)
                        if(!Util.workBeforeCheck( (item.iDevice as AbsIntegratedStove).mode.toInt(),(item.iDevice as AbsIntegratedStove),false,false,false,false)){
                            setSkipNeedDescalRemind(item, false)
                            return@setOkBtn
                        }
                        setSkipNeedDescalRemind(item, false)
                        mDialog.dismiss()
                        val stove = item.iDevice as AbsIntegratedStove
                        traceHomeCardWork("start", stove)
                        stove.setSteamWorkStatus(1,4, object : VoidCallback {
                            override fun onSuccess() {
                                traceHomeCardWork("start", stove, true)
                            }
                            override fun onFailure(t: Throwable?) {
                                traceHomeCardWork("start", stove, false, t?.message)
                            }
                        })
                        MobclickAgent.onEventObject(
                            context, "click_startswitch", HashMapBuilder()
                                .add("user_id", Plat.accountService.currentUserId)
                                .add("appliance_model", item.iDevice?.dt)
                                .buildCommonParams()
                        )
                    }
                }
            }
            is AbsDishWasher -> {
                // Dishwasher start confirms using the history function's name. The start trace is
                // logged even when there is no run record, in which case startWork is not called;
                // the function code falls back to an empty string.
                if (orderModeName.isNullOrEmpty()) {
                    val mDialog = RokiDialogFactory.createDialogByType(
                        context,
                        1034
                    )
                    mDialog.setCanceledOnTouchOutside(false)
                    mDialog.setContentText("是否要运行 ${deviceConfigurationFunctions?.functionName} 模式？")
                    mDialog.show()
                    mDialog.setOkBtn("开始工作") {
                        mDialog.dismiss()
                        traceHomeCardWork("start", (item.iDevice as AbsDishWasher))
                        if (recordParamsBean != null) {
                            (item.iDevice as AbsDishWasher).startWork(
                                    recordParamsBean.mainFunCode, 0, 0, 0, 0, 0,
                                    recordParamsBean.subFunCode, deviceConfigurationFunctions?.functionCode?:"", false
                            )
                        }
                        MobclickAgent.onEventObject(
                            context, "click_startswitch", HashMapBuilder()
                                .add("user_id", Plat.accountService.currentUserId)
                                .add("appliance_model", item.iDevice?.dt)
                                .buildCommonParams()
                        )

                    }
                } else {
                    val mDialog = RokiDialogFactory.createDialogByType(
                        context,
                        1034
                    )
                    mDialog.setCanceledOnTouchOutside(false)
                    mDialog.setContentText("确定结束预约，启动${orderModeName}模式？")
                    mDialog.show()
                    // In the appointment case, the dishwasher calls pauseAndContinueWork instead
                    // of startWork.
                    mDialog.setOkBtn("开始工作") {
                        mDialog.dismiss()
                        traceHomeCardWork("start", (item.iDevice as AbsDishWasher))
                        (item.iDevice as AbsDishWasher).pauseAndContinueWork()
                        MobclickAgent.onEventObject(
                            context, "click_startswitch", HashMapBuilder()
                                .add("user_id", Plat.accountService.currentUserId)
                                .add("appliance_model", item.iDevice?.dt)
                                .buildCommonParams()
                        )
                    }
                }

            }
        }

    }
    // ivStartPause: a paused oven or stove runs its pre-work checks before resuming, while a
    // running one goes straight to pause.
    this.getView<ImageView>(R.id.ivStartPause).setOnClickListener {
        when(item.iDevice) {
            is AbsSteameOvenOneNew -> {
                val steam = item.iDevice as AbsSteameOvenOneNew
                // 暂停中恢复工作前先做开工检查，云菜谱按食材规格预检是否需要加水
                if (SteamOvenHelper.isPause(steam.workState)) {
                    if (steam.recipeType == 4 && steam.recipeId != 0) {
                        // The water check result arrives in a callback, so the resume is sent from
                        // there and the listener returns at once; a failed check drops the resume.
                        resolveIngredientsNeedWater(
                            steam.guid.guid,
                            steam.recipeId,
                            steam.cloudRecipeId,
                            steam.recipeType,
                            steam.ingredientsRecipeSpecId
                        ) { needWater ->
                            if (!Util.workBeforeCheckRecipe(0, steam, false, needWater, false, false, false)) return@resolveIngredientsNeedWater
                            sendRzkyContinueOrPause(steam)
                        }
                        return@setOnClickListener
                    }
                    if (steam.recipeId > 0) {
                        // Finds the cookbook by functionCode. If none matches, the parameters
                        // parse as an empty object and the check runs with default flags.
                        val functions =
                            item.iDevice?.subDeviceInfo?.allCookbookList?.find {
                                // 菜谱编号不足两位时补零，对应 functionCode 如 ck05
                                val ck = if (steam.recipeId < 10) {
                                    "ck0${steam.recipeId}"
                                } else {
                                    "ck${steam.recipeId}"
                                }
                                it.functionCode == ck
                            }
                        val functionParams = functions?.functionParams
                        val paramsObj = JSONObject(functionParams ?: "{}")
                        var needWater = false
                        if (paramsObj.has("needWater")) {
                            needWater = Util.parseNeedWaterFromParams(paramsObj)
                        }
                        val canOpenDoorForWork = if (paramsObj.has("canOpenDoorForWork")) {
                            paramsObj.getInt("canOpenDoorForWork")
                        } else {
                            0
                        }
                        // The recipe counts as a microwave recipe only when the microwaveRecipe
                        // string is exactly "1".
                        val isMicRecipe = if (paramsObj.has("microwaveRecipe")) {
                            val microwaveRecipe = paramsObj.optString("microwaveRecipe")
                            "1" == microwaveRecipe
                        } else {
                            false
                        }
                        if (!Util.workBeforeCheckRecipe(
                                0,
                                item.iDevice as AbsSteameOvenOneNew,
                                false,
                                needWater,
                                1 == canOpenDoorForWork,
                                false,
                                isMicRecipe
                            )
                        ) {
                            return@setOnClickListener
                        }
                    } else {
                        // Without a recipe, the check uses the oven's current mode.
                        if (!Util.workBeforeCheck(
                                steam.mode.toInt(),
                                steam,
                                false,
                                false,
                                false,
                                false
                            )
                        ) {
                            return@setOnClickListener
                        }
                    }
                }
                sendRzkyContinueOrPause(steam)

            }
            is AbsIntegratedStove -> {
                val stove = item.iDevice as AbsIntegratedStove
                // Same pre-resume checks as the oven, without the ingredient callback path or the
                // microwave flag; the door flag is passed in workBeforeCheck's last argument.
                if (SteamOvenHelper.isPause(stove.workState)) {
                    if (stove.recipeId > 0) {
                        val functions = item.iDevice?.subDeviceInfo?.allCookbookList?.find {
                            val ck = if (stove.recipeId < 10) {
                                "ck0${stove.recipeId}"
                            } else {
                                "ck${stove.recipeId}"
                            }
                            it.functionCode == ck
                        }
                        val functionParams = functions?.functionParams
                        val paramsObj = JSONObject(functionParams ?: "{}")
                        var needWater = false
                        if (paramsObj.has("needWater")) {
                            needWater = Util.parseNeedWaterFromParams(paramsObj)
                        }
                        val canOpenDoorForWork = if (paramsObj.has("canOpenDoorForWork")) {
                            paramsObj.getInt("canOpenDoorForWork")
                        } else {
                            0
                        }

                        if (!Util.workBeforeCheck(0,item.iDevice as AbsIntegratedStove,false,needWater,false,1 == canOpenDoorForWork)) {
                            return@setOnClickListener
                        }
                    } else {
                        if (!Util.workBeforeCheck(stove.mode.toInt(), stove,false,false,false,false)) {
                            return@setOnClickListener
                        }
                    }
                }
                // Stove version of sendRzkyContinueOrPause: 4 when paused, else 2, with the same
                // timed traces and toasts.
                val workState =  if (SteamOvenHelper.isPause(stove.workState)) 4 else 2
                val action = if(workState == 2) "pause" else "resume"
                val startMs = SystemClock.elapsedRealtime()
                traceHomeCardWork(action, stove)
                stove.setSteamWorkStatus(workState.toShort(),4, object : VoidCallback {
                    override fun onSuccess() {
                        traceHomeCardWork(action, stove, true, null, SystemClock.elapsedRealtime() - startMs)
                        if (workState == 2) {
                            ToastUtils.show("已暂停工作")
                        } else {
                            ToastUtils.show("已恢复工作")
                        }
                    }
                    override fun onFailure(t: Throwable?) {
                        traceHomeCardWork(action, stove, false, t?.message, SystemClock.elapsedRealtime() - startMs)
                    }
                })


            }
            is AbsDishWasher -> {
                // powerStatus 3 is traced as "resume" and anything else as "pause";
                // pauseAndContinueWork is called in both cases.
                val action = if((item.iDevice as AbsDishWasher).powerStatus == 3) "resume" else "pause"
                traceHomeCardWork(action, (item.iDevice as AbsDishWasher))
                (item.iDevice as AbsDishWasher).pauseAndContinueWork()

            }
        }
    }
    // Ends work after confirmation. The cancel handler does nothing more, and for types other than
    // these three the OK button only dismisses.
    this.getView<ImageView>(R.id.ivEnd).setOnClickListener {
        val mDialog = RokiDialogFactory.createDialogByType(context, 1034)
        mDialog.setCanceledOnTouchOutside(false)
        mDialog.setContentText("确定结束工作吗？")
        mDialog.show()
        mDialog.setCancelBtn("继续工作") {}
        mDialog.setOkBtn("结束工作") {
            mDialog.dismiss()
            when(item.iDevice) {
                is AbsSteameOvenOneNew -> {
                    val steamOven = item.iDevice as AbsSteameOvenOneNew
                    val startMs = SystemClock.elapsedRealtime()
                    traceHomeCardWork("stop", steamOven)
                    // Oven and stove stop with status 0 and 4. The oven's toast shows right after
                    // sending, before the callback reports.
                    steamOven.setSteamWorkStatus(0,4, object : VoidCallback {
                        override fun onSuccess() {
                            traceHomeCardWork("stop", steamOven, true, null, SystemClock.elapsedRealtime() - startMs)
                        }
                        override fun onFailure(t: Throwable?) {
                            traceHomeCardWork("stop", steamOven, false, t?.message, SystemClock.elapsedRealtime() - startMs)
                        }
                    })
                    ToastUtils.show("一体机已关闭")
                }
                is AbsIntegratedStove -> {
                    val stove = item.iDevice as AbsIntegratedStove
                    val startMs = SystemClock.elapsedRealtime()
                    traceHomeCardWork("stop", stove)
                    stove.setSteamWorkStatus(0,4, object : VoidCallback {
                        override fun onSuccess() {
                            traceHomeCardWork("stop", stove, true, null, SystemClock.elapsedRealtime() - startMs)
                        }
                        override fun onFailure(t: Throwable?) {
                            traceHomeCardWork("stop", stove, false, t?.message, SystemClock.elapsedRealtime() - startMs)
                        }
                    })
                }
                is AbsDishWasher -> {
                    val washer = item.iDevice as AbsDishWasher
                    val startMs = SystemClock.elapsedRealtime()
                    traceHomeCardWork("stop", washer)
                    // The dishwasher stops through setDishWasherStatusControl with 0, traced with
                    // timing.
                    washer.setDishWasherStatusControl(0, object : VoidCallback {
                        override fun onSuccess() {
                            traceHomeCardWork("stop", washer, true, null, SystemClock.elapsedRealtime() - startMs)
                        }
                        override fun onFailure(t: Throwable?) {
                            traceHomeCardWork("stop", washer, false, t?.message, SystemClock.elapsedRealtime() - startMs)
                        }
                    })
                }
            }


        }
    }

}
