/*
 * Connects DeviceNoticDialog to its layout. The constructor assigns five required views to the
 * dialog's image and text fields, and sends clicks on the button panel to the dialog's onClick
 * through a debouncing listener. unbind clears those fields and the panel listener. It can run
 * only once, and a second call throws.
 */
package com.valmebex.roki.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class DeviceNoticDialog_ViewBinding implements Unbinder {
  private DeviceNoticDialog target;

  private View pnlButtonView;

  public DeviceNoticDialog_ViewBinding(DeviceNoticDialog target) {
    // Uses the window's decor view, so the dialog's content must be set before this binding is
    // created.
    this(target, target.getWindow().getDecorView());
  }

  public DeviceNoticDialog_ViewBinding(final DeviceNoticDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or if the view has a different type than
    // the one given.
    target.imgTip = Utils.findRequiredViewAsType(source, R.id.imgTip, "field 'imgTip'", ImageView.class);
    target.imgBtnIcon = Utils.findRequiredViewAsType(source, R.id.imgBtnIcon, "field 'imgBtnIcon'", ImageView.class);
    target.txtNotice = Utils.findRequiredViewAsType(source, R.id.txtNotice, "field 'txtNotice'", TextView.class);
    target.txtDesc = Utils.findRequiredViewAsType(source, R.id.txtDesc, "field 'txtDesc'", TextView.class);
    target.txtBtnText = Utils.findRequiredViewAsType(source, R.id.txtBtnText, "field 'txtBtnText'", TextView.class);
    // The button panel is not stored on the dialog; it is kept here only so that unbind can remove
    // its listener.
    view = Utils.findRequiredView(source, R.id.pnlButton, "method 'onClick'");
    pnlButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    DeviceNoticDialog target = this.target;
    // Guards against a second unbind, since the target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgTip = null;
    target.imgBtnIcon = null;
    target.txtNotice = null;
    target.txtDesc = null;
    target.txtBtnText = null;

    pnlButtonView.setOnClickListener(null);
    pnlButtonView = null;
  }
}
