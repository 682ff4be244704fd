/*
 * Binds a FanCtr8700View to its low gear, high gear and light widgets. It stores each one in the
 * target's field and forwards clicks to onClickLow, onClickHigh and onClickLight. Construction
 * throws if an id is missing or a view has the wrong type. unbind() clears the fields, detaches
 * the three listeners and may be called only once.
 */
package com.valmebex.roki.ui.view;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class FanCtr8700View_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; set to null by unbind() to mark the binding as cleared.
   */
  private FanCtr8700View target;

  private View gearLowView;
  private View gearHighView;
  private View imgLightView;

  public FanCtr8700View_ViewBinding(FanCtr8700View target) {
    // Searches the target itself, which holds its own inflated layout.
    this(target, target);
  }

  public FanCtr8700View_ViewBinding(final FanCtr8700View target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.gearLow, "field 'gearLow' and method 'onClickLow'");
    target.gearLow = Utils.castView(view, R.id.gearLow, "field 'gearLow'", DeviceFanGearView.class);
    gearLowView = view;
    // Debounced, so a rapid repeat click is dropped rather than sending a second command.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLow();
      }
    });
    view = Utils.findRequiredView(source, R.id.gearHigh, "field 'gearHigh' and method 'onClickHigh'");
    target.gearHigh = Utils.castView(view, R.id.gearHigh, "field 'gearHigh'", DeviceFanGearView.class);
    gearHighView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickHigh();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgLight, "field 'imgLight' and method 'onClickLight'");
    target.imgLight = Utils.castView(view, R.id.imgLight, "field 'imgLight'", ImageView.class);
    imgLightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLight();
      }
    });
  }

  @Override
  public void unbind() {
    FanCtr8700View target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before the cleanup makes any later unbind() call throw.
    this.target = null;

    target.gearLow = null;
    target.gearHigh = null;
    target.imgLight = null;

    // Removing the listeners drops their references to the target.
    gearLowView.setOnClickListener(null);
    gearLowView = null;
    gearHighView.setOnClickListener(null);
    gearHighView = null;
    imgLightView.setOnClickListener(null);
    imgLightView = null;
  }
}
