/*
 * Binds a Fan8700RemindSoupSettingDialog: it stores hour and minute wheels and two text buttons in
 * the dialog's fields. Confirm clicks go to onClickConfirm and cancel clicks to onViewClicked,
 * both through debouncing listeners. unbind nulls the four fields and removes both listeners, and
 * it may be called only once.
 */
package com.valmebex.roki.ui.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;
import com.valmebex.roki.ui.view.DeviceFanNumWheel;

public class Fan8700RemindSoupSettingDialog_ViewBinding implements Unbinder {
  /**
   * Set at construction; unbind clears it and then uses its absence to reject a second call.
   */
  private Fan8700RemindSoupSettingDialog target;

  private View view7f0902c2;

  private View view7f09024a;

  public Fan8700RemindSoupSettingDialog_ViewBinding(Fan8700RemindSoupSettingDialog target) {
    // Looks views up from the window's decor view, so the window and its content must exist first.
    this(target, target.getWindow().getDecorView());
  }

  public Fan8700RemindSoupSettingDialog_ViewBinding(final Fan8700RemindSoupSettingDialog target,
      View source) {
    this.target = target;

    View view;
    // Both wheels must be DeviceFanNumWheel instances; a mismatch or a missing id throws here.
    target.fan8700_remindsoupsetting_wheel_hour = Utils.findRequiredViewAsType(source, R.id.fan8700_remindsoupsetting_wheel_hour, "field 'fan8700_remindsoupsetting_wheel_hour'", DeviceFanNumWheel.class);
    target.fan8700_remindsoupsetting_wheel_min = Utils.findRequiredViewAsType(source, R.id.fan8700_remindsoupsetting_wheel_min, "field 'fan8700_remindsoupsetting_wheel_min'", DeviceFanNumWheel.class);
    view = Utils.findRequiredView(source, R.id.fan8700_remindsoupsetting_tv_confirm, "field 'fan8700_remindsoupsetting_tv_confirm' and method 'onClickConfirm'");
    // In this dialog the confirm view is cast to TextView rather than Button, so the layout only
    // has to provide a TextView or a subclass of it.
    target.fan8700_remindsoupsetting_tv_confirm = Utils.castView(view, R.id.fan8700_remindsoupsetting_tv_confirm, "field 'fan8700_remindsoupsetting_tv_confirm'", TextView.class);
    view7f0902c2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickConfirm();
      }
    });
    // The cancel text is stored in tvCancel, and its clicks go to onViewClicked, debounced against
    // rapid repeats.
    view = Utils.findRequiredView(source, R.id.tvCancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = Utils.castView(view, R.id.tvCancel, "field 'tvCancel'", TextView.class);
    view7f09024a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    Fan8700RemindSoupSettingDialog target = this.target;
    // A second unbind throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fan8700_remindsoupsetting_wheel_hour = null;
    target.fan8700_remindsoupsetting_wheel_min = null;
    target.fan8700_remindsoupsetting_tv_confirm = null;
    target.tvCancel = null;

    // Detaching both listeners releases the dialog that each anonymous listener captured.
    view7f0902c2.setOnClickListener(null);
    view7f0902c2 = null;
    view7f09024a.setOnClickListener(null);
    view7f09024a = null;
  }
}
