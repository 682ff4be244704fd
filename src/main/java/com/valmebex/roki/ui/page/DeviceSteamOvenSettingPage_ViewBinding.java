/*
 * Binds a DeviceSteamOvenSettingPage to its layout by finding, by id, the wheel container, the
 * confirm button and three wheel views of different classes, and storing each one in a page field.
 * Confirm clicks are forwarded to onClickConfirm. unbind clears those five fields and the button's
 * listener, and it works once per instance.
 */
package com.valmebex.roki.ui.page;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;
import com.valmebex.roki.ui.view.SpecialWheelView;
import com.valmebex.roki.ui.view.TemlWheelView;
import com.valmebex.roki.ui.view.TimeWheelView;

public class DeviceSteamOvenSettingPage_ViewBinding implements Unbinder {
  private DeviceSteamOvenSettingPage target;

  /**
   * Lets unbind remove the confirm listener after target.btnConfirm has been nulled.
   */
  private View viewBtnConfirm;

  public DeviceSteamOvenSettingPage_ViewBinding(final DeviceSteamOvenSettingPage target, View source) {
    this.target = target;

    View view;
    target.wheelView = Utils.findRequiredViewAsType(source, R.id.wheelView, "field 'wheelView'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btnConfirm, "field 'btnConfirm' and method 'onClickConfirm'");
    target.btnConfirm = Utils.castView(view, R.id.btnConfirm, "field 'btnConfirm'", TextView.class);
    viewBtnConfirm = view;
    // The debouncing listener skips taps made before the main thread's next posted task.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickConfirm();
      }
    });
    // The three wheels are looked up by ids wv1, wv2 and wv3 and cast to SpecialWheelView,
    // TemlWheelView and TimeWheelView. A mismatched class throws instead of binding.
    target.wv1 = Utils.findRequiredViewAsType(source, R.id.wv1, "field 'wv1'", SpecialWheelView.class);
    target.wv2 = Utils.findRequiredViewAsType(source, R.id.wv2, "field 'wv2'", TemlWheelView.class);
    target.wv3 = Utils.findRequiredViewAsType(source, R.id.wv3, "field 'wv3'", TimeWheelView.class);
  }

  @Override
  public void unbind() {
    DeviceSteamOvenSettingPage target = this.target;
    // The first unbind nulls target, so a second one throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wheelView = null;
    target.btnConfirm = null;
    target.wv1 = null;
    target.wv2 = null;
    target.wv3 = null;

    viewBtnConfirm.setOnClickListener(null);
    viewBtnConfirm = null;
  }
}
