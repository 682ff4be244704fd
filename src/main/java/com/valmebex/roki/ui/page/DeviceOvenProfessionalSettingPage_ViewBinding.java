/*
 * Connects a DeviceOvenProfessionalSettingPage to views in its layout and sends confirm taps to
 * its onClickConfirm handler. The constructor looks up each required view under source, casts it
 * to the field's type and stores it on the page. unbind later clears those fields and detaches the
 * click listener. A binding can be unbound only once: a second unbind call throws
 * IllegalStateException.
 */
package com.valmebex.roki.ui.page;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;
import com.valmebex.roki.ui.view.DeviceOvenModeWheel;
import com.valmebex.roki.ui.view.DeviceOvenTemWheel;
import com.valmebex.roki.ui.view.DeviceOvenTimeWheel;

public class DeviceOvenProfessionalSettingPage_ViewBinding implements Unbinder {
  private DeviceOvenProfessionalSettingPage target;

  /**
   * Keeps the confirm button here as well, so unbind can still remove its listener after the
   * page's field has been nulled.
   */
  private View view2131689850;

  public DeviceOvenProfessionalSettingPage_ViewBinding(
      final DeviceOvenProfessionalSettingPage target, View source) {
    this.target = target;

    View view;
    target.wheelView = Utils.findRequiredViewAsType(source, R.id.wheelView, "field 'wheelView'", LinearLayout.class);
    // The description names both the field and the handler, so a missing view fails with a message
    // saying which binding needed it.
    view = Utils.findRequiredView(source, R.id.btnConfirm, "field 'btnConfirm' and method 'onClickConfirm'");
    target.btnConfirm = Utils.castView(view, R.id.btnConfirm, "field 'btnConfirm'", TextView.class);
    view2131689850 = view;
    // The debouncing listener keeps quick repeated taps from each calling onClickConfirm.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickConfirm();
      }
    });
    target.modeWheel = Utils.findRequiredViewAsType(source, R.id.wv1, "field 'modeWheel'", DeviceOvenModeWheel.class);
    target.temWheel = Utils.findRequiredViewAsType(source, R.id.wv2, "field 'temWheel'", DeviceOvenTemWheel.class);
    target.timeWheel = Utils.findRequiredViewAsType(source, R.id.wv3, "field 'timeWheel'", DeviceOvenTimeWheel.class);
    target.txtMode = Utils.findRequiredViewAsType(source, R.id.txt1, "field 'txtMode'", TextView.class);
    target.txtContext = Utils.findRequiredViewAsType(source, R.id.txt2, "field 'txtContext'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copies target into a local so the page's fields can still be cleared after this.target is
    // nulled.
    DeviceOvenProfessionalSettingPage target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wheelView = null;
    target.btnConfirm = null;
    target.modeWheel = null;
    target.temWheel = null;
    target.timeWheel = null;
    target.txtMode = null;
    target.txtContext = null;

    view2131689850.setOnClickListener(null);
    view2131689850 = null;
  }
}
