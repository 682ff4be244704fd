/*
 * Binds a SelectThemeDetailPage's view fields and click handlers to an inflated view tree, and
 * releases them again. The constructor looks up each view by id, casts it to the field's type and
 * stores it on the target. For the back, favourite and share icons it also keeps the raw view and
 * attaches a click handler that calls the matching page method. unbind may run only once after
 * construction; it nulls every field it set and detaches the three listeners.
 */
package com.valmebex.roki.ui.page;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class SelectThemeDetailPage_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also marks the bindings as already released.
   */
  private SelectThemeDetailPage target;

  /**
   * Held apart from the target's field so unbind can still reach the view to remove its listener
   * after that field is nulled.
   */
  private View tvSelectThemeBackView;

  private View imgFavorityView;

  private View imgShareView;

  public SelectThemeDetailPage_ViewBinding(SelectThemeDetailPage target, View source) {
    this.target = target;

    View view;
    // The required lookup fails with an error naming this field if source has no view with this
    // id.
    target.xRvSelectThemeRecipe = Utils.findRequiredViewAsType(source, R.id.xrv_select_theme_recipe, "field 'xRvSelectThemeRecipe'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_select_theme_back, "field 'tvSelectThemeBack' and method 'selectThemeBack'");
    target.tvSelectThemeBack = Utils.castView(view, R.id.tv_select_theme_back, "field 'tvSelectThemeBack'", ImageView.class);
    tvSelectThemeBackView = view;
    // DebouncingOnClickListener suppresses repeat clicks in quick succession, so a fast double tap
    // calls selectThemeBack only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectThemeBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgFavority, "field 'imgFavority' and method 'onClickFavority'");
    target.imgFavority = Utils.castView(view, R.id.imgFavority, "field 'imgFavority'", ImageView.class);
    imgFavorityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFavority();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgShare, "field 'imgShare' and method 'onClickShare'");
    target.imgShare = Utils.castView(view, R.id.imgShare, "field 'imgShare'", ImageView.class);
    imgShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickShare();
      }
    });
    target.srl_theme = Utils.findRequiredViewAsType(source, R.id.srl_theme, "field 'srl_theme'", SmartRefreshLayout.class);
    target.rl_title = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rl_title'", LinearLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
  }

  @Override
  public void unbind() {
    SelectThemeDetailPage target = this.target;
    // A second call fails here because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.xRvSelectThemeRecipe = null;
    target.tvSelectThemeBack = null;
    target.imgFavority = null;
    target.imgShare = null;
    target.srl_theme = null;
    target.rl_title = null;
    target.tv_title = null;

    // Dropping the listeners releases the anonymous handlers, which each hold a reference to the
    // page.
    tvSelectThemeBackView.setOnClickListener(null);
    tvSelectThemeBackView = null;
    imgFavorityView.setOnClickListener(null);
    imgFavorityView = null;
    imgShareView.setOnClickListener(null);
    imgShareView = null;
  }
}
