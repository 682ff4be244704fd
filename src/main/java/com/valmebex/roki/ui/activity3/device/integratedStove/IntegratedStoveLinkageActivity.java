/*
 * Shows the linkage settings of an integrated stove as a list of switches and writes changes to
 * the stove's child pot. dealData uses the adapter that initView creates, so initView must run
 * first; dealData then fills the list, reads the smart config, reads the pot's switch mask when a
 * connected Pot is attached, and asks the server for the linkage config. Switch taps reach
 * linkChange, which sends them to potLinkage or potVolume; these flip one bit of
 * mPotBurningWarnSwitch, write the mask to the pot, and roll back on failure. Status events change
 * the list only after a server reply has set loadSuccess.
 */
package com.valmebex.roki.ui.activity3.device.integratedStove;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.base.Objects;
import com.google.common.eventbus.Subscribe;
import com.elsaria.Callback;
import com.elsaria.VoidCallback;
import com.elsaria.plat.Plat;
import com.elsaria.plat.pojos.device.DeviceConfigurationFunctions;
import com.elsaria.plat.pojos.device.IDevice;
import com.valmebex.base.BaseDialog;
import com.valmebex.common.events.IntegStoveStatusChangedEvent;
import com.valmebex.common.pojos.device.Pot.Pot;
import com.valmebex.common.pojos.device.integratedStove.AbsIntegratedStove;
import com.valmebex.common.pojos.device.integratedStove.IntegStoveSmartParams;
import com.valmebex.roki.R;
import com.valmebex.roki.net.OnRequestListener;
import com.valmebex.roki.net.request.api.DeviceApi;
import com.valmebex.roki.net.request.bean.LinkageConfig;
import com.valmebex.roki.net.request.param.SetLinkageConfigParam;
import com.valmebex.roki.ui.activity3.device.base.DeviceBaseFuntionActivity;
import com.valmebex.roki.ui.activity3.device.base.other.DialogUtils;
import com.valmebex.roki.ui.activity3.device.base.other.VerticalItemDecoration;
import com.valmebex.roki.ui.activity3.device.fan.bean.BottomMessageDialogBean;
import com.valmebex.roki.ui.activity3.device.fan.other.FanDialogHelper;
import com.valmebex.roki.ui.activity3.device.integratedStove.adapter.RvIntegratedStoveLinkageAdapter;

import java.util.List;

/*
 * 联动设置
 * */
public final class IntegratedStoveLinkageActivity extends DeviceBaseFuntionActivity implements RvIntegratedStoveLinkageAdapter.OnLinkageChangeLinstener, OnRequestListener {
    private RvIntegratedStoveLinkageAdapter rvLinkageAdapter;
    private AbsIntegratedStove fan;
    private String targetDeviceName;//联动设备名称
    private DeviceApi deviceApi;
    private IntegStoveSmartParams smartParams;
    /**
     * Bit mask written to the pot: potLinkage sets or clears the 2 bit and potVolume the 4 bit. It
     * starts at 1 and is replaced by the pot's value once getFanPotLinkValue succeeds.
     */
    private short mPotBurningWarnSwitch = 1;
    private RecyclerView rvFunction;
    private Pot pot;
    /**
     * Last fan_stove_linkage seen in a status event, so the list redraws only when that value
     * changes; it starts at 0.
     */
    private short lastFanStoveLinkage;

    private TextView tvDefault;
    FanDialogHelper fanDialogHelper;
    private BaseDialog deviceDialog;

    protected void initView() {
        rvFunction = (RecyclerView) findViewById(R.id.rv_function);
        tvDefault = (TextView) findViewById(R.id.tv_default);

        rvFunction.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvFunction.addItemDecoration(new VerticalItemDecoration(16, getContext()));
        rvLinkageAdapter = new RvIntegratedStoveLinkageAdapter();
        rvFunction.setAdapter(rvLinkageAdapter);
        rvLinkageAdapter.addOnLinkageChangeLinstener(this);

        tvDefault.setVisibility(View.GONE);//默认隐藏
        setOnClickListener(tvDefault);

        fanDialogHelper = new FanDialogHelper(this);
    }


