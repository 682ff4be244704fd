/*
 * Sends clicks on two views of a DeviceWifiConnectPage, found by id under a source view, to the
 * page's next and can't-finish handlers, and unbind detaches both listeners once. No view is
 * stored on the page, and the binding keeps the two views only so unbind can reach them.
 */
package com.valmebex.roki.ui.view.networkoptimization;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class DeviceWifiConnectPage_ViewBinding implements Unbinder {
  private DeviceWifiConnectPage target;

  private View nextView;
  private View cannotfinishperformView;



  public DeviceWifiConnectPage_ViewBinding(final DeviceWifiConnectPage target, View source) {
    this.target = target;

    View view;
    // Fails if the layout has no view with this id, and the message names the handler that needed
    // it.
    view = Utils.findRequiredView(source, R.id.next,
        "method 'onClickNext'");
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNext();
      }
    });
    view = Utils.findRequiredView(source, R.id.cannotfinishperform,
        "method 'onClickCantfinishPerform'");
    cannotfinishperformView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCantfinishPerform();
      }
    });


  }

  @Override
  public void unbind() {
    // The target is nulled on the first call, so a repeat call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;


    nextView.setOnClickListener(null);
    nextView = null;
    cannotfinishperformView.setOnClickListener(null);
    cannotfinishperformView = null;

  }



}
