/*
 * Binds the confirm view of a StoveSelectTipsDialog so that taps call its onClickCannel method,
 * and undoes this in unbind. The dialog has no bound fields, so unbind clears only the listener
 * and the references.
 */
package com.valmebex.roki.ui.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class StoveSelectTipsDialog_ViewBinding implements Unbinder {
  private StoveSelectTipsDialog target;

  private View confirmView;

  public StoveSelectTipsDialog_ViewBinding(StoveSelectTipsDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public StoveSelectTipsDialog_ViewBinding(final StoveSelectTipsDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.confirm, "method 'onClickCannel'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCannel();
      }
    });
  }

  @Override
  public void unbind() {
    // target doubles as the once-only flag: a second unbind finds it null and throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
