/*
 * Binds a DIY bake list page: the name text, the recipe RecyclerView, the add row, the add
 * container and the add-new icon are looked up by id and stored in target fields. Three views (the
 * add row, the add-new icon and the back button) get debounced listeners that forward every click
 * to the target's single onClick. Views without a field are kept only in this binding so their
 * listeners can still be removed in unbind.
 */
package com.valmebex.roki.ui.page.device.oven;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class AbsOvenBakeDiyListPage_ViewBinding implements Unbinder {
  private AbsOvenBakeDiyListPage target;

  private View boundRlAddView;
  private View boundIvAddNewView;
  private View boundModeBackView;

  public AbsOvenBakeDiyListPage_ViewBinding(final AbsOvenBakeDiyListPage target, View source) {
    this.target = target;

    View view;
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.rvBakeList = Utils.findRequiredViewAsType(source, R.id.rv_bake_list, "field 'rvBakeList'", RecyclerView.class);
    // The same found view is used both for the field and for the listener, so the id is looked up
    // only once.
    view = Utils.findRequiredView(source, R.id.rl_add, "field 'rlAdd' and method 'onClick'");
    target.rlAdd = Utils.castView(view, R.id.rl_add, "field 'rlAdd'", RelativeLayout.class);
    boundRlAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // llAdd is bound as a field only and gets no click handling here.
    target.llAdd = Utils.findRequiredViewAsType(source, R.id.ll_add, "field 'llAdd'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_add_new, "field 'ivAddNew' and method 'onClick'");
    target.ivAddNew = Utils.castView(view, R.id.iv_add_new, "field 'ivAddNew'", ImageView.class);
    boundIvAddNewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // mode_back has no field on this page; the view is still required to exist, because its
    // listener is attached through this lookup.
    view = Utils.findRequiredView(source, R.id.mode_back, "method 'onClick'");
    boundModeBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    AbsOvenBakeDiyListPage target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // After this point any further unbind call throws, since the member is already null.
    this.target = null;

    target.tvName = null;
    target.rvBakeList = null;
    target.rlAdd = null;
    target.llAdd = null;
    target.ivAddNew = null;

    // Removing the listeners releases the captured target; without it the views would keep the
    // page reachable after unbind.
    boundRlAddView.setOnClickListener(null);
    boundRlAddView = null;
    boundIvAddNewView.setOnClickListener(null);
    boundIvAddNewView = null;
    boundModeBackView.setOnClickListener(null);
    boundModeBackView = null;
  }
}
