/*
 * Binds the back icon and the title text of a layout into a LocalIntegStoveCookbookDetailPage and
 * clears them again on unbind. No click handlers are attached.
 */
package com.valmebex.roki.ui.page.device.integratedStove;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class LocalIntegStoveCookbookDetailPage_ViewBinding implements Unbinder {
  private LocalIntegStoveCookbookDetailPage target;

  public LocalIntegStoveCookbookDetailPage_ViewBinding(LocalIntegStoveCookbookDetailPage target,
      View source) {
    this.target = target;

    // Each lookup throws IllegalStateException if the id is missing or the view is not of the
    // named type.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    LocalIntegStoveCookbookDetailPage target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
  }
}
