/*
 * Lets the user view and change a dishwasher's do-not-disturb window, made of an on/off value plus
 * start and end hour and minute. dealData copies the device's five values into fields and renders
 * them. Tapping the switch or either time row sends all five values through setDishWasherData, and
 * only on success are the fields, the device object and the views updated. Status-change events
 * for the same device refresh the fields and views, but they are ignored while isSettingDisturb is
 * true. When the switch is off and every time is zero, 22:00 to 7:00 is shown instead.
 */
package com.valmebex.roki.ui.activity3.device.dishwasher;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.common.base.Objects;
import com.google.common.eventbus.Subscribe;
import com.elsaria.VoidCallback;
import com.valmebex.common.events.DisherWasherStatusChangeEvent;
import com.valmebex.common.pojos.device.dishWasher.AbsDishWasher;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.activity3.device.base.DeviceBaseFuntionActivity;
import com.valmebex.roki.ui.activity3.device.base.other.DialogUtils;

public class DishDisturbActivity extends DeviceBaseFuntionActivity {
    /**
     * Local copies of the device's five values; each request resends all five, so the values the
     * user did not change are taken from these fields.
     */
    private int SwitchValue;
    private int StartHour;
    private int StartMin;
    private int EndHour;
    private int EndMin;
    private ImageView imgSwitch;
    private LinearLayout llDishturb;
    private TextView tvStartTime, tvEndTime;
    private RelativeLayout rlStartTime, rlEendTtime;
    private AbsDishWasher dishWasher;

