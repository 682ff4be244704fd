/*
 * Connects BlackPromptConfirmDialog to its views through ButterKnife: the confirm button is found,
 * cast to Button, assigned to dialog_mic_confirm_btn and wired to OnClickConfirm, and unbind
 * clears both the field and the listener.
 */
package com.valmebex.roki.ui.dialog;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class BlackPromptConfirmDialog_ViewBinding implements Unbinder {
  private BlackPromptConfirmDialog target;

  private View dialogMicConfirmBtnView;

  public BlackPromptConfirmDialog_ViewBinding(BlackPromptConfirmDialog dialog) {
    this(dialog, dialog.getWindow().getDecorView());
  }

  public BlackPromptConfirmDialog_ViewBinding(final BlackPromptConfirmDialog target,
      View source) {
    this.target = target;

    View view;
    // Throws an exception naming the field and the method if the layout has no
    // dialog_mic_confirm_btn.
    view = Utils.findRequiredView(source, R.id.dialog_mic_confirm_btn, "field 'dialog_mic_confirm_btn' and method 'OnClickConfirm'");
    // castView throws if the view it finds is not a Button.
    target.dialog_mic_confirm_btn = Utils.castView(view, R.id.dialog_mic_confirm_btn, "field 'dialog_mic_confirm_btn'", Button.class);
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
    BlackPromptConfirmDialog target = this.target;
    // Bindings can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dialog_mic_confirm_btn = null;

    dialogMicConfirmBtnView.setOnClickListener(null);
    dialogMicConfirmBtnView = null;
  }
}
