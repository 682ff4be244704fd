/*
 * Binds DeviceSterilizerPage's two layout fields from a root view and nulls them in unbind. No
 * click listeners are attached, so unbind only clears the fields and rejects a second call.
 */
package com.valmebex.roki.ui.page;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class DeviceSterilizerPage_ViewBinding implements Unbinder {
  private DeviceSterilizerPage target;

  public DeviceSterilizerPage_ViewBinding(DeviceSterilizerPage target, View source) {
    this.target = target;

    target.disconnectHintView = Utils.findRequiredViewAsType(source, R.id.disconnectHintView, "field 'disconnectHintView'", LinearLayout.class);
    // The view with id fl_sterilizer_main goes into the field sterilizerMain; if it is missing or
    // is not a FrameLayout, the constructor throws.
    target.sterilizerMain = Utils.findRequiredViewAsType(source, R.id.fl_sterilizer_main, "field 'sterilizerMain'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    DeviceSterilizerPage target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.disconnectHintView = null;
    target.sterilizerMain = null;
  }
}