    /**
     * True from sending a request until it succeeds or fails; while it is true, onEvent ignores
     * device reports.
     */
    private boolean isSettingDisturb;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dish_disturb;
    }

    @Override
    protected void initView() {
        imgSwitch = findViewById(R.id.img_switch);
        llDishturb = findViewById(R.id.ll_dishturb);
        tvStartTime = findViewById(R.id.tv_start_time);
        tvEndTime = findViewById(R.id.tv_end_time);
        rlStartTime = findViewById(R.id.rl_start_time);
        rlEendTtime = findViewById(R.id.rl_end_time);
        imgSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggle: a current value of 0 sends 1, and any other value sends 0.
                int status = 0;
                if (SwitchValue == 0)
                    status = 1;
                setDishWasherData(status, StartHour, StartMin, EndHour, EndMin);
            }
        });

        rlStartTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DialogUtils dialogUtils = new DialogUtils(getActivity());
                // The picker opens at the current start time; the picked time replaces only the
                // start, and the switch and end time are resent unchanged.
                dialogUtils.timeSelect(StartHour, StartMin, "开始时间", new DialogUtils
                        .OnSelectListener() {
                    @Override
                    public void onSelectHourMinu(int hour, int minute) {
                        setDishWasherData(SwitchValue, hour, minute, EndHour,
                                EndMin);
                    }
                });
            }
        });

        rlEendTtime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DialogUtils dialogUtils = new DialogUtils(getActivity());
                // Same as the start row, but only the end time is replaced.
                dialogUtils.timeSelect(EndHour, EndMin, "结束时间", new DialogUtils
                        .OnSelectListener() {
                    @Override
                    public void onSelectHourMinu(int hour, int minute) {
                        setDishWasherData(SwitchValue,
                                StartHour, StartMin, hour, minute);
                    }
                });
            }
        });
    }

    @Override
    protected void dealData() {
        setTitle("设置免打扰");
        if (mDevice instanceof AbsDishWasher) {
            dishWasher = (AbsDishWasher) mDevice;
        }
        SwitchValue = dishWasher.SwitchValue;
        StartHour = dishWasher.StartHour;
        StartMin = dishWasher.StartMin;
        EndHour = dishWasher.EndHour;
        EndMin = dishWasher.EndMin;
        // The time rows and the checked image appear only when the value is exactly 1.
        llDishturb.setVisibility(SwitchValue == 1 ? View.VISIBLE : View.GONE);
        imgSwitch.setImageDrawable(getResId(SwitchValue == 1 ? R.mipmap
                .ic_check_box_selected : R.mipmap.ic_common_switch_off1));

        //开关关闭 并且 时间没有数据 显示默认时间
        if (SwitchValue == 0 && StartHour == 0 && StartMin == 0 && EndHour == 0 &&
                EndMin == 0) {
            // Only the fields change here, not the device object, so turning the switch on next
            // sends 22:00 to 7:00.
            StartHour = 22;
            StartMin = 0;
            EndHour = 7;
            EndMin = 0;
        }
        String startTime = StartHour + ":";
        // Minutes below 10 get a leading zero and hours never do: 7 and 5 give "7:05", and 22 and
        // 0 give "22:00".
        startTime = StartMin >= 10 ? startTime + StartMin : startTime + "0" + StartMin;
        tvStartTime.setText(startTime);
        String endTime = EndHour + ":";
        endTime = EndMin >= 10 ? endTime + EndMin : endTime + "0" + EndMin;
        tvEndTime.setText(endTime);
    }

    @Subscribe
    public void onEvent(DisherWasherStatusChangeEvent event) {
        // Events for other devices are skipped; Guava's Objects.equal also treats two null IDs as
        // equal.
        if (mDevice != null && Objects.equal(mDevice.getID(), event.pojo.getID())) {

            // A report that arrives while a request is pending is dropped, so it cannot replace
            // the values the user just picked before the reply comes.
            if (isSettingDisturb)
                return;
            dishWasher = event.pojo;
            SwitchValue = dishWasher.SwitchValue;
            StartHour = dishWasher.StartHour;
            StartMin = dishWasher.StartMin;
            EndHour = dishWasher.EndHour;
            EndMin = dishWasher.EndMin;
            llDishturb.setVisibility(SwitchValue == 1 ? View.VISIBLE : View.GONE);
            imgSwitch.setImageDrawable(getResId(SwitchValue == 1 ? R.mipmap
                    .ic_check_box_selected : R.mipmap.ic_common_switch_off1));

            //开关关闭 并且 时间没有数据 显示默认时间
            if (SwitchValue == 0 && StartHour == 0 && StartMin == 0 && EndHour == 0 &&
                    EndMin == 0) {
                StartHour = 22;
                StartMin = 0;
                EndHour = 7;
                EndMin = 0;
            }

            // The texts are refreshed only when the switch is on; when it is off, the rows are
            // hidden and keep their old text.
            if (SwitchValue == 1) {
                String startTime = StartHour + ":";
                startTime = StartMin >= 10 ? startTime + StartMin : startTime + "0" + StartMin;
                tvStartTime.setText(startTime);
                String endTime = EndHour + ":";
                endTime = EndMin >= 10 ? endTime + EndMin : endTime + "0" + EndMin;
                tvEndTime.setText(endTime);
            }
        }
    }

    /**
     * The parameters shadow the fields of the same names, so this method and its callback see the
     * requested values, not the stored ones.
     */
    private void setDishWasherData(final int Switch, final int StartHour, final int
            StartMin, final int EndHour, final int EndMin) {

        // Both early returns happen before the flag is set, so they never leave isSettingDisturb
        // true.
        if (!dishWasher.isConnected()) {
            toast("洗碗机已离线");
            return;
        }

        if (dishWasher.isUserNoAuth()) {
            dishWasher.showUserAuthDialog();
            return;
        }


        isSettingDisturb = true;
        // The fields and views change only in onSuccess, so a failed request leaves the previous
        // values on screen.
        dishWasher.setDisturb(Switch, StartHour, StartMin, EndHour, EndMin, new VoidCallback() {
            @Override
            public void onSuccess() {
                // Stores the confirmed values and clears the flag, so later clicks and device
                // events start from them.
                applyDisturbResult(Switch, StartHour, StartMin, EndHour, EndMin);

                llDishturb.setVisibility(Switch == 1 ? View.VISIBLE : View.GONE);
                imgSwitch.setImageDrawable(getResId(Switch == 1 ? R.mipmap
                        .ic_check_box_selected : R.mipmap.ic_common_switch_off1));
                String startTime = StartHour + ":";
                startTime = StartMin >= 10 ? startTime + StartMin : startTime + "0" + StartMin;
                tvStartTime.setText(startTime);
                String endTime = EndHour + ":";
                endTime = EndMin >= 10 ? endTime + EndMin : endTime + "0" + EndMin;
                tvEndTime.setText(endTime);
                toast("设置成功");
            }

            @Override
            public void onFailure(Throwable t) {
                // Clearing the flag lets device events update the screen again; the fields keep
                // their earlier values.
                isSettingDisturb = false;
            }
        });
    }

    private void applyDisturbResult(final int switchValue, final int startHour, final int
            startMin, final int endHour, final int endMin) {
        SwitchValue = switchValue;
        StartHour = startHour;
        StartMin = startMin;
        EndHour = endHour;
        EndMin = endMin;
        // Writing the values back keeps the device object in step with what was confirmed; its
        // fields are short, hence the casts.
        dishWasher.SwitchValue = (short) switchValue;
        dishWasher.StartHour = (short) startHour;
        dishWasher.StartMin = (short) startMin;
        dishWasher.EndHour = (short) endHour;
        dishWasher.EndMin = (short) endMin;
        isSettingDisturb = false;
    }

    /**
     * Loads the drawable for a resource ID through ContextCompat, using this activity's context.
     */
    private Drawable getResId(int resId) {
        return ContextCompat.getDrawable(getContext(), resId);
    }
}
