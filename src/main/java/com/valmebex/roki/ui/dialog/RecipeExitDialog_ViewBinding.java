/*
 * Binds RecipeExitDialog's title plus two action views, showCook and txtExit, which call
 * onClickShow and onClickExit respectively. Each action view is found once, cast to TextView for
 * the dialog field and kept privately so unbind can remove its listener.
 */
package com.valmebex.roki.ui.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class RecipeExitDialog_ViewBinding implements Unbinder {
  private RecipeExitDialog target;

  private View view7f0a0df2;

  private View view7f0a13bd;

  public RecipeExitDialog_ViewBinding(RecipeExitDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public RecipeExitDialog_ViewBinding(final RecipeExitDialog target, View source) {
    this.target = target;

    View view;
    // The field textTitle is filled from the txtTitle id; the description string names the field,
    // so a lookup failure reports 'textTitle'.
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'textTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.showCook, "field 'showCook' and method 'onClickShow'");
    target.showCook = Utils.castView(view, R.id.showCook, "field 'showCook'", TextView.class);
    view7f0a0df2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickShow();
      }
    });
    // Reusing view for the exit lookup is fine because the show view is already stored in
    // view7f0a0df2.
    view = Utils.findRequiredView(source, R.id.txtExit, "field 'txtExit' and method 'onClickExit'");
    target.txtExit = Utils.castView(view, R.id.txtExit, "field 'txtExit'", TextView.class);
    view7f0a13bd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickExit();
      }
    });
  }

  @Override
  public void unbind() {
    RecipeExitDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textTitle = null;
    target.showCook = null;
    target.txtExit = null;

    // The private references outlive the dialog fields cleared above, which is why the listeners
    // are removed through them.
    view7f0a0df2.setOnClickListener(null);
    view7f0a0df2 = null;
    view7f0a13bd.setOnClickListener(null);
    view7f0a13bd = null;
  }
}
