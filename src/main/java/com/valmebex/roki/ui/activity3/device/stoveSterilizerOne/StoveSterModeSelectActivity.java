/*
 * Lets the user pick a sterilizing mode and a duration, optionally schedule a start time, and then
 * sends the mode command to a stove sterilizer. dealData loads the configured function list into
 * the mode grid and calls setModeParam for the selected item. setModeParam parses that mode's
 * functionParams JSON into paramBean and rebuilds the duration picker. start later reads both
 * paramBean and the picker adapter, so a mode must be parsed before the complete button can send
 * anything; otherwise the exception is caught and a config-error toast shows. Status events open
 * the work page when the device enters states 1 to 3, and alarm events are passed to
 * AlarmDataUtils.
 */
package com.valmebex.roki.ui.activity3.device.stoveSterilizerOne;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.google.common.base.Objects;
import com.google.common.eventbus.Subscribe;
import com.elsaria.plat.pojos.device.DeviceConfigurationFunctions;
import com.elsaria.utils.JsonUtils;
import com.valmebex.common.events.StoveSterilizeAlarmEvent;
import com.valmebex.common.events.StoveSterilizeStatusChangeEvent;
import com.valmebex.common.pojos.device.stoveSterilizerOne.AbsStoveSterilizerOne;
import com.valmebex.roki.R;
import com.valmebex.roki.model.helper.HelperRikaData;
import com.valmebex.roki.ui.activity3.device.base.DeviceBaseFuntionActivity;
import com.valmebex.roki.ui.activity3.device.base.other.DialogUtils;
import com.valmebex.roki.ui.activity3.device.base.other.SortUtils;
import com.valmebex.roki.ui.activity3.device.callback.CancelLockVoidCallback;
import com.valmebex.roki.ui.activity3.device.callback.DefaultVoidCallback;
import com.valmebex.roki.ui.activity3.device.sterilizer.SterWorkActivity;
import com.valmebex.roki.ui.activity3.device.stoveSterilizerOne.adapter.RvStoveSterModeAdapter;
import com.valmebex.roki.ui.activity3.device.stoveSterilizerOne.adapter.RvStoveSterParamPickerAdapter;
import com.valmebex.roki.ui.activity3.device.stoveSterilizerOne.bean.StoveSterModeParamBean;
import com.valmebex.roki.ui.mdialog.PickerLayoutManager;
import com.valmebex.roki.utils.AlarmDataUtils;
import com.valmebex.roki.utils.DateUtil;
import com.valmebex.widget.view.SwitchButton;

import java.util.List;

/**
 * 模式选择
 */
public class StoveSterModeSelectActivity extends DeviceBaseFuntionActivity implements CancelLockVoidCallback.CancelLockCallback {


    /**
     * Lock overlay; unLock clears and hides it after onCancelLockSuccess.
     */
    private RelativeLayout rlLock;
    /**
     * Set in dealData only when mDevice is an AbsStoveSterilizerOne, and replaced by newer pojos
     * from status events; while null the complete button does nothing.
     */
    private AbsStoveSterilizerOne absStoveSterilizerOne;
    private RvStoveSterModeAdapter rvModeAdapter;
    /**
     * Recreated on every setModeParam call; null until the first mode parses.
     */
    private RvStoveSterParamPickerAdapter rvStoveSterParamPickerAdapter;
    RecyclerView rvModeParam;
    private SwitchButton sbOrderSwitch;
    private RelativeLayout rlOrder;
    private TextView tvOrderTime;
    /**
     * "HH:mm" text; rlOrder is only visible once the switch is checked, and checking it sets this
     * value, so it is filled before the order row can be clicked.
     */
    private String orderDate;//预约时间
    private Button btnComplete;
    private ScrollView slvView;
    private View llOrder;
    private PickerLayoutManager manager;
    /**
     * Parsed parameters of the selected mode, with funCode copied from the function's
     * functionCode.
     */
    StoveSterModeParamBean paramBean;

