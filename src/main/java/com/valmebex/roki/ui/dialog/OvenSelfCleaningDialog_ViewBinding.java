/*
 * Wires OvenSelfCleaningDialog's three text views and its confirm button, which is both a field
 * and the click target for onClickConfirm. unbind nulls all four fields and detaches the listener,
 * throwing if called again.
 */
package com.valmebex.roki.ui.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class OvenSelfCleaningDialog_ViewBinding implements Unbinder {
  private OvenSelfCleaningDialog target;

  private View view2131366502;

  public OvenSelfCleaningDialog_ViewBinding(OvenSelfCleaningDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public OvenSelfCleaningDialog_ViewBinding(final OvenSelfCleaningDialog target, View source) {
    this.target = target;

    View view;
    target.txtOne = Utils.findRequiredViewAsType(source, R.id.txtOne, "field 'txtOne'", TextView.class);
    target.txtTwo = Utils.findRequiredViewAsType(source, R.id.txtTwo, "field 'txtTwo'", TextView.class);
    target.txtThree = Utils.findRequiredViewAsType(source, R.id.txtThree, "field 'txtThree'", TextView.class);
    // The confirm view is found once as a plain View so the same object can be cast into the field
    // and given the click listener.
    view = Utils.findRequiredView(source, R.id.txtConfirmButton, "field 'txtConfirmButton' and method 'onClickConfirm'");
    // castView checks that the view is a TextView before assigning, failing with the field name in
    // the message otherwise.
    target.txtConfirmButton = Utils.castView(view, R.id.txtConfirmButton, "field 'txtConfirmButton'", TextView.class);
    view2131366502 = view;
    // Debounced, so quick repeat taps call onClickConfirm once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickConfirm();
      }
    });
  }

  @Override
  public void unbind() {
    OvenSelfCleaningDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtOne = null;
    target.txtTwo = null;
    target.txtThree = null;
    target.txtConfirmButton = null;

    // This field holds the same view as txtConfirmButton, so clearing the listener here detaches
    // the confirm handler.
    view2131366502.setOnClickListener(null);
    view2131366502 = null;
  }
}
