/*
 * Shows a device's functions as sections, where each list item is one group of
 * DeviceConfigurationFunctions and the modelCode of its first entry picks the nested adapter and
 * layout built inside rv_main_func. Main functions go in a grid of up to four columns, the three
 * other groups in vertical lists, and stove open/close controls in their own list. Taps on nested
 * function rows go to funtionOnClickListener, and control taps go to mClick. potControlNotify
 * pushes stove state into the control adapter, and into the first other-functions adapter when a
 * formatted remaining time changes.
 */
package com.valmebex.roki.ui.activity3.device.steamintegratedstove.adapter

import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elsaria.plat.pojos.device.DeviceConfigurationFunctions
import com.elsaria.utils.TimeUtils
import com.valmebex.common.pojos.device.integratedStove.AbsIntegratedStove
import com.valmebex.roki.R
import kotlin.math.min

class RvIntegratedFuncAdapter : BaseQuickAdapter<List<DeviceConfigurationFunctions>, BaseViewHolder>(
    R.layout.abs_integrated_local_recipe_layout) {
    /**
     * Each of these holds the adapter built by the latest convert of its group, and rebinding
     * replaces it; potControlNotify updates only rvOtherAdapter.
     */
    private var rvOtherAdapter: RvIntegeatedFuncOtherAdapter? = null
    private lateinit var rvOtherAdapter2: RvIntegeatedFuncOtherAdapter
    private var rvOtherAdapter3: RvIntegeatedFuncOtherAdapter? = null
    /**
     * Assigned when the "mainFunc" row binds, and its click handler reads this field again when a
     * tap happens.
     */
    lateinit var rvMainAdapter: RvIntegratedMainAdapter
    lateinit var funtionOnClickListener: FuntionOnClickListener
    /**
     * Assigned when the "stoveOpenCloseFunc" row binds; potControlNotify reads it, so calling that
     * first throws UninitializedPropertyAccessException.
     */
    lateinit var rvControlAdapter: RvControlAdapter


    interface FuntionOnClickListener {
        fun onClick(func: DeviceConfigurationFunctions?)
    }

    fun addFuntionOnClickListener(funtionOnClickListener: FuntionOnClickListener) {
        this.funtionOnClickListener = funtionOnClickListener
    }
    /**
     * May never be set; the control callback checks isInitialized and drops the click when it is
     * missing.
     */
    lateinit var mClick: View.OnClickListener
    fun addControlOnClickListener(mClick: View.OnClickListener){
        this.mClick = mClick
    }

    /**
     * Formatted left and right remaining times from the previous potControlNotify call, used to
     * detect a change.
     */
    private var lastTimeOffLeftTime = ""
    private var lastTimeOffRightTime = ""


    /**
     * The control adapter is refreshed on every call, but the timer rows only when either burner's
     * formatted time differs from the last call.
     */
    fun potControlNotify(integrated: AbsIntegratedStove) {
        rvControlAdapter.notify(integrated)
        val curLeftTime = TimeUtils.secToHourMinOrSecond(integrated.stove_left_head_residue_time)
        val currTimeOffRightTime = TimeUtils.secToHourMinOrSecond(integrated.stove_right_head_residue_time)
        // refresh the timer rows only when a displayed remaining time changed
        if (lastTimeOffLeftTime != curLeftTime || lastTimeOffRightTime != currTimeOffRightTime) {
            rvOtherAdapter?.notify(integrated)
        }
        // The non-null assertions throw if TimeUtils returns null; both values are saved after the
        // comparison so the next call compares against these.
        lastTimeOffLeftTime = curLeftTime!!
        lastTimeOffRightTime = currTimeOffRightTime!!
    }


    /**
     * Reading item[0] requires every section list to be non-empty, and a modelCode matching no
     * branch leaves the view unbound.
     */
    override fun convert(holder: BaseViewHolder, item: List<DeviceConfigurationFunctions>) {
        getItemPosition(item)

        when (item[0].modelCode) {
            "mainFunc" -> {
                val recyclerView = holder.getView<RecyclerView>(R.id.rv_main_func)
                // The column count is the group size capped at four: 3 functions give 3 columns,
                // and 6 give 4 columns, while RvIntegratedMainAdapter itself shows at most four
                // cells.
                recyclerView.layoutManager = GridLayoutManager(context, min(item.size, 4))
                rvMainAdapter = RvIntegratedMainAdapter()
                recyclerView.adapter = rvMainAdapter
                rvMainAdapter.setNewInstance(item as MutableList<DeviceConfigurationFunctions>)
                rvMainAdapter.setOnItemClickListener { baseQuickAdapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
                    val item = rvMainAdapter.getItem(position)
                    if (funtionOnClickListener != null) {
                        funtionOnClickListener.onClick(item)
                    }
                }
            }
            "otherFun1" -> {
                val recyclerView = holder.getView<RecyclerView>(R.id.rv_main_func)
                recyclerView.layoutManager = LinearLayoutManager(context)
                rvOtherAdapter = RvIntegeatedFuncOtherAdapter()
                recyclerView.adapter = rvOtherAdapter
                rvOtherAdapter?.setNewInstance(item as MutableList<DeviceConfigurationFunctions>)
                // The tapped function is looked up from the field when the tap happens and passed
                // on as a nullable value, matching the listener's parameter.
                rvOtherAdapter?.setOnItemClickListener { baseQuickAdapter, view, position ->
                    val item = rvOtherAdapter?.getItem(position)
                    if (funtionOnClickListener != null) {
                        funtionOnClickListener.onClick(item)
                    }
                }
            }
            "otherFun2" -> {
                val recyclerView = holder.getView<RecyclerView>(R.id.rv_main_func)
                recyclerView.layoutManager = LinearLayoutManager(context)
                rvOtherAdapter2 = RvIntegeatedFuncOtherAdapter()
                recyclerView.adapter = rvOtherAdapter2
                rvOtherAdapter2.setNewInstance(item as MutableList<DeviceConfigurationFunctions>)
                rvOtherAdapter2.setOnItemClickListener { baseQuickAdapter, view, position ->
                    val item = rvOtherAdapter2.getItem(position)
                    if (funtionOnClickListener != null) {
                        funtionOnClickListener.onClick(item)
                    }
                }
            }
            "otherFun3" -> {
                val recyclerView = holder.getView<RecyclerView>(R.id.rv_main_func)
                recyclerView.layoutManager = LinearLayoutManager(context)
                rvOtherAdapter3 = RvIntegeatedFuncOtherAdapter()
                recyclerView.adapter = rvOtherAdapter3
                rvOtherAdapter3?.setNewInstance(item as MutableList<DeviceConfigurationFunctions>)
                rvOtherAdapter3?.setOnItemClickListener { baseQuickAdapter, view, position ->
                    val item = rvOtherAdapter3?.getItem(position)
                    if (funtionOnClickListener != null) {
                        funtionOnClickListener.onClick(item)
                    }
                }
            }
            "stoveOpenCloseFunc" -> {
                val recyclerView = holder.getView<RecyclerView>(R.id.rv_main_func)
                // The lambda looks up mClick only at click time, so a listener added after this
                // row binds still receives clicks.
                rvControlAdapter = RvControlAdapter({ if (::mClick.isInitialized) mClick.onClick(it) })
                rvControlAdapter.setNewInstance(item as MutableList<DeviceConfigurationFunctions>?)
                recyclerView.layoutManager = LinearLayoutManager(context)
                recyclerView.adapter = rvControlAdapter
            }
        }
    }
}
