/*
 * Wires OvenBrokenDialog the same way: txt, img and txtError are filled from the source view,
 * afterBuy clicks pass through a debouncing listener to onClickAfterBuy, and unbind releases the
 * fields and the listener.
 */
package com.valmebex.roki.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class OvenBrokenDialog_ViewBinding implements Unbinder {
  private OvenBrokenDialog target;

  private View view2131362009;

  public OvenBrokenDialog_ViewBinding(OvenBrokenDialog target) {
    // Uses the dialog window's decor view as the root, which holds the layout only after the
    // content is set.
    this(target, target.getWindow().getDecorView());
  }

  public OvenBrokenDialog_ViewBinding(final OvenBrokenDialog target, View source) {
    this.target = target;

    View view;
    target.txt = Utils.findRequiredViewAsType(source, R.id.txt, "field 'txt'", TextView.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    target.txtError = Utils.findRequiredViewAsType(source, R.id.txtError, "field 'txtError'", TextView.class);
    // Every lookup here is required, so a layout without afterBuy fails during binding rather than
    // on click.
    view = Utils.findRequiredView(source, R.id.afterBuy, "method 'onClickAfterBuy'");
    view2131362009 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAfterBuy();
      }
    });
  }

  @Override
  public void unbind() {
    OvenBrokenDialog target = this.target;
    // Guards against a repeated unbind; the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txt = null;
    target.img = null;
    target.txtError = null;

    view2131362009.setOnClickListener(null);
    view2131362009 = null;
  }
}
