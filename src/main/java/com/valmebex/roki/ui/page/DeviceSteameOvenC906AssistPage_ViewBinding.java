/*
 * Connects a DeviceSteameOvenC906AssistPage to its layout: ten views are looked up by id and
 * stored in page fields. Three of them (the back image, the water icon and the start button) get
 * debounced listeners that all call onViewClicked, passing the tapped view. unbind may run once;
 * it nulls the ten fields and removes the three listeners.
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
import com.valmebex.roki.ui.view.DeviceAssistC906ModeWheel;
import com.valmebex.roki.ui.view.TemlWheelView;

public class DeviceSteameOvenC906AssistPage_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a repeated unbind can be detected and rejected.
   */
  private DeviceSteameOvenC906AssistPage target;

  /**
   * Kept only so unbind can remove the listeners from these three views.
   */
  private View imgBackView;
  private View ivWaterView;
  private View btnAssistStartView;

  public DeviceSteameOvenC906AssistPage_ViewBinding(final DeviceSteameOvenC906AssistPage target,
      View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException with this description if the layout has no img_back, so the
    // page never runs with this field unset.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three listeners call this one handler, and the passed view is the only thing that
        // tells the taps apart.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_water, "field 'ivWater' and method 'onViewClicked'");
    target.ivWater = Utils.castView(view, R.id.iv_water, "field 'ivWater'", ImageView.class);
    ivWaterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llC906Sj = Utils.findRequiredViewAsType(source, R.id.ll_c906_sj, "field 'llC906Sj'", LinearLayout.class);
    // The cast targets the custom wheel classes, so the layout must declare these ids with exactly
    // those view types, or binding throws.
    target.wv1PatternAssist = Utils.findRequiredViewAsType(source, R.id.wv1_pattern_assist, "field 'wv1PatternAssist'", DeviceAssistC906ModeWheel.class);
    target.wv2AssistTemp = Utils.findRequiredViewAsType(source, R.id.wv2_assist_temp, "field 'wv2AssistTemp'", TemlWheelView.class);
    target.wv3AssistTime = Utils.findRequiredViewAsType(source, R.id.wv3_assist_time, "field 'wv3AssistTime'", TemlWheelView.class);
    target.llWheelView = Utils.findRequiredViewAsType(source, R.id.ll_wheelView, "field 'llWheelView'", LinearLayout.class);
    target.tvModeName = Utils.findRequiredViewAsType(source, R.id.tv_mode_name, "field 'tvModeName'", TextView.class);
    target.tvModeDec = Utils.findRequiredViewAsType(source, R.id.tv_mode_dec, "field 'tvModeDec'", TextView.class);
    // Binding the start button last means every wheel and label field is already set by the time
    // it can first be tapped.
    view = Utils.findRequiredView(source, R.id.btn_assist_start, "field 'btnAssistStart' and method 'onViewClicked'");
    target.btnAssistStart = Utils.castView(view, R.id.btn_assist_start, "field 'btnAssistStart'", Button.class);
    btnAssistStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DeviceSteameOvenC906AssistPage target = this.target;
    // Rejects a second unbind, whose view fields and listeners would already be gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.ivWater = null;
    target.llC906Sj = null;
    target.wv1PatternAssist = null;
    target.wv2AssistTemp = null;
    target.wv3AssistTime = null;
    target.llWheelView = null;
    target.tvModeName = null;
    target.tvModeDec = null;
    target.btnAssistStart = null;

    // Removing the listeners drops their captured reference to the page, so the views no longer
    // keep it alive.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    ivWaterView.setOnClickListener(null);
    ivWaterView = null;
    btnAssistStartView.setOnClickListener(null);
    btnAssistStartView = null;
  }
}
