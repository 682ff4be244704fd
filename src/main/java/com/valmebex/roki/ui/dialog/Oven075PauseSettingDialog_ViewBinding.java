/*
 * Binds the pause-setting dialog's views for Butter Knife: the constructor looks up the three
 * wheels and the lower-wheel container in a source view and assigns them to the dialog's fields,
 * then routes the close and confirm buttons to OnCloseClick and OnStartClick. unbind reverses
 * this, clearing the fields and click listeners, and may run only once.
 */
package com.valmebex.roki.ui.dialog;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;
import com.valmebex.roki.ui.view.DeviceExpNumWheel;

public class Oven075PauseSettingDialog_ViewBinding implements Unbinder {
  private Oven075PauseSettingDialog target;

  /**
   * Keeps the close button so unbind can detach its listener.
   */
  private View view2131364408;

  /**
   * Keeps the confirm button for the same reason.
   */
  private View view2131364409;

  public Oven075PauseSettingDialog_ViewBinding(Oven075PauseSettingDialog target) {
    // Without an explicit source, views are searched in the dialog window's decor view, so the
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public Oven075PauseSettingDialog_ViewBinding(final Oven075PauseSettingDialog target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails at once if an id is absent from the layout or has the wrong
    // view type, instead of leaving a null field.
    target.oven026_pausesetting_uptemp = Utils.findRequiredViewAsType(source, R.id.oven026_pausesetting_uptemp, "field 'oven026_pausesetting_uptemp'", DeviceExpNumWheel.class);
    target.oven026_pausesetting_downtemp = Utils.findRequiredViewAsType(source, R.id.oven026_pausesetting_downtemp, "field 'oven026_pausesetting_downtemp'", DeviceExpNumWheel.class);
    target.oven026_pausesetting_min = Utils.findRequiredViewAsType(source, R.id.oven026_pausesetting_min, "field 'oven026_pausesetting_min'", DeviceExpNumWheel.class);
    target.llExpModelFg = Utils.findRequiredViewAsType(source, R.id.ll_exp_model_fg, "field 'llExpModelFg'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.oven026_pausesetting_close, "method 'OnCloseClick'");
    view2131364408 = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap on close or confirm
    // reaches the dialog once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnCloseClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.oven026_pausesetting_confirm, "method 'OnStartClick'");
    view2131364409 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnStartClick();
      }
    });
  }

  @Override
  public void unbind() {
    Oven075PauseSettingDialog target = this.target;
    // A second unbind throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.oven026_pausesetting_uptemp = null;
    target.oven026_pausesetting_downtemp = null;
    target.oven026_pausesetting_min = null;
    target.llExpModelFg = null;

    view2131364408.setOnClickListener(null);
    view2131364408 = null;
    view2131364409.setOnClickListener(null);
    view2131364409 = null;
  }
}
