/*
 * Binds WebPage's web view, back image and title text and sends debounced back clicks to
 * onViewClicked, which takes no arguments. unbind, allowed once, reverses both steps.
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

public class WebPage_ViewBinding implements Unbinder {
  private WebPage target;

  private View view7f0a06b6;

  public WebPage_ViewBinding(final WebPage target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the web id is absent or the view is not an ExtWebView,
    // naming the field in its message.
    target.web = Utils.findRequiredViewAsType(source, R.id.web, "field 'web'", ExtWebView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    view7f0a06b6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    WebPage target = this.target;
    // Nulling target before the cleanup makes any second unbind throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.web = null;
    target.ivBack = null;
    target.tvTitle = null;

    // The binder's own reference is needed because the page's ivBack field was just cleared.
    view7f0a06b6.setOnClickListener(null);
    view7f0a06b6 = null;
  }
}
