/*
 * Binds the dialog's confirm text and three wheels into its fields and wires debounced clicks, so
 * that the confirm view calls onClickConfirm and the close view calls onViewClicked. All binding
 * is done in the constructor. unbind removes the listeners and nulls the fields, and a second call
 * throws.
 */
package com.valmebex.roki.ui.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;
import com.valmebex.roki.ui.view.DeviceModelNumWheel;
import com.valmebex.roki.ui.view.DeviceModelTimeWheel;

public class MicrowaveLinkArgumentSettingDialog_ViewBinding implements Unbinder {
    private MicrowaveLinkArgumentSettingDialog target;

    private View view7f0a096e;
    private View view7f0a1055;

    public MicrowaveLinkArgumentSettingDialog_ViewBinding(MicrowaveLinkArgumentSettingDialog target) {
        // Searches from the dialog window's decor view, so the layout must already be set on the
        // window.
        this(target, target.getWindow().getDecorView());
    }

    public MicrowaveLinkArgumentSettingDialog_ViewBinding(final MicrowaveLinkArgumentSettingDialog target, View source) {
        this.target = target;

        View view;
        // The confirm view serves both as a field and as a click target, so it is found once, cast
        // to TextView for the field, and the same view gets the listener.
        view = Utils.findRequiredView(source, R.id.mic_txtConfirm, "field 'mic_txtConfirm' and method 'onClickConfirm'");
        target.mic_txtConfirm = Utils.castView(view, R.id.mic_txtConfirm, "field 'mic_txtConfirm'", TextView.class);
        view7f0a096e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickConfirm();
            }
        });
        // Two wheels are DeviceModelNumWheel and the time wheel is a DeviceModelTimeWheel; a view
        // of another type in the layout fails here with an exception.
        target.mic_modelwheel = Utils.findRequiredViewAsType(source, R.id.mic_modelwheel, "field 'mic_modelwheel'", DeviceModelNumWheel.class);
        target.mic_firewheel = Utils.findRequiredViewAsType(source, R.id.mic_firewheel, "field 'mic_firewheel'", DeviceModelNumWheel.class);
        target.mic_timewheel = Utils.findRequiredViewAsType(source, R.id.mic_timewheel, "field 'mic_timewheel'", DeviceModelTimeWheel.class);
        view = Utils.findRequiredView(source, R.id.tv_microw_close, "method 'onViewClicked'");
        view7f0a1055 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        MicrowaveLinkArgumentSettingDialog target = this.target;
        // A null target means unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mic_txtConfirm = null;
        target.mic_modelwheel = null;
        target.mic_firewheel = null;
        target.mic_timewheel = null;

        // Listeners are removed so that the views no longer call back into the dialog.
        view7f0a096e.setOnClickListener(null);
        view7f0a096e = null;
        view7f0a1055.setOnClickListener(null);
        view7f0a1055 = null;
    }
}
