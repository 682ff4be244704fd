/*
 * Extends the base device page binding with click handlers for the oven's setting and
 * normal-control views. The parent constructor runs first, and this unbind calls the parent's only
 * after clearing its own state.
 */
package com.valmebex.roki.ui.page;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class DeviceOven028Page_ViewBinding extends AbsDevicePage_ViewBinding {
    private DeviceOven028Page target;

    private View view7f0a0a94;
    private View view7f0a0a7c;

    public DeviceOven028Page_ViewBinding(final DeviceOven028Page target, View source) {
        // The parent binding works on the same target and source before this class adds its own
        // handlers.
        super(target, source);

        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.oven_setting, "method 'OnclickSetting'");
        view7f0a0a94 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnclickSetting();
            }
        });
        view = Utils.findRequiredView(source, R.id.oven_normal_ctrl, "method 'OnclickControl'");
        view7f0a0a7c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnclickControl();
            }
        });
    }

    @Override
    public void unbind() {
        // This class keeps its own target field, and nulling it makes a second unbind fail here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        view7f0a0a94.setOnClickListener(null);
        view7f0a0a94 = null;
        view7f0a0a7c.setOnClickListener(null);
        view7f0a0a7c = null;

        // The parent's unbind runs last, so this class's listeners are detached before the
        // parent's teardown.
        super.unbind();
    }
}
