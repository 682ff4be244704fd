/*
 * Binds the img_recipe child of a RecipeClassiflyItemView both as the typed img_recipe field and
 * as a click source for clickimg_recipe, and unbind reverses both. The one-argument constructor
 * uses the view itself as the search root.
 */
package com.valmebex.roki.ui.view.recipeclassify;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class RecipeClassiflyItemView_ViewBinding implements Unbinder {
  private RecipeClassiflyItemView target;

  private View imgRecipe;

  public RecipeClassiflyItemView_ViewBinding(RecipeClassiflyItemView target) {
    this(target, target);
  }

  public RecipeClassiflyItemView_ViewBinding(final RecipeClassiflyItemView target, View source) {
    this.target = target;

    // One lookup serves both the field and the listener, and castView then throws if the found
    // view is not an ImageView.
    View view = Utils.findRequiredView(source, R.id.img_recipe, "field 'img_recipe' and method 'clickimg_recipe'");
    target.img_recipe = Utils.castView(view, R.id.img_recipe, "field 'img_recipe'", ImageView.class);
    imgRecipe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickimg_recipe();
      }
    });
  }

  @Override
  public void unbind() {
    // The local copy keeps the target reachable, so its field can still be cleared after
    // this.target is nulled.
    RecipeClassiflyItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_recipe = null;

    imgRecipe.setOnClickListener(null);
    imgRecipe = null;
  }
}
