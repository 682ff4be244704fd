/*
 * Binds the back icon, gesture-control label and gesture RecyclerView into
 * DeviceFanGestureControlPage, and sends back-icon taps to onClickView. Bind once, then unbind
 * once; a second unbind throws.
 */
package com.valmebex.roki.ui.page.device.fan;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class DeviceFanGestureControlPage_ViewBinding implements Unbinder {
  private DeviceFanGestureControlPage target;

  /**
   * Kept so unbind can detach the listener even after target.ivBack is nulled.
   */
  private View ivBackView;

  public DeviceFanGestureControlPage_ViewBinding(DeviceFanGestureControlPage target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClickView'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    target.tvGesControl = Utils.findRequiredViewAsType(source, R.id.tv_ges_control, "field 'tvGesControl'", TextView.class);
    // The list is only located here; filling it is left to the page.
    target.rvGesture = Utils.findRequiredViewAsType(source, R.id.rv_gesture, "field 'rvGesture'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DeviceFanGestureControlPage target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvGesControl = null;
    target.rvGesture = null;

    // Removing the listener ends the reference to the page that the anonymous class holds through
    // the view.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
