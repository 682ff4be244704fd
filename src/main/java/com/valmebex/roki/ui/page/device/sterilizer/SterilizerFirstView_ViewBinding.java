/*
 * Binds four child views of a SterilizerFirstView into its fields: the offline text, a function
 * GridView, a RecyclerView and a SterilizerParamShowView. Nothing is clickable, so unbind, allowed
 * once, only nulls those fields.
 */
package com.valmebex.roki.ui.page.device.sterilizer;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class SterilizerFirstView_ViewBinding implements Unbinder {
    private SterilizerFirstView target;

    public SterilizerFirstView_ViewBinding(SterilizerFirstView target) {
        // The view is its own source, so its children must already be inflated, or the lookups
        // below throw IllegalStateException.
        this(target, target);
    }

    public SterilizerFirstView_ViewBinding(SterilizerFirstView target, View source) {
        this.target = target;

        target.ovenOfflineTxt = Utils.findRequiredViewAsType(source, R.id.oven_offline_txt, "field 'ovenOfflineTxt'", TextView.class);
        target.ovenFunc = Utils.findRequiredViewAsType(source, R.id.oven_func, "field 'ovenFunc'", GridView.class);
        target.ovenFuncShow = Utils.findRequiredViewAsType(source, R.id.oven_func_show, "field 'ovenFuncShow'", RecyclerView.class);
        target.paramShow = Utils.findRequiredViewAsType(source, R.id.param_show, "field 'paramShow'", SterilizerParamShowView.class);
    }

    @Override
    public void unbind() {
        SterilizerFirstView target = this.target;
        // Clearing target first turns any second unbind into an IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ovenOfflineTxt = null;
        target.ovenFunc = null;
        target.ovenFuncShow = null;
        target.paramShow = null;
    }
}
