/*
 * Binds RecipeCompleteDialog's two actions. The exit view becomes the dialog_recipe_exit field and
 * calls OnExitClick, while the photo view calls OnPhotoClick without being stored on the dialog.
 * unbind detaches both listeners.
 */
package com.valmebex.roki.ui.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class RecipeCompleteDialog_ViewBinding implements Unbinder {
  private RecipeCompleteDialog target;

  private View view7f0a02ca;

  private View view7f0a02ce;

  public RecipeCompleteDialog_ViewBinding(RecipeCompleteDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public RecipeCompleteDialog_ViewBinding(final RecipeCompleteDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.dialog_recipe_exit, "field 'dialog_recipe_exit' and method 'OnExitClick'");
    target.dialog_recipe_exit = Utils.castView(view, R.id.dialog_recipe_exit, "field 'dialog_recipe_exit'", TextView.class);
    view7f0a02ca = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnExitClick();
      }
    });
    // The local view variable is reused here; the exit view is already held in its own field, so
    // overwriting the local loses nothing.
    view = Utils.findRequiredView(source, R.id.dialog_recipe_photocooking, "method 'OnPhotoClick'");
    view7f0a02ce = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnPhotoClick();
      }
    });
  }

  @Override
  public void unbind() {
    RecipeCompleteDialog target = this.target;
    // Throws if unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dialog_recipe_exit = null;

    // Both listeners are cleared even though only one dialog field exists, because each listener
    // captured the dialog.
    view7f0a02ca.setOnClickListener(null);
    view7f0a02ca = null;
    view7f0a02ce.setOnClickListener(null);
    view7f0a02ce = null;
  }
}
