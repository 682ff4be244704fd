/*
 * Assigns the countdown dialog's single text view from its layout and clears it on unbind; no
 * click handling is wired.
 */
package com.valmebex.roki.ui.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class OvenCountDownDialog_ViewBinding implements Unbinder {
  private OvenCountDownDialog target;

  public OvenCountDownDialog_ViewBinding(OvenCountDownDialog target) {
    // Searches the window's decor view, which holds the layout only after the content is set.
    this(target, target.getWindow().getDecorView());
  }

  public OvenCountDownDialog_ViewBinding(OvenCountDownDialog target, View source) {
    this.target = target;

    target.txt = Utils.findRequiredViewAsType(source, R.id.txt, "field 'txt'", TextView.class);
  }

  @Override
  public void unbind() {
    OvenCountDownDialog target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txt = null;
  }
}
