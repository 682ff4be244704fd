/*
 * Looks up the page's views in the inflated layout and assigns them to its fields: a title bar,
 * tag flows for cooked and hot items, an associative results list, three numbered list-and-row
 * pairs, an empty-state view, a floating timer panel with its texts and image, and a nested scroll
 * container. Only the delete-history icon gets behaviour, a debounced click sent to
 * onDeleteSearchHistory. unbind reverses all of this and may run only once.
 */
package com.valmebex.roki.ui.page;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;
import com.valmebex.roki.ui.view.MaxLineTagFlowLayout;
import com.valmebex.roki.ui.view.RecipeSearchTitleView;
import com.zhy.view.flowlayout.TagFlowLayout;

public class RecipeSearch2Page_ViewBinding implements Unbinder {
  private RecipeSearch2Page target;

  /**
   * The one view with a listener, held so unbind can detach it.
   */
  private View ivDeleteSearchHistoryView;

  public RecipeSearch2Page_ViewBinding(final RecipeSearch2Page target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType call throws if the id is absent or the view is not of the given
    // class. A layout missing any of these ids therefore fails here, not later inside the page.
    target.title = Utils.findRequiredViewAsType(source, R.id.title_sear, "field 'title'", RecipeSearchTitleView.class);
    target.id_cooked = Utils.findRequiredViewAsType(source, R.id.id_cooked, "field 'id_cooked'", TagFlowLayout.class);
    target.rvAssociative = Utils.findRequiredViewAsType(source, R.id.rv_associative, "field 'rvAssociative'", RecyclerView.class);
    target.llSearchHistory = Utils.findRequiredViewAsType(source, R.id.ll_search_history, "field 'llSearchHistory'", RelativeLayout.class);
    target.llHot = Utils.findRequiredViewAsType(source, R.id.ll_hot, "field 'llHot'", LinearLayout.class);
    target.tflHot = Utils.findRequiredViewAsType(source, R.id.tfl_hot, "field 'tflHot'", MaxLineTagFlowLayout.class);
    // Found once as a plain View and then cast for the field, so the same instance both fills the
    // field and receives the click listener.
    view = Utils.findRequiredView(source, R.id.iv_delete_search_history, "field 'ivDeleteSearchHistory' and method 'onDeleteSearchHistory'");
    target.ivDeleteSearchHistory = Utils.castView(view, R.id.iv_delete_search_history, "field 'ivDeleteSearchHistory'", ImageView.class);
    ivDeleteSearchHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteSearchHistory();
      }
    });
    // Kept as a plain View with no cast, so any widget type may carry this id.
    target.emptyRootView = Utils.findRequiredView(source, R.id.emptyRootView, "field 'emptyRootView'");
    target.rv_01 = Utils.findRequiredViewAsType(source, R.id.rv_01, "field 'rv_01'", RecyclerView.class);
    target.ll_01 = Utils.findRequiredViewAsType(source, R.id.ll_01, "field 'll_01'", LinearLayout.class);
    target.rv_02 = Utils.findRequiredViewAsType(source, R.id.rv_02, "field 'rv_02'", RecyclerView.class);
    target.ll_02 = Utils.findRequiredViewAsType(source, R.id.ll_02, "field 'll_02'", LinearLayout.class);
    target.rv_03 = Utils.findRequiredViewAsType(source, R.id.rv_03, "field 'rv_03'", RecyclerView.class);
    target.ll_03 = Utils.findRequiredViewAsType(source, R.id.ll_03, "field 'll_03'", LinearLayout.class);
    // float_act_timer and the four views after it use the same ids as in RecipeSearchPage's
    // binding.
    target.float_act_timer = Utils.findRequiredViewAsType(source, R.id.float_act_timer, "field 'float_act_timer'", RelativeLayout.class);
    target.tv_countdown = Utils.findRequiredViewAsType(source, R.id.tv_countdown, "field 'tv_countdown'", TextView.class);
    target.tv_state = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tv_state'", TextView.class);
    target.tv_opp_add = Utils.findRequiredViewAsType(source, R.id.tv_opp_add, "field 'tv_opp_add'", TextView.class);
    target.img_act_back = Utils.findRequiredViewAsType(source, R.id.img_act_back, "field 'img_act_back'", ImageView.class);
    target.nsv = Utils.findRequiredViewAsType(source, R.id.nsv, "field 'nsv'", NestedScrollView.class);
  }

  @Override
  public void unbind() {
    RecipeSearch2Page target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.id_cooked = null;
    target.rvAssociative = null;
    target.llSearchHistory = null;
    target.llHot = null;
    target.tflHot = null;
    target.ivDeleteSearchHistory = null;
    target.emptyRootView = null;
    target.rv_01 = null;
    target.ll_01 = null;
    target.rv_02 = null;
    target.ll_02 = null;
    target.rv_03 = null;
    target.ll_03 = null;
    target.float_act_timer = null;
    target.tv_countdown = null;
    target.tv_state = null;
    target.tv_opp_add = null;
    target.img_act_back = null;
    target.nsv = null;

    // The fields are nulled first, then the listener is detached, which also releases the page
    // reference that the listener captured.
    ivDeleteSearchHistoryView.setOnClickListener(null);
    ivDeleteSearchHistoryView = null;
  }
}
