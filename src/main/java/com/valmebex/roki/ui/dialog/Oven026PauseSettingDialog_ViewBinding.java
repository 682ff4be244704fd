/*
 * Binds an Oven026PauseSettingDialog to its layout. It looks up three DeviceExpNumWheel pickers
 * for upper temperature, lower temperature and minutes, plus a LinearLayout. The close and confirm
 * views get debounced click handlers calling OnCloseClick and OnStartClick, without being stored
 * in dialog fields. unbind clears everything exactly once.
 */
package com.valmebex.roki.ui.dialog;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;
import com.valmebex.roki.ui.view.DeviceExpNumWheel;

public class Oven026PauseSettingDialog_ViewBinding implements Unbinder {
    private Oven026PauseSettingDialog target;

    private View view7f0a0a38;
    private View view7f0a0a39;

    public Oven026PauseSettingDialog_ViewBinding(Oven026PauseSettingDialog target) {
        // Searches the dialog window's decor view, which requires the dialog's content view to be
        // set already.
        this(target, target.getWindow().getDecorView());
    }

    public Oven026PauseSettingDialog_ViewBinding(final Oven026PauseSettingDialog target,
                                                 View source) {
        this.target = target;

        View view;
        target.oven026_pausesetting_uptemp = Utils.findRequiredViewAsType(source, R.id.oven026_pausesetting_uptemp, "field 'oven026_pausesetting_uptemp'", DeviceExpNumWheel.class);
        target.oven026_pausesetting_downtemp = Utils.findRequiredViewAsType(source, R.id.oven026_pausesetting_downtemp, "field 'oven026_pausesetting_downtemp'", DeviceExpNumWheel.class);
        target.oven026_pausesetting_min = Utils.findRequiredViewAsType(source, R.id.oven026_pausesetting_min, "field 'oven026_pausesetting_min'", DeviceExpNumWheel.class);
        // Each required lookup throws with the quoted description if the id is absent or has a
        // different type.
        target.llExpModelFg = Utils.findRequiredViewAsType(source, R.id.ll_exp_model_fg, "field 'llExpModelFg'", LinearLayout.class);
        // This view is only a click target, so it is held here rather than in a dialog field.
        view = Utils.findRequiredView(source, R.id.oven026_pausesetting_close, "method 'OnCloseClick'");
        view7f0a0a38 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnCloseClick();
            }
        });
        // The confirm view calls OnStartClick, so that dialog method handles confirmation of the
        // pause settings.
        view = Utils.findRequiredView(source, R.id.oven026_pausesetting_confirm, "method 'OnStartClick'");
        view7f0a0a39 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnStartClick();
            }
        });
    }

    @Override
    public void unbind() {
        Oven026PauseSettingDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target first makes a second unbind call fail at the null check.
        this.target = null;

        target.oven026_pausesetting_uptemp = null;
        target.oven026_pausesetting_downtemp = null;
        target.oven026_pausesetting_min = null;
        target.llExpModelFg = null;

        // Detaching the listeners releases the anonymous handlers that keep a reference to the
        // dialog.
        view7f0a0a38.setOnClickListener(null);
        view7f0a0a38 = null;
        view7f0a0a39.setOnClickListener(null);
        view7f0a0a39 = null;
    }
}