    protected int getLayoutId() {
        return R.layout.activity_fan_linkage;
    }

    @Override
    public void onSaveCache(int requestCode, int code, Object data) {

    }

    @Subscribe
    public void onEvent(IntegStoveStatusChangedEvent event) {
        // Only events for this activity's stove count, and they are ignored until onSuccess has
        // set loadSuccess.
        if (fan != null && Objects.equal(fan.getID(), event.pojo.getID())) {
            if (!loadSuccess) return;
            fan = event.pojo;

            // Example: a stored 0 and an event carrying 1 store 1 and redraw the list; a second
            // event carrying 1 redraws nothing.
            if (lastFanStoveLinkage != fan.fan_stove_linkage) {
                lastFanStoveLinkage = fan.fan_stove_linkage;
                rvLinkageAdapter.notifyDataSetChanged();
            }

            IDevice dev = fan.getChildPot();
            // The instanceof test also rules out null, and only a connected pot is asked for its
            // mask.
            if (dev != null && dev instanceof Pot) {
                pot = (Pot) dev;
                if (pot.isConnected()) {
                    getFanPotLinkValue();
                }
            }
        }
    }

    @Override
    protected void dealData() {
        this.setTitle(deviceConfigurationFunction.functionName);

        // Each level of this chain is read without a null check, so every level must be present.
        List<DeviceConfigurationFunctions> deviceConfigurationFunctions = deviceConfigurationFunction.subView.subViewModelMap.subViewModelMapSubView.deviceConfigurationFunctions;//联动菜单
        if (mDevice instanceof AbsIntegratedStove) {
            fan = (AbsIntegratedStove) mDevice;
            rvLinkageAdapter.setNewInstance(deviceConfigurationFunctions, fan);

            redSmartConfig();

            IDevice childPot = fan.getChildPot();
            if (childPot != null) {
                if (childPot instanceof Pot) {
                    pot = (Pot) childPot;
                    if (pot.isConnected()) {
                        getFanPotLinkValue();
                    }
                }
            }
            deviceApi = new DeviceApi(this);
            // The reply comes back through onSuccess or onFailure with
            // DeviceApi.getLinkageConfigCode.
            deviceApi.getLinkageConfig(Plat.accountService.getCurrentUserId(), fan.getGuid().getGuid(), 3);

        }
    }

    /**
     * On success the result is kept in smartParams; a failure is ignored, so smartParams stays as
     * it was, null at first.
     */
    private void redSmartConfig() {
        fan.getSmartConfig(new Callback<IntegStoveSmartParams>() {
            @Override
            public void onSuccess(IntegStoveSmartParams param) {
                smartParams = param;
            }

            @Override
            public void onFailure(Throwable t) {

            }
        });
    }


    /**
     * pot must be set before this call; after a successful read the pot's own
     * mPotBurningWarnSwitch becomes the activity's mask.
     */
    private void getFanPotLinkValue() {
        pot.getFanPotLink(new Callback() {
            @Override
            public void onSuccess(Object o) {
                mPotBurningWarnSwitch = pot.mPotBurningWarnSwitch;
                rvLinkageAdapter.setPotParam(mPotBurningWarnSwitch);
            }

            @Override
            public void onFailure(Throwable t) {
                IntegratedStoveLinkageActivity.this.toast(t.getMessage());
                // On failure the list shows the switch value kept in mPotBurningWarnSwitch.
                rvLinkageAdapter.setPotParam(mPotBurningWarnSwitch);
            }
        });
    }


    @Override
    public void linkChange(boolean isOn, DeviceConfigurationFunctions configurationFunction, int position) {
        switch (configurationFunction.functionCode) {
            case "potLinkage":
                if (position == RvIntegratedStoveLinkageAdapter.MAIN_LINK) {
                    potLinkage(isOn);
                } else if (position == RvIntegratedStoveLinkageAdapter.SEC_LINK) {
                    potVolume(isOn);
                }
                break;
            case "smokeSteamRoastLinkageOnOff"://蒸烤
                break;
        }
    }

