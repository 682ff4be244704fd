/*
 * Binds DevicePotPage's pot display view and three status texts, and routes taps on the return
 * view to the page's back method. The return view has no field on the page, so this binding holds
 * the only reference to it, and unbind uses that reference to remove the listener.
 */
package com.valmebex.roki.ui.page;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;
import com.valmebex.roki.ui.view.IntelPotPadShowView;

public class DevicePotPage_ViewBinding implements Unbinder {
  private DevicePotPage target;

  private View potReturnView;

  public DevicePotPage_ViewBinding(DevicePotPage target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has the wrong type, so a mismatched
    // layout fails at bind time.
    target.pot_view = Utils.findRequiredViewAsType(source, R.id.pot_view, "field 'pot_view'", IntelPotPadShowView.class);
    target.pot_intelli_device_status = Utils.findRequiredViewAsType(source, R.id.pot_intelli_device_status, "field 'pot_intelli_device_status'", TextView.class);
    target.pot_intelli_device_text1 = Utils.findRequiredViewAsType(source, R.id.pot_intelli_device_text1, "field 'pot_intelli_device_text1'", TextView.class);
    target.pot_intelli_device_text2 = Utils.findRequiredViewAsType(source, R.id.pot_intelli_device_text2, "field 'pot_intelli_device_text2'", TextView.class);
    View view;
    // The description names only a method, so no page field is assigned for this view.
    view = Utils.findRequiredView(source, R.id.pot_return, "method 'back'");
    // This is the only handle to the return view, which is needed in unbind.
    potReturnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    DevicePotPage target = this.target;
    // A cleared target means unbind already ran, and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pot_view = null;
    target.pot_intelli_device_status = null;
    target.pot_intelli_device_text1 = null;
    target.pot_intelli_device_text2 = null;

    // Detaching the listener releases the captured page reference held by the anonymous listener.
    potReturnView.setOnClickListener(null);
    potReturnView = null;
  }
}
