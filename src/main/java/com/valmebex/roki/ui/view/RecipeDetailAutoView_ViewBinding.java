/*
 * Looks up the step list, image pager and mode layout of a RecipeDetailAutoView by resource id,
 * stores them in its fields, and nulls them on unbind.
 */
package com.valmebex.roki.ui.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class RecipeDetailAutoView_ViewBinding implements Unbinder {
  private RecipeDetailAutoView target;

  public RecipeDetailAutoView_ViewBinding(RecipeDetailAutoView target) {
    this(target, target);
  }

  public RecipeDetailAutoView_ViewBinding(RecipeDetailAutoView target, View source) {
    this.target = target;

    // The label string is used only in the exception raised when the id is absent or the view has
    // the wrong type.
    target.recipeStepShow = Utils.findRequiredViewAsType(source, R.id.recipe_step_show, "field 'recipeStepShow'", ListView.class);
    target.showImg = Utils.findRequiredViewAsType(source, R.id.viewpage_show_img, "field 'showImg'", MyViewPager.class);
    target.modeShow = Utils.findRequiredViewAsType(source, R.id.mode_show, "field 'modeShow'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    RecipeDetailAutoView target = this.target;
    // Because this.target is cleared first, a second unbind call fails here instead of nulling the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recipeStepShow = null;
    target.showImg = null;
    target.modeShow = null;
  }
}
