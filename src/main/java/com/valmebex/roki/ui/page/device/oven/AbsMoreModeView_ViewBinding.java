/*
 * Looks up one required grid view by id in a source view and stores it in the target's gvShow
 * field, then clears that field again in unbind.
 */
package com.valmebex.roki.ui.page.device.oven;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class AbsMoreModeView_ViewBinding implements Unbinder {
  private AbsMoreModeView target;

  public AbsMoreModeView_ViewBinding(AbsMoreModeView target) {
    // Passes the target as its own source, so ids are looked up inside the target view's own
    // hierarchy.
    this(target, target);
  }

  public AbsMoreModeView_ViewBinding(AbsMoreModeView target, View source) {
    this.target = target;

    target.gvShow = Utils.findRequiredViewAsType(source, R.id.gv_show, "field 'gvShow'", MyGridView.class);
  }

  @Override
  public void unbind() {
    AbsMoreModeView target = this.target;
    // A second unbind fails fast instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gvShow = null;
  }
}
