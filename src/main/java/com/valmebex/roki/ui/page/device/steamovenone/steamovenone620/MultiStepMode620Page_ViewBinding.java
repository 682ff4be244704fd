/*
 * Connects a layout's views to the fields of MultiStepMode620Page and sends clicks on three of
 * them to its onClickView method. The constructor looks up each required view by id, casts it to
 * the field's type and stores it on the page, attaching a debounced click listener where a method
 * is bound. unbind reverses all of this and may run only once per binding.
 */
package com.valmebex.roki.ui.page.device.steamovenone.steamovenone620;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;
import com.valmebex.roki.ui.wheel.WheelView;

public class MultiStepMode620Page_ViewBinding implements Unbinder {
    /**
     * Held until unbind; null means the bindings were cleared, which makes a second unbind throw.
     */
    private MultiStepMode620Page target;

    /**
     * Kept only so unbind can detach the listeners after the page's fields have been nulled.
     */
    private View ivBackView;
    private View llAddView;
    private View tvBeginWorkView;

    public MultiStepMode620Page_ViewBinding(MultiStepMode620Page target, View view) {
        this.target = target;

        View view2;
        // The description string ends up in the error raised if no view with this id exists in the
        // layout.
        view2 = Utils.findRequiredView(view, R.id.iv_back, "field 'ivBack' and method 'onClickView'");
        target.ivBack = Utils.castView(view2, R.id.iv_back, "field 'ivBack'", ImageView.class);
        ivBackView = view2;
        // A debouncing listener ignores a repeated tap that arrives before the earlier click has
        // been handled.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        // The wheels come in two sets of mode, temperature and minutes, one set per step.
        target.tvTitle = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.wv1ModeName = Utils.findRequiredViewAsType(view, R.id.wv1_mode_name, "field 'wv1ModeName'", WheelView.class);
        target.wv1Temp = Utils.findRequiredViewAsType(view, R.id.wv1_temp, "field 'wv1Temp'", WheelView.class);
        target.wv1Minute = Utils.findRequiredViewAsType(view, R.id.wv1_minute, "field 'wv1Minute'", WheelView.class);
        target.wv2ModeName = Utils.findRequiredViewAsType(view, R.id.wv2_mode_name, "field 'wv2ModeName'", WheelView.class);
        target.wv2Temp = Utils.findRequiredViewAsType(view, R.id.wv2_temp, "field 'wv2Temp'", WheelView.class);
        target.wv2Minute = Utils.findRequiredViewAsType(view, R.id.wv2_minute, "field 'wv2Minute'", WheelView.class);
        // All three clickable views share onClickView, so that method must tell them apart by the
        // view it receives.
        view2 = Utils.findRequiredView(view, R.id.ll_add, "field 'llAdd' and method 'onClickView'");
        target.llAdd = Utils.castView(view2, R.id.ll_add, "field 'llAdd'", LinearLayout.class);
        llAddView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        // Bound as a field only, with no click handling.
        target.llTwo = Utils.findRequiredViewAsType(view, R.id.ll_two, "field 'llTwo'", LinearLayout.class);
        view2 = Utils.findRequiredView(view, R.id.tv_begin_work, "field 'tvBeginWork' and method 'onClickView'");
        target.tvBeginWork = Utils.castView(view2, R.id.tv_begin_work, "field 'tvBeginWork'", TextView.class);
        tvBeginWorkView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
    }

    @Override
    public void unbind() {
        MultiStepMode620Page target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the field before the rest of the work makes a repeated call fail at once.
        this.target = null;

        target.ivBack = null;
        target.tvTitle = null;
        target.wv1ModeName = null;
        target.wv1Temp = null;
        target.wv1Minute = null;
        target.wv2ModeName = null;
        target.wv2Temp = null;
        target.wv2Minute = null;
        target.llAdd = null;
        target.llTwo = null;
        target.tvBeginWork = null;

        // The listeners capture the target, so removing them stops these views from keeping the
        // page reachable.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        llAddView.setOnClickListener(null);
        llAddView = null;
        tvBeginWorkView.setOnClickListener(null);
        tvBeginWorkView = null;
    }
}
