/*
 * Attaches the views of a DeviceSteam228professionalSettingPage to its fields by looking each one
 * up by id in the given root view, and routes clicks on the confirm button to the page's
 * onClickConfirm. The constructor does every lookup at once, so the root must already contain all
 * the ids it asks for. unbind reverses that work by clearing the page's fields and the button's
 * listener, and it may run only once per instance.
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

public class DeviceSteam228professionalSettingPage_ViewBinding implements Unbinder {
  private DeviceSteam228professionalSettingPage target;

  /**
   * Kept so that unbind can still reach the button to detach its listener after the page's
   * btnConfirm field has been set to null.
   */
  private View viewBtnConfirm;

  public DeviceSteam228professionalSettingPage_ViewBinding(final DeviceSteam228professionalSettingPage target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException, quoting its description string, if the id
    // is missing or the view has the wrong class. A layout without one of these ids therefore
    // fails here instead of leaving a null field.
    target.wheelView = Utils.findRequiredViewAsType(source, R.id.wheelView, "field 'wheelView'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btnConfirm, "field 'btnConfirm' and method 'onClickConfirm'");
    target.btnConfirm = Utils.castView(view, R.id.btnConfirm, "field 'btnConfirm'", TextView.class);
    viewBtnConfirm = view;
    // The debouncing listener ignores further clicks that arrive before the main thread runs its
    // next posted task, so a quick double tap calls onClickConfirm once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickConfirm();
      }
    });
    // Here the mode wheel is read from id wv028, while the temperature and time wheels come from
    // wv2 and wv3.
    target.modeWheel = Utils.findRequiredViewAsType(source, R.id.wv028, "field 'modeWheel'", DeviceOven028ModelWheel.class);
    target.temWheel = Utils.findRequiredViewAsType(source, R.id.wv2, "field 'temWheel'", DeviceOvenTemWheel.class);
    target.timeWheel = Utils.findRequiredViewAsType(source, R.id.wv3, "field 'timeWheel'", DeviceOvenTimeWheel.class);
    target.txtMode = Utils.findRequiredViewAsType(source, R.id.txt1, "field 'txtMode'", TextView.class);
    target.txtContext = Utils.findRequiredViewAsType(source, R.id.txt2, "field 'txtContext'", TextView.class);
    target.steam226_main_waternotice = Utils.findRequiredViewAsType(source, R.id.steam226_main_waternotice, "field 'steam226_main_waternotice'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    DeviceSteam228professionalSettingPage target = this.target;
    // A second call finds target already null and throws.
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

    // The anonymous listener holds the page, so removing it stops the button from keeping the page
    // reachable.
    viewBtnConfirm.setOnClickListener(null);
    viewBtnConfirm = null;
  }
}
