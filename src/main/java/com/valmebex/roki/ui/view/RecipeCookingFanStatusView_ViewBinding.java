/*
 * Binds the single txtValue text view of a RecipeCookingFanStatusView from the view's own layout
 * and clears it on unbind.
 */
package com.valmebex.roki.ui.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class RecipeCookingFanStatusView_ViewBinding implements Unbinder {
  private RecipeCookingFanStatusView target;

  public RecipeCookingFanStatusView_ViewBinding(RecipeCookingFanStatusView target) {
    this(target, target);
  }

  public RecipeCookingFanStatusView_ViewBinding(RecipeCookingFanStatusView target, View source) {
    this.target = target;

    target.txtValue = Utils.findRequiredViewAsType(source, R.id.txtValue, "field 'txtValue'", TextView.class);
  }

  @Override
  public void unbind() {
    RecipeCookingFanStatusView target = this.target;
    // unbind works only once, because a second call finds target already null and throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtValue = null;
  }
}
