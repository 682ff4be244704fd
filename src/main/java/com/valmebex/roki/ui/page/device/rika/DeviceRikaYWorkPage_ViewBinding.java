/*
 * Wires a DeviceRikaYWorkPage to its inflated layout by looking up 27 views by id and storing them
 * in the page's fields. It attaches click handlers to three of them: back, run/stop and the
 * child-lock frame. The constructor must run on a hierarchy that already contains every id, and
 * unbind must run once, later, to release the views. Three private fields keep the clickable views
 * so unbind can still reach them after the page's fields are cleared.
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
import com.valmebex.roki.ui.view.SlideLockView;

public class DeviceRikaYWorkPage_ViewBinding implements Unbinder {
  /**
   * Holds the page until unbind, and null afterwards marks the bindings as cleared; unbind checks
   * this field to reject a second call.
   */
  private DeviceRikaYWorkPage target;

  /**
   * Kept apart from target.mIvBack because unbind nulls the page's fields before detaching
   * listeners, and these three references are then the only way left to the clickable views.
   */
  private View ivBackView;

  private View flRunStopView;

  private View flChildLockView;

  /**
   * source must contain every id looked up below; a missing id or a view of another class makes
   * the lookup throw with the quoted description, leaving the page partly bound.
   */
  public DeviceRikaYWorkPage_ViewBinding(final DeviceRikaYWorkPage target, View source) {
    this.target = target;

    View view;
    // Looked up as a plain View first so the same reference can be cast into the field, kept for
    // unbind, and given the listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onMIvBackClicked'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    ivBackView = view;
    // The anonymous listener captures target, so the view keeps the page reachable until unbind
    // removes it. A debouncing listener drops a click that arrives before its queued re-enable
    // runs, so a fast double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMIvBackClicked();
      }
    });
    target.mIvBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'mIvBg'", ImageView.class);
    target.mTvDeviceModelName = Utils.findRequiredViewAsType(source, R.id.tv_device_model_name, "field 'mTvDeviceModelName'", TextView.class);
    target.mIvRunDown = Utils.findRequiredViewAsType(source, R.id.iv_run_down, "field 'mIvRunDown'", ImageView.class);
    target.mIvRunUp = Utils.findRequiredViewAsType(source, R.id.iv_run_up, "field 'mIvRunUp'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.fl_run_stop, "field 'mFlRunStop' and method 'onMFlRunStopClicked'");
    target.mFlRunStop = Utils.castView(view, R.id.fl_run_stop, "field 'mFlRunStop'", FrameLayout.class);
    flRunStopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMFlRunStopClicked();
      }
    });
    target.mFlRunAndStop = Utils.findRequiredViewAsType(source, R.id.fl_run_and_stop, "field 'mFlRunAndStop'", FrameLayout.class);
    // Clicks on the child-lock frame are routed to onMFlWaterClicked, as the description string
    // states; the page must keep a no-argument method by that name.
    view = Utils.findRequiredView(source, R.id.fl_child_lock, "field 'mFlChildLock' and method 'onMFlWaterClicked'");
    target.mFlChildLock = Utils.castView(view, R.id.fl_child_lock, "field 'mFlChildLock'", FrameLayout.class);
    flChildLockView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMFlWaterClicked();
      }
    });
    target.mTvWaterText = Utils.findRequiredViewAsType(source, R.id.tv_water_text, "field 'mTvWaterText'", TextView.class);
    target.mIvChildLock = Utils.findRequiredViewAsType(source, R.id.iv_child_lock, "field 'mIvChildLock'", ImageView.class);
    target.mTvWorkingResidueTimeDesc = Utils.findRequiredViewAsType(source, R.id.tv_working_residue_time_desc, "field 'mTvWorkingResidueTimeDesc'", TextView.class);
    target.mTvWorkingResidueTime = Utils.findRequiredViewAsType(source, R.id.tv_working_residue_time, "field 'mTvWorkingResidueTime'", TextView.class);
    target.mTvSterilizerDesc = Utils.findRequiredViewAsType(source, R.id.tv_sterilizer_desc, "field 'mTvSterilizerDesc'", TextView.class);
    // The cast checks the class given here, so the layout element with id ll_run_animation must be
    // a RelativeLayout or a subclass of it.
    target.mLlRunAnimation = Utils.findRequiredViewAsType(source, R.id.ll_run_animation, "field 'mLlRunAnimation'", RelativeLayout.class);
    target.mIvLockBg = Utils.findRequiredViewAsType(source, R.id.iv_lock_bg, "field 'mIvLockBg'", ImageView.class);
    // SlideLockView is the project's own view class, and the element with id slideLockView must be
    // declared as that class for the cast to pass.
    target.mSlideLockView = Utils.findRequiredViewAsType(source, R.id.slideLockView, "field 'mSlideLockView'", SlideLockView.class);
    target.mTvChildLock = Utils.findRequiredViewAsType(source, R.id.tv_child_lock, "field 'mTvChildLock'", TextView.class);
    target.mTvModel = Utils.findRequiredViewAsType(source, R.id.tv_model, "field 'mTvModel'", TextView.class);
    target.mTvTemp = Utils.findRequiredViewAsType(source, R.id.tv_temp, "field 'mTvTemp'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mTvRecipe = Utils.findRequiredViewAsType(source, R.id.tv_recipe, "field 'mTvRecipe'", TextView.class);
    target.mAutoLayout = Utils.findRequiredViewAsType(source, R.id.auto_work_layout, "field 'mAutoLayout'", LinearLayout.class);
    target.mRecipeLayout = Utils.findRequiredViewAsType(source, R.id.recipe_work_layout, "field 'mRecipeLayout'", LinearLayout.class);
    target.mMultiLayout = Utils.findRequiredViewAsType(source, R.id.ll_mult, "field 'mMultiLayout'", LinearLayout.class);
    target.btnOne = Utils.findRequiredViewAsType(source, R.id.btn_one, "field 'btnOne'", Button.class);
    target.btnTwo = Utils.findRequiredViewAsType(source, R.id.btn_two, "field 'btnTwo'", Button.class);
    target.mRlLock = Utils.findRequiredViewAsType(source, R.id.rl_lock, "field 'mRlLock'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    DeviceRikaYWorkPage target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the page's fields lets the views be collected even if the page object itself stays
    // alive after its layout is destroyed.
    target.mIvBack = null;
    target.mIvBg = null;
    target.mTvDeviceModelName = null;
    target.mIvRunDown = null;
    target.mIvRunUp = null;
    target.mFlRunStop = null;
    target.mFlRunAndStop = null;
    target.mFlChildLock = null;
    target.mTvWaterText = null;
    target.mIvChildLock = null;
    target.mTvWorkingResidueTimeDesc = null;
    target.mTvWorkingResidueTime = null;
    target.mTvSterilizerDesc = null;
    target.mLlRunAnimation = null;
    target.mIvLockBg = null;
    target.mSlideLockView = null;
    target.mTvChildLock = null;
    target.mTvModel = null;
    target.mTvTemp = null;
    target.mTvTime = null;
    target.mTvRecipe = null;
    target.mAutoLayout = null;
    target.mRecipeLayout = null;
    target.mMultiLayout = null;
    target.btnOne = null;
    target.btnTwo = null;
    target.mRlLock = null;

    // Removing each listener drops the view's hidden reference to the page, so a view hierarchy
    // that outlives the page cannot keep it in memory.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    flRunStopView.setOnClickListener(null);
    flRunStopView = null;
    flChildLockView.setOnClickListener(null);
    flChildLockView = null;
  }
}
