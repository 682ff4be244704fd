/*
 * Lets the user pick a cooking time and, when the function parameters list specifications, a
 * specification and a health (less-sugar) mode for a steam-oven auto recipe, then either starts
 * the recipe now or books it for later. show() parses the functionParams JSON, fills the two
 * LoopView wheels and wires the buttons, while the small private helpers read the wheels and the
 * switch at click time. The per-specification default-time lists are locals of show(), shared by
 * the specification wheel's listener and the less-sugar switch, which swaps which list is active.
 * Both start paths run Util.workBeforeCheckRecipe and send the command from its pass callback or
 * directly when it returns true, then navigate back on success.
 */
package com.valmebex.roki.ui.mdialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.SizeUtils
import com.elsaria.VoidCallback
import com.elsaria.plat.Plat
import com.elsaria.plat.pojos.device.IDevice
import com.valmebex.common.pojos.device.steameovenone.AbsSteameOvenOneNew
import com.valmebex.roki.R
import com.valmebex.roki.jetpack.ui.homedevice.help.isMicPowerRecipe
import com.valmebex.roki.model.helper.HelperRikaData
import com.valmebex.roki.ui.IotWebActivity
import com.valmebex.roki.ui.activity3.device.base.other.DialogUtils
import com.valmebex.roki.ui.activity3.device.steamoven.other.Util
import com.valmebex.roki.ui.dialog.PlainTextDialog
import com.valmebex.roki.ui.manage.IotOpenWorkPageHelper
import com.valmebex.roki.ui.view.wheelview.LoopView
import com.valmebex.roki.utils.DateUtil
import com.valmebex.roki.utils.TestDatas
import com.valmebex.widget.view.SwitchButton
import org.json.JSONObject

/**
 * onConfirm runs when the continue button is pressed; onCancel runs only from the booking button,
 * before the booking time picker opens, not from the plain cancel button.
 */
