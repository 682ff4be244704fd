/*
 * Fills DeviceRikaModeSelectLayout's mode TextView and MyGridView fields with views found by id in
 * a source view, and unbind() sets both back to null; no listeners are attached here.
 */
package com.valmebex.roki.ui.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valmebex.roki.R;
import com.valmebex.roki.ui.page.device.oven.MyGridView;

public class DeviceRikaModeSelectLayout_ViewBinding implements Unbinder {
    private DeviceRikaModeSelectLayout target;

    public DeviceRikaModeSelectLayout_ViewBinding(DeviceRikaModeSelectLayout target) {
        // The layout searches its own children for both ids.
        this(target, target);
    }

    public DeviceRikaModeSelectLayout_ViewBinding(DeviceRikaModeSelectLayout target, View source) {
        this.target = target;

        target.mTvMode = Utils.findRequiredViewAsType(source, R.id.tv_mode, "field 'mTvMode'", TextView.class);
        target.myGridView = Utils.findRequiredViewAsType(source, R.id.mgv_mode, "field 'myGridView'", MyGridView.class);
    }

    @Override
    public void unbind() {
        DeviceRikaModeSelectLayout target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Once target is null, a second unbind hits the check above and throws.
        this.target = null;

        target.mTvMode = null;
        target.myGridView = null;
    }
}
