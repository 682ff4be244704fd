/*
 * Ties DeviceFanOilDetectionPage to its inflated layout. Eight views fill the page's fields, and
 * the back, reset and dismantling views forward debounced taps to page methods. The constructor
 * and unbind form a one-shot pair. The private view fields are the state they share, letting
 * unbind detach exactly the listeners the constructor attached.
 */
package com.valmebex.roki.ui.page.device.fan;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class DeviceFanOilDetectionPage_ViewBinding implements Unbinder {
  private DeviceFanOilDetectionPage target;

  private View viewIvBack;

  private View viewTvOilReset;

  private View viewTvOilDismantling;

  public DeviceFanOilDetectionPage_ViewBinding(DeviceFanOilDetectionPage target, View source) {
    this.target = target;

    // This variable is reused for each clickable view, carrying the untyped lookup into castView
    // and then into the matching private field before the listener is set.
    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onMIvBackClicked'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMIvBackClicked();
      }
    });
    // Lookup and cast happen in one step. A wrong class or missing id throws IllegalStateException
    // with the field name, so the page never runs with a null or mistyped field.
    target.mTvOilDetection = Utils.findRequiredViewAsType(source, R.id.tv_oil_detection, "field 'mTvOilDetection'", TextView.class);
    target.mIvOilDetectionScan = Utils.findRequiredViewAsType(source, R.id.iv_oil_detection_scan, "field 'mIvOilDetectionScan'", ImageView.class);
    target.mTvDetectionText = Utils.findRequiredViewAsType(source, R.id.tv_detection_text, "field 'mTvDetectionText'", TextView.class);
    target.mIvOilDetectionPercent = Utils.findRequiredViewAsType(source, R.id.iv_oil_detection_percent, "field 'mIvOilDetectionPercent'", ImageView.class);
    target.mTvOilDetectionDesc = Utils.findRequiredViewAsType(source, R.id.tv_oil_detection_desc, "field 'mTvOilDetectionDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_oil_reset, "field 'mTvOilReset' and method 'onMIvOilDetectionPercentClicked'");
    target.mTvOilReset = Utils.castView(view, R.id.tv_oil_reset, "field 'mTvOilReset'", TextView.class);
    viewTvOilReset = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Like the others, this handler captures the constructor's target parameter. It keeps
        // calling the page even after this.target is cleared, unless its listener is removed.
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
    DeviceFanOilDetectionPage target = this.target;
    // This fails on the second call, because the line below has already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mTvOilDetection = null;
    target.mIvOilDetectionScan = null;
    target.mTvDetectionText = null;
    target.mIvOilDetectionPercent = null;
    target.mTvOilDetectionDesc = null;
    target.mTvOilReset = null;
    target.mTvOilDismantling = null;

    // Each setOnClickListener(null) comes before its field is cleared, since that field is the
    // only way back to the view.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewTvOilReset.setOnClickListener(null);
    viewTvOilReset = null;
    viewTvOilDismantling.setOnClickListener(null);
    viewTvOilDismantling = null;
  }
}
