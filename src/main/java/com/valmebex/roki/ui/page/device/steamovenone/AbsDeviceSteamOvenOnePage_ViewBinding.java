/*
 * Binds an AbsDeviceSteamOvenOnePage layout in the same way as the 620 page binding: seven fields,
 * three debounced icon taps and a one-shot unbind. The only difference is that contain is typed as
 * a plain FrameLayout, so any FrameLayout subclass in the layout passes. The page must pass a root
 * view whose layout contains every id, or construction throws part way.
 */
package com.valmebex.roki.ui.page.device.steamovenone;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class AbsDeviceSteamOvenOnePage_ViewBinding implements Unbinder {
  /**
   * Nulled in unbind; a null value means the bindings were already cleared.
   */
  private AbsDeviceSteamOvenOnePage target;

  /**
   * Raw view handles for the three clickable icons, used only to remove their listeners on unbind.
   */
  private View ivBackView;

  private View ivDeviceSwitchView;

  private View ivDeviceMoreView;

  public AbsDeviceSteamOvenOnePage_ViewBinding(AbsDeviceSteamOvenOnePage target, View source) {
    this.target = target;

    target.mIvBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'mIvBg'", ImageView.class);
    target.bgImgBlur = Utils.findRequiredViewAsType(source, R.id.bgImgBlur, "field 'bgImgBlur'", ImageView.class);
    View view;
    // A missing iv_back throws with this description in the message, before the field is assigned.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onMIvBackClicked'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    ivBackView = view;
    // Debounced, so rapid repeat taps on the back icon don't call onMIvBackClicked several times.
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
    // Any FrameLayout, including subclasses, is accepted here, unlike the SteamFrameLayout check
    // in the 620 binding.
    target.contain = Utils.findRequiredViewAsType(source, R.id.contain, "field 'contain'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    AbsDeviceSteamOvenOnePage target = this.target;
    // Calling unbind twice throws because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBg = null;
    target.bgImgBlur = null;
    target.mIvBack = null;
    target.mTvDeviceModelName = null;
    target.mIvDeviceSwitch = null;
    target.mIvDeviceMore = null;
    target.contain = null;

    // Clearing listeners releases the anonymous listeners, which capture the page, from the icons.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivDeviceSwitchView.setOnClickListener(null);
    ivDeviceSwitchView = null;
    ivDeviceMoreView.setOnClickListener(null);
    ivDeviceMoreView = null;
  }
}
