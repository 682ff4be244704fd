/*
 * Binds a local recipe page's title text and return image by id onto the target, and gives the
 * return image a debounced listener that calls the target's onClick. Unbind clears both fields and
 * removes that listener, so the binding no longer ties the view to the page.
 */
package com.valmebex.roki.ui.page.device.oven;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class AbsOvenLocalRecipePage_ViewBinding implements Unbinder {
  private AbsOvenLocalRecipePage target;

  /**
   * Holds the return image separately so its listener can still be removed after the target's
   * field is nulled.
   */
  private View boundHomeRecipeLiveImgvReturnView;

  public AbsOvenLocalRecipePage_ViewBinding(final AbsOvenLocalRecipePage target, View source) {
    this.target = target;

    View view;
    target.home_recipe_live_title = Utils.findRequiredViewAsType(source, R.id.home_recipe_live_title, "field 'home_recipe_live_title'", TextView.class);
    // Field names here use underscores, and the description string repeats them exactly so error
    // messages match the target's members.
    view = Utils.findRequiredView(source, R.id.home_recipe_live_imgv_return, "field 'home_recipe_live_imgv_return' and method 'onClick'");
    target.home_recipe_live_imgv_return = Utils.castView(view, R.id.home_recipe_live_imgv_return, "field 'home_recipe_live_imgv_return'", ImageView.class);
    boundHomeRecipeLiveImgvReturnView = view;
    // The listener captures the final target; until it is removed, the view keeps the page
    // reachable.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    AbsOvenLocalRecipePage target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // A second call to unbind finds the member null and throws.
    this.target = null;

    target.home_recipe_live_title = null;
    target.home_recipe_live_imgv_return = null;

    // Detaching here is what breaks the view's link to the page; nulling the field alone would not
    // remove the listener.
    boundHomeRecipeLiveImgvReturnView.setOnClickListener(null);
    boundHomeRecipeLiveImgvReturnView = null;
  }
}
