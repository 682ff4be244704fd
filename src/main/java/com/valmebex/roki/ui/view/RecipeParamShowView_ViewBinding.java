/*
 * Looks up eighteen views by resource id under a source view and assigns them to fields of a
 * RecipeParamShowView: twelve TextViews holding mode, temperature, time, power, vaporize and
 * revolve-bake labels and values, plus six LinearLayout rows. The constructor fills every field at
 * once, and unbind later nulls the same fields. The binder keeps its target until unbind, which
 * may run only once.
 */
package com.valmebex.roki.ui.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class RecipeParamShowView_ViewBinding implements Unbinder {
  /**
   * Reference to the bound view; it stays non-null until unbind, and null afterwards marks the
   * bindings as already cleared.
   */
  private RecipeParamShowView target;

  public RecipeParamShowView_ViewBinding(RecipeParamShowView target) {
    // Passing the target as the source too means every id is searched for within the view itself.
    this(target, target);
  }

  public RecipeParamShowView_ViewBinding(RecipeParamShowView target, View source) {
    this.target = target;

    // Each lookup fails with an exception if the id is absent or the view has a different type;
    // the quoted field name is there only for that error message.
    target.mode = Utils.findRequiredViewAsType(source, R.id.mode, "field 'mode'", TextView.class);
    target.modeShow = Utils.findRequiredViewAsType(source, R.id.mode_show, "field 'modeShow'", TextView.class);
    target.tempture = Utils.findRequiredViewAsType(source, R.id.tempture, "field 'tempture'", TextView.class);
    target.temptureShow = Utils.findRequiredViewAsType(source, R.id.tempture_show, "field 'temptureShow'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.timeShow = Utils.findRequiredViewAsType(source, R.id.time_show, "field 'timeShow'", TextView.class);
    target.power = Utils.findRequiredViewAsType(source, R.id.power, "field 'power'", TextView.class);
    target.powerShow = Utils.findRequiredViewAsType(source, R.id.power_show, "field 'powerShow'", TextView.class);
    // The four param rows and the vaporize and revolveBake rows are bound as LinearLayout, so
    // their layouts must declare that type.
    target.paramOne = Utils.findRequiredViewAsType(source, R.id.param_one, "field 'paramOne'", LinearLayout.class);
    target.paramTwo = Utils.findRequiredViewAsType(source, R.id.param_two, "field 'paramTwo'", LinearLayout.class);
    target.paramThree = Utils.findRequiredViewAsType(source, R.id.param_three, "field 'paramThree'", LinearLayout.class);
    target.paramFour = Utils.findRequiredViewAsType(source, R.id.param_four, "field 'paramFour'", LinearLayout.class);
    target.vaporize = Utils.findRequiredViewAsType(source, R.id.vaporize, "field 'vaporize'", LinearLayout.class);
    target.revolveBake = Utils.findRequiredViewAsType(source, R.id.revolveBake, "field 'revolveBake'", LinearLayout.class);
    target.vaporizeValue = Utils.findRequiredViewAsType(source, R.id.vaporizeValue, "field 'vaporizeValue'", TextView.class);
    target.vaporizeName = Utils.findRequiredViewAsType(source, R.id.vaporizeName, "field 'vaporizeName'", TextView.class);
    target.revolveBakeValue = Utils.findRequiredViewAsType(source, R.id.revolveBakeValue, "field 'revolveBakeValue'", TextView.class);
    target.revolveBakeName = Utils.findRequiredViewAsType(source, R.id.revolveBakeName, "field 'revolveBakeName'", TextView.class);
  }

  @Override
  public void unbind() {
    RecipeParamShowView target = this.target;
    // A second unbind call throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binder drops its own reference before clearing fields, so a failure below still leaves
    // it marked as cleared.
    this.target = null;

    // Nulling every field releases the child views so the target no longer keeps them reachable.
    target.mode = null;
    target.modeShow = null;
    target.tempture = null;
    target.temptureShow = null;
    target.time = null;
    target.timeShow = null;
    target.power = null;
    target.powerShow = null;
    target.paramOne = null;
    target.paramTwo = null;
    target.paramThree = null;
    target.paramFour = null;
    target.vaporize = null;
    target.revolveBake = null;
    target.vaporizeValue = null;
    target.vaporizeName = null;
    target.revolveBakeValue = null;
    target.revolveBakeName = null;
  }
}
