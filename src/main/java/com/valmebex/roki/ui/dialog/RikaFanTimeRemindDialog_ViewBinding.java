/*
 * Connects a RikaFanTimeRemindDialog's cancel and confirm labels and two wheel views to its
 * fields. Both labels get debounced click listeners that call the dialog's onViewClicked. The two
 * clickable views are also stored here so that unbind can detach their listeners. unbind works
 * only once and then clears every field it set.
 */
package com.valmebex.roki.ui.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;
import com.valmebex.roki.ui.wheel.WheelView;

public class RikaFanTimeRemindDialog_ViewBinding implements Unbinder {
  private RikaFanTimeRemindDialog target;

  private View view7f0902dd;

  private View view7f090332;

  public RikaFanTimeRemindDialog_ViewBinding(RikaFanTimeRemindDialog target) {
    // When no root is given, the decor view of the dialog's window is searched.
    this(target, target.getWindow().getDecorView());
  }

  public RikaFanTimeRemindDialog_ViewBinding(final RikaFanTimeRemindDialog target, View source) {
    this.target = target;

    View view;
    // A missing id or a non-TextView fails immediately with the quoted description. The debouncing
    // listener suppresses rapid repeated clicks.
    view = Utils.findRequiredView(source, R.id.cannel, "field 'cannel' and method 'onViewClicked'");
    target.cannel = Utils.castView(view, R.id.cannel, "field 'cannel'", TextView.class);
    view7f0902dd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Cancel and confirm both reach this one method, so the handler relies on the passed view
        // to tell which was pressed.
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
    // Wheel views are only looked up and checked as WheelView. They receive no listener here.
    target.wv1 = Utils.findRequiredViewAsType(source, R.id.wv1, "field 'wv1'", WheelView.class);
    target.wv3 = Utils.findRequiredViewAsType(source, R.id.wv3, "field 'wv3'", WheelView.class);
  }

  @Override
  public void unbind() {
    RikaFanTimeRemindDialog target = this.target;
    // Because target is nulled on the first call, a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cannel = null;
    target.confirm = null;
    target.wv1 = null;
    target.wv3 = null;

    // Detaching the listeners drops their hold on the dialog, which each anonymous listener
    // captures.
    view7f0902dd.setOnClickListener(null);
    view7f0902dd = null;
    view7f090332.setOnClickListener(null);
    view7f090332 = null;
  }
}
