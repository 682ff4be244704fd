/*
 * Sends clicks on the lin_deviceitem view of an ExpandableChildItemView to its onClickDeviceitem
 * handler, and unbind removes that listener.
 */
package com.valmebex.roki.ui.view.networkoptimization;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class ExpandableChildItemView_ViewBinding implements Unbinder {
  private ExpandableChildItemView target;

  private View linDeviceitemView;

  /**
   * Used when the item view is its own layout root, since the item is both the target and the view
   * searched for lin_deviceitem.
   */
  public ExpandableChildItemView_ViewBinding(ExpandableChildItemView target) {
    this(target, target);
  }

  public ExpandableChildItemView_ViewBinding(final ExpandableChildItemView target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.lin_deviceitem, "method 'onClickDeviceitem'");
    linDeviceitemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDeviceitem();
      }
    });
  }

  @Override
  public void unbind() {
    // The first call nulls target, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    linDeviceitemView.setOnClickListener(null);
    linDeviceitemView = null;
  }
}
