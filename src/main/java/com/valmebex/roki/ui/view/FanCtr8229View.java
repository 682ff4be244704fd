/*
 * Shows one range hood's controls for an attached fan: each gear view is matched by its position
 * in gearViews to the same index in LEVELS, taps send the new level or light state through the
 * fan, and the reply redraws through onRefresh or toasts the error. attachFan must come before
 * taps, and onRefresh does nothing without a fan. The clock opens the smart settings page, and its
 * label shows the shutdown delay only while linkage is on.
 */
package com.valmebex.roki.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elsaria.VoidCallback;
import com.elsaria.ui.UIService;
import com.hjq.toast.ToastUtils;
import com.valmebex.common.pojos.device.fan.AbsFan;
import com.valmebex.common.pojos.device.fan.IFan;
import com.valmebex.roki.ui.UIListeners;
import com.valmebex.roki.R;

import java.util.List;

/**
 * 油烟机8229: four gears (levels 1, 2, 3 and 6), the light, and the delayed shutdown after the
 * stove goes off (minutes shown by the clock, set on the smart settings page).
 */
public class FanCtr8229View extends FrameLayout implements UIListeners.IFanCtrView {
    /**
     * Indexed in step with gearViews, so gearViews must hold these four gear views in this order.
     */
    static final short[] LEVELS = {1, 2, 3, 6};

    ImageView imgLight;
    ImageView img_clock_m;
    TextView CountdownTime_m;
    List<DeviceFanGearView> gearViews;

    AbsFan fan;

    public FanCtr8229View(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FanCtr8229View(Context context) {
        super(context);
        init(context);
    }

    void init(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.view_8229, this, true);
        if (v.isInEditMode())
            return;
        ButterKnife.bind(this, v);
    }

    public void onClickLight() {
        fan.setFanLight(!fan.light, callback());
    }

    public void onClickClock() {
        UIService.getInstance().postPage("SmartParams");
    }

    /** The gear tapped again turns the fan down to 0. */
    public void onClickGear(View v) {
        // Example: the third gear view has index 2, so level 3 is sent, or 0 if the fan already
        // runs at 3.
        short level = LEVELS[gearViews.indexOf(v)];
        fan.setFanLevel(fan.level == level ? 0 : level, callback());
    }

    @Override
    public void attachFan(IFan fan) {
        this.fan = (AbsFan) fan;
    }

    @Override
    public void onRefresh() {
        if (fan == null)
            return;
        imgLight.setSelected(fan.light);
        for (int i = 0; i < gearViews.size(); i++) {
            // Only an exact match selects a gear, so a level outside LEVELS, such as 0, leaves all
            // four unselected.
            gearViews.get(i).setSelected(fan.level == LEVELS[i]);
        }
        img_clock_m.setSelected(fan.smartParams.IsShutdownLinkage);
        // With linkage on and a delay of 5, the label reads 5 followed by the minute suffix; with
        // linkage off it is cleared.
        CountdownTime_m.setText(fan.smartParams.IsShutdownLinkage ? fan.smartParams.ShutdownDelay + "分钟" : "");
    }

    VoidCallback callback() {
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
