/*
 * Binds CantFinishPage through ButterKnife. It fills imgNet1, imgNet2 and tip1 from the source
 * view and sends clicks on the call view to onClickCall through a listener that drops rapid repeat
 * clicks. unbind clears those fields and the listener and may run only once.
 */
package com.valmebex.roki.ui.view.networkoptimization;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class CantFinishPage_ViewBinding implements Unbinder {
  private CantFinishPage target;

  /**
   * Held so unbind can remove the click listener.
   */
  private View callView;

  public CantFinishPage_ViewBinding(CantFinishPage target, View source) {
    this.target = target;

    View view;
    target.imgNet1 = Utils.findRequiredViewAsType(source, R.id.img_btn1, "field 'imgNet1'", ImageView.class);
    target.imgNet2 = Utils.findRequiredViewAsType(source, R.id.img_btn2, "field 'imgNet2'", ImageView.class);
    target.tip1 = Utils.findRequiredViewAsType(source, R.id.tip1, "field 'tip1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.call, "method 'onClickCall'");
    callView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCall();
      }
    });
  }

  @Override
  public void unbind() {
    CantFinishPage target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgNet1 = null;
    target.imgNet2 = null;
    target.tip1 = null;

    callView.setOnClickListener(null);
    callView = null;
  }
}
