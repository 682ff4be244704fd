/*
 * Binds four child views of a DeviceCookerRecipeView to its fields by resource id, with no click
 * handling. unbind clears those fields and may run only once per binding.
 */
package com.valmebex.roki.ui.page.device.cook;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class DeviceCookerRecipeView_ViewBinding implements Unbinder {
  private DeviceCookerRecipeView target;

  /**
   * Searches inside the target itself, so DeviceCookerRecipeView must be a View. Any id that is
   * not found, or that has another widget type, throws before the remaining fields are set.
   */
  public DeviceCookerRecipeView_ViewBinding(DeviceCookerRecipeView target) {
    this(target, target);
  }

  public DeviceCookerRecipeView_ViewBinding(DeviceCookerRecipeView target, View view) {
    this.target = target;

    target.recoName = Utils.findRequiredViewAsType(view, R.id.reco_name, "field 'recoName'", TextView.class);
    target.recookTime = Utils.findRequiredViewAsType(view, R.id.recook_time, "field 'recookTime'", TextView.class);
    target.stepDesc = Utils.findRequiredViewAsType(view, R.id.step_desc, "field 'stepDesc'", RecyclerView.class);
    target.statusShow = Utils.findRequiredViewAsType(view, R.id.status_show, "field 'statusShow'", TextView.class);
  }

  @Override
  public void unbind() {
    // The local copy lets the fields be cleared after this.target is reset, so a second call hits
    // the check and throws.
    DeviceCookerRecipeView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recoName = null;
    target.recookTime = null;
    target.stepDesc = null;
    target.statusShow = null;
  }
}
