/*
 * Looks up the single ViewPager of DeviceWaterPurifiyInstall by id in the constructor and nulls
 * that field again in unbind(). Binding fails at once if the layout lacks the view or it is not a
 * ViewPager.
 */
package com.valmebex.roki.ui.page;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class DeviceWaterPurifiyInstall_ViewBinding implements Unbinder {
  private DeviceWaterPurifiyInstall target;

  public DeviceWaterPurifiyInstall_ViewBinding(DeviceWaterPurifiyInstall target, View source) {
    this.target = target;

    target.waterpurifier_viewpager = Utils.findRequiredViewAsType(source, R.id.waterpurifier_viewpager, "field 'waterpurifier_viewpager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    DeviceWaterPurifiyInstall target = this.target;
    // unbind() may run only once; a repeat call throws, because the target reference was already
    // dropped.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.waterpurifier_viewpager = null;
  }
}
