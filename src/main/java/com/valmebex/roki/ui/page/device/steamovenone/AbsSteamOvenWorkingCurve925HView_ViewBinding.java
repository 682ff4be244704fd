/*
 * Binds an AbsSteamOvenWorkingCurve925HView to its child views, including a LineChart for the
 * cooking curve, by resource id. It wires the back image and the screen-switch button to the
 * target's onViewClicked(View). The constructor performs every lookup and listener registration.
 * unbind, allowed only once, nulls the bound fields and removes both listeners.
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

public class AbsSteamOvenWorkingCurve925HView_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value means the bindings were already
   * cleared.
   */
  private AbsSteamOvenWorkingCurve925HView target;

  /**
   * Raw views kept only so unbind can remove their click listeners.
   */
  private View ivBackView;

  private View btnScreenSwitchView;

  /**
   * Searches within the target itself, so all ids below must be in its own hierarchy.
   */
  public AbsSteamOvenWorkingCurve925HView_ViewBinding(AbsSteamOvenWorkingCurve925HView target) {
    this(target, target);
  }

  public AbsSteamOvenWorkingCurve925HView_ViewBinding(final AbsSteamOvenWorkingCurve925HView target,
      View source) {
    this.target = target;

    View view;
    // A missing or wrongly typed view throws during construction, naming the field and the
    // onViewClicked method it was meant for.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Both listeners call the same handler and pass the clicked view, so the target must tell
        // the back image from the switch button by the view or its id.
        target.onViewClicked(v);
      }
    });
    target.tvDeviceModelName = Utils.findRequiredViewAsType(source, R.id.tv_device_model_name, "field 'tvDeviceModelName'", TextView.class);
    target.tvTemperature = Utils.findRequiredViewAsType(source, R.id.tv_temperature, "field 'tvTemperature'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_screen_switch, "field 'btnScreenSwitch' and method 'onViewClicked'");
    target.btnScreenSwitch = Utils.castView(view, R.id.btn_screen_switch, "field 'btnScreenSwitch'", Button.class);
    btnScreenSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rlTop'", LinearLayout.class);
    target.tvWorkSurplusTimeCon = Utils.findRequiredViewAsType(source, R.id.tv_work_surplus_time_con, "field 'tvWorkSurplusTimeCon'", TextView.class);
    target.tvWorkSurplusTime = Utils.findRequiredViewAsType(source, R.id.tv_work_surplus_time, "field 'tvWorkSurplusTime'", TextView.class);
    target.llBtn = Utils.findRequiredViewAsType(source, R.id.ll_btn, "field 'llBtn'", LinearLayout.class);
    target.tvStatusName = Utils.findRequiredViewAsType(source, R.id.tv_status_name, "field 'tvStatusName'", TextView.class);
    target.imgCurveMark = Utils.findRequiredViewAsType(source, R.id.img_curve_mark, "field 'imgCurveMark'", ImageView.class);
    target.tvCurveMark = Utils.findRequiredViewAsType(source, R.id.tv_curve_mark, "field 'tvCurveMark'", TextView.class);
    target.llCurveMark = Utils.findRequiredViewAsType(source, R.id.ll_curve_mark, "field 'llCurveMark'", LinearLayout.class);
    // The suspend and finish buttons are bound as fields only; no listener is attached here, so
    // any click handling for them must be set up by the target.
    target.btnSuspend = Utils.findRequiredViewAsType(source, R.id.btn_suspend, "field 'btnSuspend'", Button.class);
    target.btnFinish = Utils.findRequiredViewAsType(source, R.id.btn_finish, "field 'btnFinish'", Button.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    target.cookChart = Utils.findRequiredViewAsType(source, R.id.cook_chart, "field 'cookChart'", LineChart.class);
  }

  @Override
  public void unbind() {
    AbsSteamOvenWorkingCurve925HView target = this.target;
    // The field is cleared right after this check, so calling unbind twice throws instead of
    // repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvDeviceModelName = null;
    target.tvTemperature = null;
    target.tvTime = null;
    target.btnScreenSwitch = null;
    target.rlTop = null;
    target.tvWorkSurplusTimeCon = null;
    target.tvWorkSurplusTime = null;
    target.llBtn = null;
    target.tvStatusName = null;
    target.imgCurveMark = null;
    target.tvCurveMark = null;
    target.llCurveMark = null;
    target.btnSuspend = null;
    target.btnFinish = null;
    target.llBottom = null;
    target.cookChart = null;

    // Removing the listeners breaks the reference from each view back to the target held by the
    // anonymous listener classes.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    btnScreenSwitchView.setOnClickListener(null);
    btnScreenSwitchView = null;
  }
}
