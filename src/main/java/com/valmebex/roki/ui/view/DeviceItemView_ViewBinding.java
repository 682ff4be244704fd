/*
 * Links a DeviceItemView's child views from a source view into its fields and routes clicks on the
 * layout view to onClick. The constructor looks up every view and fails if one is missing. unbind
 * clears those fields and removes the click listener, and may run only once.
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

public class DeviceItemView_ViewBinding implements Unbinder {
  private DeviceItemView target;

  /**
   * The layout view is kept so unbind can remove its click listener.
   */
  private View view7f0a07e7;

  public DeviceItemView_ViewBinding(DeviceItemView target) {
    this(target, target);
  }

  public DeviceItemView_ViewBinding(final DeviceItemView target, View source) {
    this.target = target;

    View view;
    // The same view fills the layout field and receives the click listener.
    view = Utils.findRequiredView(source, R.id.layout, "field 'layout' and method 'onClick'");
    target.layout = Utils.castView(view, R.id.layout, "field 'layout'", RelativeLayout.class);
    view7f0a07e7 = view;
    // The debouncing listener drops quick repeated clicks, so onClick is not run twice for one
    // double tap.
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
    DeviceItemView target = this.target;
    // A second unbind throws instead of quietly doing nothing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout = null;
    target.txtTitle = null;
    target.txtDesc = null;
    target.imgDevice = null;

    // Removing the listener drops the anonymous class's reference to the target.
    view7f0a07e7.setOnClickListener(null);
    view7f0a07e7 = null;
  }
}
