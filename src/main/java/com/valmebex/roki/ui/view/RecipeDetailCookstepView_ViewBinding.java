/*
 * Binds the single step list of a RecipeDetailCookstepView from its layout and releases it on
 * unbind.
 */
package com.valmebex.roki.ui.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elsaria.ui.ext.views.NestedListView;
import com.valmebex.roki.R;

public class RecipeDetailCookstepView_ViewBinding implements Unbinder {
  private RecipeDetailCookstepView target;

  public RecipeDetailCookstepView_ViewBinding(RecipeDetailCookstepView target) {
    this(target, target);
  }

  public RecipeDetailCookstepView_ViewBinding(RecipeDetailCookstepView target, View source) {
    this.target = target;

    // If the lvSteps id is missing, or the view found is not a NestedListView, this lookup throws
    // rather than leaving the field null.
    target.lvSteps = Utils.findRequiredViewAsType(source, R.id.lvSteps, "field 'lvSteps'", NestedListView.class);
  }

  @Override
  public void unbind() {
    RecipeDetailCookstepView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvSteps = null;
  }
}
