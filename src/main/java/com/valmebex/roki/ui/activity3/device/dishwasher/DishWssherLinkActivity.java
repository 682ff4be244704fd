/*
 * Screen for turning the dishwasher's linkage with another device on and off and for choosing the
 * linked device. dealData requests the saved linkage config, and onSuccess stores its payload in
 * configParam and fills the switches and labels. Each control then edits that shared configParam
 * in place and sends the whole object back through setLinkageConfig. Every control handler returns
 * early while configParam is null, so nothing can be sent before the first load. A failed save
 * triggers a reload, so the screen shows the server's state again.
 */
package com.valmebex.roki.ui.activity3.device.dishwasher;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.elsaria.plat.Plat;
import com.elsaria.plat.pojos.device.IDevice;
import com.valmebex.base.BaseDialog;
import com.valmebex.common.pojos.device.dishWasher.AbsDishWasher;
import com.valmebex.roki.R;
import com.valmebex.roki.net.OnRequestListener;
import com.valmebex.roki.net.request.api.DeviceApi;
import com.valmebex.roki.net.request.bean.LinkageConfig;
import com.valmebex.roki.net.request.param.SetLinkageConfigParam;
import com.valmebex.roki.ui.activity3.device.base.DeviceBaseFuntionActivity;
import com.valmebex.roki.ui.activity3.device.base.DishLinkParamBean;
import com.valmebex.roki.ui.activity3.device.base.other.VerticalItemDecoration;
import com.valmebex.roki.ui.activity3.device.fan.adapter.RvDeviceSelectAdapter;
import com.valmebex.roki.utils.DeviceSelectUtils;
import com.valmebex.roki.utils.StringUtil;
import com.valmebex.widget.view.SwitchButton;

import java.util.List;

public class DishWssherLinkActivity extends DeviceBaseFuntionActivity implements OnRequestListener {

    private AbsDishWasher dishWasher;
    private SwitchButton sb_linkage;
    private LinearLayout tv_related,ll_open_door;
    private TextView tv_link, tv_child_device;
    private SwitchButton sb_linkage_funtion;
    /**
     * Linkage settings from the last successful load. It stays null until the load returns.
     * Afterwards it is edited in place and sent whole on every save, so fields not touched by a
     * control are sent back unchanged.
     */
    private SetLinkageConfigParam configParam;

