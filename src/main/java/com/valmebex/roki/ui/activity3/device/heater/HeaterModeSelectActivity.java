/*
 * Lets the user pick a heater work mode from the configured functions, tune its parameters on one
 * or two scroll pickers, and send the choice to the heater. dealData reads the mode list from the
 * page's function configuration, preselects the mode matching the "workMode" intent extra and
 * calls setModeParam. setModeParam parses that mode's JSON into paramBean and rebuilds the
 * pickers, and each tap on a mode runs it again. Scrolling a picker stores its index in the picker
 * adapter. onClick reads paramBean and those indices, checks the device's fault code and
 * temperature limits, then calls setHeaterWorkMode.
 */
package com.valmebex.roki.ui.activity3.device.heater;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.common.eventbus.Subscribe;
import com.elsaria.VoidCallback;
import com.elsaria.plat.pojos.device.DeviceConfigurationFunctions;
import com.elsaria.utils.JsonUtils;
import com.valmebex.common.events.HeaterAlarmEvent;
import com.valmebex.common.pojos.device.heater.AbsHeater;
import com.valmebex.roki.R;
import com.valmebex.roki.net.OnRequestListener;
import com.valmebex.roki.net.request.api.DeviceApi;
import com.valmebex.roki.ui.activity3.device.base.DeviceBaseFuntionActivity;
import com.valmebex.roki.ui.activity3.device.base.adapter.RvModeParamPickerAdapter;
import com.valmebex.roki.ui.activity3.device.heater.adapter.RvHeaterModeAdapter;
import com.valmebex.roki.ui.activity3.device.heater.bean.HeaterParamBean;
import com.valmebex.roki.ui.activity3.device.heater.othe.HeaterDialogHelper;
import com.valmebex.roki.ui.activity3.device.heater.othe.HeaterHelper;
import com.valmebex.roki.ui.mdialog.PickerLayoutManager;
import com.valmebex.roki.utils.AlarmDataUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 模式选择页面
 */
public class HeaterModeSelectActivity extends DeviceBaseFuntionActivity implements OnRequestListener {

    private RecyclerView rvMode;
    private LinearLayout llParamAll;
    private LinearLayout llParam1;
    private TextView tvParamDes1;
    private LinearLayout llParam2;
    private TextView tvParamDes2;
    private TextView tvTips;
    private Button btnComplete;
    private AbsHeater absHeater;
    /**
     * Parsed parameters of the mode currently shown. setModeParam sets it and onClick reads it; a
     * null value stops onClick from sending.
     */
    HeaterParamBean paramBean;

