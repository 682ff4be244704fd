/*
 * Connects a DeviceSelectNewDialog to its views. The constructor looks up the title text and
 * device list by id, stores them in the dialog's fields, and routes clicks on the cancel view to
 * onClickCannel. unbind reverses this.
 */
package com.valmebex.roki.ui.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class DeviceSelectNewDialog_ViewBinding implements Unbinder {
  private DeviceSelectNewDialog target;

  private View cannelView;

  public DeviceSelectNewDialog_ViewBinding(DeviceSelectNewDialog target) {
    // With no explicit root, views are looked up in the dialog window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public DeviceSelectNewDialog_ViewBinding(final DeviceSelectNewDialog target, View source) {
    this.target = target;

    // Throws if the id is absent or the view has another type; the quoted string names the field
    // in the error message.
    target.descTxt = Utils.findRequiredViewAsType(source, R.id.desc_txt, "field 'descTxt'", TextView.class);
    target.deviceSelectShow = Utils.findRequiredViewAsType(source, R.id.device_select_show, "field 'deviceSelectShow'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.cannel, "method 'onClickCannel'");
    cannelView = view;
    // The debouncing listener ignores a click that arrives while an earlier one is still pending.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCannel();
      }
    });
  }

  @Override
  public void unbind() {
    DeviceSelectNewDialog target = this.target;
    // A second unbind fails here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.descTxt = null;
    target.deviceSelectShow = null;

    // Removing the listener stops the cancel view from holding a reference to the dialog.
    cannelView.setOnClickListener(null);
    cannelView = null;
  }
}
