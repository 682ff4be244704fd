/*
 * Binds the views of an AbsDeviceStovePage layout into the page's fields, wires two click
 * handlers, and undoes all of it on unbind. The constructor looks up each required view under
 * source, casts it to its widget type and stores it on the target. The back and more views also
 * get debounced click listeners that call back into the page. Those two views are also kept in
 * this binding's own fields, so unbind can detach their listeners after the page's fields are
 * cleared. unbind may run only once per binding.
 */
package com.valmebex.roki.ui.page.device.stove;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;
import com.valmebex.roki.ui.view.SlideLockView;

public class AbsDeviceStovePage_ViewBinding implements Unbinder {
  private AbsDeviceStovePage target;

  /**
   * Kept so unbind can still remove the back view's listener after the page's own field has been
   * nulled.
   */
  private View view7f0a062a;

  private View view7f0a0656;

  public AbsDeviceStovePage_ViewBinding(AbsDeviceStovePage target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws rather than returning null when the id is missing from source, so
    // the layout must contain every view bound here; the description string only feeds that error
    // message.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onMIvBackClicked'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    view7f0a062a = view;
    // The debouncing listener suppresses a burst of rapid taps, so onMIvBackClicked is not
    // triggered repeatedly by one quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMIvBackClicked();
      }
    });
    target.mTvDeviceModelName = Utils.findRequiredViewAsType(source, R.id.tv_device_model_name, "field 'mTvDeviceModelName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_device_more, "field 'mIvDeviceMore' and method 'onMIvDeviceMoreClicked'");
    target.mIvDeviceMore = Utils.castView(view, R.id.iv_device_more, "field 'mIvDeviceMore'", ImageView.class);
    view7f0a0656 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMIvDeviceMoreClicked();
      }
    });
    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerview'", RecyclerView.class);
    target.mLayoutBg = Utils.findRequiredViewAsType(source, R.id.layout_bg, "field 'mLayoutBg'", FrameLayout.class);
    target.mBackgroundFuncRecyclerview = Utils.findRequiredViewAsType(source, R.id.rv_background_func, "field 'mBackgroundFuncRecyclerview'", RecyclerView.class);
    target.mIvBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'mIvBg'", ImageView.class);
    target.mTvOffLineText = Utils.findRequiredViewAsType(source, R.id.tv_off_line_text, "field 'mTvOffLineText'", TextView.class);
    target.mIvLockBg = Utils.findRequiredViewAsType(source, R.id.iv_lock_bg, "field 'mIvLockBg'", ImageView.class);
    target.mSlvLock = Utils.findRequiredViewAsType(source, R.id.slv_lock, "field 'mSlvLock'", SlideLockView.class);
    target.mTvChildLock = Utils.findRequiredViewAsType(source, R.id.tv_child_lock, "field 'mTvChildLock'", TextView.class);
    target.mRlLock = Utils.findRequiredViewAsType(source, R.id.rl_lock, "field 'mRlLock'", RelativeLayout.class);
    target.btn_curve_entry = Utils.findRequiredViewAsType(source, R.id.btn_curve_entry, "field 'btn_curve_entry'", Button.class);
  }

  @Override
  public void unbind() {
    AbsDeviceStovePage target = this.target;
    // A second unbind throws here because target was already set to null; this also stops the
    // listener fields below from being dereferenced after they were cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mTvDeviceModelName = null;
    target.mIvDeviceMore = null;
    target.mRecyclerview = null;
    target.mLayoutBg = null;
    target.mBackgroundFuncRecyclerview = null;
    target.mIvBg = null;
    target.mTvOffLineText = null;
    target.mIvLockBg = null;
    target.mSlvLock = null;
    target.mTvChildLock = null;
    target.mRlLock = null;
    target.btn_curve_entry = null;

    view7f0a062a.setOnClickListener(null);
    view7f0a062a = null;
    view7f0a0656.setOnClickListener(null);
    view7f0a0656 = null;
  }
}
