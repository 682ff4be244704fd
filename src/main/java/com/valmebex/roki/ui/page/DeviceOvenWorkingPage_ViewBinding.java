/*
 * Gives eight views of a DeviceOvenWorkingPage layout click listeners, each calling a no-argument
 * handler on the page. No view is stored on the page itself; each is held only in this binding's
 * own fields. Both txtCurrentTem and txtCurrentTime call onClickCurTem. unbind nulls target first,
 * throwing IllegalStateException if it is already null, and then removes every listener and drops
 * every view reference.
 */
package com.valmebex.roki.ui.page;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class DeviceOvenWorkingPage_ViewBinding implements Unbinder {
  private DeviceOvenWorkingPage target;

  /**
   * Each of these fields holds one clicked view only so that unbind can detach its listener.
   */
  private View view2131689831;

  private View view2131689832;

  private View view2131689828;

  private View view2131689833;

  private View view2131689829;

  private View view2131689835;

  private View view2131689834;

  private View view2131689830;

  public DeviceOvenWorkingPage_ViewBinding(final DeviceOvenWorkingPage target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent under source, so a layout missing any of these
    // views fails during construction rather than on a later tap.
    view = Utils.findRequiredView(source, R.id.txtCurrentTem, "method 'onClickCurTem'");
    view2131689831 = view;
    // The listener captures the final target parameter, not the field, so it keeps the page
    // reachable until unbind removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCurTem();
      }
    });
    // Tapping either txtCurrentTem or txtCurrentTime reaches the same onClickCurTem handler.
    view = Utils.findRequiredView(source, R.id.txtCurrentTime, "method 'onClickCurTem'");
    view2131689832 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCurTem();
      }
    });
    view = Utils.findRequiredView(source, R.id.linSwitch, "method 'onClickSwitch'");
    view2131689828 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSwitch();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgReturn, "method 'onClickReturn'");
    view2131689833 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickReturn();
      }
    });
    view = Utils.findRequiredView(source, R.id.txtRecipe, "method 'onClickRecipe'");
    view2131689829 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRecipe();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgContent, "method 'onClickContent'");
    view2131689835 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickContent();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlLight, "method 'onClickLight'");
    view2131689834 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLight();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgRotate, "method 'onClickRotate'");
    view2131689830 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRotate();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind stops here, before touching the view fields, which are already null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Every view field is non-null at this point, because construction either assigned all eight
    // or threw before the binding existed.
    view2131689831.setOnClickListener(null);
    view2131689831 = null;
    view2131689832.setOnClickListener(null);
    view2131689832 = null;
    view2131689828.setOnClickListener(null);
    view2131689828 = null;
    view2131689833.setOnClickListener(null);
    view2131689833 = null;
    view2131689829.setOnClickListener(null);
    view2131689829 = null;
    view2131689835.setOnClickListener(null);
    view2131689835 = null;
    view2131689834.setOnClickListener(null);
    view2131689834 = null;
    view2131689830.setOnClickListener(null);
    view2131689830 = null;
  }
}
