/*
 * Shows one device of a family, built from the serializable extras that the companion start
 * methods put in, and lets the user rename it, copy its bid or delete it. initData fills the views
 * from the passed SubDeviceInfo, wires the click handlers, and then asks the cloud for a newer
 * firmware version. Renaming goes through EditDeviceNameV5Activity and comes back in
 * onActivityResult. Deletion goes through a confirm dialog into the view model, and its
 * deleteFamilyDeviceSuccess LiveData, watched in observe, closes the screen. A rename and a delete
 * both post a string on the "bus_4" LiveEventBus channel.
 */
package com.valmebex.roki.jetpack.ui.family.device

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.blankj.utilcode.util.ClipboardUtils
import com.hjq.toast.ToastUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.elsaria.Callback
import com.elsaria.plat.Plat
import com.elsaria.plat.io.cloud.CloudHelper
import com.elsaria.plat.pojos.device.DeviceInfo
import com.elsaria.plat.pojos.device.IDevice
import com.elsaria.plat.pojos.device.SubDeviceInfo
import com.valmebex.common.util.DeviceUtils
import com.valmebex.roki.R
import com.valmebex.roki.jetpack.base.BaseVmActivity
import com.valmebex.roki.jetpack.ext.loadImage
import com.valmebex.roki.jetpack.ext.sendHomeDeviceBroadcast
import com.valmebex.roki.jetpack.ui.family.FamilyBean
import com.valmebex.roki.jetpack.ui.family.FamilyViewModel
import com.valmebex.roki.ui.activity3.EditDeviceNameV5Activity
import com.valmebex.roki.ui.activity3.device.base.other.DeviceDeleteConfirmHelper
import com.valmebex.roki.ui.activity3.device.base.other.DialogUtils
import com.valmebex.roki.utils.StringUtil

class FamilyDeviceDetailV5Activity : BaseVmActivity<FamilyViewModel>() {

    val mAdapter by lazy {
        FamilyDeviceListAdapter(R.layout.family_device_item, null)
    }
    private var pageKey: String? = null
    /**
     * Assigned in initData; reading it or familyBean earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var deviceInfo: SubDeviceInfo
    lateinit var familyBean: FamilyBean
    /**
     * The child device that the device service finds for deviceInfo.guid, or null if it has none.
     */
    var iDevice: IDevice? = null

    /**
     * Each view is found on first access, so these must only be touched once the layout holding
     * these ids is the content view; before that findViewById returns null.
     */
    private val btn_sure by lazy { findViewById<Button>(R.id.btn_sure) }
    private val iv_device by lazy { findViewById<AppCompatImageView>(R.id.iv_device) }
    private val ll_device_name by lazy { findViewById<LinearLayout>(R.id.ll_device_name) }
    private val tv_device_bid by lazy { findViewById<TextView>(R.id.tv_device_bid) }
    private val tv_device_bid_copy by lazy { findViewById<TextView>(R.id.tv_device_bid_copy) }
    private val tv_device_category by lazy { findViewById<TextView>(R.id.tv_device_category) }
    private val tv_device_name by lazy { findViewById<TextView>(R.id.tv_device_name) }
    private val tv_device_type by lazy { findViewById<TextView>(R.id.tv_device_type) }
    private val tv_device_version by lazy { findViewById<TextView>(R.id.tv_device_version) }
    private val tv_family_name by lazy { findViewById<TextView>(R.id.tv_family_name) }

    override fun getLayoutId(): Int {
        return R.layout.family_device_detail_activity_v5
    }

