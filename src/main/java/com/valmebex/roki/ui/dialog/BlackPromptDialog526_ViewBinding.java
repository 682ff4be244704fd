/*
 * Attaches one debounced click listener to the prompt dialog's acknowledge view, and it calls
 * onClickKnow. No view is stored in the dialog's fields, so unbind only removes that listener.
 */
package com.valmebex.roki.ui.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class BlackPromptDialog526_ViewBinding implements Unbinder {
    private BlackPromptDialog526 target;

    private View viewKnown;

    public BlackPromptDialog526_ViewBinding(BlackPromptDialog526 target) {
        this(target, target.getWindow().getDecorView());
    }

    public BlackPromptDialog526_ViewBinding(final BlackPromptDialog526 target, View source) {
        this.target = target;

        View view;
        // Fails at bind time if the root has no view with this id.
        view = Utils.findRequiredView(source, R.id.micro526_known, "method 'onClickKnow'");
        viewKnown = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // The handler takes no arguments because only one view is bound to it.
                target.onClickKnow();
            }
        });
    }

    @Override
    public void unbind() {
        BlackPromptDialog526 target = this.target;
        // Stops a second unbind from clearing the listener again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        viewKnown.setOnClickListener(null);
        viewKnown = null;
    }
}
