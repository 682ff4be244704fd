/*
 * Binds the horizontal scroll container and its inner LinearLayout of a RecipeCookingMaterialsView
 * into its fields, and nulls both on unbind.
 */
package com.valmebex.roki.ui.view;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class RecipeCookingMaterialsView_ViewBinding implements Unbinder {
  private RecipeCookingMaterialsView target;

  public RecipeCookingMaterialsView_ViewBinding(RecipeCookingMaterialsView target) {
    this(target, target);
  }

  public RecipeCookingMaterialsView_ViewBinding(RecipeCookingMaterialsView target, View source) {
    this.target = target;

    // Both lookups require the id to exist with the stated type. If the view under layout is not a
    // HorizontalScrollView, binding throws.
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", HorizontalScrollView.class);
    target.divMain = Utils.findRequiredViewAsType(source, R.id.divMain, "field 'divMain'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    RecipeCookingMaterialsView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout = null;
    target.divMain = null;
  }
}
