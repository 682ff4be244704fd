/*
 * Device picker for voice-print collection. It loads the member's family detail, shows only the
 * KM310 and KM320 devices, and registers each of them in DeviceService's mapDeviceNotCurrentFamily
 * so they can be looked up by id. Connection-change events patch rows in place, and an event
 * tagged 5 reloads the list. Tapping an online device either opens the hidkit function page for an
 * upgrade, or makes that device the current hidkit and starts recording. The map is cleared when
 * the page is destroyed.
 */
package com.valmebex.roki.jetpack.ui.family.voice.info

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.common.eventbus.Subscribe
import com.elsaria.events.BaseEventBean
import com.elsaria.plat.Plat
import com.elsaria.plat.events.DeviceConnectionChangedEvent
import com.elsaria.plat.services.DeviceService
import com.valmebex.common.io.device.RokiDeviceFactory
import com.valmebex.common.pojos.device.hidkit.AbsHidKit
import com.valmebex.roki.R
import com.valmebex.roki.jetpack.base.BaseVmActivity
import com.valmebex.roki.jetpack.ui.family.FamilyViewModel
import com.valmebex.roki.jetpack.ui.family.person.FamilyPersonBean
import com.valmebex.roki.model.helper.HelperHidkitData
import com.valmebex.roki.ui.activity3.device.hidkit.HidKitFunctionActivity
import com.valmebex.roki.utils.HidkitVersionUtils

class FamilyVoiceDeviceSelectActivity : BaseVmActivity<FamilyViewModel>() {
    companion object {
        fun start(context: Context, familyPersonBean: FamilyPersonBean) {
            val intent = Intent(context, FamilyVoiceDeviceSelectActivity::class.java)
            intent.putExtra("familyPersonBean", familyPersonBean)
            context.startActivity(intent)
        }
    }

    private lateinit var familyPersonBean: FamilyPersonBean
    /**
     * Created with null data and filled later by setNewInstance in observe.
     */
    val mAdapter by lazy {
        FamilyVoiceDeviceListAdapter(R.layout.family_voice_device_item, null)
    }

    @Subscribe
    fun onEvent(event: DeviceConnectionChangedEvent) {
        // Events from other device types are dropped. For a row with a matching id, isConnected is
        // overwritten and only that position is redrawn, so the badge and the click check follow
        // live connection state.
        if (event.device.dt == "KM310" || event.device.dt == "KM320") {
            mAdapter.data.forEachIndexed { index, homeTypeBean ->
                if (homeTypeBean.id == event.device.id) {
                    homeTypeBean.isConnected = event.isConnected
                    mAdapter.notifyItemChanged(index)
                }
            }
        }
    }
    /*
    刷新事件出发
     */
    @Subscribe
    fun onEvent(event: BaseEventBean) {
        // Any other tag is ignored.
        if (event.tag == 5) {
            loadNetData()
        }
    }

    override fun initData() {
        setTitleText("设备选择")
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        mAdapter.setOnItemClickListener { adapter, view, position ->
            if (mAdapter.data[position].isConnected) {
                // This is the same rule the adapter uses for its upgrade prompt, so a row that
                // reads 去升级 opens the upgrade page instead of starting recording.
                if (mAdapter.data[position].dt == "KM310" && HidkitVersionUtils.isHaveUpdate(
                        "17.0.2",
                        mAdapter.data[position].ver
                    )
                ) { //17.0.2 需要升级
                    val bundle = Bundle()
                    bundle.putString("guid", mAdapter.data[position].id)
                    // HidKitFunctionActivity receives the device id as guid and the fixed category
                    // RCBH, wrapped in an extra named bundle.
                    bundle.putString("deviceCategory", "RCBH")
                    val intent = Intent(mActivity, HidKitFunctionActivity::class.java) //跳转
                    intent.putExtra("bundle", bundle)
                    startActivity(intent)
                } else {
                    // The lookup depends on observe having put this id into
                    // mapDeviceNotCurrentFamily. The hidkit selected here is the one
                    // FamilyVoiceDeviceRecordActivity later starts and stops recording on.
                    HelperHidkitData.currentSelectHidkit = (
                        DeviceService.getInstance().mapDeviceNotCurrentFamily.get(
                            mAdapter.data[position].id.toString()
                        ) as AbsHidKit
                    )
                    FamilyVoiceDeviceRecordActivity.start(mActivity, familyPersonBean)
                }
            }
        }

        recyclerView.adapter = mAdapter
        // loadNetData reads familyId from this lateinit field, so it must be assigned first.
        familyPersonBean = intent.getSerializableExtra("familyPersonBean") as FamilyPersonBean
    }

    override fun loadNetData() {
        mViewModel.getFamilyDetail(familyPersonBean.familyId)
    }

    override fun observe() {
        mViewModel.run {
            familyDetailBean.observe(this@FamilyVoiceDeviceSelectActivity) {
                // If the detail or its device list is null, the safe calls yield null and the
                // adapter gets no data. For example, a list holding a KM310, a KM320 and one other
                // type shows two rows.
                mAdapter.setNewInstance(it?.familyDeviceList?.filter {
                    //展示厨机
                    it.dt == "KM310" || it.dt == "KM320"
                }?.toMutableList())

                //这一步是关键，需要将设备加入到map中去，不然在跳转到的Activity中是无法读取到当前可用设备的
                it?.familyDeviceList?.filter {
                    //展示厨机
                    it.dt == "KM310" || it.dt == "KM320"
                }?.forEach {
                    // Each shown device is built into a model, initialised with this activity, and
                    // stored by id. On a reload, an entry with the same id is replaced.
                    val device = RokiDeviceFactory.generateModel(it)
                    device.init(mActivity)
                    DeviceService.getInstance().mapDeviceNotCurrentFamily.put(
                        device.id,
                        device
                    )
                    Plat.dcMqtt.subscribe(device.id)
                }
            }
        }
    }

    /**
     * clear empties the whole map, so any hidkit looked up from it afterwards must be registered
     * again.
     */
    override fun onDestroy() {
        super.onDestroy()
        //清空本页加入的非当前家庭设备
        DeviceService.getInstance().mapDeviceNotCurrentFamily.clear()
    }

    override fun getLayoutId(): Int {
        return R.layout.family_voice_device_select_activity
    }
}
