/*
 * Binds WebClientNewPage's web view, back image and title text and routes debounced back clicks to
 * onViewClicked. unbind may run once; it then nulls the fields and detaches the listener.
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

public class WebClientNewPage_ViewBinding implements Unbinder {
  private WebClientNewPage target;

  private View view7f0a06b6;

  public WebClientNewPage_ViewBinding(final WebClientNewPage target, View source) {
    this.target = target;

    View view;
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", ExtWebView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    view7f0a06b6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    // The title field is named tv_title here, so renaming it on the page means changing this
    // assignment and the one in unbind.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
  }

  @Override
  public void unbind() {
    WebClientNewPage target = this.target;
    // A repeated call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.mIvBack = null;
    target.tv_title = null;

    // Detaching the listener removes the view's hold on the page, which the anonymous class
    // captured.
    view7f0a06b6.setOnClickListener(null);
    view7f0a06b6 = null;
  }
}
