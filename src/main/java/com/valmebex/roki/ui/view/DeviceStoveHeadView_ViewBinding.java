/*
 * Looks up the stove head's clock text, level text, up and down arrows, corner images, transparent
 * overlay and switch by id under a source view, stores them in the target's fields, and sends
 * clicks on the clock, arrows and switch to the target's handler methods. The constructor also
 * keeps its own references to those four clickable views. unbind() needs them to detach the
 * listeners after the target fields are nulled. unbind() may run only once.
 */
package com.valmebex.roki.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class DeviceStoveHeadView_ViewBinding implements Unbinder {
  private DeviceStoveHeadView target;

  /**
   * Kept separately from the target's fields so unbind() can still reach the view to remove its
   * listener after the target field is nulled.
   */
  private View clickClockView;

  private View clickUpView;

  private View clickDownView;

  private View clickSwitchView;

  /**
   * Uses the target as its own view root, so every id is searched inside the head view itself.
   */
  public DeviceStoveHeadView_ViewBinding(DeviceStoveHeadView target) {
    this(target, target);
  }

  public DeviceStoveHeadView_ViewBinding(final DeviceStoveHeadView target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent; the description string names the field and handler for that
    // error message.
    view = Utils.findRequiredView(source, R.id.txtClock, "field 'txtClock' and method 'onClickClock'");
    target.txtClock = Utils.castView(view, R.id.txtClock, "field 'txtClock'", TextView.class);
    clickClockView = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks before calling doClick, so a
    // double tap runs onClickClock once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickClock();
      }
    });
    target.txtLevel = Utils.findRequiredViewAsType(source, R.id.txtLevel, "field 'txtLevel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.imgUp, "field 'imgUp' and method 'onClickUp'");
    target.imgUp = Utils.castView(view, R.id.imgUp, "field 'imgUp'", ImageView.class);
    clickUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickUp();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgDown, "field 'imgDown' and method 'onClickDown'");
    target.imgDown = Utils.castView(view, R.id.imgDown, "field 'imgDown'", ImageView.class);
    clickDownView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDown();
      }
    });
    target.imgCornerLeft = Utils.findRequiredViewAsType(source, R.id.imgCornerLeft, "field 'imgCornerLeft'", ImageView.class);
    target.imgCornerRight = Utils.findRequiredViewAsType(source, R.id.imgCornerRight, "field 'imgCornerRight'", ImageView.class);
    target.divTransparent = Utils.findRequiredViewAsType(source, R.id.divTransparent, "field 'divTransparent'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.switchView, "field 'switchView' and method 'onClickSwitch'");
    target.switchView = Utils.castView(view, R.id.switchView, "field 'switchView'", DeviceSwitchView.class);
    clickSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSwitch();
      }
    });
  }

  @Override
  public void unbind() {
    DeviceStoveHeadView target = this.target;
    // The null target marks a finished unbind, so a second call fails here instead of touching
    // cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtClock = null;
    target.txtLevel = null;
    target.imgUp = null;
    target.imgDown = null;
    target.imgCornerLeft = null;
    target.imgCornerRight = null;
    target.divTransparent = null;
    target.switchView = null;

    // Removing the listeners also drops the anonymous classes' hold on the captured target, so the
    // view tree no longer keeps it alive.
    clickClockView.setOnClickListener(null);
    clickClockView = null;
    clickUpView.setOnClickListener(null);
    clickUpView = null;
    clickDownView.setOnClickListener(null);
    clickDownView = null;
    clickSwitchView.setOnClickListener(null);
    clickSwitchView = null;
  }
}
