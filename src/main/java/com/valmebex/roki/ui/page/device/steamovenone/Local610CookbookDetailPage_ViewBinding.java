/*
 * Binds a Local610CookbookDetailPage to its layout by finding the back icon and title text by id
 * and assigning them to the page's fields; unbind clears them and can be called only once.
 */
package com.valmebex.roki.ui.page.device.steamovenone;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class Local610CookbookDetailPage_ViewBinding implements Unbinder {
  private Local610CookbookDetailPage target;

  public Local610CookbookDetailPage_ViewBinding(Local610CookbookDetailPage target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    Local610CookbookDetailPage target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that a repeat call fails at the check above.
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
  }
}
