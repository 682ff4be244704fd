/*
 * Connects an AbsMicroWaveWorkingView's labels, run animation images, action frames, layouts and
 * three buttons to views in a source hierarchy. Taps on the left frame and the run/stop frame are
 * routed to the view's handlers. Every field is filled in one pass in the constructor, and each
 * lookup fails at once if the id is missing or has the wrong type, so the fields are all set until
 * unbind. The two clickable views are also held by the binding, so unbind can detach their
 * listeners after clearing the target's fields.
 */
package com.valmebex.roki.ui.page.device.microwave;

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

public class AbsMicroWaveWorkingView_ViewBinding implements Unbinder {
  private AbsMicroWaveWorkingView target;

  /**
   * This is held apart from target.mFlLeft because unbind nulls that field before it removes the
   * listener.
   */
  private View viewFlLeft;

  private View viewFlRunStop;

  /**
   * The view serves as its own source, so all ids must lie within its hierarchy.
   */
  public AbsMicroWaveWorkingView_ViewBinding(AbsMicroWaveWorkingView target) {
    this(target, target);
  }

  public AbsMicroWaveWorkingView_ViewBinding(AbsMicroWaveWorkingView target, View source) {
    this.target = target;

    // This variable is reused for each clickable view, so the cast field and the listener always
    // refer to the same instance.
    View view;
    target.mTvModeValue = Utils.findRequiredViewAsType(source, R.id.tv_mode_value, "field 'mTvModeValue'", TextView.class);
    target.mTvTimeValue = Utils.findRequiredViewAsType(source, R.id.tv_time_value, "field 'mTvTimeValue'", TextView.class);
    target.mTvModel = Utils.findRequiredViewAsType(source, R.id.tv_model, "field 'mTvModel'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mRlUp = Utils.findRequiredViewAsType(source, R.id.rl_up, "field 'mRlUp'", RelativeLayout.class);
    target.mIvRunDown = Utils.findRequiredViewAsType(source, R.id.iv_run_down, "field 'mIvRunDown'", ImageView.class);
    target.mIvRunUp = Utils.findRequiredViewAsType(source, R.id.iv_run_up, "field 'mIvRunUp'", ImageView.class);
    target.mLlRunAnimation =
        Utils.findRequiredViewAsType(source, R.id.ll_run_animation, "field 'mLlRunAnimation'", RelativeLayout.class);
    target.mTvWorkStateName = Utils.findRequiredViewAsType(source, R.id.tv_work_state_name, "field 'mTvWorkStateName'", TextView.class);
    target.mTvWorkDec = Utils.findRequiredViewAsType(source, R.id.tv_work_dec, "field 'mTvWorkDec'", TextView.class);
    target.mImageView9 = Utils.findRequiredViewAsType(source, R.id.imageView9, "field 'mImageView9'", ImageView.class);
    // fl_run_and_stop and fl_run_stop are different ids; only fl_run_stop, bound further down,
    // gets a click listener.
    target.mFlRunAndStop =
        Utils.findRequiredViewAsType(source, R.id.fl_run_and_stop, "field 'mFlRunAndStop'", FrameLayout.class);
    target.mLeftImg = Utils.findRequiredViewAsType(source, R.id.left_img, "field 'mLeftImg'", ImageView.class);
    target.mLeftName = Utils.findRequiredViewAsType(source, R.id.left_name, "field 'mLeftName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fl_left, "field 'mFlLeft' and method 'onMFlLeftClicked'");
    target.mFlLeft = Utils.castView(view, R.id.fl_left, "field 'mFlLeft'", FrameLayout.class);
    viewFlLeft = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous one has been
    // reset on the main thread, so rapid repeated taps do not call onMFlLeftClicked several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMFlLeftClicked();
      }
    });
    target.mFinishImg = Utils.findRequiredViewAsType(source, R.id.finish_img, "field 'mFinishImg'", ImageView.class);
    target.mFinishName = Utils.findRequiredViewAsType(source, R.id.finish_name, "field 'mFinishName'", TextView.class);
    // This follows the same pattern as fl_left: one lookup, then the cast, the kept reference and
    // the listener.
    view = Utils.findRequiredView(source, R.id.fl_run_stop, "field 'mFlRunStop' and method 'onMFlRunStopClicked'");
    target.mFlRunStop = Utils.castView(view, R.id.fl_run_stop, "field 'mFlRunStop'", FrameLayout.class);
    viewFlRunStop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMFlRunStopClicked();
      }
    });
    target.mTvWeightValue = Utils.findRequiredViewAsType(source, R.id.tv_weight_value, "field 'mTvWeightValue'", TextView.class);
    target.mTvWeight = Utils.findRequiredViewAsType(source, R.id.tv_weight, "field 'mTvWeight'", TextView.class);
    // The three buttons are bound only as fields; this binding attaches no click handlers to them.
    target.mBtnOne = Utils.findRequiredViewAsType(source, R.id.btn_one, "field 'mBtnOne'", Button.class);
    target.mBtnTwo = Utils.findRequiredViewAsType(source, R.id.btn_two, "field 'mBtnTwo'", Button.class);
    target.mBtnThere = Utils.findRequiredViewAsType(source, R.id.btn_there, "field 'mBtnThere'", Button.class);
    target.mLlMult = Utils.findRequiredViewAsType(source, R.id.ll_mult, "field 'mLlMult'", LinearLayout.class);
    target.mLlBtn = Utils.findRequiredViewAsType(source, R.id.ll_btn, "field 'mLlBtn'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AbsMicroWaveWorkingView target = this.target;
    // This guard makes unbind single-use: it fails rather than clearing a target that is already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvModeValue = null;
    target.mTvTimeValue = null;
    target.mTvModel = null;
    target.mTvTime = null;
    target.mRlUp = null;
    target.mIvRunDown = null;
    target.mIvRunUp = null;
    target.mLlRunAnimation = null;
    target.mTvWorkStateName = null;
    target.mTvWorkDec = null;
    target.mImageView9 = null;
    target.mFlRunAndStop = null;
    target.mLeftImg = null;
    target.mLeftName = null;
    target.mFlLeft = null;
    target.mFinishImg = null;
    target.mFinishName = null;
    target.mFlRunStop = null;
    target.mTvWeightValue = null;
    target.mTvWeight = null;
    target.mBtnOne = null;
    target.mBtnTwo = null;
    target.mBtnThere = null;
    target.mLlMult = null;
    target.mLlBtn = null;

    // The kept references are used here because the target's matching fields were nulled just
    // above.
    viewFlLeft.setOnClickListener(null);
    viewFlLeft = null;
    viewFlRunStop.setOnClickListener(null);
    viewFlRunStop = null;
  }
}
