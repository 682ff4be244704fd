/*
 * Binds the views of an AbsDeviceSteamOvenOne620Page layout to the page's fields, sends three icon
 * taps to page methods, and undoes both in unbind. The constructor finds every view under the
 * given source root, so that root's layout must contain all seven ids. unbind must run at most
 * once; after it, the page's view fields are null.
 */
package com.valmebex.roki.ui.page.device.steamovenone;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;
import com.valmebex.roki.ui.widget.view.SteamFrameLayout;

public class AbsDeviceSteamOvenOne620Page_ViewBinding implements Unbinder {
  /**
   * Kept only so unbind can clear the page's fields; unbind sets it to null, which is how a second
   * call is detected.
   */
  private AbsDeviceSteamOvenOne620Page target;

  /**
   * Untyped handle to the back icon, kept only so unbind can remove the listener set here; the
   * other two handles below serve the same purpose.
   */
  private View ivBackView;

  private View ivDeviceSwitchView;

  private View ivDeviceMoreView;

  public AbsDeviceSteamOvenOne620Page_ViewBinding(AbsDeviceSteamOvenOne620Page target,
      View source) {
    this.target = target;

    target.mIvBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'mIvBg'", ImageView.class);
    target.bgImgBlur = Utils.findRequiredViewAsType(source, R.id.bgImgBlur, "field 'bgImgBlur'", ImageView.class);
    View view;
    // If iv_back is missing, the description string goes into the exception message; castView then
    // throws if the view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onMIvBackClicked'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    ivBackView = view;
    // DebouncingOnClickListener suppresses a click that follows another too closely, so a quick
    // double tap calls onMIvBackClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMIvBackClicked();
      }
    });
    target.mTvDeviceModelName = Utils.findRequiredViewAsType(source, R.id.tv_device_model_name, "field 'mTvDeviceModelName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_device_switch, "field 'mIvDeviceSwitch' and method 'onMIvDeviceSwitchClicked'");
    target.mIvDeviceSwitch = Utils.castView(view, R.id.iv_device_switch, "field 'mIvDeviceSwitch'", ImageView.class);
    ivDeviceSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMIvDeviceSwitchClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_device_more, "field 'mIvDeviceMore' and method 'onMIvDeviceMoreClicked'");
    target.mIvDeviceMore = Utils.castView(view, R.id.iv_device_more, "field 'mIvDeviceMore'", ImageView.class);
    ivDeviceMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMIvDeviceMoreClicked();
      }
    });
    // Typed as SteamFrameLayout, so the contain id in this page's layout must be that custom
    // class; a plain FrameLayout there makes the lookup throw.
    target.contain = Utils.findRequiredViewAsType(source, R.id.contain, "field 'contain'", SteamFrameLayout.class);
  }

  @Override
  public void unbind() {
    AbsDeviceSteamOvenOne620Page target = this.target;
    // A second unbind finds target already null and throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBg = null;
    target.bgImgBlur = null;
    target.mIvBack = null;
    target.mTvDeviceModelName = null;
    target.mIvDeviceSwitch = null;
    target.mIvDeviceMore = null;
    target.contain = null;

    // Removing the listeners detaches the anonymous listener objects, each of which holds the
    // page, from views that may outlive it.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivDeviceSwitchView.setOnClickListener(null);
    ivDeviceSwitchView = null;
    ivDeviceMoreView.setOnClickListener(null);
    ivDeviceMoreView = null;
  }
}