    @Override
    protected void initView() {
        rlLock = findViewById(R.id.rl_lock);
        RecyclerView rvMode = findViewById(R.id.rv_mode);
        rvModeParam = findViewById(R.id.rv_mode_param);
        sbOrderSwitch = findViewById(R.id.sb_order_switch);
        llOrder = findViewById(R.id.ll_order);
        rlOrder = findViewById(R.id.rl_order);
        tvOrderTime = findViewById(R.id.tv_order_time);
        btnComplete = findViewById(R.id.btn_complete);
        slvView = findViewById(R.id.slv_view);

        //模式列表
        rvMode.setLayoutManager(new GridLayoutManager(this, 4));
        rvMode.setAdapter(rvModeAdapter = new RvStoveSterModeAdapter());
        // Marks the clicked cell as selected, then reloads the duration picker for that mode.
        rvModeAdapter.setOnItemClickListener((adapter, view, position) -> {
            rvModeAdapter.setSelectPosition(position);
            setModeParam(rvModeAdapter.getItem(position));
        });

        //模式时间
        manager = new PickerLayoutManager.Builder(getContext())
                .setMaxItem(3)
                .setScale(0.7f)
                .setOnPickerListener((recyclerView, position) -> rvStoveSterParamPickerAdapter.setIndex(position))
                .build();
        rvModeParam.setLayoutManager(manager);

        //预约
        sbOrderSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Any change of the switch, on or off, resets orderDate to
            // DateUtil.getCurrentDate1Hours() and relabels it as today.
            rlOrder.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            try {
                orderDate = DateUtil.getCurrentDate1Hours();
                tvOrderTime.setText("今天" + orderDate + "开始工作");
                // Posted so that the scroll runs after the layout shows rlOrder.
                slvView.post(() -> slvView.fullScroll(ScrollView.FOCUS_DOWN));
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        setOnClickListener(btnComplete, rlOrder);

    }

    @Override
    protected void dealData() {
        setTitle(deviceConfigurationFunction.functionName);
        if (mDevice instanceof AbsStoveSterilizerOne) {
            absStoveSterilizerOne = (AbsStoveSterilizerOne) mDevice;
        }

        //功能参数
        try {
            // A null anywhere in this chain throws; the catch below turns it into the config-error
            // toast.
            List<DeviceConfigurationFunctions> deviceConfigurationFunctions = deviceConfigurationFunction.subView.subViewModelMap.subViewModelMapSubView.deviceConfigurationFunctions;
            if (deviceConfigurationFunctions == null || deviceConfigurationFunctions.size() == 0) {
                toast("功能参数未配置");
                return;
            }
            // Sorted before adding, so adapter positions follow the sorted order.
            SortUtils.funSortModule2(deviceConfigurationFunctions);
            rvModeAdapter.addData(deviceConfigurationFunctions);
            //选中项参数
            setModeParam(rvModeAdapter.getItem(rvModeAdapter.selectPosition));
        } catch (Exception e) {
            toast("功能参数配置错误");
        }
    }

    private void setModeParam(DeviceConfigurationFunctions deviceConfigurationFunctions) {
        if (deviceConfigurationFunctions.functionParams != null) {
            try {
                // Cleared first, so after a failed parse start fails with the toast instead of
                // sending the previous mode's code.
                paramBean = null;
                paramBean = JsonUtils.json2Pojo(deviceConfigurationFunctions.functionParams, StoveSterModeParamBean.class);
                paramBean.funCode = deviceConfigurationFunctions.functionCode;
                // Only the first dataSource entry is used; its unit goes to the adapter and its
                // array values become the picker items.
                rvStoveSterParamPickerAdapter = new RvStoveSterParamPickerAdapter(this, paramBean.dataSource.get(0).unit);
                rvModeParam.setAdapter(rvStoveSterParamPickerAdapter);
                rvStoveSterParamPickerAdapter.setData(paramBean.dataSource.get(0).array.value);
                int index = 0;
                for (int i = 0; i < paramBean.dataSource.get(0).array.value.size(); i++) {
                    // The last matching value wins and index stays 0 if none matches; for values
                    // [10, 20, 30] and default 20, index is 1 and the picker scrolls to position
                    // 1.
                    if (paramBean.dataSource.get(0).array.value.get(i) == paramBean.dataSource.get(0).defaultValue) {
                        index = i;
                    }
                }
                rvStoveSterParamPickerAdapter.setIndex(index);
                manager.scrollToPosition(index);
                // Hiding the order section for "cookbookFnc5" makes start send an immediate
                // command even if the switch is on.
                if (deviceConfigurationFunctions.functionCode.equals("cookbookFnc5")) {
                    llOrder.setVisibility(View.GONE);
                } else {
                    llOrder.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
                toast("功能参数配置错误");
            }
        }
    }


    /**
     * 状态变化，进入工作中时跳转工作页
     */
    @Subscribe
    public void onEvent(StoveSterilizeStatusChangeEvent event) {
        // Events for other devices are ignored; Objects.equal accepts null IDs.
        if (absStoveSterilizerOne != null && Objects.equal(absStoveSterilizerOne.getID(), event.pojo.getID())) {
            absStoveSterilizerOne = event.pojo;
            // States 1, 2 and 3 open the work page once; if it is already in the stack, this page
            // stays open.
            if (absStoveSterilizerOne.sterWorkState == 1 || absStoveSterilizerOne.sterWorkState == 2 || absStoveSterilizerOne.sterWorkState == 3) {
                if (!ActivityUtils.isActivityExistsInStack(StoveSterWorkActivity.class)) {
                    Intent intent = new Intent(this, StoveSterWorkActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("bundle", bundle);
                    startActivity(intent);
                    finish();
                }
            }
        }

    }

    /**
     * 故障上报
     */
    @Subscribe
    public void onEvent(StoveSterilizeAlarmEvent event) {
        AlarmDataUtils.stoveSterlAlarmStatus(this, event.stoveSterilizerOne, event.faulCode, event.category);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == btnComplete) {
            // Stops when no device is bound or judgeSter() returns true.
            if (absStoveSterilizerOne == null || absStoveSterilizerOne.judgeSter()) {
                return;
            }
            // A non-zero fault code shows the alarm with category 34 instead of sending.
            if (absStoveSterilizerOne.sterilFaultCode != 0) {
                AlarmDataUtils.stoveSterlAlarmStatus(this, absStoveSterilizerOne, absStoveSterilizerOne.sterilFaultCode, (short) 34);
                return;
            }
            start();
        } else if (v == rlOrder) {
            // For "14:05" this gives hour 14 and minute 5 as the dialog's start values.
            String[] split = orderDate.split(":");
            int Hour = Integer.parseInt(split[0]);
            int Min = Integer.parseInt(split[1]);
            new DialogUtils(this).orderTimeSelectHour(Hour, Min, new DialogUtils.OnSelectListener() {
                @Override
                public void onSelectHourMinu(int selectHour, int selectMin) {
                    // Pads to two digits, so 9 becomes "09".
                    String Hour1 = selectHour < 10 ? "0" + selectHour : selectHour + "";
                    String Min1 = selectMin < 10 ? "0" + selectMin : selectMin + "";
                    orderDate = Hour1 + ":" + Min1;
                    // The label depends only on the sign of compareTime(now, chosen): zero or
                    // positive shows "tomorrow" (明天), negative shows "today".
                    if (DateUtil.compareTime(DateUtil.getCurrentTime("HH:mm"), orderDate, "HH:mm") >= 0) {
                        tvOrderTime.setText("明天" + orderDate + "开始工作");
                    } else {
                        tvOrderTime.setText("今天" + orderDate + "开始工作");
                    }
                }
            });
        }
    }

    private void start() {
        try {
            // The picker value times 60, cast to short; 30 gives 1800.
            short modeTime = (short) (rvStoveSterParamPickerAdapter.getItem(rvStoveSterParamPickerAdapter.getIndex()) * 60);
            // Schedules only when the switch is on and the order section is visible.
            if (sbOrderSwitch.isChecked() && llOrder.getVisibility() == View.VISIBLE) {
                int min = HelperRikaData.getMinGap(orderDate);
                int hour = HelperRikaData.getHousGap(orderDate);
                // The gap from now to orderDate in minutes; 2 h 15 min gives 135, and a gap of
                // zero counts as a full day (1440).
                int totalMin = hour * 60 + min;
                if (totalMin == 0) {
                    totalMin = 24 * 60;
                }
                // The delay is sent in seconds, so 135 minutes becomes 8100.
                sendCommand(paramBean.param.model.value.shortValue(), modeTime, totalMin * 60);
            } else {  //即刻开始
                send(paramBean.param.model.value.shortValue(), modeTime);

            }
        } catch (Exception e) {
            e.printStackTrace();
            toast("功能参数配置错误");
        }

    }

    /**
     * The scheduled variant: its first three codes differ from send, and the last int, despite its
     * name, holds the delay in seconds from start.
     */
    private void sendCommand(short mode, short modeTime, int totalMin) {
        absStoveSterilizerOne.setStoveSterModel((short) 0x05, (short) 0x01, (short) 0x04, mode, modeTime, totalMin, new DefaultVoidCallback("指令下发失败"));

    }


    /**
     * The immediate variant, sent with a delay of 0.
     */
    private void send(short mode, Short modeTime) {
        absStoveSterilizerOne.setStoveSterModel((short) 0x04, (short) 0x01, (short) 0x01, mode, modeTime, 0, new DefaultVoidCallback("指令下发失败"));
    }


    /**
     * Opens SterWorkActivity with the same bundle and closes this page.
     */
    private void startWorkActivity() {
        Intent intent = new Intent();
        intent.setClass(this, SterWorkActivity.class);
        intent.putExtra("bundle", bundle);
        startActivity(intent);
        finish();
    }

    private void unLock() {
        rlLock.removeAllViews();
        rlLock.setVisibility(View.GONE);
    }

    @Override
    public void onCancelLockSuccess() {
        // Skips view changes once the page is finishing or destroyed.
        if (!isDestroyed() && !isFinishing()) {
            unLock();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_stove_ster_mode_select;
    }


}
