/*
 * Drives the dishwasher work page from its status. dealData takes the device once, and each status
 * event for the same device ID replaces the held copy and redraws through setData. setData closes
 * the page once the machine stops working; otherwise it fills in the mode, the time, the message
 * and the buttons, and shows a slide lock while the child lock is on. Button clicks only send
 * control commands; the page changes when the next status arrives.
 */
package com.valmebex.roki.ui.activity3.device.dishwasher;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.google.common.base.Objects;
import com.google.common.eventbus.Subscribe;
import com.elsaria.VoidCallback;
import com.valmebex.common.events.DisherWasherStatusChangeEvent;
import com.valmebex.common.pojos.device.dishWasher.AbsDishWasher;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.activity3.device.base.DeviceWorkActivity;
import com.valmebex.roki.ui.activity3.device.base.adapter.bean.WorkModeBean;
import com.valmebex.roki.ui.activity3.device.base.view.WorkTimeView;
import com.valmebex.roki.ui.activity3.device.dishwasher.v5.DishMoreV5Activity;
import com.valmebex.roki.ui.view.SlideLock2View;

import java.util.ArrayList;
import java.util.List;

/**
 * The dishwasher's work page: the running program and its remaining time (or the time left until
 * an ordered start), pause/continue and end. Closes once the machine no longer works
 * (powerStatus 2 working, 3 paused or waiting for its order time).
 */
public class DishWorkActivity extends DeviceWorkActivity {

    /**
     * Indexed by DishWasherWorkMode. Index 0 is blank, and a mode outside the table is shown as
     * its number.
     */
    private static final String[] MODE_NAMES = {"", "强劲洗", "日常洗", "节能洗", "快速洗", "智能洗",
            "晶蕾洗", "排水", "自检", "风干", "风干等待"};

    private AbsDishWasher dishWasher;
    private WorkTimeView workTimeView;

    @Subscribe
    public void onEvent(DisherWasherStatusChangeEvent event) {
        if (mDevice == null) return;
        if (!Objects.equal(mDevice.getID(), event.pojo.getID())) return;
        dishWasher = event.pojo;
        // Before loading finishes, only the copy is stored and the redraw waits.
        if (loadSuccess) {
            setData();
        }
    }

    @Override
    protected void dealData() {
        super.dealData();
        // Any other device type leaves dishWasher null, which the control handlers check for.
        if (!(mDevice instanceof AbsDishWasher)) {
            return;
        }
        dishWasher = (AbsDishWasher) mDevice;
        workTimeView = new WorkTimeView(this);
        setData();
    }

    private void setData() {
        // When the machine is disconnected, or in any state other than working (2) or
        // paused/ordered (3), the page closes instead of drawing.
        if (!dishWasher.isConnected() || (dishWasher.powerStatus != 2 && dishWasher.powerStatus != 3)) {
            finish();
            return;
        }
        setLock();
        int mode = dishWasher.DishWasherWorkMode;
        List<WorkModeBean> list = new ArrayList<>();
        WorkModeBean modeBean = new WorkModeBean();
        modeBean.key = "模式";
        modeBean.value = mode >= 0 && mode < MODE_NAMES.length ? MODE_NAMES[mode] : String.valueOf(mode);
        list.add(modeBean);
        setTopMode(list);

        // An order counts only when powerStatus is 3 and order time remains; with no time left,
        // status 3 shows as paused.
        boolean ordered = dishWasher.powerStatus == 3 && dishWasher.AppointmentRemainingTime > 0;
        // The order time is used as minutes directly, while the working time is divided by 60
        // first. A working time of 5400 gives 90 minutes, drawn as 1 and 30; an order time of 125
        // is drawn as 2 and 5.
        int minutes = ordered ? dishWasher.AppointmentRemainingTime : dishWasher.DishWasherRemainingWorkingTime / 60;
        workTimeView.setTvHourMinu(minutes / 60, minutes % 60);
        setCircleProgress();
        if (ordered) {
            setMessage("预约中", workTimeView, "后开始工作");
            setButtonOneText("立即开始");
        } else {
            setMessage(dishWasher.powerStatus == 3 ? "已暂停" : "剩余时间", workTimeView, "");
            setButtonText("结束", dishWasher.powerStatus == 3 ? "继续" : "暂停");
        }
    }

    private void setLock() {
        if (dishWasher.StoveLock != 1) {
            rlLock.removeAllViews();
            rlLock.setVisibility(View.GONE);
            return;
        }
        // Status events keep calling setLock, and this return keeps a second slider from being
        // stacked on the one already shown.
        if (rlLock.getVisibility() == View.VISIBLE && rlLock.getChildCount() > 0) {
            return;
        }
        rlLock.setVisibility(View.VISIBLE);
        View inflate = LayoutInflater.from(this).inflate(R.layout.view_slide_lock, null);
        SlideLock2View slideLock2View = inflate.findViewById(R.id.slide_rail);
        // Sliding asks the device to unlock. The overlay goes only when that call succeeds; on
        // failure it stays.
        slideLock2View.setCallback(() -> dishWasher.setDishWasherLock((short) 0, new VoidCallback() {
            @Override
            public void onSuccess() {
                rlLock.removeAllViews();
                rlLock.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Throwable t) {
            }
        }));
        rlLock.addView(inflate);
    }

    /** End the program. */
    @Override
    protected void onControlLeftClick(Button leftButton) {
        if (dishWasher != null) {
            // Status 0 ends the program, and shutDown sends the same command.
            dishWasher.setDishWasherStatusControl((short) 0, null);
        }
    }

    @Override
    protected void onControlRightClick(Button rightButton) {
        if (dishWasher != null) {
            dishWasher.pauseAndContinueWork();
        }
    }

    /** Start an ordered program now. */
    @Override
    protected void onControlOneClick(Button oneButton) {
        if (dishWasher != null) {
            dishWasher.restore();
        }
    }

    @Override
    protected void toMore() {
        Intent intent = new Intent(this, DishMoreV5Activity.class);
        intent.putExtra(BUNDLE, bundle);
        startActivity(intent);
    }

    @Override
    protected void shutDown() {
        if (dishWasher != null) {
            dishWasher.setDishWasherStatusControl((short) 0, null);
        }
    }
}
