/*
 * Binds a page's fan air-volume layout: twenty-three views are looked up by id and stored on the
 * page, and three of them (back, close-volume and open-volume) send clicks to one shared handler.
 * Because all three listeners call onViewClicked with the clicked view, the page must tell them
 * apart by that argument, for example by its id. unbind() undoes the constructor once: it clears
 * the page reference, then every bound field, then the three listeners; calling it again throws.
 */
package com.valmebex.roki.ui.page.device.rika;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class DeviceRikaFanAirVolumePage_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind(); a null value marks the binding as already released.
   */
  private DeviceRikaFanAirVolumePage target;

  /**
   * Kept only so unbind() can detach this view's listener; the two view fields below serve the
   * same purpose.
   */
  private View ivBackView;

  private View ivFanCloseVolumeView;

  private View ivFanOpenVolumeView;

  public DeviceRikaFanAirVolumePage_ViewBinding(final DeviceRikaFanAirVolumePage target,
      View source) {
    this.target = target;

    View view;
    // The description string names the field and handler, and findRequiredView puts it in the
    // exception thrown when this id is not in the layout.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked view, passed through unchanged so the shared handler can see which of
        // the three views fired.
        target.onViewClicked(p0);
      }
    });
    // findRequiredViewAsType combines the lookup and the type check, throwing if the id is missing
    // or the view is not of the given class; views bound this way get no listener.
    target.mTvDeviceModelName = Utils.findRequiredViewAsType(source, R.id.tv_device_model_name, "field 'mTvDeviceModelName'", TextView.class);
    // The left, right and center groups each bind the same five kinds of view (stove label,
    // fan-off image, ring image, wheel image and a frame layout), differing only in the id suffix.
    target.mTvStoveLeft = Utils.findRequiredViewAsType(source, R.id.tv_stove_left, "field 'mTvStoveLeft'", TextView.class);
    target.mIvFanOffLeft = Utils.findRequiredViewAsType(source, R.id.iv_fan_off_left, "field 'mIvFanOffLeft'", ImageView.class);
    target.mIvFanOnRingLeft = Utils.findRequiredViewAsType(source, R.id.iv_fan_on_ring_left, "field 'mIvFanOnRingLeft'", ImageView.class);
    target.mIvFanOnWheelLeft = Utils.findRequiredViewAsType(source, R.id.iv_fan_on_wheel_left, "field 'mIvFanOnWheelLeft'", ImageView.class);
    target.mFlImgOnLeft = Utils.findRequiredViewAsType(source, R.id.fl_img_on_left, "field 'mFlImgOnLeft'", FrameLayout.class);
    target.mTvStoveRight = Utils.findRequiredViewAsType(source, R.id.tv_stove_right, "field 'mTvStoveRight'", TextView.class);
    target.mIvFanOffRight = Utils.findRequiredViewAsType(source, R.id.iv_fan_off_right, "field 'mIvFanOffRight'", ImageView.class);
    target.mIvFanOnRingRight = Utils.findRequiredViewAsType(source, R.id.iv_fan_on_ring_right, "field 'mIvFanOnRingRight'", ImageView.class);
    target.mIvFanOnWheelRight = Utils.findRequiredViewAsType(source, R.id.iv_fan_on_wheel_right, "field 'mIvFanOnWheelRight'", ImageView.class);
    target.mFlImgOnRight = Utils.findRequiredViewAsType(source, R.id.fl_img_on_right, "field 'mFlImgOnRight'", FrameLayout.class);
    // If any lookup throws, the constructor stops there with the earlier fields already set on the
    // page.
    target.mLlFanAndStoveBg = Utils.findRequiredViewAsType(source, R.id.ll_fan_and_stove_bg, "field 'mLlFanAndStoveBg'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_fan_close_volume, "field 'mIvFanCloseVolume' and method 'onViewClicked'");
    target.mIvFanCloseVolume = Utils.castView(view, R.id.iv_fan_close_volume, "field 'mIvFanCloseVolume'", ImageView.class);
    ivFanCloseVolumeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_fan_open_volume, "field 'mIvFanOpenVolume' and method 'onViewClicked'");
    target.mIvFanOpenVolume = Utils.castView(view, R.id.iv_fan_open_volume, "field 'mIvFanOpenVolume'", ImageView.class);
    ivFanOpenVolumeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvStoveCenter = Utils.findRequiredViewAsType(source, R.id.tv_stove_center, "field 'mTvStoveCenter'", TextView.class);
    target.mIvFanOffCenter = Utils.findRequiredViewAsType(source, R.id.iv_fan_off_center, "field 'mIvFanOffCenter'", ImageView.class);
    target.mIvFanOnRingCenter = Utils.findRequiredViewAsType(source, R.id.iv_fan_on_ring_center, "field 'mIvFanOnRingCenter'", ImageView.class);
    target.mIvFanOnWheelCenter = Utils.findRequiredViewAsType(source, R.id.iv_fan_on_wheel_center, "field 'mIvFanOnWheelCenter'", ImageView.class);
    target.mFlImgOnCenter = Utils.findRequiredViewAsType(source, R.id.fl_img_on_center, "field 'mFlImgOnCenter'", FrameLayout.class);
    // The three row containers are bound last, only after every earlier lookup has succeeded.
    target.mLlLeft = Utils.findRequiredViewAsType(source, R.id.ll_left, "field 'mLlLeft'", LinearLayout.class);
    target.mLlCenter = Utils.findRequiredViewAsType(source, R.id.ll_center, "field 'mLlCenter'", LinearLayout.class);
    target.mLlRight = Utils.findRequiredViewAsType(source, R.id.ll_right, "field 'mLlRight'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    DeviceRikaFanAirVolumePage target = this.target;
    // Fails fast on a second unbind() before anything is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // This list matches the twenty-three fields set in the constructor, so a field added to one
    // list must be added to the other.
    target.mIvBack = null;
    target.mTvDeviceModelName = null;
    target.mTvStoveLeft = null;
    target.mIvFanOffLeft = null;
    target.mIvFanOnRingLeft = null;
    target.mIvFanOnWheelLeft = null;
    target.mFlImgOnLeft = null;
    target.mTvStoveRight = null;
    target.mIvFanOffRight = null;
    target.mIvFanOnRingRight = null;
    target.mIvFanOnWheelRight = null;
    target.mFlImgOnRight = null;
    target.mLlFanAndStoveBg = null;
    target.mIvFanCloseVolume = null;
    target.mIvFanOpenVolume = null;
    target.mTvStoveCenter = null;
    target.mIvFanOffCenter = null;
    target.mIvFanOnRingCenter = null;
    target.mIvFanOnWheelCenter = null;
    target.mFlImgOnCenter = null;
    target.mLlLeft = null;
    target.mLlCenter = null;
    target.mLlRight = null;

    // Only the three kept views need their listeners removed; the display-only views never had
    // one.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivFanCloseVolumeView.setOnClickListener(null);
    ivFanCloseVolumeView = null;
    ivFanOpenVolumeView.setOnClickListener(null);
    ivFanOpenVolumeView = null;
  }
}
