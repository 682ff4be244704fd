/*
 * Abstract base screen for managing one device. It shows a card with the device icon, type, name,
 * family and update status, and a vertical list of function items whose titles come from the
 * subclass through initMoreData. handleClick runs the shared items and passes any other title to
 * otherOnClick. The device, its guid and the bundle come from the base class, and this class both
 * reads and writes the bundle. The update label moves between three states, driven first by the
 * async check in checkDeviceUpdate and later by dealUpdate. Deleting the device and opening
 * product info both go through the FamilyViewModel's LiveData.
 */
package com.valmebex.roki.ui.activity3.device.base.v5;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.bumptech.glide.Glide;
import com.hjq.toast.ToastUtils;
import com.idlefish.flutterboost.FlutterBoost;
import com.idlefish.flutterboost.FlutterBoostRouteOptions;
import com.elsaria.VoidCallback;
import com.elsaria.plat.Plat;
import com.elsaria.plat.pojos.HomeFamilyBean;
import com.elsaria.plat.pojos.device.IDevice;
import com.elsaria.plat.pojos.device.SubDeviceInfo;
import com.elsaria.utils.EventUtils;
import com.elsaria.utils.LogUtils;
import com.valmebex.common.events.DeviceDeleteEvent;
import com.valmebex.common.pojos.device.Pot.Pot;
import com.valmebex.common.pojos.device.Sterilizer.AbsSterilizer;
import com.valmebex.common.pojos.device.Stove.Stove;
import com.valmebex.common.pojos.device.dishWasher.AbsDishWasher;
import com.valmebex.common.pojos.device.fan.AbsFan;
import com.valmebex.common.pojos.device.heater.AbsHeater;
import com.valmebex.common.pojos.device.integratedStove.AbsIntegratedStove;
import com.valmebex.common.pojos.device.steameovenone.AbsSteameOvenOneNew;
import com.valmebex.common.util.DeviceUtils;
import com.valmebex.roki.R;
import com.valmebex.roki.jetpack.ui.AuthDescActivity;
import com.valmebex.roki.jetpack.ui.family.FamilyBean;
import com.valmebex.roki.jetpack.ui.family.FamilyDetailBean;
import com.valmebex.roki.jetpack.ui.family.FamilyHelp;
import com.valmebex.roki.jetpack.ui.family.FamilyViewModel;
import com.valmebex.roki.jetpack.ui.family.addperson.FamilyAddPersonV5Activity;
import com.valmebex.roki.jetpack.ui.family.detail.FamilyManageDetailActivity;
import com.valmebex.roki.jetpack.ui.family.device.FamilyDeviceDetailV5Activity;
import com.valmebex.roki.ui.activity3.ActivityWebViewActivity;
import com.valmebex.roki.ui.activity3.EditDeviceNameV5Activity;
import com.valmebex.roki.ui.activity3.device.base.AutomaticUpgradeActivity;
import com.valmebex.roki.ui.activity3.device.base.DeviceBaseFuntionActivity;
import com.valmebex.roki.ui.activity3.device.base.adapter.RvDeviceMoreV5Adapter;
import com.valmebex.roki.ui.activity3.device.base.other.DeviceDeleteConfirmHelper;
import com.valmebex.roki.ui.activity3.device.base.other.DialogUtils;
import com.valmebex.roki.ui.activity3.device.base.viewmodel.DeviceUpgradeManage;
import com.valmebex.roki.ui.activity3.device.base.viewmodel.DeviceUpgradeProgressTracker;
import com.valmebex.roki.ui.activity3.device.fan.bean.BottomMessageDialogBean;
import com.valmebex.roki.ui.activity3.device.fan.other.FanDialogHelper;
import com.valmebex.roki.ui.activity3.device.pulse.other.BleUpgradeHelper;
import com.valmebex.roki.ui.form.MainActivity;
import com.valmebex.roki.utils.ActivityWebViewLauncher;
import com.valmebex.roki.utils.HashMapBuilder;
import com.valmebex.roki.utils.StringUtil;
import com.valmebex.roki.utils.blue.PulseBLEManager;
import com.valmebex.roki.utils.ota.BluetoothOtaHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 设备更多管理
 * <p>
 * 新设备页面，只做基础展示，其他交互逻辑交给子类实现
 */
