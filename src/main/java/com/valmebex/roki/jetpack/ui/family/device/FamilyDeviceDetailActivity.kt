/*
 * Shows one family sub-device passed in through intent extras and lets the user rename it, copy
 * its bid, or delete it from the family. familyBean and deviceInfo are lateinit fields set in
 * initData, and the click listeners registered there read them later. Deletion runs through the
 * view model, and observe reacts to its success by notifying others and closing the screen. A
 * rename goes to a separate editing screen, and its result comes back in onActivityResult, which
 * updates the label and posts the new name on the same "bus_4" key that deletion uses.
 */
package com.valmebex.roki.jetpack.ui.family.device

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.blankj.utilcode.util.ClipboardUtils
import com.hjq.toast.ToastUtils
import com.elsaria.plat.Plat
import com.elsaria.plat.pojos.device.IDevice
import com.elsaria.plat.pojos.device.SubDeviceInfo
import com.valmebex.common.util.DeviceUtils
import com.valmebex.roki.R
import com.valmebex.roki.jetpack.base.BaseVmActivity
import com.valmebex.roki.jetpack.bus.Bus
import com.valmebex.roki.jetpack.ext.loadImage
import com.valmebex.roki.jetpack.ext.sendHomeDeviceBroadcast
import com.valmebex.roki.jetpack.ui.family.FamilyBean
import com.valmebex.roki.jetpack.ui.family.FamilyViewModel
import com.valmebex.roki.ui.activity3.EditDeviceNameV5Activity as EditDeviceNameActivity
import com.valmebex.roki.ui.activity3.device.base.other.DeviceDeleteConfirmHelper
import com.valmebex.roki.ui.activity3.device.base.other.DialogUtils
import com.valmebex.roki.utils.StringUtil

class FamilyDeviceDetailActivity : BaseVmActivity<FamilyViewModel>() {

    companion object {

        /**
         * 跳转家庭设备详情页面
         * @param context 上下文
         * @param bean 家庭对象
         * @param deviceInfo 子设备对象
         */
        fun start(context: Context, bean: FamilyBean, deviceInfo: SubDeviceInfo) {
            val intent = Intent(context, FamilyDeviceDetailActivity::class.java)
            // initData reads these keys back with getSerializableExtra and casts them, so the key
            // strings here and there must stay the same.
            intent.putExtra("bean", bean)
            intent.putExtra("deviceInfo", deviceInfo)
            context.startActivity(intent)
        }

        /**
         * 跳转家庭设备详情页面
         * @param context 上下文
         * @param bean 家庭对象
         * @param deviceInfo 子设备对象
         * @param pageKey  来源页面，传入时隐藏删除按钮
         */
        fun start(
            context: Context,
            bean: FamilyBean,
            deviceInfo: SubDeviceInfo,
            pageKey: String
        ) {
            val intent = Intent(context, FamilyDeviceDetailActivity::class.java)
            intent.putExtra("bean", bean)
            intent.putExtra("deviceInfo", deviceInfo)
            // Only whether pageKey is present matters: initData hides the delete button for any
            // non-null value and never reads its content.
            intent.putExtra("pageKey", pageKey)
            context.startActivity(intent)
        }

    }

    private val btn_sure by lazy {
        findViewById<Button>(R.id.btn_sure)
    }
    private val iv_device by lazy {
        findViewById<AppCompatImageView>(R.id.iv_device)
    }

    private val tv_device_bid by lazy { findViewById<TextView>(R.id.tv_device_bid) }
    private val tv_device_category by lazy {
        findViewById<TextView>(R.id.tv_device_category)
    }
    private val tv_device_name by lazy {
        findViewById<TextView>(R.id.tv_device_name)
    }
    private val tv_device_type by lazy {
        findViewById<TextView>(R.id.tv_device_type)
    }
    private val tv_device_version by lazy {
        findViewById<TextView>(R.id.tv_device_version)
    }
    private val tv_family_name by lazy {
        findViewById<TextView>(R.id.tv_family_name)
    }
    val mAdapter by lazy {
        FamilyDeviceListAdapter(R.layout.family_device_item, null)
    }

