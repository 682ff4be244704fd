package com.valmebex.roki.ui.activity3.device.base.other;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elsaria.plat.pojos.device.DeviceConfigurationFunctions;
import com.elsaria.plat.pojos.device.IDevice;
import com.valmebex.base.BaseDialog;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.activity3.device.fan.adapter.RvPickerStringAdapter;
import com.valmebex.roki.ui.activity3.device.fan.bean.BottomMessageDialogBean;
import com.valmebex.roki.ui.mdialog.PickerLayoutManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Bottom dialogs of the device screens, all built on one shared dialog: each show method replaces
 * its content view, so one of them is visible at a time. Subclasses add the device's own dialogs.
 */
public class DialogUtils {

    protected Activity activity;
    public BaseDialog dialog;

    public DialogUtils(Activity activity) {
        this.activity = activity;
        this.dialog = new BaseDialog(activity);
    }

    private void bottom(int layout) {
        dialog.setContentView(layout);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setGravity(Gravity.BOTTOM);
        dialog.setWidth(activity.getWindowManager().getDefaultDisplay().getWidth());
    }

    /** Title, message and two buttons from bean; cancel calls onCancal, confirm onComplete. */
    public void bottomMessageDialog(BottomMessageDialogBean bean, OnSelectListener listener) {
        bottom(R.layout.dialog_bottom_message);
        TextView tvTitle = dialog.findViewById(R.id.tv_title);
        TextView tvMessage = dialog.findViewById(R.id.tv_message);
        Button btnCancel = dialog.findViewById(R.id.btn_cancel);
        Button btnComplete = dialog.findViewById(R.id.btn_complete);
        tvTitle.setVisibility(TextUtils.isEmpty(bean.titleStr) ? View.GONE : View.VISIBLE);
        tvTitle.setText(bean.titleStr);
        if (!TextUtils.isEmpty(bean.messageStr)) {
            tvMessage.setText(bean.messageStr);
        }
        if (!TextUtils.isEmpty(bean.cancelBtnStr)) {
            btnCancel.setText(bean.cancelBtnStr);
        }
        if (!TextUtils.isEmpty(bean.completeBtnStr)) {
            btnComplete.setText(bean.completeBtnStr);
        }
        btnCancel.setVisibility(bean.showCancelBtn ? View.VISIBLE : View.GONE);
        dialog.show();
        dialog.setOnClickListener(v -> {
            dialog.dismiss();
            if (v.getId() == R.id.btn_cancel) {
                listener.onCancal();
            } else {
                listener.onComplete();
            }
        }, R.id.btn_cancel, R.id.btn_complete);
    }

    /** Asks to confirm a delete. */
    public void deleteMessageDialog(BottomMessageDialogBean bean, OnSelectListener listener) {
        bottomMessageDialog(bean, listener);
    }

    /** The same confirmation in the V5 (centred) style. */
    public void deleteMessageV5Dialog(BottomMessageDialogBean bean, OnSelectListener listener) {
        bottomMessageDialog(bean, listener);
        dialog.setGravity(Gravity.CENTER);
    }

    /** Bluetooth is off: confirm leads to the system settings (onComplete). */
    public void showBluePromptDialog(OnSelectListener listener) {
        bottomMessageDialog(new BottomMessageDialogBean(null, "需开启手机蓝牙，用于发现和连接设备", "取消", "去开启"), listener);
    }

    /** Oil net check: shows whether the hood's oil net needs cleaning; confirm resets the counter (onReset). */
    public void checkUpOilNetDialog(boolean needClean, OnSelectListener listener) {
        bottomMessageDialog(new BottomMessageDialogBean("油网检测",
                needClean ? "油网需要清洗，清洗后请重置" : "油网状态良好，无需清洗", "取消", "重置"),
                new OnSelectListener() {
                    @Override
                    public void onComplete() {
                        listener.onReset();
                    }

                    @Override
                    public void onCancal() {
                        listener.onCancal();
                    }
                });
    }

    /** One wheel of options with a title; onSelectPosition gets the chosen index. */
    public void holidayDialog(String title, List<String> items, int index, OnSelectListener listener) {
        RvPickerStringAdapter adapter = pickerOne(title, items, index);
        dialog.setOnClickListener(v -> {
            dialog.dismiss();
            if (v.getId() == R.id.btn_complete) {
                listener.onSelectPosition(adapter.getIndex());
            }
        }, R.id.btn_cancel, R.id.btn_complete);
    }

