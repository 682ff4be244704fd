/*
 * Links a DeviceUnlistedItemNoView's image and two text views from a source view into its fields,
 * and clears them again on unbind. Unlike the other device item bindings, it adds no click
 * handling.
 */
package com.valmebex.roki.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class DeviceUnlistedItemNoView_ViewBinding implements Unbinder {
  private DeviceUnlistedItemNoView target;

  public DeviceUnlistedItemNoView_ViewBinding(DeviceUnlistedItemNoView target) {
    this(target, target);
  }

  /**
   * Each lookup fails if the view is missing or has the wrong type, so the target is never left
   * with only some fields set.
   */
  public DeviceUnlistedItemNoView_ViewBinding(DeviceUnlistedItemNoView target, View source) {
    this.target = target;

    target.imgDevice = Utils.findRequiredViewAsType(source, R.id.imgDevice, "field 'imgDevice'", ImageView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.txtDesc = Utils.findRequiredViewAsType(source, R.id.txtDesc, "field 'txtDesc'", TextView.class);
  }

  @Override
  public void unbind() {
    DeviceUnlistedItemNoView target = this.target;
    // this.target is cleared first, so a later call hits this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgDevice = null;
    target.txtTitle = null;
    target.txtDesc = null;
  }
}
