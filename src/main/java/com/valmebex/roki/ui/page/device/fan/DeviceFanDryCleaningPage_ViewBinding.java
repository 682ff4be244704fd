/*
 * Binds the two wave views, the scale bar, and the temperature and explanation texts into
 * DeviceFanDryCleaningPage. It also wires the back icon to the page's no-argument onClick. unbind
 * clears those six fields and the listener, and it throws if called twice.
 */
package com.valmebex.roki.ui.page.device.fan;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;
import com.valmebex.roki.ui.view.wave.MnScaleBar2;
import com.valmebex.roki.ui.view.wave.MyWaveView;

public class DeviceFanDryCleaningPage_ViewBinding implements Unbinder {
  private DeviceFanDryCleaningPage target;

  private View ivBackView;

  public DeviceFanDryCleaningPage_ViewBinding(DeviceFanDryCleaningPage target, View source) {
    this.target = target;

    View view;
    target.myWaveViewLeft = Utils.findRequiredViewAsType(source, R.id.mwv_left, "field 'myWaveViewLeft'", MyWaveView.class);
    target.myWaveViewRight = Utils.findRequiredViewAsType(source, R.id.mwv_right, "field 'myWaveViewRight'", MyWaveView.class);
    target.mnScaleBar = Utils.findRequiredViewAsType(source, R.id.scale_bar, "field 'mnScaleBar'", MnScaleBar2.class);
    target.tvLeftTemp = Utils.findRequiredViewAsType(source, R.id.tv_left_temp, "field 'tvLeftTemp'", TextView.class);
    target.tvRightTemp = Utils.findRequiredViewAsType(source, R.id.tv_right_temp, "field 'tvRightTemp'", TextView.class);
    target.tvExplain = Utils.findRequiredViewAsType(source, R.id.tv_explain, "field 'tvExplain'", TextView.class);
    // The back icon is bound only for its click, so the page has no field for it and onClick
    // receives no view. A missing iv_back still throws an exception that names the method.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    DeviceFanDryCleaningPage target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myWaveViewLeft = null;
    target.myWaveViewRight = null;
    target.mnScaleBar = null;
    target.tvLeftTemp = null;
    target.tvRightTemp = null;
    target.tvExplain = null;

    // Detaching the listener removes the view's hold on the page, which the captured constructor
    // parameter would otherwise keep.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