    override fun initData() {
        setTitleText("设备信息")

        // Both casts throw if the extra is missing or of another type; both start overloads always
        // put both extras.
        familyBean = intent.getSerializableExtra("bean") as FamilyBean
        deviceInfo = intent.getSerializableExtra("deviceInfo") as SubDeviceInfo
        // Only the start overload with pageKey sets this extra, so opening through it hides the
        // delete button; the key's value is not read.
        if (intent.getStringExtra("pageKey") != null) {
            btn_sure.visibility = View.GONE
        }

        iDevice = Plat.deviceService.lookupChild(deviceInfo.guid)

        // A blank name falls back to displayType, so the name view is never left empty just
        // because the device was never named.
        tv_device_name.text = if (StringUtil.isBlank(deviceInfo.name)) deviceInfo.displayType else deviceInfo.name
        tv_family_name.text = familyBean.familyName
        tv_device_category.text = deviceInfo.categoryName


        // Low-power stoves, recognised by guid, get a fixed type label instead of displayType.
        when {
            DeviceUtils.isLowPowerStove(deviceInfo.guid) -> tv_device_type.text = "ROKI灶具"
            else -> tv_device_type.text = deviceInfo.displayType
        }

        tv_device_bid.text = deviceInfo.bid
        tv_device_version.text = deviceInfo.ver
        iv_device.loadImage(deviceInfo.deviceTypeIconUrl)

        ll_device_name.setOnClickListener {
            setDeviceName(deviceInfo)
        }
        // Copies whatever the bid view shows, which is deviceInfo.bid as set above.
        tv_device_bid_copy.setOnClickListener {
            ClipboardUtils.copyText(tv_device_bid.text.toString())
            ToastUtils.show("复制成功")
        }
        btn_sure.setOnClickListener {
            // Deletion only starts from onComplete; its result arrives through
            // deleteFamilyDeviceSuccess in observe, not here.
            DeviceDeleteConfirmHelper.showDeleteConfirm(mActivity, mViewModel,
                deviceInfo.guid, true, object : DialogUtils.OnSelectListener {
                    override fun onComplete() {
                        mViewModel.deleteDevice(this@FamilyDeviceDetailV5Activity.deviceInfo, familyBean.familyId)
                    }

                    override fun onCancal() {
                    }
                })
        }

        // Called last, so the locally passed ver shows at once and is replaced only when the cloud
        // answers.
        refreshFirmwareVersion()

    }


    /**
     * Fetches the device by guid and, on a non-empty ver, writes it into the cached child device
     * and the version view; null replies, empty versions and failures leave the shown version
     * unchanged.
     */
    private fun refreshFirmwareVersion() {

        if (deviceInfo.guid == null) {
            return
        }
        CloudHelper.getDeviceById(deviceInfo.guid, object : Callback<DeviceInfo?> {
            override fun onSuccess(t: DeviceInfo?) {
                if (t == null || TextUtils.isEmpty(t.ver)) {
                    return
                }

                val device = Plat.deviceService.lookupChild<IDevice>(t.guid)
                if (device != null) {
                    device.version = t.ver
                }
                // The cached device is updated even if the screen has closed meanwhile; only the
                // view update is skipped.
                if (isDestroyed) return

                tv_device_version.text = t.ver

            }

            override fun onFailure(t: Throwable?) {}
        })
    }

    /**
     * Sends the guid, familyId and the name currently shown in one bundle under EDIT_BD, with
     * request code 0.
     */
    private fun setDeviceName(deviceInfo: SubDeviceInfo) {
        val bundle = Bundle()
        bundle.putString("guid", deviceInfo.guid)
        bundle.putString("familyId", familyBean.familyId)
        bundle.putString("familyDeviceName", tv_device_name.text.toString())
        Plat.deviceService.lookupChild<IDevice>(deviceInfo.guid)
        val intent = Intent(this, EditDeviceNameV5Activity::class.java)
        intent.putExtra(EditDeviceNameV5Activity.EDIT_BD, bundle)
        startActivityForResult(intent, 0)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // -1 is Activity.RESULT_OK; requestCode is not checked because this screen starts only the
        // rename request. data!! throws if OK comes back without an intent.
        if (resultCode == -1) {
            /**
             * 获取设置好的名字
             */
            val name = data!!.getStringExtra(EditDeviceNameV5Activity.DEVICE_NAME)
            tv_device_name.text = name
            // Listeners on "bus_4" get the new name here, or the deletion text from observe, on
            // the same channel.
            LiveEventBus.get("bus_4", String::class.java).post(tv_device_name.text.toString())

        }
    }

    override fun loadNetData() {

    }

    override fun observe() {
        mViewModel.apply {
            deleteFamilyDeviceSuccess.observe(this@FamilyDeviceDetailV5Activity) { item ->
                ToastUtils.show("删除成功")
                LiveEventBus.get("bus_4", String::class.java).post("删除成功")
                // Tells the home screen that devices changed before this screen closes.
                mActivity.sendHomeDeviceBroadcast()
                finish()
            }
        }

    }

    companion object {
        fun start(context: Context, bean: FamilyBean, deviceInfo: SubDeviceInfo) {
            val intent = Intent(context, FamilyDeviceDetailV5Activity::class.java)
            intent.putExtra("bean", bean)
            intent.putExtra("deviceInfo", deviceInfo)
            context.startActivity(intent)
        }

        /**
         * Same as the overload above, plus the pageKey extra that hides the delete button.
         */
        fun start(context: Context, bean: FamilyBean, deviceInfo: SubDeviceInfo,
                  pageKey: String) {
            val intent = Intent(context, FamilyDeviceDetailV5Activity::class.java)
            intent.putExtra("bean", bean)
            intent.putExtra("deviceInfo", deviceInfo)
            intent.putExtra("pageKey", pageKey)
            context.startActivity(intent)
        }
    }
}
