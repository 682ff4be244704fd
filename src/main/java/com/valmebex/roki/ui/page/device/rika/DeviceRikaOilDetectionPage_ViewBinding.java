/*
 * Binds the oil-detection page's views from a given root view into the page's fields and wires
 * three clickable views to page handler methods. The constructor looks up each view by resource
 * id, casts it to the field's type and assigns it, attaching a debouncing click listener to the
 * back, reset and dismantling views. unbind() reverses this by clearing every field and listener.
 * It must run at most once per binding, after construction.
 */
package com.valmebex.roki.ui.page.device.rika;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;
import com.valmebex.roki.ui.view.CirclePercentView;

public class DeviceRikaOilDetectionPage_ViewBinding implements Unbinder {
  private DeviceRikaOilDetectionPage target;

  /**
   * Kept only so unbind() can detach the click listener later; the same applies to the two fields
   * below.
   */
  private View viewIvBack;

  private View viewTvOilReset;

  private View viewTvOilDismantling;

  public DeviceRikaOilDetectionPage_ViewBinding(final DeviceRikaOilDetectionPage target,
      View source) {
    this.target = target;

    View view;
    // The description string names both the field and the handler. ButterKnife uses it in the
    // exception raised when the layout has no view with this id.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onMIvBackClicked'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    viewIvBack = view;
    // The anonymous listener captures the final target parameter, so while attached it keeps the
    // page reachable from the view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMIvBackClicked();
      }
    });
    // These views are bound without listeners; a lookup fails if the id is missing or the view
    // cannot be cast to the requested class.
    target.mTvOilDetection = Utils.findRequiredViewAsType(source, R.id.tv_oil_detection, "field 'mTvOilDetection'", TextView.class);
    target.mIvOilDetectionScan = Utils.findRequiredViewAsType(source, R.id.iv_oil_detection_scan, "field 'mIvOilDetectionScan'", ImageView.class);
    target.mTvDetectionText = Utils.findRequiredViewAsType(source, R.id.tv_detection_text, "field 'mTvDetectionText'", TextView.class);
    target.mCpvOilDetectionPercent = Utils.findRequiredViewAsType(source, R.id.cpv_oil_detection_percent, "field 'mCpvOilDetectionPercent'", CirclePercentView.class);
    target.mTvPercentNum = Utils.findRequiredViewAsType(source, R.id.tv_percent_num, "field 'mTvPercentNum'", TextView.class);
    target.mLlPercent = Utils.findRequiredViewAsType(source, R.id.ll_percent, "field 'mLlPercent'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_oil_reset, "field 'mTvOilReset' and method 'onMTvOilResetClicked'");
    target.mTvOilReset = Utils.castView(view, R.id.tv_oil_reset, "field 'mTvOilReset'", TextView.class);
    viewTvOilReset = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMTvOilResetClicked();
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
    // Copying to a local and nulling the field first makes a second unbind() call hit the guard
    // below instead of running twice.
    DeviceRikaOilDetectionPage target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mTvOilDetection = null;
    target.mIvOilDetectionScan = null;
    target.mTvDetectionText = null;
    target.mCpvOilDetectionPercent = null;
    target.mTvPercentNum = null;
    target.mLlPercent = null;
    target.mTvOilReset = null;
    target.mTvOilDismantling = null;

    // Removing the listeners drops the captured page reference held by each anonymous listener, so
    // a view that outlives the page no longer pins it.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewTvOilReset.setOnClickListener(null);
    viewTvOilReset = null;
    viewTvOilDismantling.setOnClickListener(null);
    viewTvOilDismantling = null;
  }
}
