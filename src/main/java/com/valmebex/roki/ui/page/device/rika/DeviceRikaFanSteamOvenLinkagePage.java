/*
 * Shows a range hood's linkage settings: a switch for the hood and stove link, a switch for the
 * hood and steam oven link, and a factory-reset action. onCreateView reads a function list and a
 * device from the arguments and binds the layout. initData then fills the texts from the matching
 * config entry and asks the device for its settings to set the first switch. Each switch click
 * logs an event and sends a command built from that switch alone, and reset sends the first
 * switch's default state; recovery_flag blocks both switches while that reset is pending.
 */
package com.valmebex.roki.ui.page.device.rika;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.hjq.toast.ToastUtils;
import com.elsaria.Callback;
import com.elsaria.VoidCallback;
import com.elsaria.plat.pojos.device.DeviceConfigurationFunctions;
import com.elsaria.ui.UIService;
import com.elsaria.ui.ext.BasePage;
import com.elsaria.ui.ext.views.CheckBoxView;
import com.elsaria.utils.JsonUtils;
import com.valmebex.common.pojos.device.rika.AbsRika;
import com.valmebex.common.pojos.device.rika.RikaSmartParams;
import com.valmebex.roki.R;
import com.valmebex.roki.factory.RokiDialogFactory;
import com.valmebex.roki.listener.IRokiDialog;
import com.valmebex.roki.model.bean.RikaSteamLinkageParams;
import com.valmebex.roki.utils.ToolUtils;

import java.util.List;

/**
 * 腾锐抽油烟机联蒸烤智能页面
 */
