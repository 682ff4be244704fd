/*
 * Wires a DiyCookbookListPage to its inflated layout. The constructor looks up each required view
 * in source by id, casts it and stores it in the page's field. For the back button, the add row
 * and the add-new icon, it also installs a debouncing click listener that forwards to the page's
 * single onClick. Those three views are kept here so unbind can detach their listeners later.
 * unbind may run once and clears both the page's fields and the listeners.
 */
package com.valmebex.roki.ui.page.device.steamovenone;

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

public class DiyCookbookListPage_ViewBinding implements Unbinder {
  private DiyCookbookListPage target;

  /**
   * Held only so unbind can remove the listener, since the page's own field is nulled before
   * listeners are detached.
   */
  private View modeBackView;

  private View rlAddView;

  private View ivAddNewView;

  public DiyCookbookListPage_ViewBinding(DiyCookbookListPage target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.mode_back, "field 'modeBack' and method 'onClick'");
    target.modeBack = Utils.castView(view, R.id.mode_back, "field 'modeBack'", ImageView.class);
    modeBackView = view;
    // Rapid repeat clicks are ignored. All three listeners call the same onClick, which must tell
    // the views apart by the view it is passed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.rvBakeList = Utils.findRequiredViewAsType(source, R.id.rv_bake_list, "field 'rvBakeList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.rl_add, "field 'rlAdd' and method 'onClick'");
    target.rlAdd = Utils.castView(view, R.id.rl_add, "field 'rlAdd'", RelativeLayout.class);
    rlAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llAdd = Utils.findRequiredViewAsType(source, R.id.ll_add, "field 'llAdd'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_add_new, "field 'ivAddNew' and method 'onClick'");
    target.ivAddNew = Utils.castView(view, R.id.iv_add_new, "field 'ivAddNew'", ImageView.class);
    ivAddNewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    DiyCookbookListPage target = this.target;
    // A second unbind reaches here with target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.modeBack = null;
    target.tvName = null;
    target.rvBakeList = null;
    target.rlAdd = null;
    target.llAdd = null;
    target.ivAddNew = null;

    modeBackView.setOnClickListener(null);
    modeBackView = null;
    rlAddView.setOnClickListener(null);
    rlAddView = null;
    ivAddNewView.setOnClickListener(null);
    ivAddNewView = null;
  }
}
