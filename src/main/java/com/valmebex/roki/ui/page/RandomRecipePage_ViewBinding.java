/*
 * Connects a RandomRecipePage to the views of its inflated layout. The constructor looks up each
 * required view under source, stores the typed ones in the page's fields and attaches debounced
 * click listeners that call the page's handler methods. The seven clickable views are also kept in
 * this binder's own fields, so unbind can later detach their listeners. unbind may run at most
 * once; after it, the page's view fields are null and touching them fails.
 */
package com.valmebex.roki.ui.page;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class RandomRecipePage_ViewBinding implements Unbinder {
  /**
   * The bound page. It is set in the constructor and nulled by unbind, which is how a second
   * unbind call is detected.
   */
  private RandomRecipePage target;

  /**
   * Keeps the recipe image view so unbind can remove its click listener; the other View fields
   * below do the same for their own clickable views.
   */
  private View view7f0a0767;

  private View view7f0a1220;

  private View view7f0a1141;

  private View view7f0a1008;

  private View view7f0a101e;

  private View view7f0a078a;

  private View view7f0a055e;

  public RandomRecipePage_ViewBinding(final RandomRecipePage target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception naming this description if the layout has no such id,
    // so binding stops at the first missing view. castView then fails the same way if the view is
    // not an ImageView.
    view = Utils.findRequiredView(source, R.id.iv_random_recipe, "field 'randomRecipeImg' and method 'onImage'");
    target.randomRecipeImg = Utils.castView(view, R.id.iv_random_recipe, "field 'randomRecipeImg'", ImageView.class);
    view7f0a0767 = view;
    // The listener is an anonymous class that captures target, so the view holds a reference to
    // the page until unbind clears it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImage();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_random_recipe, "field 'randomRecipeBtn' and method 'onRandomClicked'");
    target.randomRecipeBtn = Utils.castView(view, R.id.tv_random_recipe, "field 'randomRecipeBtn'", TextView.class);
    view7f0a1220 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRandomClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_last_week_top, "field 'lastWeekTopBtn' and method 'onLastWeekTopClicked'");
    target.lastWeekTopBtn = Utils.castView(view, R.id.tv_last_week_top, "field 'lastWeekTopBtn'", TextView.class);
    view7f0a1141 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLastWeekTopClicked();
      }
    });
    // Views bound with findRequiredViewAsType get no listener and no binder field, so unbind only
    // nulls them on the page.
    target.llRecipeSelect = Utils.findRequiredViewAsType(source, R.id.ll_recipe_select, "field 'llRecipeSelect'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_change_recipe, "field 'tvChageRecipe' and method 'onChageRecipe'");
    target.tvChageRecipe = Utils.castView(view, R.id.tv_change_recipe, "field 'tvChageRecipe'", ImageView.class);
    view7f0a1008 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChageRecipe();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_choice_recipe, "field 'tvChoice_recipe' and method 'onChoiceRecipe'");
    target.tvChoice_recipe = Utils.castView(view, R.id.tv_choice_recipe, "field 'tvChoice_recipe'", ImageView.class);
    view7f0a101e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChoiceRecipe();
      }
    });
    target.tvRecipeGameContent = Utils.findRequiredViewAsType(source, R.id.tv_recipe_game_content, "field 'tvRecipeGameContent'", TextView.class);
    target.tvTodayWhichRecipe = Utils.findRequiredViewAsType(source, R.id.tv_today_which_recipe, "field 'tvTodayWhichRecipe'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_share_recipe, "field 'ivShareRecipe' and method 'onShareRecipe'");
    target.ivShareRecipe = Utils.castView(view, R.id.iv_share_recipe, "field 'ivShareRecipe'", ImageView.class);
    view7f0a078a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareRecipe();
      }
    });
    target.ivUserHead = Utils.findRequiredViewAsType(source, R.id.iv_user_head, "field 'ivUserHead'", ImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvRandom = Utils.findRequiredViewAsType(source, R.id.tv_random, "field 'tvRandom'", TextView.class);
    target.cl_user_game = Utils.findRequiredViewAsType(source, R.id.user_game_item, "field 'cl_user_game'", ConstraintLayout.class);
    // The back button is bound only for its click handler. The page has no field for it, so only
    // this binder keeps the view.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onBackClicked'");
    view7f0a055e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClicked();
      }
    });
  }

  @Override
  public void unbind() {
    RandomRecipePage target = this.target;
    // Because target is nulled on the first call, a second unbind always lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the page's view fields are null, so page code that runs later must not
    // dereference them.
    target.randomRecipeImg = null;
    target.randomRecipeBtn = null;
    target.lastWeekTopBtn = null;
    target.llRecipeSelect = null;
    target.tvChageRecipe = null;
    target.tvChoice_recipe = null;
    target.tvRecipeGameContent = null;
    target.tvTodayWhichRecipe = null;
    target.ivShareRecipe = null;
    target.ivUserHead = null;
    target.tvUserName = null;
    target.tvRandom = null;
    target.cl_user_game = null;

    // Detaching each listener drops the views' references to the page. The fields are then nulled,
    // so the binder holds no views either.
    view7f0a0767.setOnClickListener(null);
    view7f0a0767 = null;
    view7f0a1220.setOnClickListener(null);
    view7f0a1220 = null;
    view7f0a1141.setOnClickListener(null);
    view7f0a1141 = null;
    view7f0a1008.setOnClickListener(null);
    view7f0a1008 = null;
    view7f0a101e.setOnClickListener(null);
    view7f0a101e = null;
    view7f0a078a.setOnClickListener(null);
    view7f0a078a = null;
    view7f0a055e.setOnClickListener(null);
    view7f0a055e = null;
  }
}
