/*
 * Builds bottom-anchored, full-width dialogs for a water heater: wheel pickers for a temperature,
 * a DIY temperature, an hour slot, an hour and minute pair, and a temperature plus water pair, as
 * well as plain notice dialogs. Each picker method reads range data from a HeaterParamBean or
 * HeaterParamStrBean and expands it into a list. It finds the index of the preselected value and
 * wires a PickerLayoutManager whose onPicked callback writes the centred position into the
 * adapter's index. On the complete button it reads the adapter item at that index and hands it to
 * the OnSelectListener. All methods reuse the inherited dialog and activity, replacing the
 * dialog's content view on each call. The two temperature pickers that take an AbsHeater share a
 * heating guard, which defers to heaterOutTempRange.
 */
package com.valmebex.roki.ui.activity3.device.heater.othe;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.common.collect.Lists;
import com.valmebex.base.BaseDialog;
import com.valmebex.common.pojos.device.heater.AbsHeater;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.activity3.device.base.adapter.RvModeParamPickerAdapter;
import com.valmebex.roki.ui.activity3.device.base.other.DialogUtils;
import com.valmebex.roki.ui.activity3.device.fan.adapter.RvPickerStringAdapter;
import com.valmebex.roki.ui.activity3.device.heater.bean.HeaterParamBean;
import com.valmebex.roki.ui.activity3.device.heater.bean.HeaterParamStrBean;
import com.valmebex.roki.ui.mdialog.MessageDialog;
import com.valmebex.roki.ui.mdialog.PickerLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds no state of its own; every method works on the dialog and activity fields it gets from
 * DialogUtils, so each call overwrites whatever layout that dialog showed before.
 */
public class HeaterDialogHelper extends DialogUtils {

    /**
     * The activity is handed to DialogUtils and later supplies the picker contexts, the screen
     * width and the MessageDialog host.
     */
    public HeaterDialogHelper(Activity activity) {
        super(activity);
    }


