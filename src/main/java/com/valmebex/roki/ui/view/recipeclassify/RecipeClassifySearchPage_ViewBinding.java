/*
 * Extends the AbsRecipeGridPage binding with one more view, the return image, whose clicks call
 * OnClickLeft. super runs first, so the parent's views are bound before this one, and unbind
 * clears this layer before handing off to the parent's unbind.
 */
package com.valmebex.roki.ui.view.recipeclassify;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;
import com.valmebex.roki.ui.page.AbsRecipeGridPage_ViewBinding;

public class RecipeClassifySearchPage_ViewBinding extends AbsRecipeGridPage_ViewBinding {
  private RecipeClassifySearchPage target;

  private View imgvReturn;

  public RecipeClassifySearchPage_ViewBinding(final RecipeClassifySearchPage target, View source) {
    super(target, source);

    this.target = target;

    View view = Utils.findRequiredView(source, R.id.home_recipe_live_imgv_return, "method 'OnClickLeft'");
    imgvReturn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickLeft();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    imgvReturn.setOnClickListener(null);
    imgvReturn = null;

    // The parent's own target check runs here, after this class's state has already been cleared.
    super.unbind();
  }
}
