/*
 * Builds an outer list of rounded cards for an integrated stove screen. Each card is bound from a
 * group of function configurations, and the first entry's modelCode picks the layout: a control
 * list plus a grid for "mainFunc", or a single vertical list for the "otherFun" and left/right
 * head groups. convert creates a fresh child adapter for each card and keeps it in a field. Later
 * device updates go through potNotify, which forwards the stove object to whichever child adapters
 * exist and compares it against snapshots of the previous update to decide which extra refreshes
 * to send. convert reads the model map and stove object, so both should be set before cards bind.
 */
package com.valmebex.roki.ui.activity3.device.integratedStove.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elsaria.plat.pojos.device.DeviceConfigurationFunctions
import com.elsaria.plat.pojos.device.ModelMap
import com.elsaria.utils.TimeUtils
import com.valmebex.common.pojos.device.integratedStove.AbsIntegratedStove
import com.valmebex.roki.R
import com.valmebex.roki.jetpack.ext.radius
import com.valmebex.roki.ui.activity3.device.base.other.SortUtils

/**
 * Each outer item is one card's function group. The group must hold at least one element because
 * convert reads its first entry.
 */
class RvIntegratedStoveFuncAdapter : BaseQuickAdapter<List<DeviceConfigurationFunctions>, BaseViewHolder>(R.layout.item_integrated_stove_funtion) {

    /**
     * Single callback for taps in every child list (the "otherFun" lists, the left/right list and
     * the main grid). The argument is nullable because the child adapter fields it is read through
     * are nullable.
     */
    interface FuntionOnClickListener {
        fun onClick(func: DeviceConfigurationFunctions?)
    }

    var funtionOnClickListener: FuntionOnClickListener? = null
    var mClick: View.OnClickListener? = null
    private var mModelMap: ModelMap? = null

    private var mAbsIntegratedStove: AbsIntegratedStove? = null

    /**
     * Last mode seen for each head side. Only the entry for the side shown at the time of the
     * update is written, so switching tabs keeps the other side's value.
     */
    private var lastMode = 0
    private var lastRightMode  = 0
    /**
     * Snapshots from the previous potNotify call. They start at 0, so the first update differs
     * from them whenever the device reports a nonzero value.
     */
    private var lastStoveGear = 0.toShort()
    private var lastStoveGear2 = 0.toShort()
    private var lastStovePowerState = 0.toShort()
    private var lastStovePowerState2 = 0.toShort()

    /**
     * Child adapter references are replaced each time convert binds the matching card, so
     * potNotify always reaches the most recently bound adapter for each card type.
     */
    var rvControlAdapter: RvIntegratedStoveControlAdapter? = null
    private var rvMainAdapter: RvIntegratedStoveMainAdapter? = null
    private var rvOtherAdapter: RvIntegratedStoveFuncOtherAdapter? = null
    private var rvOtherAdapter2: RvIntegratedStoveFuncOtherAdapter? = null
    private var rvOtherAdapter3: RvIntegratedStoveFuncOtherAdapter? = null
    private var rvOtherAdapter4: RvIntegratedStoveFuncOtherAdapter? = null
    private var rvOtherAdapter5: RvIntegratedStoveFuncOtherAdapter? = null

    /**
     * Remaining times are compared as formatted text, so a change in seconds that leaves the
     * displayed string the same does not trigger a refresh.
     */
    private var lastTimeOffLeftTime  = ""
    private var lastTimeOffRightTime  = ""
    /**
     * Starts true, so the first update from a disconnected device counts as a change and refreshes
     * the controls.
     */
    private var lastConnected = true

    fun addFuntionOnClickListener(funtionOnClickListener: FuntionOnClickListener) {
        this.funtionOnClickListener = funtionOnClickListener
    }

    fun addControlOnClickListener(mClick: View.OnClickListener) {
        this.mClick = mClick
    }

    fun setModelMap(modelMap: ModelMap) {
        mModelMap = modelMap
    }

    /**
     * Must be called before the "leftOrUpFunc" and "mainFunc" cards bind, because convert reads
     * this object to choose the head side and to push the initial control state.
     */
    fun setAbsIntegratedStove(steamOven: AbsIntegratedStove) {
        mAbsIntegratedStove = steamOven
    }

