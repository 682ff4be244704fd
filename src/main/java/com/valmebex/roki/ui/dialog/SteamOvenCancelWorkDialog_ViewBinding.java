/*
 * Binds SteamOvenCancelWorkDialog's message text and start view and forwards start clicks to
 * onClickStart, with the same lookup and teardown steps as the OvenCancelWorkDialog binding.
 */
package com.valmebex.roki.ui.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class SteamOvenCancelWorkDialog_ViewBinding implements Unbinder {
  private SteamOvenCancelWorkDialog target;

  private View view7f0a0e37;

  public SteamOvenCancelWorkDialog_ViewBinding(SteamOvenCancelWorkDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public SteamOvenCancelWorkDialog_ViewBinding(
      final SteamOvenCancelWorkDialog target, View source) {
    this.target = target;

    View view;
    target.txtOne = Utils.findRequiredViewAsType(source, R.id.txtOne, "field 'txtOne'", TextView.class);
    // The start view is found once and used three ways: cast into the start field, given the click
    // listener, and retained for unbind.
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
    SteamOvenCancelWorkDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dialog fields are nulled before the listener is removed; the retained view reference keeps
    // that order workable.
    target.txtOne = null;
    target.start = null;

    view7f0a0e37.setOnClickListener(null);
    view7f0a0e37 = null;
  }
}
