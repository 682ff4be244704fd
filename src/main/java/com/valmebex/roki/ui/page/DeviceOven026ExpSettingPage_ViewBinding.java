/*
 * Connects a DeviceOven026ExpSettingPage to its view tree. The constructor finds three
 * DeviceNumWheel widgets and three TextView buttons by id, stores them in the page's fields, and
 * gives each button a debouncing click listener that calls the matching page method. Each button's
 * View is also kept here so unbind can detach its listener. unbind clears everything and may run
 * only once.
 */
package com.valmebex.roki.ui.page;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;
import com.valmebex.roki.ui.view.DeviceNumWheel;

public class DeviceOven026ExpSettingPage_ViewBinding implements Unbinder {
  /**
   * Set until unbind runs; null afterwards marks the bindings as cleared.
   */
  private DeviceOven026ExpSettingPage target;

  /**
   * Kept only so unbind can remove this button's click listener; the next two fields serve the
   * same purpose for the other buttons.
   */
  private View view2131298131;

  private View view2131298097;

  private View view2131298122;

  public DeviceOven026ExpSettingPage_ViewBinding(final DeviceOven026ExpSettingPage target,
      View source) {
    this.target = target;

    // Reused for each button, so one lookup feeds both the cast field and the listener.
    View view;
    target.wv1 = Utils.findRequiredViewAsType(source, R.id.wv1, "field 'wv1'", DeviceNumWheel.class);
    target.wv2 = Utils.findRequiredViewAsType(source, R.id.wv2, "field 'wv2'", DeviceNumWheel.class);
    target.wv3 = Utils.findRequiredViewAsType(source, R.id.wv3, "field 'wv3'", DeviceNumWheel.class);
    // Throws if the id is absent; the text names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.btnorder, "field 'btnorder' and method 'OnOrderClick'");
    target.btnorder = Utils.castView(view, R.id.btnorder, "field 'btnorder'", TextView.class);
    view2131298131 = view;
    // The debouncing listener suppresses rapid repeat taps, so the handler runs at most once per
    // burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnOrderClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnConfirm, "field 'btnConfirm' and method 'onClickConfirm'");
    target.btnConfirm = Utils.castView(view, R.id.btnConfirm, "field 'btnConfirm'", TextView.class);
    view2131298097 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickConfirm();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn028, "field 'btn028' and method 'onClickbtn028'");
    target.btn028 = Utils.castView(view, R.id.btn028, "field 'btn028'", TextView.class);
    view2131298122 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickbtn028();
      }
    });
  }

  @Override
  public void unbind() {
    DeviceOven026ExpSettingPage target = this.target;
    // A second unbind call fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wv1 = null;
    target.wv2 = null;
    target.wv3 = null;
    target.btnorder = null;
    target.btnConfirm = null;
    target.btn028 = null;

    // The anonymous listeners capture target, so removing them stops the views from keeping the
    // page reachable.
    view2131298131.setOnClickListener(null);
    view2131298131 = null;
    view2131298097.setOnClickListener(null);
    view2131298097 = null;
    view2131298122.setOnClickListener(null);
    view2131298122 = null;
  }
}
