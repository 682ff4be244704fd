/*
 * Wires four child views of a RecipeDetailAuto2View into its fields by resource id and clears them
 * again. The constructor looks each view up under the source view, and unbind sets the fields back
 * to null. Those two steps must run in that order, and unbind may run only once.
 */
package com.valmebex.roki.ui.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class RecipeDetailAuto2View_ViewBinding implements Unbinder {
  private RecipeDetailAuto2View target;

  public RecipeDetailAuto2View_ViewBinding(RecipeDetailAuto2View target) {
    // Uses the target itself as the search root, so its child views must already be inflated.
    this(target, target);
  }

  public RecipeDetailAuto2View_ViewBinding(RecipeDetailAuto2View target, View source) {
    this.target = target;

    target.recipeStepShow = Utils.findRequiredViewAsType(source, R.id.recipe_step_show, "field 'recipeStepShow'", ListView.class);
    target.showImg = Utils.findRequiredViewAsType(source, R.id.viewpage_show_img, "field 'showImg'", MyViewPager.class);
    target.rl_image_video = Utils.findRequiredView(source, R.id.rl_image_video, "field 'rl_image_video'");
    target.modeShow = Utils.findRequiredViewAsType(source, R.id.mode_show, "field 'modeShow'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    RecipeDetailAuto2View target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recipeStepShow = null;
    target.showImg = null;
    target.rl_image_video = null;
    target.modeShow = null;
  }
}
