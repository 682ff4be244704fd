/*
 * Connects the curve page's layout to its fields. The back, finish and curve-mark views get
 * debounced click handlers; the rest are looked up, type-checked and stored. ll_curve_mark is
 * wired only for its click and never stored on the page, so its listener reference lives solely in
 * view7f0a07d6. unbind clears the page's fields, then detaches all three listeners, and throws if
 * called twice.
 */
package com.valmebex.roki.ui.page.device.stove;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;
import com.valmebex.roki.R;

public class DeviceStoveCurvePage_ViewBinding implements Unbinder {
  private DeviceStoveCurvePage target;

  private View view7f0a062a;

  private View view7f0a018f;

  private View view7f0a07d6;

  /**
   * target is final because the anonymous click listeners capture it; they keep calling the page
   * until unbind removes them.
   */
  public DeviceStoveCurvePage_ViewBinding(final DeviceStoveCurvePage target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onMIvBackClicked'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    view7f0a062a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMIvBackClicked();
      }
    });
    target.mTvDeviceModelName = Utils.findRequiredViewAsType(source, R.id.tv_device_model_name, "field 'mTvDeviceModelName'", TextView.class);
    target.tv_cook_time = Utils.findRequiredViewAsType(source, R.id.tv_cook_time, "field 'tv_cook_time'", TextView.class);
    target.tv_gear_name = Utils.findRequiredViewAsType(source, R.id.tv_gear_name, "field 'tv_gear_name'", TextView.class);
    target.tv_cook_temp = Utils.findRequiredViewAsType(source, R.id.tv_cook_temp, "field 'tv_cook_temp'", TextView.class);
    // Cast to the MPAndroidChart LineChart; a view of another type under cook_chart makes this
    // throw.
    target.cookChart = Utils.findRequiredViewAsType(source, R.id.cook_chart, "field 'cookChart'", LineChart.class);
    view = Utils.findRequiredView(source, R.id.btn_finish, "field 'btn_finish' and method 'onFinishClicked'");
    target.btn_finish = Utils.castView(view, R.id.btn_finish, "field 'btn_finish'", Button.class);
    view7f0a018f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFinishClicked();
      }
    });
    // btn_screen_switch is stored but given no listener here, so any click handling for it must be
    // set up by the page.
    target.btn_screen_switch = Utils.findRequiredViewAsType(source, R.id.btn_screen_switch, "field 'btn_screen_switch'", Button.class);
    // Bound by method only: the view has no page field, so this binding's field is its only
    // handle.
    view = Utils.findRequiredView(source, R.id.ll_curve_mark, "method 'onCurveMarkClicked'");
    view7f0a07d6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCurveMarkClicked();
      }
    });
  }

  @Override
  public void unbind() {
    DeviceStoveCurvePage target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mTvDeviceModelName = null;
    target.tv_cook_time = null;
    target.tv_gear_name = null;
    target.tv_cook_temp = null;
    target.cookChart = null;
    target.btn_finish = null;
    target.btn_screen_switch = null;

    view7f0a062a.setOnClickListener(null);
    view7f0a062a = null;
    view7f0a018f.setOnClickListener(null);
    view7f0a018f = null;
    view7f0a07d6.setOnClickListener(null);
    view7f0a07d6 = null;
  }
}
