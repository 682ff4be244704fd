/*
 * Binds a DeviceWaterPurifierView to its child views in ButterKnife style: the constructor looks
 * up four required children in the source view by id, stores them in the target's fields, and
 * makes a debounced click on the source call target.onClick(); unbind releases all of it.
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

public class DeviceWaterPurifierView_ViewBinding implements Unbinder {
  private DeviceWaterPurifierView target;

  private View viewSource;

  /**
   * Uses the target itself both as the view searched and as the view listened on.
   */
  public DeviceWaterPurifierView_ViewBinding(DeviceWaterPurifierView target) {
    this(target, target);
  }

  public DeviceWaterPurifierView_ViewBinding(final DeviceWaterPurifierView target, View source) {
    this.target = target;

    View view;
    target.relSteam = Utils.findRequiredViewAsType(source, R.id.relSteam, "field 'relSteam'", RelativeLayout.class);
    target.imgDevice = Utils.findRequiredViewAsType(source, R.id.imgDevice, "field 'imgDevice'", ImageView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.txtDesc = Utils.findRequiredViewAsType(source, R.id.txtDesc, "field 'txtDesc'", TextView.class);
    view = source;
    viewSource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  /**
   * Clears the fields and the click listener; a second call throws, since target is already null.
   */
  @Override
  public void unbind() {
    DeviceWaterPurifierView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.relSteam = null;
    target.imgDevice = null;
    target.txtTitle = null;
    target.txtDesc = null;

    viewSource.setOnClickListener(null);
    viewSource = null;
  }
}
