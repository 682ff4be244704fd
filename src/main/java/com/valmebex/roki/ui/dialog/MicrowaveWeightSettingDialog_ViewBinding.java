/*
 * Binds a MicrowaveWeightSettingDialog to its views. Three display fields plus the bottom text are
 * resolved from the source view and assigned to the dialog, and the confirm view is wired to
 * onClickConfirm. unbind must run at most once and undoes both the field assignments and the
 * listener.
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

public class MicrowaveWeightSettingDialog_ViewBinding implements Unbinder {
  private MicrowaveWeightSettingDialog target;

  private View view7f0a154e;

  public MicrowaveWeightSettingDialog_ViewBinding(MicrowaveWeightSettingDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public MicrowaveWeightSettingDialog_ViewBinding(final MicrowaveWeightSettingDialog target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException naming the field when the id is absent or
    // the view has another type, so a layout change fails here rather than as a later null.
    target.weight_weightwheel = Utils.findRequiredViewAsType(source, R.id.weight_weightwheel, "field 'weight_weightwheel'", DeviceNumWheel.class);
    target.weight_titletext = Utils.findRequiredViewAsType(source, R.id.weight_titletext, "field 'weight_titletext'", TextView.class);
    target.weight_img = Utils.findRequiredViewAsType(source, R.id.weight_img, "field 'weight_img'", ImageView.class);
    target.dialog_microwave_weightsetting_bottomtext = Utils.findRequiredViewAsType(source, R.id.dialog_microwave_weightsetting_bottomtext, "field 'dialog_microwave_weightsetting_bottomtext'", TextView.class);
    view = Utils.findRequiredView(source, R.id.weight_txtConfirm, "method 'onClickConfirm'");
    view7f0a154e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickConfirm();
      }
    });
  }

  @Override
  public void unbind() {
    MicrowaveWeightSettingDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.weight_weightwheel = null;
    target.weight_titletext = null;
    target.weight_img = null;
    target.dialog_microwave_weightsetting_bottomtext = null;

    // Removing the listener drops the view's reference to the dialog, which the click callback
    // captured.
    view7f0a154e.setOnClickListener(null);
    view7f0a154e = null;
  }
}
