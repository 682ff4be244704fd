/*
 * Binds BlackPrompt526ConfirmDialog to its layout with ButterKnife: the constructor finds the
 * confirm button, stores it in the dialog's dialog_mic_confirm_btn field and sends its clicks to
 * OnClickConfirm, and unbind undoes all of this once.
 */
package com.valmebex.roki.ui.dialog;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class BlackPrompt526ConfirmDialog_ViewBinding implements Unbinder {
  private BlackPrompt526ConfirmDialog target;

  private View dialogMicConfirmBtnView;

  /**
   * Searches under the dialog window's decor view, so the content must already be in the window or
   * the required lookup throws.
   */
  public BlackPrompt526ConfirmDialog_ViewBinding(BlackPrompt526ConfirmDialog dialog) {
    this(dialog, dialog.getWindow().getDecorView());
  }

  public BlackPrompt526ConfirmDialog_ViewBinding(final BlackPrompt526ConfirmDialog target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.dialog_mic_confirm_btn, "field 'dialog_mic_confirm_btn' and method 'OnClickConfirm'");
    target.dialog_mic_confirm_btn = Utils.castView(view, R.id.dialog_mic_confirm_btn, "field 'dialog_mic_confirm_btn'", Button.class);
    // The view is kept here so unbind can remove the listener after the dialog's field is cleared.
    dialogMicConfirmBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickConfirm();
      }
    });
  }

  @Override
  public void unbind() {
    BlackPrompt526ConfirmDialog target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dialog_mic_confirm_btn = null;

    dialogMicConfirmBtnView.setOnClickListener(null);
    dialogMicConfirmBtnView = null;
  }
}
