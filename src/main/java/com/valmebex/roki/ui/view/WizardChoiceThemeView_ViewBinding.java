/*
 * Wires WizardChoiceThemeView to its layout. The constructor finds each bound view by id inside
 * source, casts it and stores it in the target's package-private fields. It also attaches
 * debouncing click listeners that forward to the target's @OnClick methods. The target and every
 * clicked view are kept so that unbind can null the fields and detach the listeners. The
 * one-argument constructor uses the target as its own source, and unbind may run only once.
 */
package com.valmebex.roki.ui.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class WizardChoiceThemeView_ViewBinding implements Unbinder {
  private WizardChoiceThemeView target;

  /**
   * Clicked views are held only so unbind can clear their listeners.
   */
  private View view2131366539;

  private View view2131362108;

  private View view2131362109;

  private View view2131362149;

  public WizardChoiceThemeView_ViewBinding(WizardChoiceThemeView target) {
    this(target, target);
  }

  public WizardChoiceThemeView_ViewBinding(final WizardChoiceThemeView target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from source or the view has another type;
    // the description string names the field in that error.
    target.imgBg = Utils.findRequiredViewAsType(source, R.id.imgBg, "field 'imgBg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_skip, "field 'tv_skip' and method 'onClickSkip'");
    target.tv_skip = Utils.castView(view, R.id.tv_skip, "field 'tv_skip'", TextView.class);
    view2131366539 = view;
    // The debouncing listener ignores further clicks until the previous one has been handled, so a
    // fast double tap calls onClickSkip once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSkip();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_choice_light, "field 'bt_choice_light' and method 'onClickChoiceLight'");
    target.bt_choice_light = Utils.castView(view, R.id.bt_choice_light, "field 'bt_choice_light'", Button.class);
    view2131362108 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChoiceLight();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_choice_night, "field 'bt_choice_night' and method 'onClickChoiceNight'");
    target.bt_choice_night = Utils.castView(view, R.id.bt_choice_night, "field 'bt_choice_night'", Button.class);
    view2131362109 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChoiceNight();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnNext, "field 'btnNext' and method 'onClickNext'");
    target.btnNext = Utils.castView(view, R.id.btnNext, "field 'btnNext'", Button.class);
    view2131362149 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNext();
      }
    });
    // ll_themes has no click handler, so no view reference is kept for it.
    target.ll_themes = Utils.findRequiredViewAsType(source, R.id.ll_themes, "field 'll_themes'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    WizardChoiceThemeView target = this.target;
    // A second unbind throws because target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled so that code in the view running after unbind sees null instead of
    // detached views.
    target.imgBg = null;
    target.tv_skip = null;
    target.bt_choice_light = null;
    target.bt_choice_night = null;
    target.btnNext = null;
    target.ll_themes = null;

    // The anonymous listeners capture target, so removing them stops the views from keeping it
    // reachable.
    view2131366539.setOnClickListener(null);
    view2131366539 = null;
    view2131362108.setOnClickListener(null);
    view2131362108 = null;
    view2131362109.setOnClickListener(null);
    view2131362109 = null;
    view2131362149.setOnClickListener(null);
    view2131362149 = null;
  }
}
