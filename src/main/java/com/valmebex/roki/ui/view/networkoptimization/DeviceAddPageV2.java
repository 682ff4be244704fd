/*
 * Runs a page for adding devices, with two parts. One part is a catalog of device groups fetched
 * from the server, with separate lists for the layout_add_type tab and the layout_add_system tab.
 * Each list is flattened into header, item, placeholder and footer entries for a grid-mode
 * LinkageRecyclerView. The other part is a Bluetooth LE scan whose matching devices are looked up
 * on the server and shown in a three-column grid. On activation or resume, the page cancels any
 * scan, clears found devices and refreshes the views, then runs the chain dealAuthority →
 * checkBlueStatus → checkGpsStatus → startScan. isActivated gates view updates and the repeated
 * rescans.
 */
package com.valmebex.roki.ui.view.networkoptimization;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.heaton.blelibrary.ble.utils.Utils;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.bumptech.glide.Glide;
import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.google.common.eventbus.Subscribe;
import com.google.gson.JsonObject;
import com.hjq.toast.ToastUtils;
import com.elsaria.Callback;
import com.elsaria.plat.Plat;
import com.elsaria.services.TaskService;
import com.elsaria.ui.UIService;
import com.elsaria.utils.api.PreferenceUtils;
import com.valmebex.common.events.BleDeviceConnectFailEvent;
import com.valmebex.common.events.FamilyRemoveEvent;
import com.valmebex.common.io.cloud.Reponses;
import com.valmebex.common.io.cloud.RokiRestHelper;
import com.valmebex.common.pojos.DeviceGroupList;
import com.valmebex.common.pojos.DeviceItemList;
import com.valmebex.common.util.DeviceUtils;
import com.valmebex.pad.GridColumnCalculator;
import com.valmebex.roki.R;
import com.valmebex.roki.factory.RokiDialogFactory;
import com.valmebex.roki.jetpack.ext.MyHelpKt;
import com.valmebex.roki.listener.IRokiDialog;
import com.valmebex.roki.tls.RokiTrace;
import com.valmebex.roki.ui.activity3.NetworkGuideVideoActivity;
import com.valmebex.roki.ui.activity3.ScanQrActivity;
import com.valmebex.roki.ui.activity3.device.base.other.DialogUtils;
import com.valmebex.roki.ui.activity3.device.fan.bean.BottomMessageDialogBean;
import com.valmebex.roki.ui.activity3.device.pulse.PulseBlueConnectActivity;
import com.valmebex.roki.ui.activity3.device.pulse.other.PulseDialogHelper;
import com.valmebex.roki.ui.adapter3.RvDeviceBluetoothAdapterV2;
import com.valmebex.roki.ui.bean3.DeviceTagGroupItem;
import com.valmebex.roki.ui.dialog.type.DialogType_UserUtils;
import com.valmebex.roki.ui.form.MainActivity;
import com.valmebex.roki.ui.page.login.MyBasePage;
import com.valmebex.roki.ui.page.login.helper.CmccLoginHelper;
import com.valmebex.roki.ui.view.linkrecipetag.LinkageRecyclerView;
import com.valmebex.roki.ui.view.linkrecipetag.adapter.viewholder.LinkagePrimaryViewHolder;
import com.valmebex.roki.ui.view.linkrecipetag.adapter.viewholder.LinkageSecondaryFooterViewHolder;
import com.valmebex.roki.ui.view.linkrecipetag.adapter.viewholder.LinkageSecondaryHeaderViewHolder;
import com.valmebex.roki.ui.view.linkrecipetag.adapter.viewholder.LinkageSecondaryViewHolder;
import com.valmebex.roki.ui.view.linkrecipetag.bean.BaseGroupedItem;
import com.valmebex.roki.ui.view.linkrecipetag.contract.ILinkagePrimaryAdapterConfig;
import com.valmebex.roki.ui.view.linkrecipetag.contract.ILinkageSecondaryAdapterConfig;
import com.valmebex.roki.utils.BlueContentLogUtil;
import com.valmebex.roki.utils.BluePermissionHelper;
import com.valmebex.roki.utils.BluetoothHelp;
import com.valmebex.roki.utils.HashMapBuilder;
import com.valmebex.roki.utils.StringUtil;
import com.valmebex.roki.utils.help.OtherHelp;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * @Description: 设备添加页
 */
public class DeviceAddPageV2 extends MyBasePage<MainActivity> {

    // 本地变量
    private final boolean isHomePage = true;
    /**
     * Device of the last tapped scan result, passed on in the bundle; reset to null by
     * clearBleDeviceList.
     */
    private BleDevice item = null;
    /**
     * Column count of the catalog grid, starting at 3. initData and updateUIByScreenSize recompute
     * it. Placeholder padding, the secondary adapter's span count and the row-end margin test all
     * read it, so they stay consistent only if the list is rebuilt after it changes.
     */
    private int SPAN_COUNT_FOR_GRID_MODE = 3;
    /**
     * Handle of the countdown task; non-null while it runs, and cleared in onDestroy.
     */
    protected ScheduledFuture<?> mFuture;
    /**
     * Flattened catalog for tab 1; updateUIByScreenSize clears it and fills it again from
     * mOriginalDeviceGroups.
     */
    private final List<DeviceTagGroupItem> deviceTagGroupItemList = new ArrayList<>();
    /**
     * Flattened catalog for tab 2, rebuilt from mOriginalDeviceGroupsSys in the same way.
     */
    private final List<DeviceTagGroupItem> deviceTagGroupItemListSys = new ArrayList<>();
    /**
     * Raw server responses, kept so a tab switch or configuration change can re-flatten with a new
     * column count without another request; null until the matching request succeeds.
     */
    private List<DeviceGroupList> mOriginalDeviceGroups;
    private List<DeviceGroupList> mOriginalDeviceGroupsSys;
    /**
     * Selected catalog tab: 1 for layout_add_type, 2 for layout_add_system; updateUIByScreenSize
     * uses it to pick which list to show.
     */
    private int choiceIndex = 1;
    /**
     * False from onPageInActivated until the next onPageActivated; while false, dealDeviceView
     * does nothing and the delayed rescan after a finished scan is skipped.
     */
    private boolean isActivated = true;

    /**
     * Views shown only while Bluetooth is off, toggled in dealDeviceView.
     */
    private View iv_blue;
    private View open_blue;
    private View open_blue_tip;

    private ImageView ivBack;

    private ImageView iv_scan;
    private TextView tv_add_system;

    /**
     * Request code passed to startActivityForResult when opening ScanQrActivity.
     */
    public static final int SCANNIN_GREQUEST_CODE = 100;

    private ImageView iv_add_system;
    private View layout_add_system;
    private ImageView iv_add_type;
    private View layout_add_type;

