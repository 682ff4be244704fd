/*
 * Lists the steps of one device function. initData reads a DeviceConfigurationFunctions object
 * from the "bundle" extra and uses its name as the screen title. It then parses the function's
 * functionParams JSON into a FunParamsBean with Gson and hands the parsed steps to the adapter.
 */
package com.valmebex.roki.ui.activity3.device.pulse

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.elsaria.plat.pojos.device.DeviceConfigurationFunctions
import com.valmebex.roki.R
import com.valmebex.roki.jetpack.base.BaseActivity
import com.valmebex.roki.ui.activity3.device.pulse.adapter.PulseOtheDetilAdapter
import com.valmebex.roki.ui.activity3.device.pulse.bean.FunParamsBean

class PulseTakeActivity : BaseActivity() {
    private val recyclerView: RecyclerView by lazy { findViewById(R.id.recyclerView) }
    var functionBundle: Bundle? = null
    /**
     * The adapter starts with no data, so the list stays empty until initData supplies the steps.
     */
    val mAdapter: PulseOtheDetilAdapter by lazy { PulseOtheDetilAdapter(R.layout.item_pulse_other_det, null) }
    override fun getLayoutId(): Int {
        return R.layout.activity_pulse_take
    }

    override fun initData() {
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = mAdapter
        functionBundle = intent.getBundleExtra("bundle")
        // The "function" entry must be present, because a missing bundle or entry makes this cast
        // fail.
        val deviceConfigurationFunction: DeviceConfigurationFunctions = (functionBundle?.get("function") as DeviceConfigurationFunctions)
        val functionName = deviceConfigurationFunction.functionName
        setTitleText(functionName)
        // The TypeToken carries the full target type for Gson.
        val typeToken = object : TypeToken<FunParamsBean>() {}.type
        val params = Gson().fromJson<FunParamsBean>(deviceConfigurationFunction.functionParams, typeToken)
        // setNewInstance replaces whatever list the adapter held with the parsed steps.
        mAdapter.setNewInstance(params.steps)
    }
}
