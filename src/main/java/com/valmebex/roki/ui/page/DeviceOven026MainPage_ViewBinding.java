/*
 * Fills the view fields of DeviceOven026MainPage from a layout and routes taps on seventeen views
 * to the page's handler methods. The constructor walks the source view once. For each id it finds
 * the view, casts it when a typed field needs it, and stores it in the target. For clickable views
 * it also keeps a private reference and attaches a debouncing listener that calls one handler.
 * unbind reverses all of this exactly once: it nulls the target's fields, detaches every listener
 * and forgets the kept views, and any later call throws IllegalStateException.
 */
package com.valmebex.roki.ui.page;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

/**
 * Holds the page it filled in plus one View per click binding, so unbind can detach exactly the
 * listeners the constructor attached, even for views the page itself has no field for.
 */
public class DeviceOven026MainPage_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null here is the marker that the bindings were already released.
   */
  private DeviceOven026MainPage target;

  /**
   * Each of these seventeen View fields keeps a clicked view so unbind can still reach it after
   * the target's own field is nulled; the return and switch views have no target field at all, so
   * these are their only references.
   */
  private View beefView;

  private View breadView;

  private View biscuitsView;

  private View chickenView;

  private View cakeView;

  private View pizzaView;

  private View shrimpView;

  private View fishView;

  private View sweetPotatoView;

  private View cornView;

  private View wuhuarouView;

  private View vegetablesView;

  private View expView;

  private View professionView;

  private View txtRecipeView;

  private View returnView;

  private View switchView;

  /**
   * target is final because every anonymous listener below captures it and calls back into it.
   * Each required lookup throws IllegalStateException, carrying the quoted description, when the
   * id is absent from source, and castView throws when the view has another type. A layout that
   * lacks any of these ids therefore fails here at bind time rather than later with a null field.
   */
  public DeviceOven026MainPage_ViewBinding(final DeviceOven026MainPage target, View source) {
    // Saved first so unbind can find the page again and tell whether it was already cleared.
    this.target = target;

    target.disconnectHintView = Utils.findRequiredViewAsType(source, R.id.disconnectHintView, "field 'disconnectHintView'", LinearLayout.class);
    target.oven026_main_panel = Utils.findRequiredViewAsType(source, R.id.oven026_main_panel, "field 'oven026_main_panel'", LinearLayout.class);
    // One local is reused for every clickable lookup: the view is found untyped, cast for the
    // target field, kept in a private field, then given its listener.
    View view;
    // The description names both the field and the handler, so a failed lookup reports which
    // binding broke.
    view = Utils.findRequiredView(source, R.id.oven026_main_ll_beef, "field 'oven026_main_ll_beef' and method 'onClickMeat'");
    target.oven026_main_ll_beef = Utils.castView(view, R.id.oven026_main_ll_beef, "field 'oven026_main_ll_beef'", LinearLayout.class);
    beefView = view;
    // The debouncing listener ignores rapid repeat clicks, so a quick double tap on the beef tile
    // reaches onClickMeat once; note that this tile's handler is onClickMeat, not a beef-named
    // method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickMeat();
      }
    });
    // The image and label of each tile are bound as fields only, with no listener and no private
    // reference, so unbind just nulls them.
    target.oven026_main_img_beef = Utils.findRequiredViewAsType(source, R.id.oven026_main_img_beef, "field 'oven026_main_img_beef'", ImageView.class);
    target.oven026_main_tv_beef = Utils.findRequiredViewAsType(source, R.id.oven026_main_tv_beef, "field 'oven026_main_tv_beef'", TextView.class);
    // The bread, biscuits, chicken, cake, pizza, shrimp, fish, sweet potato, corn, wuhuarou and
    // vegetables tiles repeat the beef pattern: a clickable layout with its own handler, then its
    // image and label fields.
    view = Utils.findRequiredView(source, R.id.oven026_main_ll_bread, "field 'oven026_main_ll_bread' and method 'onClickBread'");
    target.oven026_main_ll_bread = Utils.castView(view, R.id.oven026_main_ll_bread, "field 'oven026_main_ll_bread'", LinearLayout.class);
    breadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBread();
      }
    });
    target.oven026_main_img_bread = Utils.findRequiredViewAsType(source, R.id.oven026_main_img_bread, "field 'oven026_main_img_bread'", ImageView.class);
    target.oven026_main_tv_bread = Utils.findRequiredViewAsType(source, R.id.oven026_main_tv_bread, "field 'oven026_main_tv_bread'", TextView.class);
    view = Utils.findRequiredView(source, R.id.oven026_main_ll_biscuits, "field 'oven026_main_ll_biscuits' and method 'onClickBiscuits'");
    target.oven026_main_ll_biscuits = Utils.castView(view, R.id.oven026_main_ll_biscuits, "field 'oven026_main_ll_biscuits'", LinearLayout.class);
    biscuitsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBiscuits();
      }
    });
    target.oven026_main_img_biscuits = Utils.findRequiredViewAsType(source, R.id.oven026_main_img_biscuits, "field 'oven026_main_img_biscuits'", ImageView.class);
    target.oven026_main_tv_biscuits = Utils.findRequiredViewAsType(source, R.id.oven026_main_tv_biscuits, "field 'oven026_main_tv_biscuits'", TextView.class);
    view = Utils.findRequiredView(source, R.id.oven026_main_ll_chicken, "field 'oven026_main_ll_chicken' and method 'onClickChicken'");
    target.oven026_main_ll_chicken = Utils.castView(view, R.id.oven026_main_ll_chicken, "field 'oven026_main_ll_chicken'", LinearLayout.class);
    chickenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickChicken();
      }
    });
    target.oven026_main_img_chicken = Utils.findRequiredViewAsType(source, R.id.oven026_main_img_chicken, "field 'oven026_main_img_chicken'", ImageView.class);
    target.oven026_main_tv_chicken = Utils.findRequiredViewAsType(source, R.id.oven026_main_tv_chicken, "field 'oven026_main_tv_chicken'", TextView.class);
    view = Utils.findRequiredView(source, R.id.oven026_main_ll_cake, "field 'oven026_main_ll_cake' and method 'onClickCake'");
    target.oven026_main_ll_cake = Utils.castView(view, R.id.oven026_main_ll_cake, "field 'oven026_main_ll_cake'", LinearLayout.class);
    cakeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCake();
      }
    });
    target.oven026_main_img_cake = Utils.findRequiredViewAsType(source, R.id.oven026_main_img_cake, "field 'oven026_main_img_cake'", ImageView.class);
    target.oven026_main_tv_cake = Utils.findRequiredViewAsType(source, R.id.oven026_main_tv_cake, "field 'oven026_main_tv_cake'", TextView.class);
    view = Utils.findRequiredView(source, R.id.oven026_main_ll_pizza, "field 'oven026_main_ll_pizza' and method 'onClickPizza'");
    target.oven026_main_ll_pizza = Utils.castView(view, R.id.oven026_main_ll_pizza, "field 'oven026_main_ll_pizza'", LinearLayout.class);
    pizzaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickPizza();
      }
    });
    target.oven026_main_img_pizza = Utils.findRequiredViewAsType(source, R.id.oven026_main_img_pizza, "field 'oven026_main_img_pizza'", ImageView.class);
    target.oven026_main_tv_pizza = Utils.findRequiredViewAsType(source, R.id.oven026_main_tv_pizza, "field 'oven026_main_tv_pizza'", TextView.class);
    view = Utils.findRequiredView(source, R.id.oven026_main_ll_shrimp, "field 'oven026_main_ll_shrimp' and method 'onClickShrimp'");
    target.oven026_main_ll_shrimp = Utils.castView(view, R.id.oven026_main_ll_shrimp, "field 'oven026_main_ll_shrimp'", LinearLayout.class);
    shrimpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickShrimp();
      }
    });
    target.oven026_main_img_shrimp = Utils.findRequiredViewAsType(source, R.id.oven026_main_img_shrimp, "field 'oven026_main_img_shrimp'", ImageView.class);
    target.oven026_main_tv_shrimp = Utils.findRequiredViewAsType(source, R.id.oven026_main_tv_shrimp, "field 'oven026_main_tv_shrimp'", TextView.class);
    view = Utils.findRequiredView(source, R.id.oven026_main_ll_fish, "field 'oven026_main_ll_fish' and method 'onClickFish'");
    target.oven026_main_ll_fish = Utils.castView(view, R.id.oven026_main_ll_fish, "field 'oven026_main_ll_fish'", LinearLayout.class);
    fishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickFish();
      }
    });
    target.oven026_main_img_fish = Utils.findRequiredViewAsType(source, R.id.oven026_main_img_fish, "field 'oven026_main_img_fish'", ImageView.class);
    target.oven026_main_tv_fish = Utils.findRequiredViewAsType(source, R.id.oven026_main_tv_fish, "field 'oven026_main_tv_fish'", TextView.class);
    view = Utils.findRequiredView(source, R.id.oven026_main_ll_sweetpotato, "field 'oven026_main_ll_sweetpotato' and method 'onClickSweetPotato'");
    target.oven026_main_ll_sweetpotato = Utils.castView(view, R.id.oven026_main_ll_sweetpotato, "field 'oven026_main_ll_sweetpotato'", LinearLayout.class);
    sweetPotatoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSweetPotato();
      }
    });
    target.oven026_main_img_sweetpotato = Utils.findRequiredViewAsType(source, R.id.oven026_main_img_sweetpotato, "field 'oven026_main_img_sweetpotato'", ImageView.class);
    target.oven026_main_tv_sweetpotato = Utils.findRequiredViewAsType(source, R.id.oven026_main_tv_sweetpotato, "field 'oven026_main_tv_sweetpotato'", TextView.class);
    view = Utils.findRequiredView(source, R.id.oven026_main_ll_corn, "field 'oven026_main_ll_corn' and method 'onClickCorn'");
    target.oven026_main_ll_corn = Utils.castView(view, R.id.oven026_main_ll_corn, "field 'oven026_main_ll_corn'", LinearLayout.class);
    cornView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCorn();
      }
    });
    target.oven026_main_img_corn = Utils.findRequiredViewAsType(source, R.id.oven026_main_img_corn, "field 'oven026_main_img_corn'", ImageView.class);
    target.oven026_main_tv_corn = Utils.findRequiredViewAsType(source, R.id.oven026_main_tv_corn, "field 'oven026_main_tv_corn'", TextView.class);
    view = Utils.findRequiredView(source, R.id.oven026_main_ll_wuhuarou, "field 'oven026_main_ll_wuhuarou' and method 'onClickWuhuarou'");
    target.oven026_main_ll_wuhuarou = Utils.castView(view, R.id.oven026_main_ll_wuhuarou, "field 'oven026_main_ll_wuhuarou'", LinearLayout.class);
    wuhuarouView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickWuhuarou();
      }
    });
    target.oven026_main_img_wuhuarou = Utils.findRequiredViewAsType(source, R.id.oven026_main_img_wuhuarou, "field 'oven026_main_img_wuhuarou'", ImageView.class);
    target.oven026_main_tv_wuhuarou = Utils.findRequiredViewAsType(source, R.id.oven026_main_tv_wuhuarou, "field 'oven026_main_tv_wuhuarou'", TextView.class);
    // The handler here is onClickVegetable while the ids use vegetables; the strings only feed
    // error messages, so they must be kept in step by hand when either name changes.
    view = Utils.findRequiredView(source, R.id.oven026_main_ll_vegetables, "field 'oven026_main_ll_vegetables' and method 'onClickVegetable'");
    target.oven026_main_ll_vegetables = Utils.castView(view, R.id.oven026_main_ll_vegetables, "field 'oven026_main_ll_vegetables'", LinearLayout.class);
    vegetablesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickVegetable();
      }
    });
    target.oven026_main_img_vegetables = Utils.findRequiredViewAsType(source, R.id.oven026_main_img_vegetables, "field 'oven026_main_img_vegetables'", ImageView.class);
    target.oven026_main_tv_vegetables = Utils.findRequiredViewAsType(source, R.id.oven026_main_tv_vegetables, "field 'oven026_main_tv_vegetables'", TextView.class);
    // The exp and profession tiles differ from the food tiles in carrying two labels each, tv1 and
    // tv2, instead of one.
    view = Utils.findRequiredView(source, R.id.oven026_main_ll_exp, "field 'oven026_main_ll_exp' and method 'onClickExp'");
    target.oven026_main_ll_exp = Utils.castView(view, R.id.oven026_main_ll_exp, "field 'oven026_main_ll_exp'", LinearLayout.class);
    expView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickExp();
      }
    });
    target.oven026_main_img_exp = Utils.findRequiredViewAsType(source, R.id.oven026_main_img_exp, "field 'oven026_main_img_exp'", ImageView.class);
    target.oven026_main_tv1_exp = Utils.findRequiredViewAsType(source, R.id.oven026_main_tv1_exp, "field 'oven026_main_tv1_exp'", TextView.class);
    target.oven026_main_tv2_exp = Utils.findRequiredViewAsType(source, R.id.oven026_main_tv2_exp, "field 'oven026_main_tv2_exp'", TextView.class);
    view = Utils.findRequiredView(source, R.id.oven026_main_ll_profession, "field 'oven026_main_ll_profession' and method 'onClickProfession'");
    target.oven026_main_ll_profession = Utils.castView(view, R.id.oven026_main_ll_profession, "field 'oven026_main_ll_profession'", LinearLayout.class);
    professionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickProfession();
      }
    });
    target.oven026_main_img_profession = Utils.findRequiredViewAsType(source, R.id.oven026_main_img_profession, "field 'oven026_main_img_profession'", ImageView.class);
    target.oven026_main_tv1_profession = Utils.findRequiredViewAsType(source, R.id.oven026_main_tv1_profession, "field 'oven026_main_tv1_profession'", TextView.class);
    target.oven026_main_tv2_profession = Utils.findRequiredViewAsType(source, R.id.oven026_main_tv2_profession, "field 'oven026_main_tv2_profession'", TextView.class);
    // The switch frame, image and label are plain fields with no listener; the tap for this area
    // is bound separately further down, on oven026_main_ll_switch rather than on this frame.
    target.oven026_main_fram_switch = Utils.findRequiredViewAsType(source, R.id.oven026_main_fram_switch, "field 'oven026_main_fram_switch'", FrameLayout.class);
    target.oven026_main_img_switch = Utils.findRequiredViewAsType(source, R.id.oven026_main_img_switch, "field 'oven026_main_img_switch'", ImageView.class);
    target.oven026_main_tv_switch = Utils.findRequiredViewAsType(source, R.id.oven026_main_tv_switch, "field 'oven026_main_tv_switch'", TextView.class);
    // txtRecipe gets a field and a listener, but its tap goes to onClickRecently, so the field
    // name and the handler name do not match.
    view = Utils.findRequiredView(source, R.id.txtRecipe, "field 'txtRecipe' and method 'onClickRecently'");
    target.txtRecipe = Utils.castView(view, R.id.txtRecipe, "field 'txtRecipe'", TextView.class);
    txtRecipeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRecently();
      }
    });
    // Return and switch are looked up only for their handlers: the description names just the
    // method, and the page has no field to cast them into.
    view = Utils.findRequiredView(source, R.id.oven026_return, "method 'onClickReturn'");
    returnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickReturn();
      }
    });
    view = Utils.findRequiredView(source, R.id.oven026_main_ll_switch, "method 'onClickSwitch'");
    switchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSwitch();
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied into a local before the field is cleared, so the nulling below still
    // has the page while this.target already marks the binding as released.
    DeviceOven026MainPage target = this.target;
    // Without this check a second call would reach the listener fields below, which are already
    // null, and fail with a NullPointerException instead of a clear message.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled so the page stops referencing the view tree;
    // page code that reads these fields after unbind will see null.
    target.disconnectHintView = null;
    target.oven026_main_panel = null;
    target.oven026_main_ll_beef = null;
    target.oven026_main_img_beef = null;
    target.oven026_main_tv_beef = null;
    target.oven026_main_ll_bread = null;
    target.oven026_main_img_bread = null;
    target.oven026_main_tv_bread = null;
    target.oven026_main_ll_biscuits = null;
    target.oven026_main_img_biscuits = null;
    target.oven026_main_tv_biscuits = null;
    target.oven026_main_ll_chicken = null;
    target.oven026_main_img_chicken = null;
    target.oven026_main_tv_chicken = null;
    target.oven026_main_ll_cake = null;
    target.oven026_main_img_cake = null;
    target.oven026_main_tv_cake = null;
    target.oven026_main_ll_pizza = null;
    target.oven026_main_img_pizza = null;
    target.oven026_main_tv_pizza = null;
    target.oven026_main_ll_shrimp = null;
    target.oven026_main_img_shrimp = null;
    target.oven026_main_tv_shrimp = null;
    target.oven026_main_ll_fish = null;
    target.oven026_main_img_fish = null;
    target.oven026_main_tv_fish = null;
    target.oven026_main_ll_sweetpotato = null;
    target.oven026_main_img_sweetpotato = null;
    target.oven026_main_tv_sweetpotato = null;
    target.oven026_main_ll_corn = null;
    target.oven026_main_img_corn = null;
    target.oven026_main_tv_corn = null;
    target.oven026_main_ll_wuhuarou = null;
    target.oven026_main_img_wuhuarou = null;
    target.oven026_main_tv_wuhuarou = null;
    target.oven026_main_ll_vegetables = null;
    target.oven026_main_img_vegetables = null;
    target.oven026_main_tv_vegetables = null;
    target.oven026_main_ll_exp = null;
    target.oven026_main_img_exp = null;
    target.oven026_main_tv1_exp = null;
    target.oven026_main_tv2_exp = null;
    target.oven026_main_ll_profession = null;
    target.oven026_main_img_profession = null;
    target.oven026_main_tv1_profession = null;
    target.oven026_main_tv2_profession = null;
    target.oven026_main_fram_switch = null;
    target.oven026_main_img_switch = null;
    target.oven026_main_tv_switch = null;
    target.txtRecipe = null;

    // Each anonymous listener holds the page, so detaching the listeners keeps the views from
    // holding the page reachable; the kept views are then dropped too.
    beefView.setOnClickListener(null);
    beefView = null;
    breadView.setOnClickListener(null);
    breadView = null;
    biscuitsView.setOnClickListener(null);
    biscuitsView = null;
    chickenView.setOnClickListener(null);
    chickenView = null;
    cakeView.setOnClickListener(null);
    cakeView = null;
    pizzaView.setOnClickListener(null);
    pizzaView = null;
    shrimpView.setOnClickListener(null);
    shrimpView = null;
    fishView.setOnClickListener(null);
    fishView = null;
    sweetPotatoView.setOnClickListener(null);
    sweetPotatoView = null;
    cornView.setOnClickListener(null);
    cornView = null;
    wuhuarouView.setOnClickListener(null);
    wuhuarouView = null;
    vegetablesView.setOnClickListener(null);
    vegetablesView = null;
    expView.setOnClickListener(null);
    expView = null;
    professionView.setOnClickListener(null);
    professionView = null;
    txtRecipeView.setOnClickListener(null);
    txtRecipeView = null;
    // Return and switch never had a target field, so clearing their listener and reference here is
    // the only cleanup they get.
    returnView.setOnClickListener(null);
    returnView = null;
    switchView.setOnClickListener(null);
    switchView = null;
  }
}
