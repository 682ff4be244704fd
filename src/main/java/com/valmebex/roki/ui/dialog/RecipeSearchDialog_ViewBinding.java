/*
 * Binds RecipeSearchDialog's title view, tag flow layout, history container and delete icon to its
 * fields. It also attaches a debouncing click listener to the delete icon that calls
 * `onDeleteSearchHistory`. `unbind` nulls those fields, detaches the listener, and throws if it is
 * called a second time.
 */
package com.valmebex.roki.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;
import com.valmebex.roki.ui.view.RecipeSearchTitleView;
import com.zhy.view.flowlayout.TagFlowLayout;

public class RecipeSearchDialog_ViewBinding implements Unbinder {
  private RecipeSearchDialog target;

  private View view2131297289;

  public RecipeSearchDialog_ViewBinding(RecipeSearchDialog target) {
    // Searches from the window's decor view, so the dialog's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public RecipeSearchDialog_ViewBinding(final RecipeSearchDialog target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException if the view is missing or is not of the requested class.
    target.title = Utils.findRequiredViewAsType(source, R.id.title_sear, "field 'title'", RecipeSearchTitleView.class);
    target.id_cooked = Utils.findRequiredViewAsType(source, R.id.id_cooked, "field 'id_cooked'", TagFlowLayout.class);
    target.llSearchHistory = Utils.findRequiredViewAsType(source, R.id.ll_search_history, "field 'llSearchHistory'", LinearLayout.class);
    // The delete icon is both stored as a field and wired to a click handler, so its view is also
    // kept for detaching in `unbind`.
    view = Utils.findRequiredView(source, R.id.iv_delete_search_history, "field 'ivDeleteSearchHistory' and method 'onDeleteSearchHistory'");
    target.ivDeleteSearchHistory = Utils.castView(view, R.id.iv_delete_search_history, "field 'ivDeleteSearchHistory'", ImageView.class);
    view2131297289 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteSearchHistory();
      }
    });
  }

  @Override
  public void unbind() {
    RecipeSearchDialog target = this.target;
    // Clearing `target` first means a repeated `unbind` throws rather than acting on
    // already-nulled fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.id_cooked = null;
    target.llSearchHistory = null;
    target.ivDeleteSearchHistory = null;

    // Removing the listener releases the anonymous listener that captured the dialog.
    view2131297289.setOnClickListener(null);
    view2131297289 = null;
  }
}
