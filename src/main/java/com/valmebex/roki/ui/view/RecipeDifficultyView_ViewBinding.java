/*
 * Binds RecipeDifficultyView's items list: the constructor finds five ImageViews by id and stores
 * them in order as one list, failing when one is missing or of the wrong type. unbind nulls the
 * list, and a second unbind throws.
 */
package com.valmebex.roki.ui.view;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class RecipeDifficultyView_ViewBinding implements Unbinder {
  private RecipeDifficultyView target;

  public RecipeDifficultyView_ViewBinding(RecipeDifficultyView target) {
    this(target, target);
  }

  public RecipeDifficultyView_ViewBinding(RecipeDifficultyView target, View source) {
    this.target = target;

    // Order of item1 to item5 is the order of the list.
    target.items = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.item1, "field 'items'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.item2, "field 'items'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.item3, "field 'items'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.item4, "field 'items'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.item5, "field 'items'", ImageView.class));
  }

  @Override
  public void unbind() {
    RecipeDifficultyView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.items = null;
  }
}