    private LinkageRecyclerView linkageRecyclerView;

    private TextView tv_add_type;
    private ImageView imgBlueScan, imgBlueScanSmall;
    private RecyclerView devicesPager;
    private RvDeviceBluetoothAdapterV2 rvDeviceAdapter;
    /**
     * Kept so showGpsDialog can skip creating a second dialog while one is showing.
     */
    private IRokiDialog mGpsDialog;
    /**
     * Set when a scan reports started; cancelScan calls BleManager.cancelScan only while it is
     * true.
     */
    private boolean isInstantBle;
    /**
     * The large spinner runs while no device has been found, the small one once the list has
     * items; dealDeviceView keeps at most one of them running.
     */
    private ObjectAnimator rotationAnimator, rotationAnimatorSmall;

    private TextView tv_blue_scan_tip, tv_blue_scan_sub_tip;
    private TextView scan_sub_title;

    // 滚动常量
    private static final int MARQUEE_REPEAT_LOOP_MODE = -1;
    /**
     * Values for TextView.setMarqueeRepeatLimit: -1 repeats the marquee indefinitely, 0 stops it.
     */
    private static final int MARQUEE_REPEAT_NONE_MODE = 0;

    /**
     * Seconds left before the scan sub-tip changes colour; decremented once per tick of the
     * countdown task.
     */
    private int countdownCount = 10;


