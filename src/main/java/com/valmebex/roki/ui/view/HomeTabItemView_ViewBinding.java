/*
 * Links a HomeTabItemView's icon and label views from a source view into its fields and clears
 * them on unbind.
 */
package com.valmebex.roki.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class HomeTabItemView_ViewBinding implements Unbinder {
  private HomeTabItemView target;

  public HomeTabItemView_ViewBinding(HomeTabItemView target) {
    this(target, target);
  }

  /**
   * Both lookups fail if the view is missing or is not an ImageView or TextView respectively.
   */
  public HomeTabItemView_ViewBinding(HomeTabItemView target, View source) {
    this.target = target;

    target.imgTab = Utils.findRequiredViewAsType(source, R.id.imgTab, "field 'imgTab'", ImageView.class);
    target.txtTab = Utils.findRequiredViewAsType(source, R.id.txtTab, "field 'txtTab'", TextView.class);
  }

  @Override
  public void unbind() {
    HomeTabItemView target = this.target;
    // Only the first unbind succeeds; target is set to null right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgTab = null;
    target.txtTab = null;
  }
}
