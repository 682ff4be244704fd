/*
 * Binds a DeviceFanOilDetailPage to its inflated view tree. The constructor finds the back image,
 * web view and oil-detection text and assigns them to the page's fields, and sends clicks on the
 * back image to the page's onViewClicked. unbind reverses all of this and can run only once.
 */
package com.valmebex.roki.ui.page;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elsaria.ui.ext.views.ExtWebView;
import com.valmebex.roki.R;

public class DeviceFanOilDetailPage_ViewBinding implements Unbinder {
  private DeviceFanOilDetailPage target;

  private View mIvBackView;

  public DeviceFanOilDetailPage_ViewBinding(DeviceFanOilDetailPage target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, so a layout without this view fails here at
    // construction rather than later at a click.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    // Kept so unbind can still detach the click listener after it has nulled the page's mIvBack
    // field.
    mIvBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", ExtWebView.class);
    target.mTvOilDetection = Utils.findRequiredViewAsType(source, R.id.tv_oil_detection, "field 'mTvOilDetection'", TextView.class);
  }

  @Override
  public void unbind() {
    DeviceFanOilDetailPage target = this.target;
    // The null target marks a finished unbind, so a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mWebView = null;
    target.mTvOilDetection = null;

    mIvBackView.setOnClickListener(null);
    mIvBackView = null;
  }
}