public abstract class DeviceMoreV5Activity extends DeviceBaseFuntionActivity {

    private TextView deviceNameView;         //设备名称
    private TextView familyNameView;         //设备所属家庭名称
    /**
     * Serves both as a clickable item and as the update status label, whose text is swapped by the
     * three applyUpdate methods.
     */
    private TextView ivCheckVersion;         //检查更新
    private View viewDelDevice;              //删除按钮
    private RecyclerView rvMoreFunction;     //功能设置
    private RvDeviceMoreV5Adapter rvDeviceMoreAdapter;

    /**
     * Created directly rather than obtained from a provider. Both the delete flow and the
     * product-info flow send requests and observe results on this one instance.
     */
    protected FamilyViewModel mViewModel = new FamilyViewModel();

    private AppCompatImageView deviceIconView;    //设备图片（主要图标）
    private TextView deviceTypeView;              //设备类型名称 天然气灶、油烟机等
    private View deviceNameAreaView;              //点击设备名称区域
    private View deviceInfoAreaView;              //点击产品信息区域
    /**
     * Visible only in the new-version state; the idle and upgrading states set it to INVISIBLE, so
     * the layout keeps its space.
     */
    private View vRed;                            //设备信息项右侧有新版本发现红点

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_more_v5;
    }

    /**
     * Binds the card views and builds the list adapter. dealData fills the adapter later, so the
     * adapter must exist before dealData runs.
     */
    @Override
    protected void initView() {
        deviceNameView = findViewById(R.id.tv_device_name_value);
        familyNameView = findViewById(R.id.tv_family_name);
        ivCheckVersion = findViewById(R.id.iv_check_version);
        viewDelDevice = findViewById(R.id.btn_sure);
        deviceIconView = findViewById(R.id.iv_device_img);
        deviceTypeView = findViewById(R.id.tv_device_type);
        deviceNameAreaView = findViewById(R.id.view_device_name_click);
        deviceInfoAreaView = findViewById(R.id.view_device_info_click);
        vRed = findViewById(R.id.v_red);
        // The four views share this activity's onClick, which tells them apart by identity.
        setOnClickListener(deviceNameAreaView, deviceInfoAreaView, ivCheckVersion, viewDelDevice);

        rvMoreFunction = findViewById(R.id.rv_more_function);
        rvMoreFunction.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        rvDeviceMoreAdapter = new RvDeviceMoreV5Adapter();
        rvMoreFunction.setAdapter(rvDeviceMoreAdapter);
        // The adapter's item is the title string itself, and handleClick switches on that text.
        rvDeviceMoreAdapter.setOnItemClickListener((adapter, view, position) -> {
            handleClick(rvDeviceMoreAdapter.getItem(position));
        });

        // callAfterSale depends on this helper, so the after-sale entries only work once initView
        // has run.
        fanDialogHelper = new FanDialogHelper(this);
    }

    //设备卡片信息显示
    private void initDeviceCardInfo() {
        // Without a device nothing on the card is filled in, and isNoUpdateBt is never reached,
        // since it dereferences mDevice.
        if (mDevice == null) return;
        deviceTypeView.setText(mDevice.getDispalyType());
        deviceNameView.setText(mDevice.getHomeDeviceName());
        familyNameView.setText(FamilyHelp.getFamilyName());
        Glide.with(this).load(mDevice.getDtIconUrl()).into(deviceIconView);
        //检查更新显示，有新版本显示小红点，没有显示时正常
        if (isNoUpdateBt()) {
            // For these models the update entry is removed from the layout entirely, so no version
            // check is started for them.
            ivCheckVersion.setVisibility(View.GONE);
        } else {
            checkDeviceUpdate();
        }
    }

    /**
     * True when the guid matches any of four model checks in DeviceUtils.
     */
    private boolean isNoUpdateBt() {
        return DeviceUtils.is9G91(mDevice.getGuid().getGuid())
                || DeviceUtils.is9G92(mDevice.getGuid().getGuid())
                || DeviceUtils.is9G93(mDevice.getGuid().getGuid())
                || DeviceUtils.isX89i9(mDevice.getGuid().getGuid());
    }

    /**
     * Set once a manual upgrade reports step 1. From then on, late results from
     * checkDeviceUpdate's callbacks are dropped so they cannot overwrite the idle label.
     */
    private boolean localUpgradeCleared;

    /**
     * 固件升级中 / 有新版本 / 空闲 三种态；无升级记录时按有新版本展示
     */
    private void checkDeviceUpdate() {
        // Runs two async lookups in sequence. Each callback first returns if the activity is
        // destroyed or the local result has already won.
        DeviceUpgradeManage.newInstance().checkVersion(mDevice, hasNewVersionObj -> {
            if (isDestroyed() || localUpgradeCleared) {
                return;
            }
            // A null or false result both count as having no new version.
            if (!Boolean.TRUE.equals(hasNewVersionObj)) {
                applyUpdateIdle();
                return;
            }
            // The local tracker is checked before the server record, so an upgrade started on this
            // phone shows as upgrading without a second request.
            if (DeviceUpgradeProgressTracker.isUpgrading(mGuid)) {
                applyUpdateUpgrading();
                return;
            }
            // The upgrade record decides between upgrading and new version. A null record or a
            // null state falls through to new version.
            DeviceUpgradeManage.newInstance().getFirmwareUpgradeRecord(
                    mDevice.getGuid().getGuid(),
                    record -> {
                        if (isDestroyed() || localUpgradeCleared) {
                            return;
                        }
                        // The comparison ignores case: "processing" and "Processing" both count as
                        // upgrading.
                        boolean upgrading = record != null
                                && record.getState() != null
                                && "PROCESSING".equals(record.getState().toUpperCase());
                        if (upgrading) {
                            applyUpdateUpgrading();
                        } else {
                            applyUpdateNewVersion();
                        }
                    });
        });
    }

    /**
     * Idle: no red dot, and the label invites a manual check.
     */
    private void applyUpdateIdle() {
        vRed.setVisibility(View.INVISIBLE);
        ivCheckVersion.setText(R.string.fan_dialog_setting_check_for_updates);
    }

    /**
     * New version: the only state that shows the red dot.
     */
    private void applyUpdateNewVersion() {
        vRed.setVisibility(View.VISIBLE);
        ivCheckVersion.setText(R.string.dialog_discover_new_version);
    }

    /**
     * Upgrading: the dot is hidden while the label shows progress text.
     */
    private void applyUpdateUpgrading() {
        vRed.setVisibility(View.INVISIBLE);
        ivCheckVersion.setText(R.string.dialog_update_loading);
    }

    /**
     * The base handler runs first, then one branch per clickable view. Any other view is left to
     * the base class.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == viewDelDevice) {//删除设备
            dealDelDevice();
        } else if (v == deviceNameAreaView) {//设备名称
            setDeviceName();
        } else if (v == deviceInfoAreaView) {//产品信息
            goDeviceInfo();
        } else if (v == ivCheckVersion) {//检查更新
            dealUpdate();
        }
    }

    /**
     * 删除设备
     */
    private void dealDelDevice() {
        // The helper shows the confirmation. Only onComplete carries out the delete; cancel does
        // nothing.
        DeviceDeleteConfirmHelper.showDeleteConfirm(
                (AppCompatActivity) getActivity(),
                mViewModel,
                mGuid,
                true,
                new DialogUtils.OnSelectListener() {
                    @Override
                    public void onComplete() {
                        // The delete payload falls back to the display type when the device has no
                        // custom name.
                        deviceinfo.name = mDevice.getName() == null ? mDevice.getDispalyType() : mDevice.getName();
                        deviceinfo.displayType = mDevice.getDispalyType();
                        deviceinfo.categoryName = mDevice.getCategoryName();
                        deviceinfo.bid = mDevice.getBid();
                        deviceinfo.ver = mDevice.getVersion();
                        deviceinfo.guid = mDevice.getGuid().getGuid();
                        deviceinfo.deviceTypeIconUrl = mDevice.getDtIconUrl();
                        // Stoves and pots are child devices: they are removed through their parent
                        // fan, not through the family delete request. If the parent is not an
                        // AbsFan nothing happens, and a failure is shown as a toast.
                        if (mDevice instanceof Stove || mDevice instanceof Pot) {
                            IDevice absDevice = Plat.deviceService.lookupChild(mDevice.getParent().getID());
                            if (absDevice instanceof AbsFan) {
                                ((AbsFan) absDevice).delFamilyChildDevice(mGuid, new VoidCallback() {
                                    @Override
                                    public void onSuccess() {
                                        ActivityUtils.finishToActivity(MainActivity.class, false);
                                    }

                                    @Override
                                    public void onFailure(Throwable t) {
                                        ToastUtils.show("删除失败");
                                    }
                                });
                            }
                        } else {
                            // The request is sent before the observer is attached. When success
                            // arrives, a DeviceDeleteEvent with an empty string is posted and
                            // everything above MainActivity is finished.
                            mViewModel.deleteDevice(deviceinfo, FamilyHelp.getFamilyId());

                            // Each confirmed delete attaches another observer to the same
                            // LiveData, bound to this activity's lifecycle.
                            mViewModel.getDeleteFamilyDeviceSuccess().observe(DeviceMoreV5Activity.this, o -> {
                                EventUtils.postEvent(new DeviceDeleteEvent(""));
                                ActivityUtils.finishToActivity(MainActivity.class, false);
                            });
                            // For Bluetooth device types, the BLE link is flagged and reset as
                            // soon as the request is sent, without waiting for the server's
                            // answer.
                            if (DeviceUtils.isBlueConnect(mDevice.getDt()) && PulseBLEManager.getInstance() != null) {
                                PulseBLEManager.getInstance().isDealDevice = true;
                                PulseBLEManager.getInstance().disconnectAndReset();
                            }
                        }
                    }

                    @Override
                    public void onCancal() {

                    }
                });
    }

    /**
     * Receives any item title handleClick does not know. It also gets "检查更新" when dealUpdate has
     * no upgrade path for the device.
     */
    protected abstract void otherOnClick(String title);

    /**
     * Supplies the list item titles. The shared cases in handleClick only fire when these strings
     * match exactly.
     */
    protected abstract List<String> initMoreData();

    /**
     * 处理功能配置点击事件总路口（通用模块独立，个性化模块交子类实现）
     *
     * @param moreClickText 被点击的功能项名称
     */
    protected void handleClick(String moreClickText) {
        // This Intent gets the bundle field, since the local bundle declared below is not yet in
        // scope at this point.
        Intent it = new Intent();

        it.putExtra("bundle", bundle);
        // Matching is on the displayed title text. "一键售后" and "客服电话" lead to the same dial dialog.
        switch (moreClickText) {
            case "设备名称":
                setDeviceName();
                break;
            case "分享控制权":
                FamilyAddPersonV5Activity.Companion.start(getContext(), FamilyHelp.getFamilyId(), FamilyHelp.getFamilyName());
                break;
            case "产品信息":
                goDeviceInfo();
                break;
            case "检查更新":
                dealUpdate();
                break;
            case "一键售后":
                callAfterSale();
                break;
            case "客服电话":
                callAfterSale();
                break;
            case "意见反馈":
                FlutterBoostRouteOptions options = new FlutterBoostRouteOptions.Builder()
                        .pageName("FeedbackPage")
                        .build();
                FlutterBoost.instance().open(options);
                break;

            case "留言咨询":
                Intent intent = new Intent(getContext(), ActivityWebViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", "https://u-YOUR_TENANT_ID.dezhuyun.com/dzfront/web/home?token=YOUR_TOKEN&showChat=true&layout=true&mode=mobile");
                intent.putExtra("bundle", bundle);
                getContext().startActivity(intent);
                break;

            // The local bundle declared in the case above stays in scope for the rest of the
            // switch block, so this.bundle is needed to reach the field.
            case "自动升级":
                Intent intent1 = new Intent(this, AutomaticUpgradeActivity.class);
                intent1.putExtra("bundle", this.bundle);
                startActivity(intent1);
                break;
            case "远程操控":
                // The adapter is given the device before the online check, so it is updated even
                // when the tap ends with the offline toast.
                rvDeviceMoreAdapter.setDevice(mDevice);
                boolean isConnected = mDevice.isConnected();
                // An offline device stops here with a toast and opens no page.
                if (!isConnected) {
                    ToastUtils.show("已离线");
                    return;
                }
                // For each of the five known device families, a user without authorization is sent
                // to AuthDescActivity. Everyone else only gets a toast saying remote control is
                // already on.
                if (mDevice instanceof AbsSteameOvenOneNew) {
                    if (((AbsSteameOvenOneNew) mDevice).isUserNoAuth()) {
                        Intent intent2 = new Intent(this, AuthDescActivity.class);
                        intent2.putExtra("bundle", this.bundle);
                        startActivity(intent2);
                    } else {
                        ToastUtils.show("已开启远程操控");
                    }
                } else if (mDevice instanceof AbsHeater) {
                    if (((AbsHeater) mDevice).isUserNoAuth()) {
                        Intent intent2 = new Intent(this, AuthDescActivity.class);
                        intent2.putExtra("bundle", this.bundle);
                        startActivity(intent2);
                    } else {
                        ToastUtils.show("已开启远程操控");
                    }
                } else if (mDevice instanceof AbsIntegratedStove) {
                    if (((AbsIntegratedStove) mDevice).isUserNoAuth()) {
                        Intent intent2 = new Intent(this, AuthDescActivity.class);
                        intent2.putExtra("bundle", this.bundle);
                        startActivity(intent2);
                    } else {
                        ToastUtils.show("已开启远程操控");
                    }
                } else if (mDevice instanceof AbsSterilizer) {
                    if (((AbsSterilizer) mDevice).isUserNoAuth()) {
                        Intent intent2 = new Intent(this, AuthDescActivity.class);
                        intent2.putExtra("bundle", this.bundle);
                        startActivity(intent2);
                    } else {
                        ToastUtils.show("已开启远程操控");
                    }
                } else if (mDevice instanceof AbsDishWasher) {//洗碗机
                    if (((AbsDishWasher) mDevice).isUserNoAuth()) {
                        Intent intent2 = new Intent(this, AuthDescActivity.class);
                        intent2.putExtra("bundle", this.bundle);
                        startActivity(intent2);
                    } else {
                        ToastUtils.show("已开启远程操控");
                    }
                } else {
                    // Device types outside those five always open the authorization page, since
                    // there is no auth flag to check.
                    Intent intent2 = new Intent(this, AuthDescActivity.class);
                    intent2.putExtra("bundle", this.bundle);
                    startActivity(intent2);
                }
                break;
            case "电子说明书":
                String h5Url = Plat.serverOpt.getH5Url();
                String url = h5Url + "/distRokiAct/index.html#/productIntroduction?channal=app&deviceType=";
                // The device type code and "&type=more" are appended to the H5 base. For a type
                // code X the result ends in "deviceType=X&type=more".
                String urlE = url + mDevice.getDt();
                urlE = urlE + "&type=more";
                ActivityWebViewLauncher.start(getContext(), urlE);
                break;
            default://其他
                // Titles not listed above, including those unique to a subclass, go to the
                // subclass.
                otherOnClick(moreClickText);
                break;
        }
    }

    //重命名
    private void setDeviceName() {
        // Writes familyId and the current name into the shared bundle field, so these keys stay in
        // it for later screens that receive it.
        Intent intent = new Intent(this, EditDeviceNameV5Activity.class);
        // A blank custom name is replaced by the display type, so the editor never opens empty.
        bundle.putString("familyId", FamilyHelp.getFamilyId());
        String familyDeviceName = StringUtil.isBlank(mDevice.getName()) ? mDevice.getDispalyType()
                : mDevice.getName();
        bundle.putString("familyDeviceName", familyDeviceName);
        intent.putExtra(EditDeviceNameV5Activity.EDIT_BD, bundle);
        // Only RESULT_OK updates the device object and the card. Any other result leaves the name
        // unchanged.
        startActivityForResult(intent, (resultCode, data) -> {
            if (resultCode == RESULT_OK) {
                mDevice.setName(data.getStringExtra(EditDeviceNameV5Activity.DEVICE_NAME));
                deviceNameView.setText(mDevice.getName());
            }
        });
    }

    /**
     * Maps the current family from the cached family list into a FamilyBean and opens its
     * management page. It adds the administrator to an empty string to turn it into a String.
     */
    private void goFamily() {
        List<HomeFamilyBean> familyList = FamilyHelp.getFamilyList();
        // The page is opened once for every entry whose id equals the current family id. No match
        // opens nothing.
        familyList.forEach(homeFamilyBean -> {
            if (homeFamilyBean.getFamilyId().equals(FamilyHelp.getFamilyId())) {
                FamilyBean familyBean = new FamilyBean(
                        homeFamilyBean.getAddress(),
                        homeFamilyBean.getAdministrator() + "",
                        homeFamilyBean.getCreateDatetime(),
                        homeFamilyBean.getDeviceCount(),
                        homeFamilyBean.getFamilyDeviceList(),
                        homeFamilyBean.getFamilyId(),
                        homeFamilyBean.getFamilyName(),
                        homeFamilyBean.getFamilyUserList(),
                        homeFamilyBean.getIcon(),
                        homeFamilyBean.isIsDefault(),
                        homeFamilyBean.getMemberCount(),
                        homeFamilyBean.getUpdateDatetime()
                );
                FamilyManageDetailActivity.Companion.start(this, familyBean);
            }
        });
    }

    /**
     * Fills the shared deviceinfo, requests the family detail, and opens the device detail page
     * when a new detail value arrives.
     */
    private void goDeviceInfo() {

        deviceinfo.name = mDevice.getHomeDeviceName();
        deviceinfo.displayType = mDevice.getDispalyType();
        deviceinfo.categoryName = mDevice.getCategoryName();
        deviceinfo.bid = mDevice.getBid();
        deviceinfo.ver = mDevice.getVersion();
        deviceinfo.guid = mDevice.getGuid().getGuid();
        // The icon falls back in order: the bundle's "device_img", then the main icon URL, then
        // the type icon URL.
        String img = bundle.getString("device_img");
        if (img == null) {
            img = mDevice.getDtMainIconUrl();
        }
        // If img is still null after the main-icon fallback, the type icon is used.
        deviceinfo.deviceTypeIconUrl = img == null ? mDevice.getDtIconUrl() : img;

        // The request is sent before observing. The observer skips the value held before this
        // request and removes itself after the first new value, so repeated taps do not open the
        // detail page more than once per result.
        final FamilyDetailBean staleDetail = mViewModel.getFamilyDetailBean().getValue();
        mViewModel.getFamilyDetail(FamilyHelp.getFamilyId());
        mViewModel.getFamilyDetailBean().observe(this, new Observer<FamilyDetailBean>() {
            @Override
            public void onChanged(FamilyDetailBean familyDetailBean) {
                if (staleDetail != null && familyDetailBean == staleDetail) {
                    return;
                }
                LogUtils.i("FamilyDetailBean", familyDetailBean.getFamilyId());

                FamilyBean familyBean = new FamilyBean(
                        "",
                        familyDetailBean.getAdministrator(),
                        familyDetailBean.getCreateDatetime(),
                        familyDetailBean.getDeviceCount(),
                        familyDetailBean.getFamilyDeviceList(),
                        familyDetailBean.getFamilyId(),
                        familyDetailBean.getFamilyName(),
                        familyDetailBean.getFamilyUserList(),
                        "",
                        false,
                        familyDetailBean.getMemberCount(),
                        familyDetailBean.getUpdateDatetime()
                );

                FamilyDeviceDetailV5Activity.Companion.start(DeviceMoreV5Activity.this, familyBean, deviceinfo, "DeviceMoreActivity");

                mViewModel.getFamilyDetailBean().removeObservers(DeviceMoreV5Activity.this);
            }
        });

    }

    /**
     * Picks one upgrade path by guid, checked in this order: BLE OTA, the second BLE path, cloud
     * upgrade, and finally the subclass.
     */
    public void dealUpdate() {
        // Offline devices stop here; blockIfOffline reports whether it blocked the check.
        if (DeviceUpgradeManage.blockIfOffline(mDevice)) return;
        if (DeviceUpgradeManage.isBleOta(mGuid)) {
            // A check already running on the existing helper is not restarted, so a repeat tap
            // does nothing.
            if (bluetoothOtaHelper != null && bluetoothOtaHelper.isCheckHasNewVersion()) {
                return;
            }
            bluetoothOtaHelper = new BluetoothOtaHelper(this, mGuid, mDevice, true);
            bluetoothOtaHelper.startCheckUpdate();
        } else if (DeviceUpgradeManage.isBleOta_ZMY(mGuid)) {
            // A new helper is created on each tap and no reference to it is kept.
            new BleUpgradeHelper(this, mDevice).checkVersion();
        } else if (DeviceUpgradeManage.filterCanUpgradeDeviceType(mGuid)) {
            String guidStr = mDevice.getGuid().getGuid();
            // Either check can stop the upgrade. The true argument is passed to both checks.
            if (DeviceUpgradeManage.checkLowBattery(guidStr, true)
                    || DeviceUpgradeManage.checkDeviceIsWork(guidStr, true)) return;
            // Progress steps come back through the callback: 0 shows upgrading, 1 stores step.msg
            // as the device version and locks the label at idle, 2 shows idle. Any other step
            // value changes nothing.
            DeviceUpgradeManage.newInstance().deviceUpgradeCheckV5(false, this, true, mDevice, step -> {
                if (isDestroyed()) return;
                if (step.step == 1) {
                    mDevice.setVersion(step.msg);
                    localUpgradeCleared = true;
                    applyUpdateIdle();
                } else if (step.step == 2) {
                    applyUpdateIdle();
                } else if (step.step == 0) {
                    applyUpdateUpgrading();
                }
            });
        } else {
            // Devices without a known upgrade path leave the click to the subclass, using the same
            // title as the list item.
            otherOnClick("检查更新");
        }
    }

    /**
     * Created in initView.
     */
    private FanDialogHelper fanDialogHelper;

    /**
     * Shows the after-sale number from resources in a bottom dialog. Confirming opens the dialer
     * with that number through ACTION_DIAL, which fills in the number but does not place the call.
     */
    public void callAfterSale() {
        fanDialogHelper.bottomMessageDialog(new BottomMessageDialogBean(getString(R.string.after_sale_phone), null, null,
                        "拨打售后"),
                new DialogUtils.OnSelectListener() {
                    @Override
                    public void onComplete() {
                        // A number "123" would give the URI "tel:123".
                        Uri tel = Uri.parse(String.format("tel:%s", getString(R.string.after_sale_phone)));
                        Intent intentPhone = new Intent(Intent.ACTION_DIAL, tel);
                        startActivity(intentPhone);
                    }

                    @Override
                    public void onCancal() {

                    }
                });
    }

    @Override
    protected void dealData() {
        // Sets the title, fills the list, then fills the card. The adapter gets the device before
        // the items are added.
        setTitle("设备管理");
        if (mDevice != null) {
            rvDeviceMoreAdapter.setDevice(mDevice);
        }
        // The items are added even when mDevice is null.
        rvDeviceMoreAdapter.addData(initMoreData());
        initDeviceCardInfo();
        if (mDevice != null) {
            // The analytics event carries the device type code and is only sent when a device is
            // present.
            MobclickAgent.onEventObject(getContext(), "click_device_more",
                    new HashMapBuilder()
                            .add("device_code", mDevice.getDt())
                            .buildCommonParams());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bluetoothOtaHelper != null) {
            // Close failures are printed and swallowed, so they cannot interrupt destroy.
            try {
                bluetoothOtaHelper.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * One instance reused by delete and product info. Each flow overwrites its fields before
     * sending it.
     */
    private final SubDeviceInfo deviceinfo = new SubDeviceInfo();
    /**
     * Replaced on each BLE OTA check, and closed in onDestroy.
     */
    private BluetoothOtaHelper bluetoothOtaHelper;

    @Override
    public void onBackPressed() {
        // Back is ignored while the OTA helper reports an update in progress. Otherwise, or with
        // no helper, the normal back behaviour runs.
        if (bluetoothOtaHelper != null) {
            if (bluetoothOtaHelper.isDealUpdate()) {
                return;
            }
        }
        super.onBackPressed();
    }
}
