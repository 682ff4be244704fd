/*
 * Decides whether a steam oven may start or book work, and maps mode codes to display names, all
 * through static helpers in Util's companion. Each workBeforeCheck variant runs a fixed sequence
 * of checks and stops at the first failure, which shows a toast or a descaling dialog and returns
 * false, so a caller proceeds only on true. The integrated-stove path and the standalone-oven
 * paths share the private checkers for fault codes, doors and tanks. When the descaling reminder
 * is confirmed, the check reruns with that dialog turned off and reports success through
 * OnCheckPassCallback. checkTimeSegment and parseNeedWaterFromParams stand apart from the work
 * checks.
 */
package com.valmebex.roki.ui.activity3.device.steamoven.other

import com.blankj.utilcode.util.ActivityUtils
import com.hjq.toast.ToastUtils
import com.elsaria.plat.pojos.device.IDevice
import com.valmebex.common.pojos.device.integratedStove.AbsIntegratedStove
import com.valmebex.common.pojos.device.integratedStove.SteamOvenFaultEnum
import com.valmebex.common.pojos.device.integratedStove.SteamOvenModeEnum
import com.valmebex.common.pojos.device.steameovenone.AbsSteameOvenOneNew
import com.valmebex.common.util.DeviceUtils
import com.valmebex.common.util.UtilModel
import com.valmebex.roki.ui.dialog.PlainChugouDialog
import com.valmebex.roki.ui.page.device.integratedStove.SteamOvenHelper

import java.time.LocalTime

import kotlin.jvm.JvmStatic

import org.json.JSONObject

