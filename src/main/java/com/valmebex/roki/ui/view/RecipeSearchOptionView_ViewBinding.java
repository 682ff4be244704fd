/*
 * Binds a group label and three clickable item TextViews of a RecipeSearchOptionView, and gathers
 * the items into its items list. All three items share one onClick handler through
 * DebouncingOnClickListener, which drops clicks that arrive too soon after a previous one. The
 * clicked view is cast to TextView and passed to onClick, so the handler can tell which item
 * fired. The views that carry listeners are kept in fields so unbind can detach them; unbind may
 * run only once.
 */
package com.valmebex.roki.ui.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class RecipeSearchOptionView_ViewBinding implements Unbinder {
  private RecipeSearchOptionView target;

  /**
   * Holds txtItem1 only so unbind can remove its click listener; the next two fields do the same
   * for txtItem2 and txtItem3.
   */
  private View view7f0a1275;

  private View view7f0a1276;

  private View view7f0a1277;

  public RecipeSearchOptionView_ViewBinding(RecipeSearchOptionView target) {
    this(target, target);
  }

  public RecipeSearchOptionView_ViewBinding(final RecipeSearchOptionView target, View source) {
    this.target = target;

    target.txtGroup = Utils.findRequiredViewAsType(source, R.id.txtGroup, "field 'txtGroup'", TextView.class);
    View view;
    // This quoted description names the onClick method and appears in the error if txtItem1 is
    // missing.
    view = Utils.findRequiredView(source, R.id.txtItem1, "method 'onClick'");
    view7f0a1275 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // castParam throws if the clicked view is not a TextView, rather than passing a wrong type
        // to onClick.
        target.onClick(Utils.castParam(clicked, "doClick", 0, "onClick", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.txtItem2, "method 'onClick'");
    view7f0a1276 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(Utils.castParam(clicked, "doClick", 0, "onClick", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.txtItem3, "method 'onClick'");
    view7f0a1277 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(Utils.castParam(clicked, "doClick", 0, "onClick", 0, TextView.class));
      }
    });
    // The list follows the order txtItem1, txtItem2, txtItem3. All three lookups are required, so
    // no null is filtered out and the list holds three entries.
    target.items = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.txtItem1, "field 'items'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.txtItem2, "field 'items'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.txtItem3, "field 'items'", TextView.class));
  }

  @Override
  public void unbind() {
    RecipeSearchOptionView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtGroup = null;
    target.items = null;

    // Removing each listener stops later clicks from reaching a target whose fields are already
    // null.
    view7f0a1275.setOnClickListener(null);
    view7f0a1275 = null;
    view7f0a1276.setOnClickListener(null);
    view7f0a1276 = null;
    view7f0a1277.setOnClickListener(null);
    view7f0a1277 = null;
  }
}
