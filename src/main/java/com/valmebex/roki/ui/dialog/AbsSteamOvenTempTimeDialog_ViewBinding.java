/*
 * Connects a steam-oven temperature and time dialog to its layout. The constructor looks up each
 * view by id in a root view and stores it in the dialog's fields. It also attaches debounced click
 * listeners to the cancel and confirm views, and both forward to the dialog's onViewClicked.
 * unbind reverses all of this, and it may run only once per binding.
 */
package com.valmebex.roki.ui.dialog;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;
import com.valmebex.roki.ui.wheel.WheelView;

public class AbsSteamOvenTempTimeDialog_ViewBinding implements Unbinder {
    /**
     * Holds the dialog until unbind, where it becomes null, so a second unbind call fails at the
     * guard below.
     */
    private AbsSteamOvenTempTimeDialog target;

    /**
     * The two clickable views are kept here so unbind can remove their listeners after the
     * dialog's fields have been cleared.
     */
    private View viewCancel;
    private View viewConfirm;

    public AbsSteamOvenTempTimeDialog_ViewBinding(AbsSteamOvenTempTimeDialog target) {
        // Uses the dialog window's decor view as the root, so ids are searched across the whole
        // window content.
        this(target, target.getWindow().getDecorView());
    }

    public AbsSteamOvenTempTimeDialog_ViewBinding(final AbsSteamOvenTempTimeDialog target, View source) {
        this.target = target;

        View view;
        // Throws with a message naming this field and method if the root has no view with this id,
        // so a layout without a cancel view fails here rather than later.
        view = Utils.findRequiredView(source, R.id.cancel, "field 'Cancel' and method 'onViewClicked'");
        target.Cancel = Utils.castView(view, R.id.cancel, "field 'Cancel'", TextView.class);
        viewCancel = view;
        // The debouncing listener suppresses rapid repeat clicks, so a quick double tap does not
        // run the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // Cancel and confirm share one handler, which receives the clicked view and must
                // tell the two apart by its id.
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.confirm, "field 'Confirm' and method 'onViewClicked'");
        target.Confirm = Utils.castView(view, R.id.confirm, "field 'Confirm'", TextView.class);
        viewConfirm = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // Requires the view to exist and to be of the given class, failing at bind time otherwise.
        target.wv1 = Utils.findRequiredViewAsType(source, R.id.wv1, "field 'wv1'", WheelView.class);
        target.wv2 = Utils.findRequiredViewAsType(source, R.id.wv2, "field 'wv2'", WheelView.class);
        target.wv3 = Utils.findRequiredViewAsType(source, R.id.wv3, "field 'wv3'", WheelView.class);
        target.wv4 = Utils.findRequiredViewAsType(source, R.id.wv4, "field 'wv4'", WheelView.class);
        target.rgRoaste = Utils.findRequiredViewAsType(source, R.id.rg_roaste, "field 'rgRoaste'", RadioGroup.class);
        target.rbSwitchOpen = Utils.findRequiredViewAsType(source, R.id.rb_switch_open, "field 'rbSwitchOpen'", RadioButton.class);
        target.rbSwitchClose = Utils.findRequiredViewAsType(source, R.id.rb_switch_close, "field 'rbSwitchClose'", RadioButton.class);
        target.textDesc = Utils.findRequiredViewAsType(source, R.id.text_desc, "field 'textDesc'", TextView.class);
        target.tvRoastTitle = Utils.findRequiredViewAsType(source, R.id.tv_roast_title, "field 'tvRoastTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        AbsSteamOvenTempTimeDialog target = this.target;
        // Rejects a repeated unbind instead of calling setOnClickListener on views already nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.Cancel = null;
        target.Confirm = null;
        target.wv1 = null;
        target.wv2 = null;
        target.wv3 = null;
        target.wv4 = null;
        target.rgRoaste = null;
        target.rbSwitchOpen = null;
        target.rbSwitchClose = null;
        target.textDesc = null;
        target.tvRoastTitle = null;

        viewCancel.setOnClickListener(null);
        viewCancel = null;
        viewConfirm.setOnClickListener(null);
        viewConfirm = null;
    }
}