    private RvHeaterModeAdapter rvModeAdapter;
    private RecyclerView rvModeParam1;
    private RecyclerView rvModeParam2;
    /**
     * Written at the end of setModeParam: index 0 gets the first data source's default value and
     * index 1 gets the first picker's selected position.
     */
    final int[] selectTemp = {-1, 0};
    private PickerLayoutManager manager;
    private PickerLayoutManager manager2;
    /**
     * Both picker adapters are built fresh by setModeParam for each mode. The picker listeners and
     * onClick read them, so they hold values only after setModeParam has built them.
     */
    private RvModeParamPickerAdapter rvModeParamPickerAdapter;
    private RvModeParamPickerAdapter rvModeParamPickerAdapter2;
    private DeviceApi deviceApi;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_heater_mode_select;
    }

    @Override
    protected void initView() {
        rvMode = (RecyclerView) findViewById(R.id.rv_mode);
        llParamAll = (LinearLayout) findViewById(R.id.ll_param_all);
        llParam1 = (LinearLayout) findViewById(R.id.ll_param1);
        tvParamDes1 = (TextView) findViewById(R.id.tv_param_des1);
        rvModeParam1 = (RecyclerView) findViewById(R.id.rv_mode_param1); // 档位
        llParam2 = (LinearLayout) findViewById(R.id.ll_param2);
        tvParamDes2 = (TextView) findViewById(R.id.tv_param_des2);
        rvModeParam2 = (RecyclerView) findViewById(R.id.rv_mode_param2);
        tvTips = (TextView) findViewById(R.id.tv_tips);
        btnComplete = (Button) findViewById(R.id.btn_complete); //完成

        rvMode.setLayoutManager(new GridLayoutManager(this, 4));
        rvModeAdapter = new RvHeaterModeAdapter();
        rvMode.setAdapter(rvModeAdapter);
        // Tapping a mode marks it selected and rebuilds the parameter pickers for it.
        rvModeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                rvModeAdapter.setSelectPosition(position);
                DeviceConfigurationFunctions functions = rvModeAdapter.getItem(position);
                setModeParam(functions);
            }
        });

        //档位
        manager = new PickerLayoutManager.Builder(getContext()).setMaxItem(3).setScale(0.7f).setOnPickerListener(new PickerLayoutManager.OnPickerListener() {
            // Each pick stores the centred position in the first adapter, and onClick later reads
            // that index to get the level or temperature.
            @Override
            public void onPicked(RecyclerView recyclerView, int position) {
                rvModeParamPickerAdapter.setIndex(position);
            }
        }).build();
        rvModeParam1.setLayoutManager(manager);

        //时间 cookbookFnc4
        manager2 = new PickerLayoutManager.Builder(getContext()).setMaxItem(3).setScale(0.7f).setOnPickerListener(new PickerLayoutManager.OnPickerListener() {
            // Same for the second picker, whose value onClick sends as the target time, for
            // cookbookFnc4 only.
            @Override
            public void onPicked(RecyclerView recyclerView, int position) {
                rvModeParamPickerAdapter2.setIndex(position);
            }
        }).build();
        rvModeParam2.setLayoutManager(manager2);
        setOnClickListener(btnComplete);
        deviceApi = new DeviceApi(this);
    }

    @Override
    protected void dealData() {
        setTitle(deviceConfigurationFunction.functionName);

        // setModeParam and onClick read absHeater directly, so this page expects a heater device.
        if (mDevice instanceof AbsHeater) {
            absHeater = (AbsHeater) mDevice;
        }
        try {
            List<DeviceConfigurationFunctions> deviceConfigurationFunctions;
            // If any link in this nested configuration chain is missing, the code throws, and the
            // catch below turns that into a configuration-error toast.
            deviceConfigurationFunctions = deviceConfigurationFunction.subView.subViewModelMap.subViewModelMapSubView.deviceConfigurationFunctions;
            if (deviceConfigurationFunctions == null || deviceConfigurationFunctions.size() == 0) {
                toast("功能参数未配置");
                return;
            }
            rvModeAdapter.addData(deviceConfigurationFunctions);

            Intent intent = getIntent();
            // A missing extra defaults to mode 0. The loop picks the first function whose name
            // contains that mode's name and falls back to position 0 when none matches. For
            // example, if the third entry matches, selectPosition becomes 2.
            short showModel = intent.getShortExtra("workMode", (short) 0);
            int selectPosition = 0;
            for (int i = 0; i < deviceConfigurationFunctions.size(); i++) {
                if (deviceConfigurationFunctions.get(i).functionName.contains(HeaterHelper.getHeaterModeName(showModel))) {
                    //当前功能码对应该模式
                    selectPosition = i;
                    break;
                }
            }
            rvModeAdapter.setSelectPosition(selectPosition);
            // Builds the pickers for the preselected mode in the same way a tap would.
            setModeParam(rvModeAdapter.getItem(rvModeAdapter.selectPosition));
        } catch (Exception e) {
            toast("功能参数配置错误");
        }
    }

    /**
     * Shows the mode's tip text and, if the mode has parameters, rebuilds the parameter panel from
     * its JSON. cookbookFnc4 gets both pickers, with the second built from dataSource[1].
     * cookbookFnc0 hides the panel. Any other code shows only the first picker, built from
     * dataSource[0]. Parse and index errors are caught and shown as a configuration-error toast.
     */
    private void setModeParam(DeviceConfigurationFunctions functions) {
        String param = functions.functionParams;
        tvTips.setText(functions.msg);
        // When params is null, the reset below is skipped, so the previous paramBean and pickers
        // stay as they were.
        if (param == null) return;
        try {
            paramBean = null;
            paramBean = JsonUtils.json2Pojo(param, HeaterParamBean.class);
            // funCode is copied so that onClick can tell which function the parsed bean came from.
            paramBean.funCode = functions.functionCode;
            if ("cookbookFnc4".equals(functions.functionCode)) {
                llParamAll.setVisibility(View.VISIBLE);
                llParam2.setVisibility(View.VISIBLE);
                tvParamDes2.setVisibility(View.VISIBLE);
                rvModeParam2.setVisibility(View.VISIBLE);
                HeaterParamBean.DataSourceDTO dataSourceDTO;
                dataSourceDTO = paramBean.dataSource.get(1);
                //时间
                tvParamDes2.setText(dataSourceDTO.title);
                rvModeParamPickerAdapter2 = new RvModeParamPickerAdapter(this, dataSourceDTO.unit);
                rvModeParam2.setAdapter(rvModeParamPickerAdapter2);

                //时间
                int targetTime;
                // The device's current setWaterAmount is preselected only when the heater is
                // already in this mode and that value is non-zero. Otherwise the configured
                // default is used.
                if (absHeater.workMode == Short.parseShort(paramBean.param.model.value)) {
                    if (absHeater.setWaterAmount == 0) {
                        targetTime = Integer.parseInt(dataSourceDTO.defaultValue);
                    } else {
                        targetTime = absHeater.setWaterAmount;
                    }
                } else {
                    targetTime = Integer.parseInt(dataSourceDTO.defaultValue);
                }
                //数据源
                List<Integer> integers = new ArrayList<>();
                int selectRes = 0;
                int end1;
                int start1;
                int step1;
                // A section holds [start, end, step]. For example, [10, 60, 10] gives 10, 20 ...
                // 60, and a target of 30 selects index 2. A target that is not in the list leaves
                // the index at 0.
                if (dataSourceDTO.array.paramType.equals("section")) {
                    //区间
                    end1 = dataSourceDTO.array.value.get(1);
                    start1 = dataSourceDTO.array.value.get(0);
                    step1 = dataSourceDTO.array.value.get(2);
                    while (start1 <= end1) {
                        integers.add(start1);
                        if (start1 == targetTime) selectRes = integers.size() - 1;
                        start1 += step1;
                    }
                } else if (dataSourceDTO.array.paramType.equals("array")) {
                    // An array uses the configured list object itself, not a copy. The scan runs
                    // from the end, so the last assignment wins and selectRes becomes the lowest
                    // index whose value equals the target, or 0 if none does.
                    end1 = dataSourceDTO.array.value.get(dataSourceDTO.array.value.size() - 1);
                    int i;
                    integers = dataSourceDTO.array.value;
                    for (i = integers.size() - 1; i >= 0; i--) {
                        if (integers.get(i) == targetTime) {
                            if (integers.get(i) > end1) {
                                integers.remove(i);
                            }
                            selectRes = i;
                        }
                    }
                }
                rvModeParamPickerAdapter2.setData(integers);
                rvModeParamPickerAdapter2.setIndex(selectRes);
                // The index and the scroll position are set together so the highlighted item and
                // the centred item agree.
                manager2.scrollToPosition(selectRes);
            } else if ("cookbookFnc0".equals(functions.functionCode)) {
                llParamAll.setVisibility(View.GONE);
                return;
            } else {
                llParamAll.setVisibility(View.VISIBLE);
                llParam2.setVisibility(View.GONE);
                tvParamDes2.setVisibility(View.GONE);
                rvModeParam2.setVisibility(View.GONE);
            }
            // Both remaining branches reach this point and build the first picker from
            // dataSource[0].
            HeaterParamBean.DataSourceDTO dataSourceDTO = paramBean.dataSource.get(0);
            //档位
            tvParamDes1.setText(dataSourceDTO.title);

            rvModeParamPickerAdapter = new RvModeParamPickerAdapter(this, dataSourceDTO.unit);
            rvModeParam1.setAdapter(rvModeParamPickerAdapter);

            //温度  档位
            int targetTemp;
            // Same rule as for the time: the device's workTemperature is preselected only when the
            // heater is already in this mode and that value is non-zero.
            if (absHeater.workMode == Short.parseShort(paramBean.param.model.value)) {
                if (absHeater.workTemperature == 0) {
                    targetTemp = Integer.parseInt(dataSourceDTO.defaultValue);
                } else {
                    targetTemp = absHeater.workTemperature;
                }
            } else {
                targetTemp = Integer.parseInt(dataSourceDTO.defaultValue);
            }
            int targetLevel = Integer.parseInt(paramBean.dataSource.get(0).defaultValue);

            //数据源
            List<Integer> integers = new ArrayList<>();
            int selectRes = 0;
            int end;
            int start;
            int step;
            // Same section/array expansion as the second picker. For example, [35, 75, 5] lists
            // nine values from 35 to 75, and a target of 50 selects index 3.
            if (dataSourceDTO.array.paramType.equals("section")) {
                //区间
                end = dataSourceDTO.array.value.get(1);
                start = dataSourceDTO.array.value.get(0);
                step = dataSourceDTO.array.value.get(2);
                while (start <= end) {
                    integers.add(start);
                    if (start == targetTemp) selectRes = integers.size() - 1;
                    start += step;
                }
            } else if (dataSourceDTO.array.paramType.equals("array")) {
                end = dataSourceDTO.array.value.get(dataSourceDTO.array.value.size() - 1);
                integers = dataSourceDTO.array.value;
                int i;
                for (i = integers.size() - 1; i >= 0; i--) {
                    if (integers.get(i) == targetTemp) {
                        if (integers.get(i) > end) {
                            integers.remove(i);
                        }
                        selectRes = i;
                    }
                }
            }
            rvModeParamPickerAdapter.setData(integers);
            rvModeParamPickerAdapter.setIndex(selectRes);
            manager.scrollToPosition(selectRes);
            selectTemp[0] = targetLevel;
            selectTemp[1] = selectRes;

        } catch (Exception e) {
            e.printStackTrace();
            toast("功能参数配置错误");
        }
    }


    /**
     * Sends the chosen mode only after several checks. A fault code other than 0 or 11 shows the
     * alarm instead. A missing paramBean, or a message returned by
     * HeaterHelper.isHeaterModeCanUse, shows a toast and stops.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == btnComplete) {
            //完成
            if (absHeater.faultCode != 0 && absHeater.faultCode != 11) {
                AlarmDataUtils.heaterAlarm(absHeater, absHeater.faultCode, this);
                return;
            }
            if (paramBean == null) {
                toast("功能参数配置错误");
                return;
            }
            String msg = HeaterHelper.isHeaterModeCanUse(absHeater, Integer.parseInt(paramBean.param.model.value), 0);
            if (null != msg) {
                toast(msg);
                return;
            }

            int level = 0;
            int targetTime = 0;
            // A model value of 0 sends level and time as 0 without reading the pickers. The time
            // picker is read only for cookbookFnc4.
            if (Short.parseShort(paramBean.param.model.value) != 0) {
                level = rvModeParamPickerAdapter.getItem(rvModeParamPickerAdapter.getIndex());
                if (paramBean.funCode.equals("cookbookFnc4"))
                    targetTime = rvModeParamPickerAdapter2.getItem(rvModeParamPickerAdapter2.getIndex());

            }

            // While sysState is 2, the level may not rise above the current temperature when that
            // is at least 48, and may not exceed 48 otherwise. For example, current 50 with level
            // 55 shows the range dialog. At current 40, level 50 is refused and 45 passes.
            if (absHeater.sysState == 2) {
                if (absHeater.workTemperature >= 48 && level > absHeater.workTemperature) {
                    //进行档位变化提示
                    new HeaterDialogHelper(this).heaterOutTempRange();
                    return;
                } else if (absHeater.workTemperature < 48 && level > 48) {
                    new HeaterDialogHelper(this).heaterOutTempRange();
                    return;
                }
            }
            // The page closes and sendMul runs only after the device confirms; a failure keeps the
            // page open and shows a message.
            absHeater.setHeaterWorkMode((short) 1, Short.parseShort(paramBean.param.model.value), (short) level, (short) targetTime, new VoidCallback() {
                @Override
                public void onSuccess() {
                    sendMul(paramBean.funCode);
                    finish();
                }

                @Override
                public void onFailure(Throwable t) {
                    toast("设置失败");
                }
            });
        }
    }

    /**
     * Shows the alarm for the heater and fault code carried by a delivered HeaterAlarmEvent.
     */
    @Subscribe
    public void onEvent(HeaterAlarmEvent event) {
        AlarmDataUtils.heaterAlarm(event.absHeater, event.faulCode, this);
    }


    /**
     * The request callbacks are empty: the mode change above goes through the device callback, and
     * this class makes no deviceApi call.
     */
    @Override
    public void onSuccess(int requestID, int code, Object result) {

    }


    @Override
    public void onFailure(int requestID, int code, String msg, Object result) {

    }

    @Override
    public void onSaveCache(int requestID, int code, Object result) {

    }

}
