/*
 * Connects an AbsDeviceMicroWavePage to views found inside a given source view. The constructor
 * looks up each required view by resource id, stores it in the page's fields, and routes taps on
 * the back and "more" images to the page's handlers. unbind reverses all of that. The binding
 * keeps the target and both clickable views so that unbind can clear the page's fields and remove
 * the listeners, and it may run only once.
 */
package com.valmebex.roki.ui.page.device.microwave;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class AbsDeviceMicroWavePage_ViewBinding implements Unbinder {
  private AbsDeviceMicroWavePage target;

  private View viewIvBack;

  private View viewIvDeviceMore;

  public AbsDeviceMicroWavePage_ViewBinding(AbsDeviceMicroWavePage target, View source) {
    this.target = target;

    View view;
    target.mIvBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'mIvBg'", ImageView.class);
    // This view is both stored as mIvBack and given a click listener, so it is looked up once and
    // kept in viewIvBack for unbind to detach later.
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
    view = Utils.findRequiredView(source, R.id.iv_device_more, "field 'mIvDeviceMore' and method 'onMIvDeviceMoreClicked'");
    target.mIvDeviceMore = Utils.castView(view, R.id.iv_device_more, "field 'mIvDeviceMore'", ImageView.class);
    viewIvDeviceMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMIvDeviceMoreClicked();
      }
    });
    target.contain = Utils.findRequiredViewAsType(source, R.id.contain, "field 'contain'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    AbsDeviceMicroWavePage target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBg = null;
    target.mIvBack = null;
    target.mTvDeviceModelName = null;
    target.mIvDeviceMore = null;
    target.contain = null;

    // Removing the listeners stops these views from holding anonymous classes that reference the
    // page.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewIvDeviceMore.setOnClickListener(null);
    viewIvDeviceMore = null;
  }
}
