/*
 * Shows one family's devices as a list where each row can be swiped to delete it or tapped to open
 * its detail screen. initData reads the FamilyBean passed by start, then wires the swipe menu, the
 * divider and the row click. loadNetData uses familyBean.familyId, so initData must run before it.
 * observe flattens the fetched detail into the adapter's rows. After a confirmed deletion it
 * reloads the list and notifies other screens through the "bus_4" event and a home-device
 * broadcast.
 */
package com.valmebex.roki.jetpack.ui.family.device

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ColorUtils
import com.hjq.toast.ToastUtils
import com.elsaria.plat.pojos.device.SubDeviceInfo
import com.valmebex.roki.R
import com.valmebex.roki.jetpack.base.BaseVmActivity
import com.valmebex.roki.jetpack.bus.Bus
import com.valmebex.roki.jetpack.ext.sendHomeDeviceBroadcast
import com.valmebex.roki.jetpack.ext.visibleOrGone
import com.valmebex.roki.jetpack.ui.family.FamilyBean
import com.valmebex.roki.jetpack.ui.family.FamilyViewModel
import com.valmebex.roki.ui.activity3.device.base.other.DeviceDeleteConfirmHelper
import com.valmebex.roki.ui.activity3.device.base.other.DialogUtils
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration

class FamilyDeviceListActivity : BaseVmActivity<FamilyViewModel>() {

    private val ll_empty by lazy { findViewById<LinearLayout>(R.id.ll_empty) }

    private val recyclerView by lazy { findViewById<SwipeMenuRecyclerView>(R.id.recyclerView) }

    val mAdapter by lazy { FamilyDeviceListAdapter(R.layout.family_device_item, null) }

    lateinit var familyBean: FamilyBean

    override fun initData() {
        setTitleText("厨电详情")
        // The cast throws if the "bean" extra is missing or holds another type, so this screen
        // should be opened through start.
        familyBean = intent.getSerializableExtra("bean") as FamilyBean

        // Every row gets exactly one right-side menu item, as wide as the dp_60 dimension and as
        // tall as the row.
        recyclerView.setSwipeMenuCreator { swipeLeftMenu, swipeRightMenu, viewType ->
            val width = recyclerView.context.resources.getDimension(R.dimen.dp_60).toInt()
            val item = SwipeMenuItem(recyclerView.context).setText("删除")
                .setBackgroundColor(ColorUtils.getColor(R.color.text_select_color))
                .setTextColor(Color.WHITE)
                .setTextSize(15)
                .setWidth(width)
                .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
            swipeRightMenu.addMenuItem(item)
        }
        recyclerView.setSwipeMenuItemClickListener { bridge ->
            bridge.closeMenu()
            // The position indexes the flattened list, so the item may be a sub device rather than
            // a top-level device.
            val item = mAdapter.getItem(bridge.adapterPosition)
            // Deletion is requested only from onComplete, which runs when the user confirms. The
            // result comes back through deleteFamilyDeviceSuccess.
            DeviceDeleteConfirmHelper.showDeleteConfirm(
                mActivity, mViewModel, item.guid, false,
                object : DialogUtils.OnSelectListener {
                    override fun onComplete() {
                        mViewModel.deleteDevice(item, familyBean.familyId)
                    }

                    override fun onCancal() {
                    }

                }
            )
        }
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        val divider = HorizontalDividerItemDecoration.Builder(recyclerView.context)
            .drawable(ContextCompat.getDrawable(recyclerView.context, R.drawable.shape_divider_bg))
            .sizeResId(R.dimen.dp_1)
            .marginResId(R.dimen.dp_20, R.dimen.dp_20)
            .build()
        recyclerView.addItemDecoration(divider)

        // The detail screen gets the family read again from the intent, together with the tapped
        // row's SubDeviceInfo.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            FamilyDeviceDetailActivity.start(
                mActivity,
                intent.getSerializableExtra("bean") as FamilyBean, mAdapter.data[position]
            )
        }
        recyclerView.adapter = mAdapter
    }

    override fun loadNetData() {
        mViewModel.getFamilyDetail(familyBean.familyId)
    }

    override fun observe() {
        // Any "bus_4" post refetches the family detail, whatever its payload.
        Bus.observe<String>("bus_4", this) {
            loadNetData()
        }
        mViewModel.familyDetailBean.observe(this) {
            // For example, device A with sub devices B (dc "RZZK") and C gives rows [A, C]. B
            // still gets A as its parentDeviceInfo. A null detail or device list leaves the list
            // empty.
            val deviceList = mutableListOf<SubDeviceInfo>()
            // Each device is followed by its sub devices, except those of type RZZK
            it?.familyDeviceList?.forEachIndexed { index, device ->
                deviceList.add(device)
                if (!device.subDevices.isNullOrEmpty()) {
                    device.subDevices.forEach {
                        it.parentDeviceInfo = device
                        if ("RZZK" != it.dc) {
                            deviceList.add(it)
                        }
                    }
                }
            }
            // setNewInstance replaces the adapter's rows instead of appending to them.
            mAdapter.setNewInstance(deviceList)
            findViewById<TextView>(R.id.tv_msg).text = "您的家庭还没有设备"
            // The empty view is visible only while the adapter holds no rows.
            ll_empty.visibleOrGone(mAdapter.data.isNullOrEmpty())
        }
        // A successful deletion refetches this list and posts "bus_4", so other observers of that
        // event also refresh.
        mViewModel.deleteFamilyDeviceSuccess.observe(this) {
            ToastUtils.show("删除成功")
            loadNetData()
            Bus.post("bus_4", "删除成功")
            mActivity.sendHomeDeviceBroadcast()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.family_device_list_activity
    }

    companion object {
        /**
         * Stores the family under "bean", the key that initData and the row click read back.
         */
        fun start(context: Context, bean: FamilyBean) {
            val intent = Intent(context, FamilyDeviceListActivity::class.java)
            intent.putExtra("bean", bean)
            context.startActivity(intent)
        }
    }
}
