/*
 * Binds the assist page's wheels, labels and confirm button into the page's fields and routes
 * confirm clicks to onClickConfirm. Each lookup is required, so the source must hold every id, and
 * unbind may run only once.
 */
package com.valmebex.roki.ui.page;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;
import com.valmebex.roki.ui.view.DeviceOven028AssistWheel;
import com.valmebex.roki.ui.view.DeviceOvenTemWheel;
import com.valmebex.roki.ui.view.DeviceOvenTimeWheel;

public class DeviceOven028AssistPage_ViewBinding implements Unbinder {
    private DeviceOven028AssistPage target;

    /**
     * Kept only so unbind can detach the confirm listener.
     */
    private View view7f0a0157;

    public DeviceOven028AssistPage_ViewBinding(final DeviceOven028AssistPage target, View source) {
        this.target = target;

        View view;
        target.wheelView = Utils.findRequiredViewAsType(source, R.id.wheelView, "field 'wheelView'", LinearLayout.class);
        // One lookup serves both the field and the click handler, so its error text names both.
        view = Utils.findRequiredView(source, R.id.btnConfirm, "field 'btnConfirm' and method 'onClickConfirm'");
        target.btnConfirm = Utils.castView(view, R.id.btnConfirm, "field 'btnConfirm'", TextView.class);
        view7f0a0157 = view;
        // The debouncing listener drops a click that arrives before it re-enables, so a quick
        // double tap reaches onClickConfirm once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickConfirm();
            }
        });
        target.modeWheel = Utils.findRequiredViewAsType(source, R.id.wv1, "field 'modeWheel'", DeviceOven028AssistWheel.class);
        target.temWheel = Utils.findRequiredViewAsType(source, R.id.wv2, "field 'temWheel'", DeviceOvenTemWheel.class);
        target.timeWheel = Utils.findRequiredViewAsType(source, R.id.wv3, "field 'timeWheel'", DeviceOvenTimeWheel.class);
        target.txtMode = Utils.findRequiredViewAsType(source, R.id.txt1, "field 'txtMode'", TextView.class);
        target.txtContext = Utils.findRequiredViewAsType(source, R.id.txt2, "field 'txtContext'", TextView.class);
    }

    @Override
    public void unbind() {
        DeviceOven028AssistPage target = this.target;
        // The first unbind nulls target, so a second call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.wheelView = null;
        target.btnConfirm = null;
        target.modeWheel = null;
        target.temWheel = null;
        target.timeWheel = null;
        target.txtMode = null;
        target.txtContext = null;

        // Clearing the listener stops the button from keeping the page reachable through the
        // anonymous class.
        view7f0a0157.setOnClickListener(null);
        view7f0a0157 = null;
    }
}
