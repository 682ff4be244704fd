/*
 * Wires the dialog's R.id.layout view so that a click calls target.onClick(), and removes that
 * wiring on unbind. The one-argument constructor looks the view up in the dialog window's decor
 * view. unbind may run only once, because a second call throws.
 */
package com.valmebex.roki.ui.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class StoveCtrNoticeDialog_ViewBinding implements Unbinder {
  private StoveCtrNoticeDialog target;

  /**
   * Kept only so that unbind can detach the click listener from the same view.
   */
  private View view7f0a07e7;

  public StoveCtrNoticeDialog_ViewBinding(StoveCtrNoticeDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public StoveCtrNoticeDialog_ViewBinding(final StoveCtrNoticeDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.layout, "method 'onClick'");
    view7f0a07e7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    StoveCtrNoticeDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    view7f0a07e7.setOnClickListener(null);
    view7f0a07e7 = null;
  }
}
