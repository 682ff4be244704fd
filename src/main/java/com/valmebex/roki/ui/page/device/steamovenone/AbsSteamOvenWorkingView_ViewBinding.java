/*
 * Binds the views of an AbsSteamOvenWorkingView layout to the target's fields and connects three
 * tappable frames to three different target methods, then releases all of it in unbind. The
 * constructor resolves each id under source in order, casts it to the declared widget class and
 * assigns it. It keeps the three clickable frames in private fields for later listener removal.
 * The binding lasts from construction until one unbind call; after that the target's view fields
 * are null and any further unbind throws. A missing id or a view of the wrong class stops
 * construction with an exception that names the field.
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

public class AbsSteamOvenWorkingView_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. The null check in unbind relies on it being cleared
   * exactly there.
   */
  private AbsSteamOvenWorkingView target;

  /**
   * Saved so unbind can detach the finishWork listener after target.flRunStop has been nulled.
   */
  private View flRunStopBound;

  private View flLeftBound;

  private View flPauseBound;

  /**
   * Searches the target itself for every id, for a target that is its own layout root.
   */
  public AbsSteamOvenWorkingView_ViewBinding(AbsSteamOvenWorkingView target) {
    this(target, target);
  }

  /**
   * source must contain every id below. The first missing or mistyped one throws, and the fields
   * bound before it stay set on the target.
   */
  public AbsSteamOvenWorkingView_ViewBinding(final AbsSteamOvenWorkingView target, View source) {
    this.target = target;

    View view;
    // These six text views use the same ids as in the curve view's binding, so a layout shared by
    // both must supply them.
    target.tvModel = Utils.findRequiredViewAsType(source, R.id.tv_model, "field 'tvModel'", TextView.class);
    target.tvTemp = Utils.findRequiredViewAsType(source, R.id.tv_temp, "field 'tvTemp'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvModelContent = Utils.findRequiredViewAsType(source, R.id.tv_model_content, "field 'tvModelContent'", TextView.class);
    target.tvTempContent = Utils.findRequiredViewAsType(source, R.id.tv_temp_content, "field 'tvTempContent'", TextView.class);
    target.tvTimeContent = Utils.findRequiredViewAsType(source, R.id.tv_time_content, "field 'tvTimeContent'", TextView.class);
    // mBtnOne, mBtnTwo and mBtnThere get no listener here, unlike the frames below. Any click
    // handling for them must be set by the target.
    target.mBtnOne = Utils.findRequiredViewAsType(source, R.id.btn_one, "field 'mBtnOne'", Button.class);
    target.mBtnTwo = Utils.findRequiredViewAsType(source, R.id.btn_two, "field 'mBtnTwo'", Button.class);
    target.mBtnThere = Utils.findRequiredViewAsType(source, R.id.btn_there, "field 'mBtnThere'", Button.class);
    target.mLlBtn = Utils.findRequiredViewAsType(source, R.id.ll_btn, "field 'mLlBtn'", LinearLayout.class);
    target.ivRunDown = Utils.findRequiredViewAsType(source, R.id.iv_run_down, "field 'ivRunDown'", ImageView.class);
    target.ivRunUp = Utils.findRequiredViewAsType(source, R.id.iv_run_up, "field 'ivRunUp'", ImageView.class);
    target.llRunAnimation = Utils.findRequiredViewAsType(source, R.id.ll_run_animation, "field 'llRunAnimation'", RelativeLayout.class);
    target.tvWorkStateName = Utils.findRequiredViewAsType(source, R.id.tv_work_state_name, "field 'tvWorkStateName'", TextView.class);
    target.tvWorkDec = Utils.findRequiredViewAsType(source, R.id.tv_work_dec, "field 'tvWorkDec'", TextView.class);
    // imageView9 and ll keep their layout ids as field names, and these exact ids must exist in
    // the layout.
    target.imageView9 = Utils.findRequiredViewAsType(source, R.id.imageView9, "field 'imageView9'", ImageView.class);
    target.flRunAndStop = Utils.findRequiredViewAsType(source, R.id.fl_run_and_stop, "field 'flRunAndStop'", FrameLayout.class);
    target.finishImg = Utils.findRequiredViewAsType(source, R.id.finish_img, "field 'finishImg'", ImageView.class);
    target.finishName = Utils.findRequiredViewAsType(source, R.id.finish_name, "field 'finishName'", TextView.class);
    // fl_run_stop is wired to finishWork, which takes no argument, so the tapped view is not
    // passed on.
    view = Utils.findRequiredView(source, R.id.fl_run_stop, "field 'flRunStop' and method 'finishWork'");
    target.flRunStop = Utils.castView(view, R.id.fl_run_stop, "field 'flRunStop'", FrameLayout.class);
    flRunStopBound = view;
    // DebouncingOnClickListener drops a second rapid tap, so finishWork is not called twice for a
    // quick double press.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.finishWork();
      }
    });
    // normalShow and expShow are separate FrameLayouts. The exp fields after them bind two
    // temperature rows, where the set above has one.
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
    target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", RelativeLayout.class);
    target.mLeftImg = Utils.findRequiredViewAsType(source, R.id.left_img, "field 'mLeftImg'", ImageView.class);
    target.mLeftName = Utils.findRequiredViewAsType(source, R.id.left_name, "field 'mLeftName'", TextView.class);
    // This listener calls the no-argument onViewClicked. In the curve view's binding, by contrast,
    // onViewClicked receives the view.
    view = Utils.findRequiredView(source, R.id.fl_left, "field 'mFlLeft' and method 'onViewClicked'");
    target.mFlLeft = Utils.castView(view, R.id.fl_left, "field 'mFlLeft'", FrameLayout.class);
    flLeftBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.localRecipe = Utils.findRequiredViewAsType(source, R.id.local_recipe, "field 'localRecipe'", FrameLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvLocalRecipe = Utils.findRequiredViewAsType(source, R.id.tv_local_recipe, "field 'tvLocalRecipe'", TextView.class);
    // fl_pause is routed to onPauseClickView. Together with fl_run_stop and fl_left, these are the
    // only views this binding makes clickable.
    view = Utils.findRequiredView(source, R.id.fl_pause, "field 'flPause' and method 'onPauseClickView'");
    target.flPause = Utils.castView(view, R.id.fl_pause, "field 'flPause'", FrameLayout.class);
    flPauseBound = view;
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
    // tvAutoStep is the last lookup, so a layout missing it fails only after every field above has
    // been assigned.
    target.tvAutoStep = Utils.findRequiredViewAsType(source, R.id.tv_auto_step, "field 'tvAutoStep'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field nulled at once, so a second unbind finds null
    // and throws instead of repeating the cleanup.
    AbsSteamOvenWorkingView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field lets the view tree be collected while the target stays alive. Code in
    // the target that touches these fields after unbind would get null.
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
    target.ll = null;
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

    // Detaching goes through the saved references because the target's copies are already null.
    // Dropping the anonymous listeners also drops their hold on the target.
    flRunStopBound.setOnClickListener(null);
    flRunStopBound = null;
    flLeftBound.setOnClickListener(null);
    flLeftBound = null;
    flPauseBound.setOnClickListener(null);
    flPauseBound = null;
  }
}
