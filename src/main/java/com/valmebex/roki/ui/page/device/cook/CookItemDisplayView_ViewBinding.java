package com.valmebex.roki.ui.page.device.cook;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

/**
 * Binds a CookItemDisplayView's RecyclerView and LinearLayout fields by id. There is no click
 * handling, so unbind only nulls the two fields.
 */
public class CookItemDisplayView_ViewBinding implements Unbinder {
    private CookItemDisplayView target;

    public CookItemDisplayView_ViewBinding(CookItemDisplayView target) {
        // Uses the view itself as the search root, so both ids must be found inside its own
        // subtree.
        this(target, target);
    }

    public CookItemDisplayView_ViewBinding(CookItemDisplayView target, View source) {
        this.target = target;

        target.ryOtherFunc = Utils.findRequiredViewAsType(source, R.id.ry_other_func, "field 'ryOtherFunc'", RecyclerView.class);
        target.viewT = Utils.findRequiredViewAsType(source, R.id.view_t, "field 'viewT'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        CookItemDisplayView target = this.target;
        // A repeat unbind throws, since target was cleared by the first call.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ryOtherFunc = null;
        target.viewT = null;
    }
}
