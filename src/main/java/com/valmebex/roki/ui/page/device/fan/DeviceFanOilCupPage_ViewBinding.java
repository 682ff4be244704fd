/*
 * Binds DeviceFanOilCupPage's back button, oil-cup text and image views, and its reset and
 * dismantling text views to the layout, and sends taps on three of them to page methods. Binding
 * runs once in the constructor and is undone once by unbind, which throws if called again.
 */
package com.valmebex.roki.ui.page.device.fan;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class DeviceFanOilCupPage_ViewBinding implements Unbinder {
  private DeviceFanOilCupPage target;

  private View viewIvBack;

  private View viewTvOilReset;

  private View viewTvOilDismantling;

  public DeviceFanOilCupPage_ViewBinding(DeviceFanOilCupPage target, View source) {
    this.target = target;

    View view;
    // The description string names both the field and the handler, so a missing iv_back id
    // surfaces in the exception with both.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onMIvBackClicked'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMIvBackClicked();
      }
    });
    target.mTvOilCup = Utils.findRequiredViewAsType(source, R.id.tv_oil_cup, "field 'mTvOilCup'", TextView.class);
    target.mIvOilCupScan = Utils.findRequiredViewAsType(source, R.id.iv_oil_cup_scan, "field 'mIvOilCupScan'", ImageView.class);
    target.mTvCupText = Utils.findRequiredViewAsType(source, R.id.tv_cup_text, "field 'mTvCupText'", TextView.class);
    target.mIvOilCupPercent = Utils.findRequiredViewAsType(source, R.id.iv_oil_cup_percent, "field 'mIvOilCupPercent'", ImageView.class);
    target.mTvOilCupDesc = Utils.findRequiredViewAsType(source, R.id.tv_oil_cup_desc, "field 'mTvOilCupDesc'", TextView.class);
    // Taps on tv_oil_reset call onMIvOilDetectionPercentClicked. Renaming that page method must be
    // mirrored both here and in the description string.
    view = Utils.findRequiredView(source, R.id.tv_oil_reset, "field 'mTvOilReset' and method 'onMIvOilDetectionPercentClicked'");
    target.mTvOilReset = Utils.castView(view, R.id.tv_oil_reset, "field 'mTvOilReset'", TextView.class);
    viewTvOilReset = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMIvOilDetectionPercentClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_oil_dismantling, "field 'mTvOilDismantling' and method 'onMTvOilDismantlingClicked'");
    target.mTvOilDismantling = Utils.castView(view, R.id.tv_oil_dismantling, "field 'mTvOilDismantling'", TextView.class);
    viewTvOilDismantling = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMTvOilDismantlingClicked();
      }
    });
  }

  @Override
  public void unbind() {
    DeviceFanOilCupPage target = this.target;
    // Guard against a double unbind: a non-null target is the only sign that binding is still
    // live.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mTvOilCup = null;
    target.mIvOilCupScan = null;
    target.mTvCupText = null;
    target.mIvOilCupPercent = null;
    target.mTvOilCupDesc = null;
    target.mTvOilReset = null;
    target.mTvOilDismantling = null;

    // Listeners are removed through the saved view fields, because the page's own fields were
    // nulled just above.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewTvOilReset.setOnClickListener(null);
    viewTvOilReset = null;
    viewTvOilDismantling.setOnClickListener(null);
    viewTvOilDismantling = null;
  }
}
