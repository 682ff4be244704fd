/*
 * Binds DeviceSteamOvenOneCurvePage to 23 views found under a caller-supplied root view, storing
 * each one on a page field after a type check. Four views get debounced listeners, and each
 * listener calls its own no-argument page method: back, pause, finish and curve mark. Other views,
 * including btnScreenSwitch, are only assigned, so any click handling for them has to be set up
 * elsewhere. The binding holds the four clickable views until unbind(). unbind() may run once, and
 * it nulls every page field and detaches those listeners.
 */
package com.valmebex.roki.ui.page.device.steamovenone;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;
import com.valmebex.roki.R;

public class DeviceSteamOvenOneCurvePage_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind(). A null value marks the bindings as released and makes a repeat call
     * throw.
     */
    private DeviceSteamOvenOneCurvePage target;

    /**
     * The four clickable views, held so their listeners can be removed in unbind(). The other
     * views are reachable only through the target.
     */
    private View view2131296958;
    private View view2131296336;
    private View view2131296329;
    private View view2131297123;

    /**
     * There is no single-argument constructor, so the caller must pass the root view that contains
     * every id below. Any missing id throws IllegalStateException during construction.
     */
    public DeviceSteamOvenOneCurvePage_ViewBinding(final DeviceSteamOvenOneCurvePage target, View source) {
        this.target = target;

        View view;
        // The description string ends up in the exception message, naming both the field and the
        // handler bound to this view.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onMIvBackClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        view2131296958 = view;
        // Unlike the curve-book views, these handlers take no View argument, so each target method
        // is tied to exactly one view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMIvBackClicked();
            }
        });
        target.tvDeviceModelName = Utils.findRequiredViewAsType(source, R.id.tv_device_model_name, "field 'tvDeviceModelName'", TextView.class);
        // The suspend button is wired to pause(), so renaming or removing that page method breaks
        // this binding.
        view = Utils.findRequiredView(source, R.id.btn_suspend, "field 'btnSuspend' and method 'pause'");
        target.btnSuspend = Utils.castView(view, R.id.btn_suspend, "field 'btnSuspend'", Button.class);
        view2131296336 = view;
        // The debouncing base class ignores a repeat tap that arrives before it re-arms, so
        // pause() is not called twice for one burst of taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.pause();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_finish, "field 'btnFinish' and method 'onFinishClicked'");
        target.btnFinish = Utils.castView(view, R.id.btn_finish, "field 'btnFinish'", Button.class);
        view2131296329 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFinishClicked();
            }
        });
        // Each plain lookup checks the view's class and throws on a mismatch, so a successful
        // constructor leaves none of these fields null.
        target.tvModelContent = Utils.findRequiredViewAsType(source, R.id.tv_model_content, "field 'tvModelContent'", TextView.class);
        target.tvTempContent = Utils.findRequiredViewAsType(source, R.id.tv_temp_content, "field 'tvTempContent'", TextView.class);
        target.tvTemp = Utils.findRequiredViewAsType(source, R.id.tv_temp, "field 'tvTemp'", TextView.class);
        target.tvTimeContent = Utils.findRequiredViewAsType(source, R.id.tv_time_content, "field 'tvTimeContent'", TextView.class);
        target.tvDotOne = Utils.findRequiredViewAsType(source, R.id.tv_dot_one, "field 'tvDotOne'", TextView.class);
        target.tvDotTwo = Utils.findRequiredViewAsType(source, R.id.tv_dot_two, "field 'tvDotTwo'", TextView.class);
        target.tvDotThree = Utils.findRequiredViewAsType(source, R.id.tv_dot_three, "field 'tvDotThree'", TextView.class);
        target.llMoreStep = Utils.findRequiredViewAsType(source, R.id.ll_more_step, "field 'llMoreStep'", LinearLayout.class);
        target.tvWorkSurplusTimeCon = Utils.findRequiredViewAsType(source, R.id.tv_work_surplus_time_con, "field 'tvWorkSurplusTimeCon'", TextView.class);
        target.tvWorkSurplusTime = Utils.findRequiredViewAsType(source, R.id.tv_work_surplus_time, "field 'tvWorkSurplusTime'", TextView.class);
        // Bound by type only, with no click listener from this binding.
        target.btnScreenSwitch = Utils.findRequiredViewAsType(source, R.id.btn_screen_switch, "field 'btnScreenSwitch'", Button.class);
        target.llBtn = Utils.findRequiredViewAsType(source, R.id.ll_btn, "field 'llBtn'", LinearLayout.class);
        target.tvStatusName = Utils.findRequiredViewAsType(source, R.id.tv_status_name, "field 'tvStatusName'", TextView.class);
        target.imgCurveMark = Utils.findRequiredViewAsType(source, R.id.img_curve_mark, "field 'imgCurveMark'", ImageView.class);
        target.tvCurveMark = Utils.findRequiredViewAsType(source, R.id.tv_curve_mark, "field 'tvCurveMark'", TextView.class);
        // llCurveMark is the only view in this block with a listener. Its neighbours imgCurveMark
        // and tvCurveMark are just stored.
        view = Utils.findRequiredView(source, R.id.ll_curve_mark, "field 'llCurveMark' and method 'onCurveMarkClicked'");
        target.llCurveMark = Utils.castView(view, R.id.ll_curve_mark, "field 'llCurveMark'", LinearLayout.class);
        view2131297123 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCurveMarkClicked();
            }
        });
        // cookChart and the two steam text views are looked up last. A missing one still throws
        // after the earlier listeners have already been attached.
        target.cookChart = Utils.findRequiredViewAsType(source, R.id.cook_chart, "field 'cookChart'", LineChart.class);
        target.tv_steam = Utils.findRequiredViewAsType(source, R.id.tv_steam, "field 'tv_steam'", TextView.class);
        target.tv_steam_content = Utils.findRequiredViewAsType(source, R.id.tv_steam_content, "field 'tv_steam_content'", TextView.class);
    }

    @Override
    public void unbind() {
        DeviceSteamOvenOneCurvePage target = this.target;
        // Stops a second unbind(). The target is taken into a local and the field nulled first, so
        // the cleared state holds even if a later step fails.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls every view field on the page, so the page no longer holds the view hierarchy.
        target.ivBack = null;
        target.tvDeviceModelName = null;
        target.btnSuspend = null;
        target.btnFinish = null;
        target.tvModelContent = null;
        target.tvTempContent = null;
        target.tvTemp = null;
        target.tvTimeContent = null;
        target.tvDotOne = null;
        target.tvDotTwo = null;
        target.tvDotThree = null;
        target.llMoreStep = null;
        target.tvWorkSurplusTimeCon = null;
        target.tvWorkSurplusTime = null;
        target.btnScreenSwitch = null;
        target.llBtn = null;
        target.tvStatusName = null;
        target.imgCurveMark = null;
        target.tvCurveMark = null;
        target.llCurveMark = null;
        target.cookChart = null;
        target.tv_steam = null;
        target.tv_steam_content = null;

        // Each listener captures the page, so the listeners are removed from the four views to
        // keep them from holding the page after unbind().
        view2131296958.setOnClickListener(null);
        view2131296958 = null;
        view2131296336.setOnClickListener(null);
        view2131296336 = null;
        view2131296329.setOnClickListener(null);
        view2131296329 = null;
        view2131297123.setOnClickListener(null);
        view2131297123 = null;
    }
}
