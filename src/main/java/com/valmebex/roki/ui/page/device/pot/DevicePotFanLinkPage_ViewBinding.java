/*
 * Wires DevicePotFanLinkPage's view fields and click handlers to views found under a given root
 * view, and undoes that on unbind. The constructor looks up each required view by id, casts it
 * where a field needs it, and attaches debouncing listeners that call the page's handler methods.
 * The three clickable views stay in fields so unbind can clear their listeners. unbind works once
 * per instance, and a repeat call throws IllegalStateException.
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

public class DevicePotFanLinkPage_ViewBinding implements Unbinder {
    private DevicePotFanLinkPage target;

    /**
     * Kept only so unbind can detach the click listeners set on these views.
     */
    private View view7f0a062a;
    private View view7f0a020b;
    private View view7f0a1107;

    public DevicePotFanLinkPage_ViewBinding(final DevicePotFanLinkPage target, View source) {
        this.target = target;

        View view;
        // If source lacks a view with this id, findRequiredView throws with the given description,
        // so construction fails rather than leaving the field null.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onMIvBackClicked'");
        target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
        view7f0a062a = view;
        // The debouncing listener drops rapid repeat clicks before doClick forwards to the page.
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
        // This view only needs a click handler, so no page field is assigned.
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
        DevicePotFanLinkPage target = this.target;
        // Because target is nulled next, a second unbind stops here with an exception.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvBack = null;
        target.mTvDeviceModelName = null;
        target.mTvPotName = null;
        target.mChkIsInternalDays = null;
        target.mTvPotFolding = null;

        // Listeners are cleared so the views stop holding references to the page through them.
        view7f0a062a.setOnClickListener(null);
        view7f0a062a = null;
        view7f0a020b.setOnClickListener(null);
        view7f0a020b = null;
        view7f0a1107.setOnClickListener(null);
        view7f0a1107 = null;
    }
}
