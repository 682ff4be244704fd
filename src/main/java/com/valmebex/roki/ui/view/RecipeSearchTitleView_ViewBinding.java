/*
 * Binds the search title bar of a RecipeSearchTitleView: the search field, the camera icon, the
 * search layout, a delete icon and a return view. Taps on the delete icon go to
 * onDeleteSearchWord, and taps on the return view go to onReturn, both through debounced
 * listeners. The two clickable views are kept in fields so unbind can detach their listeners after
 * clearing the target's fields; unbind may run only once.
 */
package com.valmebex.roki.ui.view;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class RecipeSearchTitleView_ViewBinding implements Unbinder {
  private RecipeSearchTitleView target;

  private View view7f0a064f;

  private View view7f0a0cda;

  public RecipeSearchTitleView_ViewBinding(RecipeSearchTitleView target) {
    this(target, target);
  }

  public RecipeSearchTitleView_ViewBinding(final RecipeSearchTitleView target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click listener; castView then requires the view to
    // be an ImageView.
    view = Utils.findRequiredView(source, R.id.iv_delete_search_word, "field 'ivDeleteSearchWord' and method 'onDeleteSearchWord'");
    target.ivDeleteSearchWord = Utils.castView(view, R.id.iv_delete_search_word, "field 'ivDeleteSearchWord'", ImageView.class);
    view7f0a064f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onDeleteSearchWord();
      }
    });
    target.edtSearch = Utils.findRequiredViewAsType(source, R.id.edtSearch, "field 'edtSearch'", EditText.class);
    view = Utils.findRequiredView(source, R.id.search_return, "field 'search_return' and method 'onReturn'");
    // search_return is stored as a plain View with no cast, so any view type under that id is
    // accepted.
    target.search_return = view;
    view7f0a0cda = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onReturn();
      }
    });
    // layoutSearch is also stored as a plain View, while ivCamera below must be an ImageView.
    target.layoutSearch = Utils.findRequiredView(source, R.id.layoutSearch, "field 'layoutSearch'");
    target.ivCamera = Utils.findRequiredViewAsType(source, R.id.iv_camera, "field 'ivCamera'", ImageView.class);
  }

  @Override
  public void unbind() {
    RecipeSearchTitleView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivDeleteSearchWord = null;
    target.edtSearch = null;
    target.search_return = null;
    target.layoutSearch = null;
    target.ivCamera = null;

    // Listeners are detached so a tap after unbind cannot call onDeleteSearchWord or onReturn on
    // the cleared target.
    view7f0a064f.setOnClickListener(null);
    view7f0a064f = null;
    view7f0a0cda.setOnClickListener(null);
    view7f0a0cda = null;
  }
}