public class DeviceRikaFanSteamOvenLinkagePage extends BasePage {
    /**
     * The bound fields are set by ButterKnife.bind in onCreateView and cleared by unbind in
     * onDestroyView, so they are null before the first and after the second.
     */
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_device_model_name)
    TextView mTvDeviceModelName;
    @BindView(R.id.chkIsFanSteamLink)
    CheckBoxView mChkFanSteamLink;
    @BindView(R.id.chkIsInternalDays)
    CheckBoxView mChkIsInternalDays;
    @BindView(R.id.tv_fan_linkage_name)
    TextView mTvFanLinkageName;
    @BindView(R.id.fan_pic_show_1)
    ImageView mFanPicShow1;
    @BindView(R.id.tv_fan_linkage_dec)
    TextView mTvFanLinkageDec;
    @BindView(R.id.fan_linkage_dec)
    LinearLayout mFanLinkageDec;
    @BindView(R.id.tv_fan_folding)
    TextView mTvFanFolding;
    @BindView(R.id.tv_recovery)
    TextView mTvRecovery;
    @BindView(R.id.tv_other_linkage_name)
    TextView mTvOtherLinkageName;
    @BindView(R.id.tv_other_folding)
    TextView mTvOtherFolding;
    @BindView(R.id.iv_other_linkage_switch)
    ImageView mIvOtherLinkageSwitch;
    @BindView(R.id.tv_other_linkage_dec)
    TextView mTvOtherLinkageDec;
    @BindView(R.id.ll_other_linkage_dec)
    LinearLayout mLlOtherLinkageDec;

    /**
     * True means the hood linkage description is hidden; it starts false, so the first click hides
     * it.
     */
    private boolean flagFanLinkage;
    private boolean flagOtherLinkage;
    List<DeviceConfigurationFunctions> mDeviceConfigurationFunctions;
    /**
     * Device from the "RIKA" argument; every query, log call and command is skipped while it is
     * null.
     */
    AbsRika mRika;
    /**
     * Last label chosen by a switch click, appended to the logged event name.
     */
    String function;
    /**
     * The top-level entry whose code is smokeCookerSteamingLinkage or
     * smokeCookerSteamingRoastLinkage. Its sub-functions supply the page texts and its name tags
     * the logged events.
     */
    private DeviceConfigurationFunctions mFunctions;
    private Unbinder mUnbinder;
    /**
     * Set by recovery(). While it is true, both switch clicks are ignored. It is cleared when
     * the command reports success or failure.
     */
    private boolean recovery_flag;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        mDeviceConfigurationFunctions = bundle == null ? null : (List) bundle.getSerializable("List");
        mRika = bundle == null ? null : (AbsRika) bundle.getSerializable("RIKA");

        View view = inflater.inflate(R.layout.page_rika_fan_stove_steam_oven_linkage, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        initData(mDeviceConfigurationFunctions);
        return view;
    }

    /**
     * 初始化视图数据
     */
    private void initData(List<DeviceConfigurationFunctions> mDeviceConfigurationFunctions) {
        // Both checks run for every entry, so when two entries match, the title and mFunctions
        // come from the later one.
        for (int i = 0; i < mDeviceConfigurationFunctions.size(); i++) {
            if ("smokeCookerSteamingLinkage".equals(mDeviceConfigurationFunctions.get(i).functionCode)) {
                mFunctions = mDeviceConfigurationFunctions.get(i);
                mTvDeviceModelName.setText(mDeviceConfigurationFunctions.get(i).functionName);
            }
            if ("smokeCookerSteamingRoastLinkage".equals(mDeviceConfigurationFunctions.get(i).functionCode)) {
                mFunctions = mDeviceConfigurationFunctions.get(i);
                mTvDeviceModelName.setText(mDeviceConfigurationFunctions.get(i).functionName);
            }
        }
        // The try covers the sub-function lookup, the JSON parsing and the device query. A null
        // link anywhere in the chain (including no matching entry) or a failed parse is printed,
        // the query below is never sent, and the switch keeps its layout state.
        try {
            List<DeviceConfigurationFunctions> deviceConfigurationFunctions = mFunctions.subView.subViewModelMap.subViewModelMapSubView.deviceConfigurationFunctions;
            for (int j = 0; j < deviceConfigurationFunctions.size(); j++) {
                if ("smokeStoveLinkageOnOff".equals(deviceConfigurationFunctions.get(j).functionCode)) {
                    mTvFanLinkageName.setText(deviceConfigurationFunctions.get(j).functionName);
                    // Title and description are read through getParam(), so a missing part throws
                    // into the catch below.
                    RikaSteamLinkageParams p01 = JsonUtils.json2Pojo(deviceConfigurationFunctions.get(j).functionParams, RikaSteamLinkageParams.class);
                    mTvFanFolding.setText(p01.getParam().getTitle().getValue());
                    mTvFanLinkageDec.setText(p01.getParam().getDec().getValue());
                } else if ("smokeSteamLinkageOnOff".equals(deviceConfigurationFunctions.get(j).functionCode)) {
                    mTvOtherLinkageName.setText(deviceConfigurationFunctions.get(j).functionName);
                    RikaSteamLinkageParams p02 = JsonUtils.json2Pojo(deviceConfigurationFunctions.get(j).functionParams, RikaSteamLinkageParams.class);
                    mTvOtherFolding.setText(p02.getParam().getTitle().getValue());
                    mTvOtherLinkageDec.setText(p02.getParam().getDec().getValue());
                } else if ("smokeSteamRoastLinkageOnOff".equals(deviceConfigurationFunctions.get(j).functionCode)) {
                    mTvOtherLinkageName.setText(deviceConfigurationFunctions.get(j).functionName);
                    RikaSteamLinkageParams p02 = JsonUtils.json2Pojo(deviceConfigurationFunctions.get(j).functionParams, RikaSteamLinkageParams.class);
                    mTvOtherFolding.setText(p02.getParam().getTitle().getValue());
                    mTvOtherLinkageDec.setText(p02.getParam().getDec().getValue());
                } else if ("defaultSettings".equals(deviceConfigurationFunctions.get(j).functionCode)) {
                    mTvRecovery.setText(deviceConfigurationFunctions.get(j).functionName);
                }
            }

            if (mRika == null) return;
            mRika.getSmartConfig(new Callback<RikaSmartParams>() {
                @Override
                public void onSuccess(RikaSmartParams rikaSmartParams) {
                    refresh(rikaSmartParams);
                }

                @Override
                public void onFailure(Throwable t) {
                    ToastUtils.show(t.getMessage());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 刷新页面上控件的状态
     */
    private void refresh(RikaSmartParams p) {
        // mChkIsInternalDays is null once onDestroyView has run, so a late reply is dropped
        // instead of crashing. Only the hood and stove switch is updated here.
        if (p != null && mChkIsInternalDays != null) {
            mChkIsInternalDays.setChecked(p.fanAndStoveSwitchLinkage);
        }
    }

    /**
     * 恢复出厂
     */
    private void recovery() {
        // The flag is raised only when a device exists, because setSmartParams returns without a
        // callback otherwise and nothing would clear it.
        recovery_flag = mRika != null;
        // A default-constructed RikaSmartParams sets the switch, and setSmartParams then sends
        // that switch state, so reset sends the default fanAndStoveSwitchLinkage.
        refresh(new RikaSmartParams());
        setSmartParams();
    }

    /**
     * 下发烟灶联动控制命令
     */
    private void setSmartParams() {
        if (mRika == null) return;
        RikaSmartParams p = new RikaSmartParams();
        // All three fields take the same switch state: a checked switch sends true for the stove
        // link, the power link and the delayed shutdown switch.
        p.fanAndStoveSwitchLinkage = mChkIsInternalDays.isChecked();
        p.fanPowerSwitchLinkage = mChkIsInternalDays.isChecked();// 抽油烟机电源开关
        p.fanTimeDelayShutdownSwitch = mChkIsInternalDays.isChecked();// 抽油烟机延时关机开关
        mRika.setSmartConfig(p, new VoidCallback() {
            @Override
            public void onSuccess() {
                ToastUtils.show(R.string.device_sterilizer_succeed);
                // Success and failure both clear recovery_flag, so the switches unlock however the
                // command ends.
                recovery_flag = false;
            }

            @Override
            public void onFailure(Throwable t) {
                recovery_flag = false;
                ToastUtils.show(t.getMessage());
            }
        });
    }

    /**
     * 下发蒸烤联动控制命令
     */
    private void setSmartParams1() {
        if (mRika == null) return;
        RikaSmartParams p = new RikaSmartParams();
        // Encodes the switch as a short: checked gives 1 and unchecked gives 0, for both the
        // linkage and its delayed shutdown.
        p.fanSteamOvenLinkage = (short) (mChkFanSteamLink.isChecked() ? 1 : 0);
        p.fanSteamOvenDelayShutdownSwitch = (short) (mChkFanSteamLink.isChecked() ? 1 : 0);
        mRika.setSteamOvenSmartConfig(p, new VoidCallback() {
            @Override
            public void onSuccess() {
                ToastUtils.show(R.string.device_sterilizer_succeed);
                recovery_flag = false;
            }

            @Override
            public void onFailure(Throwable t) {
                ToastUtils.show(t.getMessage());
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Unbinding before super clears the view fields, which refresh relies on to ignore late
        // replies.
        mUnbinder.unbind();
        super.onDestroyView();
    }

    @OnClick(R.id.iv_back)
    public void onMIvBackClicked() {
        UIService.getInstance().popBack();
    }

    @OnClick(R.id.fan_pic_show_1)
    public void onMFanPicShow1Clicked() {
        // Starting with the flag false, the first click hides the description, switches the arrow
        // image and sets the flag. The second click shows it again with the up arrow and clears
        // the flag.
        if (flagFanLinkage) {
            mFanLinkageDec.setVisibility(View.VISIBLE);
            mFanPicShow1.setImageResource(R.mipmap.img_8230s_expand_shang);
            flagFanLinkage = false;
        } else {
            mFanLinkageDec.setVisibility(View.GONE);
            mFanPicShow1.setImageResource(R.mipmap.img_fan8230s_expand);
            flagFanLinkage = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @OnClick(R.id.chkIsInternalDays)
    public void onMChkIsInternalDaysClicked() {
        // Ignored while a reset is pending, so a click cannot send a second, conflicting command.
        if (recovery_flag) return;
        // The label depends on the switch state seen by this handler; it only names the action in
        // the log and does not change the command.
        if (mChkIsInternalDays.isChecked()) {
            function = "关";
        } else {
            function = "开";
        }
        // Logging needs both the device and the top-level function; the command below is still
        // attempted without them, and setSmartParams checks the device itself.
        if (mRika != null && mFunctions != null) {
            ToolUtils.logEvent(mRika.getDt(), mFunctions.functionName + ":" + function, "roki_设备");
        }
        setSmartParams();
    }

    @OnClick(R.id.iv_other_linkage_switch)
    public void onMIvOtherLinkageSwitchClicked() {
        if (flagOtherLinkage) {
            mLlOtherLinkageDec.setVisibility(View.VISIBLE);
            mIvOtherLinkageSwitch.setImageResource(R.mipmap.img_8230s_expand_shang);
            flagOtherLinkage = false;
        } else {
            mLlOtherLinkageDec.setVisibility(View.GONE);
            mIvOtherLinkageSwitch.setImageResource(R.mipmap.img_fan8230s_expand);
            flagOtherLinkage = true;
        }
    }

    @OnClick(R.id.chkIsFanSteamLink)
    public void onMIvFanSteamLinkClicked() {
        if(recovery_flag)return;
        if (mChkFanSteamLink.isChecked()) {
            function = "关";
        } else {
            function = "开";
        }
        if (mRika != null && mFunctions != null) {
            ToolUtils.logEvent(mRika.getDt(), mFunctions.functionName + ":" + function, "roki_设备");
        }
        // Sends only the steam oven fields; the hood and stove fields are not part of this
        // command.
        setSmartParams1();
    }

    @OnClick(R.id.tv_recovery)
    public void onMTvRecoveryClicked() {
        Context cxt = cx;
        IRokiDialog dialog = RokiDialogFactory.createDialogByType(cxt, 10);
        dialog.setTitleText(R.string.title_leave_factory);
        dialog.setContentText(R.string.regain_leave_factory_setting);
        dialog.show();
        dialog.setCancelBtn(R.string.can_btn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        dialog.setOkBtn(R.string.ok_btn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, then recovery() raises recovery_flag before
                // sending, so the switches stay locked until the device answers.
                dialog.dismiss();
                recovery();
            }
        });
    }
}
