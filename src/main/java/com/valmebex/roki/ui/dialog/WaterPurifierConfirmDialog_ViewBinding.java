/*
 * Binds the confirm dialog's positive and negative buttons to target fields and routes their
 * clicks to onClickPos and onClickNeg. unbind nulls both fields, detaches both listeners, and
 * throws if it is called twice.
 */
package com.valmebex.roki.ui.dialog;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class WaterPurifierConfirmDialog_ViewBinding implements Unbinder {
  private WaterPurifierConfirmDialog target;

  /**
   * view7f0a02e1 holds the positive button and view7f0a02e0 holds the negative one, so that unbind
   * can remove their listeners.
   */
  private View view7f0a02e1;

  private View view7f0a02e0;

  public WaterPurifierConfirmDialog_ViewBinding(WaterPurifierConfirmDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public WaterPurifierConfirmDialog_ViewBinding(final WaterPurifierConfirmDialog target,
      View source) {
    this.target = target;

    // view is reused for both lookups, so each listener is attached right after its own lookup,
    // before view is overwritten.
    View view;
    view = Utils.findRequiredView(source, R.id.dialog_water_confirm_pos, "field 'dialog_water_confirm_pos' and method 'onClickPos'");
    target.dialog_water_confirm_pos = Utils.castView(view, R.id.dialog_water_confirm_pos, "field 'dialog_water_confirm_pos'", Button.class);
    view7f0a02e1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPos();
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_water_confirm_neg, "field 'dialog_water_confirm_neg' and method 'onClickNeg'");
    target.dialog_water_confirm_neg = Utils.castView(view, R.id.dialog_water_confirm_neg, "field 'dialog_water_confirm_neg'", Button.class);
    view7f0a02e0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNeg();
      }
    });
  }

  @Override
  public void unbind() {
    WaterPurifierConfirmDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a repeated unbind fail fast.
    this.target = null;

    target.dialog_water_confirm_pos = null;
    target.dialog_water_confirm_neg = null;

    // Listeners are cleared through the saved views because the target fields were nulled just
    // above.
    view7f0a02e1.setOnClickListener(null);
    view7f0a02e1 = null;
    view7f0a02e0.setOnClickListener(null);
    view7f0a02e0 = null;
  }
}
