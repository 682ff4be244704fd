/*
 * Binds the second ventilation page's layout to a DeviceFanVentilation2Page, following
 * ButterKnife's Unbinder pattern. The constructor finds seventeen views under the root and assigns
 * them to the page's fields. Nine of these views get debounced click listeners, and every listener
 * forwards the clicked view to one shared page method, onClickView. That method must therefore
 * tell the views apart itself. unbind() reverses the work by clearing the page's fields and then
 * detaching the nine listeners, and it rejects a second call.
 */
package com.valmebex.roki.ui.page.device.fan;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elsaria.ui.ext.views.CheckBoxView;
import com.valmebex.roki.R;

public class DeviceFanVentilation2Page_ViewBinding implements Unbinder {
    /**
     * Set from construction until unbind(). Null means this binding has already been released.
     */
    private DeviceFanVentilation2Page target;

    /**
     * These fields keep one reference per clickable view so that unbind() can clear each listener.
     * Views without listeners are not stored here.
     */
    private View viewIvBack;
    private View viewTvDay;
    private View viewTvWeek;
    private View viewTvTime;
    private View viewCbAutoAir;
    private View viewCbTimingAir;
    private View viewCbQuickFry;
    private View viewTvRecovery;
    private View viewTvQuickFryMin;

    /**
     * Each lookup throws IllegalStateException when the id is missing or the view has the wrong
     * class. The first mismatch in lookup order is the one reported, and the page is then left
     * only partly bound.
     */
    public DeviceFanVentilation2Page_ViewBinding(final DeviceFanVentilation2Page target, View source) {
        this.target = target;

        View view;
        // All nine listeners pass v, the view that was tapped, to the same onClickView. The page
        // has to branch on v's id, so adding a clickable view here also needs a matching case
        // there.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClickView'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        viewIvBack = view;
        // The debouncing listener drops a click that arrives while a prior debounced click is
        // still in progress, so rapid taps on one view, or on two different views, produce only
        // one onClickView call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        target.tvDeviceModelName = Utils.findRequiredViewAsType(source, R.id.tv_device_model_name, "field 'tvDeviceModelName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_day, "field 'tvDay' and method 'onClickView'");
        target.tvDay = Utils.castView(view, R.id.tv_day, "field 'tvDay'", TextView.class);
        viewTvDay = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_week, "field 'tvWeek' and method 'onClickView'");
        target.tvWeek = Utils.castView(view, R.id.tv_week, "field 'tvWeek'", TextView.class);
        viewTvWeek = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_time, "field 'tvTime' and method 'onClickView'");
        target.tvTime = Utils.castView(view, R.id.tv_time, "field 'tvTime'", TextView.class);
        viewTvTime = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        // tvAutoAir and the other labels bound with findRequiredViewAsType get no listener, so
        // taps on them never reach onClickView.
        target.tvAutoAir = Utils.findRequiredViewAsType(source, R.id.tv_auto_air, "field 'tvAutoAir'", TextView.class);
        view = Utils.findRequiredView(source, R.id.cb_auto_air, "field 'cbAutoAir' and method 'onClickView'");
        target.cbAutoAir = Utils.castView(view, R.id.cb_auto_air, "field 'cbAutoAir'", CheckBoxView.class);
        viewCbAutoAir = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        target.tvTimingAir = Utils.findRequiredViewAsType(source, R.id.tv_timing_air, "field 'tvTimingAir'", TextView.class);
        // The layout id here is cb_timing_ar while the page field is cbTimingAir. Renaming either
        // side means updating this lookup by hand.
        view = Utils.findRequiredView(source, R.id.cb_timing_ar, "field 'cbTimingAir' and method 'onClickView'");
        target.cbTimingAir = Utils.castView(view, R.id.cb_timing_ar, "field 'cbTimingAir'", CheckBoxView.class);
        viewCbTimingAir = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.cb_quick_fry, "field 'cbQuickFry' and method 'onClickView'");
        target.cbQuickFry = Utils.castView(view, R.id.cb_quick_fry, "field 'cbQuickFry'", CheckBoxView.class);
        viewCbQuickFry = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        // tvTimingAirEnd is looked up between two clickable views, but lookup order only matters
        // for which missing id is reported first.
        target.tvTimingAirEnd = Utils.findRequiredViewAsType(source, R.id.tv_timing_air_end, "field 'tvTimingAirEnd'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_recovery, "field 'tvRecovery' and method 'onClickView'");
        target.tvRecovery = Utils.castView(view, R.id.tv_recovery, "field 'tvRecovery'", TextView.class);
        viewTvRecovery = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        target.tvQuickFry = Utils.findRequiredViewAsType(source, R.id.tv_quick_fry, "field 'tvQuickFry'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_quick_fry_min, "field 'tvQuickFryMin' and method 'onClickView'");
        target.tvQuickFryMin = Utils.castView(view, R.id.tv_quick_fry_min, "field 'tvQuickFryMin'", TextView.class);
        viewTvQuickFryMin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        // These last three views are display-only and have no entry in the listener fields above.
        target.tvQuickFryEnd = Utils.findRequiredViewAsType(source, R.id.tv_quick_fry_end, "field 'tvQuickFryEnd'", TextView.class);
        target.tvTimingAirCenter = Utils.findRequiredViewAsType(source, R.id.tv_timing_air_center, "field 'tvTimingAirCenter'", TextView.class);
        target.quickFryLayout = Utils.findRequiredViewAsType(source, R.id.quick_fry_layout, "field 'quickFryLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        DeviceFanVentilation2Page target = this.target;
        // A second unbind() throws here, before any field is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing this.target first means that even if a later step throws, the binding still
        // counts as released.
        this.target = null;

        // Nulling the page's view fields lets the page object outlive its views without holding on
        // to them, but any page code that runs after unbind() will see nulls.
        target.ivBack = null;
        target.tvDeviceModelName = null;
        target.tvDay = null;
        target.tvWeek = null;
        target.tvTime = null;
        target.tvAutoAir = null;
        target.cbAutoAir = null;
        target.tvTimingAir = null;
        target.cbTimingAir = null;
        target.cbQuickFry = null;
        target.tvTimingAirEnd = null;
        target.tvRecovery = null;
        target.tvQuickFry = null;
        target.tvQuickFryMin = null;
        target.tvQuickFryEnd = null;
        target.tvTimingAirCenter = null;
        target.quickFryLayout = null;

        // Each listener captured the page through the constructor parameter, so removing the
        // listeners is what stops late clicks from calling onClickView on a released page.
        viewIvBack.setOnClickListener(null);
        viewIvBack = null;
        viewTvDay.setOnClickListener(null);
        viewTvDay = null;
        viewTvWeek.setOnClickListener(null);
        viewTvWeek = null;
        viewTvTime.setOnClickListener(null);
        viewTvTime = null;
        viewCbAutoAir.setOnClickListener(null);
        viewCbAutoAir = null;
        viewCbTimingAir.setOnClickListener(null);
        viewCbTimingAir = null;
        viewCbQuickFry.setOnClickListener(null);
        viewCbQuickFry = null;
        viewTvRecovery.setOnClickListener(null);
        viewTvRecovery = null;
        viewTvQuickFryMin.setOnClickListener(null);
        viewTvQuickFryMin = null;
    }
}
