/*
 * Binds BlackPromptConfirmAndCancleDialog with ButterKnife. The constructor fills the confirm
 * container field and attaches debounced click listeners that call OnConfirmClick and
 * OnCancelClick. The two buttons are not stored on the dialog; this class keeps them only so that
 * unbind can detach their listeners. unbind works only once.
 */
package com.valmebex.roki.ui.dialog;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class BlackPromptConfirmAndCancleDialog_ViewBinding implements Unbinder {
  private BlackPromptConfirmAndCancleDialog target;

  private View confirmBtnView;

  private View cancelBtnView;

  public BlackPromptConfirmAndCancleDialog_ViewBinding(BlackPromptConfirmAndCancleDialog dialog) {
    // Looks up views under the dialog window's decor view.
    this(dialog, dialog.getWindow().getDecorView());
  }

  public BlackPromptConfirmAndCancleDialog_ViewBinding(final BlackPromptConfirmAndCancleDialog target,
      View source) {
    this.target = target;

    View view;
    target.dialog_confirmcancle_confirm_container = Utils.findRequiredViewAsType(source, R.id.dialog_confirmcancle_confirm_container, "field 'dialog_confirmcancle_confirm_container'", RelativeLayout.class);
    // Each required lookup throws if the id is missing from the layout, and the message names the
    // method it was meant for.
    view = Utils.findRequiredView(source, R.id.dialog_confirmcancle_confirm_btn, "method 'OnConfirmClick'");
    confirmBtnView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a quick double tap runs
    // OnConfirmClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnConfirmClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_confirmcancle_cancle_btn, "method 'OnCancelClick'");
    cancelBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnCancelClick();
      }
    });
  }

  @Override
  public void unbind() {
    BlackPromptConfirmAndCancleDialog target = this.target;
    // Clearing target first makes any later unbind call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dialog_confirmcancle_confirm_container = null;

    confirmBtnView.setOnClickListener(null);
    confirmBtnView = null;
    cancelBtnView.setOnClickListener(null);
    cancelBtnView = null;
  }
}
