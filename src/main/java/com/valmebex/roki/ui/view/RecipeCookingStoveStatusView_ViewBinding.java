/*
 * Binds the txtValue text view of a RecipeCookingStoveStatusView, found in the view's own
 * hierarchy, and releases it on unbind.
 */
package com.valmebex.roki.ui.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class RecipeCookingStoveStatusView_ViewBinding implements Unbinder {
  private RecipeCookingStoveStatusView target;

  public RecipeCookingStoveStatusView_ViewBinding(RecipeCookingStoveStatusView target) {
    this(target, target);
  }

  public RecipeCookingStoveStatusView_ViewBinding(RecipeCookingStoveStatusView target, View source) {
    this.target = target;

    // Throws at bind time if the layout lacks txtValue or if that view is not a TextView.
    target.txtValue = Utils.findRequiredViewAsType(source, R.id.txtValue, "field 'txtValue'", TextView.class);
  }

  @Override
  public void unbind() {
    RecipeCookingStoveStatusView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtValue = null;
  }
}
