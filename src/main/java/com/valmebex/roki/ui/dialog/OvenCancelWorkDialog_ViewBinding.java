/*
 * Binds OvenCancelWorkDialog's message text and start view, and routes clicks on the start view to
 * onClickStart; unbind clears them and refuses a second call.
 */
package com.valmebex.roki.ui.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class OvenCancelWorkDialog_ViewBinding implements Unbinder {
  private OvenCancelWorkDialog target;

  private View view7f0a0e37;

  public OvenCancelWorkDialog_ViewBinding(OvenCancelWorkDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public OvenCancelWorkDialog_ViewBinding(final OvenCancelWorkDialog target, View source) {
    this.target = target;

    View view;
    target.txtOne = Utils.findRequiredViewAsType(source, R.id.txtOne, "field 'txtOne'", TextView.class);
    // One lookup serves both the start field and the click handler. The found view is cast to
    // TextView for the field, and the same instance gets the listener and is kept for unbind.
    view = Utils.findRequiredView(source, R.id.start, "field 'start' and method 'onClickStart'");
    target.start = Utils.castView(view, R.id.start, "field 'start'", TextView.class);
    view7f0a0e37 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickStart();
      }
    });
  }

  @Override
  public void unbind() {
    OvenCancelWorkDialog target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtOne = null;
    target.start = null;

    view7f0a0e37.setOnClickListener(null);
    view7f0a0e37 = null;
  }
}
