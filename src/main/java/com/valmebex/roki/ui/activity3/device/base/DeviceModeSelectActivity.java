/*
 * Builds the mode-selection screen from the device function's sub-modes. dealData loads those
 * modes into a horizontal list and selects the first one. selectMode asks ModeParamHelper for the
 * mode's parameters and fills up to five pickers from them. The pickers hold indices, not values.
 * The lists temps, downTemps, times and steams map each index back to a real value, so every list
 * must change together with its picker. Changing the upper temperature rebuilds the
 * lower-temperature picker. start() reads all pickers through those lists and passes the result to
 * the subclass's startWork.
 */
package com.valmebex.roki.ui.activity3.device.base;

import android.view.View;
import android.widget.NumberPicker;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elsaria.plat.pojos.device.DeviceConfigurationFunctions;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.activity3.device.base.adapter.RvModeAdapter;
import com.valmebex.roki.ui.activity3.device.base.adapter.bean.ModeParam;
import com.valmebex.roki.ui.activity3.device.steamoven.other.ModeParamHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Mode selection of a cooking device (extra bundle{guid, function}): the function's modes in a
 * row, and for the picked one its temperature (and lower temperature for EXP), time, steam or
 * microwave power and, where the mode allows it, a delayed start. "Start" hands the values to
 * startWork, which each device sends in its own way.
 */
public abstract class DeviceModeSelectActivity extends DeviceBaseFuntionActivity {

    /**
     * Mode code (modeParam.code) whose modes get a lower-temperature picker; for any other code
     * that picker is hidden.
     */
    private static final int EXP_CODE = 14;

