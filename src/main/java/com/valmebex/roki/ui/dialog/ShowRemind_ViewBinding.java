/*
 * Fills ShowRemind's txt and img fields from the dialog's view tree. There is no click wiring, so
 * unbind only nulls the two fields and marks the binding used.
 */
package com.valmebex.roki.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class ShowRemind_ViewBinding implements Unbinder {
  private ShowRemind target;

  public ShowRemind_ViewBinding(ShowRemind target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is not final here because no listener captures it.
   */
  public ShowRemind_ViewBinding(ShowRemind target, View source) {
    this.target = target;

    target.txt = Utils.findRequiredViewAsType(source, R.id.txt, "field 'txt'", TextView.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
  }

  @Override
  public void unbind() {
    ShowRemind target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txt = null;
    target.img = null;
  }
}
