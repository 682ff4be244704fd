/*
 * Binds a TopWeekPage to its layout. The constructor finds the recipe RecyclerView and the back
 * ImageView in the source view, stores them in the page's fields, and sends debounced clicks on
 * the back view to topWeekBack. unbind undoes this by clearing the fields and the listener.
 */
package com.valmebex.roki.ui.page;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class TopWeekPage_ViewBinding implements Unbinder {
  private TopWeekPage target;

  /**
   * Kept separately so unbind can still reach the clicked view after the page's field is nulled.
   */
  private View tvTopWeekBackView;

  public TopWeekPage_ViewBinding(final TopWeekPage target, View source) {
    this.target = target;

    View view;
    target.rvTopRecipe = Utils.findRequiredViewAsType(source, R.id.xrv_top_recipe, "field 'rvTopRecipe'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_top_week_back, "field 'tvTopWeekBack' and method 'topWeekBack'");
    target.tvTopWeekBack = Utils.castView(view, R.id.tv_top_week_back, "field 'tvTopWeekBack'", ImageView.class);
    tvTopWeekBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.topWeekBack();
      }
    });
  }

  @Override
  public void unbind() {
    final TopWeekPage target = this.target;
    // target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvTopRecipe = null;
    target.tvTopWeekBack = null;

    // Removing the listener stops later clicks from calling topWeekBack on an unbound page.
    tvTopWeekBackView.setOnClickListener(null);
    tvTopWeekBackView = null;
  }
}
