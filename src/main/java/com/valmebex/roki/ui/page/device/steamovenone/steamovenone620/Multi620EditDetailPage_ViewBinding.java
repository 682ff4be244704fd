/*
 * Links the three @BindView fields of Multi620EditDetailPage to views found by id under the given
 * root, and fails if a view is missing or of the wrong type.
 */
package com.valmebex.roki.ui.page.device.steamovenone.steamovenone620;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class Multi620EditDetailPage_ViewBinding implements Unbinder {
  private Multi620EditDetailPage target;

  public Multi620EditDetailPage_ViewBinding(Multi620EditDetailPage target, View source) {
    this.target = target;

    target.recipeName = Utils.findRequiredViewAsType(source, R.id.recipe_name, "field 'recipeName'", EditText.class);
    target.multiInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'multiInfo'", TextView.class);
    target.rv620Step = Utils.findRequiredViewAsType(source, R.id.rv_610_step, "field 'rv620Step'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    Multi620EditDetailPage target = this.target;
    // A second unbind throws, since the target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated call fail fast; the view fields are nulled so the
    // page holds no stale views.
    this.target = null;

    target.recipeName = null;
    target.multiInfo = null;
    target.rv620Step = null;
  }
}
