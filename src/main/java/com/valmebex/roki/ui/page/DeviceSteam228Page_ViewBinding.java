/*
 * Extends the base device page binding with two click targets on DeviceSteam228Page. The
 * normal-control view calls OnclickControl and the setting view calls OnclickSetting. The shared
 * views are bound by the parent.
 */
package com.valmebex.roki.ui.page;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class DeviceSteam228Page_ViewBinding extends AbsDevicePage_ViewBinding {
  private DeviceSteam228Page target;

  private View ovenNormalCtrlView;
  private View ovenSettingView;

  public DeviceSteam228Page_ViewBinding(DeviceSteam228Page target, View source) {
    // The parent binds its views first. This class then keeps its own typed reference to the same
    // target.
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.oven_normal_ctrl, "method 'OnclickControl'");
    // Neither view is stored on the page, so these fields are the only handle unbind has to them.
    ovenNormalCtrlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnclickControl();
      }
    });
    view = Utils.findRequiredView(source, R.id.oven_setting, "method 'OnclickSetting'");
    ovenSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnclickSetting();
      }
    });
  }

  @Override
  public void unbind() {
    // Checks this class's own target copy, which is separate from the parent's, so a second call
    // throws here before it reaches super.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    ovenNormalCtrlView.setOnClickListener(null);
    ovenNormalCtrlView = null;
    ovenSettingView.setOnClickListener(null);
    ovenSettingView = null;

    // The subclass listeners come off first, then the parent clears its own bindings and its own
    // target.
    super.unbind();
  }
}
