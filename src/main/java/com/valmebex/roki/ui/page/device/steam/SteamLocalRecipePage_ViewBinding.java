/*
 * Binds a SteamLocalRecipePage's recipe list, back icon and title text to views found under a
 * source view. It sends back-icon clicks to the page's OnClick method, and unbind later clears
 * those references.
 */
package com.valmebex.roki.ui.page.device.steam;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class SteamLocalRecipePage_ViewBinding implements Unbinder {
  private SteamLocalRecipePage target;

  private View modeBackView;

  /**
   * Each lookup is required, so a missing id in source throws instead of leaving a field null.
   */
  public SteamLocalRecipePage_ViewBinding(SteamLocalRecipePage target, View source) {
    this.target = target;

    target.rvLocalRecipe = Utils.findRequiredViewAsType(source, R.id.rv_local_recipe, "field 'rvLocalRecipe'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.mode_back, "field 'modeBack' and method 'OnClick'");
    target.modeBack = Utils.castView(view, R.id.mode_back, "field 'modeBack'", ImageView.class);
    // Kept so unbind can still detach the click listener after the target's fields are cleared.
    modeBackView = view;
    // The debouncing listener filters rapid repeat clicks before they reach OnClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    SteamLocalRecipePage target = this.target;
    // A second unbind fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvLocalRecipe = null;
    target.modeBack = null;
    target.tvTitle = null;

    modeBackView.setOnClickListener(null);
    modeBackView = null;
  }
}
