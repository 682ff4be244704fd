/*
 * Binds a DeviceSteameOvenC906SteamePage to views under a root view, in the same way as the oven
 * page. Each view is looked up by id and stored in a page field. img_back, iv_water and btn_start
 * get debouncing listeners that all call onViewClicked with the clicked view. unbind nulls the
 * nine fields, detaches the three listeners and throws if it is called again.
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
import com.valmebex.roki.ui.view.DeviceSteameC906ModeWheel;
import com.valmebex.roki.ui.view.TempC906WheelView;

public class DeviceSteameOvenC906SteamePage_ViewBinding implements Unbinder {
  private DeviceSteameOvenC906SteamePage target;

  private View imgBackClickView;

  /**
   * Kept so that unbind can clear this view's listener once the page is no longer referenced.
   */
  private View ivWaterClickView;

  private View btnStartClickView;

  public DeviceSteameOvenC906SteamePage_ViewBinding(final DeviceSteameOvenC906SteamePage target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    imgBackClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The same iv_water id is bound here to the field ivWater but to mIvWater on the oven page, so
    // renaming either field means changing its own binding line.
    view = Utils.findRequiredView(source, R.id.iv_water, "field 'ivWater' and method 'onViewClicked'");
    target.ivWater = Utils.castView(view, R.id.iv_water, "field 'ivWater'", ImageView.class);
    ivWaterClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.llWheelView = Utils.findRequiredViewAsType(source, R.id.ll_wheelView, "field 'llWheelView'", LinearLayout.class);
    target.tvModeName = Utils.findRequiredViewAsType(source, R.id.tv_mode_name, "field 'tvModeName'", TextView.class);
    target.tvModeDec = Utils.findRequiredViewAsType(source, R.id.tv_mode_dec, "field 'tvModeDec'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_start, "field 'btnStart' and method 'onViewClicked'");
    target.btnStart = Utils.castView(view, R.id.btn_start, "field 'btnStart'", Button.class);
    btnStartClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The three wheel views are bound only as fields and this binding attaches no listener to
    // them. wv1_pattern_steame must be a DeviceSteameC906ModeWheel, or castView throws.
    target.wv1PatternSteame = Utils.findRequiredViewAsType(source, R.id.wv1_pattern_steame, "field 'wv1PatternSteame'", DeviceSteameC906ModeWheel.class);
    target.wv2SteameTemp = Utils.findRequiredViewAsType(source, R.id.wv2_steame_temp, "field 'wv2SteameTemp'", TempC906WheelView.class);
    target.wv3SteameTime = Utils.findRequiredViewAsType(source, R.id.wv3_steame_time, "field 'wv3SteameTime'", TempC906WheelView.class);
  }

  @Override
  public void unbind() {
    DeviceSteameOvenC906SteamePage target = this.target;
    // Guards against a double unbind, which would otherwise reach the already nulled click views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.ivWater = null;
    target.llWheelView = null;
    target.tvModeName = null;
    target.tvModeDec = null;
    target.btnStart = null;
    target.wv1PatternSteame = null;
    target.wv2SteameTemp = null;
    target.wv3SteameTime = null;

    // Listeners are cleared after the page fields, using the references kept in this object rather
    // than the page's own fields.
    imgBackClickView.setOnClickListener(null);
    imgBackClickView = null;
    ivWaterClickView.setOnClickListener(null);
    ivWaterClickView = null;
    btnStartClickView.setOnClickListener(null);
    btnStartClickView = null;
  }
}
