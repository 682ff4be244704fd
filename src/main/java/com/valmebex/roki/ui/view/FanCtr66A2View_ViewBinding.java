/*
 * Binds a FanCtr66A2View to its low gear, high gear and light widgets. It stores each one in the
 * target's field and routes clicks to onClickLow, onClickHigh and onClickLight. A missing id or a
 * wrong widget type throws during construction. unbind() clears the fields and listeners and may
 * run only once.
 */
package com.valmebex.roki.ui.view;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class FanCtr66A2View_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind() sets it to null, so a second call throws.
   */
  private FanCtr66A2View target;

  private View gearLowView;
  private View gearHighView;
  private View imgLightView;

  public FanCtr66A2View_ViewBinding(FanCtr66A2View target) {
    // Uses the target itself as the search root, because it inflates its layout into itself.
    this(target, target);
  }

  public FanCtr66A2View_ViewBinding(final FanCtr66A2View target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.gearLow, "field 'gearLow' and method 'onClickLow'");
    target.gearLow = Utils.castView(view, R.id.gearLow, "field 'gearLow'", DeviceFanGearView.class);
    gearLowView = view;
    // The debouncing listener drops a too-quick repeat click instead of sending a second gear
    // command.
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
    FanCtr66A2View target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are cleared first so the view can no longer reach these widgets.
    target.gearLow = null;
    target.gearHigh = null;
    target.imgLight = null;

    // Removing the listeners drops the anonymous classes' references to the target.
    gearLowView.setOnClickListener(null);
    gearLowView = null;
    gearHighView.setOnClickListener(null);
    gearHighView = null;
    imgLightView.setOnClickListener(null);
    imgLightView = null;
  }
}
