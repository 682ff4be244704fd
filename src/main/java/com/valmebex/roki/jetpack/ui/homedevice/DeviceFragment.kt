/*
 * Runs the home device tab: it builds a grid of device cards from DeviceService.queryAll, keeps
 * their connection and status current, and drives the title bar, family switcher, add menu, report
 * card and tip banner. Data comes in through loadNetData, which asks AppService for the family
 * list and the view model for UI config and report data. Events fired after loading call
 * onRefresh, which rebuilds the adapter data, opens the SSE stream for IoT devices and refreshes
 * Bluetooth state. A coroutine started in lazyLoadData polls Bluetooth and online state every two
 * seconds. headerView and footerView must be inflated by initRecyclerView before any view taken
 * from them is read.
 */
package com.valmebex.roki.jetpack.ui.homedevice

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Rect
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.constant.PermissionConstants
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.common.eventbus.Subscribe
import com.hjq.toast.ToastUtils
import com.idlefish.flutterboost.FlutterBoost
import com.idlefish.flutterboost.FlutterBoostRouteOptions
import com.elsaria.events.BaseEventBean
import com.elsaria.plat.events.BatchCookingEvent
import com.elsaria.plat.events.BleDeviceOnLineEvent
import com.elsaria.plat.Plat
import com.elsaria.plat.events.DeleteChildDeviceEvent
import com.elsaria.plat.events.DeviceConnectedNoticEvent
import com.elsaria.plat.events.DeviceConnectionChangedEvent
import com.elsaria.plat.events.DeviceLoadCompletedEvent
import com.elsaria.plat.events.DeviceNameChangeEvent
import com.elsaria.plat.events.MessageEventNumber
import com.elsaria.plat.events.RefreshDeviceEvent
import com.elsaria.plat.events.SessionReadyEvent
import com.elsaria.plat.events.UserLoginEvent
import com.elsaria.plat.events.UserLogoutEvent
import com.elsaria.plat.pojos.HomeFamilyBean
import com.elsaria.plat.pojos.device.IDevice
import com.elsaria.plat.services.DeviceService
import com.elsaria.ui.UIService
import com.elsaria.ui.ext.views.RoundImageView
import com.elsaria.utils.EventUtils
import com.elsaria.utils.JsonUtils
import com.elsaria.utils.LogUtils
import com.valmebex.common.Utils
import com.valmebex.common.events.AirManagerStatusChangeEvent
import com.valmebex.common.events.DeviceDeleteEvent
import com.valmebex.common.events.DeviceEasylinkCompletedEvent
import com.valmebex.common.events.DisherWasherStatusChangeEvent
import com.valmebex.common.events.FanStatusChangedEvent
import com.valmebex.common.events.HeaterStatusChangeEvent
import com.valmebex.common.events.IntegStoveStatusChangedEvent
import com.valmebex.common.events.RefrigeratorStatusChangeEvent
import com.valmebex.common.events.SteamOvenOneStatusChangedEvent
import com.valmebex.common.events.SteriStatusChangedEvent
import com.valmebex.common.io.cloud.RokiRestHelper
import com.valmebex.common.iot.SSEClient
import com.valmebex.common.pojos.device.Sterilizer.AbsSterilizer
import com.valmebex.common.pojos.device.airmanager.AbsAirManager
import com.valmebex.common.pojos.device.dishWasher.AbsDishWasher
import com.valmebex.common.pojos.device.fan.AbsFan
import com.valmebex.common.pojos.device.glass.AbsGlass
import com.valmebex.common.pojos.device.heater.AbsHeater
import com.valmebex.common.pojos.device.integratedStove.AbsIntegratedStove
import com.valmebex.common.pojos.device.pulse.AbsPulse
import com.valmebex.common.pojos.device.refrigerator.AbsRefrigerator
import com.valmebex.common.pojos.device.seasoning.SeasoningMachine
import com.valmebex.common.pojos.device.steameovenone.AbsSteameOvenOneNew
import com.valmebex.common.util.DeviceUtils
import com.valmebex.pad.GridColumnCalculator
import com.valmebex.roki.MobApp
import com.valmebex.roki.R
import com.valmebex.roki.jetpack.base.BaseVmFragment
import com.valmebex.roki.jetpack.ext.darkenBackground
import com.valmebex.roki.jetpack.ext.gone
import com.valmebex.roki.jetpack.ext.radius
import com.valmebex.roki.jetpack.ext.visible
import com.valmebex.roki.jetpack.ui.family.FamilyBean
import com.valmebex.roki.jetpack.ui.family.FamilyHelp
import com.valmebex.roki.jetpack.ui.family.FamilyHomeListAdapter
import com.valmebex.roki.jetpack.ui.family.FamilyManageListActivity
import com.valmebex.roki.jetpack.ui.family.addperson.FamilyAddPersonActivity
import com.valmebex.roki.jetpack.ui.family.detail.FamilyManageDetailActivity
import com.valmebex.roki.model.bean.FanKitchenCleanParams
import com.valmebex.roki.service.AppService
import com.valmebex.roki.ui.activity3.ActivityWebViewActivity
import com.valmebex.roki.ui.activity3.FlutterHostActivity
import com.valmebex.roki.ui.activity3.MessageActivity
import com.valmebex.roki.ui.activity3.ScanQrActivity
import com.valmebex.roki.ui.activity3.device.base.other.ActivityManager
import com.valmebex.roki.ui.activity3.device.base.other.DialogUtils
import com.valmebex.roki.ui.activity3.device.fan.bean.BottomMessageDialogBean
import com.valmebex.roki.ui.activity3.device.pulse.PulseFunctionActivity
import com.valmebex.roki.ui.alarm.DeviceAlarmPresenter
import com.valmebex.roki.ui.alarm.PushAlarmLog
import com.valmebex.roki.ui.dialog.type.DialogType_UserUtils
import com.valmebex.roki.ui.form.MainActivity
import com.valmebex.roki.ui.helper3.HomeTabBarInsetHelper
import com.valmebex.roki.ui.helper3.TabLayoutHelp
import com.valmebex.roki.ui.page.HomePage
import com.valmebex.roki.ui.page.login.helper.CmccLoginHelper
import com.valmebex.roki.ui.view.DeviceNewItemView
import com.valmebex.roki.utils.BluePermissionHelper
import com.valmebex.roki.utils.DevicePageRefreshSignal
import com.valmebex.roki.utils.HashMapBuilder
import com.valmebex.roki.utils.blue.PulseBLEManager
import com.valmebex.roki.utils.help.ListHelp
import com.valmebex.roki.utils.setRadius
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.umeng.analytics.MobclickAgent

import jp.wasabeef.glide.transformations.BlurTransformation

import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

import org.json.JSONObject

/**
 * Fragment whose adapter holds HomeDeviceMultiLayoutBean cards behind one header and one footer.
 * Every adapter position it notifies or sizes is a data index plus headerLayoutCount.
 */
@Suppress("UNCHECKED_CAST")
class DeviceFragment : BaseVmFragment<HomeDeviceViewModel>() {

    private val recyclerView by lazy { requireView().findViewById<RecyclerView>(R.id.recyclerView) }
    private val swipe_refresh by lazy { requireView().findViewById<SmartRefreshLayout>(R.id.swipe_refresh) }
    private val btnFamilyName by lazy { requireView().findViewById<LinearLayout>(R.id.btnFamilyName) }
    private val frag_image_message by lazy { requireView().findViewById<ImageView>(R.id.frag_image_message) }
    private val frag_txt_notification_number by lazy { requireView().findViewById<TextView>(R.id.frag_txt_notification_number) }
    private val ic_device_add by lazy { requireView().findViewById<ImageView>(R.id.ic_device_add) }
    private val iv_shishen_control_tip_close by lazy { requireView().findViewById<AppCompatImageView>(R.id.iv_shishen_control_tip_close) }
    private val ll_shishen_control_tip by lazy { requireView().findViewById<LinearLayout>(R.id.ll_shishen_control_tip) }
    private val ll_title by lazy { requireView().findViewById<RelativeLayout>(R.id.ll_title) }
    private val tv_family_name by lazy { requireView().findViewById<TextView>(R.id.tv_family_name) }
    private val arrow by lazy { requireView().findViewById<ImageView>(R.id.arrow) }
    /**
     * This and the header-backed views below read the lateinit headerView or footerView on first
     * use, so they throw if used before initRecyclerView has run once.
     */
    private val btnEmptyView by lazy { headerView.findViewById<LinearLayout>(R.id.btnEmptyView) }
    private val fl_report by lazy { headerView.findViewById<FrameLayout>(R.id.fl_report) }
    private val homeEmptyBg by lazy { headerView.findViewById<ImageView>(R.id.homeEmptyBg) }
    private val iv_report by lazy { headerView.findViewById<RoundImageView>(R.id.iv_report) }
    private val iv_report_bg by lazy { headerView.findViewById<RoundImageView>(R.id.iv_report_bg) }
    private val iv_report_close by lazy { headerView.findViewById<ImageView>(R.id.iv_report_close) }
    private val ll_intelligent_scene by lazy { headerView.findViewById<LinearLayout>(R.id.ll_intelligent_scene) }
    private val btnAddDevice by lazy { footerView.findViewById<TextView>(R.id.btnAddDevice) }
    val mAdapter by lazy { HomeDeviceListAdapter() }
    /**
     * Guards the one-time setup in initRecyclerView: the header, footer, click listeners,
     * decoration and scroll listener. The layout manager is still rebuilt on every call.
     */
    private var hasSetupDeviceList = false
    /**
     * Device ids taken from the SSE device list in onRefresh. The two-second poll in lazyLoadData
     * sends them to getIotDeviceOnlineState only when the list is non-empty.
     */
    private var sseDeviceListIds: List<String>? = null
    /**
     * Poll interval in milliseconds for the loop in lazyLoadData.
     */
    private val delayMillis = 2000

