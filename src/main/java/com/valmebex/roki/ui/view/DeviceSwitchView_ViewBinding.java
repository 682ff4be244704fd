/*
 * Finds the switch container, icon and label by id under a source view and stores them in a
 * DeviceSwitchView's fields, and unbind() nulls them again. No click listeners are set, so there
 * is nothing else to undo.
 */
package com.valmebex.roki.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class DeviceSwitchView_ViewBinding implements Unbinder {
  private DeviceSwitchView target;

  public DeviceSwitchView_ViewBinding(DeviceSwitchView target) {
    this(target, target);
  }

  public DeviceSwitchView_ViewBinding(DeviceSwitchView target, View source) {
    this.target = target;

    // The field is a plain View, so no typed cast is needed, unlike the icon and label.
    target.switchView = Utils.findRequiredView(source, R.id.switchView, "field 'switchView'");
    target.imgSwitch = Utils.findRequiredViewAsType(source, R.id.imgSwitch, "field 'imgSwitch'", ImageView.class);
    target.txtSwitch = Utils.findRequiredViewAsType(source, R.id.txtSwitch, "field 'txtSwitch'", TextView.class);
  }

  @Override
  public void unbind() {
    DeviceSwitchView target = this.target;
    // A second unbind() throws, because the target reference is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.switchView = null;
    target.imgSwitch = null;
    target.txtSwitch = null;
  }
}