    /**
     * Layout resource inflated for this page.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.add_devcie;
    }

    /**
     * Starts a task that TaskService runs every 1000 ms, with the first run 1000 ms after the
     * call.
     */
    protected void startCountdown() {
        // Guards against starting a second timer. mFuture is reset only in onDestroy, so the
        // countdown runs at most once for the life of the page, and later scans reuse the
        // already-running timer.
        if (mFuture != null) return; // 避免重复启动定时器
        // 设置每一秒执行一次
        mFuture = TaskService.getInstance().scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                // Trace: the count starts at 10, and each tick tests it and then decrements it.
                // The tick at about 10 s sees 1, and the tick at about 11 s sees 0. From then on,
                // every tick recolours the sub-tip as long as the scan list is still empty.
                if (countdownCount <= 0 && rvDeviceAdapter.getData().isEmpty()) {
                    // 倒计时结束仍未发现设备时，提示文字变色
                    tv_blue_scan_sub_tip.setTextColor(ColorUtils.getColor(R.color.c_cce73e00));
                }
                countdownCount -= 1;
            }
        }, 1000, 1000, TimeUnit.MILLISECONDS);
    }


    /**
     * 从网络获取设备列表及其详细信息
     */
    public void setGroupListAndDeviceList() {
        RokiRestHelper.getNetworkDeviceInfoRequest("roki", null, null, new Callback<List<DeviceGroupList>>() {
            @Override
            public void onSuccess(List<DeviceGroupList> deviceGroupList) {
                // Kept as the source for every later rebuild of the tab 1 list.
                mOriginalDeviceGroups = deviceGroupList;
                // updateUIByScreenSize, called next, clears this list and flattens the groups
                // again. This call still passes the groups to OtherHelp, as does that rebuild.
                processDeviceGroups(deviceGroupList, deviceTagGroupItemList, false);
                updateUIByScreenSize();
            }

            @Override
            public void onFailure(Throwable t) {

            }
        });
    }

    /**
     * Fetches the suite catalog with suiteType 1. Success only stores and flattens the data; the
     * list is drawn only when updateUIByScreenSize next runs with choiceIndex 2.
     */
    private void setGroupListAndDeviceListSys() {
        HashMap<String, Object> param = new HashMap<>();
        param.put("suiteType", 1);
        RokiRestHelper.getNetworkDeviceInfoBySys(param, new Callback<List<DeviceGroupList>>() {
            @Override
            public void onSuccess(List<DeviceGroupList> deviceGroupList) {
                // Stored for the rebuild that runs when tab 2 is selected or the configuration
                // changes.
                mOriginalDeviceGroupsSys = deviceGroupList;
                processDeviceGroups(deviceGroupList, deviceTagGroupItemListSys, true);
            }

            @Override
            public void onFailure(Throwable t) {

            }
        });
    }

    /**
     * 处理设备分组列表数据
     *
     * @param deviceGroupList 设备分组列表数据
     */
    private void processDeviceGroups(List<DeviceGroupList> deviceGroupList, List<DeviceTagGroupItem> deviceTagGroupItemList, boolean isSys) {
        // Appends to the target list and never clears it, so callers clear first. A null input, as
        // before a response arrives, leaves the list untouched. Each group adds its header, its
        // items, the padding placeholders and a footer, in that order. Example with 3 columns: a
        // group of 4 items adds 1 + 4 + 2 + 1 = 8 entries.
        if (deviceGroupList == null) return;

        List<DeviceTagGroupItem> currentGroupList = new ArrayList<>();

        // Only the tab 1 groups are handed to OtherHelp; suite groups are not.
        if (!isSys) {
            // 保存设备分组列表
            OtherHelp.INSTANCE.setDeviceGroupLists(deviceGroupList);
        }

        for (DeviceGroupList group : deviceGroupList) {

            // 添加分组头部
            currentGroupList.add(createGroupHeader(group, isSys));

            // 添加分组内容
            currentGroupList.addAll(createGroupItems(group));

            // 添加填充项以确保每行有 SPAN_COUNT_FOR_GRID_MODE 个项目
            addPlaceholderItems(currentGroupList, group);

            // 添加分组结尾
            currentGroupList.add(createGroupFooter());
        }

        // Added in one step after every group is built.
        deviceTagGroupItemList.addAll(currentGroupList);
    }


    /**
     * 创建分组头部
     *
     * @param group 设备分组列表项
     * @return 创建好的分组头部对象
     */
    private DeviceTagGroupItem createGroupHeader(DeviceGroupList group, boolean isSys) {
        // The header text is the group name. Only suite headers get a cover image and video, and
        // onBindHeaderViewHolder shows the cover only when both are set.
        DeviceTagGroupItem groupHeader = new DeviceTagGroupItem(true, group.name);
        groupHeader.isHeader = true;
        groupHeader.header = group.name;
        if (isSys) {
            groupHeader.videoCover = group.suiteImageWhite;
            groupHeader.configVideo = group.configVideo;
        }
        return groupHeader;
    }

    /**
     * 创建分组内的项
     *
     * @param group 设备分组列表项
     * @return 创建好的分组内的项列表
     */
    private List<DeviceTagGroupItem> createGroupItems(DeviceGroupList group) {
        // Numbers items from 1 within each group; the binder relies on this to find the last
        // column of each row.
        List<DeviceTagGroupItem> groupItems = new ArrayList<>();
        int index = 1;
        for (DeviceItemList item : group.getDeviceItemLists()) {
            groupItems.add(createDeviceItem(group, item, index));
            index++;
        }
        return groupItems;
    }

    /***
     * 创建设备项
     *
     * @param group 设备分组列表项
     * @param item  设备项
     * @param index 索引
     * @return 创建好的设备项
     */
    private DeviceTagGroupItem createDeviceItem(DeviceGroupList group, DeviceItemList item, int index) {
        // Copies the group's name and dc together with the item's own fields into one ItemInfo.
        // SwitchToWiFiConnectPage later reads these fields as bundle extras.
        DeviceTagGroupItem.ItemInfo ItemInfo = new DeviceTagGroupItem.ItemInfo(group.name, group.name, item.getNetImgUrl(), item.displayType);
        ItemInfo.setTitle(group.name);
        ItemInfo.setGroup(group.name);
        ItemInfo.setIconUrl(item.iconUrl);
        ItemInfo.setDc(group.dc);
        ItemInfo.setDp(item.getDp());
        ItemInfo.setDisplayType(item.displayType);
        ItemInfo.setNetTips(item.getNetTips());
        ItemInfo.setDt(item.dt);
        ItemInfo.setNetAccess(item.netAccess);
        ItemInfo.setIndex(index);
        DeviceTagGroupItem deviceItem = new DeviceTagGroupItem(ItemInfo);
        deviceItem.isHeader = false;
        return deviceItem;
    }

    /***
     * 添加填充项以确保每行有 SPAN_COUNT_FOR_GRID_MODE 个项目
     *
     * @param currentGroupList 当前分组列表
     * @param group            分组列表项
     */
    private void addPlaceholderItems(List<DeviceTagGroupItem> currentGroupList, DeviceGroupList group) {
        // Pads a group's last row to a full row. Example with 3 columns: 4 items leave remainder
        // 1, so 2 placeholders with indexes 5 and 6 are added. An exact multiple, or an empty
        // group, adds none.
        int itemCountInGroup = group.getDeviceItemLists().size();
        int remainder = itemCountInGroup % SPAN_COUNT_FOR_GRID_MODE;

        if (remainder > 0) { // 如果最后一行不足 SPAN_COUNT_FOR_GRID_MODE 个
            int placeholdersNeeded = SPAN_COUNT_FOR_GRID_MODE - remainder;
            // Continues numbering after the last real item, so the final placeholder's index is a
            // multiple of the column count and gets the row-end margin.
            int index = group.getDeviceItemLists().size() + 1;
            for (int i = 0; i < placeholdersNeeded; i++) {
                // Placeholders are built from two empty strings.
                DeviceTagGroupItem.ItemInfo placeholderItemInfo = new DeviceTagGroupItem.ItemInfo("", "");
                placeholderItemInfo.setIndex(index + i);
                DeviceTagGroupItem placeholderItem = new DeviceTagGroupItem(placeholderItemInfo);
                currentGroupList.add(placeholderItem);
            }
        }
    }

    /**
     * 创建分组结尾
     *
     * @return 创建好的分组结尾对象
     */
    private DeviceTagGroupItem createGroupFooter() {
        // Footer entry marked isFooter; onBindFooterViewHolder binds nothing into it.
        DeviceTagGroupItem.ItemInfo footerItemInfo = new DeviceTagGroupItem.ItemInfo(null, "foot");
        DeviceTagGroupItem groupFooter = new DeviceTagGroupItem(footerItemInfo);
        groupFooter.isFooter = true;
        return groupFooter;
    }


    /**
     * Finds the views, wires the click handlers, sets up the scan grid and its spinners, and posts
     * the page-entry log. Scanning does not start here; it starts through dealAuthority on
     * activation or resume.
     */
    @Override
    protected void initView() {
        Log.d("devicePage", "initView");
        // The tracking call is wrapped so a failure in it cannot stop the view setup below.
        try {
            HashMap<String, String> values = new HashMap<>();
            values.put("entry", "device_add");
            RokiTrace.INSTANCE.track("page","device_add_enter","info","进入添加设备","DeviceAddPageV2",values);
        } catch (Throwable e) { }
        linkageRecyclerView = findViewById(R.id.linkage_rv);
        linkageRecyclerView.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.c_group_bg_1));
        ivBack = findViewById(R.id.img_back);
        tv_add_type = findViewById(R.id.tv_add_type);
        iv_scan = findViewById(R.id.iv_scan);
        tv_add_system = findViewById(R.id.tv_add_system);
        devicesPager = findViewById(R.id.scan_devices);
        // The scan result grid has a fixed 3 columns, independent of SPAN_COUNT_FOR_GRID_MODE.
        devicesPager.setLayoutManager(new GridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false));
        rvDeviceAdapter = new RvDeviceBluetoothAdapterV2();
        devicesPager.setAdapter(rvDeviceAdapter);

        imgBlueScan = findViewById(R.id.img_blue_scan);
        imgBlueScanSmall = findViewById(R.id.img_blue_scan_small);
        // Must run after both scan images are found, because the animators are bound to those
        // views.
        initScanAnim();
        tv_blue_scan_tip = findViewById(R.id.tv_blue_scan_tip);
        tv_blue_scan_sub_tip = findViewById(R.id.tv_blue_scan_tip_2);
        scan_sub_title = findViewById(R.id.scan_sub_title);
        layout_add_system = findViewById(R.id.layout_add_system);
        iv_add_system = findViewById(R.id.iv_add_system);
        layout_add_type = findViewById(R.id.layout_add_type);
        iv_add_type = findViewById(R.id.iv_add_type);

        // Tapping the "not found" tip opens the CantfindDevice page.
        tv_blue_scan_tip.setOnClickListener(v -> {
            UIService.getInstance().postPage("CantfindDevice");
        });

        iv_blue = findViewById(R.id.iv_blue);
        open_blue = findViewById(R.id.open_blue);
        open_blue_tip = findViewById(R.id.open_blue_tip);
        // Opens the system Bluetooth settings.
        open_blue.setOnClickListener(v -> {
            Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
            activity.startActivity(intent);
        });

        // When this page is hosted by DeviceAddPageV2Activity, that activity is finished;
        // otherwise the page is popped from UIService's stack.
        ivBack.setOnClickListener(v -> {
            if (ActivityUtils.getTopActivity() instanceof DeviceAddPageV2Activity) {
                getActivity().finish();
            } else {
                UIService.getInstance().popBack();
            }
        });

        findViewById(R.id.layoutSearch).setOnClickListener(v -> UIService.getInstance().postPage("DeviceSearch"));

        // When Bluetooth is already off at setup, this logs it and sets the tip text;
        // dealDeviceView does the view switching later.
        if (!BleManager.getInstance().isBlueEnable()) {
            try {
                HashMap<String,String> values = new HashMap<>();
                values.put("from_page", "DeviceAddPageV2");
                RokiTrace.INSTANCE.track("diag", "bluetooth_off","warn", null,"DeviceAddPageV2",values);
            } catch (Throwable e) { }
            openBlueset();
        }

        PreferenceUtils.setBool("isShowBluetoothDevice", true);

        // Selects tab 1 and restyles both tabs, then rebuilds the catalog list for that tab.
        layout_add_type.setOnClickListener(v -> {
            if (choiceIndex == 1) return;
            choiceIndex = 1;
            if (!Plat.accountService.isLogon()) {
                startLogin();
                return;
            }
            layout_add_type.setBackground(ContextCompat.getDrawable(getContext(), R.mipmap.ic_add_device_type_bg));
            layout_add_system.setBackground(null);
            iv_add_type.setImageResource(R.mipmap.ic_add_device_type_new_on);
            iv_add_system.setImageResource(R.mipmap.ic_add_device_system_new);
            tv_add_type.setTextColor(ContextCompat.getColor(getContext(), R.color.c_tab_check));
            tv_add_system.setTextColor(ContextCompat.getColor(getContext(), R.color.c_tab_uncheck));
            // Rebuilds the list for the newly selected tab from the stored raw groups.
            updateUIByScreenSize();
        });


        layout_add_system.setOnClickListener(v -> {
            // Unlike the type tab, the index changes only after the login check, so a tap while
            // logged out does not mark the suite tab as chosen.
            if (choiceIndex == 2) return;
            if (!Plat.accountService.isLogon()) {
                startLogin();
                return;
            }
            choiceIndex = 2;
            layout_add_system.setBackground(ContextCompat.getDrawable(getContext(), R.mipmap.ic_add_device_system_bg));
            layout_add_type.setBackground(null);
            iv_add_type.setImageResource(R.mipmap.ic_add_device_type_new);
            iv_add_system.setImageResource(R.mipmap.ic_add_device_system_new_on);
            tv_add_type.setTextColor(ContextCompat.getColor(getContext(), R.color.c_tab_uncheck));
            tv_add_system.setTextColor(ContextCompat.getColor(getContext(), R.color.c_tab_check));
            updateUIByScreenSize();
            // Reports the suite tab tap with the current user id.
            HashMapBuilder backLoginParams = new HashMapBuilder();
            backLoginParams.add("user_id", Plat.accountService.getCurrentUserId());
            MobclickAgent.onEventObject(getContext(), "click_addDevice_suite", backLoginParams.buildCommonParams());
        });


        // Needs a logged-in account. With camera permission it opens ScanQrActivity directly.
        // Without it, an explanation dialog runs first; a grant opens the scanner, and a refusal
        // shows a toast and opens the app's settings.
        iv_scan.setOnClickListener(v -> {
            if (!Plat.accountService.isLogon()) {
                startLogin();
                return;
            }
            //检查相机权限
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                // Starts the scanner from the top page's activity, so that activity receives the
                // result for code 100.
                Activity activity = UIService.getInstance().getTop().getActivity();
                Intent intent = new Intent();
                intent.setClass(activity, ScanQrActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
            } else {
                DialogType_UserUtils userUtils = new DialogType_UserUtils(activity);
                BottomMessageDialogBean bean = new BottomMessageDialogBean(null, "需开启相机权限，用于条码、二维码或图片扫描，以及照片或视频拍摄上传", null, "去开启");
                userUtils.bottomMessageDialog(bean, new DialogUtils.OnSelectListener() {
                    @Override
                    public void onComplete() {
                        // Asks for the permission only after the user confirms the dialog;
                        // cancelling does nothing.
                        PermissionUtils.permission(Manifest.permission.CAMERA)
                                .callback((isAllGranted, granted, deniedForever, denied) -> {
                                    if (isAllGranted) {
                                        Activity activity = UIService.getInstance().getTop().getActivity();
                                        Intent intent = new Intent();
                                        intent.setClass(activity, ScanQrActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        activity.startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
                                    } else {
                                        ToastUtils.show("需要您的相机权限");
                                        AppUtils.launchAppDetailsSettings();
                                    }
                                })
                                .request();

                    }

                    @Override
                    public void onCancal() {

                    }
                });

            }
        });


        // Tapping a found device stores its BleDevice, asks for login when needed, and then routes
        // it. Names containing "KA200" go to PulseBlueConnectActivity; all others go to the
        // WifiConnect page with the device and its names.
        rvDeviceAdapter.setOnItemClickListener((adapter, view, position) -> {
            Reponses.IsIotDeviceBean.IsIotDeviceBeanData data = rvDeviceAdapter.getItem(position);
            if (data == null) return;
            // Stored before the login check, so the field holds the device even when the tap only
            // triggers login.
            this.item = data.bleDevice;
            if (!Plat.accountService.isLogon()) {
                CmccLoginHelper.getInstance().login();
                return;
            }
            Bundle bundle = new Bundle();
            if (data.getName().contains("KA200")) {
                Intent intent = new Intent(getContext(), PulseBlueConnectActivity.class);
                bundle.putParcelable("BleRssiDevice", this.item);
                intent.putExtras(bundle);
                ActivityUtils.startActivity(intent);
                return;
            }
            // Uses the server's display type and falls back to the advertised Bluetooth name when
            // that is null or blank.
            String name = data.getDisplayType();
            if (name == null || name.trim().isEmpty()){
                name = BlueContentLogUtil.getBleDeviceName(item);
            }
            bundle.putString("WIFITYPE", "HOME_WIFITYPE_BLUE");
            // The key is added only when true; a reader using getBoolean's false default treats
            // its absence as unencrypted.
            if (BluetoothHelp.blueIsEncrypOpen(item)) {
                bundle.putBoolean("IsEncryp", true);
            }
            // displayType always carries the Bluetooth name, while default_name carries the
            // display type or its fallback.
            bundle.putString("displayType", BlueContentLogUtil.getBleDeviceName(item));
            bundle.putString("default_name", name);
            bundle.putParcelable("BleRssiDevice", this.item);
            UIService.getInstance().postPage("WifiConnect", bundle);
        });

        // setUuid is called before postLog here, as it is on activation and before the rescan on
        // resume.
        BlueContentLogUtil.getInstance().setUuid();
        BlueContentLogUtil.getInstance().postLog("", "", -1, -1, -1, 1, "");


    }

    /**
     * Uses loginAuth when CmccLoginHelper has its isGetPhone flag set, and plain login otherwise.
     */
    private void startLogin() {
        if (CmccLoginHelper.getInstance().isGetPhone) {
            CmccLoginHelper.getInstance().loginAuth();
        } else {
            CmccLoginHelper.getInstance().login();
        }
    }

    /**
     * Both spinners turn a full counter-clockwise circle each second, with a linear rate and
     * infinite restart, so they spin evenly without pauses. They are only created here; startScan
     * and dealDeviceView start and stop them.
     */
    private void initScanAnim() {
        rotationAnimator = ObjectAnimator.ofFloat(imgBlueScan, "rotation", 0f, -360f);
        rotationAnimator.setDuration(1000);
        rotationAnimator.setInterpolator(new LinearInterpolator());
        rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotationAnimator.setRepeatMode(ValueAnimator.RESTART);

        rotationAnimatorSmall = ObjectAnimator.ofFloat(imgBlueScanSmall, "rotation", 0f, -360f);
        rotationAnimatorSmall.setDuration(1000);
        rotationAnimatorSmall.setInterpolator(new LinearInterpolator());
        rotationAnimatorSmall.setRepeatCount(ValueAnimator.INFINITE);
        rotationAnimatorSmall.setRepeatMode(ValueAnimator.RESTART);
    }

    /**
     * Reacts only to request code 10. It calls checkBlueStatus once for each granted entry, so two
     * granted permissions start the chain twice.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (10 == requestCode) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    // 申请权限被允许
                    checkBlueStatus();
                }
            }
        }
    }

    /**
     * Uses the first 5 characters of the device GUID as the lookup code, so a GUID must have at
     * least 5 characters. A failed lookup leaves the device unlisted.
     */
    private void setNameAndImg(BleDevice bleDevice) {
        String strDeviceGuid = BluetoothHelp.getDeviceGuid(bleDevice);
        String deviceCode = strDeviceGuid.substring(0, 5);
        RokiRestHelper.isIotDevice(deviceCode, new Callback<Reponses.IsIotDeviceBean>() {
            @Override
            public void onSuccess(Reponses.IsIotDeviceBean s) {
                // Checked again on reply because onLeScan and onScanFinished can both request the
                // same device. Testing the MAC on arrival keeps one entry per MAC.
                if (isShowDevice(bleDevice))return ;
                // The reply's data is assumed non-null; it gets the scanned MAC and device so that
                // taps and deduplication can use them.
                Reponses.IsIotDeviceBean.IsIotDeviceBeanData data = s.data;
                data.setMac(bleDevice.getMac());
                data.bleDevice = bleDevice;
                rvDeviceAdapter.addData(data);
            }

            @Override
            public void onFailure(Throwable t) {

            }
        });
    }


    /**
     * Runs on the UI thread, because both branches touch views and the method is called from
     * permission callbacks. With Bluetooth off it logs this and updates the tip; with Bluetooth on
     * it moves to the GPS check.
     */
    private void checkBlueStatus() {
        activity.runOnUiThread(() -> {
            if (!BleManager.getInstance().isBlueEnable()) {
                try {
                    HashMap<String,String> values = new HashMap<>();
                    values.put("from_page", "DeviceAddPageV2");
                    RokiTrace.INSTANCE.track("diag", "bluetooth_off","warn", null,"DeviceAddPageV2",values);
                } catch (Throwable e) { }
                openBlueset();
            } else {
                checkGpsStatus();
            }
        });
    }

    /**
     * A scan starts only when location is on. Otherwise the GPS dialog is shown, and its OK button
     * opens the location settings.
     */
    private void checkGpsStatus() {
        if (!Utils.isGpsOpen(activity)) {
            showGpsDialog();
        } else {
            startScan();
        }
    }

    /**
     * Starts the large spinner only when it is visible and not already running, then starts the
     * countdown, which runs once per page life, and the scan.
     */
    private void startScan() {
        Log.d("devicePage", "start scan");
        if (imgBlueScan.getVisibility() == View.VISIBLE && !rotationAnimator.isRunning()) {
            rotationAnimator.start();
        }
        startCountdown();
        // Scans for 8 * 1000 = 8000 ms with no auto-connect. The rule is applied before scan() so
        // this scan uses it.
        BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder().setAutoConnect(false).setScanTimeOut(8 * 1000).build();
        BleManager.getInstance().initScanRule(scanRuleConfig);
        BleManager.getInstance().scan(new BleScanCallback() {
            @Override
            public void onScanStarted(boolean success) {
                Log.d("devicePage", "onScanStarted");
                // Lets cancelScan stop this scan when the page goes inactive or restarts.
                isInstantBle = true;
            }

            @SuppressLint("MissingPermission")
            @Override
            public void onLeScan(BleDevice bleDevice) {
                if (!TextUtils.isEmpty(bleDevice.getName()) && bleDevice.getName().contains("KA200")) {
                    Log.d("devicePage", "onLeScan=======bleName: " + bleDevice.getName());
                }
                // A device is accepted if it has a name and either contains both "VALMEBEX_" and
                // "_1", passes the encryption check, or contains "KA200". This filter is repeated
                // in onScanFinished and must stay in sync with it.
                if ((bleDevice.getName() != null && bleDevice.getName().contains("VALMEBEX_") && bleDevice.getName().contains("_1")) || (bleDevice.getName() != null && BluetoothHelp.blueIsEncrypOpen(bleDevice)) || (bleDevice.getName() != null && bleDevice.getName().contains("KA200"))) {
                    // Requires RSSI above -80 dBm and no existing entry for the MAC; for example,
                    // -75 passes and -80 does not. Each passing hit is looked up on the server and
                    // logged.
                    if (bleDevice.getRssi() > -80 && !isShowDevice(bleDevice)) {
                        setNameAndImg(bleDevice);
                        BlueContentLogUtil.getInstance().postLog(BlueContentLogUtil.getBleDeviceName(bleDevice), BluetoothHelp.getDeviceGuid(bleDevice), -1, -1, -1, 2, "");
                    }
                }
                // Runs on every hit, so the tips and spinners follow the list as it fills; it is a
                // no-op while inactive.
                dealDeviceView();
            }

            @Override
            public void onScanning(BleDevice bleDevice) {
            }

            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {
                // Applies the same name and RSSI filter to the final result list. Devices already
                // listed are looked up again, and setNameAndImg drops their replies.
                List<BleDevice> bliList = new ArrayList<>();

                for (BleDevice device : scanResultList) {
                    if ((device.getName() != null && device.getName().contains("VALMEBEX_") && device.getName().contains("_1")) || (device.getName() != null && BluetoothHelp.blueIsEncrypOpen(device)) || (device.getName() != null && device.getName().contains("KA200"))) {
                        if (device.getRssi() > -80) {
                            bliList.add(device);
                        }
                    }
                }
                Log.d("devicePage", "onScanFinished " + (bliList.size()));
                if (!bliList.isEmpty()) {
                    for (BleDevice device : bliList) {
                        setNameAndImg(device);
                    }
                }
                dealDeviceView();

                // While active, schedules a view refresh and a new pass through the permission
                // chain 5 s after the scan ends. With the 8 s timeout this repeats scanning about
                // every 13 s. The flag is checked again inside the callback because the page may
                // become inactive during the wait.
                if (isActivated) {
                    linkageRecyclerView.postDelayed(() -> {
                        if (isActivated) {
                            dealDeviceView();
                            dealAuthority();
                        }
                    }, 5000);
                }
            }
        });
    }

    /**
     * Linear search of the found devices by MAC; an empty list returns false at once.
     */
    private boolean isShowDevice(BleDevice device) {
        List<Reponses.IsIotDeviceBean.IsIotDeviceBeanData> data = rvDeviceAdapter.getData();
        if (data.size() == 0) return false;
        for (Reponses.IsIotDeviceBean.IsIotDeviceBeanData bean : data) {
            if (device.getMac().equals(bean.getMac())) {
                return true;
            }
        }
        return false;
    }


    /**
     * Returns early while a GPS dialog is already showing, so repeated scans do not stack dialogs.
     * The dialog cannot be dismissed by cancel, so the user must pick a button.
     */
    private void showGpsDialog() {
        if (mGpsDialog != null && mGpsDialog.isShow()) {
            return;
        }
        mGpsDialog = RokiDialogFactory.createDialogByType(cx, 1026);
        mGpsDialog.setTitleText("为了更精确的扫描到Bluetooth LE设备,请打开GPS定位");
        mGpsDialog.setCancelable(false);
        mGpsDialog.show();
        mGpsDialog.setCancelBtn("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mGpsDialog.dismiss();
            }
        });
        mGpsDialog.setOkBtn("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mGpsDialog.dismiss();
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // Opens the location settings with request code 9.
                activity.startActivityForResult(intent, 9);
            }
        });
    }

    /**
     * Only sets the tip text and stops the large spinner; dealDeviceView switches the views to the
     * Bluetooth-off layout.
     */
    private void openBlueset() {
        tv_blue_scan_tip.setText("开启蓝牙以便发现附近设备");
        rotationAnimator.cancel();
    }


    @Override
    protected void initData() {
        // Computes the column count before both requests go out, so the first flattening pads rows
        // for the real width.
        SPAN_COUNT_FOR_GRID_MODE = GridColumnCalculator.calculateColumnCount(getContext(), 150, 3);
        setGroupListAndDeviceList();
        setGroupListAndDeviceListSys();
    }

    /**
     * Disconnects every device and destroys BleManager when the page's view is torn down.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        BleManager.getInstance().disconnectAllDevice();
        BleManager.getInstance().destroy();
    }

    /**
     * Cancels only a scan that reported started, and then clears the flag.
     */
    private void cancelScan() {
        if (isInstantBle) {
            BleManager.getInstance().cancelScan();
            isInstantBle = false;
        }
    }

    /**
     * Empties the found-device list, so the next scan's MAC deduplication starts fresh. It returns
     * early if the adapter does not exist yet.
     */
    private void clearBleDeviceList() {
        if (rvDeviceAdapter == null) return;
        if (!rvDeviceAdapter.getData().isEmpty()) {
            rvDeviceAdapter.setNewInstance(new ArrayList<>());
        }
        item = null;
    }

    /**
     * Expects an "AddType" key. A value containing "AddType" clicks the tab 1 layout; otherwise a
     * value containing "System" clicks the tab 2 layout. performClick runs the same listener,
     * including the login check.
     */
    @Subscribe
    public void onEvent(JsonObject event) {
        String jsonPrimitiveStr = event.getAsJsonPrimitive("AddType").getAsString();
        if (jsonPrimitiveStr != null && jsonPrimitiveStr.contains("AddType")) {
            layout_add_type.performClick();
        } else if (jsonPrimitiveStr != null && jsonPrimitiveStr.contains("System")) {
            layout_add_system.performClick();
        }
    }


    //移除家庭成功，收到事件刷新主页
    @Subscribe
    @Override
    public void onEvent(FamilyRemoveEvent event) {
        // After a family is removed, this broadcasts a home device refresh, finishes activities
        // above MainActivity and returns the page stack to home.
        MyHelpKt.sendHomeDeviceBroadcast(activity);
        ActivityUtils.finishToActivity(MainActivity.class, false);
        UIService.getInstance().returnHome();
    }


    @Subscribe
    public void onEvent(BleDeviceConnectFailEvent event) {
        // Shows the pulse helper's center dialog when a Bluetooth connection fails.
        new PulseDialogHelper(getActivity()).centerDialog();
    }


    //  设置设备页，recylerView,设备跳转
    private void SwitchToWiFiConnectPage(BaseGroupedItem<DeviceTagGroupItem.ItemInfo> item) {
        if (DeviceUtils.isArGlass(item.info.getDc(), item.info.getDt())) {
            Bundle bundle = new Bundle();
            bundle.putString("default_name", item.info.getGroup() + item.info.getDisplayType());
            UIService.getInstance().postPage("AiGlassConnect", bundle);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("NetImgUrl", item.info.getImgUrl());
            bundle.putString("NetTips", item.info.getNetTips());
            bundle.putString("displayType", item.info.getDisplayType());
            bundle.putString("chnName", item.info.getGroup());
            bundle.putString("strDeviceName", item.info.getName());
            bundle.putString("dt", item.info.getDt());
            bundle.putString("netAccess", item.info.getNetAccess());
            UIService.getInstance().postPage("DeviceWifiConnect", bundle);
        }
    }

    /**
     * Switches between three states: Bluetooth off shows the open-Bluetooth views and stops both
     * spinners. Bluetooth on with no devices shows the large spinner and tips. Bluetooth on with
     * devices shows the grid and the small spinner. It does nothing while the page is inactive.
     */
    private void dealDeviceView() {
        if (!isActivated) return;
        if (!BleManager.getInstance().isBlueEnable()) {
            iv_blue.setVisibility(View.VISIBLE);
            open_blue.setVisibility(View.VISIBLE);
            open_blue_tip.setVisibility(View.VISIBLE);
            devicesPager.setVisibility(View.GONE);
            imgBlueScanSmall.setVisibility(View.GONE);
            imgBlueScan.setVisibility(View.GONE);
            tv_blue_scan_tip.setVisibility(View.GONE);
            tv_blue_scan_sub_tip.setVisibility(View.GONE);
            scan_sub_title.setText(R.string.open_blue_prompt);
            if (rotationAnimator.isRunning()) {
                rotationAnimator.cancel();
            }
            if (rotationAnimatorSmall.isRunning()) {
                rotationAnimatorSmall.cancel();
            }
        } else {
            iv_blue.setVisibility(View.GONE);
            open_blue.setVisibility(View.GONE);
            open_blue_tip.setVisibility(View.GONE);
            // Grid and small spinner appear only once at least one device has been added.
            devicesPager.setVisibility(rvDeviceAdapter.getData().size() > 0 ? View.VISIBLE : View.GONE);
            imgBlueScanSmall.setVisibility(rvDeviceAdapter.getData().size() > 0 ? View.VISIBLE : View.GONE);
            imgBlueScan.setVisibility(rvDeviceAdapter.getData().size() > 0 ? View.GONE : View.VISIBLE);
            tv_blue_scan_tip.setVisibility(rvDeviceAdapter.getData().size() > 0 ? View.GONE : View.VISIBLE);
            tv_blue_scan_sub_tip.setVisibility(rvDeviceAdapter.getData().size() > 0 ? View.GONE : View.VISIBLE);
            scan_sub_title.setText(R.string.blue_search_prompt);
            // Exactly one spinner runs in the Bluetooth-on state, chosen by whether the list is
            // empty.
            if (rvDeviceAdapter.getData().size() == 0) {
                if (!rotationAnimator.isRunning()) {
                    rotationAnimator.start();
                }
                rotationAnimatorSmall.cancel();
            } else {
                rotationAnimator.cancel();
                if (!rotationAnimatorSmall.isRunning()) {
                    rotationAnimatorSmall.start();
                }
            }
        }
    }

    /**
     * Cancels the countdown with interruption and nulls the handle, which is the only place
     * startCountdown's guard is reset.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mFuture != null) {
            mFuture.cancel(true);
            mFuture = null;
        }
        Log.d("devicePage", "onDestroy");
    }

    /**
     * The flag is cleared before stopping, so scan callbacks and the pending delayed rescan stop
     * updating the page.
     */
    @Override
    public void onPageInActivated() {
        super.onPageInActivated();
        isActivated = false;
        Log.d("devicePage", "onPageInActivated");
        dealInActivated();
    }

    /**
     * Refreshes the log uuid, sets the flag, cancels any scan, clears the found devices and
     * refreshes the views. The permission chain then starts a new scan; the countdown is not
     * restarted.
     */
    @Override
    public void onPageActivated() {
        super.onPageActivated();
        BlueContentLogUtil.getInstance().setUuid();
        BlueContentLogUtil.getInstance().postLog("", "", -1, -1, -1, 6000, "");
        Log.d("devicePage", "onPageActivated");
        isActivated = true;
        cancelScan();
        clearBleDeviceList();
        dealDeviceView();
        dealAuthority();
    }

    /**
     * With the Bluetooth permissions granted, it goes straight to checkBlueStatus. Otherwise an
     * explanation dialog asks for them, and a refusal shows a toast and opens the app's settings.
     * Cancelling the dialog leaves scanning stopped.
     */
    private void dealAuthority() {
        if (BluePermissionHelper.INSTANCE.isGranted(activity, BluePermissionHelper.INSTANCE.getPermissions())) {
            checkBlueStatus();
        } else {
            DialogType_UserUtils userUtils = new DialogType_UserUtils(activity);
            BottomMessageDialogBean bean = new BottomMessageDialogBean(null, "需开启位置权限，用于为设备联网时发现您的设备，或根据您所在的城市天气提供智能服务", null, "去开启");
            userUtils.bottomMessageDialog(bean, new DialogUtils.OnSelectListener() {
                @Override
                public void onComplete() {
                    PermissionUtils.permission(BluePermissionHelper.INSTANCE.getPermissions())
                            .callback((isAllGranted, granted, deniedForever, denied) -> {
                                if (isAllGranted) {
                                    checkBlueStatus();
                                } else {
                                    ToastUtils.show("需要您打开定位权限");
                                    AppUtils.launchAppDetailsSettings();
                                }
                            })
                            .request();
                }

                @Override
                public void onCancal() {

                }
            });
        }
    }

    /**
     * Stops both spinners and any running scan when the page goes inactive.
     */
    private void dealInActivated() {
        if (rotationAnimator.isRunning()) {
            rotationAnimator.cancel();
        }
        if (rotationAnimatorSmall.isRunning()) {
            rotationAnimatorSmall.cancel();
        }
        cancelScan();
    }

    /**
     * Skips the first resume and any resume while inactive. Otherwise it repeats the activation
     * reset on the UI thread and starts a fresh scan through the permission chain.
     */
    @Override
    protected void onFragmentResume(boolean first) {
        Log.d("devicePage", " onFragmentResume first " + first + " isActivated " + isActivated);
        if (!first && isActivated) {
            activity.runOnUiThread(() -> {
                BlueContentLogUtil.getInstance().setUuid();
                cancelScan();
                clearBleDeviceList();
                dealDeviceView();
                dealAuthority();
            });
        }
    }

    /**
     * Back pops the page and consumes the key; every other key is reported as unhandled.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                UIService.getInstance().popBack();
                return true;
        }
        return false;
    }


    /**
     * Logs the new orientation and screen size, then rebuilds the catalog so the column count fits
     * the new width.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Checks the orientation of the screen
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.d("ScreenChange", "当前屏幕方向：横屏");
        } else {
            Log.d("ScreenChange", "当前屏幕方向：竖屏");
        }

        // 获取屏幕密度和尺寸信息
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int screenWidthPixels = displayMetrics.widthPixels;
        int screenHeightPixels = displayMetrics.heightPixels;
        Log.d("ScreenChange", "屏幕尺寸：宽=" + screenWidthPixels + " px，高=" + screenHeightPixels + " px");

        // 更新UI
        updateUIByScreenSize();
    }

    /**
     * Returns when the page has no context. Otherwise it recomputes the column count and clears
     * both flattened lists. Only the selected tab's list is rebuilt from its raw groups, and that
     * list is empty if its request has not succeeded. The linkage view is then re-initialised with
     * new adapter configs in grid mode.
     */
    private void updateUIByScreenSize() {
        Context context = getContext();
        if (context == null) return;

        int columnCount = GridColumnCalculator.calculateColumnCount(context, 150, 3);
        // Logs the previous count, since the new value is assigned on the next line.
        Log.d("ScreenChange", "屏幕：columnCount=" + SPAN_COUNT_FOR_GRID_MODE);
        SPAN_COUNT_FOR_GRID_MODE = columnCount;

        deviceTagGroupItemList.clear();
        deviceTagGroupItemListSys.clear();
        List<DeviceTagGroupItem> currentList = new ArrayList<>();
        if (choiceIndex == 2) {
            processDeviceGroups(mOriginalDeviceGroupsSys, deviceTagGroupItemListSys, true);
            currentList.addAll(deviceTagGroupItemListSys);
            linkageRecyclerView.init(currentList, new ElemeLinkagePrimaryAdapterConfig(), new ElemeLinkageSecondaryAdapterConfig());
        } else {
            processDeviceGroups(mOriginalDeviceGroups, deviceTagGroupItemList, false);
            currentList.addAll(deviceTagGroupItemList);
            linkageRecyclerView.init(currentList, new ElemeLinkagePrimaryAdapterConfig(), new ElemeLinkageSecondaryAdapterConfig());
        }
        linkageRecyclerView.setGridMode(true);
    }


    /**
     * Config for the group title column. The selected title gets the checked colour and a looping
     * marquee; unselected titles are cut off with an end ellipsis.
     */
    private class ElemeLinkagePrimaryAdapterConfig implements ILinkagePrimaryAdapterConfig {
        private Context mContext;

        @Override
        public void setContext(Context context) {
            this.mContext = context;
        }

        @Override
        public int getLayoutId() {
            return R.layout.default_adapter_linkage_primary_new;
        }

        @Override
        public int getRootViewId() {
            return R.id.layout_group;
        }

        @Override
        public int getGroupTitleViewId() {
            return R.id.tv_group;
        }

        @Override
        public void onBindViewHolder(LinkagePrimaryViewHolder holder, boolean isSelected, String item) {
            TextView mGroupTitle = (TextView) holder.mGroupTitle;
            mGroupTitle.setText(item);
            mGroupTitle.setTextColor(isSelected ? ContextCompat.getColor(mContext, R.color.c_tab_check) : ContextCompat.getColor(mContext, R.color.c_group_default));
            mGroupTitle.setEllipsize(isSelected ? TextUtils.TruncateAt.MARQUEE : TextUtils.TruncateAt.END);
            // A TextView's marquee runs only while the view is selected, so focus and selection
            // follow isSelected.
            mGroupTitle.setFocusable(isSelected);
            mGroupTitle.setFocusableInTouchMode(isSelected);
            mGroupTitle.setSelected(isSelected);
            mGroupTitle.setMarqueeRepeatLimit(isSelected ? MARQUEE_REPEAT_LOOP_MODE : MARQUEE_REPEAT_NONE_MODE); // 仅在选中时启用滚动
        }


        /**
         * Taps on a group title need no extra handling here.
         */
        @Override
        public void onItemClick(LinkagePrimaryViewHolder holder, View itemView, String item) {

        }
    }

    /**
     * Config for the header, footer and grid item cells on the right.
     */
    private class ElemeLinkageSecondaryAdapterConfig implements ILinkageSecondaryAdapterConfig<DeviceTagGroupItem.ItemInfo> {
        private Context mContext;

        @Override
        public void setContext(Context context) {
            this.mContext = context;
        }

        @Override
        public int getHeaderTextViewId() {
            return R.id.secondary_header;
        }

        @Override
        public int getHeaderLayoutId() {
            return R.layout.default_adapter_linkage_secondary_header_new;
        }

        @Override
        public int getFooterLayoutId() {
            return R.layout.empty_adapter_linkage_secondary_footer_new;
        }

        @Override
        public int getLinearLayoutId() {
            return R.layout.item_recipe_tag_adapter_secondary_linear_new;
        }

        @Override
        public int getGridLayoutId() {
            return R.layout.item_device_tag_adapter_secondary_grid_new;
        }

        @Override
        public int getSpanCountOfGridMode() {
            // Reads the page field on each call, so a rebuild after updateUIByScreenSize picks up
            // the new column count.
            return SPAN_COUNT_FOR_GRID_MODE;
        }

        @Override
        public void onBindHeaderViewHolder(LinkageSecondaryHeaderViewHolder holder, BaseGroupedItem<DeviceTagGroupItem.ItemInfo> item) {
            // The cover image appears only when both configVideo and videoCover are non-empty,
            // which happens only for suite headers.
            TextView textView = (TextView) holder.getView(R.id.secondary_header);
            textView.setText(item.header);
            ImageView iv_video_cover = (ImageView) holder.getView(R.id.img_header);
            if (!StringUtil.isEmpty(item.configVideo) && !StringUtil.isEmpty(item.videoCover)) {
                iv_video_cover.setVisibility(View.VISIBLE);
                Glide.with(cx).load(item.videoCover).into(iv_video_cover);
            } else {
                iv_video_cover.setVisibility(View.GONE);
            }
            // The listener is attached even when the cover is hidden; repeat taps within 2000 ms
            // are ignored.
            ClickUtils.applySingleDebouncing(iv_video_cover, 2000, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NetworkGuideVideoActivity.start(cx, item.configVideo);
                }
            });
        }

        @Override
        public void onBindFooterViewHolder(LinkageSecondaryFooterViewHolder holder, BaseGroupedItem<DeviceTagGroupItem.ItemInfo> item) {

        }

        @Override
        public void onBindViewHolder(LinkageSecondaryViewHolder holder, BaseGroupedItem<DeviceTagGroupItem.ItemInfo> item) {
            TextView textView = (TextView) holder.getView(R.id.tv_device_tag_name);
            textView.setText(item.info.getName());
            ImageView imageView = (ImageView) holder.getView(R.id.iv_device_tag);
            // Icons are scaled to fit a 60 dp square.
            int dp60 = getResources().getDimensionPixelSize(R.dimen.dp_60);
            Glide.with(cx).load(item.info.getIconUrl()).fitCenter().override(dp60, dp60).into(imageView);

            // Taps on items with an empty name do nothing.
            holder.getView(R.id.iv_goods_item).setOnClickListener(view -> {
                if (TextUtils.isEmpty(item.info.getName())){
                    return;
                }
                SwitchToWiFiConnectPage(item);
            });
            ViewGroup.LayoutParams layoutParams = holder.getView(R.id.iv_goods_item).getLayoutParams();
            if (layoutParams instanceof GridLayoutManager.LayoutParams) { // 确保是GridLayoutManager.LayoutParams类型
                int marginRight = getResources().getDimensionPixelSize(R.dimen.dp_7);
                // A 1-based index divisible by the column count marks the last cell in a row. With
                // 3 columns, indexes 3 and 6 get the 7 dp end margin, while 1, 2, 4 and 5 get 0.
                // The else branch matters because cells are recycled between positions.
                if (item.info.getIndex() % DeviceAddPageV2.this.SPAN_COUNT_FOR_GRID_MODE == 0) {
                    // 每行的最后一个元素设置右侧外边距
                    ((GridLayoutManager.LayoutParams) layoutParams).setMarginEnd(marginRight);
                } else {
                    // 其他元素右侧外边距为0
                    ((GridLayoutManager.LayoutParams) layoutParams).setMarginEnd(0);
                }
            }

        }
    }
}
