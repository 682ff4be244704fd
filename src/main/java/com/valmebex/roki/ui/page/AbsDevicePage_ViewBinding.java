/*
 * Binds only a click handler for AbsDevicePage: the oven_return view, found by id in the source,
 * forwards debounced clicks to OnClickReturn until unbind removes the listener.
 */
package com.valmebex.roki.ui.page;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class AbsDevicePage_ViewBinding implements Unbinder {
  private AbsDevicePage target;

  private View ovenReturnView;

  public AbsDevicePage_ViewBinding(final AbsDevicePage target, View source) {
    this.target = target;

    View view;
    // No page field is set, so the description names just the method; a missing id still throws.
    view = Utils.findRequiredView(source, R.id.oven_return, "method 'OnClickReturn'");
    ovenReturnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClickReturn();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    ovenReturnView.setOnClickListener(null);
    ovenReturnView = null;
  }
}
