/*
 * Lists every stored device so the user can switch each device's card between big and small. A tap
 * on either card button sends a card-set request through the view model, but only when the
 * device's cardType is 4; any other type gets a toast instead. The tapped row and the chosen size
 * are kept in two fields. When the view model's result arrives, observe() writes that size into
 * the device, redraws its row and posts an event.
 */
package com.valmebex.roki.jetpack.ui.homedevice.card

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hjq.toast.ToastUtils
import com.elsaria.events.BaseEventBean
import com.elsaria.plat.Plat
import com.elsaria.plat.services.DeviceService
import com.elsaria.utils.EventUtils
import com.valmebex.roki.R
import com.valmebex.roki.jetpack.base.BaseVmActivity
import com.valmebex.roki.utils.HashMapBuilder
import com.umeng.analytics.MobclickAgent

class DeviceCardSelectListActivity : BaseVmActivity<DeviceCardViewModel>() {

    private val recyclerView by lazy {
        findViewById<RecyclerView>(R.id.recyclerView)
    }

    val mAdapter: DeviceCardListAdapter by lazy {
        DeviceCardListAdapter(R.layout.item_device_card_select, null)
    }

    override fun getLayoutId(): Int = R.layout.device_card_select_list_activity

    override fun loadNetData() {

    }

    /**
     * These hold the row and size of the last accepted tap, and observe() reads them when a reply
     * arrives. A second accepted tap before the first reply overwrites both values.
     */
    private var position = 0
    private var userCardType = "small"

    override fun initData() {
        setTitleText("设备卡片")
        val allDevices = DeviceService.getInstance().queryAll()
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        mAdapter.setNewInstance(allDevices)
        // Registering these ids routes taps on the two buttons to the child-click listener below.
        mAdapter.addChildClickViewIds(R.id.btnBigCard, R.id.btnSmallCard)
        mAdapter.setOnItemChildClickListener { _, view, position ->
            val cardType = mAdapter.data[position].subDeviceInfo.cardType
            // Type 4 is also the one type for which the adapter keeps both buttons fully opaque.
            if (cardType == 4) {
                this@DeviceCardSelectListActivity.position = position
                this@DeviceCardSelectListActivity.userCardType =
                    if (view.id == R.id.btnBigCard) "big" else "small"
                val request = HashMap<String, Any>()
                request["deviceGuid"] = mAdapter.data[position].getID()
                request["cardType"] = this@DeviceCardSelectListActivity.userCardType
                mViewModel.cardSet(request)
            } else {
                ToastUtils.show("该设备暂不支持切换")
            }

            // This runs for every tap, refused ones included, and sends the user id and the
            // device's dt under the click_keystroke event.
            val map = HashMapBuilder().add("user_id", Plat.accountService.getCurrentUserId())
                .add(
                    "appliance_model", mAdapter.data[position].dt
                ).buildCommonParams()
            MobclickAgent.onEventObject(recyclerView.context, "click_keystroke", map)
        }
        recyclerView.adapter = mAdapter
    }

    override fun observe() {
        // Any value posted to anyBean counts as success. Only the stored row gets the new
        // userCardType and is rebound, and then a BaseEventBean(3, true) is posted.
        mViewModel.anyBean.observe(this) {
            ToastUtils.show("已切换")
            mAdapter.data[position].subDeviceInfo.userCardType = userCardType
            mAdapter.notifyItemChanged(position)
            EventUtils.postEvent(BaseEventBean(3, true))
        }
    }
}
