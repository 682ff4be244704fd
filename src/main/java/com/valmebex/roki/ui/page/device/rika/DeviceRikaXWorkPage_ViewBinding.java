/*
 * Connects a DeviceRikaXWorkPage to the views of its inflated layout and routes three of those
 * views' clicks to page handlers. The constructor looks up every view by id in source, casts it to
 * the type the page field expects, and stores it on the page. The back button, run/stop frame and
 * child-lock frame are also kept here so their listeners can be removed later. unbind reverses
 * this once: it clears the page fields and detaches the listeners, and a second call throws.
 */
package com.valmebex.roki.ui.page.device.rika;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;
import com.valmebex.roki.ui.view.SlideLockView;

public class DeviceRikaXWorkPage_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so it doubles as the marker that the bindings were already cleared.
   */
  private DeviceRikaXWorkPage target;

  /**
   * Kept only so unbind can remove this view's click listener; the page's own field for the same
   * view is cleared separately.
   */
  private View ivBackView;

  private View flRunStopView;

  private View flChildLockView;

  public DeviceRikaXWorkPage_ViewBinding(DeviceRikaXWorkPage target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the click handler, so a layout without this id
    // fails with a message pointing at both.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onMIvBackClicked'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    ivBackView = view;
    // The debouncing listener drops extra clicks that arrive in quick succession, so
    // onMIvBackClicked runs once per burst rather than once per tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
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
      public void doClick(View clickedView) {
        target.onMFlRunStopClicked();
      }
    });
    target.mFlRunAndStop = Utils.findRequiredViewAsType(source, R.id.fl_run_and_stop, "field 'mFlRunAndStop'", FrameLayout.class);
    // Clicks on the child-lock frame are routed to onMFlWaterClicked, not to a handler named after
    // the lock.
    view = Utils.findRequiredView(source, R.id.fl_child_lock, "field 'mFlChildLock' and method 'onMFlWaterClicked'");
    target.mFlChildLock = Utils.castView(view, R.id.fl_child_lock, "field 'mFlChildLock'", FrameLayout.class);
    flChildLockView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onMFlWaterClicked();
      }
    });
    target.mTvWaterText = Utils.findRequiredViewAsType(source, R.id.tv_water_text, "field 'mTvWaterText'", TextView.class);
    target.mIvChildLock = Utils.findRequiredViewAsType(source, R.id.iv_child_lock, "field 'mIvChildLock'", ImageView.class);
    target.mTvWorkingResidueTimeDesc = Utils.findRequiredViewAsType(source, R.id.tv_working_residue_time_desc, "field 'mTvWorkingResidueTimeDesc'", TextView.class);
    target.mTvWorkingResidueTime = Utils.findRequiredViewAsType(source, R.id.tv_working_residue_time, "field 'mTvWorkingResidueTime'", TextView.class);
    target.mTvSterilizerDesc = Utils.findRequiredViewAsType(source, R.id.tv_sterilizer_desc, "field 'mTvSterilizerDesc'", TextView.class);
    target.mLlRunAnimation = Utils.findRequiredViewAsType(source, R.id.ll_run_animation, "field 'mLlRunAnimation'", RelativeLayout.class);
    target.mIvLockBg = Utils.findRequiredViewAsType(source, R.id.iv_lock_bg, "field 'mIvLockBg'", ImageView.class);
    // The lookup casts to SlideLockView, so the id in the layout must belong to that custom view
    // type.
    target.mSlideLockView = Utils.findRequiredViewAsType(source, R.id.slideLockView, "field 'mSlideLockView'", SlideLockView.class);
    target.mTvChildLock = Utils.findRequiredViewAsType(source, R.id.tv_child_lock, "field 'mTvChildLock'", TextView.class);
    target.mRlLock = Utils.findRequiredViewAsType(source, R.id.rl_lock, "field 'mRlLock'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    DeviceRikaXWorkPage target = this.target;
    // A second unbind would otherwise null the page's fields and listeners again, so it is
    // rejected here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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
    target.mRlLock = null;

    // Each anonymous listener captured the page, so detaching it drops the views' last path back
    // to the page after unbind.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    flRunStopView.setOnClickListener(null);
    flRunStopView = null;
    flChildLockView.setOnClickListener(null);
    this.flChildLockView=null;
  }
}
