/*
 * Wires an AbsSettingDialog's views into its fields and sends clicks on the cancel and confirm
 * views to its onViewClicked, then undoes all of this in unbind. The constructor looks up each
 * required view under the given source root. It keeps the two clickable views in this object so
 * their listeners can be cleared later. unbind nulls the dialog's fields and those listeners, and
 * it may run only once per binding.
 */
package com.valmebex.roki.ui.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;
import com.valmebex.roki.ui.wheel.WheelView;

public class AbsSettingDialog_ViewBinding implements Unbinder {
  private AbsSettingDialog target;

  private View view7f0a01d0;

  private View view7f0a0245;

  public AbsSettingDialog_ViewBinding(AbsSettingDialog target) {
    // Uses the dialog window's decor view as the search root, so the window must already exist
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public AbsSettingDialog_ViewBinding(final AbsSettingDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.cannel, "field 'cannel' and method 'onViewClicked'");
    target.cannel = Utils.castView(view, R.id.cannel, "field 'cannel'", TextView.class);
    view7f0a01d0 = view;
    // DebouncingOnClickListener keeps rapid repeat taps from each reaching onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm, "field 'confirm' and method 'onViewClicked'");
    target.confirm = Utils.castView(view, R.id.confirm, "field 'confirm'", TextView.class);
    view7f0a0245 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.wv1 = Utils.findRequiredViewAsType(source, R.id.wv1, "field 'wv1'", WheelView.class);
    target.txtDesc = Utils.findRequiredViewAsType(source, R.id.text_desc, "field 'txtDesc'", TextView.class);
    target.descLayout = Utils.findRequiredViewAsType(source, R.id.desc_layout, "field 'descLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AbsSettingDialog target = this.target;
    // A second unbind finds target already null and fails here instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cannel = null;
    target.confirm = null;
    target.wv1 = null;
    target.txtDesc = null;
    target.descLayout = null;

    // Removing the listeners drops the anonymous classes' hold on the dialog, which they capture
    // as target.
    view7f0a01d0.setOnClickListener(null);
    view7f0a01d0 = null;
    view7f0a0245.setOnClickListener(null);
    view7f0a0245 = null;
  }
}