class PFoodSelectDialog(
    private val context: Context,
    val deviceGuid: String,
    val functionParams: String,
    private val onCancel: () -> Unit,
    private val onConfirm: () -> Unit
) {

    /**
     * Stays null until show() builds it, so dismiss() before show() does nothing.
     */
    private var dialog: Dialog? = null
    /**
     * Filled from the "needWater" key in show(); resolveNeedWater falls back to it whenever the
     * health value does not apply.
     */
    var isNeedWater = false
    var needWater: String? = null
    /**
     * Only the value 1 is treated as true when passed to the pre-work check.
     */
    var canOpenDoorForWork = 0
    /**
     * Set in show() from the parsed function params and passed to both pre-work checks.
     */
    var isMicPowerRecipe = false

    /**
     * 时间滚轮选中项对应的分钟数。
     */
    private fun selectedTimeMinutes(dataTimes: List<String>, wheelViewRear: LoopView): Int =
        dataTimes[wheelViewRear.getSelectedItem()].toInt()

    /** 滚轮「规格」选中项的 1 基下标；规格滚轮不可见或未选中时为 0。 */
    private fun selectedSpecification(wheelViewRear1: LoopView): Int {
        // A hidden specification wheel means the recipe has no specifications, and 0 is sent as
        // the specification value.
        if (wheelViewRear1.visibility != View.VISIBLE) return 0
        val text = wheelViewRear1.getItemsContent(wheelViewRear1.selectedItem) ?: return 0
        val index = wheelViewRear1.getValueIndex(text)
        // Converts to a 1-based value: a found index of 1 (second item) returns 2, and a not-found
        // result of -1 returns 0.
        return if (index >= 0) index + 1 else 0
    }

    /**
     * 当前「少糖」档位是否生效（所在布局可见且开关打开）。
     */
    private fun isOpenLessSugar(llLessSugar: View, sbLessSugarSwitch: SwitchButton): Boolean =
        llLessSugar.visibility == View.VISIBLE && sbLessSugarSwitch.isChecked

    /**
     * 是否需要加水：
     * - **开少糖** 且功能参数里有 `HealthNeedWater`：只按 `HealthNeedWater` 判断；
     *   值支持 `Number` / `Boolean` / 字符串，统一判 `==1` 为需要加水。
     * - 其他情况（无少糖、或无 HealthNeedWater）回退到弹窗解析好的 [isNeedWater]。
     */
    private fun resolveNeedWater(
        json: JSONObject,
        llLessSugar: View,
        sbLessSugarSwitch: SwitchButton
    ): Boolean {
        // Both conditions are needed: the health row must be visible with its switch on, and the
        // key must exist; otherwise the normal water flag decides.
        if (isOpenLessSugar(llLessSugar, sbLessSugarSwitch) && json.has("HealthNeedWater")) {
            val raw = json.opt("HealthNeedWater")
            // Accepts several JSON types: 1 or 1.9 as numbers give true (toInt truncates), true
            // gives true, the string "1" gives true, while "true" as a string gives false.
            return when (raw) {
                is Number -> raw.toInt() == 1
                is Boolean -> raw
                else -> "1" == raw.toString()
            }
        }
        // Also reached when the key is missing even though less-sugar is on.
        return isNeedWater
    }

    /**
     * 用当前规格对应的默认分钟对齐时间滚轮。
     */
    private fun syncTimeByActiveSpecDefault(
        wheelViewRear1: LoopView,
        activeSpecDefaultTime: List<String>,
        specificationData2: List<String>,
        wheelViewRear: LoopView
    ) {
        // The default-time list is matched to specifications by position, so the sync is skipped
        // unless both lists have the same length and the wheel is in use.
        if (wheelViewRear1.visibility != View.VISIBLE) return
        if (activeSpecDefaultTime.isEmpty()) return
        if (activeSpecDefaultTime.size != specificationData2.size) return
        val selectedSpec = wheelViewRear1.getItemsContent(wheelViewRear1.selectedItem) ?: return
        val specIndex = specificationData2.indexOf(selectedSpec)
        // A centre text not found among the specifications leaves the time wheel untouched.
        if (specIndex < 0) return
        val timeToMatch = activeSpecDefaultTime[specIndex]
        val timeIndex = wheelViewRear.getValueIndex(timeToMatch)
        if (timeIndex != -1) {
            // Only moves the time wheel when the default minute string exists among its items;
            // otherwise the current time stays selected.
            wheelViewRear.currentPosition = timeIndex
        }
    }

    fun show() {
        // A new Dialog is created on each show() call, replacing the previous reference.
        dialog = Dialog(context, R.style.AuthorizationDialogStyle)
        val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_pfood_select, null)
        dialog?.setContentView(dialogView)

        val screenWidth = context.resources.displayMetrics.widthPixels
        val maxWidthPx = SizeUtils.dp2px(450f)
        // Caps the width at 450dp so the sheet does not stretch across wide screens; on a phone
        // narrower than that the full screen width is used.
        val width = Math.min(screenWidth, maxWidthPx)
        dialog?.window?.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT) // 设置宽度
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent) // 设置背景为透明
        dialog?.window?.attributes?.gravity = Gravity.BOTTOM // 设置对话框位置为底部

        // org.json throws JSONException for malformed text or when a required key read with get*
        // below is missing, so "model", "setTimeDef" and "setTime" must be present.
        val functionParamsJson = JSONObject(functionParams)
        // The mode string is later converted with toInt() and sent as the recipe mode.
        val mode = functionParamsJson.getJSONObject("model").getString("value")
        val defTime = functionParamsJson.getJSONObject("setTimeDef").getString("value")
        val array = functionParamsJson.getJSONObject("setTime").getJSONArray("value")

        // 在这里使用 dialogView 来查找视图
        val wheelViewRear = dialogView.findViewById<LoopView>(R.id.wheel_view_rear)
        val wheelViewRear1 = dialogView.findViewById<LoopView>(R.id.wheel_view_rear_1)

        val llLessSugar = dialogView.findViewById<View>(R.id.ll_less_sugar)
        val sbLessSugarSwitch = dialogView.findViewById<SwitchButton>(R.id.sb_less_sugar_switch)
        val sbLessSugarTitle = dialogView.findViewById<TextView>(R.id.sb_less_sugar_title)
        // Normal and health default times per specification; activeSpecDefaultTime holds a copy of
        // whichever one the switch currently selects.
        val normalSpecDefaultTimes = ArrayList<String>()
        val healthSpecDefaultTimes = ArrayList<String>()
        val activeSpecDefaultTime = ArrayList<String>()
        val specificationData2 = ArrayList<String>()

        // 根据 setSpecification 判断是否显示规格滚轮
        val setSpecificationArray = functionParamsJson.optJSONArray("setSpecification")
        // The presence of "setSpecification" alone decides whether the specification wheel, its
        // titles and the health row can appear.
        if (setSpecificationArray != null) {
            dialogView.findViewById<View>(R.id.ll_choice_1).visibility = View.VISIBLE
            wheelViewRear1.visibility = View.VISIBLE
            
            // 从 functionParams 读取默认规格
            val defaultSpec = functionParamsJson.getString("defaultSpecification")
            // Titles and units are optional; the layout's own texts stay when they are absent,
            // except the first unit, which is cleared.
            val titlesArray = functionParamsJson.optJSONArray("titles")
            val unitsArray = functionParamsJson.optJSONArray("units")
            
            // 更新标题文本
            val tvTitle1 = dialogView.findViewById<TextView>(R.id.tv_title_1)
            val tvTitle2 = dialogView.findViewById<TextView>(R.id.tv_title_2)
            val tvUnit1 = dialogView.findViewById<TextView>(R.id.tv_title_unit_1)
            val tvUnit2 = dialogView.findViewById<TextView>(R.id.tv_title_unit_2)
            
            // The second title defaults to the time label only when the array has a second element
            // that is missing or null.
            if (titlesArray != null && titlesArray.length() > 0) {
                tvTitle1.text = titlesArray.optString(0, "")
                if (titlesArray.length() > 1) {
                    tvTitle2.text = titlesArray.optString(1, "时间")
                }
            }
            
            // 只使用功能参数中的单位
            if (unitsArray != null && unitsArray.length() > 0) {
                tvUnit1.text = unitsArray.optString(0, "")
                if (unitsArray.length() > 1) {
                    tvUnit2.text = unitsArray.optString(1, "min")
                }
            } else {
                // An empty first unit makes bindUnitBesideWheel hide that unit label.
                tvUnit1.text = ""
            }
            
            // 加载规格
            for (index in 0 until setSpecificationArray.length()) {
                // Each element is stored as its string form, so numeric specifications become text
                // that must match the wheel's item text.
                specificationData2.add(setSpecificationArray.get(index).toString())
            }
            
            // 获取对应的正常模式默认时间
            val defaultTimeArray2 = functionParamsJson.optJSONArray("specificationDefaultTime")
            // Position i of this list is the default minutes for specification i.
            if (defaultTimeArray2 != null && defaultTimeArray2.length() != 0) {
                for (index in 0 until defaultTimeArray2.length()) {
                    normalSpecDefaultTimes.add(defaultTimeArray2.get(index).toString())
                }
            }

            val defaultAnyTimeArray2 = functionParamsJson.optJSONArray("specificationHealthDefaultTime")
            // Health defaults are what make the less-sugar row visible; without them the switch
            // stays hidden and isOpenLessSugar returns false.
            if (defaultAnyTimeArray2 != null && defaultAnyTimeArray2.length() != 0) {
                for (index in 0 until defaultAnyTimeArray2.length()) {
                    healthSpecDefaultTimes.add(defaultAnyTimeArray2.get(index).toString())
                }
                // 设置健康模式标题
                val healthTitle = functionParamsJson.optString("healthCookTitle", "健康")
                // Appends the cooking suffix unless the configured title already contains it.
                sbLessSugarTitle.text = if (!healthTitle.contains("烹饪")) "${healthTitle}烹饪" else healthTitle
                // 少糖按钮的显隐
                llLessSugar.visibility = View.VISIBLE
            }

            // 默认使用正常模式
            activeSpecDefaultTime.clear()
            // Normal mode is the starting state, matching the switch before the user touches it.
            activeSpecDefaultTime.addAll(normalSpecDefaultTimes)
            wheelViewRear1.setItems(specificationData2);
            // An unknown default specification gives indexOf -1, which coerceAtLeast turns into
            // the first item.
            wheelViewRear1.initPosition = specificationData2.indexOf(defaultSpec).coerceAtLeast(0)
            wheelViewRear1.centerTextColor = ContextCompat.getColor(context, R.color.v6_FF060F2F)
            wheelViewRear1.dividerColor = Color.parseColor("#ffe1e1e1")
            bindUnitBesideWheel(wheelViewRear1, tvUnit1)
            // Moving the specification wheel jumps the time wheel to that specification's default;
            // for specifications A, B with active defaults "20", "35", centring B selects "35" if
            // it is a time item.
            wheelViewRear1.setListenerCenter { text ->
                if (activeSpecDefaultTime.isNotEmpty() && activeSpecDefaultTime.size == specificationData2.size) {
                    val position = specificationData2.indexOf(text)
                    if (position != -1) {
                        val toFindText = activeSpecDefaultTime[position]
                        val indexToFind = wheelViewRear.getValueIndex(toFindText)
                        if (indexToFind != -1)
                            wheelViewRear.currentPosition = indexToFind
                    }
                }
            }
        } else {
            // With no specifications the helpers report specification 0 and less-sugar off.
            dialogView.findViewById<View>(R.id.ll_choice_1).visibility = View.GONE
            wheelViewRear1.visibility = View.GONE
            llLessSugar.visibility = View.GONE
        }

        if (functionParamsJson.has("needWater")) {
            // Only overrides the default false when the key exists; parsing is delegated to Util.
            isNeedWater = Util.parseNeedWaterFromParams(functionParamsJson)
        }

        if (functionParamsJson.has("canOpenDoorForWork")) {
            canOpenDoorForWork = functionParamsJson.getInt("canOpenDoorForWork")
        }

        // 判断是否支持预约（supportRecipeAppoint 为 "1" 时显示预约按钮）
        val supportRecipeAppoint = functionParamsJson.has("supportRecipeAppoint") && 
                                  functionParamsJson.getJSONObject("supportRecipeAppoint").getString("value") == "1"

        isMicPowerRecipe = isMicPowerRecipe(functionParamsJson)

        // The allowed times are read as Int values and turned into the wheel's string items; each
        // selected item is later parsed back with toInt().
        val setTimeValues = ArrayList<Int>()
        for (index in 0 until array.length()) {
            setTimeValues.add(array.get(index) as Int)
        }
        val dataTimes = TestDatas.createModeDataTime2(setTimeValues)
        // An empty mode returns before the time wheel and buttons are set up and before
        // dialog.show(), so nothing appears.
        if ("" == mode) {
            return
        }

        // Index of defTime within the generated items, used as the time wheel's starting position.
        val defIndex = TestDatas.createModeDefTimePosition(dataTimes, defTime)
        wheelViewRear.setItems(dataTimes);
        wheelViewRear.initPosition = defIndex;
        wheelViewRear.centerTextColor = ContextCompat.getColor(context, R.color.v6_FF060F2F)
        wheelViewRear.dividerColor = Color.parseColor("#ffe1e1e1")
        // 时间滚轮单位显示在时间滚轮右侧
        val tvUnitTime = dialogView.findViewById<TextView>(R.id.tv_title_unit_2)
        // The time unit label is placed beside the time wheel, using the second unit or the
        // layout's text.
        bindUnitBesideWheel(wheelViewRear, tvUnitTime)

        // Swapping the active list and re-syncing keeps the time wheel on the default for the
        // current specification in the newly chosen mode.
        sbLessSugarSwitch.setOnCheckedChangeListener { _, isChecked ->
            activeSpecDefaultTime.clear()
            if (isChecked) {
                activeSpecDefaultTime.addAll(healthSpecDefaultTimes)
            } else {
                activeSpecDefaultTime.addAll(normalSpecDefaultTimes)
            }
            // 切换后按当前规格的默认时间重新定位时间滚轮
            syncTimeByActiveSpecDefault(wheelViewRear1, activeSpecDefaultTime, specificationData2, wheelViewRear)
        }

        val btnCancel = dialogView.findViewById<TextView>(R.id.btn_cancel)
        val btnContinue = dialogView.findViewById<TextView>(R.id.btn_continue)
        val btnClose = dialogView.findViewById<View>(R.id.btnClose) // 获取关闭按钮

        // 根据是否支持预约来设置左侧按钮
        if (supportRecipeAppoint) {
            // 支持预约：显示预约按钮
            btnCancel.visibility = View.VISIBLE
            // Booking mode turns the left button into a booking entry that opens a clock-time
            // picker after this dialog closes.
            btnCancel.text = "预约"
            btnCancel.setOnClickListener {
                // All wheel and switch values are captured before dismiss(), and the picker
                // callback uses these copies.
                val t = selectedTimeMinutes(dataTimes, wheelViewRear)
                val specValue = selectedSpecification(wheelViewRear1)
                val openLessSugar = isOpenLessSugar(llLessSugar, sbLessSugarSwitch)
                val needWaterAdd = resolveNeedWater(functionParamsJson, llLessSugar, sbLessSugarSwitch)
                onCancel()
                dismiss()
                // The context must be an Activity here because DialogUtils takes one.
                val act = context as Activity
                val du = DialogUtils(act)
                du.orderTimePFoodSelect(t, object : DialogUtils.OnSelectListener {
                    override fun onSelectHourMinuDay(isTomorrow: Boolean, hour: Int, minu: Int) {
                        // Zero-pads to HH:mm, so hour 7 and minute 5 give "07:05".
                        val hour2 = if (hour < 10) "0$hour" else hour.toString()
                        val min2 = if (minu < 10) "0$minu" else minu.toString()
                        val time = "$hour2:$min2"

                        // Combines the HelperRikaData hour and minute gaps for the picked time
                        // with the second gap into a delay in seconds.
                        val sec = HelperRikaData.getSecondGap()
                        var sec2 = HelperRikaData.getHousGap(time) * 3600L + HelperRikaData.getMinGap(
                            time
                        ) * 60L - sec
                        // For tomorrow a full day of 86400 seconds is added when
                        // DateUtil.compareTime of now against the picked time is negative.
                        if (isTomorrow) {
                            val nowTime = DateUtil.getCurrentTime("HH:mm")
                            if (DateUtil.compareTime(nowTime, time, "HH:mm") < 0) {
                                sec2 += 24 * 60 * 60
                            }
                        } else {
                            // For today a non-positive delay is replaced by 86400 minus the second
                            // gap. After these branches the delay is reduced by (t + 10) minutes,
                            // so t = 30 removes 2400 seconds.
                            if (sec2 <= 0) {
                                sec2 = (24 * 60 * 60 - sec).toLong()
                            }
                        }
                        // 预约开始时间 = 预约到点时间 - (用户选择的时间 + 10分钟)
                        sec2 -= (t + 10) * 60

                        // Devices of any other type end the flow silently after the dialog is
                        // already gone.
                        val device = Plat.deviceService.lookupChild<IDevice>(deviceGuid)
                        if (device !is AbsSteameOvenOneNew) {
                            return
                        }
                        /**
                         * 模式由功能参数的 model 透传
                         */
                        val sendAppointment = {
                            device.setSteamOvenAutoRecipe(mode.toInt(), t, sec2,specValue, openLessSugar,
                                object : VoidCallback {
                                    // A successful booking returns to the device control page.
                                    override fun onSuccess() {
                                        // 下发成功后导航回设备控制页
                                        navigateBackWithOpenWorkPage(device)
                                    }

                                    override fun onFailure(t: Throwable) {
                                    }
                                })
                        }
                        // Arguments after the device carry the water need, whether the door may be
                        // open, and the microwave-recipe flag; a true result sends the booking
                        // right away.
                        val __ok = Util.workBeforeCheckRecipe(
                            0,
                            device,
                            true,
                            needWaterAdd,
                            1 == canOpenDoorForWork,
                            true,
                            isMicPowerRecipe,
                            object : Util.Companion.OnCheckPassCallback {
                                override fun onCheckPass() {
                                    sendAppointment()
                                }
                            })
                        if (!__ok) {
                            return
                        }
                        // 工作前检测（加水、开门、微波菜谱）通过则立即下发预约
                        sendAppointment()
                    }
                })
            }
        } else {
            // 不支持预约：作为取消按钮
            btnCancel.visibility = View.VISIBLE
            // Without booking support the left button only closes the dialog and does not call
            // onCancel.
            btnCancel.text = "取消"
            btnCancel.setOnClickListener {
                dismiss()
            }
        }

        btnContinue.setOnClickListener {
            // onConfirm runs before any value is read or the device is looked up, even if the
            // start later stops.
            onConfirm()
            val healthCooking = isOpenLessSugar(llLessSugar, sbLessSugarSwitch)
            // 是否需要加水
            val needWaterAdd = resolveNeedWater(functionParamsJson, llLessSugar, sbLessSugarSwitch)
            // 规格滚轮隐藏时为 0
            val specValue = selectedSpecification(wheelViewRear1)
            val t = selectedTimeMinutes(dataTimes, wheelViewRear)
            // The dialog is closed before the device lookup, so an unsupported device ends with no
            // visible feedback.
            dismiss()
            val device = Plat.deviceService.lookupChild<IDevice>(deviceGuid)
            if (device !is AbsSteameOvenOneNew) {
                return@setOnClickListener
            }
            
            // 定义工作启动逻辑
            val sendStart = {
                val isMicPowerModel = isMicPowerRecipe(functionParamsJson)
                if (isMicPowerModel) {
                    // 微波菜谱：先弹窗，用户点击后再下发工作
                    val dialog = PlainTextDialog(context, 0, 0)
                    // For microwave recipes the start command waits for the user to act on the
                    // confirmation dialog.
                    dialog.setListener {
                        // A delay of 0L starts the recipe immediately, unlike the booking path's
                        // computed delay.
                        device.setSteamOvenAutoRecipe(mode.toInt(), t, 0L,specValue, healthCooking,
                            object : VoidCallback {
                                override fun onSuccess() {
                                    // 下发成功后导航回设备控制页
                                    navigateBackWithOpenWorkPage(device)
                                }
                                override fun onFailure(t: Throwable?) {}
                            })
                    }
                    dialog.show()
                } else {
                    // Non-microwave recipes send the same command without the extra confirmation.
                    device.setSteamOvenAutoRecipe(mode.toInt(), t, 0L, specValue, healthCooking,
                        object : VoidCallback {
                            override fun onSuccess() {
                                // 下发成功后导航回设备控制页
                                navigateBackWithOpenWorkPage(device)
                            }
                            override fun onFailure(t: Throwable?) {}
                        })
                }
            }
            
            // 工作前检测，检测中需确认时通过回调启动
            val passed = Util.workBeforeCheckRecipe(
                0,
                device,
                true,
                needWaterAdd,
                canOpenDoorForWork == 1,
                true,
                isMicPowerRecipe,
                object : Util.Companion.OnCheckPassCallback {
                    override fun onCheckPass() {
                        sendStart()
                    }
                }
            )
            // A false result leaves starting to the pass callback given above.
            if (!passed) return@setOnClickListener
            
            // 如果检测通过，立即执行
            sendStart()
        }
        // 设置关闭按钮的点击监听器
        btnClose.setOnClickListener {
            // The close button only dismisses and calls neither callback.
            dismiss()
        }

        // Shown only after every view and listener has been set up.
        dialog?.show()
    }

    /**
     * 工作指令下发成功后导航回设备控制页；IoT SSE 设备附带打开工作页的参数。
     */
    private fun navigateBackWithOpenWorkPage(device: AbsSteameOvenOneNew) {
        // IoT SSE devices get extra parameters that ask the control page to open its work page;
        // other devices pass null.
        val params: JSONObject? =
            if (device.isIotSseDevice()) {
                IotOpenWorkPageHelper.buildOpenWorkPageParams(0, null)
            } else null
        IotWebActivity.navigateBackToDeviceControl(context, device, params)
    }

    fun dismiss() {
        // Safe to call more than once since it only forwards to the current dialog.
        dialog?.dismiss()
    }

    /**
     * 紧跟在滚轮后面展示单位 TextView；单位为空时隐藏。
     * 锚点是滚轮的最大文本宽度 [LoopView.getMaxItemTextWidth]。
     */
    private fun bindUnitBesideWheel(wheelViewRear: LoopView, tvUnitTime: TextView) {
        // An empty unit text hides the label so no gap is reserved for it.
        if (tvUnitTime.text.isNullOrEmpty()) {
            tvUnitTime.visibility = View.GONE
            return
        }
        tvUnitTime.visibility = View.VISIBLE
        // Runs after layout via post so the wheel's text width and the label paint are measured on
        // the shown views.
        wheelViewRear.post {
            val gap = SizeUtils.dp2px(6f).toFloat()
            val contentHalf = wheelViewRear.getMaxItemTextWidth() / 2f
            val unitHalf = tvUnitTime.paint.measureText(tvUnitTime.text.toString()) / 2f
            // Shifts the label right of the centred text: half the widest item, a 6dp gap, then
            // half the unit text; with 80px items, an 18px gap and a 30px unit, the shift is 40 +
            // 18 + 15 = 73px.
            tvUnitTime.translationX = contentHalf + gap + unitHalf
        }
    }
}
