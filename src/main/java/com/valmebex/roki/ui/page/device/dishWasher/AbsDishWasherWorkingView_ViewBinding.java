/*
 * Binds an AbsDishWasherWorkingView to its running-state layout. This covers mode, temperature and
 * time labels with their values, a run animation with up and down images, water and power
 * readouts, a finish image and name, pause/continue controls, three show labels and a ventilation
 * description, all grouped under several frames. Two frames, fl_run_stop and fl_pause_continue,
 * forward clicks to OnClickView(View). Binding follows declaration order and stops at the first
 * missing or mistyped id by throwing IllegalStateException. unbind nulls all twenty-seven bound
 * fields, then removes the two listeners, and refuses a second call.
 */
package com.valmebex.roki.ui.page.device.dishWasher;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class AbsDishWasherWorkingView_ViewBinding implements Unbinder {
  private AbsDishWasherWorkingView target;

  private View viewFlRunStop;

  private View viewFlPauseContinue;

  /**
   * For a view that binds to itself: the same object is both the holder of the fields and the root
   * searched for ids.
   */
  public AbsDishWasherWorkingView_ViewBinding(AbsDishWasherWorkingView target) {
    this(target, target);
  }

  public AbsDishWasherWorkingView_ViewBinding(final AbsDishWasherWorkingView target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType does the lookup and the cast in one call; it is used here for every
    // view that has no click handler.
    target.tvModel = Utils.findRequiredViewAsType(source, R.id.tv_model, "field 'tvModel'", TextView.class);
    target.tvTemp = Utils.findRequiredViewAsType(source, R.id.tv_temp, "field 'tvTemp'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvModelContent = Utils.findRequiredViewAsType(source, R.id.tv_model_content, "field 'tvModelContent'", TextView.class);
    target.tvTempContent = Utils.findRequiredViewAsType(source, R.id.tv_temp_content, "field 'tvTempContent'", TextView.class);
    target.tvTimeContent = Utils.findRequiredViewAsType(source, R.id.tv_time_content, "field 'tvTimeContent'", TextView.class);
    // flRunAndStop (fl_run_and_stop) and flRunStop (fl_run_stop) are different ids; only the
    // latter gets a click listener.
    target.flRunAndStop = Utils.findRequiredViewAsType(source, R.id.fl_run_and_stop, "field 'flRunAndStop'", FrameLayout.class);
    target.llRunAnimation = Utils.findRequiredViewAsType(source, R.id.ll_run_animation, "field 'llRunAnimation'", RelativeLayout.class);
    target.ivRunDown = Utils.findRequiredViewAsType(source, R.id.iv_run_down, "field 'ivRunDown'", ImageView.class);
    target.ivRunUp = Utils.findRequiredViewAsType(source, R.id.iv_run_up, "field 'ivRunUp'", ImageView.class);
    target.flDataShow = Utils.findRequiredViewAsType(source, R.id.fl_data_show, "field 'flDataShow'", FrameLayout.class);
    target.tvUseWater = Utils.findRequiredViewAsType(source, R.id.tv_use_water, "field 'tvUseWater'", TextView.class);
    target.tvUseWaterShow = Utils.findRequiredViewAsType(source, R.id.tv_use_water_show, "field 'tvUseWaterShow'", TextView.class);
    target.tvUsePower = Utils.findRequiredViewAsType(source, R.id.tv_use_power, "field 'tvUsePower'", TextView.class);
    target.tvUsePowerShow = Utils.findRequiredViewAsType(source, R.id.tv_use_power_show, "field 'tvUsePowerShow'", TextView.class);
    // Clickable views take two steps, find and then cast, so the raw View can be kept for unbind
    // while the field holds the cast one.
    view = Utils.findRequiredView(source, R.id.fl_run_stop, "field 'flRunStop' and method 'OnClickView'");
    target.flRunStop = Utils.castView(view, R.id.fl_run_stop, "field 'flRunStop'", FrameLayout.class);
    viewFlRunStop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Both clickable frames share OnClickView; v is the frame itself, so the handler must
        // branch on its id.
        target.OnClickView(v);
      }
    });
    target.finishImg = Utils.findRequiredViewAsType(source, R.id.finish_img, "field 'finishImg'", ImageView.class);
    target.finishName = Utils.findRequiredViewAsType(source, R.id.finish_name, "field 'finishName'", TextView.class);
    // If this lookup throws, the run/stop listener above stays attached and nothing below is
    // assigned, because construction stops at the first failure.
    view = Utils.findRequiredView(source, R.id.fl_pause_continue, "field 'flPauseContinue' and method 'OnClickView'");
    target.flPauseContinue = Utils.castView(view, R.id.fl_pause_continue, "field 'flPauseContinue'", FrameLayout.class);
    viewFlPauseContinue = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickView(v);
      }
    });
    target.ivPauseContinue = Utils.findRequiredViewAsType(source, R.id.iv_pause_continue, "field 'ivPauseContinue'", ImageView.class);
    target.tvPauseContinue = Utils.findRequiredViewAsType(source, R.id.tv_pause_continue, "field 'tvPauseContinue'", TextView.class);
    target.tvShowTop = Utils.findRequiredViewAsType(source, R.id.tv_show_top, "field 'tvShowTop'", TextView.class);
    target.tvShowCenter = Utils.findRequiredViewAsType(source, R.id.tv_show_center, "field 'tvShowCenter'", TextView.class);
    target.tvShowBottom = Utils.findRequiredViewAsType(source, R.id.tv_show_bottom, "field 'tvShowBottom'", TextView.class);
    target.tvVentilationDesc = Utils.findRequiredViewAsType(source, R.id.tv_ventilation_desc, "field 'tvVentilationDesc'", TextView.class);
    target.rlVentilationDesc = Utils.findRequiredViewAsType(source, R.id.rl_ventilation_desc, "field 'rlVentilationDesc'", RelativeLayout.class);
    target.normalShow = Utils.findRequiredViewAsType(source, R.id.normal_show, "field 'normalShow'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    // Reading into a local first lets this.target be cleared before the fields are nulled, so a
    // repeated unbind sees null and throws.
    AbsDishWasherWorkingView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvModel = null;
    target.tvTemp = null;
    target.tvTime = null;
    target.tvModelContent = null;
    target.tvTempContent = null;
    target.tvTimeContent = null;
    target.flRunAndStop = null;
    target.llRunAnimation = null;
    target.ivRunDown = null;
    target.ivRunUp = null;
    target.flDataShow = null;
    target.tvUseWater = null;
    target.tvUseWaterShow = null;
    target.tvUsePower = null;
    target.tvUsePowerShow = null;
    target.flRunStop = null;
    target.finishImg = null;
    target.finishName = null;
    target.flPauseContinue = null;
    target.ivPauseContinue = null;
    target.tvPauseContinue = null;
    target.tvShowTop = null;
    target.tvShowCenter = null;
    target.tvShowBottom = null;
    target.tvVentilationDesc = null;
    target.rlVentilationDesc = null;
    target.normalShow = null;

    // These references are separate from flRunStop and flPauseContinue on the target, which are
    // already null by this point.
    viewFlRunStop.setOnClickListener(null);
    viewFlRunStop = null;
    viewFlPauseContinue.setOnClickListener(null);
    viewFlPauseContinue = null;
  }
}
