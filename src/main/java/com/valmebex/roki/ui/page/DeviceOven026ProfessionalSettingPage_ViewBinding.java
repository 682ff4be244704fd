/*
 * Connects the views of a settings page layout to fields of the page and routes clicks on the
 * confirm and order buttons to the page's handlers. The constructor looks up each required view by
 * id and casts it to its field's type, so it fails at once if any is missing. `unbind` reverses
 * the work and may be called only once per binding.
 */
package com.valmebex.roki.ui.page;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;
import com.valmebex.roki.ui.view.DeviceOven026ModeWheel;
import com.valmebex.roki.ui.view.DeviceOvenTemWheel;
import com.valmebex.roki.ui.view.DeviceOvenTimeWheel;

public class DeviceOven026ProfessionalSettingPage_ViewBinding implements Unbinder {
  private DeviceOven026ProfessionalSettingPage target;

  /**
   * Keeps the confirm button so `unbind` can remove its listener after the page's fields have been
   * cleared.
   */
  private View view7f0a0157;

  private View view7f0a01c6;

  public DeviceOven026ProfessionalSettingPage_ViewBinding(
      DeviceOven026ProfessionalSettingPage target, View source) {
    this.target = target;

    View view;
    target.wheelView = Utils.findRequiredViewAsType(source, R.id.wheelView, "field 'wheelView'", LinearLayout.class);
    // One lookup serves both the field and the click handler; `castView` then checks that the view
    // is a `TextView`.
    view = Utils.findRequiredView(source, R.id.btnConfirm, "field 'btnConfirm' and method 'onClickConfirm'");
    target.btnConfirm = Utils.castView(view, R.id.btnConfirm, "field 'btnConfirm'", TextView.class);
    view7f0a0157 = view;
    // ButterKnife's debouncing listener ignores rapid repeat taps, so `onClickConfirm` runs once
    // per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickConfirm();
      }
    });
    // Ids `wv1`, `wv2` and `wv3` map in order to `modeWheel`, `temWheel` and `timeWheel`.
    target.modeWheel = Utils.findRequiredViewAsType(source, R.id.wv1, "field 'modeWheel'", DeviceOven026ModeWheel.class);
    target.temWheel = Utils.findRequiredViewAsType(source, R.id.wv2, "field 'temWheel'", DeviceOvenTemWheel.class);
    target.timeWheel = Utils.findRequiredViewAsType(source, R.id.wv3, "field 'timeWheel'", DeviceOvenTimeWheel.class);
    target.txtMode = Utils.findRequiredViewAsType(source, R.id.txt1, "field 'txtMode'", TextView.class);
    target.txtContext = Utils.findRequiredViewAsType(source, R.id.txt2, "field 'txtContext'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnorder, "field 'btnorder' and method 'OnOrderClick'");
    target.btnorder = Utils.castView(view, R.id.btnorder, "field 'btnorder'", TextView.class);
    view7f0a01c6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnOrderClick();
      }
    });
  }

  @Override
  public void unbind() {
    DeviceOven026ProfessionalSettingPage target = this.target;
    // Clearing `target` first makes a second call throw instead of repeating the teardown.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wheelView = null;
    target.btnConfirm = null;
    target.modeWheel = null;
    target.temWheel = null;
    target.timeWheel = null;
    target.txtMode = null;
    target.txtContext = null;
    target.btnorder = null;

    // Removing the listeners drops the anonymous classes that capture the page, so the views no
    // longer hold it.
    view7f0a0157.setOnClickListener(null);
    view7f0a0157 = null;
    view7f0a01c6.setOnClickListener(null);
    view7f0a01c6 = null;
  }
}
