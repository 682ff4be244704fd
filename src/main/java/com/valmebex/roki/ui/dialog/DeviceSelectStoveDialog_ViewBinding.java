/*
 * Fills stoveDescTxt and deviceSelectStove of a DeviceSelectStoveDialog from the views with ids
 * desc_txt and device_select_show, and routes clicks on the cancel view to onClickCannel. The
 * lookups run once in the constructor. unbind clears both fields and the click listener, and it
 * may be called only once.
 */
package com.valmebex.roki.ui.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class DeviceSelectStoveDialog_ViewBinding implements Unbinder {
  private DeviceSelectStoveDialog target;

  private View cannelView;

  public DeviceSelectStoveDialog_ViewBinding(DeviceSelectStoveDialog target) {
    // Binds against the dialog window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public DeviceSelectStoveDialog_ViewBinding(final DeviceSelectStoveDialog target, View source) {
    this.target = target;

    target.stoveDescTxt = Utils.findRequiredViewAsType(source, R.id.desc_txt, "field 'stoveDescTxt'", TextView.class);
    // Both lookups throw if the view is missing or of another type.
    target.deviceSelectStove = Utils.findRequiredViewAsType(source, R.id.device_select_show, "field 'deviceSelectStove'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.cannel, "method 'onClickCannel'");
    cannelView = view;
    // Debounced, so a second tap before the first click is handled does not call onClickCannel
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCannel();
      }
    });
  }

  @Override
  public void unbind() {
    DeviceSelectStoveDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stoveDescTxt = null;
    target.deviceSelectStove = null;

    // Clearing the listener drops the cancel view's reference to the dialog.
    cannelView.setOnClickListener(null);
    cannelView = null;
  }
}
