/*
 * Binds a DeviceSteam275ProfessionnalSettingPage to its layout by finding the wheel container, the
 * confirm button, three wheel views, two labels and a notice layout by id in the root view and
 * storing each one in a page field. Clicks on the confirm button are forwarded to the page's
 * onClickConfirm. unbind undoes this: it nulls each of those fields and detaches the button's
 * listener, and it throws if called a second time.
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

public class DeviceSteam275ProfessionnalSettingPage_ViewBinding implements Unbinder {
  private DeviceSteam275ProfessionnalSettingPage target;

  /**
   * Holds the confirm button separately from the page's field, so that its listener can still be
   * removed once unbind has cleared that field.
   */
  private View viewBtnConfirm;

  public DeviceSteam275ProfessionnalSettingPage_ViewBinding(final DeviceSteam275ProfessionnalSettingPage target,
      View source) {
    this.target = target;

    View view;
    target.wheelView = Utils.findRequiredViewAsType(source, R.id.wheelView, "field 'wheelView'", LinearLayout.class);
    // A single lookup serves both the btnConfirm field and the click binding. The description
    // names both, so an error message for a missing id points at both uses.
    view = Utils.findRequiredView(source, R.id.btnConfirm, "field 'btnConfirm' and method 'onClickConfirm'");
    target.btnConfirm = Utils.castView(view, R.id.btnConfirm, "field 'btnConfirm'", TextView.class);
    viewBtnConfirm = view;
    // Repeated taps arriving before the next main-thread task are dropped by the debouncing
    // listener, so onClickConfirm runs once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickConfirm();
      }
    });
    // The mode wheel comes from id wv1 here, whereas the 228 page reads it from wv028. The rest of
    // the lookups match that page.
    target.modeWheel = Utils.findRequiredViewAsType(source, R.id.wv1, "field 'modeWheel'", DeviceOven028ModelWheel.class);
    target.temWheel = Utils.findRequiredViewAsType(source, R.id.wv2, "field 'temWheel'", DeviceOvenTemWheel.class);
    target.timeWheel = Utils.findRequiredViewAsType(source, R.id.wv3, "field 'timeWheel'", DeviceOvenTimeWheel.class);
    target.txtMode = Utils.findRequiredViewAsType(source, R.id.txt1, "field 'txtMode'", TextView.class);
    target.txtContext = Utils.findRequiredViewAsType(source, R.id.txt2, "field 'txtContext'", TextView.class);
    target.steam226_main_waternotice = Utils.findRequiredViewAsType(source, R.id.steam226_main_waternotice, "field 'steam226_main_waternotice'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    DeviceSteam275ProfessionnalSettingPage target = this.target;
    // Guards against a double unbind, since the first call leaves target null.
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

    // Detaching the listener drops its captured reference to the page.
    viewBtnConfirm.setOnClickListener(null);
    viewBtnConfirm = null;
  }
}
