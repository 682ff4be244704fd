/*
 * Binds a DeviceSteam228assistSettingPage to its layout. The constructor fills eight page fields,
 * including the mode, temperature and time wheel views, and wires the confirm button to
 * onClickConfirm through a debounced listener. unbind clears those fields and that single
 * listener, and may be called only once.
 */
package com.valmebex.roki.ui.page;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;
import com.valmebex.roki.ui.view.DeviceOven028ModelWheel;
import com.valmebex.roki.ui.view.DeviceOvenTemWheel;
import com.valmebex.roki.ui.view.DeviceOvenTimeWheel;

public class DeviceSteam228assistSettingPage_ViewBinding implements Unbinder {
  private DeviceSteam228assistSettingPage target;

  /**
   * Held only so unbind can detach the confirm button's listener.
   */
  private View viewBtnConfirm;

  public DeviceSteam228assistSettingPage_ViewBinding(
      final DeviceSteam228assistSettingPage target, View source) {
    this.target = target;

    View view;
    target.wheelView = Utils.findRequiredViewAsType(source, R.id.wheelView, "field 'wheelView'", LinearLayout.class);
    // The confirm button is fetched once and then cast, so the same instance becomes both the
    // page's btnConfirm field and the view that carries the click listener.
    view = Utils.findRequiredView(source, R.id.btnConfirm, "field 'btnConfirm' and method 'onClickConfirm'");
    target.btnConfirm = Utils.castView(view, R.id.btnConfirm, "field 'btnConfirm'", TextView.class);
    viewBtnConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickConfirm();
      }
    });
    // These lookups cast to the custom wheel view classes, so a layout that puts a different view
    // type under these ids fails here, when binding happens, rather than later in use.
    target.modeWheel = Utils.findRequiredViewAsType(source, R.id.wv028, "field 'modeWheel'", DeviceOven028ModelWheel.class);
    target.temWheel = Utils.findRequiredViewAsType(source, R.id.wv2, "field 'temWheel'", DeviceOvenTemWheel.class);
    target.timeWheel = Utils.findRequiredViewAsType(source, R.id.wv3, "field 'timeWheel'", DeviceOvenTimeWheel.class);
    target.txtMode = Utils.findRequiredViewAsType(source, R.id.txt1, "field 'txtMode'", TextView.class);
    target.txtContext = Utils.findRequiredViewAsType(source, R.id.txt2, "field 'txtContext'", TextView.class);
    target.steam226_main_waternotice = Utils.findRequiredViewAsType(source, R.id.steam226_main_waternotice, "field 'steam226_main_waternotice'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // This is the same single-use guard as in the other bindings: clearing target first makes a
    // second call throw.
    DeviceSteam228assistSettingPage target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wheelView = null;
    target.btnConfirm = null;
    target.modeWheel = null;
    target.temWheel = null;
    target.timeWheel = null;
    target.txtMode = null;
    target.txtContext = null;
    target.steam226_main_waternotice = null;

    // Only the confirm button had a listener, so it is the only one detached; that listener still
    // reached the page through the captured constructor parameter.
    viewBtnConfirm.setOnClickListener(null);
    viewBtnConfirm = null;
  }
}
