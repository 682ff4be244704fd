/*
 * Wires the txt_setting view of a SettingWifiPage so that a click calls onClickSetting, and unbind
 * detaches that listener and drops both references. Butter Knife's Utils lookup throws when the id
 * is absent under source.
 */
package com.valmebex.roki.ui.view.networkoptimization;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class SettingWifiPage_ViewBinding implements Unbinder {
  private SettingWifiPage target;

  private View txtSetting;

  public SettingWifiPage_ViewBinding(final SettingWifiPage target, View source) {
    this.target = target;

    View view = Utils.findRequiredView(source, R.id.txt_setting, "method 'onClickSetting'");
    txtSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSetting();
      }
    });
  }

  @Override
  public void unbind() {
    // Clearing target marks the binding as spent, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    txtSetting.setOnClickListener(null);
    txtSetting = null;
  }
}