    private DeviceApi deviceApi;
    private BaseDialog deviceDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dish_link;
    }

    @Override
    protected void initView() {
        sb_linkage = (SwitchButton) findViewById(R.id.sb_linkage);
        tv_related = (LinearLayout) findViewById(R.id.ll_related);
        tv_link = (TextView) findViewById(R.id.tv_link);
        ll_open_door = (LinearLayout) findViewById(R.id.ll_open_door);
        tv_child_device = (TextView) findViewById(R.id.tv_child_device);
        sb_linkage_funtion = (SwitchButton) findViewById(R.id.sb_linkage_funtion);
        // Shows or hides the related-device row from the switch state right away, without waiting
        // for the save. If the save fails, onFailure reloads the config and onSuccess resets the
        // switch and the row.
        sb_linkage.setOnClickListener(v -> {
            if (configParam == null) return;
            // The device guid is set again before each send, so the request always targets this
            // dishwasher whatever the payload held.
            configParam.deviceGuid = dishWasher.getGuid().getGuid();
            configParam.enabled = sb_linkage.isChecked();

            deviceApi.setLinkageConfig(configParam);
            if (configParam.enabled) {
                tv_related.setVisibility(View.VISIBLE);
            } else {
                tv_related.setVisibility(View.GONE);
            }
        });
        // Only holidayModeEnabled changes here. The rest of configParam is sent back as it was
        // loaded or last edited.
        sb_linkage_funtion.setOnClickListener(v -> {
            if (configParam == null) return;
            configParam.deviceGuid = dishWasher.getGuid().getGuid();
            configParam.holidayModeEnabled = sb_linkage_funtion.isChecked();

            deviceApi.setLinkageConfig(configParam);

        });
        tv_child_device.setOnClickListener(v -> {
            if (configParam == null) return;
            selectSteamOvenOne();
        });

    }

    @Override
    protected void dealData() {
        setTitle("联动功能");
        dishWasher = (AbsDishWasher) mDevice;
        deviceApi = new DeviceApi(this);
        // Link type 5 is the same value that onSuccess writes back into configParam.linkType and
        // onFailure uses for the reload.
        deviceApi.getLinkageConfig(Plat.accountService.getCurrentUserId(), dishWasher.getGuid().getGuid(), 5);

        // Optional function config, given as JSON. The open-door row is hidden when the parsed
        // config has no opendoor entry, and its content text fills tv_link.
        if (deviceConfigurationFunction != null) {
            DishLinkParamBean paramBean = new Gson().fromJson(deviceConfigurationFunction.functionParams, DishLinkParamBean.class);
            if (paramBean.yxgn.func.opendoor == null) {
                ll_open_door.setVisibility(View.GONE);
            }
            tv_link.setText(paramBean.yxgn.content);
        }
    }

    /**
     * Opens a bottom sheet listing candidate devices, filtered from all known devices by
     * DeviceSelectUtils. When the filter returns null or an empty list, the method shows a toast
     * and opens no dialog. Only one device can be selected at a time, since each selection
     * replaces the adapter's selected device.
     */
    public void selectSteamOvenOne() {
        List<IDevice> devices = Plat.deviceService.queryAll();
        List<IDevice> deviceList = DeviceSelectUtils.getInstance().deviceFanSelect(devices);
        if (deviceList == null || deviceList.size() == 0) {
            toast("当前没有支持联动的设备");
            return;
        }
        deviceDialog = new BaseDialog(this);
        deviceDialog.setContentView(R.layout.dialog_device_select);
        deviceDialog.setCanceledOnTouchOutside(true);
        deviceDialog.setGravity(Gravity.BOTTOM);
        // Makes the dialog as wide as the default display.
        deviceDialog.setWidth(getActivity().getWindowManager().getDefaultDisplay().getWidth());
        TextView tv_2 = deviceDialog.findViewById(R.id.tv_2);
        tv_2.setText("确认想关联的产品，开启烟洗联动功能");
        RecyclerView recyclerView = deviceDialog.findViewById(R.id.rv_device);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.addItemDecoration(new VerticalItemDecoration(18, this.getContext()));
        RvDeviceSelectAdapter rvDeviceSelectAdapter = new RvDeviceSelectAdapter();
        recyclerView.setAdapter(rvDeviceSelectAdapter);
        rvDeviceSelectAdapter.addData(deviceList);
        // Pre-selects the device already linked, looked up by its stored target guid.
        if (!TextUtils.isEmpty(configParam.targetGuid)) {
            rvDeviceSelectAdapter.setSelectGuid(Plat.deviceService.lookupChild(configParam.targetGuid));
        }
        deviceDialog.show();
        rvDeviceSelectAdapter.addChildClickViewIds(R.id.rb_select);
        rvDeviceSelectAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.rb_select) {
                    IDevice bean = rvDeviceSelectAdapter.getItem(position);
                    // Offline devices can't be selected; tapping one only shows a toast and leaves
                    // the selection unchanged.
                    if (!rvDeviceSelectAdapter.getItem(position).isConnected()) {
                        ToastUtils.show("设备已离线");
                    } else {
                        //点击选中一个设备
                        if (view instanceof AppCompatCheckBox) {
                            // The checkbox's new checked state decides the action: checked selects
                            // this device, unchecked clears the selection.
                            boolean check = ((AppCompatCheckBox) view).isChecked();
                            if (check) {
                                rvDeviceSelectAdapter.setSelectGuid(bean);
                            } else {
                                rvDeviceSelectAdapter.setSelectGuid(null);
                            }
                        }
                    }
                }
            }
        });
        deviceDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.btn_cancel) {
                    deviceDialog.dismiss();
                } else if (v.getId() == R.id.btn_complete) {
                    // Confirming with nothing selected shows a toast and keeps the dialog open.
                    if (null == rvDeviceSelectAdapter.getSelectGuid()) {
                        toast("请选择设备");
                    } else {
                        String newGuid = rvDeviceSelectAdapter.getSelectGuid().getGuid().getGuid();
                        // When a different device is chosen, the old display name is cleared. The
                        // label then falls back to the first 5 characters of the new guid until
                        // the server returns a name.
                        if (!TextUtils.equals(newGuid, configParam.targetGuid)) {
                            configParam.targetDeviceName = null;
                        }
                        configParam.targetGuid = newGuid;
                        deviceApi.setLinkageConfig(configParam);
                        deviceDialog.dismiss();
                    }
                }
            }
        }, R.id.btn_complete, R.id.btn_cancel);
    }


    @Override
    public void onSaveCache(int what, int type, Object msg) {

    }

    /**
     * Handles both the load and the save responses. In both, the linked-device label shows the
     * device name, else the first 5 characters of the target guid, else the default "no linked
     * product" text. For example, a guid "A1B2C3D4" with a blank name shows "A1B2C". The label
     * colour also depends on whether a target guid exists.
     */
    @Override
    public void onSuccess(int what, int type, Object msg) {
        String deviceName = "暂无关联产品";
        if (what == DeviceApi.getLinkageConfigCode) {
            if (msg instanceof LinkageConfig) {
                LinkageConfig config = (LinkageConfig) msg;
                // A response with no payload leaves configParam and the UI unchanged, so the
                // controls stay inactive if it was still null.
                if (config.payload != null) {
                    configParam = config.payload;
                    // linkType is forced to 5 so that later saves carry the same type used for
                    // loading.
                    configParam.linkType = 5;
                    sb_linkage.setChecked(configParam.enabled);
                    if (configParam.enabled) {
                        tv_related.setVisibility(View.VISIBLE);
                    } else {
                        tv_related.setVisibility(View.GONE);
                    }

                    if (!StringUtil.isBlank(configParam.targetGuid)) {
                        if (StringUtil.isBlank(configParam.targetDeviceName)) {
                            deviceName = configParam.targetGuid.substring(0, 5);
                        } else {
                            deviceName = configParam.targetDeviceName;
                        }
                    }
                    tv_child_device.setText(deviceName);
                    tv_child_device.setTextColor(StringUtil.isBlank(configParam.targetGuid) ? ContextCompat.getColor(getContext(), R.color.text_color_kitchen) : getColor(R.color.common_dialog_btn_normal_bg_blue));
                    sb_linkage_funtion.setChecked(configParam.holidayModeEnabled);
                }
            }

        } else if (what == DeviceApi.setLinkageConfigCode) {
            toast("设置成功");
            if (!StringUtil.isBlank(configParam.targetGuid)) {
                if (StringUtil.isBlank(configParam.targetDeviceName)) {
                    deviceName = configParam.targetGuid.substring(0, 5);
                } else {
                    deviceName = configParam.targetDeviceName;
                }
            }
            tv_child_device.setText(deviceName);
            tv_child_device.setTextColor(StringUtil.isBlank(configParam.targetGuid) ? ContextCompat.getColor(getContext(), R.color.text_color_kitchen) : getColor(R.color.common_dialog_btn_normal_bg_blue));
            sb_linkage_funtion.setChecked(configParam.holidayModeEnabled);
        }
    }

    @Override
    public void onFailure(int what, int error, String msg, Object extra) {
        toast("请求失败");
        // A failed save reloads the config so the switches and the row visibility match the server
        // again. A failed load only shows the toast.
        if (what == DeviceApi.setLinkageConfigCode) {
            deviceApi.getLinkageConfig(Plat.accountService.getCurrentUserId(), dishWasher.getGuid().getGuid(), 5);
        }
    }
}
