/*
 * Connects the page's two wave views, scale bar, two temperature labels and back button to the
 * views in its inflated layout, and sends back-button taps to the page's onClick. The constructor
 * fills the page's fields and attaches the listener, and unbind reverses both; it may run only
 * once.
 */
package com.valmebex.roki.ui.page.device.fan;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;
import com.valmebex.roki.ui.view.wave.MnScaleBar;
import com.valmebex.roki.ui.view.wave.MyWaveView;

public class DeviceFanHotOilPage_ViewBinding implements Unbinder {
  private DeviceFanHotOilPage target;

  private View viewIvBack;

  public DeviceFanHotOilPage_ViewBinding(DeviceFanHotOilPage target, View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException naming the field when the id is absent from source
    // or the view has another class, so layout and field types must agree.
    target.myWaveViewLeft = Utils.findRequiredViewAsType(source, R.id.mwv_left, "field 'myWaveViewLeft'", MyWaveView.class);
    target.myWaveViewRight = Utils.findRequiredViewAsType(source, R.id.mwv_right, "field 'myWaveViewRight'", MyWaveView.class);
    target.mnScaleBar = Utils.findRequiredViewAsType(source, R.id.scale_bar, "field 'mnScaleBar'", MnScaleBar.class);
    target.tvLeftTemp = Utils.findRequiredViewAsType(source, R.id.tv_left_temp, "field 'tvLeftTemp'", TextView.class);
    target.tvRightTemp = Utils.findRequiredViewAsType(source, R.id.tv_right_temp, "field 'tvRightTemp'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    DeviceFanHotOilPage target = this.target;
    // A second unbind finds target already null and fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myWaveViewLeft = null;
    target.myWaveViewRight = null;
    target.mnScaleBar = null;
    target.tvLeftTemp = null;
    target.tvRightTemp = null;
    target.ivBack = null;

    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}
