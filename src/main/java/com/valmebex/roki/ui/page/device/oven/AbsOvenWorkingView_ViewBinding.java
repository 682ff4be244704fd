/*
 * Connects an AbsOvenWorkingView to the views of its oven working layout by filling its fields
 * through ButterKnife lookups against one source view. These views are the model, temperature and
 * time rows, three image buttons, the running and finished indicators, and the exp_ and local
 * cookbook panels. Clicks on rotate, fl_run_stop and fl_pause_and_run go to the target's
 * onClickRotate, finishWork and pauseWork. unbind reverses all of this once, throwing if called
 * again.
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

public class AbsOvenWorkingView_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, and a null value here marks the binding as already released.
   */
  private AbsOvenWorkingView target;

  /**
   * Saved so unbind can remove the rotate listener even though target.rotate is set to null first.
   */
  private View rotateView;

  /**
   * Saved so the finishWork listener can be detached after target.flRunStop is cleared.
   */
  private View flRunStopView;

  /**
   * Saved so the pauseWork listener can be detached after target.flPauseAndRun is cleared.
   */
  private View flPauseAndRunView;

  public AbsOvenWorkingView_ViewBinding(AbsOvenWorkingView target) {
    // The target also serves as the root view, so all ids must sit inside the target's own
    // hierarchy.
    this(target, target);
  }

  /**
   * Missing ids or views of the wrong class make the Utils lookups throw IllegalStateException,
   * with the quoted field name in the message. A broken layout therefore surfaces as soon as the
   * binding is built.
   */
  public AbsOvenWorkingView_ViewBinding(final AbsOvenWorkingView target, View source) {
    this.target = target;

    View view;
    target.tvModel = Utils.findRequiredViewAsType(source, R.id.tv_model, "field 'tvModel'", TextView.class);
    target.tvTemp = Utils.findRequiredViewAsType(source, R.id.tv_temp, "field 'tvTemp'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvModelContent = Utils.findRequiredViewAsType(source, R.id.tv_model_content, "field 'tvModelContent'", TextView.class);
    target.tvTempContent = Utils.findRequiredViewAsType(source, R.id.tv_temp_content, "field 'tvTempContent'", TextView.class);
    target.tvTimeContent = Utils.findRequiredViewAsType(source, R.id.tv_time_content, "field 'tvTimeContent'", TextView.class);
    // btnOne, btnTwo and btnThere are bound as ImageView, so the layout must use ImageView or a
    // subclass for these ids.
    target.btnOne = Utils.findRequiredViewAsType(source, R.id.btn_one, "field 'btnOne'", ImageView.class);
    target.btnTwo = Utils.findRequiredViewAsType(source, R.id.btn_two, "field 'btnTwo'", ImageView.class);
    target.btnThere = Utils.findRequiredViewAsType(source, R.id.btn_there, "field 'btnThere'", ImageView.class);
    target.llMult = Utils.findRequiredViewAsType(source, R.id.ll_mult, "field 'llMult'", LinearLayout.class);
    target.ivRunDown = Utils.findRequiredViewAsType(source, R.id.iv_run_down, "field 'ivRunDown'", ImageView.class);
    target.ivRunUp = Utils.findRequiredViewAsType(source, R.id.iv_run_up, "field 'ivRunUp'", ImageView.class);
    target.llRunAnimation = Utils.findRequiredViewAsType(source, R.id.ll_run_animation, "field 'llRunAnimation'", RelativeLayout.class);
    target.tvWorkStateName = Utils.findRequiredViewAsType(source, R.id.tv_work_state_name, "field 'tvWorkStateName'", TextView.class);
    target.tvWorkDec = Utils.findRequiredViewAsType(source, R.id.tv_work_dec, "field 'tvWorkDec'", TextView.class);
    target.flRunAndStop = Utils.findRequiredViewAsType(source, R.id.fl_run_and_stop, "field 'flRunAndStop'", FrameLayout.class);
    target.rotateImg = Utils.findRequiredViewAsType(source, R.id.rotate_img, "field 'rotateImg'", ImageView.class);
    target.rotateName = Utils.findRequiredViewAsType(source, R.id.rotate_name, "field 'rotateName'", TextView.class);
    // The view is looked up once as a plain View, cast for the field, kept in rotateView for
    // unbind, and then given its click listener.
    view = Utils.findRequiredView(source, R.id.rotate, "field 'rotate' and method 'onClickRotate'");
    target.rotate = Utils.castView(view, R.id.rotate, "field 'rotate'", FrameLayout.class);
    rotateView = view;
    // The debouncing listener ignores a click that arrives before it has re-enabled after the
    // previous one, so a burst of taps does not call onClickRotate repeatedly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRotate();
      }
    });
    target.finishImg = Utils.findRequiredViewAsType(source, R.id.finish_img, "field 'finishImg'", ImageView.class);
    target.finishName = Utils.findRequiredViewAsType(source, R.id.finish_name, "field 'finishName'", TextView.class);
    // Here fl_run_stop is routed to finishWork.
    view = Utils.findRequiredView(source, R.id.fl_run_stop, "field 'flRunStop' and method 'finishWork'");
    target.flRunStop = Utils.castView(view, R.id.fl_run_stop, "field 'flRunStop'", FrameLayout.class);
    flRunStopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.finishWork();
      }
    });
    // normalShow, expShow and localCookBook are all bound at once, and this code does not choose
    // which one is shown.
    target.normalShow = Utils.findRequiredViewAsType(source, R.id.normal_show, "field 'normalShow'", FrameLayout.class);
    target.expShow = Utils.findRequiredViewAsType(source, R.id.exp_show, "field 'expShow'", FrameLayout.class);
    // The field name is given as localCookBook while the id is localcookbook, and the quoted field
    // name is what appears in a lookup error.
    target.localCookBook = Utils.findRequiredViewAsType(source, R.id.localcookbook, "field 'localCookBook'", FrameLayout.class);
    target.expModelContent = Utils.findRequiredViewAsType(source, R.id.exp_model_content, "field 'expModelContent'", TextView.class);
    target.expTempContent1 = Utils.findRequiredViewAsType(source, R.id.exp_temp_content1, "field 'expTempContent1'", TextView.class);
    target.expTempContent2 = Utils.findRequiredViewAsType(source, R.id.exp_temp_content2, "field 'expTempContent2'", TextView.class);
    target.expTimeContent = Utils.findRequiredViewAsType(source, R.id.exp_time_content, "field 'expTimeContent'", TextView.class);
    target.expModel = Utils.findRequiredViewAsType(source, R.id.exp_model, "field 'expModel'", TextView.class);
    target.expTemp1 = Utils.findRequiredViewAsType(source, R.id.exp_temp1, "field 'expTemp1'", TextView.class);
    target.expTemp2 = Utils.findRequiredViewAsType(source, R.id.exp_temp2, "field 'expTemp2'", TextView.class);
    target.expTime = Utils.findRequiredViewAsType(source, R.id.exp_time, "field 'expTime'", TextView.class);
    // Bound as a RelativeLayout, so the view with id ll must be a RelativeLayout or a subclass.
    target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", RelativeLayout.class);
    target.rotateLi = Utils.findRequiredViewAsType(source, R.id.rotate_li, "field 'rotateLi'", ImageView.class);
    target.ovenComplete = Utils.findRequiredViewAsType(source, R.id.oven_complete, "field 'ovenComplete'", FrameLayout.class);
    target.localCookBookMode = Utils.findRequiredViewAsType(source, R.id.localcookbook_mode, "field 'localCookBookMode'", TextView.class);
    // This id is cast to FrameLayout here, so the layout backing AbsOvenWorkingView must use a
    // FrameLayout for fl_pause_and_run.
    view = Utils.findRequiredView(source, R.id.fl_pause_and_run, "field 'flPauseAndRun' and method 'pauseWork'");
    target.flPauseAndRun = Utils.castView(view, R.id.fl_pause_and_run, "field 'flPauseAndRun'", FrameLayout.class);
    flPauseAndRunView = view;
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
    AbsOvenWorkingView target = this.target;
    // Reading the field into a local and nulling it before clearing anything means a second call
    // fails fast without touching the target again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every bound field lets the target release its child views after unbinding.
    target.tvModel = null;
    target.tvTemp = null;
    target.tvTime = null;
    target.tvModelContent = null;
    target.tvTempContent = null;
    target.tvTimeContent = null;
    target.btnOne = null;
    target.btnTwo = null;
    target.btnThere = null;
    target.llMult = null;
    target.ivRunDown = null;
    target.ivRunUp = null;
    target.llRunAnimation = null;
    target.tvWorkStateName = null;
    target.tvWorkDec = null;
    target.flRunAndStop = null;
    target.rotateImg = null;
    target.rotateName = null;
    target.rotate = null;
    target.finishImg = null;
    target.finishName = null;
    target.flRunStop = null;
    target.normalShow = null;
    target.expShow = null;
    target.localCookBook = null;
    target.expModelContent = null;
    target.expTempContent1 = null;
    target.expTempContent2 = null;
    target.expTimeContent = null;
    target.expModel = null;
    target.expTemp1 = null;
    target.expTemp2 = null;
    target.expTime = null;
    target.ll = null;
    target.rotateLi = null;
    target.ovenComplete = null;
    target.localCookBookMode = null;
    target.flPauseAndRun = null;
    target.ivPauseAndRun = null;
    target.tvPauseAndRun = null;

    // The listeners hold the final target, so detaching them keeps the views from calling into an
    // unbound target. This must go through the saved View fields because the target's rotate,
    // flRunStop and flPauseAndRun are already null.
    rotateView.setOnClickListener(null);
    rotateView = null;
    flRunStopView.setOnClickListener(null);
    flRunStopView = null;
    flPauseAndRunView.setOnClickListener(null);
    flPauseAndRunView = null;
  }
}