public class Util {
    companion object{
        /**
         * A few codes return a fixed label, and the KUAIRE code returns a label that depends on
         * the device. Any other code gets the ModeNameHelper name, or the passed name when that
         * lookup returns null. mIDevice is read only in the KUAIRE branch.
         */
        public fun modelNameChange(name:String,code:Int,mIDevice:IDevice):String{
            return if (code == 14) {
                "专业烤"
            } else if (code == 22) {
                "加湿\n焙烤"
            } else if (code == 23) {
                "加湿\n风焙烤"
            } else if (code == 24) {
                "加湿\n强烤烧"
            } else if (code == 25) {
                """  加湿\n烤烧"""
            } else if (code == 43) {
                "低糖蒸"
            } else if (code == 44) {
                "脱盐蒸"
            } else if (code == 45) {
                "脱脂烤"
            } else if (code == 46) {
                "脱脂炸"
            } else if (code == 47) {
                "养生炖"
            } else if (code == SteamOvenModeEnum.KUAIRE.code) {
                // The same KUAIRE code gets a different label when the device guid belongs to a
                // 91B3C model.
                if (DeviceUtils.is91B3C(mIDevice.guid.guid)) "双旋烤"
                else SteamOvenModeEnum.KUAIRE.value
            }   else{
                val modeName = ModeNameHelper.getModeName(code)
                if (modeName != null) {
                    // This return leaves the whole function, so the trailing name below becomes
                    // the result only when the lookup yields null.
                    return modeName
                }
                name
            }
        }


        /**
         * Checks the integrated stove in this order: range-hood alarm, microwave faults, busy
         * state, door, descaling and water tank, then any remaining fault. The first failure shows
         * a toast and returns false. JvmOverloads gives Java callers overloads for the trailing
         * default arguments.
         */
        @JvmStatic
        @JvmOverloads
        fun workBeforeCheck(
            mSteamModel: Int,
            mSteamOvenOne: AbsIntegratedStove,
            isOrder: Boolean = true,
            isNeedWater: Boolean = false,
            isRecipeCheck: Boolean = false,
            canOpenDoorForWork: Boolean = false
        ): Boolean {
            val steamOvenModeEnum = SteamOvenModeEnum.match(mSteamModel)

            // The fault code is read once and used by the microwave check, the water tank check
            // and the final fault check.
            val code = mSteamOvenOne.currentSteamOvenFaultCode.toInt()
            if (mSteamOvenOne.hasFanAlarm()) {
                ToastUtils.show("请先解除烟机报警")
                return false
            }
            // 微蒸烤
            if (!checkMicroFault(steamOvenModeEnum, code)) return false

            // 9BF55 devices report work state per cavity, so the side shown on the page decides
            // whether the device counts as busy. Other models use the single workState.
            val workState =
                if (DeviceUtils.is9BF55(mSteamOvenOne.id)) mSteamOvenOne.getWorkStateForSide(
                    mSteamOvenOne.mCurrentPageShowLeftOrRight
                ) else mSteamOvenOne.workState

            // A running device blocks the start only when isOrder is true; with isOrder false the
            // busy state is ignored.
            if (SteamOvenHelper.isWork(workState) && isOrder) {
                ToastUtils.show("设备已占用")
                return false
            }
            // 门检查
            if (!canOpenDoorForWork) {
                if (!checkDoorState(
                        steamOvenModeEnum,
                        mSteamOvenOne.doorState.toShort(),
                        mSteamOvenOne
                    )
                ) return false
            }
            // 水箱检查
            if (needWaterTankCheck(
                    mSteamOvenOne,
                    steamOvenModeEnum,
                    isNeedWater,
                    isRecipeCheck
                ) && steamOvenModeEnum != SteamOvenModeEnum.BAOWEN
            ) {

                if (steamOvenModeEnum != SteamOvenModeEnum.HAND_ADD_STEAM) {
                    // 手动加湿不检查除垢
                    if (SteamOvenHelper.isDescale(mSteamOvenOne.descaleFlag)) {
                        mSteamOvenOne.showNeedDescalDialog()
                        return false
                    }
                }

                // Only the water box and water level are passed here, so the waste-tank states
                // take their default of 0. Fault code 11 is rejected here as a water shortage,
                // which is why the final fault check lets 11 through.
                if (!checkWaterTankState(
                        mSteamOvenOne.waterBoxState,
                        mSteamOvenOne.waterLevelState,
                        code
                    )
                ) return false
            }
            // Because this check runs last, door and water problems are reported before the
            // generic fault message. Code 11 passes here, so when no water check ran it does not
            // block work.
            if (!checkIntegratedSteamOvenFault(code)) {
                return false
            }
            return true
        }

        /**
         * Recipe check for AbsSteameOvenOneNew, in this order: control panel, faults, busy state,
         * an extra door check for microwave-power recipes, the normal door check, then descaling
         * and both tanks. The descaling and tank checks run only when isNeedWater is true; the
         * mode alone never triggers them. Unlike workBeforeCheck, there is no connection check and
         * no microwave fault-code check. Without JvmOverloads, Java callers must pass every
         * argument.
         */
        @JvmStatic
        public fun workBeforeCheckRecipe(
            mSteamModel: Int,
            mSteamOvenOne: AbsSteameOvenOneNew,
            isOredr:Boolean=true,
            isNeedWater:Boolean=false,
            canOpenDoorForWork:Boolean = false,
            againShowDescalingDialog:Boolean = false,
            isMicPowerRecipe:Boolean = false,
            callback: OnCheckPassCallback? = null):Boolean{
            // The control panel state is tested with the same helper that is used for the water
            // box state.
            if (!SteamOvenHelper.isWaterBoxState(mSteamOvenOne.waterPanelState)) {
                ToastUtils.show("设备控制面板未关闭")
                return false
            }
            val mode: SteamOvenModeEnum? = SteamOvenModeEnum.match(mSteamModel)
            // The fault code is read once and used by both the fault check and the water tank
            // check.
            val faultCode: Int = mSteamOvenOne.faultCode.toInt()
            // 检测是否有异常警告
            if (!checkOtherFault(faultCode)) {
                return false
            }
            if (SteamOvenHelper.isWork(mSteamOvenOne.workState) && isOredr) {
                ToastUtils.show("设备已占用")
                return false
            }

            // 微蒸烤门状态
            if (isMicPowerRecipe
                && !SteamOvenHelper.isDoorState(
                    SteamOvenHelper.getEffectiveDoorState(
                        mSteamOvenOne, true
                    )
                )
            ) {
                // With isMicPowerRecipe, the effective microwave door state must read as closed.
                // This check has no open-door exemption, unlike checkDoorState.
                ToastUtils.show("门未关好，请检查并确认关好门")
                return false
            }

            // 检测门状态
            if (!canOpenDoorForWork) if (!checkDoorState(
                    mode,
                    mSteamOvenOne.doorState.toShort(),
                    mSteamOvenOne as IDevice?
                )
            ) return false
            if (isNeedWater) {
                // 检测除垢
                if (SteamOvenHelper.isDescale(mSteamOvenOne.descaleFlag)) {
                    mSteamOvenOne.showNeedDescalDialog()
                    return false
                }
                // The reminder dialog appears only when the caller asks for it and the device has
                // not been set to skip it.
                if (againShowDescalingDialog) if (!mSteamOvenOne.skipNeedDescalRemind) {
                    val dismiss: Boolean = mSteamOvenOne.showDescalingDialog(
                        ActivityUtils.getTopActivity(), -1,
                        object : PlainChugouDialog.PickListener {
                            override fun onConfirm() {
                                // The recheck calls the workBeforeCheck overload with
                                // againShowDescalingDialog false, so confirming cannot reopen the
                                // dialog in a loop. The recipe index is passed as -1.
                                if (workBeforeCheck(
                                        mSteamModel,
                                        mSteamOvenOne,
                                        isOredr,
                                        isNeedWater,
                                        canOpenDoorForWork,
                                        false,
                                        -1,
                                        callback
                                    )
                                ) {
                                    // The callback fires only when the user confirms and the full
                                    // recheck passes. A failing recheck shows its own toast
                                    // instead.
                                    callback?.onCheckPass()
                                }
                            }
                        })
                    // When showDescalingDialog returns true, this call fails at once and the
                    // outcome is left to the dialog's confirm path. Otherwise the checks continue
                    // synchronously.
                    if (dismiss) {
                        return false
                    }
                }

                // 检测水箱和废水箱状态
                if (!checkWaterTankState(
                        mSteamOvenOne.waterBoxState, mSteamOvenOne.waterLevelState,
                        faultCode,
                        mSteamOvenOne.wasteSwitchState, mSteamOvenOne.wasteLevelState
                    )
                ) {
                    return false;
                }
            }
            // Reached only when every check that applies has passed. With isNeedWater false, no
            // descaling or tank check has run.
            return true
        }

        /**
         * 检测是否满足工作条件
         *
         * @param mSteamModel     工作模式
         * @param isOredr         是否是预约检测
         * @param isNeedWater     是否需要加注水，为false时按isWater(mode)检测
         * @param canOpenDoorForWork 在需要加水的情况下，是否可以开着门预约/工作，如跳转到添加水时开着门也可以直接预约
         * @param againShowDescalingDialog  是否再次弹出水垢清除的弹框
         * @param recipeIndex     菜谱在集合索引
         * @param callback       再次弹出水垢清除的弹框之后，再次检测即将执行的逻辑
         * @return 是否满足条件
         */
        @JvmStatic
        public fun workBeforeCheck(
            mSteamModel: Int,
            mSteamOvenOne: AbsSteameOvenOneNew,
            isOredr: Boolean = true,
            isNeedWater: Boolean = false,
            canOpenDoorForWork: Boolean = false,
            againShowDescalingDialog: Boolean = false,
            recipeIndex: Int = -1,
            callback: OnCheckPassCallback? = null
        ): Boolean {
            // 设备离线
            if (!mSteamOvenOne.isConnected) {
                // The connection is checked first, so an offline device gets only this message
                // even if other states would also fail.
                ToastUtils.showLong("设备已离线")
                return false
            }
            // 检测控制面板
            if (!SteamOvenHelper.isWaterBoxState(mSteamOvenOne.waterPanelState)) {
                ToastUtils.show("设备控制面板未关闭")
                return false
            }
            val mode: SteamOvenModeEnum? = SteamOvenModeEnum.match(mSteamModel)
            // Fault 11 passes checkOtherFault. checkWaterTankState reports it as a water shortage,
            // but only when the water checks run.
            val faultCode: Int = mSteamOvenOne.faultCode.toInt()
            // 微蒸烤
            if (!checkMicroFault(mode, faultCode)) return false
            // 检测是否有异常警告
            if (!checkOtherFault(faultCode)) return false
            // 检测是否工作中
            if (SteamOvenHelper.isWork(mSteamOvenOne.workState) && isOredr) {
                ToastUtils.show("设备已占用")
                return false
            }
            // 检测门状态
            if (!canOpenDoorForWork) if (!checkDoorState(
                    mode,
                    mSteamOvenOne.doorState.toShort(),
                    mSteamOvenOne as IDevice?
                )
            ) return false

            // For BAOWEN on a device that UtilModel.isSteam accepts, the check ends after the door
            // step and skips descaling and the tanks.
            if (mode == SteamOvenModeEnum.BAOWEN && UtilModel.isSteam(mSteamOvenOne.guid.guid)) {
                // 【处理保温模式需要工作时的处理】
                return true
            }

            // 不在设备水路状态不检测标识也需要正常配合
            if (isNeedWater || SteamOvenHelper.isWater(mode)) {

                // The water checks run when the caller forces them or when SteamOvenHelper.isWater
                // accepts the mode.
                if (mode != SteamOvenModeEnum.HAND_ADD_STEAM) {
                    // 手动加湿不检查除垢
                    if (SteamOvenHelper.isDescale(mSteamOvenOne.descaleFlag)) {
                        mSteamOvenOne.showNeedDescalDialog()
                        return false
                    }
                }

                // callback回来再次检测时，不需要显示了
                if (againShowDescalingDialog && !mSteamOvenOne.skipNeedDescalRemind) {
                    // Unlike the recipe variant, recipeIndex is passed both to the dialog and to
                    // the recheck.
                    val dismiss: Boolean = mSteamOvenOne.showDescalingDialog(
                        ActivityUtils.getTopActivity(), recipeIndex,
                        object : PlainChugouDialog.PickListener {
                            override fun onConfirm() {
                                // The recursion forwards every argument unchanged, including the
                                // callback, except that againShowDescalingDialog becomes false.
                                if (workBeforeCheck(
                                        mSteamModel,
                                        mSteamOvenOne,
                                        isOredr,
                                        isNeedWater,
                                        canOpenDoorForWork,
                                        false,
                                        recipeIndex,
                                        callback
                                    )
                                ) {
                                    callback?.onCheckPass()
                                }
                            }
                        })
                    // A true result ends this call with false; continuing is left to the confirm
                    // listener above.
                    if (dismiss) {
                        return false
                    }
                }

                // 检测水箱和废水箱状态
                if (!checkWaterTankState(
                        mSteamOvenOne.waterBoxState, mSteamOvenOne.waterLevelState,
                        faultCode,
                        mSteamOvenOne.wasteSwitchState, mSteamOvenOne.wasteLevelState
                    )
                ) {
                    // Here the waste-tank states come from the device, unlike the integrated-stove
                    // path.
                    return false
                }
            }
            return true
        }



        /**
         * Sorts a time of day into segment 1, 2 or 3. Times outside the range from 09:30 up to
         * 21:00 give 1, so 08:00 and 21:00 give 1. Exactly 09:30 gives 2, because it is not after
         * 09:30. 10:00 gives 2, exactly 15:00 gives 2 because neither inner range includes it, and
         * 16:00 gives 3.
         */
        fun checkTimeSegment(currentTime: LocalTime): Int {
            // 21:00-9:30为1，9:30-21:00之间15:00之后为3，其余为2
            //现在时间的时间片段
            val oldnine = LocalTime.of(21, 0)
            val nine = LocalTime.of(9, 30)
            val eleven = LocalTime.of(9, 30)
            val fifteen = LocalTime.of(15, 0)
            val seventeen = LocalTime.of(15, 0)
            val eighteen = LocalTime.of(21, 0)
            val nowTimeSegment: Int
            // The outer test is half-open: 09:30 is inside and 21:00 is outside.
            nowTimeSegment = if (currentTime.compareTo(oldnine) < 0
                && currentTime.compareTo(nine) >= 0
            ) {
                if (currentTime.compareTo(eleven) > 0
                    && currentTime.compareTo(fifteen) < 0
                ) {
                    2
                } else if (currentTime.compareTo(seventeen) > 0
                    && currentTime.compareTo(eighteen) < 0
                ) {
                    3
                } else {
                    2
                }
            } else {
                1
            }
            return nowTimeSegment
        }



        /**
         *  微蒸烤是否需要加水（传菜谱的参数needWater，兼容之前旧菜谱可能为null）
         *  true 需要; false 不需要
         */
        @JvmStatic
        fun parseNeedWaterFromParams(params: JSONObject?): Boolean {
            // A null object or an absent key yields false without any parsing.
            if (params == null || !params.has("needWater")) return false
            try {
                val nw = params.get("needWater")
                // needWater may hold the value itself or an object that wraps it under "value".
                // For example, {"needWater":{"value":"1"}} and {"needWater":1} both pass a 1 to
                // isNeedWaterValue.
                val raw = if (nw is JSONObject) nw.opt("value") else nw
                // Any exception while reading the value falls back to false.
                return isNeedWaterValue(raw)
            } catch (_: Exception) { return false }
        }
        private fun isNeedWaterValue(value: Any?): Boolean {
            if (value == null) return false
            // Numbers are truncated with toInt, so 1.0 and 1.9 both count as 1. Other values
            // compare their text with "1", so "1" gives true while true or "01" gives false.
            return if (value is Number) value.toInt() == 1 else value.toString() == "1"
        }

        /**
         *  是否需要检测水箱状态
         */
        private fun needWaterTankCheck(
            stove: AbsIntegratedStove, mode: SteamOvenModeEnum?,
            isNeedWater: Boolean, isRecipeCheck: Boolean
        ): Boolean {
            // isNeedWater forces the tank check. Otherwise the mode decides, but only outside
            // recipe checks, so isRecipeCheck true with isNeedWater false skips the tank entirely.
            if (isNeedWater || (!isRecipeCheck && SteamOvenHelper.isWater(mode))) {
                // Even when the check is required, the right-cavity defrost case on a 9BF55 is
                // exempt.
                return !is9BF55RightMicrowaveDefrost(stove, mode)
            }
            return false
        }

        /**
         * 9BF55 右腔显示时微波炉解冻不判定水箱状态，其他模式仍走正常水箱检测
         */
        private fun is9BF55RightMicrowaveDefrost(
            stove: AbsIntegratedStove,
            mode: SteamOvenModeEnum?
        ): Boolean {
            if (!DeviceUtils.is9BF55(stove.id) || mode != SteamOvenModeEnum.JIEDONG) {
                return false
            }

            // Returns true only when all three hold: a 9BF55 model, the JIEDONG mode, and the
            // right side shown.
            return stove.mCurrentPageShowLeftOrRight == AbsIntegratedStove.CurrentPageShowSteamOneLeftOrRight.RIGHT
        }

        /**
         *  微蒸烤特殊故障判断
         */
        private fun checkMicroFault(mode: SteamOvenModeEnum?, faultCode: Int): Boolean {
            // A mode code with no match passes. Only microwave modes with fault 16 or 17 are
            // blocked.
            if (mode == null) return true
            if (SteamOvenHelper.isMicro(mode) && (faultCode == 16 || faultCode == 17)) {
                ToastUtils.show("设备端故障未处理，请及时处理")
                return false
            }
            return true
        }

        /**
         *  检查其他故障
         */
        private fun checkOtherFault(faultCode: Int): Boolean {
            // Fault 11 is exempt here; checkWaterTankState reports it as a shortage when the water
            // checks run.
            if (faultCode != SteamOvenFaultEnum.NO_FAULT.code && faultCode != 11) {
                ToastUtils.show("请先解除警报")
                return false
            }
            return true
        }

        /**
         * Uses the same condition as checkOtherFault with a different message, and serves the
         * integrated-stove path.
         */
        private fun checkIntegratedSteamOvenFault(faultCode: Int): Boolean {
            return if (faultCode != SteamOvenFaultEnum.NO_FAULT.code && faultCode != 11) {
                ToastUtils.show("设备有故障未处理")
                false
            } else {
                true
            }
        }

        /**
         * A null mode passes. For both known device types, the helper's effective door state
         * replaces the raw doorState, chosen for microwave or non-microwave use; any other device
         * type keeps the passed doorState. The check fails only when the door does not read as
         * closed and the helper does not allow that device and mode to work with the door open.
         */
        private fun checkDoorState(
            mode: SteamOvenModeEnum?,
            doorState: Short,
            device: IDevice?
        ): Boolean {
            if (mode == null) return true
            // 微蒸烤门状态
            val isMicro = SteamOvenHelper.isMicro(mode)

            var checkDoorState: Short = doorState
            if (device is AbsSteameOvenOneNew) {
                checkDoorState = SteamOvenHelper.getEffectiveDoorState(device, isMicro)
            } else if (device is AbsIntegratedStove) {
                checkDoorState = SteamOvenHelper.getEffectiveDoorState(device, isMicro)
            }

            if (!SteamOvenHelper.isDoorState(checkDoorState)
                && !SteamOvenHelper.isSupportOpenDoorWork(device, mode)
            ) {
                ToastUtils.show("门未关好，请检查并确认关好门")
                return false
            }
            return true
        }

        /**
         * Checks in order: water box present, water level, fault 11, waste-tank switch, then waste
         * level. Each failure shows a toast and returns false. The integrated-stove caller leaves
         * both waste states at their default of 0.
         */
        @JvmStatic
        fun checkWaterTankState(
            waterBoxState: Short, waterLevelState: Short,
            faultCode: Int, wasteSwitchState: Short = 0, wasteLevelState: Short = 0
        ): Boolean {
            // 检测水箱状态
            if (!SteamOvenHelper.isWaterBoxState(waterBoxState)) {
                ToastUtils.show("水箱已弹出")
                return false
            }
            // 检测水量
            if (!SteamOvenHelper.isWaterLevelState(waterLevelState)) {
                ToastUtils.show("水箱缺水，请加水")
                return false
            }
            // Fault 11 gives the same shortage message as a low level reading, so the user sees
            // both causes the same way.
            if (faultCode == 11) {
                ToastUtils.show("水箱缺水，请加水")
                return false
            }

            // 检测废水箱状态
            if (!SteamOvenHelper.isWaterLevelState(wasteSwitchState)) {
                ToastUtils.show("废水箱已弹出")
                return false
            }
            if (!SteamOvenHelper.isWaterLevelState(
                    wasteLevelState
                )
            ) {
                ToastUtils.show("废水箱已满")
                return false
            }
            return true
        }


        /**
         * Callers implement this to continue once the descaling dialog is confirmed and the rerun
         * check passes. It is not called when the rerun check fails.
         */
        interface OnCheckPassCallback {
            fun onCheckPass()
        }
    }

}
