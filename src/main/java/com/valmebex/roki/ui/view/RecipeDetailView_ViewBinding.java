/*
 * Binds RecipeDetailView's four annotated fields: the constructor finds each view in source by id
 * and assigns it, and ButterKnife's Utils fails when a view is missing or of the wrong type.
 * unbind clears the fields and may be called only once.
 */
package com.valmebex.roki.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class RecipeDetailView_ViewBinding implements Unbinder {
  private RecipeDetailView target;

  public RecipeDetailView_ViewBinding(RecipeDetailView target) {
    // The view itself is the source searched for the ids.
    this(target, target);
  }

  public RecipeDetailView_ViewBinding(RecipeDetailView target, View source) {
    this.target = target;

    target.recipeStepShow = Utils.findRequiredViewAsType(source, R.id.recipe_step_show, "field 'recipeStepShow'", ListView.class);
    target.showImg = Utils.findRequiredViewAsType(source, R.id.viewpage_show_img, "field 'showImg'", MyViewPager.class);
    target.speakShow = Utils.findRequiredViewAsType(source, R.id.speak_show, "field 'speakShow'", ImageView.class);
    target.modeShow = Utils.findRequiredViewAsType(source, R.id.mode_show, "field 'modeShow'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    RecipeDetailView target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recipeStepShow = null;
    target.showImg = null;
    target.speakShow = null;
    target.modeShow = null;
  }
}
