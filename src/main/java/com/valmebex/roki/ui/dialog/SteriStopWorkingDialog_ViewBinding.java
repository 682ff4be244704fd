/*
 * Binds SteriStopWorkingDialog's stop message text and routes clicks on the stop button to
 * onClickStop. The button itself is not stored on the dialog, only here for unbind.
 */
package com.valmebex.roki.ui.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class SteriStopWorkingDialog_ViewBinding implements Unbinder {
  private SteriStopWorkingDialog target;

  private View view7f0a01af;

  public SteriStopWorkingDialog_ViewBinding(SteriStopWorkingDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public SteriStopWorkingDialog_ViewBinding(final SteriStopWorkingDialog target, View source) {
    this.target = target;

    View view;
    // The dialog field tvStop comes from the tv_stop_work id, and the button comes from
    // btn_stop_work. These names differ from the field, so check ids, not field names, when
    // editing the layout.
    target.tvStop = Utils.findRequiredViewAsType(source, R.id.tv_stop_work, "field 'tvStop'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_stop_work, "method 'onClickStop'");
    view7f0a01af = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickStop();
      }
    });
  }

  @Override
  public void unbind() {
    SteriStopWorkingDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvStop = null;

    view7f0a01af.setOnClickListener(null);
    view7f0a01af = null;
  }
}
