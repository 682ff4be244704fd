/*
 * Binds a SterilizerOrderPage to its title and description texts, two radio buttons, the
 * order-time and begin-work texts, and a back image. Clicks on order time, begin work and back all
 * call the page's onClick with the clicked view, so onClick chooses the action from that view.
 * unbind, allowed once, nulls the seven fields and removes all three listeners.
 */
package com.valmebex.roki.ui.page.device.sterilizer;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class SterilizerOrderPage_ViewBinding implements Unbinder {
    private SterilizerOrderPage target;

    private View orderTimeView;
    private View beginWorkView;
    /**
     * The back image has no page field, so this reference is the only one unbind can use to remove
     * its listener.
     */
    private View imgBackView;

    public SterilizerOrderPage_ViewBinding(SterilizerOrderPage target, View source) {
        this.target = target;

        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvTitleDesc = Utils.findRequiredViewAsType(source, R.id.tv_title_desc, "field 'tvTitleDesc'", TextView.class);
        // Both radio buttons are only stored; no listener is attached to them here.
        target.rbSwitchOne = Utils.findRequiredViewAsType(source, R.id.rb_switch_one, "field 'rbSwitchOne'", RadioButton.class);
        target.rbSwitchTwo = Utils.findRequiredViewAsType(source, R.id.rb_switch_two, "field 'rbSwitchTwo'", RadioButton.class);
        target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_order_time, "field 'tvOrderTime' and method 'onClick'");
        target.tvOrderTime = Utils.castView(view, R.id.tv_order_time, "field 'tvOrderTime'", TextView.class);
        orderTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_begin_work, "field 'tvBeginWork' and method 'onClick'");
        target.tvBeginWork = Utils.castView(view, R.id.tv_begin_work, "field 'tvBeginWork'", TextView.class);
        beginWorkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // This view is looked up only for its click, so the description names just the method. A
        // missing ID still throws IllegalStateException.
        view = Utils.findRequiredView(source, R.id.img_back, "method 'onClick'");
        imgBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        SterilizerOrderPage target = this.target;
        // A second unbind sees the cleared target and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvTitleDesc = null;
        target.rbSwitchOne = null;
        target.rbSwitchTwo = null;
        target.tvDesc = null;
        target.tvOrderTime = null;
        target.tvBeginWork = null;

        // The back image's listener is removed here as well, even though no page field refers to
        // that view.
        orderTimeView.setOnClickListener(null);
        orderTimeView = null;
        beginWorkView.setOnClickListener(null);
        beginWorkView = null;
        imgBackView.setOnClickListener(null);
        imgBackView = null;
    }
}
