/*
 * Binds two views of AutoRecipePotPage's layout by id into its fields and clears them in unbind;
 * with no click handlers, unbind only nulls the fields, and a second unbind call throws because
 * target is already null.
 */
package com.valmebex.roki.ui.page;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class AutoRecipePotPage_ViewBinding implements Unbinder {
  private AutoRecipePotPage target;

  public AutoRecipePotPage_ViewBinding(AutoRecipePotPage target, View source) {
    this.target = target;

    target.viewAdd = Utils.findRequiredViewAsType(source, R.id.view_add, "field 'viewAdd'", FrameLayout.class);
    target.recipeQuit = Utils.findRequiredViewAsType(source, R.id.recipe_quit, "field 'recipeQuit'", ImageView.class);
  }

  @Override
  public void unbind() {
    AutoRecipePotPage target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewAdd = null;
    target.recipeQuit = null;
  }
}
