/*
 * Fills the page's fields from its layout: a title bar, a result list, an empty-state view, a
 * recognition tag flow, a content panel, a floating timer panel with its texts and back image, and
 * a recognition empty row. No listeners are attached, so unbind only has to null the eleven
 * fields.
 */
package com.valmebex.roki.ui.page;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valmebex.roki.R;
import com.valmebex.roki.ui.view.RecipeSearchTitleView;
import com.zhy.view.flowlayout.TagFlowLayout;

public class RecipeSearchPage_ViewBinding implements Unbinder {
  private RecipeSearchPage target;

  /**
   * The target parameter is not final here because no anonymous listener captures it.
   */
  public RecipeSearchPage_ViewBinding(RecipeSearchPage target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title_sear, "field 'title'", RecipeSearchTitleView.class);
    target.rvSearchRecipe = Utils.findRequiredViewAsType(source, R.id.rv_search_recipe, "field 'rvSearchRecipe'", RecyclerView.class);
    // Bound as a plain View, unlike the others, which are checked against a class and throw on a
    // mismatch.
    target.emptyRootView = Utils.findRequiredView(source, R.id.emptyRootView, "field 'emptyRootView'");
    target.tflRecognition = Utils.findRequiredViewAsType(source, R.id.tfl_recognition, "field 'tflRecognition'", TagFlowLayout.class);
    target.float_act_timer = Utils.findRequiredViewAsType(source, R.id.float_act_timer, "field 'float_act_timer'", RelativeLayout.class);
    target.rlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rlContent'", RelativeLayout.class);
    target.tv_countdown = Utils.findRequiredViewAsType(source, R.id.tv_countdown, "field 'tv_countdown'", TextView.class);
    target.tv_state = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tv_state'", TextView.class);
    target.tv_opp_add = Utils.findRequiredViewAsType(source, R.id.tv_opp_add, "field 'tv_opp_add'", TextView.class);
    target.img_act_back = Utils.findRequiredViewAsType(source, R.id.img_act_back, "field 'img_act_back'", ImageView.class);
    // If the ll_recognition_empty id is missing, this throws after the ten earlier fields are
    // already set on the page.
    target.ll_recognition_empty = Utils.findRequiredViewAsType(source, R.id.ll_recognition_empty, "field 'll_recognition_empty'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    RecipeSearchPage target = this.target;
    // Because target is nulled before the fields, a second call hits the check above and throws
    // instead of touching the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.rvSearchRecipe = null;
    target.emptyRootView = null;
    target.tflRecognition = null;
    target.float_act_timer = null;
    target.rlContent = null;
    target.tv_countdown = null;
    target.tv_state = null;
    target.tv_opp_add = null;
    target.img_act_back = null;
    target.ll_recognition_empty = null;
  }
}
