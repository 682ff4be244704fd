/*
 * Binds a Fan8700RemindSoupNoticeDialog: it stores two title texts and a confirm button on the
 * dialog and sends the button's clicks to onClickConfirm through a debouncing listener. unbind
 * nulls the three fields and removes the listener, exactly once.
 */
package com.valmebex.roki.ui.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class Fan8700RemindSoupNoticeDialog_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind.
   */
  private Fan8700RemindSoupNoticeDialog target;

  private View view7f0902c2;

  public Fan8700RemindSoupNoticeDialog_ViewBinding(Fan8700RemindSoupNoticeDialog target) {
    // The decor view is the search root, so the dialog's content must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  public Fan8700RemindSoupNoticeDialog_ViewBinding(final Fan8700RemindSoupNoticeDialog target,
      View source) {
    this.target = target;

    View view;
    // Display-only texts; lookup throws if either id is missing or is not a TextView.
    target.fan8700_remindsoup_title1 = Utils.findRequiredViewAsType(source, R.id.fan8700_remindsoup_title1, "field 'fan8700_remindsoup_title1'", TextView.class);
    target.fan8700_remindsoup_title2 = Utils.findRequiredViewAsType(source, R.id.fan8700_remindsoup_title2, "field 'fan8700_remindsoup_title2'", TextView.class);
    // The confirm view has to be a Button here; castView throws otherwise.
    view = Utils.findRequiredView(source, R.id.fan8700_remindsoupsetting_tv_confirm, "field 'fan8700_remindsoupsetting_tv_confirm' and method 'onClickConfirm'");
    target.fan8700_remindsoupsetting_tv_confirm = Utils.castView(view, R.id.fan8700_remindsoupsetting_tv_confirm, "field 'fan8700_remindsoupsetting_tv_confirm'", Button.class);
    view7f0902c2 = view;
    // Quick repeated taps are dropped, so onClickConfirm runs once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickConfirm();
      }
    });
  }

  @Override
  public void unbind() {
    Fan8700RemindSoupNoticeDialog target = this.target;
    // Throws on a repeated unbind rather than clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fan8700_remindsoup_title1 = null;
    target.fan8700_remindsoup_title2 = null;
    target.fan8700_remindsoupsetting_tv_confirm = null;

    // The listener captures the dialog, so it is removed along with the binder's reference.
    view7f0902c2.setOnClickListener(null);
    view7f0902c2 = null;
  }
}
