/*
 * Connects a sterilizer dialog's cancel and confirm views, two wheel views and a description text
 * to the dialog's fields. Both buttons get debounced listeners that call the dialog's shared
 * onViewClicked. unbind clears the fields and the listeners and may be called only once.
 */
package com.valmebex.roki.ui.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;
import com.valmebex.roki.ui.wheel.WheelView;

public class AbsSterilizerDialog_ViewBinding implements Unbinder {
    /**
     * Becomes null in unbind, which marks the bindings as cleared.
     */
    private AbsSterilizerDialog target;

    private View viewCancel;
    private View viewConfirm;

    public AbsSterilizerDialog_ViewBinding(AbsSterilizerDialog target) {
        // Looks views up in the dialog window's decor view, which covers the entire window
        // content.
        this(target, target.getWindow().getDecorView());
    }

    public AbsSterilizerDialog_ViewBinding(final AbsSterilizerDialog target, View source) {
        this.target = target;

        View view;
        // Fails at bind time with this description if the id is absent from the root.
        view = Utils.findRequiredView(source, R.id.cannel, "field 'cancel' and method 'onViewClicked'");
        target.cancel = Utils.castView(view, R.id.cannel, "field 'cancel'", TextView.class);
        viewCancel = view;
        // Debounced so that quick repeated taps do not run the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.confirm, "field 'confirm' and method 'onViewClicked'");
        target.confirm = Utils.castView(view, R.id.confirm, "field 'confirm'", TextView.class);
        viewConfirm = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // Checks that the view exists and has the expected class before assigning it.
        target.wv1 = Utils.findRequiredViewAsType(source, R.id.wv1, "field 'wv1'", WheelView.class);
        target.wv2 = Utils.findRequiredViewAsType(source, R.id.wv2, "field 'wv2'", WheelView.class);
        target.textDesc = Utils.findRequiredViewAsType(source, R.id.text_desc, "field 'textDesc'", TextView.class);
    }

    @Override
    public void unbind() {
        AbsSterilizerDialog target = this.target;
        // A second unbind throws here before any field or listener is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cancel = null;
        target.confirm = null;
        target.wv1 = null;
        target.wv2 = null;
        target.textDesc = null;

        // Removing the listeners stops clicks after unbind from reaching the dialog.
        viewCancel.setOnClickListener(null);
        viewCancel = null;
        viewConfirm.setOnClickListener(null);
        viewConfirm = null;
    }
}
