/*
 * Binds RecipeClassifyPage's title text, return button and two RecyclerViews from a source view,
 * and wires the return button to OnClickLeft through a Butter Knife debouncing listener. The
 * constructor fills the page's fields, and unbind clears them and detaches the listener. unbind
 * may be called only once per binding.
 */
package com.valmebex.roki.ui.view.recipeclassify;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class RecipeClassifyPage_ViewBinding implements Unbinder {
  private RecipeClassifyPage target;

  /**
   * Kept so that unbind can remove the click listener after the page's fields are cleared.
   */
  private View homeRecipeLiveImgvReturnView;

  public RecipeClassifyPage_ViewBinding(RecipeClassifyPage target, View source) {
    this.target = target;

    target.home_recipe_live_title = Utils.findRequiredViewAsType(source, R.id.home_recipe_live_title, "field 'home_recipe_live_title'", TextView.class);
    View view;
    // Fails with the quoted description if the view is missing from the source layout.
    view = Utils.findRequiredView(source, R.id.home_recipe_live_imgv_return, "field 'home_recipe_live_imgv_return' and method 'OnClickLeft'");
    target.home_recipe_live_imgv_return = Utils.castView(view, R.id.home_recipe_live_imgv_return, "field 'home_recipe_live_imgv_return'", ImageView.class);
    homeRecipeLiveImgvReturnView = view;
    // The debouncing listener drops clicks that arrive in quick succession before calling
    // OnClickLeft.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickLeft();
      }
    });
    target.rv_primary = Utils.findRequiredViewAsType(source, R.id.rv_primary, "field 'rv_primary'", RecyclerView.class);
    target.rv_secondary = Utils.findRequiredViewAsType(source, R.id.rv_secondary, "field 'rv_secondary'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    RecipeClassifyPage target = this.target;
    // A second unbind throws, because the first call clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.home_recipe_live_title = null;
    target.home_recipe_live_imgv_return = null;
    target.rv_primary = null;
    target.rv_secondary = null;

    // Detaching the listener drops its reference to the page, so the view no longer holds it.
    homeRecipeLiveImgvReturnView.setOnClickListener(null);
    homeRecipeLiveImgvReturnView = null;
  }
}
