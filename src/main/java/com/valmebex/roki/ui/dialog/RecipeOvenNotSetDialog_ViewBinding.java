/*
 * Wires RecipeOvenNotSetDialog's acknowledge view to onClickIKnow. No view is assigned to the
 * dialog itself, so the only state here is the dialog and that one clicked view.
 */
package com.valmebex.roki.ui.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class RecipeOvenNotSetDialog_ViewBinding implements Unbinder {
  private RecipeOvenNotSetDialog target;

  private View view7f0a13c2;

  public RecipeOvenNotSetDialog_ViewBinding(RecipeOvenNotSetDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public RecipeOvenNotSetDialog_ViewBinding(final RecipeOvenNotSetDialog target, View source) {
    this.target = target;

    View view;
    // A missing acknowledge view throws IllegalStateException mentioning method 'onClickIKnow'
    // instead of leaving the click unhandled.
    view = Utils.findRequiredView(source, R.id.txtIknow, "method 'onClickIKnow'");
    view7f0a13c2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickIKnow();
      }
    });
  }

  @Override
  public void unbind() {
    RecipeOvenNotSetDialog target = this.target;
    // A second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    view7f0a13c2.setOnClickListener(null);
    view7f0a13c2 = null;
  }
}
