/*
 * Turns a recognised dishwasher speech request into a device command and a spoken reply. The entry
 * point, cmdDishWasher, branches on the request's operation code and then on the device's
 * powerStatus (0 to 4). It either answers at once through cmdSuccess, asks a yes/no question
 * through cmdYesOrNo, or sends a status or work-mode command. Mode requests go through
 * setDishWasherMode, which reads the mode, additional mode and appointment minutes from the same
 * request list. Where the device must first be stopped or powered on, the mode command is sent
 * only from that command's onSuccess callback.
 */
package com.valmebex.roki.jetpack.ui.speech.manage

import com.elsaria.VoidCallback
import com.valmebex.common.pojos.device.dishWasher.AbsDishWasher
import com.valmebex.roki.jetpack.ui.speech.Request
import com.valmebex.roki.jetpack.ui.speech.enum_.SpeechOptAttrib
import com.valmebex.roki.jetpack.ui.speech.enum_.SpeechOptCode
import com.valmebex.roki.jetpack.ui.speech.help.alreadyIsCurrentStateHint
import com.valmebex.roki.jetpack.ui.speech.help.convertMinutesToHoursText
import com.valmebex.roki.jetpack.ui.speech.help.getAdditionalFunctionText
import com.valmebex.roki.jetpack.ui.speech.help.getDishWasherWorkModeText
import com.valmebex.roki.jetpack.ui.speech.help.getDishWasherWorkStateText
import com.valmebex.roki.jetpack.ui.speech.help.getOrderTimeMinutes
import com.valmebex.roki.jetpack.ui.speech.help.getSpeechDishWasherAdditionalMode
import com.valmebex.roki.jetpack.ui.speech.help.getSpeechDishWasherMode
import com.valmebex.roki.jetpack.ui.speech.manage.SpeechWorkBeforeTip.Companion.cmdSuccess
import com.valmebex.roki.jetpack.ui.speech.manage.SpeechWorkBeforeTip.Companion.cmdYesOrNo
import com.valmebex.roki.jetpack.ui.speech.manage.SpeechWorkBeforeTip.Companion.workBeforeCheckSpeechTip

// Drives speech commands for the dishwasher: maps a recognised request to a device command and a spoken reply.
class SpeechDeviceCmdManage {

