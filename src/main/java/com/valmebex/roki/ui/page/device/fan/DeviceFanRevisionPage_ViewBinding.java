/*
 * Attaches DeviceFanRevisionPage's background, header, function list, grid, offline text and lock
 * images to its layout. It routes taps on the back, device switch and more views and on the
 * oilclean_lock_bg image to page methods. The constructor does every lookup up front, so any
 * absent id or wrong view class stops binding with an exception. unbind is the one-time inverse:
 * it nulls the ten page fields, then detaches the four listeners through the private copies of
 * those views.
 */
package com.valmebex.roki.ui.page.device.fan;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class DeviceFanRevisionPage_ViewBinding implements Unbinder {
  private DeviceFanRevisionPage target;

  private View viewIvBack;

  private View viewIvDeviceSwitch;

  private View viewIvDeviceMore;

  private View viewOilcleanLockBg;

  public DeviceFanRevisionPage_ViewBinding(DeviceFanRevisionPage target, View source) {
    this.target = target;

    View view;
    // Views without handlers are only looked up. Each lookup is independent of the others, so
    // their order among the clickable ones does not matter.
    target.mIvBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'mIvBg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onMIvBackClicked'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMIvBackClicked();
      }
    });
    target.mTvDeviceModelName = Utils.findRequiredViewAsType(source, R.id.tv_device_model_name, "field 'mTvDeviceModelName'", TextView.class);
    // onViewClicked takes no argument, so this binding alone is what ties it to iv_device_switch.
    view = Utils.findRequiredView(source, R.id.iv_device_switch, "field 'mIvDeviceSwitch' and method 'onViewClicked'");
    target.mIvDeviceSwitch = Utils.castView(view, R.id.iv_device_switch, "field 'mIvDeviceSwitch'", ImageView.class);
    viewIvDeviceSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_device_more, "field 'mIvDeviceMore' and method 'onMIvDeviceMoreClicked'");
    target.mIvDeviceMore = Utils.castView(view, R.id.iv_device_more, "field 'mIvDeviceMore'", ImageView.class);
    viewIvDeviceMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMIvDeviceMoreClicked();
      }
    });
    // RecyclerView comes from androidx and GridView from the platform. Both must match the classes
    // declared in the layout, or the cast throws.
    target.mRyOtherFunc = Utils.findRequiredViewAsType(source, R.id.ry_other_func, "field 'mRyOtherFunc'", RecyclerView.class);
    // The id keeps its capital G, and the R.id constant must be referenced exactly as declared.
    target.mGvBackgroundFunc = Utils.findRequiredViewAsType(source, R.id.Gv_background_func, "field 'mGvBackgroundFunc'", GridView.class);
    target.mTvOffLineText = Utils.findRequiredViewAsType(source, R.id.tv_off_line_text, "field 'mTvOffLineText'", TextView.class);
    target.mIvLockBg = Utils.findRequiredViewAsType(source, R.id.iv_lock_bg, "field 'mIvLockBg'", ImageView.class);
    // Only the oilclean_lock_bg image is clickable; iv_lock_bg just above is bound without a
    // listener.
    view = Utils.findRequiredView(source, R.id.oilclean_lock_bg, "field 'mOilcleanLockBg' and method 'onMOilcleanLockBgClicked'");
    target.mOilcleanLockBg = Utils.castView(view, R.id.oilclean_lock_bg, "field 'mOilcleanLockBg'", ImageView.class);
    viewOilcleanLockBg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMOilcleanLockBgClicked();
      }
    });
  }

  @Override
  public void unbind() {
    DeviceFanRevisionPage target = this.target;
    // A second unbind finds target already null and throws before touching any field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBg = null;
    target.mIvBack = null;
    target.mTvDeviceModelName = null;
    target.mIvDeviceSwitch = null;
    target.mIvDeviceMore = null;
    target.mRyOtherFunc = null;
    target.mGvBackgroundFunc = null;
    target.mTvOffLineText = null;
    target.mIvLockBg = null;
    target.mOilcleanLockBg = null;

    // This block mirrors the constructor: any new clickable view needs a private field here and a
    // matching pair of lines in this block.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewIvDeviceSwitch.setOnClickListener(null);
    viewIvDeviceSwitch = null;
    viewIvDeviceMore.setOnClickListener(null);
    viewIvDeviceMore = null;
    viewOilcleanLockBg.setOnClickListener(null);
    viewOilcleanLockBg = null;
  }
}
