/*
 * Links CookPreviewDialog's three step text fields and its click handler to views under a root
 * view, and unbind undoes both. The one-argument constructor uses the dialog window's decor view
 * as the root. Each findRequired call throws when its id is missing, and the quoted text names the
 * field or method in that error.
 */
package com.valmebex.roki.ui.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class CookPreviewDialog_ViewBinding implements Unbinder {
    private CookPreviewDialog target;

    private View view7f0a0759;

    public CookPreviewDialog_ViewBinding(CookPreviewDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    public CookPreviewDialog_ViewBinding(final CookPreviewDialog target, View source) {
        this.target = target;

        View view;
        target.txtStepIndex = Utils.findRequiredViewAsType(source, R.id.txtStepIndex, "field 'txtStepIndex'", TextView.class);
        target.txtStepCount = Utils.findRequiredViewAsType(source, R.id.txtStepCount, "field 'txtStepCount'", TextView.class);
        target.txtStepDesc = Utils.findRequiredViewAsType(source, R.id.txtStepDesc, "field 'txtStepDesc'", TextView.class);
        view = Utils.findRequiredView(source, R.id.layout, "method 'onClick'");
        view7f0a0759 = view;
        // DebouncingOnClickListener ignores rapid repeat taps, and each tap it lets through calls
        // the dialog's onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
    }

    @Override
    public void unbind() {
        CookPreviewDialog target = this.target;
        // unbind may run only once; a second call finds target cleared and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtStepIndex = null;
        target.txtStepCount = null;
        target.txtStepDesc = null;

        view7f0a0759.setOnClickListener(null);
        view7f0a0759 = null;
    }
}
