/*
 * Binds a RecipeFilterPopView. The origincontent GridFilterView becomes a field, and the btnReset
 * and btnConfirm buttons forward clicks to onclicReset and onclicConfirm. The buttons are held
 * only in this binding, since the target has no fields for them, so unbind needs these references
 * to detach the listeners. Unbind also nulls origincontent and succeeds only once.
 */
package com.valmebex.roki.ui.view.recipeclassify;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class RecipeFilterPopView_ViewBinding implements Unbinder {
    private RecipeFilterPopView target;
    private View btnReset, btnConfirm;

    public RecipeFilterPopView_ViewBinding(RecipeFilterPopView target) {
        this(target, target);
    }

    public RecipeFilterPopView_ViewBinding(final RecipeFilterPopView target, View source) {
        this.target = target;

        target.origincontent = Utils.findRequiredViewAsType(source, R.id.origincontent, "field 'origincontent'", GridFilterView.class);
        View view = Utils.findRequiredView(source, R.id.btnReset, "method 'onclicReset'");
        btnReset = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclicReset();
            }
        });
        // The same local variable is reused for the second lookup, and the first view stays
        // reachable through btnReset.
        view = Utils.findRequiredView(source, R.id.btnConfirm, "method 'onclicConfirm'");
        btnConfirm = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclicConfirm();
            }
        });
    }

    @Override
    public void unbind() {
        RecipeFilterPopView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.origincontent = null;

        btnReset.setOnClickListener(null);
        btnReset = null;
        btnConfirm.setOnClickListener(null);
        btnConfirm = null;
    }
}
