/*
 * Shows one range hood's controls for an attached fan: taps on gear, light and power controls send
 * a new value through the fan's setters, and each reply either redraws the selections through
 * onRefresh or shows the error message as a toast. attachFan must run before any tap, since the
 * click handlers read the fan directly; onRefresh returns early while no fan is attached. The
 * delay control only opens the smart settings page.
 */
package com.valmebex.roki.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.elsaria.VoidCallback;
import com.elsaria.ui.UIService;
import com.hjq.toast.ToastUtils;
import com.valmebex.common.pojos.device.fan.AbsFan;
import com.valmebex.common.pojos.device.fan.IFan;
import com.valmebex.roki.ui.UIListeners;
import com.valmebex.roki.R;

/**
 * 油烟机5610: low and high gear, light, the power logo (开机) and the delayed shutdown (延时, set
 * on the smart settings page).
 */
public class FanCtr5610View extends FrameLayout implements UIListeners.IFanCtrView {
    DeviceFanGearView gearLow;
    DeviceFanGearView gearHigh;
    ImageView imgLight;
    FrameLayout img_logo;
    ImageView ywImg;
    ImageView initlogo;
    ImageView img_5610;
    FrameLayout kjDh;
    ImageView ivDrawable;
    ImageView kjImg;
    FrameLayout delaydh;
    ImageView img_delay;

    AbsFan fan;

    public FanCtr5610View(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FanCtr5610View(Context context) {
        super(context);
        init(context);
    }

    void init(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.view_5610, this, true);
        if (v.isInEditMode())
            return;
        ButterKnife.bind(this, v);
    }

    /** Levels 1 and 2 are the low gear: tapped again the fan goes to 0, else to 2. */
    public void onClickLow() {
        fan.setFanLevel((short) (fan.level >= 1 && fan.level < 3 ? 0 : 2), callback());
    }

    /** Levels 3 and 6 are the high gear: tapped again the fan goes to 0, else to 6. */
    public void onClickHigh() {
        fan.setFanLevel((short) (fan.level == 3 || fan.level == 6 ? 0 : 6), callback());
    }

    public void onClickLight() {
        fan.setFanLight(!fan.light, callback());
    }

    public void onClickLogo() {
        // Toggles power: status 0 sends 1, and any other status sends 0.
        fan.setFanStatus((short) (fan.status == 0 ? 1 : 0), callback());
    }

    public void onClickKjLogo() {
        // Unlike onClickLogo this only turns the fan on; tapping it while the fan is on sends 1
        // again.
        fan.setFanStatus((short) 1, callback());
    }

    public void onClickDelayLogo() {
        UIService.getInstance().postPage("SmartParams");
    }

    @Override
    public void attachFan(IFan fan) {
        // The cast means only AbsFan implementations can be attached; any other IFan throws
        // ClassCastException.
        this.fan = (AbsFan) fan;
    }

    @Override
    public void onRefresh() {
        if (fan == null)
            return;
        imgLight.setSelected(fan.light);
        gearLow.setSelected(fan.level >= 1 && fan.level < 3);
        // Level 6 selects high, levels 1 and 2 select low, and level 0 selects neither.
        gearHigh.setSelected(fan.level >= 3);
        kjDh.setSelected(fan.status != 0);
        // The delay icon follows the shutdown-linkage flag in the smart settings, not the power
        // status.
        delaydh.setSelected(fan.smartParams.IsShutdownLinkage);
    }

    VoidCallback callback() {
        // Each request gets a fresh callback: success redraws from the fan's fields, failure
        // toasts the throwable's message.
        return new VoidCallback() {
            @Override
            public void onSuccess() {
                onRefresh();
            }

            @Override
            public void onFailure(Throwable t) {
                ToastUtils.show(t.getMessage());
            }
        };
    }
}
