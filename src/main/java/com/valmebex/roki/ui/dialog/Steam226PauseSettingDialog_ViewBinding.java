/*
 * Connects a Steam226PauseSettingDialog to its layout: three DeviceExpNumWheel views are looked up
 * by id into the dialog's fields, and the close and confirm buttons are wired with debounced
 * listeners to OnCloseClick and OnStartClick. unbind() may run once; it nulls the wheel fields and
 * detaches both listeners.
 */
package com.valmebex.roki.ui.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;
import com.valmebex.roki.ui.view.DeviceExpNumWheel;

public class Steam226PauseSettingDialog_ViewBinding implements Unbinder {
  /**
   * Non-null only while bound; unbind() clears it first, so a repeated call throws.
   */
  private Steam226PauseSettingDialog target;

  private View view7f090947;

  private View view7f090946;

  public Steam226PauseSettingDialog_ViewBinding(Steam226PauseSettingDialog target) {
    // Searches the dialog window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public Steam226PauseSettingDialog_ViewBinding(final Steam226PauseSettingDialog target,
      View source) {
    this.target = target;

    View view;
    target.oven026_pausesetting_uptemp = Utils.findRequiredViewAsType(source, R.id.oven026_pausesetting_uptemp, "field 'oven026_pausesetting_uptemp'", DeviceExpNumWheel.class);
    target.oven026_pausesetting_downtemp = Utils.findRequiredViewAsType(source, R.id.oven026_pausesetting_downtemp, "field 'oven026_pausesetting_downtemp'", DeviceExpNumWheel.class);
    target.oven026_pausesetting_min = Utils.findRequiredViewAsType(source, R.id.oven026_pausesetting_min, "field 'oven026_pausesetting_min'", DeviceExpNumWheel.class);
    // The close and confirm buttons are not stored in the dialog; only these private fields hold
    // them, so unbind() can detach their listeners.
    view = Utils.findRequiredView(source, R.id.oven026_pausesetting_close, "method 'OnCloseClick'");
    view7f090947 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnCloseClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.oven026_pausesetting_confirm, "method 'OnStartClick'");
    view7f090946 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnStartClick();
      }
    });
  }

  @Override
  public void unbind() {
    Steam226PauseSettingDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.oven026_pausesetting_uptemp = null;
    target.oven026_pausesetting_downtemp = null;
    target.oven026_pausesetting_min = null;

    // Detaching the listeners releases the target reference captured by each anonymous listener.
    view7f090947.setOnClickListener(null);
    view7f090947 = null;
    view7f090946.setOnClickListener(null);
    view7f090946 = null;
  }
}
