/*
 * Sets the three bound view fields of AbsSteamOven925FirstView from its inflated children and
 * clears them in unbind. ButterKnife.bind in that view locates this class by name and calls the
 * two-argument constructor. unbind may run once; a second call throws.
 */
package com.valmebex.roki.ui.page.device.steamovenone;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class AbsSteamOven925FirstView_ViewBinding implements Unbinder {
  private AbsSteamOven925FirstView target;

  public AbsSteamOven925FirstView_ViewBinding(AbsSteamOven925FirstView target) {
    // The view serves as both target and search root.
    this(target, target);
  }

  public AbsSteamOven925FirstView_ViewBinding(AbsSteamOven925FirstView target, View source) {
    this.target = target;

    // Throws IllegalStateException if the id is absent or has another type.
    target.ovenOfflineTxt = Utils.findRequiredViewAsType(source, R.id.oven_offline_txt, "field 'ovenOfflineTxt'", TextView.class);
    target.ovenFunc = Utils.findRequiredViewAsType(source, R.id.oven_func, "field 'ovenFunc'", GridView.class);
    target.ovenFuncShow = Utils.findRequiredViewAsType(source, R.id.oven_func_show, "field 'ovenFuncShow'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AbsSteamOven925FirstView target = this.target;
    // Guards against double unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ovenOfflineTxt = null;
    target.ovenFunc = null;
    target.ovenFuncShow = null;
  }
}
