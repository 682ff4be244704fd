/*
 * Looks up the views of a SteamDiyListPage layout, stores them in the page's fields, and sends
 * clicks on the back button, the add-new icon and the add row to the page's onClick. The
 * constructor binds everything at once and fails if any required id is missing. unbind clears the
 * fields and listeners, and may run only once.
 */
package com.valmebex.roki.ui.page.device.steam;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class SteamDiyListPage_ViewBinding implements Unbinder {
  private SteamDiyListPage target;

  /**
   * Kept so unbind can remove the click listener even after the page's field is set to null.
   */
  private View viewModeBack;

  private View viewIvAddNew;

  private View viewRlAdd;

  public SteamDiyListPage_ViewBinding(SteamDiyListPage target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not in source; the description string names the field
    // and method in that error.
    view = Utils.findRequiredView(source, R.id.mode_back, "field 'modeBack' and method 'onClick'");
    target.modeBack = Utils.castView(view, R.id.mode_back, "field 'modeBack'", ImageView.class);
    viewModeBack = view;
    // The debouncing listener ignores a repeat click that arrives before the previous one has
    // finished being handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_add_new, "field 'ivAddNew' and method 'onClick'");
    target.ivAddNew = Utils.castView(view, R.id.iv_add_new, "field 'ivAddNew'", ImageView.class);
    viewIvAddNew = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rvBakeList = Utils.findRequiredViewAsType(source, R.id.rv_bake_list, "field 'rvBakeList'", RecyclerView.class);
    // ivAdd, like tvName and rvBakeList, is bound without a click handler.
    target.ivAdd = Utils.findRequiredViewAsType(source, R.id.iv_add, "field 'ivAdd'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_add, "field 'rlAdd' and method 'onClick'");
    target.rlAdd = Utils.castView(view, R.id.rl_add, "field 'rlAdd'", RelativeLayout.class);
    viewRlAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    SteamDiyListPage target = this.target;
    // A second unbind call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.modeBack = null;
    target.tvName = null;
    target.ivAddNew = null;
    target.rvBakeList = null;
    target.ivAdd = null;
    target.rlAdd = null;

    // Removing the listeners drops the views' references back to the page.
    viewModeBack.setOnClickListener(null);
    viewModeBack = null;
    viewIvAddNew.setOnClickListener(null);
    viewIvAddNew = null;
    viewRlAdd.setOnClickListener(null);
    viewRlAdd = null;
  }
}
