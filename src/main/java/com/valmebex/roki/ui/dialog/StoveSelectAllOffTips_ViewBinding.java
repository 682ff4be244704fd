/*
 * Sends debounced taps on the confirm view of a StoveSelectAllOffTips to its onClickCannel method.
 * No dialog fields are filled, so unbind only drops the dialog reference and detaches the
 * listener.
 */
package com.valmebex.roki.ui.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class StoveSelectAllOffTips_ViewBinding implements Unbinder {
  private StoveSelectAllOffTips target;

  private View confirmView;

  public StoveSelectAllOffTips_ViewBinding(StoveSelectAllOffTips target) {
    this(target, target.getWindow().getDecorView());
  }

  public StoveSelectAllOffTips_ViewBinding(final StoveSelectAllOffTips target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.confirm, "method 'onClickCannel'");
    confirmView = view;
    // The debouncing listener drops any tap that arrives before clicking is re-enabled after the
    // previous one, so a rapid double tap calls onClickCannel only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCannel();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
