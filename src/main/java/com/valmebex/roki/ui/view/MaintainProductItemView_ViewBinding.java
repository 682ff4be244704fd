/*
 * ButterKnife binding that finds the check image and the title text in a source view, stores them
 * in the target's fields, and clears those fields again on unbind.
 */
package com.valmebex.roki.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class MaintainProductItemView_ViewBinding implements Unbinder {
  private MaintainProductItemView target;

  public MaintainProductItemView_ViewBinding(MaintainProductItemView target) {
    // The target is used as its own source view, so its children must already be inflated or the
    // required lookups fail.
    this(target, target);
  }

  public MaintainProductItemView_ViewBinding(MaintainProductItemView target, View source) {
    this.target = target;

    target.imgChecked = Utils.findRequiredViewAsType(source, R.id.imgChecked, "field 'imgChecked'", ImageView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    MaintainProductItemView target = this.target;
    // A second unbind throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgChecked = null;
    target.txtTitle = null;
  }
}
