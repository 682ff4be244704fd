/*
 * Binds an AbsSteamDIYDialog's cancel and confirm text views, three WheelView pickers and a
 * description text to its fields, and sends clicks on the two buttons to one shared onViewClicked
 * handler. Views are found under the source root. A missing one fails at bind time through Utils'
 * required lookups, rather than later as a null field. The two clickable views are kept here so
 * unbind can detach their listeners after nulling the dialog's fields, and unbind works only once.
 */
package com.valmebex.roki.ui.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;
import com.valmebex.roki.ui.wheel.WheelView;

public class AbsSteamDIYDialog_ViewBinding implements Unbinder {
  private AbsSteamDIYDialog target;

  private View view7f0a01cd;

  private View view7f0a0245;

  public AbsSteamDIYDialog_ViewBinding(AbsSteamDIYDialog target) {
    // Searches the window's decor view, so getWindow must return a window at construction.
    this(target, target.getWindow().getDecorView());
  }

  public AbsSteamDIYDialog_ViewBinding(final AbsSteamDIYDialog target, View source) {
    this.target = target;

    View view;
    // Both buttons share one handler, so onViewClicked has to tell them apart by the view it is
    // passed.
    view = Utils.findRequiredView(source, R.id.cancel, "field 'Cancel' and method 'onViewClicked'");
    target.Cancel = Utils.castView(view, R.id.cancel, "field 'Cancel'", TextView.class);
    view7f0a01cd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm, "field 'Confirm' and method 'onViewClicked'");
    target.Confirm = Utils.castView(view, R.id.confirm, "field 'Confirm'", TextView.class);
    view7f0a0245 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // wv1 through wv3 are typed lookups only, with no listener attached, so unbind only has to
    // null their fields.
    target.wv1 = Utils.findRequiredViewAsType(source, R.id.wv1, "field 'wv1'", WheelView.class);
    target.wv2 = Utils.findRequiredViewAsType(source, R.id.wv2, "field 'wv2'", WheelView.class);
    target.wv3 = Utils.findRequiredViewAsType(source, R.id.wv3, "field 'wv3'", WheelView.class);
    target.textDesc = Utils.findRequiredViewAsType(source, R.id.text_desc, "field 'textDesc'", TextView.class);
  }

  @Override
  public void unbind() {
    AbsSteamDIYDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated call fails at the check above.
    this.target = null;

    target.Cancel = null;
    target.Confirm = null;
    target.wv1 = null;
    target.wv2 = null;
    target.wv3 = null;
    target.textDesc = null;

    view7f0a01cd.setOnClickListener(null);
    view7f0a01cd = null;
    view7f0a0245.setOnClickListener(null);
    view7f0a0245 = null;
  }
}
