/*
 * Binds OvenNormalSettingDialog's three text views and its confirm button, and sends confirm
 * clicks to onClickConfirm. The constructor must finish before the dialog reads those fields, and
 * unbind nulls them and detaches the listener.
 */
package com.valmebex.roki.ui.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class OvenNormalSettingDialog_ViewBinding implements Unbinder {
  private OvenNormalSettingDialog target;

  private View view7f0a13ac;

  public OvenNormalSettingDialog_ViewBinding(OvenNormalSettingDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public OvenNormalSettingDialog_ViewBinding(final OvenNormalSettingDialog target, View source) {
    this.target = target;

    View view;
    target.txtOne = Utils.findRequiredViewAsType(source, R.id.txtOne, "field 'txtOne'", TextView.class);
    target.txtTwo = Utils.findRequiredViewAsType(source, R.id.txtTwo, "field 'txtTwo'", TextView.class);
    target.txtThree = Utils.findRequiredViewAsType(source, R.id.txtThree, "field 'txtThree'", TextView.class);
    // The confirm view is looked up once and cast to TextView for txtConfirmButton. It is also
    // kept in a private field, because unbind needs it after the dialog's field is cleared.
    view = Utils.findRequiredView(source, R.id.txtConfirmButton, "field 'txtConfirmButton' and method 'onClickConfirm'");
    target.txtConfirmButton = Utils.castView(view, R.id.txtConfirmButton, "field 'txtConfirmButton'", TextView.class);
    view7f0a13ac = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickConfirm();
      }
    });
  }

  @Override
  public void unbind() {
    OvenNormalSettingDialog target = this.target;
    // Clearing target before the field resets makes any repeat call throw here instead of working
    // on nulls.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtOne = null;
    target.txtTwo = null;
    target.txtThree = null;
    target.txtConfirmButton = null;

    view7f0a13ac.setOnClickListener(null);
    view7f0a13ac = null;
  }
}
