/*
 * Finds five child views of a RecipeCookNormalView by id and stores them in its fields, and unbind
 * sets the same fields back to null. No listeners are attached, so unbinding only clears
 * references.
 */
package com.valmebex.roki.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class RecipeCookNormalView_ViewBinding implements Unbinder {
  private RecipeCookNormalView target;

  public RecipeCookNormalView_ViewBinding(RecipeCookNormalView target) {
    this(target, target);
  }

  public RecipeCookNormalView_ViewBinding(RecipeCookNormalView target, View source) {
    this.target = target;

    // A missing id or a wrong view type throws here, so the layout must contain all five views.
    target.txtStepIndex = Utils.findRequiredViewAsType(source, R.id.txtStepIndex, "field 'txtStepIndex'", TextView.class);
    target.txtStepCount = Utils.findRequiredViewAsType(source, R.id.txtStepCount, "field 'txtStepCount'", TextView.class);
    target.divStepIndex = Utils.findRequiredViewAsType(source, R.id.divStepIndex, "field 'divStepIndex'", LinearLayout.class);
    target.txtStepIntro = Utils.findRequiredViewAsType(source, R.id.txtStepIntro, "field 'txtStepIntro'", TextView.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
  }

  @Override
  public void unbind() {
    RecipeCookNormalView target = this.target;
    // The target reference doubles as the bound flag: clearing it first makes a repeated unbind
    // throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtStepIndex = null;
    target.txtStepCount = null;
    target.divStepIndex = null;
    target.txtStepIntro = null;
    target.img = null;
  }
}
