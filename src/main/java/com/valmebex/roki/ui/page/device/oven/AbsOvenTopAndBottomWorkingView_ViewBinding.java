/*
 * Binds the views of a top-and-bottom oven working screen to fields of an
 * AbsOvenTopAndBottomWorkingView using ButterKnife lookups. It also wires three clickable views to
 * the target's onClickRotate, onClick and pauseWork methods. The two-argument constructor does
 * every lookup against one source view, and unbind later clears those fields and detaches the
 * three listeners. Each binding is meant for one construction followed by at most one unbind call.
 */
package com.valmebex.roki.ui.page.device.oven;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class AbsOvenTopAndBottomWorkingView_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and that null is how a second unbind call is detected.
   */
  private AbsOvenTopAndBottomWorkingView target;

  /**
   * Kept apart from target.rotate so unbind can still reach this view to remove its listener after
   * the target's fields are cleared.
   */
  private View rotateView;

  /**
   * Held for the same reason as rotateView, since unbind has already nulled target.flRunStop when
   * it detaches this listener.
   */
  private View flRunStopView;

  /**
   * Held so unbind can detach the pause listener after nulling target.llPauseAndRun.
   */
  private View pauseAndRunView;

  public AbsOvenTopAndBottomWorkingView_ViewBinding(AbsOvenTopAndBottomWorkingView target) {
    // Passes the target as its own layout root, which the language only allows because the target
    // is itself a View, so every id is searched inside the target.
    this(target, target);
  }

  /**
   * Each required lookup throws IllegalStateException naming the quoted field when the id is
   * missing under source or the view has another class. A layout that drops or retypes one of
   * these views therefore fails at construction instead of leaving a null field.
   */
  public AbsOvenTopAndBottomWorkingView_ViewBinding(final AbsOvenTopAndBottomWorkingView target,
      View source) {
    this.target = target;

    View view;
    target.flRunAndStop = Utils.findRequiredViewAsType(source, R.id.fl_run_and_stop, "field 'flRunAndStop'", FrameLayout.class);
    target.rlRunAnimation = Utils.findRequiredViewAsType(source, R.id.rl_run_animation, "field 'rlRunAnimation'", RelativeLayout.class);
    target.ivRunDown = Utils.findRequiredViewAsType(source, R.id.iv_run_down, "field 'ivRunDown'", ImageView.class);
    target.ivRunUp = Utils.findRequiredViewAsType(source, R.id.iv_run_up, "field 'ivRunUp'", ImageView.class);
    target.tvWorkStateName = Utils.findRequiredViewAsType(source, R.id.tv_work_state_name, "field 'tvWorkStateName'", TextView.class);
    target.tvWorkDec = Utils.findRequiredViewAsType(source, R.id.tv_work_dec, "field 'tvWorkDec'", TextView.class);
    target.flRunStopBelow = Utils.findRequiredViewAsType(source, R.id.fl_run_stop_below, "field 'flRunStopBelow'", FrameLayout.class);
    target.ivRunDownBelow = Utils.findRequiredViewAsType(source, R.id.iv_run_down_below, "field 'ivRunDownBelow'", ImageView.class);
    target.ivRunUpBelow = Utils.findRequiredViewAsType(source, R.id.iv_run_up_below, "field 'ivRunUpBelow'", ImageView.class);
    target.tvWorkStateNameBelow = Utils.findRequiredViewAsType(source, R.id.tv_work_state_name_below, "field 'tvWorkStateNameBelow'", TextView.class);
    // Clickable views are fetched as a plain View first so one instance can be cast for the field,
    // saved for unbind and given a listener. The quoted text names both the field and the handler
    // for error messages.
    view = Utils.findRequiredView(source, R.id.rotate, "field 'rotate' and method 'onClickRotate'");
    target.rotate = Utils.castView(view, R.id.rotate, "field 'rotate'", FrameLayout.class);
    rotateView = view;
    // DebouncingOnClickListener ignores clicks that arrive before it re-enables after the previous
    // one, so taps in quick succession do not each reach onClickRotate.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRotate();
      }
    });
    target.rotateImg = Utils.findRequiredViewAsType(source, R.id.rotate_img, "field 'rotateImg'", ImageView.class);
    target.rotateLi = Utils.findRequiredViewAsType(source, R.id.rotate_li, "field 'rotateLi'", ImageView.class);
    target.rotateName = Utils.findRequiredViewAsType(source, R.id.rotate_name, "field 'rotateName'", TextView.class);
    target.ovenComplete = Utils.findRequiredViewAsType(source, R.id.oven_complete, "field 'ovenComplete'", FrameLayout.class);
    // This id's handler is the target's no-argument onClick, so the clicked View passed to doClick
    // is not forwarded.
    view = Utils.findRequiredView(source, R.id.fl_run_stop, "field 'flRunStop' and method 'onClick'");
    target.flRunStop = Utils.castView(view, R.id.fl_run_stop, "field 'flRunStop'", FrameLayout.class);
    flRunStopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.finishImg = Utils.findRequiredViewAsType(source, R.id.finish_img, "field 'finishImg'", ImageView.class);
    target.finishName = Utils.findRequiredViewAsType(source, R.id.finish_name, "field 'finishName'", TextView.class);
    target.tvModelTop = Utils.findRequiredViewAsType(source, R.id.tv_model_top, "field 'tvModelTop'", TextView.class);
    target.tvTempTop = Utils.findRequiredViewAsType(source, R.id.tv_temp_top, "field 'tvTempTop'", TextView.class);
    target.tvTimeTop = Utils.findRequiredViewAsType(source, R.id.tv_time_top, "field 'tvTimeTop'", TextView.class);
    target.tvModelBottom = Utils.findRequiredViewAsType(source, R.id.tv_model_bottom, "field 'tvModelBottom'", TextView.class);
    target.tvTempBottom = Utils.findRequiredViewAsType(source, R.id.tv_temp_bottom, "field 'tvTempBottom'", TextView.class);
    target.tvTimeBottom = Utils.findRequiredViewAsType(source, R.id.tv_time_bottom, "field 'tvTimeBottom'", TextView.class);
    target.tvWorkDecBelow = Utils.findRequiredViewAsType(source, R.id.tv_work_dec_below, "field 'tvWorkDecBelow'", TextView.class);
    target.rlNormalShowTop = Utils.findRequiredViewAsType(source, R.id.rl_normal_show_top, "field 'rlNormalShowTop'", RelativeLayout.class);
    target.rlNormalShowBelow = Utils.findRequiredViewAsType(source, R.id.rl_normal_show_below, "field 'rlNormalShowBelow'", RelativeLayout.class);
    target.tvUnused = Utils.findRequiredViewAsType(source, R.id.tv_unused, "field 'tvUnused'", TextView.class);
    target.tvUnusedBelow = Utils.findRequiredViewAsType(source, R.id.tv_unused_below, "field 'tvUnusedBelow'", TextView.class);
    target.cookbookMode = Utils.findRequiredViewAsType(source, R.id.rl_cookbook_mode, "field 'cookbookMode'", RelativeLayout.class);
    target.tvCookbookMode = Utils.findRequiredViewAsType(source, R.id.tv_cookbook_mode, "field 'tvCookbookMode'", TextView.class);
    target.rlCookbookModeBottom = Utils.findRequiredViewAsType(source, R.id.rl_cookbook_mode_bottom, "field 'rlCookbookModeBottom'", RelativeLayout.class);
    target.tvCookbookModeBottom = Utils.findRequiredViewAsType(source, R.id.tv_cookbook_mode_bottom, "field 'tvCookbookModeBottom'", TextView.class);
    // The id is fl_pause_and_run but the cast is to LinearLayout, so the layout must declare this
    // id as a LinearLayout or a subclass, or castView throws.
    view = Utils.findRequiredView(source, R.id.fl_pause_and_run, "field 'llPauseAndRun' and method 'pauseWork'");
    target.llPauseAndRun = Utils.castView(view, R.id.fl_pause_and_run, "field 'llPauseAndRun'", LinearLayout.class);
    pauseAndRunView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.pauseWork();
      }
    });
    target.ivPauseAndRun = Utils.findRequiredViewAsType(source, R.id.iv_pause_and_run, "field 'ivPauseAndRun'", ImageView.class);
    target.tvPauseAndRun = Utils.findRequiredViewAsType(source, R.id.tv_pause_and_run, "field 'tvPauseAndRun'", TextView.class);
  }

  @Override
  public void unbind() {
    AbsOvenTopAndBottomWorkingView target = this.target;
    // Copying target into a local and nulling the field before any other work makes a repeated
    // unbind throw here instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the target's references to the child views once unbound.
    target.flRunAndStop = null;
    target.rlRunAnimation = null;
    target.ivRunDown = null;
    target.ivRunUp = null;
    target.tvWorkStateName = null;
    target.tvWorkDec = null;
    target.flRunStopBelow = null;
    target.ivRunDownBelow = null;
    target.ivRunUpBelow = null;
    target.tvWorkStateNameBelow = null;
    target.rotate = null;
    target.rotateImg = null;
    target.rotateLi = null;
    target.rotateName = null;
    target.ovenComplete = null;
    target.flRunStop = null;
    target.finishImg = null;
    target.finishName = null;
    target.tvModelTop = null;
    target.tvTempTop = null;
    target.tvTimeTop = null;
    target.tvModelBottom = null;
    target.tvTempBottom = null;
    target.tvTimeBottom = null;
    target.tvWorkDecBelow = null;
    target.rlNormalShowTop = null;
    target.rlNormalShowBelow = null;
    target.tvUnused = null;
    target.tvUnusedBelow = null;
    target.cookbookMode = null;
    target.tvCookbookMode = null;
    target.rlCookbookModeBottom = null;
    target.tvCookbookModeBottom = null;
    target.llPauseAndRun = null;
    target.ivPauseAndRun = null;
    target.tvPauseAndRun = null;

    // The anonymous listeners capture target, so removing them stops these views from calling into
    // the target after unbind. The saved View fields are used because the target's own fields were
    // nulled above.
    rotateView.setOnClickListener(null);
    rotateView = null;
    flRunStopView.setOnClickListener(null);
    flRunStopView = null;
    pauseAndRunView.setOnClickListener(null);
    pauseAndRunView = null;
  }
}
