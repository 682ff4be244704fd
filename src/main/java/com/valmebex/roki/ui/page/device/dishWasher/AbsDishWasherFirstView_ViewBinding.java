/*
 * Binds an AbsDishWasherFirstView to its child views: offline text, a MyGridView of functions, a
 * RecyclerView, top and bottom data labels, and water, salt and rinse rows, each with an icon and
 * a label. Only the salt and rinse rows are clickable, and both route to onClick(View). The
 * one-argument constructor uses the view itself as the search root, so a custom view can bind to
 * its own children. unbind nulls every bound field, detaches the two listeners through references
 * this binding keeps, and throws on a second call.
 */
package com.valmebex.roki.ui.page.device.dishWasher;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;
import com.valmebex.roki.ui.page.device.oven.MyGridView;

public class AbsDishWasherFirstView_ViewBinding implements Unbinder {
  private AbsDishWasherFirstView target;

  private View viewLlSalt;

  private View viewLlRinse;

  /**
   * Because target is passed as the View source, AbsDishWasherFirstView must itself be a View, and
   * ids are searched in its own subtree.
   */
  public AbsDishWasherFirstView_ViewBinding(AbsDishWasherFirstView target) {
    this(target, target);
  }

  public AbsDishWasherFirstView_ViewBinding(final AbsDishWasherFirstView target, View source) {
    this.target = target;

    View view;
    target.dishWasherOfflineTxt = Utils.findRequiredViewAsType(source, R.id.dish_washer_offline_txt, "field 'dishWasherOfflineTxt'", TextView.class);
    // Cast to MyGridView from the oven package; a plain GridView at this id would fail the type
    // check and throw.
    target.dishWasherFunc = Utils.findRequiredViewAsType(source, R.id.dish_washer_func, "field 'dishWasherFunc'", MyGridView.class);
    target.dishWasherFuncShow = Utils.findRequiredViewAsType(source, R.id.dish_washer_func_show, "field 'dishWasherFuncShow'", RecyclerView.class);
    target.tvShowDataTop = Utils.findRequiredViewAsType(source, R.id.tv_show_data_top, "field 'tvShowDataTop'", TextView.class);
    target.tvShowDataBottom = Utils.findRequiredViewAsType(source, R.id.tv_show_data_bottom, "field 'tvShowDataBottom'", TextView.class);
    target.llShowDataTop = Utils.findRequiredViewAsType(source, R.id.ll_show_data_top, "field 'llShowDataTop'", LinearLayout.class);
    target.llWater = Utils.findRequiredViewAsType(source, R.id.ll_water, "field 'llWater'", LinearLayout.class);
    target.ivWater = Utils.findRequiredViewAsType(source, R.id.iv_water, "field 'ivWater'", ImageView.class);
    target.tvWater = Utils.findRequiredViewAsType(source, R.id.tv_water, "field 'tvWater'", TextView.class);
    // The description string names both the field and the click method, so a missing ll_salt is
    // reported against both.
    view = Utils.findRequiredView(source, R.id.ll_salt, "field 'llSalt' and method 'onClick'");
    target.llSalt = Utils.castView(view, R.id.ll_salt, "field 'llSalt'", LinearLayout.class);
    viewLlSalt = view;
    // Debounced: after one click from any such listener, further clicks are ignored until the main
    // thread re-enables them.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivSalt = Utils.findRequiredViewAsType(source, R.id.iv_salt, "field 'ivSalt'", ImageView.class);
    target.tvSalt = Utils.findRequiredViewAsType(source, R.id.tv_salt, "field 'tvSalt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_rinse, "field 'llRinse' and method 'onClick'");
    target.llRinse = Utils.castView(view, R.id.ll_rinse, "field 'llRinse'", LinearLayout.class);
    viewLlRinse = view;
    // Shares the onClick handler with the salt row; the handler gets v and must distinguish
    // ll_salt from ll_rinse by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivRinse = Utils.findRequiredViewAsType(source, R.id.iv_rinse, "field 'ivRinse'", ImageView.class);
    target.tvRinse = Utils.findRequiredViewAsType(source, R.id.tv_rinse, "field 'tvRinse'", TextView.class);
  }

  @Override
  public void unbind() {
    AbsDishWasherFirstView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dishWasherOfflineTxt = null;
    target.dishWasherFunc = null;
    target.dishWasherFuncShow = null;
    target.tvShowDataTop = null;
    target.tvShowDataBottom = null;
    target.llShowDataTop = null;
    target.llWater = null;
    target.ivWater = null;
    target.tvWater = null;
    target.llSalt = null;
    target.ivSalt = null;
    target.tvSalt = null;
    target.llRinse = null;
    target.ivRinse = null;
    target.tvRinse = null;

    // Removing the listeners releases the target they captured, so the view can be collected even
    // if these rows stay referenced elsewhere.
    viewLlSalt.setOnClickListener(null);
    viewLlSalt = null;
    viewLlRinse.setOnClickListener(null);
    viewLlRinse = null;
  }
}