    private RvPickerStringAdapter pickerOne(String title, List<String> items, int index) {
        bottom(R.layout.dialog_picker_one);
        TextView tvTitle = dialog.findViewById(R.id.tv_title);
        tvTitle.setText(title);
        RecyclerView rv = dialog.findViewById(R.id.rv_picker);
        RvPickerStringAdapter adapter = new RvPickerStringAdapter(activity, "");
        int start = Math.max(0, Math.min(index, items.size() - 1));
        PickerLayoutManager manager = new PickerLayoutManager.Builder(activity).setMaxItem(3).setScale(0.5f)
                .setOnPickerListener((recyclerView, position) -> adapter.setIndex(position)).build();
        rv.setLayoutManager(manager);
        rv.setAdapter(adapter);
        adapter.setData(items);
        adapter.setIndex(start);
        manager.scrollToPosition(start);
        dialog.show();
        return adapter;
    }

    /**
     * Taste rating of a cooked health recipe: 偏嫩, 合适 and 偏老 give onSelectPosition 1, 2 and 3;
     * the dialog stays open until the caller dismisses it, cancel calls onCancal.
     */
    public void showEstimateHealthRecipePrompt(String name, OnSelectListener listener) {
        List<String> items = new ArrayList<>();
        items.add("偏嫩");
        items.add("合适");
        items.add("偏老");
        RvPickerStringAdapter adapter = pickerOne(name + " 口感如何", items, 1);
        dialog.setOnClickListener(v -> {
            if (v.getId() == R.id.btn_complete) {
                listener.onSelectPosition(adapter.getIndex() + 1);
            } else {
                listener.onCancal();
            }
        }, R.id.btn_cancel, R.id.btn_complete);
    }

    /** What the health-recipe list offers, for the recipes of "from"; one button, onComplete. */
    public void showHealthRecipePrompt(OnSelectListener listener, String from) {
        BottomMessageDialogBean bean = new BottomMessageDialogBean(from + "菜谱",
                "菜谱按食材自动设定烹饪参数，烹饪后可评价口感，下次烹饪将据此调整", null, "知道了");
        bean.showCancelBtn = false;
        bottomMessageDialog(bean, listener);
    }

    /** Asks to end a health recipe's work: cancel (end) calls onCancal, confirm (go on) onComplete. */
    public void showHealthRecipeWorkFinishPrompt(int titleRes, int messageRes, OnSelectListener listener) {
        bottomMessageDialog(new BottomMessageDialogBean(activity.getString(titleRes),
                activity.getString(messageRes), "结束", "继续烹饪"), listener);
    }

    /** The door was opened during a health recipe's work; one button, onComplete. */
    public void showHealthRecipeWorkDoorWasOpenPrompt(OnSelectListener listener) {
        BottomMessageDialogBean bean = new BottomMessageDialogBean(null, "烹饪中门被打开，请关好门后继续", null, "知道了");
        bean.showCancelBtn = false;
        bottomMessageDialog(bean, listener);
    }

    /** One wheel of the devices by name; onSelectPosition gets the chosen device's index. */
    public void deviceSelect(List<? extends IDevice> devices, OnSelectListener listener) {
        List<String> names = new ArrayList<>();
        for (IDevice device : devices) {
            names.add(device.getName());
        }
        holidayDialog("选择设备", names, 0, listener);
    }

    /** Hour and minute wheels; onSelectHourMinu gets the chosen time. */
    public void timeSelect(int hour, int minute, String title, OnSelectListener listener) {
        hourMinuteDialog(title, numbers(24), numbers(60), hour, minute, listener);
    }

    /** The start time of an appointment. */
    public void orderTimeSelect(int hour, int minute, OnSelectListener listener) {
        hourMinuteDialog("预约时间", numbers(24), numbers(60), hour, minute, listener);
    }

