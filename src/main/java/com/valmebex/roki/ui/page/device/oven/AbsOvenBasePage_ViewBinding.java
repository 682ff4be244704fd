/*
 * Binds the shared oven page frame: background image, back button, oven name, power switch, more
 * button and a FrameLayout container are looked up by id and stored on the target. The back,
 * switch and more views each get a debounced listener that calls the target's onViewClicked with
 * the clicked view, so that method decides the action by view. Unbind must be called once, after
 * which the fields are null and none of the three views still refers to the target.
 */
package com.valmebex.roki.ui.page.device.oven;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class AbsOvenBasePage_ViewBinding implements Unbinder {
  private AbsOvenBasePage target;

  /**
   * Kept separately from the target's fields because unbind clears those fields before it detaches
   * the listeners.
   */
  private View boundIvOvenBackView;
  private View boundOvenSwitchView;
  private View boundOvenMoreView;

  public AbsOvenBasePage_ViewBinding(final AbsOvenBasePage target, View source) {
    this.target = target;

    View view;
    target.ivOvenBg = Utils.findRequiredViewAsType(source, R.id.iv_oven_bg, "field 'ivOvenBg'", ImageView.class);
    // The description names both the field and the handler, so a missing view reports both uses in
    // its error message.
    view = Utils.findRequiredView(source, R.id.iv_oven_back, "field 'ivOvenBack' and method 'onViewClicked'");
    target.ivOvenBack = Utils.castView(view, R.id.iv_oven_back, "field 'ivOvenBack'", ImageView.class);
    boundIvOvenBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ovenName = Utils.findRequiredViewAsType(source, R.id.oven_name, "field 'ovenName'", TextView.class);
    // The switch uses the same onViewClicked as the back and more buttons rather than a handler of
    // its own.
    view = Utils.findRequiredView(source, R.id.oven_switch, "field 'ovenSwitch' and method 'onViewClicked'");
    target.ovenSwitch = Utils.castView(view, R.id.oven_switch, "field 'ovenSwitch'", ImageView.class);
    boundOvenSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.oven_more, "field 'ovenMore' and method 'onViewClicked'");
    target.ovenMore = Utils.castView(view, R.id.oven_more, "field 'ovenMore'", ImageView.class);
    boundOvenMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The container is bound last and has no listener; it is a FrameLayout that the page
    // presumably fills, but only its lookup is done here.
    target.contain = Utils.findRequiredViewAsType(source, R.id.contain, "field 'contain'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    AbsOvenBasePage target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivOvenBg = null;
    target.ivOvenBack = null;
    target.ovenName = null;
    target.ovenSwitch = null;
    target.ovenMore = null;
    target.contain = null;

    // Each listener is detached and its reference dropped, so neither this binding nor the views
    // keep the page alive.
    boundIvOvenBackView.setOnClickListener(null);
    boundIvOvenBackView = null;
    boundOvenSwitchView.setOnClickListener(null);
    boundOvenSwitchView = null;
    boundOvenMoreView.setOnClickListener(null);
    boundOvenMoreView = null;
  }
}
