/*
 * Connects a SerilizerDialog's cancel and confirm labels, one wheel view and a description text to
 * its fields. The two labels get debounced click listeners that call the dialog's onViewClicked
 * with the clicked view. They are kept in private fields so that unbind can remove those
 * listeners. unbind must follow construction and may run only once.
 */
package com.valmebex.roki.ui.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;
import com.valmebex.roki.ui.wheel.WheelView;

public class SerilizerDialog_ViewBinding implements Unbinder {
  private SerilizerDialog target;

  private View view7f0902dd;

  private View view7f090332;

  public SerilizerDialog_ViewBinding(SerilizerDialog target) {
    // The search root defaults to the decor view of the dialog's window.
    this(target, target.getWindow().getDecorView());
  }

  public SerilizerDialog_ViewBinding(final SerilizerDialog target, View source) {
    this.target = target;

    View view;
    // This view is both a field and a click target. A missing id or non-TextView throws with the
    // quoted text.
    view = Utils.findRequiredView(source, R.id.cannel, "field 'cannel' and method 'onViewClicked'");
    target.cannel = Utils.castView(view, R.id.cannel, "field 'cannel'", TextView.class);
    view7f0902dd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm, "field 'confirm' and method 'onViewClicked'");
    target.confirm = Utils.castView(view, R.id.confirm, "field 'confirm'", TextView.class);
    view7f090332 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The wheel and description views are bound only as fields, with no listener.
    target.wv1 = Utils.findRequiredViewAsType(source, R.id.wv1, "field 'wv1'", WheelView.class);
    target.textDesc = Utils.findRequiredViewAsType(source, R.id.text_desc, "field 'textDesc'", TextView.class);
  }

  @Override
  public void unbind() {
    SerilizerDialog target = this.target;
    // A cleared target shows the bindings were already removed, so a repeated call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cannel = null;
    target.confirm = null;
    target.wv1 = null;
    target.textDesc = null;

    // Removing the listeners breaks their reference to the dialog.
    view7f0902dd.setOnClickListener(null);
    view7f0902dd = null;
    view7f090332.setOnClickListener(null);
    view7f090332 = null;
  }
}
