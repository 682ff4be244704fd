/*
 * Binds a FanCtr5610View to the widgets inside a source view. Each required id is looked up, cast
 * to its widget type and stored in the target's field, and six of them also get a click listener
 * that calls a target handler. All binding happens in the constructor, so the layout must hold
 * every id or construction fails. unbind() reverses this once: it clears the target's fields,
 * removes the six listeners and drops its own references.
 */
package com.valmebex.roki.ui.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

/**
 * 油烟机5610
 */
public class FanCtr5610View_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind() sets it to null to mark the binding as cleared.
   */
  private FanCtr5610View target;

  /**
   * Kept only so unbind() can remove the click listeners; the target's fields hold the same views
   * cast to their widget types.
   */
  private View gearLowView;
  private View gearHighView;
  private View imgLightView;
  private View imgLogoView;
  private View kjDhView;
  private View delayDhView;

  public FanCtr5610View_ViewBinding(FanCtr5610View target) {
    // Uses the target as the view to search, which suits a custom view that has inflated its
    // layout into itself.
    this(target, target);
  }

  public FanCtr5610View_ViewBinding(final FanCtr5610View target, View source) {
      this.target = target;

      View view;
      // findRequiredView throws if the id is absent, and castView throws if the view is not a
      // DeviceFanGearView, so a bad layout fails here rather than at first use.
      view = Utils.findRequiredView(source, R.id.gearLow, "field 'gearLow' and method 'onClickLow'");
      target.gearLow = Utils.castView(view, R.id.gearLow, "field 'gearLow'", DeviceFanGearView.class);
      gearLowView = view;
      // The debouncing listener drops a click that arrives too soon after the last one, so a fast
      // double tap does not fire the handler twice.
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
      view = Utils.findRequiredView(source, R.id.img_logo, "field 'img_logo' and method 'onClickLogo'");
      target.img_logo = Utils.castView(view, R.id.img_logo, "field 'img_logo'", FrameLayout.class);
      imgLogoView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
              target.onClickLogo();
          }
      });
      // These views are only stored and have no click handling, so unbind() only nulls their
      // fields.
      target.ywImg = Utils.findRequiredViewAsType(source, R.id.you_wang_dh, "field 'ywImg'", ImageView.class);
      target.initlogo = Utils.findRequiredViewAsType(source, R.id.init_logo, "field 'initlogo'", ImageView.class);
      target.img_5610 = Utils.findRequiredViewAsType(source, R.id.img_5610, "field 'img_5610'", ImageView.class);
      view = Utils.findRequiredView(source, R.id.kj_dh, "field 'kjDh' and method 'onClickKjLogo'");
      target.kjDh = Utils.castView(view, R.id.kj_dh, "field 'kjDh'", FrameLayout.class);
      kjDhView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
              target.onClickKjLogo();
          }
      });
      target.ivDrawable = Utils.findRequiredViewAsType(source, R.id.iv_drawable, "field 'ivDrawable'", ImageView.class);
      target.kjImg = Utils.findRequiredViewAsType(source, R.id.img, "field 'kjImg'", ImageView.class);
      view = Utils.findRequiredView(source, R.id.delay_dh, "field 'delaydh' and method 'onClickDelayLogo'");
      target.delaydh = Utils.castView(view, R.id.delay_dh, "field 'delaydh'", FrameLayout.class);
      delayDhView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
              target.onClickDelayLogo();
          }
      });
      target.img_delay = Utils.findRequiredViewAsType(source, R.id.img_delay, "field 'img_delay'", ImageView.class);
  }

  @Override
  public void unbind() {
    FanCtr5610View target = this.target;
    // A second unbind() call is rejected rather than ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gearLow = null;
    target.gearHigh = null;
    target.imgLight = null;
    target.img_logo = null;
    target.ywImg = null;
    target.initlogo = null;
    target.img_5610 = null;
    target.kjDh = null;
    target.ivDrawable = null;
    target.kjImg = null;
    target.delaydh = null;
    target.img_delay = null;

    // Removing each listener breaks the widget's reference back to the target through the
    // anonymous class.
    gearLowView.setOnClickListener(null);
    gearLowView = null;
    gearHighView.setOnClickListener(null);
    gearHighView = null;
    imgLightView.setOnClickListener(null);
    imgLightView = null;
    imgLogoView.setOnClickListener(null);
    imgLogoView = null;
    kjDhView.setOnClickListener(null);
    kjDhView = null;
    delayDhView.setOnClickListener(null);
    delayDhView = null;
  }
}
