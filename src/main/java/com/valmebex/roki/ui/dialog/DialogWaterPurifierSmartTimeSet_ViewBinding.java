/*
 * Binds a DialogWaterPurifierSmartTimeSet: it stores the wheel view in wv2 and sends cancel and
 * confirm clicks to the dialog through debouncing listeners. unbind nulls wv2 and removes both
 * listeners, and it may run only once.
 */
package com.valmebex.roki.ui.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;
import com.valmebex.roki.ui.view.DeviceNormalSettingTimeWheel;

public class DialogWaterPurifierSmartTimeSet_ViewBinding implements Unbinder {
  private DialogWaterPurifierSmartTimeSet target;

  private View view7f091139;

  private View view7f09113a;

  public DialogWaterPurifierSmartTimeSet_ViewBinding(DialogWaterPurifierSmartTimeSet target) {
    this(target, target.getWindow().getDecorView());
  }

  public DialogWaterPurifierSmartTimeSet_ViewBinding(final DialogWaterPurifierSmartTimeSet target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType finds and type-checks in one step. wv2 gets no listener, so unbind
    // only has to null the field.
    target.wv2 = Utils.findRequiredViewAsType(source, R.id.wv2, "field 'wv2'", DeviceNormalSettingTimeWheel.class);
    // The cancel and confirm views are click targets only; the binder keeps them in its own fields
    // so unbind can detach them.
    view = Utils.findRequiredView(source, R.id.smart_time_cancel, "method 'onClickCancel'");
    view7f091139 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.smart_time_confirm, "method 'onClickConfirm'");
    view7f09113a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickConfirm();
      }
    });
  }

  @Override
  public void unbind() {
    DialogWaterPurifierSmartTimeSet target = this.target;
    // A repeated unbind throws instead of touching fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wv2 = null;

    // Removing the listeners drops the views' hold on the dialog that each listener captures.
    view7f091139.setOnClickListener(null);
    view7f091139 = null;
    view7f09113a.setOnClickListener(null);
    view7f09113a = null;
  }
}
