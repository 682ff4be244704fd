/*
 * Binds an AbsDeviceOvenProfessionSetPage to its layout by looking up each of its five view fields
 * by id in a source view, and clears those fields on unbind. The constructor must run before the
 * page uses the fields, and unbind may run only once.
 */
package com.valmebex.roki.ui.page;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valmebex.roki.R;
import com.valmebex.roki.ui.view.DeviceOvenTimeWheel;

public class AbsDeviceOvenProfessionSetPage_ViewBinding implements Unbinder {
  private AbsDeviceOvenProfessionSetPage target;

  public AbsDeviceOvenProfessionSetPage_ViewBinding(AbsDeviceOvenProfessionSetPage target,
      View source) {
    this.target = target;

    // Each lookup throws IllegalStateException if the id is missing or the view has another type,
    // and the quoted text names the field in that error; R.id.wv3 fills timeWheel, txt1 fills
    // txtMode and txt2 fills txtContext.
    target.wheelView = Utils.findRequiredViewAsType(source, R.id.wheelView, "field 'wheelView'", LinearLayout.class);
    target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.btnConfirm, "field 'btnConfirm'", TextView.class);
    target.timeWheel = Utils.findRequiredViewAsType(source, R.id.wv3, "field 'timeWheel'", DeviceOvenTimeWheel.class);
    target.txtMode = Utils.findRequiredViewAsType(source, R.id.txt1, "field 'txtMode'", TextView.class);
    target.txtContext = Utils.findRequiredViewAsType(source, R.id.txt2, "field 'txtContext'", TextView.class);
  }

  @Override
  public void unbind() {
    AbsDeviceOvenProfessionSetPage target = this.target;
    // A second unbind finds target already null and throws instead of clearing anything twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wheelView = null;
    target.btnConfirm = null;
    target.timeWheel = null;
    target.txtMode = null;
    target.txtContext = null;
  }
}
