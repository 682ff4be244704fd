/*
 * Connects a TipDialog to its layout. txtDesc and txtOk are filled by id, and debounced taps on
 * txtOk call onViewClicked. unbind clears both fields, detaches the listener, and throws if it is
 * run twice.
 */
package com.valmebex.roki.ui.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class TipDialog_ViewBinding implements Unbinder {
  private TipDialog target;

  private View okView;

  public TipDialog_ViewBinding(TipDialog target) {
    // Uses the window's decor view as the search root, so the dialog's content must already be in
    // place.
    this(target, target.getWindow().getDecorView());
  }

  public TipDialog_ViewBinding(final TipDialog target, View source) {
    this.target = target;

    View view;
    target.txtDesc = Utils.findRequiredViewAsType(source, R.id.txt_desc, "field 'txtDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txt_ok, "field 'txtOk' and method 'onViewClicked'");
    target.txtOk = Utils.castView(view, R.id.txt_ok, "field 'txtOk'", TextView.class);
    // This is the same object as txtOk, kept here so the listener can still be removed after the
    // dialog's field is nulled.
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    TipDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtDesc = null;
    target.txtOk = null;

    okView.setOnClickListener(null);
    okView = null;
  }
}
