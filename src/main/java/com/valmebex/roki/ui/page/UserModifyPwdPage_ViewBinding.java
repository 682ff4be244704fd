/*
 * Binds UserModifyPwdPage's old-password field and two new-password fields, and sends debounced
 * clicks on the confirm text to onClick. unbind, allowed once, nulls the three fields and detaches
 * the listener.
 */
package com.valmebex.roki.ui.page;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class UserModifyPwdPage_ViewBinding implements Unbinder {
  private UserModifyPwdPage target;

  private View view7f0a13ab;

  public UserModifyPwdPage_ViewBinding(final UserModifyPwdPage target, View source) {
    this.target = target;

    View view;
    target.edtOldPwd = Utils.findRequiredViewAsType(source, R.id.edtOldPwd, "field 'edtOldPwd'", EditText.class);
    target.edtNewPwd1 = Utils.findRequiredViewAsType(source, R.id.edtNewPwd1, "field 'edtNewPwd1'", EditText.class);
    target.edtNewPwd2 = Utils.findRequiredViewAsType(source, R.id.edtNewPwd2, "field 'edtNewPwd2'", EditText.class);
    // The confirm view is bound only for its click. The page has no field for it, so view7f0a13ab
    // is the only reference used to detach the listener.
    view = Utils.findRequiredView(source, R.id.txtConfirm, "method 'onClick'");
    view7f0a13ab = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    UserModifyPwdPage target = this.target;
    // Throws on a repeated call, since target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtOldPwd = null;
    target.edtNewPwd1 = null;
    target.edtNewPwd2 = null;

    view7f0a13ab.setOnClickListener(null);
    view7f0a13ab = null;
  }
}
