/*
 * Extends the base steam work page binding with one debounced click on steam228_opentank that
 * calls onClickWaterTank, and removes that listener before the base unbind runs.
 */
package com.valmebex.roki.ui.page;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class DeviceSteam228WorkingPage_ViewBinding extends AbsSteamWorkPage_ViewBinding {
  private DeviceSteam228WorkingPage target;

  /**
   * This view is held only so unbind can detach its listener; the page gets no field for it.
   */
  private View viewSteam228Opentank;

  public DeviceSteam228WorkingPage_ViewBinding(final DeviceSteam228WorkingPage target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.steam228_opentank, "method 'onClickWaterTank'");
    viewSteam228Opentank = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickWaterTank();
      }
    });
  }

  @Override
  public void unbind() {
    // The subclass checks and clears its own target first, so a repeated unbind throws here before
    // it reaches super.unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewSteam228Opentank.setOnClickListener(null);
    viewSteam228Opentank = null;

    super.unbind();
  }
}
