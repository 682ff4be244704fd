/*
 * Connects a MicrowaveSettingDialog to its layout. Three DeviceMicrowaveTimeWheel views are found
 * and written into the dialog's fireNum, minites and second fields. The start and return buttons
 * get debounced listeners that call onClickStartCook and onViewClicked. Only those two buttons are
 * held here, so unbind can detach their listeners; it also nulls the three wheel fields and throws
 * if called twice.
 */
package com.valmebex.roki.ui.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;
import com.valmebex.roki.ui.view.DeviceMicrowaveTimeWheel;

public class MicrowaveSettingDialog_ViewBinding implements Unbinder {
    private MicrowaveSettingDialog target;

    private View view7f080507;

    private View view7f0805aa;

    public MicrowaveSettingDialog_ViewBinding(MicrowaveSettingDialog target) {
        // Uses the window's decor view as the search root, so the window must already be created
        // when this binding is built.
        this(target, target.getWindow().getDecorView());
    }

    public MicrowaveSettingDialog_ViewBinding(final MicrowaveSettingDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType checks that the view is present and casts it; it fails with the
        // description string if the id is missing or the view is not a DeviceMicrowaveTimeWheel.
        target.fireNum = Utils.findRequiredViewAsType(source, R.id.weighttime_firewheel, "field 'fireNum'", DeviceMicrowaveTimeWheel.class);
        target.minites = Utils.findRequiredViewAsType(source, R.id.weighttime_timewheel, "field 'minites'", DeviceMicrowaveTimeWheel.class);
        target.second = Utils.findRequiredViewAsType(source, R.id.weighttime_timesecond, "field 'second'", DeviceMicrowaveTimeWheel.class);
        view = Utils.findRequiredView(source, R.id.start_cook, "method 'onClickStartCook'");
        view7f080507 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickStartCook();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvreturn, "method 'onViewClicked'");
        view7f0805aa = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        MicrowaveSettingDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this point the dialog's wheel fields are null, so any dialog code reading them
        // must not run after unbind.
        target.fireNum = null;
        target.minites = null;
        target.second = null;

        view7f080507.setOnClickListener(null);
        view7f080507 = null;
        view7f0805aa.setOnClickListener(null);
        view7f0805aa = null;
    }
}