    /**
     * Push path for new device state. The order matters: every comparison against the last-*
     * fields happens before those fields are overwritten at the end of the method. Moving the
     * assignments earlier would make every comparison equal and suppress the conditional
     * refreshes.
     */
    fun potNotify(steamOven: AbsIntegratedStove) {
        this.mAbsIntegratedStove = steamOven
        rvOtherAdapter2?.notify(steamOven)
        rvOtherAdapter3?.notify(steamOven)
        rvOtherAdapter5?.notify(steamOven)
        // Compares the new mode with the value stored for the side currently shown. Example: left
        // shown, lastMode 2, new mode 3 gives an extra notify(steamOven, true) on the head list,
        // and lastMode then becomes 3.
        if (mAbsIntegratedStove?.mCurrentPageShowLeftOrRight == AbsIntegratedStove.CurrentPageShowSteamOneLeftOrRight.LEFT) {
            if (lastMode != steamOven.mode) {
                rvOtherAdapter5?.notify(steamOven, true)
            }
        }else {
            if (lastRightMode != steamOven.mode) {
                rvOtherAdapter5?.notify(steamOven, true)
            }
        }


        // The control list refreshes only when power state, gear (either burner) or the connection
        // flag changed. Example: stove_gear going from 1 to 2 triggers it, while an identical
        // update does not.
        if (lastStovePowerState != steamOven.stove_powerState
            || lastStovePowerState2 != steamOven.stove_powerState2
            || lastStoveGear != steamOven.stove_gear
            || lastStoveGear2 != steamOven.stove_gear2
            || lastConnected != steamOven.isConnected
        ) {
            rvControlAdapter?.notify(steamOven)
        }
        // Updated right after its only comparison, unlike the other snapshots, which are written
        // at the end of the method.
        lastConnected = steamOven.isConnected

        // The "otherFun1" list gets notify(false) on every update, plus notify(true) when the
        // check below finds a change.
        rvOtherAdapter?.notify(steamOven,false)
        val timeOffLeftTime: String = TimeUtils.secToHourMinOrSecond(steamOven.stove_left_head_residue_time)
        val timeOffRightTime: String = TimeUtils.secToHourMinOrSecond(steamOven.stove_right_head_residue_time)

        // Only the second burner's gear and power state are checked here, together with both
        // remaining-time strings.
        if (lastStoveGear2 != steamOven.stove_gear2
            || lastStovePowerState2 != steamOven.stove_powerState2
            || lastTimeOffLeftTime != timeOffLeftTime
            || lastTimeOffRightTime != timeOffRightTime) {
            rvOtherAdapter?.notify(steamOven,true)
        }

        rvMainAdapter?.notify(steamOven)
        this.lastStoveGear2 = steamOven.stove_gear2
        this.lastStovePowerState = steamOven.stove_powerState
        this.lastStoveGear = steamOven.stove_gear
        this.lastStovePowerState2 = steamOven.stove_powerState2
        this.lastTimeOffLeftTime = timeOffLeftTime
        this.lastTimeOffRightTime = timeOffRightTime

        // Stores the mode under the side shown right now. A tab switch between updates therefore
        // compares the next mode against that side's own history.
        if (mAbsIntegratedStove?.mCurrentPageShowLeftOrRight == AbsIntegratedStove.CurrentPageShowSteamOneLeftOrRight.LEFT) {
            lastMode = steamOven.mode
        } else {
            lastRightMode = steamOven.mode
        }
    }

