/*
 * Binds nine child views of a SterilizerParamShowView: four value texts, four matching title texts
 * and a LinearLayout. None of them is clickable, so there are no listeners, and unbind, allowed
 * once, only nulls the fields.
 */
package com.valmebex.roki.ui.page.device.sterilizer;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class SterilizerParamShowView_ViewBinding implements Unbinder {
    private SterilizerParamShowView target;

    public SterilizerParamShowView_ViewBinding(SterilizerParamShowView target) {
        // Used when the view binds itself: it is both target and source, so its children must
        // exist before this call.
        this(target, target);
    }

    public SterilizerParamShowView_ViewBinding(SterilizerParamShowView target, View source) {
        this.target = target;

        // A missing ID, or a view of another type, throws IllegalStateException with this
        // description and leaves the later fields unset.
        target.txtWd = Utils.findRequiredViewAsType(source, R.id.txt_wd, "field 'txtWd'", TextView.class);
        target.txtSd = Utils.findRequiredViewAsType(source, R.id.txt_sd, "field 'txtSd'", TextView.class);
        target.txtO = Utils.findRequiredViewAsType(source, R.id.txt_o, "field 'txtO'", TextView.class);
        target.txtXj = Utils.findRequiredViewAsType(source, R.id.txt_xj, "field 'txtXj'", TextView.class);
        // param is the only view here that is not a TextView; it must be a LinearLayout.
        target.param = Utils.findRequiredViewAsType(source, R.id.param, "field 'param'", LinearLayout.class);
        target.tvTitleWd = Utils.findRequiredViewAsType(source, R.id.tv_title_wd, "field 'tvTitleWd'", TextView.class);
        target.tvTitleSd = Utils.findRequiredViewAsType(source, R.id.tv_title_sd, "field 'tvTitleSd'", TextView.class);
        target.tvTitleO = Utils.findRequiredViewAsType(source, R.id.tv_title_o, "field 'tvTitleO'", TextView.class);
        target.tvTitleXj = Utils.findRequiredViewAsType(source, R.id.tv_title_xj, "field 'tvTitleXj'", TextView.class);
    }

    @Override
    public void unbind() {
        SterilizerParamShowView target = this.target;
        // Clearing target first makes a repeated unbind throw instead of quietly succeeding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtWd = null;
        target.txtSd = null;
        target.txtO = null;
        target.txtXj = null;
        target.param = null;
        target.tvTitleWd = null;
        target.tvTitleSd = null;
        target.tvTitleO = null;
        target.tvTitleXj = null;
    }
}