    /** The start time of an appointment, minutes in steps of ten. */
    public void orderTimeSelectHour(int hour, int minute, OnSelectListener listener) {
        List<String> minutes = new ArrayList<>();
        for (int m = 0; m < 60; m += 10) {
            minutes.add(String.valueOf(m));
        }
        hourMinuteDialog("预约时间", numbers(24), minutes, hour, minutes.indexOf(String.valueOf(minute / 10 * 10)), listener);
    }

    /**
     * The start time of a dish appointment, set from now plus the cooking minutes;
     * onSelectHourMinuDay says whether the chosen time falls on the next day.
     */
    public void orderTimePFoodSelect(int cookMinutes, OnSelectListener listener) {
        Calendar at = Calendar.getInstance();
        at.add(Calendar.MINUTE, cookMinutes);
        hourMinuteDialog("预约时间", numbers(24), numbers(60), at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE), listener);
    }

    private static List<String> numbers(int count) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            list.add(String.valueOf(i));
        }
        return list;
    }

    private void hourMinuteDialog(String title, List<String> hours, List<String> minutes, int hourIndex,
                                  int minuteIndex, OnSelectListener listener) {
        bottom(R.layout.dialog_device_hour_min);
        TextView tvTitle = dialog.findViewById(R.id.tv_1);
        if (title != null) {
            tvTitle.setText(title);
        }
        RecyclerView rvHours = dialog.findViewById(R.id.rv_hours);
        RecyclerView rvMinus = dialog.findViewById(R.id.rv_minus);
        RvPickerStringAdapter hourAdapter = new RvPickerStringAdapter(activity, "时");
        RvPickerStringAdapter minuteAdapter = new RvPickerStringAdapter(activity, "分");
        PickerLayoutManager hourManager = new PickerLayoutManager.Builder(activity).setMaxItem(3).setScale(0.5f)
                .setOnPickerListener((recyclerView, position) -> hourAdapter.setIndex(position)).build();
        PickerLayoutManager minuteManager = new PickerLayoutManager.Builder(activity).setMaxItem(3).setScale(0.5f)
                .setOnPickerListener((recyclerView, position) -> minuteAdapter.setIndex(position)).build();
        int h = Math.max(0, Math.min(hourIndex, hours.size() - 1));
        int m = Math.max(0, Math.min(minuteIndex, minutes.size() - 1));
        rvHours.setLayoutManager(hourManager);
        rvHours.setAdapter(hourAdapter);
        hourAdapter.setData(hours);
        hourAdapter.setIndex(h);
        hourManager.scrollToPosition(h);
        rvMinus.setLayoutManager(minuteManager);
        rvMinus.setAdapter(minuteAdapter);
        minuteAdapter.setData(minutes);
        minuteAdapter.setIndex(m);
        minuteManager.scrollToPosition(m);
        dialog.show();
        dialog.setOnClickListener(v -> {
            dialog.dismiss();
            if (v.getId() == R.id.btn_complete) {
                int hour = Integer.parseInt(hours.get(hourAdapter.getIndex()));
                int minute = Integer.parseInt(minutes.get(minuteAdapter.getIndex()));
                listener.onSelectHourMinu(hour, minute);
                Calendar now = Calendar.getInstance();
                int nowMinutes = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
                listener.onSelectHourMinuDay(hour * 60 + minute <= nowMinutes, hour, minute);
            } else {
                listener.onCancal();
            }
        }, R.id.btn_cancel, R.id.btn_complete);
    }

    /** Answers of the dialogs; each dialog calls the ones it offers. */
    public interface OnSelectListener {
        default void onComplete() {
        }

        default void onCancal() {
        }

        default void onReset() {
        }

        default void onSelectPosition(int position) {
        }

        default void onSelectTime(int time) {
        }

        default void onSelect(String value) {
        }

        default void onSelectHourMinu(int hour, int minute) {
        }

        default void onSelectHourMinuDay(boolean isTomorrow, int hour, int minute) {
        }

        /** A steam oven mode chosen to start: steam, temperatures, minutes, and the microwave kind. */
        default void start(int mode, int steam, int temp, int downTemp, int minutes, int micType) {
        }

        /** A steam oven mode chosen as a stage of a multi-stage cooking. */
        default void onMultSelect(DeviceConfigurationFunctions func, int mode, int temp, int steam,
                                  int downTemp, int minutes) {
        }
    }
}
