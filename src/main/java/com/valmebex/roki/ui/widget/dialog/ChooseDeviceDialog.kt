/*
 * Reads the curve's device category out of its deviceParams JSON and lists the known devices whose
 * dc matches it. The list adapter reports the tapped row through IDeviceChoose into chosen. The
 * start button checks that a row was picked and that its device is connected. Only then does it
 * close and open RecipeSuccessActivity in RECIPEING mode with the device guid and the curve's id
 * and name.
 */
package com.valmebex.roki.ui.widget.dialog

import android.app.Activity
import android.widget.Button
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.elsaria.plat.Plat
import com.elsaria.plat.pojos.device.IDevice
import com.hjq.toast.ToastUtils
import com.valmebex.roki.R
import com.valmebex.roki.request.bean.CurveListBeanData
import com.valmebex.roki.ui.page.curve.RecipeSuccessActivity
import com.valmebex.roki.utils.JsonUtils

/**
 * Cook a saved curve again: lists the user's devices of the curve's kind (categoryCode of its
 * deviceParams); the chosen, online device replays the curve on the curve cooking page.
 */
class ChooseDeviceDialog(private val activity: Activity, private val curve: CurveListBeanData) : BaseDialog(activity) {

    private val rvDevice: RecyclerView by lazy { findViewById<RecyclerView>(R.id.rv_device) }
    private val tvEmpty: TextView by lazy { findViewById<TextView>(R.id.tv_empty) }
    private val btnStart: Button by lazy { findViewById<Button>(R.id.btn_start) }
    /**
     * Index into devices as reported by the adapter; -1 until a row is tapped.
     */
    private var chosen = -1

    override fun getLayoutId(): Int = R.layout.dialog_choose_device

    override fun initView() {
        // Null when the JSON cannot be mapped or has no categoryCode; the filter below then yields
        // an empty list, so the empty hint shows.
        val category = JsonUtils.getJson2Map(curve.deviceParams)?.get("categoryCode")?.toString()
        val devices: List<IDevice> = Plat.deviceService.queryAll().filter { category != null && it.dc == category }
        tvEmpty.visibility = if (devices.isEmpty()) android.view.View.VISIBLE else android.view.View.GONE
        rvDevice.layoutManager = LinearLayoutManager(context)
        rvDevice.adapter = ChooseDeviceListAdapter(devices, object : IDeviceChoose {
            override fun onData(id: Int) {
                chosen = id
            }
        })
        btnStart.setOnClickListener {
            // getOrNull turns both -1 and an index past the list into null, which shows the
            // choose-a-device toast.
            val device = devices.getOrNull(chosen)
            when {
                device == null -> ToastUtils.show("请选择设备")
                !device.isConnected -> ToastUtils.show("设备已离线")
                else -> {
                    dismiss()
                    RecipeSuccessActivity.show(activity, RecipeSuccessActivity.RECIPEING, device.guid.guid,
                        curve.id.toLong(), false, curve.name)
                }
            }
        }
    }
}
