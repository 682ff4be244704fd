/*
 * Connects every view field of AbsSteamOvenWorking610View to its layout and wires three tap
 * targets: fl_run_stop calls finishWork, fl_left calls onViewClicked and fl_pause calls
 * onPauseClickView. The single-argument constructor uses the view itself as the lookup root, so
 * the layout must already be inflated into it. unbind reverses both halves: it nulls all forty-two
 * bound fields on the target, then detaches the three listeners; a second call throws.
 */
package com.valmebex.roki.ui.page.device.steamovenone;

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

public class AbsSteamOvenWorking610View_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; a null value means unbinding already happened.
   */
  private AbsSteamOvenWorking610View target;

  /**
   * Untyped handles to the three clickable frames, kept only so unbind can remove their listeners
   * without going through the target's fields.
   */
  private View flRunStopView;

  private View flLeftView;

  private View flPauseView;

  /**
   * Passes the view as both target and source, so lookups search the view's own subtree.
   */
  public AbsSteamOvenWorking610View_ViewBinding(AbsSteamOvenWorking610View target) {
    this(target, target);
  }

  public AbsSteamOvenWorking610View_ViewBinding(AbsSteamOvenWorking610View target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the field when the id is absent from the
    // source tree or the view is not the expected type; fields assigned before the failing one
    // stay set on the target.
    target.tvModel = Utils.findRequiredViewAsType(source, R.id.tv_model, "field 'tvModel'", TextView.class);
    target.tvTemp = Utils.findRequiredViewAsType(source, R.id.tv_temp, "field 'tvTemp'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvModelContent = Utils.findRequiredViewAsType(source, R.id.tv_model_content, "field 'tvModelContent'", TextView.class);
    target.tvTempContent = Utils.findRequiredViewAsType(source, R.id.tv_temp_content, "field 'tvTempContent'", TextView.class);
    target.tvTimeContent = Utils.findRequiredViewAsType(source, R.id.tv_time_content, "field 'tvTimeContent'", TextView.class);
    // btn_one, btn_two and btn_there must all be Button instances in the layout, or the typed
    // lookup fails.
    target.mBtnOne = Utils.findRequiredViewAsType(source, R.id.btn_one, "field 'mBtnOne'", Button.class);
    target.mBtnTwo = Utils.findRequiredViewAsType(source, R.id.btn_two, "field 'mBtnTwo'", Button.class);
    target.mBtnThere = Utils.findRequiredViewAsType(source, R.id.btn_there, "field 'mBtnThere'", Button.class);
    target.mLlBtn = Utils.findRequiredViewAsType(source, R.id.ll_btn, "field 'mLlBtn'", LinearLayout.class);
    target.ivRunDown = Utils.findRequiredViewAsType(source, R.id.iv_run_down, "field 'ivRunDown'", ImageView.class);
    target.ivRunUp = Utils.findRequiredViewAsType(source, R.id.iv_run_up, "field 'ivRunUp'", ImageView.class);
    // ll_run_animation is bound as a RelativeLayout despite its name, so the layout must declare
    // it as one.
    target.llRunAnimation = Utils.findRequiredViewAsType(source, R.id.ll_run_animation, "field 'llRunAnimation'", RelativeLayout.class);
    target.tvWorkStateName = Utils.findRequiredViewAsType(source, R.id.tv_work_state_name, "field 'tvWorkStateName'", TextView.class);
    target.tvWorkDec = Utils.findRequiredViewAsType(source, R.id.tv_work_dec, "field 'tvWorkDec'", TextView.class);
    target.imageView9 = Utils.findRequiredViewAsType(source, R.id.imageView9, "field 'imageView9'", ImageView.class);
    target.flRunAndStop = Utils.findRequiredViewAsType(source, R.id.fl_run_and_stop, "field 'flRunAndStop'", FrameLayout.class);
    target.finishImg = Utils.findRequiredViewAsType(source, R.id.finish_img, "field 'finishImg'", ImageView.class);
    target.finishName = Utils.findRequiredViewAsType(source, R.id.finish_name, "field 'finishName'", TextView.class);
    // One local is reused for each clickable frame: found untyped, cast for the target field,
    // stored in its handle, then given a listener.
    View view;
    // The description names both the field and finishWork, so a missing fl_run_stop reports both
    // in its error.
    view = Utils.findRequiredView(source, R.id.fl_run_stop, "field 'flRunStop' and method 'finishWork'");
    target.flRunStop = Utils.castView(view, R.id.fl_run_stop, "field 'flRunStop'", FrameLayout.class);
    flRunStopView = view;
    // Debounced, so a quick double tap on the stop frame calls finishWork once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.finishWork();
      }
    });
    // normal_show and exp_show are separate frames, each with its own model, temperature and time
    // labels; the exp set has two temperature labels, exp_temp1 and exp_temp2.
    target.normalShow = Utils.findRequiredViewAsType(source, R.id.normal_show, "field 'normalShow'", FrameLayout.class);
    target.expShow = Utils.findRequiredViewAsType(source, R.id.exp_show, "field 'expShow'", FrameLayout.class);
    target.expModelContent = Utils.findRequiredViewAsType(source, R.id.exp_model_content, "field 'expModelContent'", TextView.class);
    target.expTempContent1 = Utils.findRequiredViewAsType(source, R.id.exp_temp_content1, "field 'expTempContent1'", TextView.class);
    target.expTempContent2 = Utils.findRequiredViewAsType(source, R.id.exp_temp_content2, "field 'expTempContent2'", TextView.class);
    target.expTimeContent = Utils.findRequiredViewAsType(source, R.id.exp_time_content, "field 'expTimeContent'", TextView.class);
    target.expModel = Utils.findRequiredViewAsType(source, R.id.exp_model, "field 'expModel'", TextView.class);
    target.expTemp1 = Utils.findRequiredViewAsType(source, R.id.exp_temp1, "field 'expTemp1'", TextView.class);
    target.expTemp2 = Utils.findRequiredViewAsType(source, R.id.exp_temp2, "field 'expTemp2'", TextView.class);
    target.expTime = Utils.findRequiredViewAsType(source, R.id.exp_time, "field 'expTime'", TextView.class);
    target.mLeftImg = Utils.findRequiredViewAsType(source, R.id.left_img, "field 'mLeftImg'", ImageView.class);
    target.mLeftName = Utils.findRequiredViewAsType(source, R.id.left_name, "field 'mLeftName'", TextView.class);
    // fl_left is typed as FrameLayout; its click goes to the generically named onViewClicked.
    view = Utils.findRequiredView(source, R.id.fl_left, "field 'mFlLeft' and method 'onViewClicked'");
    target.mFlLeft = Utils.castView(view, R.id.fl_left, "field 'mFlLeft'", FrameLayout.class);
    flLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.localRecipe = Utils.findRequiredViewAsType(source, R.id.local_recipe, "field 'localRecipe'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvLocalRecipe = Utils.findRequiredViewAsType(source, R.id.tv_local_recipe, "field 'tvLocalRecipe'", TextView.class);
    // fl_pause's taps call onPauseClickView; the pause icon and text bound right after are
    // separate plain fields with no listener.
    view = Utils.findRequiredView(source, R.id.fl_pause, "field 'flPause' and method 'onPauseClickView'");
    target.flPause = Utils.castView(view, R.id.fl_pause, "field 'flPause'", FrameLayout.class);
    flPauseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPauseClickView();
      }
    });
    target.ivPause = Utils.findRequiredViewAsType(source, R.id.iv_pause, "field 'ivPause'", ImageView.class);
    target.tvPause = Utils.findRequiredViewAsType(source, R.id.tv_pause, "field 'tvPause'", TextView.class);
    // oven_complete, fl_auto_step and tv_auto_step are the last lookups, so a failure earlier in
    // the list leaves these three unassigned.
    target.ovenComplete = Utils.findRequiredViewAsType(source, R.id.oven_complete, "field 'ovenComplete'", FrameLayout.class);
    target.flAutoStep = Utils.findRequiredViewAsType(source, R.id.fl_auto_step, "field 'flAutoStep'", FrameLayout.class);
    target.tvAutoStep = Utils.findRequiredViewAsType(source, R.id.tv_auto_step, "field 'tvAutoStep'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copies target into a local before clearing the field, so the nulling below can still reach
    // the view.
    AbsSteamOvenWorking610View target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field bound in the constructor is nulled here in the same order, so after unbinding
    // the view holds no references to its children through these fields.
    target.tvModel = null;
    target.tvTemp = null;
    target.tvTime = null;
    target.tvModelContent = null;
    target.tvTempContent = null;
    target.tvTimeContent = null;
    target.mBtnOne = null;
    target.mBtnTwo = null;
    target.mBtnThere = null;
    target.mLlBtn = null;
    target.ivRunDown = null;
    target.ivRunUp = null;
    target.llRunAnimation = null;
    target.tvWorkStateName = null;
    target.tvWorkDec = null;
    target.imageView9 = null;
    target.flRunAndStop = null;
    target.finishImg = null;
    target.finishName = null;
    target.flRunStop = null;
    target.normalShow = null;
    target.expShow = null;
    target.expModelContent = null;
    target.expTempContent1 = null;
    target.expTempContent2 = null;
    target.expTimeContent = null;
    target.expModel = null;
    target.expTemp1 = null;
    target.expTemp2 = null;
    target.expTime = null;
    target.mLeftImg = null;
    target.mLeftName = null;
    target.mFlLeft = null;
    target.localRecipe = null;
    target.tvTitle = null;
    target.tvLocalRecipe = null;
    target.flPause = null;
    target.ivPause = null;
    target.tvPause = null;
    target.ovenComplete = null;
    target.flAutoStep = null;
    target.tvAutoStep = null;

    // Listeners are detached last; each captured the target, so removing them stops the three
    // frames from keeping the view reachable.
    flRunStopView.setOnClickListener(null);
    flRunStopView = null;
    flLeftView.setOnClickListener(null);
    flLeftView = null;
    flPauseView.setOnClickListener(null);
    flPauseView = null;
  }
}
