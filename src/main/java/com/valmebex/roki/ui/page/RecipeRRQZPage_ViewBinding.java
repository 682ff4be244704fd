/*
 * Gives the page its quit icon and its view_add container. Clicks on the quit icon go to QuickWork
 * through a debouncing listener that drops rapid repeat taps. unbind nulls both fields and
 * detaches the click listener; calling it twice throws.
 */
package com.valmebex.roki.ui.page;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class RecipeRRQZPage_ViewBinding implements Unbinder {
  private RecipeRRQZPage target;

  private View recipeQuitView;

  public RecipeRRQZPage_ViewBinding(final RecipeRRQZPage target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.recipe_quit, "field 'recipeQuit' and method 'QuickWork'");
    target.recipeQuit = Utils.castView(view, R.id.recipe_quit, "field 'recipeQuit'", ImageView.class);
    recipeQuitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.QuickWork();
      }
    });
    target.viewAdd = Utils.findRequiredViewAsType(source, R.id.view_add, "field 'viewAdd'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    RecipeRRQZPage target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recipeQuit = null;
    target.viewAdd = null;

    // Clearing the listener drops the anonymous class that captured the page, so the view no
    // longer keeps the page reachable.
    recipeQuitView.setOnClickListener(null);
    recipeQuitView = null;
  }
}
