/*
 * Connects a MicrowaveWeightTimeSettingDialog to its layout by looking up three
 * DeviceMicrowaveTimeWheel views into the dialog's fields. It also attaches debounced click
 * handlers that call the dialog's onClickStartCook and onViewClicked. The layout holding these ids
 * must already be in place, because each required lookup throws when its view is missing. unbind
 * undoes all of this exactly once.
 */
package com.valmebex.roki.ui.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;
import com.valmebex.roki.ui.view.DeviceMicrowaveTimeWheel;

public class MicrowaveWeightTimeSettingDialog_ViewBinding implements Unbinder {
    private MicrowaveWeightTimeSettingDialog target;

    private View view7f0a0d3a;
    private View view7f0a1258;

    public MicrowaveWeightTimeSettingDialog_ViewBinding(MicrowaveWeightTimeSettingDialog target) {
        // Searches the dialog's whole window decor view, so the dialog needs its content view set
        // before this runs.
        this(target, target.getWindow().getDecorView());
    }

    public MicrowaveWeightTimeSettingDialog_ViewBinding(final MicrowaveWeightTimeSettingDialog target,
                                                        View source) {
        this.target = target;

        View view;
        // The quoted description is used only to build the error message when the view cannot be
        // found.
        target.fireNum = Utils.findRequiredViewAsType(source, R.id.weighttime_firewheel, "field 'fireNum'", DeviceMicrowaveTimeWheel.class);
        target.minites = Utils.findRequiredViewAsType(source, R.id.weighttime_timewheel, "field 'minites'", DeviceMicrowaveTimeWheel.class);
        target.second = Utils.findRequiredViewAsType(source, R.id.weighttime_timesecond, "field 'second'", DeviceMicrowaveTimeWheel.class);
        view = Utils.findRequiredView(source, R.id.start_cook, "method 'onClickStartCook'");
        // Kept here so unbind can detach the listener later, since the target has no field for
        // this view.
        view7f0a0d3a = view;
        // The debouncing listener drops rapid repeat clicks, so the cook action is not started
        // twice by a double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickStartCook();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvreturn, "method 'onViewClicked'");
        view7f0a1258 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        MicrowaveWeightTimeSettingDialog target = this.target;
        // The target is cleared before anything else, so a second unbind call fails here instead
        // of touching released views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.fireNum = null;
        target.minites = null;
        target.second = null;

        // Removing the listeners drops the anonymous handlers' references to the dialog.
        view7f0a0d3a.setOnClickListener(null);
        view7f0a0d3a = null;
        view7f0a1258.setOnClickListener(null);
        view7f0a1258 = null;
    }
}
