/*
 * Assigns three child views of a StoveSwitchView to its fields by resource id and sets them to
 * null again on unbind. No click handlers are attached, and unbind may run only once per binding.
 */
package com.valmebex.roki.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class StoveSwitchView_ViewBinding implements Unbinder {
  private StoveSwitchView target;

  public StoveSwitchView_ViewBinding(StoveSwitchView target) {
    this(target, target);
  }

  public StoveSwitchView_ViewBinding(StoveSwitchView target, View source) {
    this.target = target;

    // switchView is kept as a plain View, so it gets no type check. The other two must be an
    // ImageView and a TextView, or the lookup throws.
    target.switchView = Utils.findRequiredView(source, R.id.switchView, "field 'switchView'");
    target.imgSwitch = Utils.findRequiredViewAsType(source, R.id.imgSwitch, "field 'imgSwitch'", ImageView.class);
    target.txtSwitch = Utils.findRequiredViewAsType(source, R.id.txtSwitch, "field 'txtSwitch'", TextView.class);
  }

  @Override
  public void unbind() {
    StoveSwitchView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a repeated unbind throws IllegalStateException instead of clearing the
    // fields twice.
    this.target = null;

    target.switchView = null;
    target.imgSwitch = null;
    target.txtSwitch = null;
  }
}
