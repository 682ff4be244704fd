/*
 * Connects an OrderSterilizerPage to nine views found under source by resource ID and writes each
 * one into a field of the page. Clicks on the back image and on the minute, time and restore views
 * all go to the page's single onViewClicked handler, which has to tell them apart by the view it
 * receives. The constructor must run before the page uses those fields. unbind undoes both steps
 * exactly once, leaving the fields null and the four click listeners detached.
 */
package com.valmebex.roki.ui.page.device.sterilizer;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elsaria.ui.ext.views.CheckBoxView;
import com.valmebex.roki.R;

public class OrderSterilizerPage_ViewBinding implements Unbinder {
    private OrderSterilizerPage target;

    /**
     * These clickable views are kept only so that unbind can detach their listeners.
     */
    private View modeBackView;
    private View minuteView;
    private View timeView;
    private View restoreView;

    public OrderSterilizerPage_ViewBinding(OrderSterilizerPage target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws IllegalStateException, quoting this description, when source has
        // no view with the ID. A layout that lacks a bound view therefore fails at binding time
        // rather than with a null later on.
        view = Utils.findRequiredView(source, R.id.mode_back, "field 'modeBack' and method 'onViewClicked'");
        target.modeBack = Utils.castView(view, R.id.mode_back, "field 'modeBack'", ImageView.class);
        modeBackView = view;
        // The listener holds the constructor's target parameter, not the field, so it keeps the
        // page reachable until unbind removes it. The debouncing base drops a second click that
        // arrives before clicks are re-enabled on the main thread.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.serOrderName = Utils.findRequiredViewAsType(source, R.id.ser_order_name, "field 'serOrderName'", TextView.class);
        // The view must be a CheckBoxView; a view of any other type makes the cast fail with
        // IllegalStateException.
        target.chkIsInternalDays = Utils.findRequiredViewAsType(source, R.id.chkIsInternalDays, "field 'chkIsInternalDays'", CheckBoxView.class);
        view = Utils.findRequiredView(source, R.id.tv_minute, "field 'tvMinute' and method 'onViewClicked'");
        target.tvMinute = Utils.castView(view, R.id.tv_minute, "field 'tvMinute'", TextView.class);
        minuteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.time, "field 'time' and method 'onViewClicked'");
        target.time = Utils.castView(view, R.id.time, "field 'time'", TextView.class);
        timeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.restore, "field 'restore' and method 'onViewClicked'");
        target.restore = Utils.castView(view, R.id.restore, "field 'restore'", TextView.class);
        restoreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.txt1 = Utils.findRequiredViewAsType(source, R.id.txt1, "field 'txt1'", TextView.class);
        target.txt2 = Utils.findRequiredViewAsType(source, R.id.txt2, "field 'txt2'", TextView.class);
        target.txt3 = Utils.findRequiredViewAsType(source, R.id.txt3, "field 'txt3'", TextView.class);
    }

    @Override
    public void unbind() {
        OrderSterilizerPage target = this.target;
        // Nulling this.target first makes a second unbind call throw here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.modeBack = null;
        target.serOrderName = null;
        target.chkIsInternalDays = null;
        target.tvMinute = null;
        target.time = null;
        target.restore = null;
        target.txt1 = null;
        target.txt2 = null;
        target.txt3 = null;

        modeBackView.setOnClickListener(null);
        modeBackView = null;
        minuteView.setOnClickListener(null);
        minuteView = null;
        timeView.setOnClickListener(null);
        timeView = null;
        restoreView.setOnClickListener(null);
        restoreView = null;
    }
}
