/*
 * Binds DeviceScanPage through ButterKnife. It fills mBackground, mStepDesc, tip and mBtnScan from
 * the source view. Clicks on the scan button go to onClickLight and clicks on the back view go to
 * onClickBack, each through a listener that drops rapid repeat clicks. unbind clears the fields
 * and both listeners.
 */
package com.valmebex.roki.ui.view.networkoptimization;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class DeviceScanPage_ViewBinding implements Unbinder {
  private DeviceScanPage target;

  private View btnScanView;
  private View backView;

  public DeviceScanPage_ViewBinding(DeviceScanPage target, View source) {
    this.target = target;

    View view;
    target.mBackground = Utils.findRequiredViewAsType(source, R.id.background, "field 'mBackground'", ImageView.class);
    target.mStepDesc = Utils.findRequiredViewAsType(source, R.id.step_desc, "field 'mStepDesc'", TextView.class);
    target.tip = Utils.findRequiredViewAsType(source, R.id.tip, "field 'tip'", TextView.class);
    // The scan button is both a field and a click source, so it is looked up once and then cast to
    // Button.
    view = Utils.findRequiredView(source, R.id.btn_scan, "field 'mBtnScan' and method 'onClickLight'");
    target.mBtnScan = Utils.castView(view, R.id.btn_scan, "field 'mBtnScan'", Button.class);
    btnScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLight();
      }
    });
    // The back view has no field; only its listener ties it to the page.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onClickBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
  }

  @Override
  public void unbind() {
    DeviceScanPage target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackground = null;
    target.mStepDesc = null;
    target.tip = null;
    target.mBtnScan = null;

    btnScanView.setOnClickListener(null);
    btnScanView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