    lateinit var familyBean: FamilyBean

    lateinit var deviceInfo: SubDeviceInfo

    var iDevice: IDevice? = null

    private var pageKey: String? = null

    override fun loadNetData() {
    }

    override fun observe() {
        // Each success emission shows a toast, posts on "bus_4", sends the home device broadcast
        // and then finishes, so the page closes only after the others have been notified.
        mViewModel.deleteFamilyDeviceSuccess.observe(this) {
            ToastUtils.show("删除成功")
            Bus.post("bus_4", "删除成功")
            sendHomeDeviceBroadcast(mActivity)
            finish()
        }
    }

    override fun initData() {
        setTitleText("产品信息")
        // Both casts are to non-null types and throw if an extra is missing, so the activity has
        // to be opened through one of the start methods.
        familyBean = intent.getSerializableExtra("bean") as FamilyBean
        deviceInfo = intent.getSerializableExtra("deviceInfo") as SubDeviceInfo

        if (intent.getStringExtra("pageKey") != null) {
            btn_sure.visibility = View.GONE
        }

        iDevice = Plat.deviceService.lookupChild(deviceInfo.guid) //子设备
        // A blank name falls back to displayType, so a device whose name is "  " shows its display
        // type instead.
        tv_device_name.text =
            if (StringUtil.isBlank(deviceInfo.name)) deviceInfo.displayType else deviceInfo.name
        tv_family_name.text = familyBean.familyName
        tv_device_category.text = deviceInfo.categoryName
        // Devices whose guid is recognised as a low-power stove get a fixed type label, and all
        // other devices show displayType.
        if (DeviceUtils.isLowPowerStove(deviceInfo.guid)) {
            tv_device_type.text = "ROKI灶具"
        } else {
            tv_device_type.text = deviceInfo.displayType
        }
        tv_device_bid.text = deviceInfo.bid
        tv_device_version.text = deviceInfo.ver
        iv_device.loadImage(deviceInfo.deviceTypeIconUrl)

        tv_device_name.setOnClickListener {
            setDeviceName(deviceInfo)
        }
        // Returning true consumes the long press, so no ordinary click is also delivered to the
        // view.
        tv_device_bid.setOnLongClickListener {
            ClipboardUtils.copyText(tv_device_bid.text.toString())
            ToastUtils.show("复制成功")
            true
        }
        btn_sure.setOnClickListener {
            DeviceDeleteConfirmHelper.showDeleteConfirm(
                mActivity,
                mViewModel,
                deviceInfo.guid,
                false,
                object : DialogUtils.OnSelectListener {
                    // The delete request is sent only after the user confirms, and the result
                    // arrives through deleteFamilyDeviceSuccess in observe, not here.
                    override fun onComplete() {
                        mViewModel.deleteDevice(deviceInfo, familyBean.familyId)
                    }

                    // Cancelling leaves the device and the screen unchanged.
                    override fun onCancal() {

                    }
                })
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.family_device_detail_activity
    }


    private fun setDeviceName(device: SubDeviceInfo) {
        val bd = Bundle()
        bd.putString("guid", device.guid)
        bd.putString("familyId", familyBean.familyId)
        // The name passed on is the text currently shown, which may be the displayType fallback,
        // so editing starts from what the user sees.
        bd.putString("familyDeviceName", tv_device_name.text.toString())
        Plat.deviceService.lookupChild<IDevice>(device.guid)
        val intent = Intent(this, EditDeviceNameActivity::class.java)
        intent.putExtra(EditDeviceNameActivity.EDIT_BD, bd)
        // Request code 0 is the only request this screen starts, so onActivityResult does not
        // check it.
        startActivityForResult(intent, 0)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result changes the label, and cancelling the edit keeps the old name.
        if (resultCode == Activity.RESULT_OK) {
            tv_device_name.text = data!!.getStringExtra(EditDeviceNameActivity.DEVICE_NAME)
            // The new name is read back from the TextView and posted, so subscribers to "bus_4"
            // get exactly what is displayed.
            Bus.post("bus_4", tv_device_name.text.toString())
        }
    }


}
