/*
 * Extends the grid-page binding with one debounced return click that calls
 * onMHomeRecipeLiveImgvReturnClicked. The superclass constructor binds the inherited views first,
 * and unbind clears this listener before handing teardown to the superclass.
 */
package com.valmebex.roki.ui.page;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class RecipeHistoryPage_ViewBinding extends AbsRecipeGridPage_ViewBinding {
  private RecipeHistoryPage target;

  private View view7f0a049e;

  public RecipeHistoryPage_ViewBinding(final RecipeHistoryPage target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.home_recipe_live_imgv_return, "method 'onMHomeRecipeLiveImgvReturnClicked'");
    view7f0a049e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMHomeRecipeLiveImgvReturnClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // This class's own target check makes a repeated unbind throw here, before the superclass
    // teardown can run again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view7f0a049e.setOnClickListener(null);
    view7f0a049e = null;

    super.unbind();
  }
}