    /**
     * Both functions are extensions on the recognised request list, so mode and appointment
     * helpers can read the whole utterance while the single request picks the branch.
     */
    companion object {
        /**
         * isCmdConfirm is true when the user has already agreed to end running work; only the
         * SetMode branch reads it. An unmatched optCode produces no reply at all.
         */
        suspend fun List<Request>.cmdDishWasher(
            request: Request, device: AbsDishWasher, isCmdConfirm: Boolean
        ) {
            when (request.optCode) {
                SpeechOptCode.Query.optCode -> {
                    when (request.optAttrib) {
                        // Remaining-time and schedule queries share one answer. Statuses 0, 1/4
                        // and 3 each get a fixed no-time reply, and only other statuses report a
                        // time.
                        SpeechOptAttrib.RestTime.value, SpeechOptAttrib.QuerySchedule.value -> {
                            if (device.powerStatus == 0) {
                                cmdSuccess(msg = "抱歉，${device.categoryName}已关机，暂无时间信息")
                            } else if (device.powerStatus == 1 || device.powerStatus == 4) {
                                cmdSuccess(msg = "当前暂无时间信息")
                            } else if (device.powerStatus == 3) {
                                cmdSuccess(msg = "当前${device.categoryName}处于暂停中，暂无时间信息")
                            } else {
                                // A positive appointment countdown wins over the working
                                // countdown. For example, 90 minutes of appointment time is
                                // reported through convertMinutesToHoursText, even if a working
                                // time is also set.
                                if (device.AppointmentRemainingTime > 0) {
                                    cmdSuccess(msg = "当前洗碗机在预约中，预计${convertMinutesToHoursText(device.AppointmentRemainingTime)}后预约工作")
                                } else {
                                    cmdSuccess(msg = "预计剩余时间为${convertMinutesToHoursText(device.DishWasherRemainingWorkingTime)}")
                                }
                            }
                        }
                        // The state sentence depends only on powerStatus and the appointment
                        // countdown, so the same status can yield two replies.
                        SpeechOptAttrib.WorkState.value -> {
                            cmdSuccess(
                                msg = getDishWasherWorkStateText(
                                    device.powerStatus,
                                    device.AppointmentRemainingTime
                                )
                            )
                        }
                        // Statuses 0, 1 and 4 give the same not-working reply. Every other status
                        // describes the current mode.
                        SpeechOptAttrib.MODE.value -> {
                            if (device.powerStatus == 0) {
                                cmdSuccess(msg = "当前洗碗机没有在工作中哦")
                            } else if (device.powerStatus == 1 || device.powerStatus == 4) {
                                cmdSuccess(msg = "当前洗碗机没有在工作中哦")
                            } else {
                                // getAdditionalFunctionText is evaluated twice. If it yields a
                                // non-empty text T, "加T模式" is appended to the reply; otherwise
                                // nothing is appended.
                                val appendMsg = if (getAdditionalFunctionText(device.addAux).isNotEmpty()) "加${getAdditionalFunctionText(device.addAux)}模式" else ""
                                // If the work-mode text is null or empty, the work-mode number is
                                // looked up again as an additional-function text, so a mode code
                                // that only exists as an additional function still gets named.
                                val dishWasherType = getDishWasherWorkModeText(device.DishWasherWorkMode).takeUnless { it.isNullOrEmpty() } ?: getAdditionalFunctionText(
                                    device.DishWasherWorkMode)
                                // Status 3 is reported as paused; otherwise a positive appointment
                                // countdown makes the reply describe the scheduled mode rather
                                // than the running one.
                                if (device.powerStatus == 3) {
                                    cmdSuccess(msg = "当前洗碗机处于暂停中，工作模式为${dishWasherType}模式$appendMsg")
                                } else {
                                    if (device.AppointmentRemainingTime > 0) {
                                        cmdSuccess(msg = "当前洗碗机在预约中，预约模式为${dishWasherType}模式$appendMsg")
                                    } else {
                                        cmdSuccess(msg = "当前洗碗机正在工作中，工作模式为${dishWasherType}模式$appendMsg")
                                    }
                                }
                            }
                        }
                    }
                }
                // TurnOn and Start both send status control 1, but only from status 0; any other
                // status only gets the already-in-state hint.
                SpeechOptCode.TurnOn.optCode, SpeechOptCode.Start.optCode -> {
                    if (device.powerStatus != 0) {
                        cmdSuccess(msg = alreadyIsCurrentStateHint(device))
                        return
                    }
                    // workBeforeCheckSpeechTip can veto the command; when it returns false this
                    // branch returns without sending anything or calling cmdSuccess here.
                    if (!workBeforeCheckSpeechTip(device)) return
                    // Both callbacks are empty, so cmdSuccess below is spoken right after sending,
                    // without waiting for the device's answer.
                    device.setDishWasherStatusControl(1.toShort(), object : VoidCallback {
                        override fun onSuccess() {}
                        override fun onFailure(t: Throwable?) {}
                    })
                    cmdSuccess()
                }
                // TurnOff sends status control 0 from any status except 0.
                SpeechOptCode.TurnOff.optCode -> {
                    if (device.powerStatus == 0) {
                        cmdSuccess(msg = alreadyIsCurrentStateHint(device))
                        return
                    }
                    if (!workBeforeCheckSpeechTip(device)) return
                    device.setDishWasherStatusControl(0.toShort(), object : VoidCallback {
                        override fun onSuccess() {}
                        override fun onFailure(t: Throwable?) {}
                    })
                    cmdSuccess()
                }
                SpeechOptCode.SetMode.optCode -> {
                    // A StoveLock value of 1 blocks every mode change before any other check.
                    if (device.StoveLock == 1) {
                        cmdSuccess(msg = "请先解除童锁")
                        return
                    }
                    // The request must name at least one of a main mode or an additional mode;
                    // when both helpers return 0 the request is rejected.
                    if (getSpeechDishWasherMode(this) == 0 && getSpeechDishWasherAdditionalMode(this) == 0) {
                        cmdSuccess(msg = "该模式暂不支持，试试其他模式吧")
                        return
                    }
                    // The appointment minutes are read once here and passed on, so a zero value
                    // means start now and a non-zero value means schedule.
                    val orderMinu = getOrderTimeMinutes(this)
                    // With confirmation, status control 0 is sent first and the mode is applied
                    // only in its onSuccess; if that command fails, no mode is set and no reply is
                    // given.
                    if (isCmdConfirm) {
                        // Stop the running work first, then apply the requested mode
                        device.setDishWasherStatusControl(0.toShort(), object : VoidCallback {
                            override fun onSuccess() {
                                this@cmdDishWasher.setDishWasherMode(device, orderMinu)
                            }

                            override fun onFailure(t: Throwable?) {}
                        })
                    } else {
                        // Without confirmation, statuses 2 and 3 produce a yes/no question instead
                        // of a command; any other status applies the mode directly.
                        if (device.powerStatus == 2 || device.powerStatus == 3) {
                            cmdYesOrNo("当前设备有工作在运行，请问是否结束正在运行的工作")
                        } else {
                            setDishWasherMode(device, orderMinu)
                        }
                    }
                }
                // Pause sends status control 3, but only from status 2 or any status outside 0 to
                // 4; status 3 gets the already-in-state hint.
                SpeechOptCode.Pause.optCode -> {
                    if (device.powerStatus == 3) {
                        cmdSuccess(msg = alreadyIsCurrentStateHint(device))
                        return
                    }
                    if (device.powerStatus == 0 || device.powerStatus == 1 || device.powerStatus == 4) {
                        cmdSuccess(msg = "抱歉，当前洗碗机没有在工作中")
                        return
                    }
                    if (!workBeforeCheckSpeechTip(device)) return
                    device.setDishWasherStatusControl(3.toShort(), object : VoidCallback {
                        override fun onSuccess() {}
                        override fun onFailure(t: Throwable?) {}
                    })
                    cmdSuccess()
                }
                // Continue sends status control 2. From statuses 0, 1 and 4 it asks the user to
                // name a mode instead, because there is no work to resume.
                SpeechOptCode.Continue.optCode -> {
                    if (device.powerStatus == 2) {
                        cmdSuccess(msg = alreadyIsCurrentStateHint(device))
                        return
                    }
                    if (device.powerStatus == 0 || device.powerStatus == 1 || device.powerStatus == 4) {
                        cmdSuccess(msg = "需要您告诉我要工作的模式，如您可以说：洗碗机智能洗模式")
                        return
                    }
                    if (!workBeforeCheckSpeechTip(device)) return
                    // This command passes a null callback, and the reply is spoken immediately
                    // with a fixed resume message.
                    device.setDishWasherStatusControl(2.toShort(), null)
                    cmdSuccess(msg = "好的，已为您继续洗碗机的工作")
                }
                SpeechOptCode.Stop.optCode -> {
                    // Stop treats statuses 1 and 4 as already stopped and status 0 as having
                    // nothing to end; it sends status control 0 only from the remaining statuses.
                    if (device.powerStatus == 4 || device.powerStatus == 1) {
                        cmdSuccess(msg = "当前洗碗机已经停止了")
                        return
                    }
                    if (device.powerStatus == 0) {
                        cmdSuccess(msg = "抱歉，当前没有可结束的工作")
                        return
                    }
                    if (!workBeforeCheckSpeechTip(device)) return
                    device.setDishWasherStatusControl(0.toShort(), null)
                    cmdSuccess()
                }
                // Cancelling a schedule needs the device on and a non-zero appointment countdown.
                // It then sends status control 0, the same value used for turning off and
                // stopping, and skips workBeforeCheckSpeechTip.
                SpeechOptCode.CancelSchedule.optCode -> {
                    if (device.powerStatus == 0) {
                        cmdSuccess(msg = "当前洗碗机处于关机状态")
                        return
                    }
                    if (device.AppointmentRemainingTime == 0) {
                        cmdSuccess(msg = "当前洗碗机没有预约中的任务")
                        return
                    }
                    device.setDishWasherStatusControl(0.toShort(), null)
                    cmdSuccess()
                }
                // Opening and closing functions are always refused with a fixed reply and never
                // reach the device.
                SpeechOptCode.OpenFunction.optCode -> {
                    cmdSuccess(msg = "抱歉，暂不支持语音控制此功能，请试试其他功能吧")
                }
                SpeechOptCode.CloseFunction.optCode -> {
                    cmdSuccess(msg = "抱歉，暂不支持语音控制此功能，请试试其他功能吧")
                }
            }
        }

        /**
         * Mode choice follows a fixed priority. With both codes positive, the main mode is sent
         * with the additional code. With only one positive, that code is sent as the work mode
         * with additional 0. If neither is positive, no mode command is sent, but cmdSuccess still
         * runs.
         */
        fun List<Request>.setDishWasherMode(device: AbsDishWasher, orderMinu: Int) {
            val speechDishWasherMode = getSpeechDishWasherMode(this)
            val speechDishWasherAdditionalMode = getSpeechDishWasherAdditionalMode(this)
            // An orderMinu of 0 sets the mode at once. Inside this branch the appointment flag
            // expression if (orderMinu != 0) 1 else 0 therefore always evaluates to 0.
            if (orderMinu == 0) {
                if (!workBeforeCheckSpeechTip(device)) return
                // A powered-off device is first sent status control 1, and the mode is applied
                // only after that succeeds. If power-on fails, nothing further happens and no
                // reply is spoken.
                if (device.powerStatus == 0) {
                    // Power the device on first, then apply the requested mode
                    device.setDishWasherStatusControl(1.toShort(), object : VoidCallback {
                        override fun onSuccess() {
                            // The modes are read again from the request list inside the callback,
                            // giving the same result as the values read at the top of the
                            // function.
                            val mode = getSpeechDishWasherMode(this@setDishWasherMode)
                            val additionalMode = getSpeechDishWasherAdditionalMode(this@setDishWasherMode)
                            if (mode > 0 && additionalMode > 0) {
                                device.setDishWasherWorkMode(mode, 0, 0, 0, if (orderMinu != 0) 1 else 0, orderMinu, additionalMode, null)
                            } else if (mode > 0) {
                                device.setDishWasherWorkMode(mode, 0, 0, 0, if (orderMinu != 0) 1 else 0, orderMinu, 0, null)
                            } else if (additionalMode > 0) {
                                device.setDishWasherWorkMode(additionalMode, 0, 0, 0, if (orderMinu != 0) 1 else 0, orderMinu, 0, null)
                            }
                            cmdSuccess()
                        }

                        override fun onFailure(t: Throwable?) {}
                    })
                    // Returning here keeps the direct mode command below from racing the power-on
                    // command.
                    return
                }
                if (speechDishWasherMode > 0 && speechDishWasherAdditionalMode > 0) {
                    device.setDishWasherWorkMode(speechDishWasherMode, 0, 0, 0, if (orderMinu != 0) 1 else 0, orderMinu, speechDishWasherAdditionalMode, null)
                } else if (speechDishWasherMode > 0) {
                    device.setDishWasherWorkMode(speechDishWasherMode, 0, 0, 0, if (orderMinu != 0) 1 else 0, orderMinu, 0, null)
                } else if (speechDishWasherAdditionalMode > 0) {
                    device.setDishWasherWorkMode(speechDishWasherAdditionalMode, 0, 0, 0, if (orderMinu != 0) 1 else 0, orderMinu, 0, null)
                }
                // The success reply follows the mode command immediately, because it is sent with
                // a null callback.
                cmdSuccess()
                return
            }
            // A non-zero orderMinu first requests config info keyed by the device's dc and dt. The
            // mode and appointment are sent only inside the lambda passed to that call.
            mViewModel.getAppDuiConfigInfo(HashMap<String, String>().apply {
                this["dc"] = device.dc
                this["dt"] = device.dt
            },
                {
                    // Scheduled start: apply the mode together with the appointment time
                    if (speechDishWasherMode > 0 && speechDishWasherAdditionalMode > 0) {
                        // The appointment flag is fixed at 1 here, and orderMinu is passed as the
                        // appointment minutes, for example 120 for a start in two hours.
                        device.setDishWasherWorkMode(speechDishWasherMode, 0, 0, 0, 1, orderMinu, speechDishWasherAdditionalMode, null)
                    } else if (speechDishWasherMode > 0) {
                        device.setDishWasherWorkMode(speechDishWasherMode, 0, 0, 0, 1, orderMinu, 0, null)
                    } else if (speechDishWasherAdditionalMode > 0) {
                        device.setDishWasherWorkMode(speechDishWasherAdditionalMode, 0, 0, 0, 1, orderMinu, 0, null)
                    }
                    // As on the immediate path, the reply is spoken without waiting for the device
                    // to confirm the mode.
                    cmdSuccess()
                }
            )
        }
    }
}
