/*
 * Connects OvenBroken026Dialog to its layout: the constructor assigns the two text views and the
 * image from the source view and sends clicks on afterBuy to onClickAfterBuy, and unbind clears
 * those fields and the listener, once only.
 */
package com.valmebex.roki.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class OvenBroken026Dialog_ViewBinding implements Unbinder {
  private OvenBroken026Dialog target;

  private View view2131362009;

  public OvenBroken026Dialog_ViewBinding(OvenBroken026Dialog target) {
    // Falls back to the window's decor view as the search root when no source view is given.
    this(target, target.getWindow().getDecorView());
  }

  public OvenBroken026Dialog_ViewBinding(final OvenBroken026Dialog target, View source) {
    this.target = target;

    View view;
    target.txt = Utils.findRequiredViewAsType(source, R.id.txt, "field 'txt'", TextView.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    target.txtError = Utils.findRequiredViewAsType(source, R.id.txtError, "field 'txtError'", TextView.class);
    // The afterBuy view is looked up only for its click and kept in the field so unbind can remove
    // the listener.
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
    OvenBroken026Dialog target = this.target;
    // Calling unbind twice throws because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txt = null;
    target.img = null;
    target.txtError = null;

    view2131362009.setOnClickListener(null);
    view2131362009 = null;
  }
}