    //设置热水温度
    public void setModelTemp(HeaterParamBean paramBean, int paramTemp, //小于等于0时取默认值
                             String msg1, String msg2, final AbsHeater pot,
                             final OnSelectListener onSelectListener) {
        // Single-wheel hot water temperature picker; paramTemp <= 0 means "use the bean's
        // defaultValue", and only dataSource entry 0 is read, so dataSource must hold at least one
        // entry.
        dialog.setContentView(R.layout.dialog_heater_work_temp);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setGravity(Gravity.BOTTOM);
        // Setting the width to the full display width together with bottom gravity makes the
        // dialog span the screen along its lower edge.
        dialog.setWidth(activity.getWindowManager().getDefaultDisplay().getWidth());
        TextView mTvTitle = (TextView) dialog.findViewById(R.id.tv_1);
        if (null != msg1) {
            mTvTitle.setText(msg1);
        }
        TextView mTvDesc = (TextView) dialog.findViewById(R.id.tv_desc);
        if (null != msg2) {
            mTvDesc.setVisibility(View.VISIBLE);
            mTvDesc.setText(msg2);
        }
        final RecyclerView mRvDevice = (RecyclerView) dialog.findViewById(R.id.rv_device);
        // The unit string of entry 0 is given to the adapter.
        final RvModeParamPickerAdapter mRvPickerAdapter = new RvModeParamPickerAdapter(activity, paramBean.dataSource.get(0).unit);
        //居中
        final PickerLayoutManager pickerLayoutManager = new PickerLayoutManager.Builder(activity)
                .setMaxItem(3)
                .setScale(0.5f)
                .setOnPickerListener(new PickerLayoutManager.OnPickerListener() {
                    @Override
                    public void onPicked(RecyclerView recyclerView, int position) {
                        // Keeps the adapter's index equal to the centred row, which is what the
                        // complete button later reads through getItem(getIndex()).
                        mRvPickerAdapter.setIndex(position);
                    }
                }).build();
        mRvDevice.setLayoutManager(pickerLayoutManager);
        mRvDevice.setAdapter(mRvPickerAdapter);

        //param 1 默认工作温度 2 显示的index
        int[] ints = {-1, 0};
        //模型根据回调的参数类别显示
        List<Integer> paramS = new ArrayList<>();
        // nowT stays 0 when the wanted temperature is not in the list, so the first item is
        // preselected in that case.
        int nowT = 0;//默认是0 计算结果根据结果取值
        // A "section" entry gives value as [min, max, step]; for example [35, 60, 5] expands to
        // 35, 40, 45, 50, 55, 60. Any other paramType than "section" or "array" leaves paramS
        // empty.
        if (paramBean.dataSource.get(0).array.paramType.equals("section")) {
            //获取最大热水档温度
            int maxHotTemp = paramBean.dataSource.get(0).array.value.get(1);
            //设置默认温度
            if (paramTemp <= 0) {
                // defaultValue must parse as an int, otherwise Integer.parseInt throws
                // NumberFormatException before the dialog is shown.
                paramTemp = Integer.parseInt(paramBean.dataSource.get(0).defaultValue);
            }
            //设置范围内温度
            for (int i = paramBean.dataSource.get(0).array.value.get(0); i <= maxHotTemp; i += paramBean.dataSource.get(0).array.value.get(2)) {
                paramS.add(i);
                if (i == paramTemp) {
                    nowT = paramS.size() - 1;
                }
            }
        } else if (paramBean.dataSource.get(0).array.paramType.equals("array")) {
            // An "array" entry lists the allowed temperatures explicitly; the last element is
            // taken as the top value.
            int maxHotTemp = paramBean.dataSource.get(0).array.value.get(paramBean.dataSource.get(0).array.value.size() - 1);
            paramS = paramBean.dataSource.get(0).array.value;
            if (paramTemp <= 0) {
                paramTemp = Integer.parseInt(paramBean.dataSource.get(0).defaultValue);
            }
            // Scanning from the end means that, if the value occurs more than once, nowT ends on
            // its lowest index.
            for (int i = paramS.size() - 1; i >= 0; i--) {
                if (paramS.get(i) == paramTemp) {
                    nowT = i;
                    if (paramS.get(i) > maxHotTemp) { //超过最大档，移除
                        paramS.remove(i);
                    }
                }
            }
        }

        ints[0] = paramTemp;
        ints[1] = nowT;
        //滚动至传入的默认index值
        pickerLayoutManager.scrollToPosition(nowT);
        mRvPickerAdapter.setIndex(nowT);
        mRvPickerAdapter.setData(paramS);
        dialog.show();
        dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the dialog without calling the listener.
                if (v.getId() == R.id.btn_cancel) {
                    dialog.dismiss();
                } else if (v.getId() == R.id.btn_complete) {
                    //如果是加热 禁止设置超过极限的温度
                    if (pot.sysState == 2) {
                        if (pot.workTemperature >= 48) {
                            if (mRvPickerAdapter.getItem(mRvPickerAdapter.getIndex()) > pot.workTemperature) {
                                // Returning before dismiss leaves the picker open under the
                                // warning, so the user can pick a lower value and press complete
                                // again.
                                heaterOutTempRange();
                                return;
                            }
                        } else {
                            if (mRvPickerAdapter.getItem(mRvPickerAdapter.getIndex()) > 48) {
                                heaterOutTempRange();
                                return;
                            }
                        }
                    }
                    dialog.dismiss();
                    // The Integer item is turned into its decimal text, so picking 45 delivers
                    // "45".
                    onSelectListener.onSelect(mRvPickerAdapter.getItem(mRvPickerAdapter.getIndex()) + "");
                }
            }
        }, R.id.btn_complete, R.id.btn_cancel);
    }


    //热水温度专属菜单设置DIY温度
    public void setDIYModelTemp(HeaterParamBean paramBean, int paramTemp,
                                String msg1, String msg2,
                                final OnSelectListener onSelectListener) {

        // Same layout and wheel as setModelTemp, but it always treats entry 0 as [min, max, step],
        // has no heating guard and takes no heater.
        dialog.setContentView(R.layout.dialog_heater_work_temp);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setGravity(Gravity.BOTTOM);
        dialog.setWidth(activity.getWindowManager().getDefaultDisplay().getWidth());

        TextView mTvTitle = (TextView) dialog.findViewById(R.id.tv_1);
        if (null != msg1) {
            mTvTitle.setText(msg1);
        }
        TextView mTvDesc = (TextView) dialog.findViewById(R.id.tv_desc);
        if (null != msg2) {
            mTvDesc.setVisibility(View.VISIBLE);
            mTvDesc.setText(msg2);
        }

        final RecyclerView mRvDevice = (RecyclerView) dialog.findViewById(R.id.rv_device);
        final RvModeParamPickerAdapter mRvPickerAdapter = new RvModeParamPickerAdapter(activity, paramBean.dataSource.get(0).unit);
        //居中
        final PickerLayoutManager pickerLayoutManager = new PickerLayoutManager.Builder(activity)
                .setMaxItem(3)
                .setScale(0.5f)
                .setOnPickerListener(new PickerLayoutManager.OnPickerListener() {
                    @Override
                    public void onPicked(RecyclerView recyclerView, int position) {
                        mRvPickerAdapter.setIndex(position);
                    }
                }).build();
        mRvDevice.setLayoutManager(pickerLayoutManager);
        mRvDevice.setAdapter(mRvPickerAdapter);

        int defaultTemp = 0;
        // Only exactly 0 selects defaultValue; a negative paramTemp is kept as it is, matches no
        // item and leaves the first item preselected.
        if (paramTemp == 0) {
            defaultTemp = Integer.parseInt(paramBean.dataSource.get(0).defaultValue);
        } else {
            defaultTemp = paramTemp;
        }
        int nowT = 0;//默认是0 计算结果根据结果取值
        List<Integer> paramS = new ArrayList<>();
        // For example, value [30, 50, 1] with defaultTemp 42 yields 21 items, and 42 sits at index
        // 12.
        for (int i = paramBean.dataSource.get(0).array.value.get(0); i <= paramBean.dataSource.get(0).array.value.get(1);
             i += paramBean.dataSource.get(0).array.value.get(2)) {
            paramS.add(i);
            if (i == defaultTemp) {
                nowT = paramS.size() - 1;
            }
        }

        //滚动至传入的默认index值
        pickerLayoutManager.scrollToPosition(nowT);
        mRvPickerAdapter.setIndex(nowT);
        mRvPickerAdapter.setData(paramS);
        dialog.show();
        dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.btn_cancel) {
                    dialog.dismiss();
                } else if (v.getId() == R.id.btn_complete) {
                    // Any item is accepted, since this picker has no heating check.
                    dialog.dismiss();
                    onSelectListener.onSelect(mRvPickerAdapter.getItem(mRvPickerAdapter.getIndex()) + "");
                }
            }
        }, R.id.btn_complete, R.id.btn_cancel);

    }

    /**
     * Picker for a whole-hour value: entry 0 holds min, max and step as strings, and the wheel
     * shows labels like "3:00".
     */
    public void setModelTime(HeaterParamStrBean paramBean, String msg1, String msg2, final OnSelectListener onSelectListener) {
        dialog.setContentView(R.layout.dialog_heater_work_temp);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setGravity(Gravity.BOTTOM);
        dialog.setWidth(activity.getWindowManager().getDefaultDisplay().getWidth());

        TextView mTvTitle = (TextView) dialog.findViewById(R.id.tv_1);
        if (null != msg1) {
            mTvTitle.setText(msg1);
        }
        TextView mTvDesc = (TextView) dialog.findViewById(R.id.tv_desc);
        if (null != msg2) {
            mTvDesc.setVisibility(View.VISIBLE);
            mTvDesc.setText(msg2);
        }

        final RecyclerView mRvDevice = (RecyclerView) dialog.findViewById(R.id.rv_device);
        final RvPickerStringAdapter mRvPickerAdapter = new RvPickerStringAdapter(activity, paramBean.dataSource.get(0).unit);
        //居中
        final PickerLayoutManager pickerLayoutManager = new PickerLayoutManager.Builder(activity)
                .setMaxItem(3)
                .setScale(0.5f)
                .setOnPickerListener(new PickerLayoutManager.OnPickerListener() {
                    @Override
                    public void onPicked(RecyclerView recyclerView, int position) {
                        mRvPickerAdapter.setIndex(position);
                    }
                }).build();
        mRvDevice.setLayoutManager(pickerLayoutManager);
        mRvDevice.setAdapter(mRvPickerAdapter);
        List<String> paramS = Lists.newArrayList();
        int now = 0;
        // Each of the three strings must parse as an int; for example ["1", "5", "1"] gives the
        // hours 1 through 5.
        int minTemp = Integer.parseInt(paramBean.dataSource.get(0).array.value.get(0));
        int maxTemp = Integer.parseInt(paramBean.dataSource.get(0).array.value.get(1));
        int point = Integer.parseInt(paramBean.dataSource.get(0).array.value.get(2));
        for (int i = minTemp; i <= maxTemp; i += point) {
            // Hours are not zero-padded here, so 9 becomes "9:00" and 12 becomes "12:00".
            paramS.add(i + ":00");
            // defaultValue is parsed again on each pass and compared with the raw hour; with
            // default "3" and the hours 1 to 5, now becomes 2.
            if (i == Integer.parseInt(paramBean.dataSource.get(0).defaultValue)) {
                now = paramS.size() - 1;
            }
        }
        //滚动至传入的默认index值
        pickerLayoutManager.scrollToPosition(now);
        mRvPickerAdapter.setIndex(now);
        mRvPickerAdapter.setData(paramS);
        dialog.show();
        dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.btn_cancel) {
                    dialog.dismiss();
                } else if (v.getId() == R.id.btn_complete) {
                    dialog.dismiss();
                    // The listener receives the label itself, for example "3:00", not the bare
                    // hour.
                    onSelectListener.onSelect(mRvPickerAdapter.getItem(mRvPickerAdapter.getIndex()));
                }
            }
        }, R.id.btn_complete, R.id.btn_cancel);

    }

    /**
     * Two-wheel hour and minute picker; dataSource entry 0 supplies the default hour and entry 1
     * the default minute, and both must parse as ints.
     */
    public void setModelMinTime(HeaterParamStrBean paramBean, String msg1, String msg2,
                                final OnSelectListener onSelectListener) {
        // Both lists start at 0 with step 1, so each value equals its own index; a default hour of
        // "8" is used directly as position 8, the row "08". The defaults should lie within 0..23
        // and 0..59 to name a real row.
        int nowHour = Integer.parseInt(paramBean.dataSource.get(0).defaultValue);
        int nowMunus = Integer.parseInt(paramBean.dataSource.get(1).defaultValue);
        List<String> paramS1 = new ArrayList<>(24);
        for (int i = 0; i <= 23; i++) {
            // Single digits get a leading zero, so the rows read "00" to "23" and the minute list
            // "00" to "59".
            paramS1.add((i < 10 ? "0" : "") + i);
        }
        List<String> paramS2 = new ArrayList<>(60);
        for (int i = 0; i <= 59; i++) {
            paramS2.add((i < 10 ? "0" : "") + i);
        }
        dialog.setContentView(R.layout.dialog_heater_time_select);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setGravity(Gravity.BOTTOM);
        dialog.setWidth(activity.getWindowManager().getDefaultDisplay().getWidth());
        final RecyclerView mRvHours = (RecyclerView) dialog.findViewById(R.id.rv_hours);
        final RecyclerView mRvMiuns = (RecyclerView) dialog.findViewById(R.id.rv_minus);

        TextView mTvTitle = (TextView) dialog.findViewById(R.id.tv_1);
        if (null != msg1) {
            mTvTitle.setText(msg1);
        }
        TextView mTvDesc = (TextView) dialog.findViewById(R.id.tv_desc);
        if (null != msg2) {
            mTvDesc.setVisibility(View.VISIBLE);
            mTvDesc.setText(msg2);
        }

        // Both adapters get an empty unit, so rows show only the padded numbers.
        final RvPickerStringAdapter mRvHoursAdapter = new RvPickerStringAdapter(activity, "");
        final RvPickerStringAdapter mRvMinusAdapter = new RvPickerStringAdapter(activity, "");

        //居中
        final PickerLayoutManager mLmHours = new PickerLayoutManager.Builder(activity)
                .setMaxItem(3)
                .setScale(0.5f)
                .setOnPickerListener(new PickerLayoutManager.OnPickerListener() {
                    @Override
                    public void onPicked(RecyclerView recyclerView, int position) {
                        mRvHoursAdapter.setIndex(position);
                    }
                }).build();
        mRvHours.setLayoutManager(mLmHours);
        mRvHours.setAdapter(mRvHoursAdapter);
        // The default hour doubles as the scroll position and the adapter index, relying on the
        // value-equals-index layout built above.
        mLmHours.scrollToPosition(nowHour);
        mRvHoursAdapter.setIndex(nowHour);
        mRvHoursAdapter.setData(paramS1);

        final PickerLayoutManager mLmMiuns = new PickerLayoutManager.Builder(activity)
                .setMaxItem(3)
                .setScale(0.5f)
                .setOnPickerListener(new PickerLayoutManager.OnPickerListener() {
                    @Override
                    public void onPicked(RecyclerView recyclerView, int position) {
                        mRvMinusAdapter.setIndex(position);
                    }
                }).build();
        mRvMiuns.setLayoutManager(mLmMiuns);
        mRvMiuns.setAdapter(mRvMinusAdapter);
        mLmMiuns.scrollToPosition(nowMunus);
        mRvMinusAdapter.setIndex(nowMunus);
        mRvMinusAdapter.setData(paramS2);
        dialog.show();

        dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.btn_cancel) {
                    dialog.dismiss();
                } else if (v.getId() == R.id.btn_complete) {
                    dialog.dismiss();
                    // The padded texts parse back as decimal ints, for example "08" and "30"
                    // become 8 and 30, which are passed to onSelectHourMinu.
                    String temp1 = mRvHoursAdapter.getItem(mRvHoursAdapter.getIndex());
                    String temp2 = mRvMinusAdapter.getItem(mRvMinusAdapter.getIndex());
                    int t1 = Integer.parseInt(temp1);
                    int t2 = Integer.parseInt(temp2);
                    onSelectListener.onSelectHourMinu(Integer.parseInt(temp1),
                            Integer.parseInt(temp2));
                }
            }
        }, R.id.btn_complete, R.id.btn_cancel);
    }

    /**
     * Two-wheel picker: the temperature wheel is filled exactly as in setModelTemp from entry 0,
     * and the water wheel comes from entry 1 read as [min, max, step]. Values of 0 or less for
     * paramTemp or paramWater select the matching defaultValue.
     */
    public void setModelTempWater(HeaterParamBean paramBean, int paramTemp, int paramWater, final AbsHeater pot,
                                  final OnSelectListener onSelectListener) {
        dialog.setContentView(R.layout.dialog_device_temp_water);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setGravity(Gravity.BOTTOM);
        dialog.setWidth(activity.getWindowManager().getDefaultDisplay().getWidth());

        final RecyclerView mRvTemps = (RecyclerView) dialog.findViewById(R.id.rv_temp);
        final RecyclerView mRvWater = (RecyclerView) dialog.findViewById(R.id.rv_water);

        final RvModeParamPickerAdapter mRvTempsAdapter = new RvModeParamPickerAdapter(activity, paramBean.dataSource.get(0).unit);
        // The water wheel takes its unit from entry 1, so dataSource needs at least two entries.
        final RvModeParamPickerAdapter mRvWaterAdapter = new RvModeParamPickerAdapter(activity, paramBean.dataSource.get(1).unit);

        //param 1 默认工作温度 2 显示的index
        int[] ints = {-1, 0};

        //居中
        final PickerLayoutManager pickerLayoutManager = new PickerLayoutManager.Builder(activity)
                .setMaxItem(3)
                .setScale(0.5f)
                .setOnPickerListener(new PickerLayoutManager.OnPickerListener() {
                    @Override
                    public void onPicked(RecyclerView recyclerView, int position) {
                        mRvTempsAdapter.setIndex(position);
                    }
                }).build();
        mRvTemps.setLayoutManager(pickerLayoutManager);
        mRvTemps.setAdapter(mRvTempsAdapter);
        ints[0] = paramTemp;
        //模型根据回调的参数类别显示
        List<Integer> paramS = new ArrayList<>();
        int nowT = 0;
        if (paramBean.dataSource.get(0).array.paramType.equals("section")) {
            //获取最大热水档温度
            int maxHotTemp = paramBean.dataSource.get(0).array.value.get(1);
            //设置默认温度
            int temp2 = paramTemp > 0 ? paramTemp : Integer.parseInt(paramBean.dataSource.get(0).defaultValue);
            //设置范围内温度
            for (int i = paramBean.dataSource.get(0).array.value.get(0); i <= maxHotTemp; i += paramBean.dataSource.get(0).array.value.get(2)) {
                paramS.add(i);
                if (i == temp2) {
                    nowT = paramS.size() - 1;
                }
            }
        } else if (paramBean.dataSource.get(0).array.paramType.equals("array")) {
            int maxHotTemp = paramBean.dataSource.get(0).array.value.get(paramBean.dataSource.get(0).array.value.size() - 1);
            paramS = paramBean.dataSource.get(0).array.value;
            int temp2 = paramTemp > 0 ? paramTemp : Integer.parseInt(paramBean.dataSource.get(0).defaultValue);
            for (int i = paramS.size() - 1; i >= 0; i--) {
                if (paramS.get(i) == temp2) {
                    nowT = i;
                    if (paramS.get(i) > maxHotTemp) { //超过最大档，移除
                        paramS.remove(i);
                    }
                }
            }
        }

        // Here the data is set before the scroll and index, while setModelTemp sets the index
        // first; both end with the same item selected.
        mRvTempsAdapter.setData(paramS);
        //滚动至传入的默认index值
        pickerLayoutManager.scrollToPosition(nowT);
        mRvTempsAdapter.setIndex(nowT);
        ints[1] = nowT;
        final PickerLayoutManager mLmWater = new PickerLayoutManager.Builder(activity)
                .setMaxItem(3)
                .setScale(0.5f)
                .setOnPickerListener(new PickerLayoutManager.OnPickerListener() {
                    @Override
                    public void onPicked(RecyclerView recyclerView, int position) {
                        mRvWaterAdapter.setIndex(position);
                    }
                }).build();
        mRvWater.setLayoutManager(mLmWater);
        mRvWater.setAdapter(mRvWaterAdapter);

        List<Integer> waters = new ArrayList<>();
        int temp2 = paramWater > 0 ? paramWater : Integer.parseInt(paramBean.dataSource.get(1).defaultValue);
        int index = 0;
        // For example, value [1, 5, 1] with a water default of 3 gives 1 to 5 and index 2; a value
        // not in the list leaves index at 0.
        for (int i = paramBean.dataSource.get(1).array.value.get(0); i <= paramBean.dataSource.get(1).array.value.get(1); i += paramBean.dataSource.get(1).array.value.get(2)) {
            waters.add(i);
            if (i == temp2) {
                index = waters.size() - 1;
            }
        }
        mRvWaterAdapter.setData(waters);
        mLmWater.scrollToPosition(index);
        mRvWaterAdapter.setIndex(index);
        dialog.show();

        dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.btn_cancel) {
                    dialog.dismiss();
                } else if (v.getId() == R.id.btn_complete) {
                    //如果是加热 禁止设置超过极限的温度
                    if (pot.sysState == 2) {
                        if (pot.workTemperature >= 48) {
                            if (mRvTempsAdapter.getItem(mRvTempsAdapter.getIndex()) > pot.workTemperature) {
                                heaterOutTempRange();
                                return;
                            }
                        } else {
                            if (mRvTempsAdapter.getItem(mRvTempsAdapter.getIndex()) > 48) {
                                heaterOutTempRange();
                                return;
                            }
                        }
                    }
                    dialog.dismiss();
                    int t1 = mRvTempsAdapter.getItem(mRvTempsAdapter.getIndex());
                    int t2 = mRvWaterAdapter.getItem(mRvWaterAdapter.getIndex());
                    // The temperature and water amount travel through onSelectHourMinu, the same
                    // two-int callback that setModelMinTime uses for hour and minute.
                    onSelectListener.onSelectHourMinu(t1, t2);
                }
            }
        }, R.id.btn_complete, R.id.btn_cancel);
    }

    //提示热水器防冻
    public void heaterFreezeProofing(String firString, String secString) {
        // Notice about freeze protection; a tap outside does not close it, only the complete
        // button does. Both strings must be non-null because isEmpty is called on them, and an
        // empty string keeps the text from the layout.
        dialog.setContentView(R.layout.dialog_heater_freeze_proofing);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setGravity(Gravity.BOTTOM);
        TextView tv1 = dialog.findViewById(R.id.tv_1);
        TextView tv2 = dialog.findViewById(R.id.tv_2);
        if (!firString.isEmpty()) {
            tv1.setText(firString);
        }
        if (!secString.isEmpty()) {
            tv2.setText(secString);
        }
        dialog.setWidth(activity.getWindowManager().getDefaultDisplay().getWidth());
        dialog.show();
        dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only btn_complete is registered, so this check is the only path that dismisses
                // the dialog from a click.
                if (v.getId() == R.id.btn_complete) {
                    dialog.dismiss();
                }

            }
        }, R.id.btn_complete);
    }

    //热水：加热中高于48度升温处理
    public void heaterOutTempRange() {
        // Shows a separate MessageDialog built from its own builder, so the picker dialog beneath
        // stays open. The Chinese message states that while heating, raising a setting above 48℃
        // has no effect but lowering it is allowed. It offers only a confirm button
        // (setCancel(null)), and both callbacks are empty, so closing it changes no state here.
        new MessageDialog.Builder(activity)
                .setTitle("")
                .setMessage("热水加热中，为防止烫伤，\n设定温度是高于48℃时，升温无效，\n可降温。")
                .setConfirm("知道了")
                .setCancel(null)
                .setListener(new MessageDialog.OnListener() {
                    @Override
                    public void onCancel(BaseDialog dialog) {
                    }

                    @Override
                    public void onConfirm(BaseDialog dialog) {
                    }
                }).show();
    }

    //热水零冷水完成提示
    public void heaterZeroWaterComplete(AbsHeater pot) {
        // Notice shown when the zero-cold-water run has finished; it displays the heater's current
        // temperature and, like the freeze notice, ignores taps outside and closes only through
        // the complete button.
        dialog.setContentView(R.layout.dialog_heater_zero_complete);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setGravity(Gravity.BOTTOM);
        TextView tv4 = dialog.findViewById(R.id.tv_4);

        // The (int) cast drops any fractional part, so a reading of 42.7 is shown as "42℃".
        tv4.setText((int) pot.currentTemperature + "℃");
        dialog.setWidth(activity.getWindowManager().getDefaultDisplay().getWidth());
        dialog.show();
        dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.btn_complete) {
                    dialog.dismiss();
                }

            }
        }, R.id.btn_complete);
    }
}
