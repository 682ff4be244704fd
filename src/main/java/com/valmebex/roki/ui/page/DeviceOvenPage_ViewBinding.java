/*
 * Connects the oven device page to its layout using ButterKnife. The constructor looks up 39 views
 * by resource id and writes them into the page's fields. Twelve of them also get click listeners:
 * nine food items, the mode row, the switch and the recipe text. Each listener calls a matching
 * no-argument method on the page. unbind() clears the page fields and then those twelve listeners,
 * and it rejects a second call.
 */
package com.valmebex.roki.ui.page;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

/**
 * Pairs one page with its bindings. The page is held in target, and each clickable view is kept
 * separately so its listener can be removed after the page's own fields are cleared.
 */
public class DeviceOvenPage_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the first unbind. unbind reads it, then nulls it so
   * that any later call throws.
   */
  private DeviceOvenPage target;

  /**
   * This and the next eleven *View fields each hold one clickable view. unbind nulls
   * target.chickenWingItem and the others before it detaches listeners, so these copies are the
   * only way to reach the views at that point.
   */
  private View mChickenWingItemView;

  private View mCakeItemView;

  private View mBreadItemView;

  private View mStreakyPorkItemView;

  private View mSteakItemView;

  private View mPisaItemView;

  private View mCookieItemView;

  private View mVegetableItemView;

  private View mSeafoodItemView;

  private View mLlProModeView;

  private View mRelSwitchView;

  private View mTxtRecipeView;

  /**
   * Fetches views in a fixed order: the clickable food items first, then the mode row, then plain
   * lookups, then the switch and recipe views. A missing id or a wrong view type throws out of the
   * constructor. Any fields and listeners assigned before that point remain on the page.
   */
  public DeviceOvenPage_ViewBinding(DeviceOvenPage target, View source) {
    this.target = target;

    View view;
    // The lookup and the cast are split because the uncast view also receives a listener. The
    // description string only feeds the exception message if chickenWingItem is missing from the
    // layout.
    view = Utils.findRequiredView(source, R.id.chickenWingItem, "field 'chickenWingItem' and method 'onClickChicken'");
    target.chickenWingItem = Utils.castView(view, R.id.chickenWingItem, "field 'chickenWingItem'", LinearLayout.class);
    mChickenWingItemView = view;
    // The listener captures target, so the view keeps the page reachable until unbind clears it.
    // DebouncingOnClickListener drops a rapid repeat click, which keeps a double tap from calling
    // onClickChicken twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChicken();
      }
    });
    view = Utils.findRequiredView(source, R.id.cakeItem, "field 'cakeItem' and method 'onClickCake'");
    target.cakeItem = Utils.castView(view, R.id.cakeItem, "field 'cakeItem'", LinearLayout.class);
    mCakeItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCake();
      }
    });
    view = Utils.findRequiredView(source, R.id.breadItem, "field 'breadItem' and method 'onClickBread'");
    target.breadItem = Utils.castView(view, R.id.breadItem, "field 'breadItem'", LinearLayout.class);
    mBreadItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBread();
      }
    });
    // The layout id is streakyPorkItem, but the page method called is onClickStreakPork. Renaming
    // either one must keep the string-free pairing in this block in step.
    view = Utils.findRequiredView(source, R.id.streakyPorkItem, "field 'streakyPorkItem' and method 'onClickStreakPork'");
    target.streakyPorkItem = Utils.castView(view, R.id.streakyPorkItem, "field 'streakyPorkItem'", LinearLayout.class);
    mStreakyPorkItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickStreakPork();
      }
    });
    view = Utils.findRequiredView(source, R.id.steakItem, "field 'steakItem' and method 'onClickSteak'");
    target.steakItem = Utils.castView(view, R.id.steakItem, "field 'steakItem'", LinearLayout.class);
    mSteakItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSteak();
      }
    });
    view = Utils.findRequiredView(source, R.id.pisaItem, "field 'pisaItem' and method 'onClickPisa'");
    target.pisaItem = Utils.castView(view, R.id.pisaItem, "field 'pisaItem'", LinearLayout.class);
    mPisaItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPisa();
      }
    });
    view = Utils.findRequiredView(source, R.id.cookieItem, "field 'cookieItem' and method 'onClickCookie'");
    target.cookieItem = Utils.castView(view, R.id.cookieItem, "field 'cookieItem'", LinearLayout.class);
    mCookieItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCookie();
      }
    });
    view = Utils.findRequiredView(source, R.id.vegetableItem, "field 'vegetableItem' and method 'onClickVegetable'");
    target.vegetableItem = Utils.castView(view, R.id.vegetableItem, "field 'vegetableItem'", LinearLayout.class);
    mVegetableItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickVegetable();
      }
    });
    view = Utils.findRequiredView(source, R.id.seafoodItem, "field 'seafoodItem' and method 'onClickSeaFood'");
    target.seafoodItem = Utils.castView(view, R.id.seafoodItem, "field 'seafoodItem'", LinearLayout.class);
    mSeafoodItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSeaFood();
      }
    });
    // The mode row forwards its taps to onClickContext. Its icon and label are looked up below
    // under the ids imgProMode and txtProMode.
    view = Utils.findRequiredView(source, R.id.llProMode, "field 'llProMode' and method 'onClickContext'");
    target.llProMode = Utils.castView(view, R.id.llProMode, "field 'llProMode'", LinearLayout.class);
    mLlProModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickContext();
      }
    });
    // From here down to disconnectHintView, the views get no listener. Each is fetched and cast in
    // one call, and throws if absent or of another type.
    target.llOvenPage = Utils.findRequiredViewAsType(source, R.id.llOvenPage, "field 'llOvenPage'", LinearLayout.class);
    target.imgChickenWing = Utils.findRequiredViewAsType(source, R.id.imgChickenWing, "field 'imgChickenWing'", ImageView.class);
    target.imgCake = Utils.findRequiredViewAsType(source, R.id.imgCake, "field 'imgCake'", ImageView.class);
    target.imgBread = Utils.findRequiredViewAsType(source, R.id.imgBread, "field 'imgBread'", ImageView.class);
    target.imgStreakPork = Utils.findRequiredViewAsType(source, R.id.imgStreakPork, "field 'imgStreakPork'", ImageView.class);
    target.imgPisa = Utils.findRequiredViewAsType(source, R.id.imgPisa, "field 'imgPisa'", ImageView.class);
    target.imgCookie = Utils.findRequiredViewAsType(source, R.id.imgCookie, "field 'imgCookie'", ImageView.class);
    target.imgVegetable = Utils.findRequiredViewAsType(source, R.id.imgVegetable, "field 'imgVegetable'", ImageView.class);
    // The page field imgNormalMode receives the view with id imgProMode. The description string
    // names the field, so an error message shows the field name, not the id.
    target.imgNormalMode = Utils.findRequiredViewAsType(source, R.id.imgProMode, "field 'imgNormalMode'", ImageView.class);
    target.imgSteak = Utils.findRequiredViewAsType(source, R.id.imgSteak, "field 'imgSteak'", ImageView.class);
    target.imgSeafood = Utils.findRequiredViewAsType(source, R.id.imgSeafood, "field 'imgSeafood'", ImageView.class);
    target.titleChickenWing = Utils.findRequiredViewAsType(source, R.id.titleChickenWing, "field 'titleChickenWing'", TextView.class);
    target.titleCake = Utils.findRequiredViewAsType(source, R.id.titleCake, "field 'titleCake'", TextView.class);
    target.titleBread = Utils.findRequiredViewAsType(source, R.id.titleBread, "field 'titleBread'", TextView.class);
    target.titleStreakPork = Utils.findRequiredViewAsType(source, R.id.titleStreakPork, "field 'titleStreakPork'", TextView.class);
    target.titleSteak = Utils.findRequiredViewAsType(source, R.id.titleSteak, "field 'titleSteak'", TextView.class);
    target.titlePisa = Utils.findRequiredViewAsType(source, R.id.titlePisa, "field 'titlePisa'", TextView.class);
    target.titleSeafood = Utils.findRequiredViewAsType(source, R.id.titleSeafood, "field 'titleSeafood'", TextView.class);
    target.titleCookie = Utils.findRequiredViewAsType(source, R.id.titleCookie, "field 'titleCookie'", TextView.class);
    target.titleVegetable = Utils.findRequiredViewAsType(source, R.id.titleVegetable, "field 'titleVegetable'", TextView.class);
    // Likewise, txtNormalMode is filled from the view with id txtProMode.
    target.txtNormalMode = Utils.findRequiredViewAsType(source, R.id.txtProMode, "field 'txtNormalMode'", TextView.class);
    // selfCleaningButton is bound as a RelativeLayout with no click listener here. Any tap
    // handling for it is not set up by this binding.
    target.selfCleaningButton = Utils.findRequiredViewAsType(source, R.id.selfCleaningButton, "field 'selfCleaningButton'", RelativeLayout.class);
    target.txtSelfCleaning = Utils.findRequiredViewAsType(source, R.id.txtSelfCleaning, "field 'txtSelfCleaning'", TextView.class);
    target.disconnectHintView = Utils.findRequiredViewAsType(source, R.id.disconnectHintView, "field 'disconnectHintView'", LinearLayout.class);
    // The switch row is cast to RelativeLayout, and its taps go to onClickSwitch. Its line, text
    // and icon children are bound right after it.
    view = Utils.findRequiredView(source, R.id.relSwitch, "field 'relSwitch' and method 'onClickSwitch'");
    target.relSwitch = Utils.castView(view, R.id.relSwitch, "field 'relSwitch'", RelativeLayout.class);
    mRelSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSwitch();
      }
    });
    target.imgSwitchLine = Utils.findRequiredViewAsType(source, R.id.imgSwitchLine, "field 'imgSwitchLine'", ImageView.class);
    target.txtSwitch = Utils.findRequiredViewAsType(source, R.id.txtSwitch, "field 'txtSwitch'", TextView.class);
    target.imgSwitch = Utils.findRequiredViewAsType(source, R.id.imgSwitch, "field 'imgSwitch'", ImageView.class);
    // txtRecipe is the only TextView here that gets a click listener. Its taps call onClickRecipe.
    view = Utils.findRequiredView(source, R.id.txtRecipe, "field 'txtRecipe' and method 'onClickRecipe'");
    target.txtRecipe = Utils.castView(view, R.id.txtRecipe, "field 'txtRecipe'", TextView.class);
    mTxtRecipeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRecipe();
      }
    });
  }

  @Override
  public void unbind() {
    DeviceOvenPage target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so that a repeated unbind fails at the check above rather than partway
    // through.
    this.target = null;

    // Nulls all 39 page fields the constructor assigned, dropping the page's references to the
    // views.
    target.chickenWingItem = null;
    target.cakeItem = null;
    target.breadItem = null;
    target.streakyPorkItem = null;
    target.steakItem = null;
    target.pisaItem = null;
    target.cookieItem = null;
    target.vegetableItem = null;
    target.seafoodItem = null;
    target.llProMode = null;
    target.llOvenPage = null;
    target.imgChickenWing = null;
    target.imgCake = null;
    target.imgBread = null;
    target.imgStreakPork = null;
    target.imgPisa = null;
    target.imgCookie = null;
    target.imgVegetable = null;
    target.imgNormalMode = null;
    target.imgSteak = null;
    target.imgSeafood = null;
    target.titleChickenWing = null;
    target.titleCake = null;
    target.titleBread = null;
    target.titleStreakPork = null;
    target.titleSteak = null;
    target.titlePisa = null;
    target.titleSeafood = null;
    target.titleCookie = null;
    target.titleVegetable = null;
    target.txtNormalMode = null;
    target.selfCleaningButton = null;
    target.txtSelfCleaning = null;
    target.disconnectHintView = null;
    target.relSwitch = null;
    target.imgSwitchLine = null;
    target.txtSwitch = null;
    target.imgSwitch = null;
    target.txtRecipe = null;

    // Each listener is removed through the saved *View copy, which releases the page reference the
    // listener captured. The matching page field is already null at this point.
    mChickenWingItemView.setOnClickListener(null);
    mChickenWingItemView = null;
    mCakeItemView.setOnClickListener(null);
    mCakeItemView = null;
    mBreadItemView.setOnClickListener(null);
    mBreadItemView = null;
    mStreakyPorkItemView.setOnClickListener(null);
    mStreakyPorkItemView = null;
    mSteakItemView.setOnClickListener(null);
    mSteakItemView = null;
    mPisaItemView.setOnClickListener(null);
    mPisaItemView = null;
    mCookieItemView.setOnClickListener(null);
    mCookieItemView = null;
    mVegetableItemView.setOnClickListener(null);
    mVegetableItemView = null;
    mSeafoodItemView.setOnClickListener(null);
    mSeafoodItemView = null;
    mLlProModeView.setOnClickListener(null);
    mLlProModeView = null;
    mRelSwitchView.setOnClickListener(null);
    mRelSwitchView = null;
    // The recipe text is the last of the twelve listeners detached; after this the binding holds
    // no views and no page.
    mTxtRecipeView.setOnClickListener(null);
    mTxtRecipeView = null;
  }
}
