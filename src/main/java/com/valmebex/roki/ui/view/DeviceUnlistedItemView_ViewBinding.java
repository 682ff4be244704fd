/*
 * Links a DeviceUnlistedItemView's layout, title, description and image views into its fields and
 * calls the target's onClick when the layout view is clicked. The constructor sets everything up
 * at once, and unbind undoes it exactly once, clearing the fields and removing the listener.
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

public class DeviceUnlistedItemView_ViewBinding implements Unbinder {
  private DeviceUnlistedItemView target;

  /**
   * Holds the clicked layout view so unbind can remove its listener after the target's field has
   * been set to null.
   */
  private View view7f0a07e7;

  public DeviceUnlistedItemView_ViewBinding(DeviceUnlistedItemView target) {
    this(target, target);
  }

  public DeviceUnlistedItemView_ViewBinding(final DeviceUnlistedItemView target, View source) {
    this.target = target;

    View view;
    // The same lookup serves both the layout field and the onClick handler, so a missing view
    // fails for both.
    view = Utils.findRequiredView(source, R.id.layout, "field 'layout' and method 'onClick'");
    target.layout = Utils.castView(view, R.id.layout, "field 'layout'", RelativeLayout.class);
    view7f0a07e7 = view;
    // Repeated clicks arriving very close together are dropped by the debouncing base class before
    // onClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.txtDesc = Utils.findRequiredViewAsType(source, R.id.txtDesc, "field 'txtDesc'", TextView.class);
    target.imgDevice = Utils.findRequiredViewAsType(source, R.id.imgDevice, "field 'imgDevice'", ImageView.class);
  }

  @Override
  public void unbind() {
    DeviceUnlistedItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target here makes the check above throw on any later unbind.
    this.target = null;

    target.layout = null;
    target.txtTitle = null;
    target.txtDesc = null;
    target.imgDevice = null;

    // Without this the view would keep the listener, and through it the target.
    view7f0a07e7.setOnClickListener(null);
    view7f0a07e7 = null;
  }
}
