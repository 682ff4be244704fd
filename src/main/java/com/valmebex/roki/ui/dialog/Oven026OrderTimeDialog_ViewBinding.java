/*
 * Binds an Oven026OrderTimeDialog to its layout. It looks up two DeviceNumWheel pickers for hour
 * and minute and two buttons. Each button is stored in a dialog field and also given a debounced
 * listener that calls OnCloseClick or OnStartClick. unbind clears the fields and listeners once
 * and throws if it is called again.
 */
package com.valmebex.roki.ui.dialog;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;
import com.valmebex.roki.ui.view.DeviceNumWheel;

public class Oven026OrderTimeDialog_ViewBinding implements Unbinder {
    private Oven026OrderTimeDialog target;

    private View view7f0a0a34;
    private View view7f0a0a35;

    public Oven026OrderTimeDialog_ViewBinding(Oven026OrderTimeDialog target) {
        // Uses the dialog window's decor view as the search root, so the layout must be set before
        // binding.
        this(target, target.getWindow().getDecorView());
    }

    public Oven026OrderTimeDialog_ViewBinding(final Oven026OrderTimeDialog target,
                                              View source) {
        this.target = target;

        View view;
        target.oven026_ordertime_hour = Utils.findRequiredViewAsType(source, R.id.oven026_ordertime_hour, "field 'oven026_ordertime_hour'", DeviceNumWheel.class);
        target.oven026_ordertime_min = Utils.findRequiredViewAsType(source, R.id.oven026_ordertime_min, "field 'oven026_ordertime_min'", DeviceNumWheel.class);
        // One lookup serves both the field and the click handler, and the description names both
        // for the error message if the view is absent.
        view = Utils.findRequiredView(source, R.id.oven026_order_close, "field 'oven026_order_close' and method 'OnCloseClick'");
        // castView throws if the view with this id is not a Button, instead of failing later with
        // a ClassCastException.
        target.oven026_order_close = Utils.castView(view, R.id.oven026_order_close, "field 'oven026_order_close'", Button.class);
        // The view is kept separately so unbind can remove its listener after the target's field
        // has been nulled.
        view7f0a0a34 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnCloseClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.oven026_order_start, "field 'oven026_order_start' and method 'OnStartClick'");
        target.oven026_order_start = Utils.castView(view, R.id.oven026_order_start, "field 'oven026_order_start'", Button.class);
        view7f0a0a35 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnStartClick();
            }
        });
    }

    @Override
    public void unbind() {
        Oven026OrderTimeDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is nulled first, so a repeated unbind hits the check above.
        this.target = null;

        target.oven026_ordertime_hour = null;
        target.oven026_ordertime_min = null;
        // The buttons are cleared along with the wheels, while their listeners are removed below
        // through the separately stored views.
        target.oven026_order_close = null;
        target.oven026_order_start = null;

        view7f0a0a34.setOnClickListener(null);
        view7f0a0a34 = null;
        view7f0a0a35.setOnClickListener(null);
        view7f0a0a35 = null;
    }
}
