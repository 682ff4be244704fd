/*
 * Binds RecipeDetail3rdPage's back image and web view from the layout under source, routes back
 * clicks through a debounced listener to onViewClicked, and undoes all of it once in unbind.
 */
package com.valmebex.roki.ui.page;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elsaria.ui.ext.views.ExtWebView;
import com.valmebex.roki.R;

public class RecipeDetail3rdPage_ViewBinding implements Unbinder {
  private RecipeDetail3rdPage target;

  private View view7f0a055e;

  public RecipeDetail3rdPage_ViewBinding(final RecipeDetail3rdPage target, View source) {
    this.target = target;

    View view;
    // The back image is stored in mImgBack and also kept in view7f0a055e, so unbind can remove the
    // listener after the field is cleared.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'mImgBack' and method 'onViewClicked'");
    target.mImgBack = Utils.castView(view, R.id.img_back, "field 'mImgBack'", ImageView.class);
    view7f0a055e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", ExtWebView.class);
  }

  @Override
  public void unbind() {
    RecipeDetail3rdPage target = this.target;
    // A second call throws, since target was already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgBack = null;
    target.mWebView = null;

    view7f0a055e.setOnClickListener(null);
    view7f0a055e = null;
  }
}
