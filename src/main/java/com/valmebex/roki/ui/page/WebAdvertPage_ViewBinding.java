/*
 * Binds WebAdvertPage's web view, back image and title text, with debounced back clicks calling
 * onViewClicked. unbind, allowed once, clears those fields and removes the listener.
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

public class WebAdvertPage_ViewBinding implements Unbinder {
  private WebAdvertPage target;

  private View view7f0a06b6;

  public WebAdvertPage_ViewBinding(final WebAdvertPage target, View source) {
    this.target = target;

    View view;
    // The web view is looked up first, so a layout missing it fails before the back listener is
    // attached.
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", ExtWebView.class);
    // The iv_back view is stored on the page as mIvBack and also here, so teardown can reach it
    // after the page field is cleared.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    view7f0a06b6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    WebAdvertPage target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.mIvBack = null;
    target.mTvTitle = null;

    view7f0a06b6.setOnClickListener(null);
    view7f0a06b6 = null;
  }
}
