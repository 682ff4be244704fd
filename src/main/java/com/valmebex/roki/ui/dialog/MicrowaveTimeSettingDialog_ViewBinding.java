/*
 * Connects a MicrowaveTimeSettingDialog to its layout. The constructor looks up the wheel, title
 * text and image views, stores them in the dialog's fields, then wires the confirm view to
 * onClickConfirm. unbind reverses all of that exactly once.
 */
package com.valmebex.roki.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;
import com.valmebex.roki.ui.view.DeviceNumWheel;

public class MicrowaveTimeSettingDialog_ViewBinding implements Unbinder {
  private MicrowaveTimeSettingDialog target;

  private View view7f0a154e;

  public MicrowaveTimeSettingDialog_ViewBinding(MicrowaveTimeSettingDialog target) {
    // Searches the dialog window's decor view, so the dialog's content must already be set;
    // otherwise every required lookup below throws.
    this(target, target.getWindow().getDecorView());
  }

  public MicrowaveTimeSettingDialog_ViewBinding(final MicrowaveTimeSettingDialog target, View source) {
    this.target = target;

    View view;
    target.weight_weightwheel = Utils.findRequiredViewAsType(source, R.id.weight_weightwheel, "field 'weight_weightwheel'", DeviceNumWheel.class);
    target.weight_titletext = Utils.findRequiredViewAsType(source, R.id.weight_titletext, "field 'weight_titletext'", TextView.class);
    target.weight_img = Utils.findRequiredViewAsType(source, R.id.weight_img, "field 'weight_img'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.weight_txtConfirm, "method 'onClickConfirm'");
    view7f0a154e = view;
    // The debouncing listener drops a second click that arrives before the first dispatch is
    // reset, so a fast double tap confirms only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickConfirm();
      }
    });
  }

  @Override
  public void unbind() {
    MicrowaveTimeSettingDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.weight_weightwheel = null;
    target.weight_titletext = null;
    target.weight_img = null;

    view7f0a154e.setOnClickListener(null);
    view7f0a154e = null;
  }
}
