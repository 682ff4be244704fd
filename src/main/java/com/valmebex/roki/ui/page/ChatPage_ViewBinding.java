/*
 * Binds ChatPage's message input, send button and two layouts by id, and routes taps on the send
 * button to onClickSend through a debouncing listener. unbind nulls the four fields, detaches that
 * listener, and throws if called again.
 */
package com.valmebex.roki.ui.page;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class ChatPage_ViewBinding implements Unbinder {
  private ChatPage target;

  /**
   * Kept only so unbind can remove the send button's listener.
   */
  private View view2131231570;

  public ChatPage_ViewBinding(final ChatPage target, View source) {
    this.target = target;

    View view;
    target.edtSend = Utils.findRequiredViewAsType(source, R.id.edtSend, "field 'edtSend'", EditText.class);
    // The send button is looked up untyped so the same view can take the listener and then be
    // narrowed to TextView.
    view = Utils.findRequiredView(source, R.id.txtSend, "field 'txtSend' and method 'onClickSend'");
    target.txtSend = Utils.castView(view, R.id.txtSend, "field 'txtSend'", TextView.class);
    view2131231570 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSend();
      }
    });
    target.mMain = Utils.findRequiredViewAsType(source, R.id.main, "field 'mMain'", LinearLayout.class);
    target.mLlBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'mLlBottom'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ChatPage target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtSend = null;
    target.txtSend = null;
    target.mMain = null;
    target.mLlBottom = null;

    // The listener captures the page, so removing it drops the send view's last hold on it.
    view2131231570.setOnClickListener(null);
    view2131231570 = null;
  }
}
