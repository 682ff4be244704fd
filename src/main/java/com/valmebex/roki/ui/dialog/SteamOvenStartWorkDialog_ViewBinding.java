/*
 * Wires a SteamOvenStartWorkDialog to its layout. The constructors fill txtOne, txtTwo and start
 * by id and send debounced taps on start to onClickStart. unbind clears the three fields and
 * detaches the listener, and a second call throws.
 */
package com.valmebex.roki.ui.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class SteamOvenStartWorkDialog_ViewBinding implements Unbinder {
  private SteamOvenStartWorkDialog target;

  private View startView;

  public SteamOvenStartWorkDialog_ViewBinding(SteamOvenStartWorkDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public SteamOvenStartWorkDialog_ViewBinding(final SteamOvenStartWorkDialog target,
      View source) {
    this.target = target;

    View view;
    target.txtOne = Utils.findRequiredViewAsType(source, R.id.txtOne, "field 'txtOne'", TextView.class);
    target.txtTwo = Utils.findRequiredViewAsType(source, R.id.txtTwo, "field 'txtTwo'", TextView.class);
    // One lookup serves both the field and the click handler, and the description names both so
    // that a missing id reports every binding that depended on it.
    view = Utils.findRequiredView(source, R.id.start, "field 'start' and method 'onClickStart'");
    // castView throws at bind time if the view found under this id is not a TextView, so the error
    // does not surface later on first use.
    target.start = Utils.castView(view, R.id.start, "field 'start'", TextView.class);
    startView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickStart();
      }
    });
  }

  @Override
  public void unbind() {
    SteamOvenStartWorkDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtOne = null;
    target.txtTwo = null;
    target.start = null;

    startView.setOnClickListener(null);
    startView = null;
  }
}
