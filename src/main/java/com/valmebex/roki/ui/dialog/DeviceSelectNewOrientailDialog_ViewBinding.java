/*
 * Looks up the title text and device list of a DeviceSelectNewOrientailDialog by id and stores
 * them in the dialog's fields. unbind clears them again and throws if called twice. No click
 * handlers are bound.
 */
package com.valmebex.roki.ui.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class DeviceSelectNewOrientailDialog_ViewBinding implements Unbinder {
  private DeviceSelectNewOrientailDialog target;

  public DeviceSelectNewOrientailDialog_ViewBinding(DeviceSelectNewOrientailDialog target) {
    // Uses the dialog window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  public DeviceSelectNewOrientailDialog_ViewBinding(DeviceSelectNewOrientailDialog target, View source) {
    this.target = target;

    // A missing id or a wrong view type throws, and the quoted string names the field in the error
    // message.
    target.descTxt = Utils.findRequiredViewAsType(source, R.id.desc_txt, "field 'descTxt'", TextView.class);
    target.deviceSelectShow = Utils.findRequiredViewAsType(source, R.id.device_select_show, "field 'deviceSelectShow'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DeviceSelectNewOrientailDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.descTxt = null;
    target.deviceSelectShow = null;
  }
}
