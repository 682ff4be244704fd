/*
 * Connects a stove-head picker dialog to its layout: the constructor finds six views by resource
 * id and assigns them to the dialog's fields, and it routes taps on the left stove, right stove
 * and cancel views to the dialog's handlers. The binder keeps the dialog and the three clickable
 * views so that unbind can later clear the fields and detach the listeners. Unbind may run once
 * per binding, and a second call throws.
 */
package com.valmebex.roki.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class DeviceSelectStoveHeadDialog_ViewBinding implements Unbinder {
    private DeviceSelectStoveHeadDialog target;

    private View viewLeftStove;
    private View viewRightStove;
    private View viewCannel;

    public DeviceSelectStoveHeadDialog_ViewBinding(DeviceSelectStoveHeadDialog target) {
        // Lookups start from the window's decor view, so they search the dialog's whole window
        // tree, and the content must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public DeviceSelectStoveHeadDialog_ViewBinding(final DeviceSelectStoveHeadDialog target, View source) {
        this.target = target;

        View view;
        // The quoted description names the field and is used in the error reported when a required
        // id is missing or has the wrong type.
        target.img_left_header = Utils.findRequiredViewAsType(source, R.id.img_left_header, "field 'img_left_header'", ImageView.class);
        target.img_right_header = Utils.findRequiredViewAsType(source, R.id.img_right_header, "field 'img_right_header'", ImageView.class);
        target.tv_left_head_state = Utils.findRequiredViewAsType(source, R.id.tv_left_head_state, "field 'tv_left_head_state'", TextView.class);
        target.tv_right_head_state = Utils.findRequiredViewAsType(source, R.id.tv_right_head_state, "field 'tv_right_head_state'", TextView.class);
        // This view is both a field and a click source, so it is found once, cast for the field,
        // and kept in viewLeftStove so unbind can remove its listener.
        view = Utils.findRequiredView(source, R.id.left_stove, "field 'left_stove' and method 'onClickLeft'");
        target.left_stove = Utils.castView(view, R.id.left_stove, "field 'left_stove'", RelativeLayout.class);
        viewLeftStove = view;
        // The debouncing listener suppresses rapid repeat taps, so a quick double tap calls
        // onClickLeft once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickLeft();
            }
        });
        view = Utils.findRequiredView(source, R.id.right_stove, "field 'right_stove' and method 'onClickRight'");
        target.right_stove = Utils.castView(view, R.id.right_stove, "field 'right_stove'", RelativeLayout.class);
        viewRightStove = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickRight();
            }
        });
        // The cancel view has no field on the dialog, and only its listener is bound, so
        // viewCannel holds the one reference that unbind needs.
        view = Utils.findRequiredView(source, R.id.cannel, "method 'onClickCannel'");
        viewCannel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickCannel();
            }
        });
    }

    @Override
    public void unbind() {
        DeviceSelectStoveHeadDialog target = this.target;
        // The target is copied and this.target is cleared before any other work, so a repeated
        // unbind fails here instead of clearing nulls.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.img_left_header = null;
        target.img_right_header = null;
        target.tv_left_head_state = null;
        target.tv_right_head_state = null;
        target.left_stove = null;
        target.right_stove = null;

        // Each anonymous listener captures target, so leaving it attached would keep the dialog
        // reachable from these views after unbind.
        viewLeftStove.setOnClickListener(null);
        viewLeftStove = null;
        viewRightStove.setOnClickListener(null);
        viewRightStove = null;
        viewCannel.setOnClickListener(null);
        viewCannel = null;
    }
}
