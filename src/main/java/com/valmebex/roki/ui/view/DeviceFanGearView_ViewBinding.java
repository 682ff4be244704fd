/*
 * Looks up four child views of a source view by id, stores them in a DeviceFanGearView's fields,
 * and clears those fields on unbind, which works only once.
 */
package com.valmebex.roki.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class DeviceFanGearView_ViewBinding implements Unbinder {
  private DeviceFanGearView target;

  public DeviceFanGearView_ViewBinding(DeviceFanGearView target) {
    // The target itself serves as the view tree to search.
    this(target, target);
  }

  public DeviceFanGearView_ViewBinding(DeviceFanGearView target, View source) {
    this.target = target;

    // Throws if the id is absent or the view has another type; the quoted string names the field
    // in that error.
    target.txtGear = Utils.findRequiredViewAsType(source, R.id.txtGear, "field 'txtGear'", TextView.class);
    target.txtDesc = Utils.findRequiredViewAsType(source, R.id.txtDesc, "field 'txtDesc'", TextView.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", RelativeLayout.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.iv, "field 'img'", ImageView.class);
  }

  @Override
  public void unbind() {
    DeviceFanGearView target = this.target;
    // A second call fails here because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtGear = null;
    target.txtDesc = null;
    target.layout = null;
    target.img = null;
  }
}
