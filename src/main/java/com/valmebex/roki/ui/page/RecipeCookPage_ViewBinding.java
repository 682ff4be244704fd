/*
 * Binds the page's view_add container into its viewAdd field when constructed and clears it on
 * unbind, so afterwards the page holds no view reference.
 */
package com.valmebex.roki.ui.page;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class RecipeCookPage_ViewBinding implements Unbinder {
  private RecipeCookPage target;

  public RecipeCookPage_ViewBinding(RecipeCookPage target, View source) {
    this.target = target;

    target.viewAdd = Utils.findRequiredViewAsType(source, R.id.view_add, "field 'viewAdd'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    RecipeCookPage target = this.target;
    // A second unbind finds target already nulled and throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewAdd = null;
  }
}
