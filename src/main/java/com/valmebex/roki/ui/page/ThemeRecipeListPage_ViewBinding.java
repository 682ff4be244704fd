/*
 * Binds the back button, the recycler list and the refresh layout of ThemeRecipeListPage, and
 * wires clicks on the back button to onThemeBack. unbind nulls all three page fields, then
 * detaches the back listener through the view kept in themeBackClick.
 */
package com.valmebex.roki.ui.page;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class ThemeRecipeListPage_ViewBinding implements Unbinder {
  private ThemeRecipeListPage target;

  private View themeBackClick;

  public ThemeRecipeListPage_ViewBinding(final ThemeRecipeListPage target, View source) {
    this.target = target;

    View view;
    // A single lookup serves both the ivThemeRecipeBack field and the click handler, and the
    // description names both in any missing-view error.
    view = Utils.findRequiredView(source, R.id.iv_theme_recipe_back, "field 'ivThemeRecipeBack' and method 'onThemeBack'");
    target.ivThemeRecipeBack = Utils.castView(view, R.id.iv_theme_recipe_back, "field 'ivThemeRecipeBack'", ImageView.class);
    themeBackClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onThemeBack();
      }
    });
    // These two views have no listeners, so unbind only has to null their fields.
    target.xRvThemeRecipe = Utils.findRequiredViewAsType(source, R.id.xrv_theme_recipe, "field 'xRvThemeRecipe'", RecyclerView.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mSmartRefreshLayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    ThemeRecipeListPage target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivThemeRecipeBack = null;
    target.xRvThemeRecipe = null;
    target.mSmartRefreshLayout = null;

    // The listener is removed through the saved view because ivThemeRecipeBack on the page was
    // already set to null above.
    themeBackClick.setOnClickListener(null);
    themeBackClick = null;
  }
}
