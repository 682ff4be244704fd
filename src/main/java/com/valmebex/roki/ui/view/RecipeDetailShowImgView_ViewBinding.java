/*
 * Connects the step picture and the blurred background ImageView of a RecipeDetailShowImgView to
 * its fields, then nulls them when unbind runs.
 */
package com.valmebex.roki.ui.view;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class RecipeDetailShowImgView_ViewBinding implements Unbinder {
  private RecipeDetailShowImgView target;

  public RecipeDetailShowImgView_ViewBinding(RecipeDetailShowImgView target) {
    // Passing target as the source means both ids are searched inside the target's own view tree.
    this(target, target);
  }

  public RecipeDetailShowImgView_ViewBinding(RecipeDetailShowImgView target, View source) {
    this.target = target;

    target.recipeStepPic = Utils.findRequiredViewAsType(source, R.id.recipe_step_pic, "field 'recipeStepPic'", ImageView.class);
    target.bgImgBlur = Utils.findRequiredViewAsType(source, R.id.bgImgBlur, "field 'bgImgBlur'", ImageView.class);
  }

  @Override
  public void unbind() {
    RecipeDetailShowImgView target = this.target;
    // Checking for a null target stops a repeated unbind from touching the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recipeStepPic = null;
    target.bgImgBlur = null;
  }
}
