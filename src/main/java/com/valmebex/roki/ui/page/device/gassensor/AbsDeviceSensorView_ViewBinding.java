/*
 * Binds an AbsDeviceSensorView to the child views of a source view. The constructor looks up each
 * required child by id, casts it into the target's fields, and attaches debounced click listeners
 * that call the target's onClickBack and onClickMore. It keeps the two clicked views in fields.
 * unbind reverses all of this once, nulling the target's fields and detaching both listeners, so
 * it must come after construction and cannot be called twice.
 */
package com.valmebex.roki.ui.page.device.gassensor;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;
import com.valmebex.roki.ui.view.GasItemDisplayView;

public class AbsDeviceSensorView_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a null value marks the binding as already released.
   */
  private AbsDeviceSensorView target;

  /**
   * Kept so unbind can remove the back button's click listener.
   */
  private View view7f0a062a;

  private View view7f0a0656;

  /**
   * Each lookup throws if source lacks the id or the view has another type, so a layout missing
   * any of these views fails here rather than later.
   */
  public AbsDeviceSensorView_ViewBinding(final AbsDeviceSensorView target, View source) {
    this.target = target;

    View view;
    target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivBg'", ImageView.class);
    // This view is both stored in a field and given a listener, so it is fetched once and then
    // cast, and the description names both uses.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClickBack'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    view7f0a062a = view;
    // The debouncing listener drops rapid repeat clicks, so a quick double tap calls onClickBack
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickBack();
      }
    });
    target.tvDeviceModelName = Utils.findRequiredViewAsType(source, R.id.tv_device_model_name, "field 'tvDeviceModelName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_device_more, "field 'ivDeviceMore' and method 'onClickMore'");
    target.ivDeviceMore = Utils.castView(view, R.id.iv_device_more, "field 'ivDeviceMore'", ImageView.class);
    view7f0a0656 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickMore();
      }
    });
    target.ivRunDown = Utils.findRequiredViewAsType(source, R.id.iv_run_down, "field 'ivRunDown'", ImageView.class);
    target.ivRunUp = Utils.findRequiredViewAsType(source, R.id.iv_run_up, "field 'ivRunUp'", ImageView.class);
    target.llRunAnimation = Utils.findRequiredViewAsType(source, R.id.ll_run_animation, "field 'llRunAnimation'", RelativeLayout.class);
    target.tvWorkStateName = Utils.findRequiredViewAsType(source, R.id.tv_work_state_name, "field 'tvWorkStateName'", TextView.class);
    target.tvWorkDec = Utils.findRequiredViewAsType(source, R.id.tv_work_dec, "field 'tvWorkDec'", TextView.class);
    target.imageView9 = Utils.findRequiredViewAsType(source, R.id.imageView9, "field 'imageView9'", ImageView.class);
    target.flRunAndStop = Utils.findRequiredViewAsType(source, R.id.fl_run_and_stop, "field 'flRunAndStop'", FrameLayout.class);
    target.addview_cu = Utils.findRequiredViewAsType(source, R.id.addview_cu, "field 'addview_cu'", FrameLayout.class);
    target.gasCon = Utils.findRequiredViewAsType(source, R.id.gas_con, "field 'gasCon'", TextView.class);
    target.gasItemDisplayView = Utils.findRequiredViewAsType(source, R.id.gas_item_show, "field 'gasItemDisplayView'", GasItemDisplayView.class);
    target.gasAlarm = Utils.findRequiredViewAsType(source, R.id.gas_alarm, "field 'gasAlarm'", GasAlarmSensorView.class);
    target.txtDisConnect = Utils.findRequiredViewAsType(source, R.id.txt_disconnect, "field 'txtDisConnect'", TextView.class);
  }

  @Override
  public void unbind() {
    AbsDeviceSensorView target = this.target;
    // A second call finds target null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so the binding is marked as released first.
    this.target = null;

    target.ivBg = null;
    target.ivBack = null;
    target.tvDeviceModelName = null;
    target.ivDeviceMore = null;
    target.ivRunDown = null;
    target.ivRunUp = null;
    target.llRunAnimation = null;
    target.tvWorkStateName = null;
    target.tvWorkDec = null;
    target.imageView9 = null;
    target.flRunAndStop = null;
    target.addview_cu = null;
    target.gasCon = null;
    target.gasItemDisplayView = null;
    target.gasAlarm = null;
    target.txtDisConnect = null;

    // The listeners capture target, so removing them means these views no longer hold it after
    // unbinding.
    view7f0a062a.setOnClickListener(null);
    view7f0a062a = null;
    view7f0a0656.setOnClickListener(null);
    view7f0a0656 = null;
  }
}
