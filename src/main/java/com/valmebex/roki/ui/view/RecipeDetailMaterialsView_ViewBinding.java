/*
 * Fills the two table fields of a RecipeDetailMaterialsView from views found under the source, and
 * unbind drops both references so the target no longer points at them.
 */
package com.valmebex.roki.ui.view;

import android.view.View;
import android.widget.TableLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class RecipeDetailMaterialsView_ViewBinding implements Unbinder {
  private RecipeDetailMaterialsView target;

  public RecipeDetailMaterialsView_ViewBinding(RecipeDetailMaterialsView target) {
    this(target, target);
  }

  public RecipeDetailMaterialsView_ViewBinding(RecipeDetailMaterialsView target, View source) {
    this.target = target;

    // Both tables are required, and lookups run in order. If tableSlave is missing, tableMain is
    // already set when the constructor throws.
    target.tableMain = Utils.findRequiredViewAsType(source, R.id.tableMain, "field 'tableMain'", TableLayout.class);
    target.tableSlave = Utils.findRequiredViewAsType(source, R.id.tableSlave, "field 'tableSlave'", TableLayout.class);
  }

  @Override
  public void unbind() {
    RecipeDetailMaterialsView target = this.target;
    // unbind works only once: after target is null, every later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tableMain = null;
    target.tableSlave = null;
  }
}
