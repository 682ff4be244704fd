/*
 * Wires CookCompletedDialog's toShow and toClose views to onClickShow and onClickClose through
 * debounced listeners. It keeps the views here so unbind can remove those listeners. No dialog
 * fields are set.
 */
package com.valmebex.roki.ui.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class CookCompletedDialog_ViewBinding implements Unbinder {
  private CookCompletedDialog target;

  private View toShowView;

  private View toCloseView;

  public CookCompletedDialog_ViewBinding(CookCompletedDialog dialog) {
    this(dialog, dialog.getWindow().getDecorView());
  }

  public CookCompletedDialog_ViewBinding(final CookCompletedDialog target, View source) {
    this.target = target;

    View view;
    // Both views are required, so a layout missing either id makes construction throw.
    view = Utils.findRequiredView(source, R.id.toShow, "method 'onClickShow'");
    toShowView = view;
    // The listener captures the final target, so clicks keep reaching the dialog until unbind
    // removes the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickShow();
      }
    });
    view = Utils.findRequiredView(source, R.id.toClose, "method 'onClickClose'");
    toCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickClose();
      }
    });
  }

  @Override
  public void unbind() {
    CookCompletedDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Setting target to null before the cleanup marks the binding as used, so a repeat call
    // throws.
    this.target = null;


    toShowView.setOnClickListener(null);
    toShowView = null;
    toCloseView.setOnClickListener(null);
    toCloseView = null;
  }
}
