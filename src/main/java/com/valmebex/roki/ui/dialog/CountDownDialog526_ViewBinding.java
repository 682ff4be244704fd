/*
 * Binds CountDownDialog526's txt field to the TextView with id txt. The lookup runs under the
 * given root, or under the window decor view for the one-argument constructor, and fails if that
 * view is missing. unbind nulls the field and the target, so a second call throws
 * IllegalStateException.
 */
package com.valmebex.roki.ui.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class CountDownDialog526_ViewBinding implements Unbinder {
  private CountDownDialog526 target;

  public CountDownDialog526_ViewBinding(CountDownDialog526 target) {
    this(target, target.getWindow().getDecorView());
  }

  public CountDownDialog526_ViewBinding(CountDownDialog526 target, View source) {
    this.target = target;

    target.txt = Utils.findRequiredViewAsType(source, R.id.txt, "field 'txt'", TextView.class);
  }

  @Override
  public void unbind() {
    CountDownDialog526 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txt = null;
  }
}
