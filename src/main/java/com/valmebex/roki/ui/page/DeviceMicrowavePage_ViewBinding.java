/*
 * Connects the microwave catalog page's layout to the page object. The constructor fills 26 view
 * fields on the target and attaches 12 debounced click listeners, each of which forwards to one
 * no-argument method on the target. Only two of the clickable views, the pro-mode layout and the
 * profession layout, are also stored as target fields; the other ten get listeners only. unbind
 * undoes this once: it nulls the same 26 fields, removes all 12 listeners and releases the target,
 * and it throws if it is called again.
 */
package com.valmebex.roki.ui.page;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class DeviceMicrowavePage_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks this binding as already released and makes any later
   * unbind throw.
   */
  private DeviceMicrowavePage target;

  /**
   * Each View field below holds one clickable view so that unbind can remove its listener. These
   * fields are set only in the constructor.
   */
  private View micLlProModeView;

  private View micCatalogProfessionLlView;

  private View micTxtRecipeView;

  private View micCatalogKebabLlView;

  private View micCatalogMeatLlView;

  private View micCatalogChickenLlView;

  private View micCatalogRiceLlView;

  private View micCatalogPorridgeLlView;

  private View micCatalogMilkLlView;

  private View micCatalogBreadLlView;

  private View micCatalogVegetablesLlView;

  private View micCatalogFishLlView;

  public DeviceMicrowavePage_ViewBinding(DeviceMicrowavePage target, View source) {
    this.target = target;

    View view;
    // Bound as a plain View with no cast, so any view class under this id is accepted.
    target.disconnectHintView = Utils.findRequiredView(source, R.id.disconnectHintView, "field 'disconnectHintView'");
    // Found once and then used both for the target field and for the click listener, which keeps a
    // single lookup for the two purposes.
    view = Utils.findRequiredView(source, R.id.mic_llProMode, "field 'mic_llProMode' and method 'onClickProMode'");
    target.mic_llProMode = Utils.castView(view, R.id.mic_llProMode, "field 'mic_llProMode'", LinearLayout.class);
    micLlProModeView = view;
    // Debounced: after one click is handled, further clicks are ignored until the main thread
    // re-enables them, so a rapid double tap calls onClickProMode only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickProMode();
      }
    });
    // Each findRequiredViewAsType throws an IllegalStateException with the quoted field name if
    // the view is missing or of another class. The first failure aborts the constructor, leaving
    // the fields and listeners assigned before it in place.
    target.mic_imgProMode = Utils.findRequiredViewAsType(source, R.id.mic_imgProMode, "field 'mic_imgProMode'", ImageView.class);
    target.mic_quickheat_img = Utils.findRequiredViewAsType(source, R.id.mic_quickheat_img, "field 'mic_quickheat_img'", ImageView.class);
    target.txtProMode = Utils.findRequiredViewAsType(source, R.id.txtProMode, "field 'txtProMode'", TextView.class);
    // For each food category the image and text are bound as fields only; clicks for a category go
    // to its _ll container, which is bound further down.
    target.mic_catalog_meat_img = Utils.findRequiredViewAsType(source, R.id.mic_catalog_meat_img, "field 'mic_catalog_meat_img'", ImageView.class);
    target.mic_catalog_meat_txt = Utils.findRequiredViewAsType(source, R.id.mic_catalog_meat_txt, "field 'mic_catalog_meat_txt'", TextView.class);
    target.mic_catalog_chicken_img = Utils.findRequiredViewAsType(source, R.id.mic_catalog_chicken_img, "field 'mic_catalog_chicken_img'", ImageView.class);
    target.mic_catalog_chicken_txt = Utils.findRequiredViewAsType(source, R.id.mic_catalog_chicken_txt, "field 'mic_catalog_chicken_txt'", TextView.class);
    target.mic_catalog_kebab_img = Utils.findRequiredViewAsType(source, R.id.mic_catalog_kebab_img, "field 'mic_catalog_kebab_img'", ImageView.class);
    target.mic_catalog_kebab_txt = Utils.findRequiredViewAsType(source, R.id.mic_catalog_kebab_txt, "field 'mic_catalog_kebab_txt'", TextView.class);
    target.mic_catalog_rice_img = Utils.findRequiredViewAsType(source, R.id.mic_catalog_rice_img, "field 'mic_catalog_rice_img'", ImageView.class);
    target.mic_catalog_rice_txt = Utils.findRequiredViewAsType(source, R.id.mic_catalog_rice_txt, "field 'mic_catalog_rice_txt'", TextView.class);
    target.mic_catalog_porridge_img = Utils.findRequiredViewAsType(source, R.id.mic_catalog_porridge_img, "field 'mic_catalog_porridge_img'", ImageView.class);
    target.mic_catalog_porridge_txt = Utils.findRequiredViewAsType(source, R.id.mic_catalog_porridge_txt, "field 'mic_catalog_porridge_txt'", TextView.class);
    target.mic_catalog_milk_img = Utils.findRequiredViewAsType(source, R.id.mic_catalog_milk_img, "field 'mic_catalog_milk_img'", ImageView.class);
    target.mic_catalog_milk_txt = Utils.findRequiredViewAsType(source, R.id.mic_catalog_milk_txt, "field 'mic_catalog_milk_txt'", TextView.class);
    target.mic_catalog_bread_img = Utils.findRequiredViewAsType(source, R.id.mic_catalog_bread_img, "field 'mic_catalog_bread_img'", ImageView.class);
    target.mic_catalog_bread_txt = Utils.findRequiredViewAsType(source, R.id.mic_catalog_bread_txt, "field 'mic_catalog_bread_txt'", TextView.class);
    target.mic_catalog_vegetables_img = Utils.findRequiredViewAsType(source, R.id.mic_catalog_vegetables_img, "field 'mic_catalog_vegetables_img'", ImageView.class);
    target.mic_catalog_vegetables_txt = Utils.findRequiredViewAsType(source, R.id.mic_catalog_vegetables_txt, "field 'mic_catalog_vegetables_txt'", TextView.class);
    target.mic_catalog_fish_img = Utils.findRequiredViewAsType(source, R.id.mic_catalog_fish_img, "field 'mic_catalog_fish_img'", ImageView.class);
    target.mic_catalog_fish_txt = Utils.findRequiredViewAsType(source, R.id.mic_catalog_fish_txt, "field 'mic_catalog_fish_txt'", TextView.class);
    target.mic_catalog_profession_img = Utils.findRequiredViewAsType(source, R.id.mic_catalog_profession_img, "field 'mic_catalog_profession_img'", ImageView.class);
    target.mic_catalog_profession_txt = Utils.findRequiredViewAsType(source, R.id.mic_catalog_profession_txt, "field 'mic_catalog_profession_txt'", TextView.class);
    // Unlike the other category containers, the profession container is stored as a target field
    // as well as getting a listener, so it is cast to LinearLayout here.
    view = Utils.findRequiredView(source, R.id.mic_catalog_profession_ll, "field 'mic_catalog_profession_ll' and method 'onClickProfession'");
    target.mic_catalog_profession_ll = Utils.castView(view, R.id.mic_catalog_profession_ll, "field 'mic_catalog_profession_ll'", LinearLayout.class);
    micCatalogProfessionLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickProfession();
      }
    });
    // No cast is done because this view is used only for its listener, so any View subclass under
    // mic_txtRecipe works.
    view = Utils.findRequiredView(source, R.id.mic_txtRecipe, "method 'OnMicroRecipeClick'");
    micTxtRecipeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnMicroRecipeClick();
      }
    });
    // From here on, each category container is listener-only: the view is kept in a private field
    // for unbind and is never exposed on the target.
    view = Utils.findRequiredView(source, R.id.mic_catalog_kebab_ll, "method 'onClickKebab'");
    micCatalogKebabLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickKebab();
      }
    });
    view = Utils.findRequiredView(source, R.id.mic_catalog_meat_ll, "method 'onClickMeat'");
    micCatalogMeatLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickMeat();
      }
    });
    // The handler is onClickChecken, called by the name it has on the target.
    view = Utils.findRequiredView(source, R.id.mic_catalog_chicken_ll, "method 'onClickChecken'");
    micCatalogChickenLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickChecken();
      }
    });
    view = Utils.findRequiredView(source, R.id.mic_catalog_rice_ll, "method 'onClickRice'");
    micCatalogRiceLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRice();
      }
    });
    view = Utils.findRequiredView(source, R.id.mic_catalog_porridge_ll, "method 'onClickPorridge'");
    micCatalogPorridgeLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickPorridge();
      }
    });
    view = Utils.findRequiredView(source, R.id.mic_catalog_milk_ll, "method 'onClickMilk'");
    micCatalogMilkLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickMilk();
      }
    });
    view = Utils.findRequiredView(source, R.id.mic_catalog_bread_ll, "method 'onClickBread'");
    micCatalogBreadLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBread();
      }
    });
    view = Utils.findRequiredView(source, R.id.mic_catalog_vegetables_ll, "method 'onClickVegetable'");
    micCatalogVegetablesLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickVegetable();
      }
    });
    // This is the last listener attached; if this lookup throws, the eleven listeners attached
    // before it stay on their views.
    view = Utils.findRequiredView(source, R.id.mic_catalog_fish_ll, "method 'onClickFish'");
    micCatalogFishLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickFish();
      }
    });
  }

  @Override
  public void unbind() {
    DeviceMicrowavePage target = this.target;
    // A repeated call throws here, because this.target is nulled on the next line before any other
    // clearing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The target fields are nulled in the order they were bound, so the page no longer holds these
    // views after unbind.
    target.disconnectHintView = null;
    target.mic_llProMode = null;
    target.mic_imgProMode = null;
    target.mic_quickheat_img = null;
    target.txtProMode = null;
    target.mic_catalog_meat_img = null;
    target.mic_catalog_meat_txt = null;
    target.mic_catalog_chicken_img = null;
    target.mic_catalog_chicken_txt = null;
    target.mic_catalog_kebab_img = null;
    target.mic_catalog_kebab_txt = null;
    target.mic_catalog_rice_img = null;
    target.mic_catalog_rice_txt = null;
    target.mic_catalog_porridge_img = null;
    target.mic_catalog_porridge_txt = null;
    target.mic_catalog_milk_img = null;
    target.mic_catalog_milk_txt = null;
    target.mic_catalog_bread_img = null;
    target.mic_catalog_bread_txt = null;
    target.mic_catalog_vegetables_img = null;
    target.mic_catalog_vegetables_txt = null;
    target.mic_catalog_fish_img = null;
    target.mic_catalog_fish_txt = null;
    target.mic_catalog_profession_img = null;
    target.mic_catalog_profession_txt = null;
    // The profession container's listener is removed below through micCatalogProfessionLlView,
    // which refers to the same view as this field.
    target.mic_catalog_profession_ll = null;

    // Every listener captured the target when it was created, so each one is removed before its
    // view reference is dropped, releasing the page from the view tree.
    micLlProModeView.setOnClickListener(null);
    micLlProModeView = null;
    micCatalogProfessionLlView.setOnClickListener(null);
    micCatalogProfessionLlView = null;
    micTxtRecipeView.setOnClickListener(null);
    micTxtRecipeView = null;
    micCatalogKebabLlView.setOnClickListener(null);
    micCatalogKebabLlView = null;
    micCatalogMeatLlView.setOnClickListener(null);
    micCatalogMeatLlView = null;
    micCatalogChickenLlView.setOnClickListener(null);
    micCatalogChickenLlView = null;
    micCatalogRiceLlView.setOnClickListener(null);
    micCatalogRiceLlView = null;
    micCatalogPorridgeLlView.setOnClickListener(null);
    micCatalogPorridgeLlView = null;
    micCatalogMilkLlView.setOnClickListener(null);
    micCatalogMilkLlView = null;
    micCatalogBreadLlView.setOnClickListener(null);
    micCatalogBreadLlView = null;
    micCatalogVegetablesLlView.setOnClickListener(null);
    micCatalogVegetablesLlView = null;
    micCatalogFishLlView.setOnClickListener(null);
    // After this line neither this binding nor the target's bound fields refer to any view.
    micCatalogFishLlView = null;
  }
}
