/*
 * Connects the microwave working page's layout to the page object. The constructor looks up each
 * required view in source, assigns ten of them to fields on the target, and attaches debounced
 * listeners that forward four kinds of click to the target's methods. Each view that gets a
 * listener is also kept in this object so that unbind can detach it later. unbind may run only
 * once after construction: it clears the target's fields, removes the listeners and drops every
 * reference this object holds.
 */
package com.valmebex.roki.ui.page;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class DeviceMicrowaveNormalWorkingPage_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a null value means the bindings have already been cleared.
   */
  private DeviceMicrowaveNormalWorkingPage target;

  private View micNwMiddleLlView;

  private View microM509View;

  private View micNwLinSwitchView;

  private View microwaveReturnView;

  public DeviceMicrowaveNormalWorkingPage_ViewBinding(DeviceMicrowaveNormalWorkingPage target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws an IllegalStateException naming the quoted field if the id is absent from
    // source or the view is not of the requested class, so a layout missing one of these views
    // fails here at bind time rather than at first use.
    target.mic_nw_txtTem = Utils.findRequiredViewAsType(source, R.id.mic_nw_txtTem, "field 'mic_nw_txtTem'", TextView.class);
    target.topleft_img = Utils.findRequiredViewAsType(source, R.id.topleft_img, "field 'topleft_img'", ImageView.class);
    target.topleft_unit = Utils.findRequiredViewAsType(source, R.id.topleft_unit, "field 'topleft_unit'", TextView.class);
    target.mic_nw_txtCurrentWeight = Utils.findRequiredViewAsType(source, R.id.mic_nw_txtCurrentWeight, "field 'mic_nw_txtCurrentWeight'", TextView.class);
    target.mic_nw_txtCurrentTime = Utils.findRequiredViewAsType(source, R.id.mic_nw_txtCurrentTime, "field 'mic_nw_txtCurrentTime'", TextView.class);
    target.mic_nw_rotate_img = Utils.findRequiredViewAsType(source, R.id.mic_nw_rotate_img, "field 'mic_nw_rotate_img'", ImageView.class);
    // This view is both a field and a click target, so it is found once, cast for the field, and
    // also kept in micNwMiddleLlView for unbind.
    view = Utils.findRequiredView(source, R.id.mic_nw_middle_ll, "field 'mic_nw_middle_ll' and method 'OnClickPauseOrRun'");
    target.mic_nw_middle_ll = Utils.castView(view, R.id.mic_nw_middle_ll, "field 'mic_nw_middle_ll'", LinearLayout.class);
    micNwMiddleLlView = view;
    // ButterKnife's debouncing listener ignores further clicks until the main thread re-enables
    // them after the current one, so a quick double tap calls OnClickPauseOrRun only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickPauseOrRun();
      }
    });
    target.mic_nw_middle_ll_worktype1 = Utils.findRequiredViewAsType(source, R.id.mic_nw_middle_ll_worktype1, "field 'mic_nw_middle_ll_worktype1'", TextView.class);
    target.mic_nw_middle_ll_img = Utils.findRequiredViewAsType(source, R.id.mic_nw_middle_ll_img, "field 'mic_nw_middle_ll_img'", ImageView.class);
    target.mic_nw_middle_ll_worktype2 = Utils.findRequiredViewAsType(source, R.id.mic_nw_middle_ll_worktype2, "field 'mic_nw_middle_ll_worktype2'", TextView.class);
    // Only a listener is bound here and no field is set on the target, so microM509View is the
    // only reference to this view.
    view = Utils.findRequiredView(source, R.id.microwaveM509_normal_working_recipe, "method 'OnMicroM509Click'");
    microM509View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnMicroM509Click();
      }
    });
    view = Utils.findRequiredView(source, R.id.mic_nw_linSwitch, "method 'OnClickEnd'");
    micNwLinSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickEnd();
      }
    });
    view = Utils.findRequiredView(source, R.id.microwave_return, "method 'OnReturnClick'");
    microwaveReturnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnReturnClick();
      }
    });
  }

  @Override
  public void unbind() {
    DeviceMicrowaveNormalWorkingPage target = this.target;
    // A second call fails here, because this.target is set to null just below, before any clearing
    // is done.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mic_nw_txtTem = null;
    target.topleft_img = null;
    target.topleft_unit = null;
    target.mic_nw_txtCurrentWeight = null;
    target.mic_nw_txtCurrentTime = null;
    target.mic_nw_rotate_img = null;
    target.mic_nw_middle_ll = null;
    target.mic_nw_middle_ll_worktype1 = null;
    target.mic_nw_middle_ll_img = null;
    target.mic_nw_middle_ll_worktype2 = null;

    // The anonymous listeners capture the target page, so removing them stops these views from
    // keeping the page reachable after unbind.
    micNwMiddleLlView.setOnClickListener(null);
    micNwMiddleLlView = null;
    microM509View.setOnClickListener(null);
    microM509View = null;
    micNwLinSwitchView.setOnClickListener(null);
    micNwLinSwitchView = null;
    microwaveReturnView.setOnClickListener(null);
    microwaveReturnView = null;
  }
}