    // 设备卡片所在行的首列与末列加左右边距
    private val deviceGridEdgeDecoration = object : RecyclerView.ItemDecoration() {
        // Adds padding only to device cards: header, footer and the type 10000 divider rows are
        // skipped. A card starting at span 0 gets 8dp on the left, and a card whose span range
        // reaches spanCount gets 8dp on the right. With spanCount 4, a small card at spanIndex 2
        // and spanSize 2 reaches 4 and gets right padding. A big card at index 0 with size 4 gets
        // padding on both sides.
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view)
            if (position == RecyclerView.NO_POSITION) return
            val manager = parent.layoutManager as? GridLayoutManager ?: return
            val headerCount = mAdapter.headerLayoutCount
            val dataCount = mAdapter.data.size
            // Positions outside the data range are header or footer views and get no offset.
            if (position < headerCount || position >= headerCount + dataCount) return
            val item = mAdapter.data.getOrNull(position - headerCount) ?: return
            if (item.itemType == 10000) return
            val spanCount = manager.spanCount
            val spanSize = manager.spanSizeLookup.getSpanSize(position)
            val spanIndex = manager.spanSizeLookup.getSpanIndex(position, spanCount)
            val edge = SizeUtils.dp2px(8F)
            if (spanIndex == 0) {
                outRect.left = edge
            }
            if (spanIndex + spanSize >= spanCount) {
                outRect.right = edge
            }
        }
    }
    /**
     * Turns true on event tag 116 and never turns false again. After that,
     * DeviceLoadCompletedEvent and SessionReadyEvent make resetBleSuccessMil ask for Bluetooth
     * permission.
     */
    private var needCheckPremission = false
    /**
     * Set while a pending push device detail is being handled, so that onResume and tag 31 do not
     * start a second handler for the same push.
     */
    internal var consumingPushDetail = false
    /**
     * Set once a device detail page has been opened for event tag 30. It stops the retry loop, and
     * it is cleared whenever a new tag 30 or push handling starts.
     */
    internal var hasJumpDeviceDetail = false
    private lateinit var headerView: View
    private lateinit var footerView: View
    /**
     * Makes sure the Bluetooth permission dialog is shown at most once per fragment instance. This
     * matters because the two-second poll reaches requestPermission again and again while
     * permission is missing.
     */
    private var isIgnorePremission = false

    override fun initView() {
        initRecyclerView()
        applyHomeTabBarInset()
    }

    /**
     * The loop lives in lifecycleScope, so it keeps running every delayMillis until the fragment's
     * lifecycle is destroyed. updateUIByScreenSize runs here before initListener and loadNetData;
     * it rebuilds the grid and the first card list from whatever devices are already held.
     */
    override fun lazyLoadData() {
        lifecycleScope.launch {
            while (isActive) {
                delay(delayMillis.toLong())
                refreshBlueDeviceOnlineState()
                if (!sseDeviceListIds.isNullOrEmpty()) {
                    RokiRestHelper.getIotDeviceOnlineState(sseDeviceListIds, LazyLoadCallback(this@DeviceFragment))
                }
            }
        }
        radius(btnEmptyView, SizeUtils.dp2px(4F))
        radius(btnAddDevice, SizeUtils.dp2px(18F))
        updateUIByScreenSize()
        initListener()
        loadNetData()
    }

    private fun applyHomeTabBarInset() {
        if (!isAdded) return
        // Bottom padding is the tab bar inset plus the tip banner's height and margin, so the last
        // card can scroll clear of both. Padding is only reset when the value changes, and
        // clipToPadding is false so cards draw inside the padded area while scrolling.
        HomeTabBarInsetHelper.applyBottomMargin(ll_shishen_control_tip)
        val insetPx = HomeTabBarInsetHelper.getInsetPx(requireContext()) +
            shishenControlTipExtraInset()
        if (recyclerView.paddingBottom != insetPx) {
            recyclerView.setPadding(
                recyclerView.paddingLeft,
                recyclerView.paddingTop,
                recyclerView.paddingRight,
                insetPx,
            )
        }
        recyclerView.clipToPadding = false
    }

    /**
     * Gives the extra bottom space the tip banner takes up, or 0 when the banner is not visible.
     * If the banner has not been laid out yet, it is measured at the parent width minus 32dp of
     * side padding. If the parent has no width either, the inset is retried after the next layout
     * pass and 0 is used for now. Example: height 120px plus the stored base margin of 36px gives
     * 156px.
     */
    private fun shishenControlTipExtraInset(): Int {
        if (ll_shishen_control_tip.visibility != View.VISIBLE) return 0
        var height = ll_shishen_control_tip.height
        if (height <= 0) {
            val parentWidth = (ll_shishen_control_tip.parent as? View)?.width
                ?: recyclerView.width
            if (parentWidth <= 0) {
                ll_shishen_control_tip.post { if (isAdded) applyHomeTabBarInset() }
                return 0
            }
            val horizontalPadding = SizeUtils.dp2px(16F) * 2
            ll_shishen_control_tip.measure(
                View.MeasureSpec.makeMeasureSpec(parentWidth - horizontalPadding, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            )
            height = ll_shishen_control_tip.measuredHeight
        }
        // Uses the base bottom margin that HomeTabBarInsetHelper stored as a view tag, falling
        // back to 12dp when no tag has been set.
        val baseMargin = ll_shishen_control_tip.getTag(R.id.tag_home_tab_bar_base_margin_bottom) as? Int
            ?: SizeUtils.dp2px(12F)
        return height + baseMargin
    }

    /**
     * Tries to start a Bluetooth scan for the given guids. Without permission it only asks for
     * permission and returns. Otherwise it creates the BLE manager on first use and scans only
     * when isPulesTopPage is true and the manager is not dealing with a device, not connected, and
     * not already connecting to any of these guids.
     */
    private fun connectBLeDeviceState(blueGuidList: ArrayList<String>) {
        if (!BluePermissionHelper.isGranted(requireContext(), BluePermissionHelper.getPermissions())) {
            requestPermission()
            return
        }
        requireContext().applicationContext?.let { context ->
            if (!PulseBLEManager.isInit()) {
                PulseBLEManager.init(context)
            }
        }
        PulseBLEManager.getInstance()?.let { pulseBLEManager ->
            val isConnecting = blueGuidList.any { pulseBLEManager.isConnecting(it) }

            LogUtils.d("setBlueDeviceState","isConnected  ${pulseBLEManager.isConnected()} isConnecting $isConnecting ")

            if (isPulesTopPage() && !pulseBLEManager.isDealDevice && !pulseBLEManager.isConnected && !isConnecting) {
                LogUtils.d("setBlueDeviceState","startScan  ")
                pulseBLEManager.startScan(blueGuidList)
            }
        }
    }

    /**
     * Walks every device whose dt DeviceUtils treats as a Bluetooth device. For each one it
     * updates the connected flag and version, redraws its card, and collects its guid. If none of
     * them is connected, it starts a connection attempt. Finally it may drop a stale connection
     * through resetBlueDeviceState. pulseBluetoothExist records whether the manager's connectGuid
     * belongs to one of these devices.
     */
    private fun refreshBlueDeviceOnlineState() {
        val blueGuidList = ArrayList<String>()
        var blueExistAndConnected = false
        var hasBlueDevice = false
        var pulseBluetoothExist = false
        DeviceService.getInstance().queryAll()
            .filter { DeviceUtils.isBlueConnect(it.dt) }
            ?.forEach { device ->
                val guid = device.guid?.guid?:""
                PulseBLEManager.getInstance()?.let {
                    if (!pulseBluetoothExist && guid == it.connectGuid) {
                        pulseBluetoothExist = true
                    }
                }
                if (guid.isNotEmpty()) {
                    blueGuidList.add(guid)
                }
                setBlueDeviceState(device)
                if (device.isConnected){
                    blueExistAndConnected = true
                }
                notifyDeviceItemChanged(device.id)
                hasBlueDevice = true
            }
        // Scanning is only tried when no Bluetooth device is connected and at least one guid is
        // known.
        if (!blueExistAndConnected && blueGuidList.isNotEmpty()) {
            connectBLeDeviceState(blueGuidList)
        }
        resetBlueDeviceState(hasBlueDevice, pulseBluetoothExist)
    }

    /**
     * A guid counts as connected when the manager reports it connected directly, or when the
     * manager holds a connection whose connectGuid equals this guid.
     */
    private fun resolvePulseBleConnected(bleManager: PulseBLEManager, guid: String): Boolean {
        if (bleManager.isConnect(guid)) return true
        if (bleManager.isConnected) {
            val connectGuid = bleManager.connectGuid
            if (guid == connectGuid) return true
        }
        return false
    }

    /**
     * With no BLE manager instance, the device and its cards are marked disconnected. Otherwise
     * the connected flag is copied onto both the device and every matching card. The manager's
     * deviceVersion is applied only when it is non-null and this guid is not still connecting, so
     * a version read mid-connection is not stored.
     */
    private fun setBlueDeviceState(findDevice: IDevice) {
        PulseBLEManager.getInstance()?.let { bleManager ->
            val guid = findDevice.guid.guid
            val isConnect = resolvePulseBleConnected(bleManager, guid)

            LogUtils.d("setBlueDeviceState","guid=$guid connected=$isConnect isConnect=${bleManager.isConnect(guid)} globalConnected=${bleManager.isConnected} connectGuid=${bleManager.connectGuid}")

            findDevice.setConnected(isConnect)
            syncDeviceConnectedState(findDevice.id, isConnect)
            val version = bleManager.deviceVersion
            if (version != null && !bleManager.isConnecting(guid)) {
                findDevice.setVersion(version)
            }
        } ?: run {
            findDevice.setConnected(false)
            syncDeviceConnectedState(findDevice.id, false)
        }
    }

    /** 同步列表内的设备连接状态（含卡片内联子设备） */
    internal fun syncDeviceConnectedState(deviceId: String?, connected: Boolean) {
        if (deviceId.isNullOrEmpty()) return
        // Updates every card whose device id matches, not just the first one.
        mAdapter.data.forEach { card ->
            if (card.iDevice?.id == deviceId) {
                card.iDevice?.setConnected(connected)
            }
        }
    }

    /**
     * Finds the first card for the id and redraws it. If no card matches, the index is -1 and
     * nothing is redrawn.
     */
    internal fun notifyDeviceItemChanged(deviceId: String?) {
        if (deviceId.isNullOrEmpty()) return
        val index = mAdapter.data.indexOfFirst { it.iDevice?.id == deviceId }
        notifyDeviceDataChanged(index)
    }

    private fun notifyDeviceDataChanged(dataIndex: Int) {
        if (dataIndex < 0) return
        // Data index plus header count gives the adapter position; with one header, data index 0
        // is adapter position 1.
        mAdapter.notifyItemChanged(dataIndex + mAdapter.headerLayoutCount)
    }

    /**
     * Drops a leftover BLE connection, but only when the home page is on top and the manager is
     * connected with successTimeMil still at -1 and no pulse add under way. The connection is
     * dropped when the account has no Bluetooth devices or the connected guid is not one of them.
     */
    private fun resetBlueDeviceState(hasBlueDevice: Boolean,hasDestBlueDevice: Boolean) {

        LogUtils.d("setBlueDeviceState","resetBlueDeviceState isTopPage  ${isTopPage()} hasBlueDevice $hasBlueDevice hasDestBlueDevice $hasDestBlueDevice")
        if (isTopPage()) {
            PulseBLEManager.getInstance()?.let { bleManager ->
                if (bleManager.isConnected && bleManager.successTimeMil == -1L && !bleManager.isPulseAdding) {
                    if (!hasBlueDevice || !hasDestBlueDevice){
                        LogUtils.d("setBlueDeviceState","disconnectAndReset ")
                        bleManager.disconnectAndReset()
                    }
                }
            }
        }
    }

    /**
     * 当前顶层是否为 MainActivity 中的首页
     */
    private fun isTopPage() = UIService.getInstance().topPage is HomePage && ActivityManager.getInstance().topActivity is MainActivity

    /**
     * Looser than isTopPage: the home page must still be the top page, but the top activity may
     * also be PulseFunctionActivity or FlutterHostActivity. This is the only condition under which
     * connectBLeDeviceState starts a scan.
     */
    private fun isPulesTopPage() = (UIService.getInstance().topPage is HomePage && (ActivityManager.getInstance().topActivity is MainActivity || ActivityManager.getInstance().topActivity is PulseFunctionActivity || ActivityManager.getInstance().topActivity is FlutterHostActivity))

    /**
     * When permission is missing and the dialog has not been shown yet, it shows an explanation
     * dialog whose confirm button requests the Bluetooth permission set. If all are granted, the
     * BLE manager is created; otherwise a toast shows and the app settings screen opens. When
     * permission is already held, it only makes sure the manager exists.
     */
    private fun requestPermission() {
        if (!BluePermissionHelper.isGranted(requireContext(), BluePermissionHelper.getPermissions())) {
            if (isIgnorePremission) {
                return
            }
            // Set before the dialog appears, so even cancelling the dialog stops it from showing
            // again.
            isIgnorePremission = true
            DialogType_UserUtils(activity).bottomMessageDialog(BottomMessageDialogBean(null,"需开启位置权限，用于为设备联网时发现您的设备，或根据您所在的城市天气提供智能服务",null,"去开启"), object : DialogUtils.OnSelectListener {
                override fun onComplete() {
                    PermissionUtils.permission(
                        *BluePermissionHelper.getPermissions()
                    ).callback { allGranted, grantedList, deniedList, permanentlyDeniedList ->
                        if (allGranted) {
                            requireContext().applicationContext?.let { context ->
                                if (!PulseBLEManager.isInit()) {
                                    PulseBLEManager.init(context)
                                }
                            }
                        } else {
                            ToastUtils.show("需要您打开定位权限")
                            AppUtils.launchAppDetailsSettings()
                        }
                    }.request()
                }

                override fun onCancal() {
                }
            })
        } else {
            requireContext().applicationContext?.let { context ->
                if (!PulseBLEManager.isInit()) {
                    PulseBLEManager.init(context)
                }
            }
        }
    }


    private fun initRecyclerView() {
        // The span count is twice the calculator's column count, so small cards, which take 2
        // spans, fill one column each. If the calculator returns 2, the grid has 4 spans and two
        // small cards per row.
        val columnCount = GridColumnCalculator.calculateColumnCount(
            mActivity, 200, 2
        ) * 2
        val gridLayoutManager = GridLayoutManager(context, columnCount)
        recyclerView.layoutManager = gridLayoutManager
        // 关闭条目动画
        recyclerView.itemAnimator = null

        if (!hasSetupDeviceList) {
            hasSetupDeviceList = true

            headerView = layoutInflater.inflate(R.layout.device_fragment_header, recyclerView, false)
            footerView = layoutInflater.inflate(R.layout.device_fragment_footer, recyclerView, false)
            // 默认透明：列表未滚动时标题栏无背景，见 [onScrolled]
            applyNavTitleBackgroundAlpha(0)
            mAdapter.addHeaderView(headerView)
            mAdapter.addFooterView(footerView)
            mAdapter.addChildClickViewIds(R.id.btn_card_switch)
            // Opens the device's page through DeviceNewItemView.layout and sends a click_device
            // analytics event. An itemType of 0 is reported as "samll" and any other type as
            // "big".
            mAdapter.setOnItemClickListener { adapter, view, position ->
                val data = mAdapter.data.getOrNull(position) ?: return@setOnItemClickListener
                val device = data.iDevice ?: return@setOnItemClickListener
                DeviceNewItemView.layout(device, mActivity)
                val type = if (data.itemType == 0) "samll" else "big"
                MobclickAgent.onEventObject(
                    context, "click_device",
                    HashMapBuilder()
                        .add("userId", Plat.accountService.currentUserId)
                        .add("device_code", device.guid?.guid)
                        .add("bigOrSamll", type)
                        .buildCommonParams()
                )

            }
            // Only btn_card_switch is registered as a child click id, so this is the only child
            // view that reaches the handler.
            mAdapter.setOnItemChildClickListener { adapter, view, position ->
                when (view.id) {
                    R.id.btn_card_switch -> {
                        val data = mAdapter.data.getOrNull(position) ?: return@setOnItemChildClickListener
                        changeCardType(data,position)
                    }
                    else -> {}
                }
            }
            //限制卡片边缘空间
            recyclerView.addItemDecoration(deviceGridEdgeDecoration)

            // computeVerticalScrollOffset measures from the top of the list. An offset of 0 or 1px
            // keeps the title bar transparent, and 2px or more makes it fully opaque.
            recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // 列表滚动偏移 ≥2px 即显示不透明标题栏
                    val scrollY = recyclerView.computeVerticalScrollOffset()
                    val alpha = if (scrollY >= 2) 255 else 0
                    applyNavTitleBackgroundAlpha(alpha)
                }
            })
        }

        val adapter = recyclerView.adapter
        // The adapter is only reattached when it differs, so a rebuild after a configuration
        // change does not reset the list's existing adapter.
        if (adapter !== mAdapter) {
            recyclerView.adapter = (mAdapter)
        }
        // A new span lookup is bound to each new GridLayoutManager, since the span count may have
        // changed.
        bindSpanSizeLookup(gridLayoutManager)
    }

    private fun bindSpanSizeLookup(gridLayoutManager: GridLayoutManager) {
        // Header, footer and any position outside the data range span the whole row. Data
        // positions get their span from getDeviceSpanSize. Span index caching is turned on because
        // the decoration asks for span indexes of every card on every layout.
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val headerCount = mAdapter.headerLayoutCount
                val dataCount = mAdapter.data.size
                return if (position < headerCount || position >= headerCount + dataCount) {
                    gridLayoutManager.spanCount
                } else {
                    getDeviceSpanSize(mAdapter.data.getOrNull(position - headerCount), gridLayoutManager.spanCount)
                }
            }
        }.apply {
            isSpanIndexCacheEnabled = true
        }
    }

    /**
     * Decides a card's width in spans. A missing item or the type 10000 divider takes the full
     * row, and so does a card whose device userCardType is "big". Anything else takes 2 spans. The
     * exception is a spec card marked big on a screen wider than 600dp: it spans the calculator's
     * column count, or 2 if that is not positive. With 4 spans and a column count of 2, such a
     * card fills half a row.
     */
    private fun getDeviceSpanSize(item: HomeDeviceMultiLayoutBean?, spanCount: Int): Int {
        if (item == null || item.itemType == 10000) {
            return spanCount
        }
        val fanCard = item?.iDevice?.subDeviceInfo?.userCardType == "big"
        return if (item.isSpecCard && fanCard && GridColumnCalculator.isWidthLargerDp(requireActivity(), 600)) {
            val fanColumnCount = GridColumnCalculator.calculateColumnCount(mActivity, 200, 2)
            if (fanColumnCount > 0) fanColumnCount else 2
        } else {
            if (fanCard) {
                spanCount
            } else {
                2
            }
        }
    }

    /**
     * Rewrites the device order so the switched device ends up last among big cards, or first
     * among small cards. All other devices keep their relative order. Example: [A big, B small, C
     * small] with C switched to big becomes [A, C, B]; switching A to small instead gives [A, B,
     * C]. The method returns early when the id is not found.
     */
    private fun reorderDevicesAfterCardSwitch(deviceId: String, targetCardType: String) {
        val deviceService = DeviceService.getInstance()
        val devices = deviceService.queryAll().toMutableList()
        val targetDevice = devices.find { it.id == deviceId } ?: return
        devices.remove(targetDevice)

        val bigCards = devices.filter { it.subDeviceInfo?.userCardType == "big" }.toMutableList()
        val smallCards = devices.filter { it.subDeviceInfo?.userCardType != "big" }.toMutableList()

        when (targetCardType) {
            "big" -> bigCards.add(targetDevice)
            "small" -> smallCards.add(0, targetDevice)
        }

        deviceService.reorderDevices(bigCards + smallCards)
    }

    /**
     * Only devices whose cardType is 4 can switch. userCardType "small" becomes "big", and any
     * other value becomes "small". The change is applied in memory, the device order is rewritten
     * and the list is rebuilt before cardSet sends the new type to the server. The analytics event
     * is sent whether or not the switch was allowed.
     */
    private fun changeCardType(data: HomeDeviceMultiLayoutBean, position: Int) {
        val iDevice = data.iDevice ?: return
        val subDeviceInfo = iDevice.subDeviceInfo ?: return
        val cardType = subDeviceInfo.cardType
        if (cardType == 4) {
            val targetCardType = if (subDeviceInfo.userCardType == "small") "big" else "small"
            subDeviceInfo.userCardType = targetCardType
            data.iDevice?.id?.let { reorderDevicesAfterCardSwitch(it, targetCardType) }
            onRefresh()
            val map = HashMap<String, String>()
            map["deviceGuid"] = data.iDevice?.id ?: ""
            map["cardType"] = targetCardType


            mViewModel.cardSet(map)
        } else {
            ToastUtils.show("该设备暂不支持切换")
        }

        MobclickAgent.onEventObject(
            context, "click_keystroke",
            HashMapBuilder()
                .add("user_id", Plat.accountService.currentUserId)
                .add("appliance_model", data?.iDevice?.dt ?: "")
                .buildCommonParams()
        )




    }

    override fun loadNetData() {
        // The family list request is what leads, through AppService, to the load events this
        // fragment reacts to; this method itself never rebuilds the card list.
        AppService.getInstance().getFamilyList()

        loadHomeUIConfig()
    }

    /**
     * The home UI config is always requested. Report data is requested only for a signed-in user
     * with a non-empty family id.
     */
    internal fun loadHomeUIConfig() {
        mViewModel.getHomeUiConfig_2()
        if (Plat.accountService.isLogon) {
            FamilyHelp.getFamilyId().takeIf { it.isNotEmpty() }?.let {
                val map = HashMap<String, String>()
                map["familyId"] = it
                mViewModel.getReportData(map)
            }
        }
    }

    /**
     * Hides the scene entry, report card and tip banner, then recomputes the list's bottom padding
     * because the banner's visibility changes it.
     */
    internal fun hideConfigUi() {
        ll_intelligent_scene.gone()
        fl_report.gone()
        ll_shishen_control_tip.gone()
        applyHomeTabBarInset()
    }

    /**
     * Looks at every device and, for fans, at their child devices too. It returns true as soon as
     * any subDeviceInfo has shiShenControllable set to true.
     */
    private fun hasShiShenControllableDevice(): Boolean {
        val devices = DeviceService.getInstance().queryAll()
        return devices.any { device ->
            device.subDeviceInfo?.shiShenControllable == true ||
                (device is AbsFan && device.childList.any { child ->
                    child.subDeviceInfo?.shiShenControllable == true
                })
        }
    }

    /**
     * The banner shows only for a signed-in user with at least one device card, at least one
     * controllable device, and no saved flag saying the user closed it. The close flag is stored
     * in SPUtils and outlives the fragment, so a closed banner stays hidden.
     */
    private fun updateShiShenControlTip() {
        val hasConfiguredDevices = mAdapter.data.any { it.iDevice != null }
        val shouldShow = Plat.accountService.isLogon &&
            hasConfiguredDevices &&
            hasShiShenControllableDevice() &&
            !SPUtils.getInstance().getBoolean(KEY_DEVICE_SHISHEN_CONTROL_TIP_CLOSED, false)
        if (shouldShow) ll_shishen_control_tip.visible() else ll_shishen_control_tip.gone()
        applyHomeTabBarInset()
    }

    /**
     * Rebuilds the whole card list from DeviceService. Devices marked big get one card each, with
     * layout type by device class. Pulse, glass and seasoning devices go to a separate group
     * placed first; any other big device gets type 9999. Every other device gets a type 0 small
     * card, and a fan's children follow it as their own small cards. A type 10000 divider with no
     * device is added only when both groups are non-empty.
     */
    private fun onRefresh() {
        if (Plat.accountService.isLogon) {
            tv_family_name.text = FamilyHelp.getFamilyName()
            // The arrow is rotated to 270 degrees when signed in and 180 degrees when signed out;
            // the title shows the family name or the sign-in text.
            arrow.rotation = 270F
        } else {
            tv_family_name.text = "登录/注册"
            arrow.rotation = 180F
        }

        val listDevice = DeviceService.getInstance().queryAll()
        val bigFanData = ArrayList<HomeDeviceMultiLayoutBean>()
        val murphyDeviceData = ArrayList<HomeDeviceMultiLayoutBean>()
        listDevice.forEach { device ->
            if (device.subDeviceInfo.userCardType == "big") {
                when (device) {
                    is AbsFan -> bigFanData.add(HomeDeviceMultiLayoutBean(1, device))
                    is AbsSteameOvenOneNew -> bigFanData.add(HomeDeviceMultiLayoutBean(2, device))
                    is AbsIntegratedStove -> bigFanData.add(HomeDeviceMultiLayoutBean(3, device))
                    is AbsDishWasher -> bigFanData.add(HomeDeviceMultiLayoutBean(4, device))
                    is AbsHeater -> bigFanData.add(HomeDeviceMultiLayoutBean(5, device))
                    is AbsAirManager -> bigFanData.add(HomeDeviceMultiLayoutBean(8, device))
                    is AbsRefrigerator -> bigFanData.add(HomeDeviceMultiLayoutBean(9, device))
                    is AbsSterilizer -> bigFanData.add(HomeDeviceMultiLayoutBean(10, device))
                    is AbsPulse -> murphyDeviceData.add(HomeDeviceMultiLayoutBean(6, device, true))
                    is AbsGlass -> murphyDeviceData.add(HomeDeviceMultiLayoutBean(7, device, true))
                    is SeasoningMachine -> murphyDeviceData.add(HomeDeviceMultiLayoutBean(11, device, true))
                    else -> bigFanData.add(HomeDeviceMultiLayoutBean(9999, device))
                }
            } else {
                bigFanData.add(HomeDeviceMultiLayoutBean(0, device))
                if (device is AbsFan) {
                    for (subDev in device.childList) {
                        bigFanData.add(HomeDeviceMultiLayoutBean(0, subDev))
                    }
                }
            }
        }
        val data = ArrayList<HomeDeviceMultiLayoutBean>()
        if (murphyDeviceData.isNotEmpty()) {
            data.addAll(murphyDeviceData)
            if (bigFanData.isNotEmpty()) {
                data.add(HomeDeviceMultiLayoutBean(10000))
            }
        }
        data.addAll(bigFanData)

        if (data.any { it.iDevice != null }) {
            btnEmptyView.gone()
            btnAddDevice.visible()
        }
        //处理SSE推送的物联网设备
        val listSse = DeviceService.getInstance().queryAllIncludeSubset()
        // The SSE stream is opened only when the comma-joined id string is non-empty. The same
        // device list provides the polled ids and the device types sent to getIotOffH5.
        val guidType = ListHelp.getDeviceIdsCommaByType(listSse)
        if (guidType.isNotEmpty()) {
            sseDeviceListIds = ListHelp.getSseDeviceListIds(listSse)
            val listDtToSet = ListHelp.getIotDeviceDtList(listSse)
            if (listDtToSet != null && listDtToSet.isNotEmpty()) {
                RokiRestHelper.getIotOffH5(listDtToSet, OffH5RefreshCallback())
            }
            //连接SSE推送
            val sseUrl =
                "${Plat.serverOpt.getRestfulBaseUrl()}/rest/iot/api/device/property/connect?deviceIds=$guidType&connectId=${Plat.appGuid}&uid=${Plat.accountService.currentUserId}"
            SSEClient.getInstance().connectOkhttpSSE(sseUrl)
        }
        // The empty state and the add button swap only when both groups are empty; if any card has
        // a device, the branch above shows the add button instead.
        if (bigFanData.isEmpty() && murphyDeviceData.isEmpty()) {
            btnEmptyView.visible()
            btnAddDevice.gone()
        }
        // setNewInstance comes before the Bluetooth refresh and the tip check, because both read
        // mAdapter.data and would otherwise act on the old list.
        mAdapter.setNewInstance(data)
        refreshBlueDeviceOnlineState()
        //切换完成后刷新
        val jsonObject = JSONObject()
        jsonObject.put("changeFamily", true)
        // Posts a BaseEventBean with tag 32 whose payload sets changeFamily to true; it is sent on
        // every rebuild, not only after a family change.
        EventUtils.postEvent(BaseEventBean(32, jsonObject))

        updateShiShenControlTip()
    }

    /**
     * Each return to the page refreshes the unread count (or resets it to 0 when signed out),
     * updates Bluetooth state, and handles any pending push. Devices are reloaded only when
     * DevicePageRefreshSignal reports a pending refresh, and the reload itself is throttled.
     */
    override fun onResume() {
        super.onResume()
        if (Plat.accountService.isLogon) {
            mViewModel.getUserUnreadMessage(Plat.accountService.currentUserId)
        } else {
            EventUtils.postEvent(MessageEventNumber(0))
        }

        refreshBlueDeviceOnlineState()
        consumePendingPushDeviceDetail()
        if (DevicePageRefreshSignal.consume()) {
            reloadDevicesOnResume()
        }
    }

    /**
     * Uses elapsedRealtime time, so changes to the wall clock do not affect the throttle; 0 lets
     * the first reload run.
     */
    private var lastDeviceReloadAtMs = 0L

    /**
     * 返回本页时重新拉取家庭列表，5 秒内不重复拉取。
     */
    private fun reloadDevicesOnResume() {
        if (!Plat.accountService.isLogon) return
        val now = SystemClock.elapsedRealtime()
        // Example: a resume at 12000ms after a reload at 9000ms is only 3000ms later, which is
        // under 5000ms, so nothing is fetched.
        if (now - lastDeviceReloadAtMs < DEVICE_RELOAD_ON_RESUME_INTERVAL_MS) return
        lastDeviceReloadAtMs = now
        AppService.getInstance().getFamilyList()
    }

    companion object {
        private const val KEY_DEVICE_SHISHEN_CONTROL_TIP_CLOSED = "device_shishen_control_tip_closed"

        private const val DEVICE_RELOAD_ON_RESUME_INTERVAL_MS = 5_000L
    }


    override fun observe() {
        // Every unread update is also posted as a MessageEventNumber. The badge is shown only when
        // signed in with a non-zero count. A count of 1 shows an empty 8dp dot, counts up to 99
        // show the number, and larger counts show "99+".
        mViewModel.mMsgUnreadBean.observe(this) {
            EventUtils.postEvent(MessageEventNumber(it.getTotalUnReadCount()))
            if (Plat.accountService.isLogon && it.getTotalUnReadCount() != 0) {
                // 角标用负边距向布局外偏移
                when {
                    it.getTotalUnReadCount() == 1 -> {
                        frag_txt_notification_number.text = ""
                        // For the dot, the offset uses its fixed 8dp size: top margin -4dp and end
                        // margin -8dp + 4dp = -4dp.
                        val side = Utils.dip2px(context, 8f)
                        val lp = frag_txt_notification_number.layoutParams as FrameLayout.LayoutParams
                        lp.width = side
                        lp.height = side
                        applyNotificationBadgeOffset(lp, side, side)
                        frag_txt_notification_number.layoutParams = lp
                    }

                    it.getTotalUnReadCount() <= 99 -> {
                        frag_txt_notification_number.text = "${it.getTotalUnReadCount()}"
                        val lp = frag_txt_notification_number.layoutParams as FrameLayout.LayoutParams
                        lp.width = FrameLayout.LayoutParams.WRAP_CONTENT
                        lp.height = FrameLayout.LayoutParams.WRAP_CONTENT
                        frag_txt_notification_number.layoutParams = lp
                    }

                    it.getTotalUnReadCount() > 99 -> {
                        frag_txt_notification_number.text = "99+"
                        val lp = frag_txt_notification_number.layoutParams as FrameLayout.LayoutParams
                        lp.width = FrameLayout.LayoutParams.WRAP_CONTENT
                        lp.height = FrameLayout.LayoutParams.WRAP_CONTENT
                        frag_txt_notification_number.layoutParams = lp
                    }
                }
                frag_txt_notification_number.visibility = View.VISIBLE
                // Numbered badges use wrap-content, so their size is only known after layout; the
                // offset is recomputed once they have been measured.
                if (it.getTotalUnReadCount() > 1) {
                    alignNotificationBadgeHalfOut()
                }
            } else {
                frag_txt_notification_number.visibility = View.GONE
            }
        }

        // Whenever anyBean emits and a family id is set, a toast is shown and the devices of that
        // family are loaded again.
        mViewModel.anyBean.observe(this) {
            if (FamilyHelp.getFamilyId().isNotEmpty()) {
                ToastUtils.show("已切换")
                AppService.getInstance().onLoadDevice(FamilyHelp.getFamilyId(), null)
            }
        }

        mViewModel.homeUiConfig.observe(this) {
            if (it.smartSceneSwitch) {
                ll_intelligent_scene.visible()
            } else {
                ll_intelligent_scene.gone()
            }
        }

        // When a report exists, the card is shown and its image is loaded; loadReportPicRes hides
        // the card again if the image URL is null.
        mViewModel.reportState.observe(this) {
            if (it.hasReport) {
                fl_report.visible()
                loadReportPicRes(it.imageUrl)
            } else {
                fl_report.gone()
            }
        }
    }

    fun initListener() {
        swipe_refresh.setOnRefreshListener {
            // The pull-to-refresh spinner is closed after a fixed 1000ms, whether or not the
            // reload has finished.
            swipe_refresh.finishRefresh(1000)
            loadNetData()
        }

        // Clicks are debounced at 200ms. Signed-in users get the family list popup; everyone else
        // is sent to sign in.
        ClickUtils.applyGlobalDebouncing(btnFamilyName, 200) {
            if (Plat.accountService.isLogon) {
                showFamilyListPopWindow(tv_family_name)
            } else {
                CmccLoginHelper.getInstance().toLogin()
            }
        }
        frag_image_message.setOnClickListener {
            if (Plat.accountService.isLogon) {
                requireContext().startActivity(Intent(context, MessageActivity::class.java))
            } else {
                CmccLoginHelper.getInstance().toLogin()
            }
            MobclickAgent.onEventObject(
                context,
                "点击设备页消息列表",
                HashMapBuilder().buildCommonParams()
            )
        }
        // The add button's menu is only offered to signed-in users; signed-out users go through
        // startLogin instead.
        ClickUtils.applyGlobalDebouncing(ic_device_add, 200) {
            if (!Plat.accountService.isLogon) {
                CmccLoginHelper.getInstance().startLogin()
            } else {
                showAddPopWindow()
            }
        }

        btnAddDevice.setOnClickListener {
            if (!Plat.accountService.isLogon) {
                CmccLoginHelper.getInstance().startLogin()
            } else {
                UIService.getInstance().postPage("DeviceAdd")
            }
        }

        // The empty-state view uses the same click path as the add-device button, including the
        // sign-in check.
        btnEmptyView.setOnClickListener {
            btnAddDevice.callOnClick()
        }

        fl_report.setOnClickListener {
            // Nothing happens when there is no report state or it has no jumpUrl.
            mViewModel.reportState.value?.jumpUrl?.also {
                val intent = Intent(context, ActivityWebViewActivity::class.java)
                val bundle = Bundle()
                bundle.putString("url", it)
                intent.putExtra("bundle", bundle)
                startActivity(intent)
                MobclickAgent.onEventObject(
                    context,
                    "click_monthly_report_in_device_channel",
                    HashMapBuilder().add("user_id", Plat.accountService.currentUserId).buildCommonParams()
                )
            }
        }

        ll_intelligent_scene.setOnClickListener {
            if (Plat.accountService.isLogon) {
                val intent = Intent(context, ActivityWebViewActivity::class.java)
                val bundle = Bundle()
                bundle.putString("url", getIntelligentScene())
                intent.putExtra("bundle", bundle)
                startActivity(intent)
            } else {
                CmccLoginHelper.getInstance().toLogin()
            }
        }

        // The report card is hidden at once on this page, while hideReportData sends the request
        // for the current family id.
        iv_report_close.setOnClickListener {
            val map = HashMap<String, String>()
            map["familyId"] = FamilyHelp.getFamilyId()
            mViewModel.hideReportData(map)
            fl_report.gone()
        }
        // Posts a BaseEventBean with tag 16 whose action is toChefDeviceTab and whose data is an
        // empty object.
        ll_shishen_control_tip.setOnClickListener {
            val jsonObject = JSONObject()
            jsonObject.put("actionType", "toChefDeviceTab")
            jsonObject.put("data", JSONObject())
            EventUtils.postEvent(BaseEventBean(16, jsonObject))
        }
        // Stores the close flag before hiding, so updateShiShenControlTip will not show the banner
        // again, then recomputes the list padding.
        iv_shishen_control_tip_close.setOnClickListener {
            SPUtils.getInstance().put(KEY_DEVICE_SHISHEN_CONTROL_TIP_CLOSED, true)
            ll_shishen_control_tip.gone()
            applyHomeTabBarInset()
        }
    }

    /**
     * The background is dimmed to 0.7 and restored to 1 on dismiss. The popup is only shown when
     * TabLayoutHelp.tabPosition is 3, offset left by the dp_64 dimension below the add icon. The
     * menu offers adding a device, adding a family member, a virtual device page opened through
     * FlutterBoost with the current family id, and scanning.
     */
    private fun showAddPopWindow() {
        MobclickAgent.onEventObject(
            context,
            "click_device_add",
            HashMapBuilder().buildCommonParams()
        )
        val rootView = requireActivity().layoutInflater.inflate(R.layout.home_add_popup, null)
        rootView.setRadius(SizeUtils.dp2px(12F))
        val popWindow = PopupWindow(rootView, -2, -2, true)
        darkenBackground(requireActivity(), 0.7f)
        popWindow.setOnDismissListener { darkenBackground(requireActivity(), 1f) }
        if (TabLayoutHelp.tabPosition == 3) {
            popWindow.showAsDropDown(ic_device_add, -requireActivity().resources.getDimension(R.dimen.dp_64).toInt(), 0)
        }

        rootView.findViewById<View>(R.id.tv_add_device).setOnClickListener {
            popWindow.dismiss()
            UIService.getInstance().postPage("DeviceAdd")
            MobclickAgent.onEventObject(
                context,
                "click_add_device",
                HashMapBuilder().buildCommonParams()
            )
        }
        rootView.findViewById<View>(R.id.tv_add_person).setOnClickListener {
            MobclickAgent.onEventObject(
                context,
                "click_add_member",
                HashMapBuilder().buildCommonParams()
            )
            popWindow.dismiss()
            FamilyAddPersonActivity.start(
                requireActivity(),
                FamilyHelp.getFamilyId(),
                FamilyHelp.getFamilyName(),
                "Home",
            )
        }
        rootView.findViewById<View>(R.id.addVirtualDevice).setOnClickListener {
            popWindow.dismiss()
            val map = HashMap<String, Any?>()
            map["familyId"] = FamilyHelp.getFamilyId()
            val options = FlutterBoostRouteOptions.Builder()
                .pageName("VirtualDeviceListPage")
                .arguments(map)
                .build()
            FlutterBoost.instance().open(options)
        }
        // Scanning needs a signed-in user and the camera permission. The scan screen is started
        // from the top activity with request code 100 and CLEAR_TOP, so the result is delivered to
        // that activity rather than to this fragment. Without permission, an explanation dialog
        // asks for it first; if it is still denied, a toast shows and the app settings screen
        // opens.
        rootView.findViewById<View>(R.id.tvScan).setOnClickListener {
            popWindow.dismiss()
            if (Plat.accountService.isLogon) {
                MobclickAgent.onEventObject(context, "click_my_scan", HashMapBuilder().buildCommonParams())

                if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    (UIService.getInstance().getTop().getActivity() as Activity).let {
                        val intent = Intent()
                        intent.putExtra("isShowBottomBar", false)
                        intent.setClass(it, ScanQrActivity::class.java)
                        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                        it.startActivityForResult(intent, 100)
                    }
                }else{
                    DialogType_UserUtils(activity).bottomMessageDialog(BottomMessageDialogBean(null,"需开启相机权限，用于条码、二维码或图片扫描，以及照片或视频拍摄上传",null,"去开启"), object : DialogUtils.OnSelectListener {
                        override fun onComplete() {
                            PermissionUtils.permission(PermissionConstants.CAMERA).callback { allGranted, grantedList, deniedList, permanentlyDeniedList ->
                                if (allGranted) {
                                    (UIService.getInstance().getTop().getActivity() as Activity).let {
                                        val intent = Intent()
                                        intent.putExtra("isShowBottomBar", false)
                                        intent.setClass(it, ScanQrActivity::class.java)
                                        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                                        it.startActivityForResult(intent, 100)
                                    }
                                } else {
                                    ToastUtils.show("需要您打开相机权限哦")
                                    AppUtils.launchAppDetailsSettings()
                                }
                            }.request()
                        }

                        override fun onCancal() {
                        }
                    })
                }
            } else {
                CmccLoginHelper.getInstance().toLogin()
            }
        }
    }

    /** 标题栏渐显背景透明度 [alpha]（0 完全透明 / 255 完全不透明） */
    private fun applyNavTitleBackgroundAlpha(alpha: Int) {
        // mutate gives this view its own drawable state, so changing the alpha does not affect
        // other views that share the same background resource. Values outside 0 to 255 are
        // clamped.
        ll_title.background?.mutate()?.let { drawable ->
            drawable.alpha = alpha.coerceIn(0, 255)
            ll_title.background = drawable
        }
    }

    /**
     * Lists the cached family list. Picking an entry calls changeFamily for that id and name and
     * closes the popup, and the manage entry opens the current family's detail page. The popup is
     * shown only when tabPosition is 3; its vertical offset of -v.height lays it over the anchor
     * instead of below it.
     */
    private fun showFamilyListPopWindow(v: View) {
        val rootView = requireActivity().layoutInflater.inflate(R.layout.family_list_popup, null)
        rootView.setRadius(SizeUtils.dp2px(12F))
        val popWindow = PopupWindow(rootView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true)
        darkenBackground(requireActivity(), 0.7f)
        popWindow.setOnDismissListener { darkenBackground(requireActivity(), 1f) }
        val recyclerView = rootView.findViewById<RecyclerView>(R.id.recyclerView)
        rootView.findViewById<View>(R.id.tv_family_manage).setOnClickListener {
            popWindow.dismiss()
            openCurrentFamilyManage()
        }
        recyclerView.layoutManager = LinearLayoutManager(activity)
        val adapter = FamilyHomeListAdapter(R.layout.family_home_list_item, null)
        recyclerView.adapter = adapter
        adapter.setOnItemClickListener { adapter, view, position ->
            (adapter.data[position] as HomeFamilyBean).let {
                val id = it.familyId
                val name = it.familyName
                changeFamily(id, name)
                popWindow.dismiss()
            }
        }
        adapter.setNewInstance(FamilyHelp.getFamilyList())

        if(TabLayoutHelp.tabPosition == 3) {
            popWindow.showAsDropDown(v,0, -v.height)
        }
    }

    /**
     * Without a current family id, this opens the family list. Otherwise it builds a FamilyBean
     * from the matching cached family, replacing each null field with an empty or zero value. If
     * the id is not in the cache, the bean carries only the id and the current family name.
     */
    private fun openCurrentFamilyManage() {
        val familyId = FamilyHelp.getFamilyId()
        if (familyId.isEmpty()) {
            ActivityUtils.startActivity(FamilyManageListActivity::class.java)
            return
        }

        val familyBean = FamilyHelp.getFamilyList()
            .firstOrNull { it.familyId == familyId }
            ?.let {
                FamilyBean(
                    address = it.address ?: "",
                    administrator = it.administrator?.toString().orEmpty(),
                    createDatetime = it.createDatetime ?: 0L,
                    deviceCount = it.deviceCount ?: 0,
                    familyDeviceList = it.familyDeviceList ?: "",
                    familyId = it.familyId ?: familyId,
                    familyName = it.familyName ?: FamilyHelp.getFamilyName(),
                    familyUserList = it.familyUserList ?: "",
                    icon = it.icon ?: "",
                    isDefault = it.isIsDefault ?: false,
                    memberCount = it.memberCount ?: 0,
                    updateDatetime = it.updateDatetime ?: 0L,
                )
            }
            ?: FamilyBean(
                address = "",
                administrator = "",
                createDatetime = 0L,
                deviceCount = 0,
                familyDeviceList = "",
                familyId = familyId,
                familyName = FamilyHelp.getFamilyName(),
                familyUserList = "",
                icon = "",
                isDefault = false,
                memberCount = 0,
                updateDatetime = 0L,
            )

        FamilyManageDetailActivity.start(requireContext(), familyBean)
    }

    /**
     * Loads the chosen family's devices through AppService. The toast flag, names and optional
     * success and failure callbacks are handed to ChangeFamilyCallback along with this fragment.
     */
    internal fun changeFamily(
        familyId: String,
        familyName: String,
        showToast: Boolean = true,
        onLoadSuccess: (() -> Unit)? = null,
        onLoadFailure: ((Throwable) -> Unit)? = null,
    ) {
        AppService.getInstance().onLoadDevice(
            familyId,
            ChangeFamilyCallback(
                showToast = showToast,
                familyId = familyId,
                familyName = familyName,
                fragment = this,
                onLoadSuccess,
                onLoadFailure,
            ),
        )
    }

    /**
     * 角标向上偏移自身高度的一半，向末端偏移出布局。
     */
    private fun applyNotificationBadgeOffset(lp: FrameLayout.LayoutParams, wPx: Int, hPx: Int) {
        // Example: a 20x16px badge gets top margin -8px and end margin -20px plus 4dp, so half of
        // it sits above the icon and most of it sits past the icon's end edge.
        lp.topMargin = -hPx / 2
        lp.marginEnd = -wPx + SizeUtils.dp2px(4f)
    }

    /** 布局完成后按角标实际宽高重新计算偏移。 */
    private fun alignNotificationBadgeHalfOut() {
        frag_txt_notification_number.post {
            // If the badge has not been laid out yet (zero width or height), the offset set
            // earlier is kept.
            val lp = frag_txt_notification_number.layoutParams as? FrameLayout.LayoutParams ?: return@post
            val w = frag_txt_notification_number.width
            val h = frag_txt_notification_number.height
            if (w <= 0 || h <= 0) return@post
            applyNotificationBadgeOffset(lp, w, h)
            frag_txt_notification_number.layoutParams = lp
        }
    }

    @Subscribe
    fun onEvent(event: BatchCookingEvent) {

    }

    @Subscribe
    fun onEvent(event: UserLoginEvent) {
        // Reloads data for the new session and fetches the unread count for the signed-in user.
        loadNetData()
        mViewModel.getUserUnreadMessage(Plat.accountService.currentUserId)
    }

    @Subscribe
    fun onEvent(event: UserLogoutEvent) {
        // onRefresh runs while signed out, so the title shows the sign-in text, and the badge,
        // message count and report card are cleared.
        onRefresh()
        frag_txt_notification_number.visibility = View.GONE
        EventUtils.postEvent(MessageEventNumber(0))
        fl_report.gone()
    }

    @Subscribe
    fun onEvent(event: RefreshDeviceEvent) {
        // Waits one second before loading; the coroutine is cancelled if the fragment's lifecycle
        // ends first.
        lifecycleScope.launch {
            delay(1000)
            loadNetData()
        }
    }

    @Subscribe
    fun onEvent(event: DeviceEasylinkCompletedEvent) {
        loadNetData()
    }

    @Subscribe
    fun onEvent(event: DeviceConnectedNoticEvent) {
        loadNetData()
    }

    @Subscribe
    fun onEvent(event: DeviceConnectionChangedEvent) {
        onRefresh()
    }

    @Subscribe
    fun onEvent(event: DeviceDeleteEvent) {
        loadNetData()
    }

    @Subscribe
    fun onEvent(event: DeviceLoadCompletedEvent) {
        // The card list is rebuilt before Bluetooth state is reset. Permission is asked only once
        // needCheckPremission has been set by event tag 116.
        onRefresh()
        resetBleSuccessMil(needCheckPremission)
        lifecycleScope.launch {
            onEventDeviceLoadCompletedCoroutine()
        }

    }

    @Subscribe
    fun onEvent(event: SessionReadyEvent) {
        onRefresh()
        resetBleSuccessMil(needCheckPremission)
    }

    @Subscribe
    fun onEvent(event: DeviceNameChangeEvent) {
        loadNetData()
    }

    @Subscribe
    fun onEvent(event: DeleteChildDeviceEvent) {
        loadNetData()
    }

    /**
     * 处理推送中待打开的设备详情。
     */
    private fun consumePendingPushDeviceDetail() {
        val targetFamilyId = MobApp.pushDeviceFamilyId
        val targetGuid = MobApp.pushDeviceGuid
        // Does nothing unless both a family id and a device guid are waiting in MobApp.
        if (targetFamilyId.isNullOrEmpty() || targetGuid.isNullOrEmpty()) return

        // 已在设备详情页：清 pending 标记，不重复跳。
        if (DeviceAlarmPresenter.presentIfAlreadyOnDeviceDetail(targetGuid)) {
            MobApp.pushDeviceFamilyId = null
            MobApp.pushDeviceGuid = null
            PushAlarmLog.i("tag31 skip jump, already on device page guid=$targetGuid")
            return
        }
        if (consumingPushDetail) {
            PushAlarmLog.i("tag31 consume skip already running guid=$targetGuid")
            return
        }
        consumingPushDetail = true
        hasJumpDeviceDetail = false
        PushAlarmLog.i("tag31 consume familyId=$targetFamilyId guid=$targetGuid hasFamily=${FamilyHelp.hasFamilyId(targetFamilyId)}")

        lifecycleScope.launch {
            consumePendingPushDeviceDetailCoroutine(targetFamilyId, this@DeviceFragment, targetGuid)
        }
    }

    @Subscribe
    fun onEvent(event: BaseEventBean) {
        // Tag 3 reloads data. Tag 116 sets needCheckPremission and resets Bluetooth with a
        // permission check. Tag 120 recomputes the bottom inset. Tag 30 opens a device page by
        // guid. Tag 31 queues a push target. Any other tag is ignored.
        if (event.tag == 3) {
            loadNetData()
        }else if (event.tag == 116){
            needCheckPremission = true
            resetBleSuccessMil(true)
        } else if (event.tag == 120) {
            applyHomeTabBarInset()
        }else if (event.tag == 30){
            hasJumpDeviceDetail = false
            // A tag 30 payload that is not a String is dropped.
            val deviceGuid = event.`object` as? String ?: return

            lifecycleScope.launch {
                // The device may not be in DeviceService yet, so the lookup is retried up to 15
                // times, 200ms apart, covering about three seconds. It searches sub-devices too.
                // Once a page has been opened, return@repeat only skips the remaining iterations,
                // while return@launch ends the whole loop.
                val maxAttempts = 15
                val delayMs = 200L

                repeat(maxAttempts) {
                    if (!isActive || hasJumpDeviceDetail) return@repeat

                    val deviceList = DeviceService.getInstance().queryAllIncludeSubset()
                    val targetDevice = deviceList.firstOrNull { device ->
                        device.guid.guid == deviceGuid
                    }

                    if (targetDevice != null) {
                        hasJumpDeviceDetail = true
                        DeviceNewItemView.layout(targetDevice, mActivity)
                        return@launch
                    }

                    delay(delayMs)
                }
            }
        } else if (event.tag == 31) {
            val detailJson = event.`object` as? JSONObject ?: run {
                PushAlarmLog.w("tag31 payload not JSONObject")
                return
            }
            // Missing keys read as empty strings. Both ids must be non-empty to replace the
            // pending target, but any pending target left from earlier is still handled.
            val familyId = detailJson.optString("familyId")
            val guid = detailJson.optString("deviceGuid")
            if (familyId.isNotEmpty() && guid.isNotEmpty()) {
                MobApp.pushDeviceFamilyId = familyId
                MobApp.pushDeviceGuid = guid
            }
            consumePendingPushDeviceDetail()
        }
    }

    @Subscribe
    fun onEvent(event: FanStatusChangedEvent) {
        // Updates the work flags of the fan card's main functions, then redraws that card. Nothing
        // happens if no card holds this device as an AbsFan.
        val deviceId = event.pojo.id
        val position = mAdapter.data.indexOfFirst { it.iDevice?.id == deviceId }
        val deviceItem = mAdapter.data.find { it.iDevice?.id == deviceId }
        val fan = (deviceItem?.iDevice as? AbsFan) ?: return
        // toMutableList copies only the list, so setting isWorkStatus changes the function objects
        // that the card itself holds.
        deviceItem.iDevice?.subDeviceInfo?.mainFunctions?.toMutableList()?.also { functions ->
            functions.forEach {
                // The intelligentTemperatureSense function is on when smartSmokeStatus is 1. Every
                // other function is on when the power value in its parsed functionParams equals
                // the fan's current level.
                if (it.functionCode == "intelligentTemperatureSense") {
                    it.isWorkStatus = fan.smartSmokeStatus == 1
                } else {
                    val param = JsonUtils.json2Pojo(it.functionParams, FanKitchenCleanParams::class.java)
                    it.isWorkStatus = param.param.power.value == fan.level
                }
            }
        }
        notifyDeviceDataChanged(position)
    }

    @Subscribe
    fun onEvent(event: SteamOvenOneStatusChangedEvent) {
        // Status events for the oven, stove, dishwasher, heater, air manager, refrigerator and
        // sterilizer only redraw the matching card; an unknown id gives -1 and is ignored.
        val deviceId = event.pojo.id
        val position = mAdapter.data.indexOfFirst { it.iDevice?.id == deviceId }
        notifyDeviceDataChanged(position)
    }

    @Subscribe
    fun onEvent(event: IntegStoveStatusChangedEvent) {
        val deviceId = event.pojo.id
        val position = mAdapter.data.indexOfFirst { it.iDevice?.id == deviceId }
        notifyDeviceDataChanged(position)
    }

    @Subscribe
    fun onEvent(event: DisherWasherStatusChangeEvent) {
        val deviceId = event.pojo.id
        val position = mAdapter.data.indexOfFirst { it.iDevice?.id == deviceId }
        notifyDeviceDataChanged(position)
    }

    @Subscribe
    fun onEvent(event: BleDeviceOnLineEvent) {
        // A device coming online over Bluetooth runs the same full refresh as the two-second poll.
        refreshBlueDeviceOnlineState()
    }

    @Subscribe
    fun onEvent(event: HeaterStatusChangeEvent) {//没有手机操控
        val deviceId = event.pojo.id
        val position = mAdapter.data.indexOfFirst { it.iDevice?.id == deviceId }
        notifyDeviceDataChanged(position)
    }

    @Subscribe
    fun onEvent(event: AirManagerStatusChangeEvent) {
        val deviceId = event.pojo.id
        val position = mAdapter.data.indexOfFirst { it.iDevice?.id == deviceId }
        notifyDeviceDataChanged(position)
    }


    @Subscribe
    fun onEvent(event: RefrigeratorStatusChangeEvent) {
        val deviceId = event.pojo.id
        val position = mAdapter.data.indexOfFirst { it.iDevice?.id == deviceId }
        notifyDeviceDataChanged(position)
    }

    @Subscribe
    fun onEvent(event: SteriStatusChangedEvent) {
        val deviceId = event.pojo.id
        val position = mAdapter.data.indexOfFirst { it.iDevice?.id == deviceId }
        notifyDeviceDataChanged(position)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateUIByScreenSize()
    }

    /**
     * Returns early until the header exists, because the views below come from it. After a size
     * change it picks the tablet or phone empty-state image, rebuilds the grid with the new column
     * count, rebuilds the card list, and reloads the report image for the new width.
     */
    private fun updateUIByScreenSize() {
        if (!::headerView.isInitialized) return
        if (GridColumnCalculator.isTablet(mActivity)) {
            homeEmptyBg.setImageResource(R.mipmap.home_empty_bg_pad)
        } else {
            homeEmptyBg.setImageResource(R.mipmap.home_empty_bg)
        }
        
        initRecyclerView()
        onRefresh()

        mViewModel.reportState.value?.let {
            loadReportPicRes(it.imageUrl)
        }
    }

    /**
     * Sets successTimeMil back to -1, which lets resetBlueDeviceState drop a stale connection
     * later. If any Bluetooth device exists, permission is asked only when the flag is true. If
     * there is none, an initialized manager is disconnected and reset.
     */
    private fun resetBleSuccessMil(needCheckPermission: Boolean = true) {


        LogUtils.d("setBlueDeviceState","resetBleSuccessMil  ")

        PulseBLEManager.getInstance()?.successTimeMil = -1
        DeviceService.getInstance()?.queryAll()?.firstOrNull {
            DeviceUtils.isBlueConnect(it?.dt)
        }?.let {
            if (needCheckPermission) {
                requestPermission()
            }
        }?:let {
            if (requireContext().applicationContext!=null&&PulseBLEManager.isInit()){
                PulseBLEManager.getInstance().disconnectAndReset()
            }
        }
    }

    private fun getReportUrl() = Plat.serverOpt.getH5Url() + "/singlePage/index.html#/usageReport"
    /**
     * Joins the H5 base URL from the server options with the smart scene page path.
     */
    private fun getIntelligentScene() = Plat.serverOpt.getH5Url() + "/distSmartscene/index.html#/home"

    /**
     * A null URL hides the whole report card. On screens wider than 600dp, the same image is also
     * loaded as a blurred, stretched background (blur radius 25, sampling 32). On narrower screens
     * that background is made INVISIBLE, so it keeps its space. The front image is always fitted
     * to the center.
     */
    private fun loadReportPicRes(imgUrl: String?) {
        if (imgUrl == null) {
            fl_report.gone()
            return
        }
        
        if (GridColumnCalculator.isWidthLargerDp(requireActivity(), 600)) {
            iv_report_bg.visibility = View.VISIBLE
            iv_report_bg.scaleType = ImageView.ScaleType.FIT_XY
            Glide.with(requireContext())
                .load(imgUrl)
                .apply(RequestOptions.bitmapTransform(BlurTransformation(25, 32))) // 模糊背景图
                .into(iv_report_bg)
        } else {
            iv_report_bg.visibility = View.INVISIBLE
        }
        
        iv_report.scaleType = ImageView.ScaleType.FIT_CENTER
        Glide.with(requireContext())
            .load(imgUrl)
            .into(iv_report)
    }

    /**
     * Layout holding the title bar, the refresh layout with the device list, and the tip banner;
     * the header and footer are separate layouts inflated in initRecyclerView.
     */
    override fun getLayoutId() = R.layout.device_fragment
}
