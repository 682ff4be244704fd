/*
 * Binds an AbsSteamOvenDiyDialog to its layout with Butterknife. The constructor finds the cancel
 * and confirm buttons, four wheel pickers and three description views under one root view, and
 * stores them in the dialog's fields. It sends both button clicks to the dialog's onViewClicked.
 * unbind clears those fields, detaches both listeners and may run only once.
 */
package com.valmebex.roki.ui.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;
import com.valmebex.roki.ui.wheel.WheelView;

public class AbsSteamOvenDiyDialog_ViewBinding implements Unbinder {
  private AbsSteamOvenDiyDialog target;

  private View cancelClickView;
  private View confirmClickView;

  /**
   * Searches from the dialog window's decor view, so the dialog's content must already be in place
   * or the required lookups below throw.
   */
  public AbsSteamOvenDiyDialog_ViewBinding(AbsSteamOvenDiyDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public AbsSteamOvenDiyDialog_ViewBinding(final AbsSteamOvenDiyDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an IllegalStateException that quotes this description when no view
    // with this id exists under source.
    view = Utils.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'onViewClicked'");
    target.cancel = Utils.castView(view, R.id.cancel, "field 'cancel'", TextView.class);
    // The view is kept here so unbind can detach its listener.
    cancelClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Cancel and confirm share this handler, which gets the clicked view and can tell them
        // apart by its id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm, "field 'confirm' and method 'onViewClicked'");
    target.confirm = Utils.castView(view, R.id.confirm, "field 'confirm'", TextView.class);
    confirmClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.wv1 = Utils.findRequiredViewAsType(source, R.id.wv1, "field 'wv1'", WheelView.class);
    target.wv2 = Utils.findRequiredViewAsType(source, R.id.wv2, "field 'wv2'", WheelView.class);
    target.wv3 = Utils.findRequiredViewAsType(source, R.id.wv3, "field 'wv3'", WheelView.class);
    target.wv4 = Utils.findRequiredViewAsType(source, R.id.wv4, "field 'wv4'", WheelView.class);
    target.llRoastText = Utils.findRequiredViewAsType(source, R.id.ll_roast_text, "field 'llRoastText'", LinearLayout.class);
    target.descLayout = Utils.findRequiredViewAsType(source, R.id.desc_layout, "field 'descLayout'", LinearLayout.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.text_desc, "field 'tvDesc'", TextView.class);
  }

  @Override
  public void unbind() {
    AbsSteamOvenDiyDialog target = this.target;
    // target is cleared just below, so a second unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cancel = null;
    target.confirm = null;
    target.wv1 = null;
    target.wv2 = null;
    target.wv3 = null;
    target.wv4 = null;
    target.llRoastText = null;
    target.descLayout = null;
    target.tvDesc = null;

    // The anonymous listeners capture target, so removing them stops the views from keeping the
    // dialog reachable.
    cancelClickView.setOnClickListener(null);
    cancelClickView = null;
    confirmClickView.setOnClickListener(null);
    confirmClickView = null;
  }
}
