/*
 * Wires a DeviceFanStoveLinkage2Page to the views of its inflated layout, using ButterKnife. The
 * constructor looks up each view under source by id, stores it in a field of the target, and
 * attaches click listeners to the back, delay-time and recovery views. All three listeners forward
 * to the same target.onClickView, which must tell the views apart by the clicked view. The three
 * clickable views are also kept here so that unbind can detach their listeners and clear the
 * target's fields.
 */
package com.valmebex.roki.ui.page.device.fan;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elsaria.ui.ext.views.CheckBoxView;
import com.valmebex.roki.R;

public class DeviceFanStoveLinkage2Page_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private DeviceFanStoveLinkage2Page target;

  /**
   * Kept only so unbind can remove this view's listener.
   */
  private View ivBackView;

  private View tvDelayTimeView;

  private View tvRecoveryView;

  public DeviceFanStoveLinkage2Page_ViewBinding(final DeviceFanStoveLinkage2Page target,
      View source) {
    this.target = target;

    View view;
    // The view is looked up and cast in separate steps because it backs both a field and a click
    // method, and the description names both for the lookup's error message.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClickView'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // The debouncing listener suppresses rapid repeat clicks, so a double tap reaches onClickView
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickView(clickedView);
      }
    });
    target.tvDeviceModelName = Utils.findRequiredViewAsType(source, R.id.tv_device_model_name, "field 'tvDeviceModelName'", TextView.class);
    target.tvFanAuto = Utils.findRequiredViewAsType(source, R.id.tv_fan_auto, "field 'tvFanAuto'", TextView.class);
    target.cbFanAutoSwitch = Utils.findRequiredViewAsType(source, R.id.cb_fan_auto_switch, "field 'cbFanAutoSwitch'", CheckBoxView.class);
    target.tvDelay = Utils.findRequiredViewAsType(source, R.id.tv_delay, "field 'tvDelay'", TextView.class);
    target.cbDelay = Utils.findRequiredViewAsType(source, R.id.cb_delay, "field 'cbDelay'", CheckBoxView.class);
    target.tvStirFry = Utils.findRequiredViewAsType(source, R.id.tv_stir_fry, "field 'tvStirFry'", TextView.class);
    target.cbStirFry = Utils.findRequiredViewAsType(source, R.id.cb_stir_fry, "field 'cbStirFry'", CheckBoxView.class);
    view = Utils.findRequiredView(source, R.id.tv_delay_time, "field 'tvDelayTime' and method 'onClickView'");
    target.tvDelayTime = Utils.castView(view, R.id.tv_delay_time, "field 'tvDelayTime'", TextView.class);
    tvDelayTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickView(clickedView);
      }
    });
    target.tvDelayEnd = Utils.findRequiredViewAsType(source, R.id.tv_delay_end, "field 'tvDelayEnd'", TextView.class);
    // The recovery view gets a listener but no target field, so only this binding holds a
    // reference to it.
    view = Utils.findRequiredView(source, R.id.tv_recovery, "method 'onClickView'");
    tvRecoveryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickView(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    DeviceFanStoveLinkage2Page target = this.target;
    // Calling unbind a second time throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvDeviceModelName = null;
    target.tvFanAuto = null;
    target.cbFanAutoSwitch = null;
    target.tvDelay = null;
    target.cbDelay = null;
    target.tvStirFry = null;
    target.cbStirFry = null;
    target.tvDelayTime = null;
    target.tvDelayEnd = null;

    // Removing the listeners stops the views from keeping the target alive through the anonymous
    // listeners.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvDelayTimeView.setOnClickListener(null);
    tvDelayTimeView = null;
    tvRecoveryView.setOnClickListener(null);
    tvRecoveryView = null;
  }
}
