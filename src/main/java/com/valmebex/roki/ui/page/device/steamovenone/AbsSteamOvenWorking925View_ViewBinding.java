/*
 * Binds an AbsSteamOvenWorking925View to child views found under a source view, looking up each
 * one by resource id, casting it and storing it in a field of the target. Three frames also get
 * click listeners that call finishWork, onViewClicked and onPauseClickView on the target. The
 * constructor does all the binding in one pass. unbind then clears every field it set and detaches
 * the three listeners, and it may be called only once. A second call throws IllegalStateException.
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

public class AbsSteamOvenWorking925View_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared, which is how unbind detects
   * a repeated call.
   */
  private AbsSteamOvenWorking925View target;

  /**
   * The clickable views are kept here in their uncast form so unbind can detach their listeners
   * after the matching target fields have already been nulled.
   */
  private View flRunStopView;

  private View flLeftView;

  private View flPauseView;

  /**
   * Uses the target itself as the root to search, so this form only works when the target's own
   * view hierarchy contains every id bound below.
   */
  public AbsSteamOvenWorking925View_ViewBinding(AbsSteamOvenWorking925View target) {
    this(target, target);
  }

  public AbsSteamOvenWorking925View_ViewBinding(final AbsSteamOvenWorking925View target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is not found or the view has the wrong class, with
    // the quoted text naming the field. A failure partway leaves earlier fields assigned and no
    // Unbinder returned.
    target.tvModel = Utils.findRequiredViewAsType(source, R.id.tv_model, "field 'tvModel'", TextView.class);
    target.tvTemp = Utils.findRequiredViewAsType(source, R.id.tv_temp, "field 'tvTemp'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvModelContent = Utils.findRequiredViewAsType(source, R.id.tv_model_content, "field 'tvModelContent'", TextView.class);
    target.tvTempContent = Utils.findRequiredViewAsType(source, R.id.tv_temp_content, "field 'tvTempContent'", TextView.class);
    target.tvTimeContent = Utils.findRequiredViewAsType(source, R.id.tv_time_content, "field 'tvTimeContent'", TextView.class);
    target.mBtnOne = Utils.findRequiredViewAsType(source, R.id.btn_one, "field 'mBtnOne'", Button.class);
    target.mBtnTwo = Utils.findRequiredViewAsType(source, R.id.btn_two, "field 'mBtnTwo'", Button.class);
    target.mBtnThere = Utils.findRequiredViewAsType(source, R.id.btn_there, "field 'mBtnThere'", Button.class);
    target.mLlBtn = Utils.findRequiredViewAsType(source, R.id.ll_btn, "field 'mLlBtn'", LinearLayout.class);
    target.ivRunDown = Utils.findRequiredViewAsType(source, R.id.iv_run_down, "field 'ivRunDown'", ImageView.class);
    target.ivRunUp = Utils.findRequiredViewAsType(source, R.id.iv_run_up, "field 'ivRunUp'", ImageView.class);
    target.llRunAnimation = Utils.findRequiredViewAsType(source, R.id.ll_run_animation, "field 'llRunAnimation'", RelativeLayout.class);
    target.tvWorkStateName = Utils.findRequiredViewAsType(source, R.id.tv_work_state_name, "field 'tvWorkStateName'", TextView.class);
    target.tvWorkDec = Utils.findRequiredViewAsType(source, R.id.tv_work_dec, "field 'tvWorkDec'", TextView.class);
    target.imageView9 = Utils.findRequiredViewAsType(source, R.id.imageView9, "field 'imageView9'", ImageView.class);
    target.flRunAndStop = Utils.findRequiredViewAsType(source, R.id.fl_run_and_stop, "field 'flRunAndStop'", FrameLayout.class);
    target.finishImg = Utils.findRequiredViewAsType(source, R.id.finish_img, "field 'finishImg'", ImageView.class);
    target.finishName = Utils.findRequiredViewAsType(source, R.id.finish_name, "field 'finishName'", TextView.class);
    // This is a two-step lookup: findRequiredView then castView, so the uncast view can be stored
    // for unbind. The description names both the field and the handler method, so an error for a
    // missing view points at both.
    view = Utils.findRequiredView(source, R.id.fl_run_stop, "field 'flRunStop' and method 'finishWork'");
    target.flRunStop = Utils.castView(view, R.id.fl_run_stop, "field 'flRunStop'", FrameLayout.class);
    flRunStopView = view;
    // DebouncingOnClickListener ignores further clicks until its shared enabled flag is reset, so
    // a fast double tap on this frame reaches finishWork once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.finishWork();
      }
    });
    // The normal and expanded panels are both bound unconditionally, so the layout must contain
    // both even if only one is shown at a time.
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
    // The same lookup-cast-store pattern as for flRunStop, here wiring the left frame to the
    // no-argument onViewClicked.
    view = Utils.findRequiredView(source, R.id.fl_left, "field 'mFlLeft' and method 'onViewClicked'");
    target.mFlLeft = Utils.castView(view, R.id.fl_left, "field 'mFlLeft'", FrameLayout.class);
    flLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.localRecipe = Utils.findRequiredViewAsType(source, R.id.local_recipe, "field 'localRecipe'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvLocalRecipe = Utils.findRequiredViewAsType(source, R.id.tv_local_recipe, "field 'tvLocalRecipe'", TextView.class);
    // The pause frame is wired to onPauseClickView; the icon and label bound just after it are
    // plain fields with no listener.
    view = Utils.findRequiredView(source, R.id.fl_pause, "field 'flPause' and method 'onPauseClickView'");
    target.flPause = Utils.castView(view, R.id.fl_pause, "field 'flPause'", FrameLayout.class);
    flPauseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPauseClickView();
      }
    });
    target.ivPause = Utils.findRequiredViewAsType(source, R.id.iv_pause, "field 'ivPause'", ImageView.class);
    target.tvPause = Utils.findRequiredViewAsType(source, R.id.tv_pause, "field 'tvPause'", TextView.class);
    target.ovenComplete = Utils.findRequiredViewAsType(source, R.id.oven_complete, "field 'ovenComplete'", FrameLayout.class);
    target.flAutoStep = Utils.findRequiredViewAsType(source, R.id.fl_auto_step, "field 'flAutoStep'", FrameLayout.class);
    target.tvAutoStep = Utils.findRequiredViewAsType(source, R.id.tv_auto_step, "field 'tvAutoStep'", TextView.class);
  }

  @Override
  public void unbind() {
    // The field is read into a local and cleared before any other work. A second call therefore
    // fails at the null check instead of touching views again.
    AbsSteamOvenWorking925View target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the target's references to the old view hierarchy, so it can
    // be collected after the view is destroyed.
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

    // The anonymous listeners capture target. Detaching them from the stored views stops those
    // views from keeping the target reachable after unbind.
    flRunStopView.setOnClickListener(null);
    flRunStopView = null;
    flLeftView.setOnClickListener(null);
    flLeftView = null;
    flPauseView.setOnClickListener(null);
    flPauseView = null;
  }
}
