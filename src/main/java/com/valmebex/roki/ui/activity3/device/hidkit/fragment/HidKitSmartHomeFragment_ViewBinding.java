/*
 * Binds four views of HidKitSmartHomeFragment: the constructor finds each view in the source view
 * by resource id and stores it in the fragment's matching field, and unbind clears those fields
 * again. Utils.findRequiredViewAsType fails when a view is missing or has the wrong type, so the
 * layout must hold all four ids.
 */
package com.valmebex.roki.ui.activity3.device.hidkit.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class HidKitSmartHomeFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null marks that the bindings are gone.
   */
  private HidKitSmartHomeFragment target;

  public HidKitSmartHomeFragment_ViewBinding(HidKitSmartHomeFragment target, View source) {
    this.target = target;

    target.tvModelDt = Utils.findRequiredViewAsType(source, R.id.tv_model_dt, "field 'tvModelDt'", TextView.class);
    target.recycleSaidContent = Utils.findRequiredViewAsType(source, R.id.recycle_said_content, "field 'recycleSaidContent'", RecyclerView.class);
    target.tvRecipeName = Utils.findRequiredViewAsType(source, R.id.tv_recipe_name, "field 'tvRecipeName'", TextView.class);
    target.rvRecipe = Utils.findRequiredViewAsType(source, R.id.rv_recipe, "field 'rvRecipe'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    HidKitSmartHomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvModelDt = null;
    target.recycleSaidContent = null;
    target.tvRecipeName = null;
    target.rvRecipe = null;
  }
}
