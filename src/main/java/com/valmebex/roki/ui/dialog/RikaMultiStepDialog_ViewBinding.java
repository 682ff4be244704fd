/*
 * Connects a RikaMultiStepDialog's views to its fields: two buttons, six wheel views and two mode
 * labels. The Cancel and Confirm TextViews get debounced click listeners that forward to the
 * dialog's onViewClicked. Those two views are also stored privately so that unbind can remove the
 * listeners. unbind throws if it is called again after the bindings are cleared.
 */
package com.valmebex.roki.ui.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;
import com.valmebex.roki.ui.wheel.WheelView;

public class RikaMultiStepDialog_ViewBinding implements Unbinder {
  /**
   * The bound dialog. It is non-null from construction until the first unbind.
   */
  private RikaMultiStepDialog target;

  private View view7f0902dc;

  private View view7f090332;

  public RikaMultiStepDialog_ViewBinding(RikaMultiStepDialog target) {
    // The decor view of the dialog's window acts as the root for every id lookup.
    this(target, target.getWindow().getDecorView());
  }

  public RikaMultiStepDialog_ViewBinding(final RikaMultiStepDialog target, View source) {
    this.target = target;

    View view;
    // The lookup uses R.id.cancel and fills the capitalised Cancel field. A wrong or absent view
    // type throws with the quoted description.
    view = Utils.findRequiredView(source, R.id.cancel, "field 'Cancel' and method 'onViewClicked'");
    target.Cancel = Utils.castView(view, R.id.cancel, "field 'Cancel'", TextView.class);
    view7f0902dc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed through, since Cancel and Confirm share this handler.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm, "field 'Confirm' and method 'onViewClicked'");
    target.Confirm = Utils.castView(view, R.id.confirm, "field 'Confirm'", TextView.class);
    view7f090332 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // All six wheels and both mode labels are required. If any of them is missing, construction
    // fails before the dialog can use a partial set.
    target.wv1 = Utils.findRequiredViewAsType(source, R.id.wv1, "field 'wv1'", WheelView.class);
    target.wv2 = Utils.findRequiredViewAsType(source, R.id.wv2, "field 'wv2'", WheelView.class);
    target.wv3 = Utils.findRequiredViewAsType(source, R.id.wv3, "field 'wv3'", WheelView.class);
    target.wv4 = Utils.findRequiredViewAsType(source, R.id.wv4, "field 'wv4'", WheelView.class);
    target.wv5 = Utils.findRequiredViewAsType(source, R.id.wv5, "field 'wv5'", WheelView.class);
    target.wv6 = Utils.findRequiredViewAsType(source, R.id.wv6, "field 'wv6'", WheelView.class);
    target.mode1 = Utils.findRequiredViewAsType(source, R.id.text_mode1, "field 'mode1'", TextView.class);
    target.mode2 = Utils.findRequiredViewAsType(source, R.id.text_mode2, "field 'mode2'", TextView.class);
  }

  @Override
  public void unbind() {
    RikaMultiStepDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first means any later unbind hits the check above and throws.
    this.target = null;

    target.Cancel = null;
    target.Confirm = null;
    target.wv1 = null;
    target.wv2 = null;
    target.wv3 = null;
    target.wv4 = null;
    target.wv5 = null;
    target.wv6 = null;
    target.mode1 = null;
    target.mode2 = null;

    // Only the two clickable views have listeners, so only they need detaching here.
    view7f0902dc.setOnClickListener(null);
    view7f0902dc = null;
    view7f090332.setOnClickListener(null);
    view7f090332 = null;
  }
}