    /*
     * 设置锅具联动关闭/开启 mPotBurningWarnSwitch  |
     * */
    public void potLinkage(boolean isOn) {
        // The old mask is kept so a failed write can restore it.
        final short previousSwitch = mPotBurningWarnSwitch;
        if (isOn) {
            // Example: mask 1 with isOn gives 1 | 2 = 3; turning off from 3 gives 3 & ~2 = 1; the
            // 4 bit is left alone.
            mPotBurningWarnSwitch |= 2;
        } else {
            mPotBurningWarnSwitch &= ~2;
        }
        // pot is read without a null check here, so a Pot must have been found in dealData or
        // onEvent first.
        pot.setFanPotLink(mPotBurningWarnSwitch, new VoidCallback() {
            @Override
            public void onSuccess() {
                // On success the list shows the written value; on failure the previous value is
                // restored and shown.
                rvLinkageAdapter.setPotParam(mPotBurningWarnSwitch);
            }

            @Override
            public void onFailure(Throwable t) {
                mPotBurningWarnSwitch = previousSwitch;
                rvLinkageAdapter.setPotParam(mPotBurningWarnSwitch);
                // The full redraw moves the switch the user flipped back to the restored value.
                rvLinkageAdapter.notifyDataSetChanged();
            }
        });
    }

    /*
     * 设置锅具联动声音开/关  mPotBurningWarnSwitch  |音量
     *
     * */
    public void potVolume(boolean isOn) {
        final short previousSwitch = mPotBurningWarnSwitch;
        if (isOn) {
            // Example: mask 3 with isOn gives 3 | 4 = 7; turning off from 7 gives 7 & ~4 = 3; the
            // 2 bit is left alone.
            mPotBurningWarnSwitch |= 4;
        } else {
            mPotBurningWarnSwitch &= ~4;
        }
        pot.setFanPotLink(mPotBurningWarnSwitch, new VoidCallback() {
            @Override
            public void onSuccess() {
                rvLinkageAdapter.setPotParam(mPotBurningWarnSwitch);
            }

            @Override
            public void onFailure(Throwable t) {
                mPotBurningWarnSwitch = previousSwitch;
                rvLinkageAdapter.setPotParam(mPotBurningWarnSwitch);
                rvLinkageAdapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * Linkage config from the server's getLinkageConfig reply; it is replaced only when the
     * reply's payload is not null.
     */
    private SetLinkageConfigParam stemOvenconfig;

    @Override
    public void onFailure(int requestCode, int code, String msg, Object data) {
        // loadSuccess is not set on failure, so status events keep being ignored after a failed
        // request.
        if (requestCode == DeviceApi.getLinkageConfigCode) {
            toast("获取烟机联动配置失败");
        } else if (requestCode == DeviceApi.setLinkageConfigCode) {
            toast("绑定失败");
        }
    }

    @Override
    public void onSuccess(int requestCode, int code, Object o) {
        if (requestCode == DeviceApi.getLinkageConfigCode) {
            if (o instanceof LinkageConfig) {
                LinkageConfig linkageConfig = (LinkageConfig) o;
                if (linkageConfig.payload != null) {
                    stemOvenconfig = linkageConfig.payload;
                }
            }
        } else if (requestCode == DeviceApi.setLinkageConfigCode) {
            // The name is copied only when both the config and a target name are present.
            if (stemOvenconfig != null && targetDeviceName != null) {
                stemOvenconfig.targetDeviceName = targetDeviceName;
            }
        }
        // Set after any successful reply of either request code, even when the payload was null or
        // not a LinkageConfig.
        loadSuccess = true;

    }

    @Override
    public void onClick(View v) {
        // The base class handles its own clicks first.
        super.onClick(v);
        if (v == tvDefault) {
            BottomMessageDialogBean bean = new BottomMessageDialogBean("恢复出厂设置", "确认恢复默认设置？", null, null);
            fanDialogHelper.bottomMessageDialog(bean, new DialogUtils.OnSelectListener() {
                @Override
                public void onCancal() {
                }

                @Override
                public void onComplete() {
                    // The reset needs a pot, since potLinkage writes to it; it only turns the
                    // linkage bit on and leaves the sound bit as it is.
                    if (pot != null) {
                        IntegratedStoveLinkageActivity.this.potLinkage(true);
                    }
                }
            });
        }
    }
}
