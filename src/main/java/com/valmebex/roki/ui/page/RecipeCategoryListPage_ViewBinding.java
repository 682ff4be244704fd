/*
 * Connects the search icon in the given view hierarchy to the page's search click handler through
 * a debounced listener, and removes that link on unbind.
 */
package com.valmebex.roki.ui.page;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class RecipeCategoryListPage_ViewBinding implements Unbinder {
  private RecipeCategoryListPage target;

  private View ivRecipeSearch;

  public RecipeCategoryListPage_ViewBinding(final RecipeCategoryListPage target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent from source; the string names the handler for that error.
    view = Utils.findRequiredView(source, R.id.iv_recipe_search, "method 'onMIvRecipeSearchClicked'");
    ivRecipeSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMIvRecipeSearchClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Dropping the listener releases its captured reference to target.
    ivRecipeSearch.setOnClickListener(null);
    ivRecipeSearch = null;
  }
}