    /**
     * item[0] is read without a guard, so an empty group throws IndexOutOfBoundsException. The
     * background and corner radius are set again on each bind because views are recycled between
     * cards.
     */
    override fun convert(holder: BaseViewHolder, item: List<DeviceConfigurationFunctions>) {
        val configModelCode = item[0].modelCode
        holder.itemView.background = ContextCompat.getDrawable(context, R.drawable.shape_integrated_stove_top_bg)
        holder.itemView.radius(context.resources.getDimension(R.dimen.dp_12))
        val rvStoveFunc = holder.getView<RecyclerView>(R.id.rv_stove_func)
        val rvMainFunc = holder.getView<RecyclerView>(R.id.rv_main_func)
        rvMainFunc.background = ContextCompat.getDrawable(context, R.drawable.shape_kitchen_bg_round)
        // The control list is visible only on the "mainFunc" card; every other card hides it and
        // uses rv_main_func alone.
        rvStoveFunc.visibility = if (configModelCode == "mainFunc") View.VISIBLE else View.GONE
        when (configModelCode) {
            "otherFun1" -> {
                rvMainFunc.layoutManager = LinearLayoutManager(context)
                rvOtherAdapter = RvIntegratedStoveFuncOtherAdapter()
                rvMainFunc.adapter = rvOtherAdapter
                // The group is cast to MutableList and handed to the child adapter as its data.
                rvOtherAdapter?.setNewInstance(item as MutableList<DeviceConfigurationFunctions>)
                rvOtherAdapter?.setOnItemClickListener { adapter, view, position ->
                    val item = rvOtherAdapter?.getItem(position)
                    funtionOnClickListener?.onClick(item)
                }
            }
            "otherFun2" -> {
                rvMainFunc.layoutManager = LinearLayoutManager(context)
                rvOtherAdapter2 = RvIntegratedStoveFuncOtherAdapter()
                rvMainFunc.adapter = rvOtherAdapter2
                rvOtherAdapter2?.setNewInstance(item as MutableList<DeviceConfigurationFunctions>)
                rvOtherAdapter2?.setOnItemClickListener { adapter, view, position ->
                    val item = rvOtherAdapter2?.getItem(position)
                    funtionOnClickListener?.onClick(item)
                }
            }
            "otherFun3" -> {
                rvMainFunc.layoutManager = LinearLayoutManager(context)
                rvOtherAdapter3 = RvIntegratedStoveFuncOtherAdapter()
                rvMainFunc.adapter = rvOtherAdapter3
                rvOtherAdapter3?.setNewInstance(item as MutableList<DeviceConfigurationFunctions>)
                rvOtherAdapter3?.setOnItemClickListener { adapter, view, position ->
                    val item = rvOtherAdapter3?.getItem(position)
                    funtionOnClickListener?.onClick(item)
                }
            }
            "otherFun4" -> {
                rvMainFunc.layoutManager = LinearLayoutManager(context)
                rvOtherAdapter4 = RvIntegratedStoveFuncOtherAdapter()
                rvMainFunc.adapter = rvOtherAdapter4
                rvOtherAdapter4?.setNewInstance(item as MutableList<DeviceConfigurationFunctions>)
                rvOtherAdapter4?.setOnItemClickListener { adapter, view, position ->
                    val item = rvOtherAdapter4?.getItem(position)
                    funtionOnClickListener?.onClick(item)
                }
            }

            //左右头
            "leftOrUpFunc" -> {
                // This card ignores its own item contents. Its rows come from mModelMap's
                // leftOrUpFunc or rightOrDownFunc list, chosen by the side recorded on the stove
                // object, and sorted by SortUtils.funSort with 0 for left and 3 for right.
                rvMainFunc.layoutManager = LinearLayoutManager(context)

                rvOtherAdapter5 = RvIntegratedStoveFuncOtherAdapter()
                rvMainFunc.adapter = rvOtherAdapter5

                //头部标题
                val headView = LayoutInflater.from(context).inflate(R.layout.head_integrate_stove_left_right, null)
                val tv_left = headView.findViewById<TextView>(R.id.tv_left)
                val tv_right = headView.findViewById<TextView>(R.id.tv_right)
                if (mAbsIntegratedStove?.mCurrentPageShowLeftOrRight == AbsIntegratedStove.CurrentPageShowSteamOneLeftOrRight.LEFT) {
                    rvOtherAdapter5?.setNewInstance(
                        SortUtils.funSort(
                            mModelMap?.leftOrUpFunc?.deviceConfigurationFunctions,
                            0
                        )
                    )
                } else if (mAbsIntegratedStove?.mCurrentPageShowLeftOrRight == AbsIntegratedStove.CurrentPageShowSteamOneLeftOrRight.RIGHT) {
                    rvOtherAdapter5?.setNewInstance(
                        SortUtils.funSort(
                            mModelMap?.rightOrDownFunc?.deviceConfigurationFunctions,
                            3
                        )
                    )
                }else {
                    // When neither LEFT nor RIGHT is recorded, the stove object is switched to
                    // LEFT so that later potNotify mode tracking uses lastMode.
                    mAbsIntegratedStove?.setSelectSteamOneLeftOrRight(AbsIntegratedStove.CurrentPageShowSteamOneLeftOrRight.LEFT)
                    rvOtherAdapter5?.setNewInstance(
                        SortUtils.funSort(
                            mModelMap?.leftOrUpFunc?.deviceConfigurationFunctions,
                            0
                        )
                    )
                }

                // Tab tap: records the side, polls the device, restyles both tabs, reloads the
                // list for that side, and then scrolls the outer list to its last card. The scroll
                // is posted so it runs after the new rows are laid out.
                tv_left.setOnClickListener {
                    mAbsIntegratedStove?.setSelectSteamOneLeftOrRight(AbsIntegratedStove.CurrentPageShowSteamOneLeftOrRight.LEFT)
                    mAbsIntegratedStove?.onPolling()
                    // Tab colours and backgrounds are applied only in these click handlers;
                    // convert does not style the tabs when the header is first inflated.
                    tv_left.setTextColor(Color.parseColor("#ff61acff"))
                    tv_left.setBackgroundResource(0)

                    tv_right.setBackgroundResource(R.mipmap.stove_tab_right)
                    tv_right.setTextColor(ContextCompat.getColor(context, R.color.text_color_device_category))
                    rvOtherAdapter5?.setNewInstance(
                        SortUtils.funSort(
                            mModelMap?.leftOrUpFunc?.deviceConfigurationFunctions,
                            0
                        )
                    )
                    // recyclerView and itemCount here belong to this outer adapter, not to
                    // rvOtherAdapter5.
                    recyclerView.post {
                        recyclerView.scrollToPosition(itemCount - 1)
                    }
                }

                tv_right.setOnClickListener {
                    mAbsIntegratedStove?.setSelectSteamOneLeftOrRight(AbsIntegratedStove.CurrentPageShowSteamOneLeftOrRight.RIGHT)
                    mAbsIntegratedStove?.onPolling()
                    tv_right.setTextColor(Color.parseColor("#ff61acff"))
                    tv_right.setBackgroundResource(0)

                    tv_left.setBackgroundResource(R.mipmap.stove_tab_left)
                    tv_left.setTextColor(ContextCompat.getColor(context, R.color.text_color_device_category))
                    rvOtherAdapter5?.setNewInstance(
                        SortUtils.funSort(
                            mModelMap?.rightOrDownFunc?.deviceConfigurationFunctions,
                            3
                        )
                    )
                    recyclerView.post {
                        recyclerView.scrollToPosition(itemCount - 1)
                    }
                }

                // The header is added after the list data is set, so the tabs sit above the rows
                // in the same list.
                rvOtherAdapter5?.addHeaderView(headView)
                rvOtherAdapter5?.setOnItemClickListener { adapter, view, position ->
                    val item = rvOtherAdapter5?.getItem(position)
                    funtionOnClickListener?.onClick(item)
                }
            }
            "mainFunc" -> {
                // The control adapter gets an empty click lambda. Its state comes only from notify
                // calls, here and in potNotify.
                rvControlAdapter = RvIntegratedStoveControlAdapter {

                }
                // The first function in the group feeds the control list and the rest feed the
                // grid, so the "mainFunc" group needs at least one entry.
                rvControlAdapter!!.setNewInstance(item.subList(0, 1) as MutableList<DeviceConfigurationFunctions>?)

                rvStoveFunc.layoutManager = LinearLayoutManager(context)
                rvStoveFunc.adapter = rvControlAdapter
                // Pushes the current state right away, because potNotify refreshes the control
                // list only when values change and might otherwise leave it unfilled.
                if (mAbsIntegratedStove != null) {
                    rvControlAdapter?.notify(mAbsIntegratedStove!!)
                }

                // Span count is min(size - 1, 4). Example: 6 functions give 5 grid items in 4
                // columns, and 3 functions give 2 columns. A one-element group gives 0, which
                // GridLayoutManager rejects with IllegalArgumentException.
                rvMainFunc.layoutManager = GridLayoutManager(context, Math.min(item.size - 1, 4))
                rvMainAdapter = RvIntegratedStoveMainAdapter()
                rvMainFunc.adapter = rvMainAdapter
                rvMainAdapter?.setNewInstance(item.subList(1, item.size) as MutableList<DeviceConfigurationFunctions>?)
                // Grid taps go to the same listener as the list cards.
                rvMainAdapter?.setOnItemClickListener { adapter, view, position ->
                    val item = rvMainAdapter!!.getItem(position)
                    funtionOnClickListener?.onClick(item)
                }
            }
        }

    }
}
