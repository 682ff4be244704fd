/*
 * Sets the offline text, function grid and function list fields of AbsSteamOvenFirstView from its
 * children and nulls them in unbind. It holds no listeners, so unbinding only clears fields. A
 * second unbind throws.
 */
package com.valmebex.roki.ui.page.device.steamovenone;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class AbsSteamOvenFirstView_ViewBinding implements Unbinder {
  private AbsSteamOvenFirstView target;

  public AbsSteamOvenFirstView_ViewBinding(AbsSteamOvenFirstView target) {
    // Uses the view itself as the lookup root, so its layout must be inflated first.
    this(target, target);
  }

  public AbsSteamOvenFirstView_ViewBinding(AbsSteamOvenFirstView target, View source) {
    this.target = target;

    // A missing or wrongly typed view throws, and any fields assigned before it stay set.
    target.ovenOfflineTxt = Utils.findRequiredViewAsType(source, R.id.oven_offline_txt, "field 'ovenOfflineTxt'", TextView.class);
    target.ovenFunc = Utils.findRequiredViewAsType(source, R.id.oven_func, "field 'ovenFunc'", GridView.class);
    target.ovenFuncShow = Utils.findRequiredViewAsType(source, R.id.oven_func_show, "field 'ovenFuncShow'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AbsSteamOvenFirstView target = this.target;
    // The null target marks that unbinding has already happened.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ovenOfflineTxt = null;
    target.ovenFunc = null;
    target.ovenFuncShow = null;
  }
}
