/*
 * Connects the dialog to its layout. The three wheel views are looked up into the dialog's fields,
 * and debounced listeners route the start-cook and return buttons to onClickStartCook and
 * onViewClicked. Binding happens in the constructor, and unbind reverses it only once.
 */
package com.valmebex.roki.ui.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;
import com.valmebex.roki.ui.view.DeviceMicrowaveTimeWheel;

public class Microwave526WeightTimeSettingDialog1_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; null means the bindings were already removed.
     */
    private Microwave526WeightTimeSettingDialog1 target;

    /**
     * Kept only so that unbind can detach their click listeners.
     */
    private View view7f0a0d3a;
    private View view7f0a1258;

    public Microwave526WeightTimeSettingDialog1_ViewBinding(Microwave526WeightTimeSettingDialog1 target) {
        // Uses the dialog window's decor view as the search root, so the layout must already be
        // set on the window.
        this(target, target.getWindow().getDecorView());
    }

    public Microwave526WeightTimeSettingDialog1_ViewBinding(final Microwave526WeightTimeSettingDialog1 target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if an id is missing or the view is not a
        // DeviceMicrowaveTimeWheel, so the layout must contain all three wheels.
        target.fireNum = Utils.findRequiredViewAsType(source, R.id.weighttime_firewheel, "field 'fireNum'", DeviceMicrowaveTimeWheel.class);
        target.minites = Utils.findRequiredViewAsType(source, R.id.weighttime_timewheel, "field 'minites'", DeviceMicrowaveTimeWheel.class);
        target.second = Utils.findRequiredViewAsType(source, R.id.weighttime_timesecond, "field 'second'", DeviceMicrowaveTimeWheel.class);
        // A click reaches the dialog only through DebouncingOnClickListener, which drops rapid
        // repeat taps, so one burst of presses starts cooking at most once.
        view = Utils.findRequiredView(source, R.id.start_cook, "method 'onClickStartCook'");
        view7f0a0d3a = view;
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
        Microwave526WeightTimeSettingDialog1 target = this.target;
        // A second unbind throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.fireNum = null;
        target.minites = null;
        target.second = null;

        // Listeners are detached before the references are dropped, so the views stop calling the
        // dialog after unbind.
        view7f0a0d3a.setOnClickListener(null);
        view7f0a0d3a = null;
        view7f0a1258.setOnClickListener(null);
        view7f0a1258 = null;
    }
}
