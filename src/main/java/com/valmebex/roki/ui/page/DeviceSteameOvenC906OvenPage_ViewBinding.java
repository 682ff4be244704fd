/*
 * Wires a DeviceSteameOvenC906OvenPage to views found under a root view. The constructor looks up
 * each required view by resource id, stores it in a field of the page, and attaches debouncing
 * click listeners to img_back, btn_start and iv_water, which all call the page's onViewClicked.
 * unbind undoes this once: it nulls the page fields and removes those listeners, and a second call
 * throws. This object keeps its own references to the three clickable views so it can still clear
 * their listeners after the page reference is dropped.
 */
package com.valmebex.roki.ui.page;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;
import com.valmebex.roki.ui.view.DeviceOvenC906ModeWheel;
import com.valmebex.roki.ui.view.TempC906WheelView;

public class DeviceSteameOvenC906OvenPage_ViewBinding implements Unbinder {
  private DeviceSteameOvenC906OvenPage target;

  /**
   * Held apart from target.imgBack so that unbind can detach the listener after the page fields
   * have been nulled.
   */
  private View imgBackClickView;

  private View btnStartClickView;

  private View ivWaterClickView;

  public DeviceSteameOvenC906OvenPage_ViewBinding(final DeviceSteameOvenC906OvenPage target,
      View source) {
    this.target = target;

    View view;
    // The description text is used only in the exception thrown when the id is absent from source,
    // so a layout without img_back fails here at bind time.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    imgBackClickView = view;
    // All three clickable views call the same onViewClicked, so the page has to tell them apart by
    // the view it receives; the debouncing listener drops a repeat click that arrives before it
    // re-enables on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.wv1Pattern = Utils.findRequiredViewAsType(source, R.id.wv1_pattern, "field 'wv1Pattern'", DeviceOvenC906ModeWheel.class);
    target.wv2Temp = Utils.findRequiredViewAsType(source, R.id.wv2_temp, "field 'wv2Temp'", TempC906WheelView.class);
    target.wv3Time = Utils.findRequiredViewAsType(source, R.id.wv3_time, "field 'wv3Time'", TempC906WheelView.class);
    target.llWheelView = Utils.findRequiredViewAsType(source, R.id.ll_wheelView, "field 'llWheelView'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_start, "field 'btnStart' and method 'onViewClicked'");
    target.btnStart = Utils.castView(view, R.id.btn_start, "field 'btnStart'", Button.class);
    btnStartClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvModeName = Utils.findRequiredViewAsType(source, R.id.tv_mode_name, "field 'tvModeName'", TextView.class);
    target.tvModeDec = Utils.findRequiredViewAsType(source, R.id.tv_mode_dec, "field 'tvModeDec'", TextView.class);
    target.mLlExpDownTemp = Utils.findRequiredViewAsType(source, R.id.ll_exp_down_temp, "field 'mLlExpDownTemp'", LinearLayout.class);
    target.mWv4TempDown = Utils.findRequiredViewAsType(source, R.id.wv4_temp_down, "field 'mWv4TempDown'", TempC906WheelView.class);
    target.mTvTemp = Utils.findRequiredViewAsType(source, R.id.tv_temp, "field 'mTvTemp'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_water, "field 'mIvWater' and method 'onViewClicked'");
    target.mIvWater = Utils.castView(view, R.id.iv_water, "field 'mIvWater'", ImageView.class);
    ivWaterClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    DeviceSteameOvenC906OvenPage target = this.target;
    // A second unbind fails here instead of clearing fields and listeners that are already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.wv1Pattern = null;
    target.wv2Temp = null;
    target.wv3Time = null;
    target.llWheelView = null;
    target.btnStart = null;
    target.tvModeName = null;
    target.tvModeDec = null;
    target.mLlExpDownTemp = null;
    target.mWv4TempDown = null;
    target.mTvTemp = null;
    target.mIvWater = null;

    // Removing the listeners stops these views from holding the anonymous listeners, which capture
    // the page through the final target parameter.
    imgBackClickView.setOnClickListener(null);
    imgBackClickView = null;
    btnStartClickView.setOnClickListener(null);
    btnStartClickView = null;
    ivWaterClickView.setOnClickListener(null);
    ivWaterClickView = null;
  }
}
