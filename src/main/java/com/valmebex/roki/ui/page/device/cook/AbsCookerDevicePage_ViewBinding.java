/*
 * Binds an AbsCookerDevicePage to its layout. The background, title, content frame and offline
 * panel are plain fields. The back, switch and more images are also routed to one shared
 * onViewClicked(View). The constructor does all lookups, and unbind, called once afterward, nulls
 * the fields and detaches all three listeners.
 */
package com.valmebex.roki.ui.page.device.cook;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class AbsCookerDevicePage_ViewBinding implements Unbinder {
    private AbsCookerDevicePage target;

    /**
     * One field per clickable view, kept only so unbind can remove each listener.
     */
    private View view7f0a062a;
    private View view7f0a0658;
    private View view7f0a0656;

    public AbsCookerDevicePage_ViewBinding(final AbsCookerDevicePage target, View source) {
        this.target = target;

        View view;
        target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivBg'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        view7f0a062a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view p0 is passed through because back, switch and more all share
                // this handler, which must tell them apart by that view.
                target.onViewClicked(p0);
            }
        });
        target.tvDeviceModelName = Utils.findRequiredViewAsType(source, R.id.tv_device_model_name, "field 'tvDeviceModelName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_device_switch, "field 'ivDeviceSwitch' and method 'onViewClicked'");
        target.ivDeviceSwitch = Utils.castView(view, R.id.iv_device_switch, "field 'ivDeviceSwitch'", ImageView.class);
        view7f0a0658 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_device_more, "field 'ivDeviceMore' and method 'onViewClicked'");
        target.ivDeviceMore = Utils.castView(view, R.id.iv_device_more, "field 'ivDeviceMore'", ImageView.class);
        view7f0a0656 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.addView = Utils.findRequiredViewAsType(source, R.id.add_view, "field 'addView'", FrameLayout.class);
        // The field coolerOffLine is bound from the id cook_offline, so the field and id names
        // differ; search by id when editing the layout.
        target.coolerOffLine = Utils.findRequiredViewAsType(source, R.id.cook_offline, "field 'coolerOffLine'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        AbsCookerDevicePage target = this.target;
        // Throws on a second call, because the page reference is cleared before any field is
        // nulled.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBg = null;
        target.ivBack = null;
        target.tvDeviceModelName = null;
        target.ivDeviceSwitch = null;
        target.ivDeviceMore = null;
        target.addView = null;
        target.coolerOffLine = null;

        // Each listener captured the constructor's target, so all three must be detached for the
        // released page to stop receiving clicks.
        view7f0a062a.setOnClickListener(null);
        view7f0a062a = null;
        view7f0a0658.setOnClickListener(null);
        view7f0a0658 = null;
        view7f0a0656.setOnClickListener(null);
        view7f0a0656 = null;
    }
}
