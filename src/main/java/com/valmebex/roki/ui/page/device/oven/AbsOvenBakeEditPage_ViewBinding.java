/*
 * Binds the oven bake edit page to its layout. Required views are found by id and cast: image
 * buttons, a title, two EditText fields for recipe name and content, a parameter row, and text
 * views for the mode, temperature, minutes and their units. Four views (back, delete, the
 * parameter row and the save button) route debounced clicks to the target's OnClick, written with
 * a capital O, so that method must switch on the clicked view. Unbind clears the target's fields
 * and then detaches each listener, and may run only once per binding.
 */
package com.valmebex.roki.ui.page.device.oven;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class AbsOvenBakeEditPage_ViewBinding implements Unbinder {
  private AbsOvenBakeEditPage target;

  /**
   * One reference per clickable view; these outlive the target's fields so unbind can still reach
   * the views.
   */
  private View boundModeBackView;
  private View boundIvDeleteView;
  private View boundRlParSetView;
  private View boundBtnSaveRecipeView;

  public AbsOvenBakeEditPage_ViewBinding(final AbsOvenBakeEditPage target, View source) {
    this.target = target;

    View view;
    // The handler name in the description must match the target's method, here OnClick with a
    // capital letter, for the error text to point at the right member.
    view = Utils.findRequiredView(source, R.id.mode_back, "field 'ModeBack' and method 'OnClick'");
    target.ModeBack = Utils.castView(view, R.id.mode_back, "field 'ModeBack'", ImageView.class);
    boundModeBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'OnClick'");
    target.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    boundIvDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    // Both EditText fields are bound without listeners; any text handling lives on the page
    // itself.
    target.etRecipeName = Utils.findRequiredViewAsType(source, R.id.et_recipe_name, "field 'etRecipeName'", EditText.class);
    target.etRecipeContent = Utils.findRequiredViewAsType(source, R.id.et_recipe_content, "field 'etRecipeContent'", EditText.class);
    view = Utils.findRequiredView(source, R.id.rl_par_set, "field 'rlParSet' and method 'OnClick'");
    target.rlParSet = Utils.castView(view, R.id.rl_par_set, "field 'rlParSet'", RelativeLayout.class);
    boundRlParSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    // Each display text view must exist in the layout and be a TextView, or binding throws at this
    // line.
    target.tvModeName = Utils.findRequiredViewAsType(source, R.id.tv_mode_name, "field 'tvModeName'", TextView.class);
    target.tvTemp = Utils.findRequiredViewAsType(source, R.id.tv_temp, "field 'tvTemp'", TextView.class);
    target.tvMin = Utils.findRequiredViewAsType(source, R.id.tv_min, "field 'tvMin'", TextView.class);
    target.tvRoast = Utils.findRequiredViewAsType(source, R.id.tv_roast, "field 'tvRoast'", TextView.class);
    target.tvTempUnit = Utils.findRequiredViewAsType(source, R.id.tv_temp_unit, "field 'tvTempUnit'", TextView.class);
    target.tvMinUnit = Utils.findRequiredViewAsType(source, R.id.tv_min_unit, "field 'tvMinUnit'", TextView.class);
    // The save button has no field, so the only reference to it is the bound view kept for unbind.
    view = Utils.findRequiredView(source, R.id.btn_save_recipe, "method 'OnClick'");
    boundBtnSaveRecipeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    AbsOvenBakeEditPage target = this.target;
    // Guard against a double unbind: the first call nulls the member, and any later call reaches
    // this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ModeBack = null;
    target.tvTitleName = null;
    target.ivDelete = null;
    target.etRecipeName = null;
    target.etRecipeContent = null;
    target.rlParSet = null;
    target.tvModeName = null;
    target.tvTemp = null;
    target.tvMin = null;
    target.tvRoast = null;
    target.tvTempUnit = null;
    target.tvMinUnit = null;

    // Listeners are removed after the fields are cleared, using the saved views, so the target's
    // references no longer matter here.
    boundModeBackView.setOnClickListener(null);
    boundModeBackView = null;
    boundIvDeleteView.setOnClickListener(null);
    boundIvDeleteView = null;
    boundRlParSetView.setOnClickListener(null);
    boundRlParSetView = null;
    boundBtnSaveRecipeView.setOnClickListener(null);
    boundBtnSaveRecipeView = null;
  }
}
