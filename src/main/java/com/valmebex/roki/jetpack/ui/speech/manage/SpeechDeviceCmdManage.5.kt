/*
 * Turns a parsed voice Request into an action on a smart pot or a range-hood fan, and speaks a
 * reply through SpeechWorkBeforeTip.cmdSuccess. Each handler switches on the request's optCode and
 * reads the device's current state before acting. If the device is already in the requested state,
 * or cannot act, it replies with an explanation and returns before sending anything. Otherwise it
 * sends the command and replies straight away, without waiting for the device callback. Codes that
 * are not handled get a generic "not supported" reply.
 */
package com.valmebex.roki.jetpack.ui.speech.manage

import com.elsaria.VoidCallback
import com.valmebex.common.pojos.device.Pot.Pot
import com.valmebex.common.pojos.device.fan.AbsFan
import com.valmebex.roki.jetpack.ui.speech.Request
import com.valmebex.roki.jetpack.ui.speech.enum_.SpeechOptAttrib
import com.valmebex.roki.jetpack.ui.speech.enum_.SpeechOptCode
import com.valmebex.roki.jetpack.ui.speech.help.alreadyIsCurrentStateHint

/**
 * Holds no state; every entry point lives in the companion object and is called without an
 * instance.
 */
class SpeechDeviceCmdManage {
    companion object {

        // Fan levels available for voice control, from lowest to highest
        private val levelList = intArrayOf(1, 3, 6)

        /**
         * 锅执行指令
         */
        private fun cmdPot(request: Request, pot: Pot) {
            // Only Query, OpenFunction, CloseFunction and Stop act on the pot. Within Query and
            // the two function branches, an unmatched optAttrib or value produces no reply at all.
            when (request.optCode) {
                SpeechOptCode.Query.optCode -> {
                    // The temperature is read from pot.tempUp and spoken in degrees Celsius.
                    if (request.optAttrib == SpeechOptAttrib.WorkTemperature.value) {
                        SpeechWorkBeforeTip.cmdSuccess(text = "当前锅温为" + pot.tempUp + "摄氏度")
                    } else if (request.optAttrib == SpeechOptAttrib.QueryBattery.value) {
                        // A charge strictly above 20 is reported as remaining charge. At 20 or
                        // below, for example 15, the reply is a low-battery warning that quotes
                        // the current value, 15%.
                        if (pot.Pot_ElectricValue > 20) {
                            SpeechWorkBeforeTip.cmdSuccess(text = "当前明火自动翻炒锅电量剩余约为" + pot.Pot_ElectricValue + "%")
                        } else {
                            SpeechWorkBeforeTip.cmdSuccess(text = "电池电量低于" + pot.Pot_ElectricValue + "%，请及时充电")
                        }
                    }
                }
                SpeechOptCode.OpenFunction.optCode -> {
                    // Only the stir-paddle function value is recognised; any other function name
                    // skips this branch silently.
                    if ((request.optAttrib == SpeechOptAttrib.Function.value) && request.value == "搅拌铲") {
                        // potStatus 0 is treated as powered off, so stirring is refused before any
                        // interaction is sent.
                        if (pot.potStatus == 0) {
                            SpeechWorkBeforeTip.cmdSuccess(text = "抱歉，需要您先打开锅的电源")
                            return
                        }
                        // potESPMode 1 means stirring is already running. The same "starting stir"
                        // text is spoken without sending the command again, so repeated requests
                        // send nothing extra.
                        if (pot.potESPMode == 1) {
                            SpeechWorkBeforeTip.cmdSuccess(text = "正在为您开始翻炒")
                            return
                        }
                        //模拟发送数据
                        val interaction = Pot.Interaction()
                        // This single interaction, with key 6, length 1 and value 1, is what is
                        // sent to begin stirring; its length matches the one element in value.
                        interaction.key = 6
                        interaction.length = 1
                        interaction.value = intArrayOf(1)
                        val interactions: ArrayList<Pot.Interaction> = ArrayList<Pot.Interaction>()
                        interactions.add(interaction)
                        // The callback is empty, so a failure is never reported; the reply below
                        // is spoken as soon as this call returns.
                        pot.setInteraction(interactions, object : VoidCallback {
                            override fun onSuccess() {
                            }

                            override fun onFailure(t: Throwable) {
                            }
                        })
                        SpeechWorkBeforeTip.cmdSuccess(text = "正在为您开始翻炒")
                    }
                }

                SpeechOptCode.CloseFunction.optCode -> {
                    if ((request.optAttrib == SpeechOptAttrib.Function.value) && request.value == "搅拌铲") {
                        // potESPMode 0 means no stirring is running, so there is nothing to stop
                        // and nothing is sent.
                        if (pot.potESPMode == 0) {
                            SpeechWorkBeforeTip.cmdSuccess(text = "抱歉当前锅没有运行翻炒工作")
                            return
                        }

                        //模拟发送数据
                        val interaction: Pot.Interaction = Pot.Interaction()
                        // Key 2 carries two values, pot.Pot_BindHead followed by 0; length 2
                        // matches the two-element array.
                        interaction.key = 2
                        interaction.length = 2
                        interaction.value = intArrayOf(
                            pot.Pot_BindHead, 0
                        )
                        val interactions: ArrayList<Pot.Interaction> = ArrayList<Pot.Interaction>()
                        interactions.add(interaction)
                        pot.setInteraction(interactions, object : VoidCallback {
                            override fun onSuccess() {
                            }

                            override fun onFailure(t: Throwable) {
                            }
                        })
                        SpeechWorkBeforeTip.cmdSuccess(text = "好的，正在为您停止翻炒")
                    }
                }

                // Stop applies whatever the optAttrib is, and sends the same key-2 interaction as
                // the CloseFunction branch.
                SpeechOptCode.Stop.optCode -> {
                    if (pot.potESPMode == 0) {
                        SpeechWorkBeforeTip.cmdSuccess(text = "抱歉当前锅没有运行翻炒工作")
                        return
                    }

                    //模拟发送数据
                    val interaction = Pot.Interaction()
                    interaction.key = 2
                    interaction.length = 2
                    interaction.value = intArrayOf(
                        pot.Pot_BindHead, 0
                    )
                    val interactions = ArrayList<Pot.Interaction>()
                    interactions.add(interaction)
                    pot.setInteraction(interactions, object : VoidCallback {
                        override fun onSuccess() {
                        }

                        override fun onFailure(t: Throwable) {
                        }
                    })
                    SpeechWorkBeforeTip.cmdSuccess(text = "好的，正在为您停止翻炒")
                }

                else -> SpeechWorkBeforeTip.cmdSuccess(text = "抱歉，暂不支持语音控制此功能，请试试其他功能吧")
            }
        }

        /**
         * Applies a voice Request to a fan and speaks the outcome. Target levels come from
         * getLevelList(), with its entries treated as ordered from lowest to highest. Index 1 is
         * the default when turning on, first() and last() are the minimum and maximum, and
         * SetBig/SetSmall move one entry up or down. Status, level and light are read before each
         * change, and a status or level of zero counts as off.
         */
        fun cmdFan(first: Request, iDevice: AbsFan) {
            when (first.optCode) {
                SpeechOptCode.TurnOn.optCode, SpeechOptCode.Start.optCode -> {
                    // The fan counts as already on only when both status and level are non-zero; a
                    // powered fan at level 0 is still switched on.
                    if (iDevice.status > 0 && iDevice.level > 0) {
                        SpeechWorkBeforeTip.cmdSuccess(text = "当前{@device_desc}已经打开了")
                        return
                    }
                    // Turning on picks the second list entry rather than the first, and passes no
                    // callback.
                    iDevice.setFanLevel(getLevelList()[1].toShort(), null)
                    SpeechWorkBeforeTip.cmdSuccess()
                }

                SpeechOptCode.TurnOff.optCode, SpeechOptCode.Pause.optCode -> {
                    // For turning off, status 0 alone counts as already done; the level is not
                    // checked.
                    if (iDevice.status == 0) {
                        SpeechWorkBeforeTip.cmdSuccess(text = alreadyIsCurrentStateHint(iDevice))
                        return
                    }
                    // Off is done through setFanStatus(0), whereas the Stop branch below only sets
                    // the level to 0 via setFanLevel.
                    iDevice.setFanStatus(0.toShort(), object : VoidCallback {
                        override fun onSuccess() {
                        }

                        override fun onFailure(t: Throwable) {
                        }
                    })
                    SpeechWorkBeforeTip.cmdSuccess()
                }

                SpeechOptCode.Stop.optCode, SpeechOptCode.Pause.optCode -> {
                    // A level of 0 already means no airflow, so nothing is sent.
                    if (iDevice.level == 0) {
                        SpeechWorkBeforeTip.cmdSuccess(text = "当前{@device_desc}的风量已经#操作#了")
                        return
                    }
                    iDevice.setFanLevel(0.toShort(), object : VoidCallback {
                        override fun onSuccess() {
                        }

                        override fun onFailure(t: Throwable) {
                        }
                    })
                    SpeechWorkBeforeTip.cmdSuccess()
                }

                SpeechOptCode.OpenFunction.optCode -> {
                    // Only the light function ("灯") is handled; any other function value gives no
                    // reply.
                    if ((first.optAttrib == SpeechOptAttrib.Function.value) && (first.value == ("灯"))) {
                        // The current light state is compared with the requested one, so a light
                        // that is already on is not switched again.
                        if (iDevice.light) {
                            SpeechWorkBeforeTip.cmdSuccess(text = "好的，烟机已经是这个状态了哦")
                            return
                        }
                        iDevice.setFanLight(true, object : VoidCallback {
                            override fun onSuccess() {
                            }

                            override fun onFailure(t: Throwable) {
                            }
                        })
                        SpeechWorkBeforeTip.cmdSuccess()
                    }
                }

                // This mirrors OpenFunction: the light is switched off only when it is currently
                // on.
                SpeechOptCode.CloseFunction.optCode -> if ((first.optAttrib == SpeechOptAttrib.Function.value) && first.value == ("灯")) {
                    if (!iDevice.light) {
                        SpeechWorkBeforeTip.cmdSuccess(text = "好的，烟机已经是这个状态了哦")
                        return
                    }
                    iDevice.setFanLight(false, object : VoidCallback {
                        override fun onSuccess() {
                        }

                        override fun onFailure(t: Throwable) {
                        }
                    })
                    SpeechWorkBeforeTip.cmdSuccess()
                }

                SpeechOptCode.SetMode.optCode -> {
                    // first.value names the target speed. Unrecognised values fall into the empty
                    // else, and no reply is spoken.
                    when (first.value) {
                        "low", "min" -> {
                            // Matching first() means the fan already runs at the lowest entry.
                            if (iDevice.level == getLevelList().first()) {
                                SpeechWorkBeforeTip.cmdSuccess(text = "当前{@device_desc}的风量已经是#风速_origin#了")
                                return
                            }
                            iDevice.setFanLevel(getLevelList().first().toShort(), object : VoidCallback {
                                override fun onSuccess() {
                                }

                                override fun onFailure(t: Throwable) {
                                }
                            })
                            SpeechWorkBeforeTip.cmdSuccess()
                        }

                        "mid", "auto", "high" -> {
                            // mid, auto and high all map to the literal level 3 rather than to a
                            // list entry, so all three land on the same speed.
                            if (iDevice.level == 3) {
                                SpeechWorkBeforeTip.cmdSuccess(text = "当前{@device_desc}的风量已经是#风速_origin#了")
                                return
                            }
                            iDevice.setFanLevel(3.toShort(), object : VoidCallback {
                                override fun onSuccess() {
                                }

                                override fun onFailure(t: Throwable) {
                                }
                            })
                            SpeechWorkBeforeTip.cmdSuccess()
                        }

                        "0" -> {
                            // "0" sets level 0, which is the same action as the Stop branch.
                            if (iDevice.level == 0) {
                                SpeechWorkBeforeTip.cmdSuccess(text = "当前{@device_desc}的风量已经#操作#了")
                                return
                            }
                            iDevice.setFanLevel(0.toShort(), object : VoidCallback {
                                override fun onSuccess() {
                                }

                                override fun onFailure(t: Throwable) {
                                }
                            })
                            SpeechWorkBeforeTip.cmdSuccess()
                        }

                        "max" -> {
                            // last() is the highest entry, which is the target for max.
                            if (iDevice.level == getLevelList().last()) {
                                SpeechWorkBeforeTip.cmdSuccess(text = "当前{@device_desc}的风量已经是#风速_origin#了")
                                return
                            }
                            iDevice.setFanLevel(getLevelList().last().toShort(), object : VoidCallback {
                                override fun onSuccess() {
                                }

                                override fun onFailure(t: Throwable) {
                                }
                            })
                            SpeechWorkBeforeTip.cmdSuccess()
                        }

                        else -> {
                        }
                    }
                }

                SpeechOptCode.SetBig.optCode -> {
                    // A fan that is off or at level 0 is started at the second list entry instead
                    // of stepping up. With a list such as 1, 3, 6, that is level 3.
                    if (iDevice.status == 0 || iDevice.level == 0) {
                        iDevice.setFanLevel(getLevelList()[1].toShort(), null)
                        SpeechWorkBeforeTip.cmdSuccess(text = "已为您调到强档；已为您将风速调到大风量")
                        return
                    }
                    // Any level at or above the last entry counts as maximum, including a value
                    // higher than anything in the list.
                    if (iDevice.level >= getLevelList()[getLevelList().size - 1]) {
                        SpeechWorkBeforeTip.cmdSuccess(text = "当前{@device_desc}的风量已经是最大了")
                        return
                    }

                    /**列表中风量单位 风量不一定是 0 1 2 3 要动态获取风量档位列表**/
                    var level: Int = -1
                    // Finds the current level's index so the next entry can be chosen. With a list
                    // such as 1, 3, 6 and level 3, the index is 1 and the fan is set to 6. If the
                    // current level is not in the list, the index stays -1 and entry 0 is used.
                    for (i in getLevelList().indices) {
                        if (getLevelList()[i] == iDevice.level) {
                            level = i
                            break
                        }
                    }
                    iDevice.setFanLevel(getLevelList()[level + 1].toShort(), object : VoidCallback {
                        override fun onSuccess() {
                        }

                        override fun onFailure(t: Throwable) {
                        }
                    })
                    SpeechWorkBeforeTip.cmdSuccess()
                }

                SpeechOptCode.SetSmall.optCode -> {
                    // Unlike SetBig, SetSmall does not start a stopped fan; it asks the user to
                    // turn the fan on first.
                    if (iDevice.status == 0 || iDevice.level == 0) {
                        SpeechWorkBeforeTip.cmdSuccess(text = "当前{@device_desc}已关闭, 请先打开{@device_desc}")
                        return
                    }
                    // A level at or below the first entry is the minimum, so there is no lower
                    // entry to choose.
                    if (iDevice.level <= getLevelList()[0]) {
                        SpeechWorkBeforeTip.cmdSuccess(text = "当前{@device_desc}的风量已经是最小了")
                        return
                    }
                    var level: Int = -1
                    // This is the same index lookup as in SetBig. With 1, 3, 6 and level 6, the
                    // index is 2.
                    for (i in getLevelList().indices) {
                        if (getLevelList()[i] == iDevice.level) {
                            level = i
                            break
                        }
                    }
                    // An index above 1 steps back one entry, so index 2 gives the entry at 1,
                    // which is 3. Index 1, or -1 when the level is not listed, falls back to the
                    // first entry.
                    val index: Int = if (level > 1) getLevelList()[level - 1] else getLevelList()[0]
                    iDevice.setFanLevel(index.toShort(), object : VoidCallback {
                        override fun onSuccess() {
                        }

                        override fun onFailure(t: Throwable) {
                        }
                    })
                    SpeechWorkBeforeTip.cmdSuccess()
                }
                else -> {
                    // Any other code gets the generic unsupported reply.
                    SpeechWorkBeforeTip.cmdSuccess(text = "抱歉，暂不支持语音控制此功能，请试试其他功能吧")
                }
            }
        }
    }
}
