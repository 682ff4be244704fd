/*
 * Wires DevicePotFanDryPage's view fields and click handlers to views found under a given root
 * view, and undoes that on unbind. The constructor looks up each required view by id and casts it
 * where a field needs it. It attaches debouncing click listeners that forward to the page's
 * handler methods. The three clickable views are kept in fields so unbind can later detach their
 * listeners. unbind can run once per instance, and a second call throws IllegalStateException.
 */
package com.valmebex.roki.ui.page.device.pot;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elsaria.ui.ext.views.CheckBoxView;
import com.valmebex.roki.R;

public class DevicePotFanDryPage_ViewBinding implements Unbinder {
    private DevicePotFanDryPage target;

    /**
     * These views are held only so unbind can remove the listeners set on them.
     */
    private View view7f0a062a;
    private View view7f0a020b;
    private View view7f0a1107;

    public DevicePotFanDryPage_ViewBinding(final DevicePotFanDryPage target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws with this description when source has no view with the id, so a
        // layout lacking it fails here instead of leaving a null field.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onMIvBackClicked'");
        target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
        view7f0a062a = view;
        // DebouncingOnClickListener suppresses rapid repeat clicks before calling doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMIvBackClicked();
            }
        });
        target.mTvDeviceModelName = Utils.findRequiredViewAsType(source, R.id.tv_device_model_name, "field 'mTvDeviceModelName'", TextView.class);
        target.mTvPotName = Utils.findRequiredViewAsType(source, R.id.tv_pot_name, "field 'mTvPotName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.chkIsInternalDays, "field 'mChkIsInternalDays' and method 'onMChkIsInternalDaysClicked'");
        target.mChkIsInternalDays = Utils.castView(view, R.id.chkIsInternalDays, "field 'mChkIsInternalDays'", CheckBoxView.class);
        view7f0a020b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMChkIsInternalDaysClicked();
            }
        });
        target.mTvPotFolding = Utils.findRequiredViewAsType(source, R.id.tv_pot_folding, "field 'mTvPotFolding'", TextView.class);
        // tv_recovery gets a click handler but no field, so only its view reference is stored.
        view = Utils.findRequiredView(source, R.id.tv_recovery, "method 'onMTvRecoveryClicked'");
        view7f0a1107 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMTvRecoveryClicked();
            }
        });
    }

    @Override
    public void unbind() {
        DevicePotFanDryPage target = this.target;
        // target is cleared before anything else, so any later unbind call fails at this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvBack = null;
        target.mTvDeviceModelName = null;
        target.mTvPotName = null;
        target.mChkIsInternalDays = null;
        target.mTvPotFolding = null;

        // Removing the listeners stops these views from keeping the anonymous listeners, which
        // reference the page.
        view7f0a062a.setOnClickListener(null);
        view7f0a062a = null;
        view7f0a020b.setOnClickListener(null);
        view7f0a020b = null;
        view7f0a1107.setOnClickListener(null);
        view7f0a1107 = null;
    }
}
