/*
 * Binds the work page's views from a root view into the page's fields, mostly as plain typed
 * lookups by resource id. Only the back image and the run/stop frame get click listeners, which
 * forward to onMIvBackClicked and onMFlRunStopClicked through a debouncing wrapper. The two views
 * that get listeners are also stored in this binding's own fields so unbind() can detach them.
 * unbind() nulls every page field and both listeners, and throws if called again, so each binding
 * is unbound at most once.
 */
package com.valmebex.roki.ui.page.device.rika;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class DeviceRikaWorkPage_ViewBinding implements Unbinder {
  private DeviceRikaWorkPage target;

  /**
   * Holds the same view as target.mIvBack, kept here because unbind() clears the page field before
   * it removes the listener.
   */
  private View viewIvBack;

  private View viewFlRunStop;

  public DeviceRikaWorkPage_ViewBinding(final DeviceRikaWorkPage target, View source) {
    this.target = target;

    View view;
    // findRequiredView fetches the view untyped so it can serve both as the field value after
    // castView and as the listener owner.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onMIvBackClicked'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    viewIvBack = view;
    // Repeat taps that arrive before the debouncing listener re-enables are dropped, so the
    // handler is not invoked twice for one rapid double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMIvBackClicked();
      }
    });
    // From here on, each view is looked up and cast in one call with no listener. A missing id or
    // wrong view class raises an exception, which stops the binding partway through.
    target.mIvBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'mIvBg'", ImageView.class);
    target.mTvDeviceModelName = Utils.findRequiredViewAsType(source, R.id.tv_device_model_name, "field 'mTvDeviceModelName'", TextView.class);
    target.mTvModel = Utils.findRequiredViewAsType(source, R.id.tv_model, "field 'mTvModel'", TextView.class);
    target.mTvTemp = Utils.findRequiredViewAsType(source, R.id.tv_temp, "field 'mTvTemp'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mTvModelContent = Utils.findRequiredViewAsType(source, R.id.tv_model_content, "field 'mTvModelContent'", TextView.class);
    target.mTvTempContent = Utils.findRequiredViewAsType(source, R.id.tv_temp_content, "field 'mTvTempContent'", TextView.class);
    target.mTvTimeContent = Utils.findRequiredViewAsType(source, R.id.tv_time_content, "field 'mTvTimeContent'", TextView.class);
    target.mBtnOne = Utils.findRequiredViewAsType(source, R.id.btn_one, "field 'mBtnOne'", Button.class);
    target.mBtnTwo = Utils.findRequiredViewAsType(source, R.id.btn_two, "field 'mBtnTwo'", Button.class);
    target.mBtnThere = Utils.findRequiredViewAsType(source, R.id.btn_there, "field 'mBtnThere'", Button.class);
    target.mLlMult = Utils.findRequiredViewAsType(source, R.id.ll_mult, "field 'mLlMult'", LinearLayout.class);
    target.mLlRunAnimation = Utils.findRequiredViewAsType(source, R.id.ll_run_animation, "field 'mLlRunAnimation'", RelativeLayout.class);
    target.mIvRunDown = Utils.findRequiredViewAsType(source, R.id.iv_run_down, "field 'mIvRunDown'", ImageView.class);
    target.mIvRunUp = Utils.findRequiredViewAsType(source, R.id.iv_run_up, "field 'mIvRunUp'", ImageView.class);
    target.mTvWorkStateName = Utils.findRequiredViewAsType(source, R.id.tv_work_state_name, "field 'mTvWorkStateName'", TextView.class);
    target.mTvWorkDec = Utils.findRequiredViewAsType(source, R.id.tv_work_dec, "field 'mTvWorkDec'", TextView.class);
    // Of the two frames, only fl_run_stop gets a click handler; fl_run_and_stop at the end is
    // bound as a field alone.
    view = Utils.findRequiredView(source, R.id.fl_run_stop, "field 'mFlRunStop' and method 'onMFlRunStopClicked'");
    target.mFlRunStop = Utils.castView(view, R.id.fl_run_stop, "field 'mFlRunStop'", FrameLayout.class);
    viewFlRunStop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMFlRunStopClicked();
      }
    });
    target.mFlRunAndStop = Utils.findRequiredViewAsType(source, R.id.fl_run_and_stop, "field 'mFlRunAndStop'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    DeviceRikaWorkPage target = this.target;
    // The target is nulled right after this check, so a second call finds null and throws instead
    // of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mIvBg = null;
    target.mTvDeviceModelName = null;
    target.mTvModel = null;
    target.mTvTemp = null;
    target.mTvTime = null;
    target.mTvModelContent = null;
    target.mTvTempContent = null;
    target.mTvTimeContent = null;
    target.mBtnOne = null;
    target.mBtnTwo = null;
    target.mBtnThere = null;
    target.mLlMult = null;
    target.mLlRunAnimation = null;
    target.mIvRunDown = null;
    target.mIvRunUp = null;
    target.mTvWorkStateName = null;
    target.mTvWorkDec = null;
    target.mFlRunStop = null;
    target.mFlRunAndStop = null;

    // Listeners are detached last, after the page fields are cleared. The anonymous listeners
    // capture the page, so this releases the views' hold on it.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewFlRunStop.setOnClickListener(null);
    viewFlRunStop = null;
  }
}
