/*
 * Binds a RecipeFilterView like the pop-up filter, but with three GridFilterView panels:
 * origincontent, electrickitchencontent and flavorcontent. The btnReset and btnConfirm buttons are
 * wired to onclicReset and onclicConfirm. All five ids must exist under source; if any one is
 * missing, construction throws and no later step runs.
 */
package com.valmebex.roki.ui.view.recipeclassify;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class RecipeFilterView_ViewBinding implements Unbinder {
    private RecipeFilterView target;
    private View btnReset, btnConfirm;

    /**
     * Used when the filter view holds its own children, so the view is both the target and the
     * root that is searched.
     */
    public RecipeFilterView_ViewBinding(RecipeFilterView target) {
        this(target, target);
    }

    public RecipeFilterView_ViewBinding(final RecipeFilterView target, View source) {
        this.target = target;

        target.origincontent = Utils.findRequiredViewAsType(source, R.id.origincontent, "field 'origincontent'", GridFilterView.class);
        target.electrickitchencontent = Utils.findRequiredViewAsType(source, R.id.electrickitchencontent, "field 'electrickitchencontent'", GridFilterView.class);
        target.flavorcontent = Utils.findRequiredViewAsType(source, R.id.flavorcontent, "field 'flavorcontent'", GridFilterView.class);
        View view = Utils.findRequiredView(source, R.id.btnReset, "method 'onclicReset'");
        btnReset = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclicReset();
            }
        });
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
        RecipeFilterView target = this.target;
        // A second unbind fails here because this.target was cleared on the first call. The panel
        // fields and listeners are released only after this check passes.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.origincontent = null;
        target.electrickitchencontent = null;
        target.flavorcontent = null;

        btnReset.setOnClickListener(null);
        btnReset = null;
        btnConfirm.setOnClickListener(null);
        btnConfirm = null;
    }
}