    private RvModeAdapter modeAdapter;
    /**
     * Each picker's value is a position in the matching list below, from 0 to that list's size
     * minus 1.
     */
    private NumberPicker npTemp, npDownTemp, npTime, npSteam, npOrder;
    private List<DeviceConfigurationFunctions> modes = new ArrayList<>();
    protected ModeParam modeParam;
    /**
     * Chosen again on every selectMode and sent unchanged by start().
     */
    private int micType;
    /**
     * Index i of a picker stands for element i of its list. An empty list means the picker is
     * hidden and value() returns 0 for it.
     */
    private List<Integer> temps, downTemps, times, steams;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_mode_select;
    }

    @Override
    protected void initView() {
        RecyclerView rvMode = findViewById(R.id.rv_mode);
        rvMode.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        modeAdapter = new RvModeAdapter();
        rvMode.setAdapter(modeAdapter);
        modeAdapter.setOnItemClickListener((adapter, view, position) -> selectMode(position));
        npTemp = findViewById(R.id.np_temp);
        npDownTemp = findViewById(R.id.np_down_temp);
        npTime = findViewById(R.id.np_time);
        npSteam = findViewById(R.id.np_steam);
        npOrder = findViewById(R.id.np_order);
        // The lower-temperature range depends on the upper temperature picked, so it is rebuilt on
        // every change of npTemp.
        npTemp.setOnValueChangedListener((picker, oldVal, newVal) -> fillDownTemp());
        findViewById(R.id.btn_start).setOnClickListener(v -> start());
    }

    @Override
    protected void dealData() {
        if (deviceConfigurationFunction != null) {
            setTitle(deviceConfigurationFunction.functionName);
            // A null anywhere along this chain of fields throws here and leaves the mode list
            // empty.
            try {
                modes = deviceConfigurationFunction.subView.subViewModelMap.subViewModelMapSubView.deviceConfigurationFunctions;
            } catch (Exception e) {
                modes = new ArrayList<>();
            }
        }
        // Covers a chain that ends in a null list.
        if (modes == null) {
            modes = new ArrayList<>();
        }
        modeAdapter.setList(modes);
        // With no modes nothing is selected, so modeParam stays null and start() does nothing.
        if (!modes.isEmpty()) {
            selectMode(0);
        }
    }

    private void selectMode(int position) {
        // The row is highlighted even if the helper then returns no parameters. In that case
        // modeParam is null and start() ignores the button.
        modeAdapter.setSelectPosition(position);
        DeviceConfigurationFunctions function = modes.get(position);
        modeParam = ModeParamHelper.getModeParam(function);
        if (modeParam == null) {
            return;
        }
        String dt = mDevice != null ? mDevice.getDt() : null;
        // Power type is chosen from the device type and the function's params. Otherwise
        // hasMicrowave > 0 selects the temperature type, and anything else means no microwave.
        if (ModeParamHelper.isMicPower(dt, function.functionParams)) {
            micType = ModeParam.MIC_POWER_TYPE;
        } else {
            micType = modeParam.hasMicrowave > 0 ? ModeParam.MIC_TEMP_TYPE : ModeParam.MIC_POWER_NONE;
        }
        temps = modeParam.getTempData();
        fill(npTemp, temps, modeParam.getDefTempIndex(), "℃");
        // Must come after npTemp is filled, because fillDownTemp reads npTemp's current value.
        fillDownTemp();
        times = modeParam.getTimeData();
        fill(npTime, times, modeParam.getDefTimeIndex(), "min");
        // The power picker shows the listed power values. For example, with values {100, 300, 500}
        // and a default of 300 it starts at index 1. A default missing from the list gives -1,
        // which fill clamps to 0.
        if (micType == ModeParam.MIC_POWER_TYPE && modeParam.micPowerValues != null) {
            steams = Arrays.asList(modeParam.micPowerValues);
            fill(npSteam, steams, steams.indexOf(modeParam.defMicPower), "");
        } else {
            // maxSteam of 0 or less gives an empty list, which hides the steam picker.
            steams = modeParam.maxSteam > 0 ? modeParam.getSteamData() : new ArrayList<>();
            fill(npSteam, steams, modeParam.getDefSteamIndex(), "");
        }
        List<Integer> orders = new ArrayList<>();
        // A delay-capable mode offers 0, 30, … 1440 minutes, which is 49 entries. Any other mode
        // gets an empty list, and the order picker is hidden.
        if (isOrder(position)) {
            for (int minute = 0; minute <= 24 * 60; minute += 30) {
                orders.add(minute);
            }
        }
        // Index 0 is no delay.
        fill(npOrder, orders, 0, "min");
    }

    private void fillDownTemp() {
        // The temps.isEmpty() check keeps temps.get from failing when the mode has no
        // temperatures.
        if (modeParam == null || modeParam.code != EXP_CODE || temps.isEmpty()) {
            downTemps = new ArrayList<>();
        } else {
            // npTemp.getValue() is an index, so temps.get turns it into the picked temperature
            // before the lower range is derived from it.
            downTemps = modeParam.getDownTempData(temps.get(npTemp.getValue()));
        }
        // The default lower temperature is turned into an index. When it is not in downTemps,
        // indexOf gives -1 and fill starts at 0.
        int def = downTemps.indexOf(modeParam == null ? 0 : modeParam.getDefDownTemp(temps.isEmpty() ? 0 : temps.get(npTemp.getValue())));
        fill(npDownTemp, downTemps, def, "℃");
    }

    /** Shows a picker over the values, or hides it when the mode has none. */
    private static void fill(NumberPicker picker, List<Integer> values, int index, String unit) {
        // A hidden picker is read as 0 by value(), and as no delay by start().
        if (values == null || values.isEmpty()) {
            picker.setVisibility(View.GONE);
            return;
        }
        picker.setVisibility(View.VISIBLE);
        String[] labels = new String[values.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = values.get(i) + unit;
        }
        // Clearing the old labels first keeps a previous, shorter label array from being read
        // against the new range.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(labels.length - 1);
        picker.setDisplayedValues(labels);
        // Clamps the start index. For example, -1 from indexOf becomes 0, and an index past the
        // end becomes the last row.
        picker.setValue(Math.max(0, Math.min(index, labels.length - 1)));
    }

    private static int value(NumberPicker picker, List<Integer> values) {
        // Turns the picker's index into the real value, or 0 when the picker has no values.
        return values == null || values.isEmpty() ? 0 : values.get(picker.getValue());
    }

    private void start() {
        if (modeParam == null) {
            return;
        }
        // selectPosition is the position last passed to setSelectPosition in selectMode.
        DeviceConfigurationFunctions function = modes.get(modeAdapter.selectPosition);
        // The order list steps by 30 from 0, so index × 30 is the delay. For example, index 3
        // gives 90 minutes.
        int orderMinutes = npOrder.getVisibility() == View.VISIBLE ? npOrder.getValue() * 30 : 0;
        // The final 0 is the extra code, which is always 0 from this screen.
        startWork(modeParam.code, value(npSteam, steams), value(npTemp, temps), value(npDownTemp, downTemps),
                value(npTime, times), orderMinutes, function.functionCode, micType, 0);
    }

    /** Whether the mode at position may start later (its parameters offer "appoint"). */
    public abstract boolean isOrder(int position);

    /**
     * Starts the mode: code, steam level (or microwave power), upper and lower temperature, time
     * in minutes, delay in minutes, the function's code, the microwave type and an extra code.
     */
    public abstract void startWork(int code, int steam, int temp, int downTemp, int time, long orderTime,
                                   String functionCode, int micType, int fjCode);
}
