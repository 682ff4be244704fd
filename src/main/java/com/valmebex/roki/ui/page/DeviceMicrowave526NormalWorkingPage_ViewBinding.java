/*
 * Binds the views of a microwave working page to fields on the target page and sends taps on three
 * views to its handlers. The constructor looks up each view by id inside the source view through
 * ButterKnife's Utils, which throws if a required view is missing or has the wrong type. It then
 * assigns each view to the target and attaches DebouncingOnClickListener instances. This object
 * keeps the three clickable views in its own fields so that unbind can later remove their
 * listeners and clear every reference.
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

public class DeviceMicrowave526NormalWorkingPage_ViewBinding implements Unbinder {
  /**
   * Held until unbind runs; a null value marks the bindings as already cleared.
   */
  private DeviceMicrowave526NormalWorkingPage target;

  /**
   * Kept only so that unbind can remove the listener, because the target's own field for this view
   * is cleared separately.
   */
  private View micNwMiddleLlView;

  /**
   * The target has no field for this view, so this reference is the only way unbind can reach it.
   */
  private View micNwLinSwitchView;

  private View imgreturnView;

  public DeviceMicrowave526NormalWorkingPage_ViewBinding(
      final DeviceMicrowave526NormalWorkingPage target, View source) {
    this.target = target;

    View view;
    target.mic_nw_txtTem = Utils.findRequiredViewAsType(source, R.id.mic_nw_txtTem, "field 'mic_nw_txtTem'", TextView.class);
    target.topleft_img = Utils.findRequiredViewAsType(source, R.id.topleft_img, "field 'topleft_img'", ImageView.class);
    target.topleft_unit = Utils.findRequiredViewAsType(source, R.id.topleft_unit, "field 'topleft_unit'", TextView.class);
    target.mic_nw_txtCurrentWeight = Utils.findRequiredViewAsType(source, R.id.mic_nw_txtCurrentWeight, "field 'mic_nw_txtCurrentWeight'", TextView.class);
    target.mic_nw_txtCurrentTime = Utils.findRequiredViewAsType(source, R.id.mic_nw_txtCurrentTime, "field 'mic_nw_txtCurrentTime'", TextView.class);
    target.mic_nw_rotate_img = Utils.findRequiredViewAsType(source, R.id.mic_nw_rotate_img, "field 'mic_nw_rotate_img'", ImageView.class);
    // This is fetched as a plain View first so that one object can both be cast into the target
    // field and receive the listener. The description names both uses for the error message if the
    // id is absent.
    view = Utils.findRequiredView(source, R.id.mic_nw_middle_ll, "field 'mic_nw_middle_ll' and method 'OnClickPauseOrRun'");
    target.mic_nw_middle_ll = Utils.castView(view, R.id.mic_nw_middle_ll, "field 'mic_nw_middle_ll'", LinearLayout.class);
    micNwMiddleLlView = view;
    // The debouncing listener ignores extra taps that arrive before it re-enables itself, so a
    // quick double tap calls OnClickPauseOrRun only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickPauseOrRun();
      }
    });
    target.mic_nw_middle_ll_worktype1 = Utils.findRequiredViewAsType(source, R.id.mic_nw_middle_ll_worktype1, "field 'mic_nw_middle_ll_worktype1'", TextView.class);
    target.mic_nw_middle_ll_img = Utils.findRequiredViewAsType(source, R.id.mic_nw_middle_ll_img, "field 'mic_nw_middle_ll_img'", ImageView.class);
    target.mic_nw_middle_ll_worktype2 = Utils.findRequiredViewAsType(source, R.id.mic_nw_middle_ll_worktype2, "field 'mic_nw_middle_ll_worktype2'", TextView.class);
    target.mic_nw_imgTimeReset = Utils.findRequiredViewAsType(source, R.id.mic_nw_imgTimeReset, "field 'mic_nw_imgTimeReset'", ImageView.class);
    // Only a click handler is bound here, and no field on the target is set.
    view = Utils.findRequiredView(source, R.id.mic_nw_linSwitch, "method 'OnClickEnd'");
    micNwLinSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickEnd();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgreturn, "method 'OnReturnClick'");
    imgreturnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnReturnClick();
      }
    });
  }

  @Override
  public void unbind() {
    // The local copy is taken and this.target is set to null before anything is cleared, so a
    // second unbind throws instead of clearing fields again.
    DeviceMicrowave526NormalWorkingPage target = this.target;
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
    target.mic_nw_imgTimeReset = null;

    // This removes the anonymous listeners, which capture the target, so the views no longer keep
    // the page reachable.
    micNwMiddleLlView.setOnClickListener(null);
    micNwMiddleLlView = null;
    micNwLinSwitchView.setOnClickListener(null);
    micNwLinSwitchView = null;
    imgreturnView.setOnClickListener(null);
    imgreturnView = null;
  }
}
