/*
 * Connects a DeviceMicrowave526MainPage to the views of its inflated layout and releases them
 * again. The constructor first fills twenty-six page fields with views found under source, then
 * installs thirteen debounced click listeners that each forward to one page handler. Three of the
 * clickable views are also page fields: the pro-mode row, the use button and the profession row.
 * The recipe entry and nine catalog rows are reached only through this object's View fields.
 * unbind nulls the page fields and removes all thirteen listeners, and it may be called once.
 */
package com.valmebex.roki.ui.page;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class DeviceMicrowave526MainPage_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind. A null value means the bindings are already cleared.
   */
  private DeviceMicrowave526MainPage target;

  /**
   * Held only so unbind can detach the listener placed on the pro-mode row. The other View fields
   * do the same for their clickable views.
   */
  private View view2131755719;

  private View view2131755717;

  private View view2131755723;

  private View view2131755725;

  private View view2131755727;

  private View view2131755729;

  private View view2131755731;

  private View view2131755733;

  private View view2131755735;

  private View view2131755737;

  private View view2131755739;

  private View view2131755741;

  private View view2131755743;

  public DeviceMicrowave526MainPage_ViewBinding(final DeviceMicrowave526MainPage target,
      View source) {
    this.target = target;

    View view;
    // Bound as a plain View with no cast, so any view type under disconnectHintView is accepted.
    // Lookup still throws IllegalStateException if the id is missing.
    target.disconnectHintView = Utils.findRequiredView(source, R.id.disconnectHintView, "field 'disconnectHintView'");
    // The pro-mode row is both a page field of type LinearLayout and the source of onClickProMode
    // calls.
    view = Utils.findRequiredView(source, R.id.mic_llProMode, "field 'mic_llProMode' and method 'onClickProMode'");
    target.mic_llProMode = Utils.castView(view, R.id.mic_llProMode, "field 'mic_llProMode'", LinearLayout.class);
    view2131755719 = view;
    // A click that arrives before the re-enable step posted by an earlier debounced click has run
    // is dropped. The gate is shared by all such listeners, so two different rows tapped in quick
    // succession yield one handler call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickProMode();
      }
    });
    // Ten image and text pairs follow, one per catalog entry including profession. They are bound
    // for display only, so unbind just nulls these fields.
    target.mic_imgProMode = Utils.findRequiredViewAsType(source, R.id.mic_imgProMode, "field 'mic_imgProMode'", ImageView.class);
    target.txtProMode = Utils.findRequiredViewAsType(source, R.id.txtProMode, "field 'txtProMode'", TextView.class);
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
    // The use button is cast to Button. Its taps go to onClickUse.
    view = Utils.findRequiredView(source, R.id.micro526_btn, "field 'micro526_btn' and method 'onClickUse'");
    target.micro526_btn = Utils.castView(view, R.id.micro526_btn, "field 'micro526_btn'", Button.class);
    view2131755723 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickUse();
      }
    });
    // The profession row is the one catalog row the page also keeps as a field. The other nine
    // rows are bound below without fields.
    view = Utils.findRequiredView(source, R.id.mic_catalog_profession_ll, "field 'mic_catalog_profession_ll' and method 'onClickProfession'");
    target.mic_catalog_profession_ll = Utils.castView(view, R.id.mic_catalog_profession_ll, "field 'mic_catalog_profession_ll'", LinearLayout.class);
    view2131755743 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickProfession();
      }
    });
    // The recipe entry and the catalog rows below are bound with only a method in the description.
    // The page has no field for them, and the View field here is the only reference this object
    // keeps for unbinding.
    view = Utils.findRequiredView(source, R.id.mic_txtRecipe, "method 'OnMicroRecipeClick'");
    view2131755717 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnMicroRecipeClick();
      }
    });
    // Kebab is wired before meat and chicken, unlike the order of the field lookups above. Wiring
    // order does not affect which handler each row calls.
    view = Utils.findRequiredView(source, R.id.mic_catalog_kebab_ll, "method 'onClickKebab'");
    view2131755725 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickKebab();
      }
    });
    view = Utils.findRequiredView(source, R.id.mic_catalog_meat_ll, "method 'onClickMeat'");
    view2131755727 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMeat();
      }
    });
    // The handler name onClickChecken is used as written. Renaming the page method requires
    // changing this call too.
    view = Utils.findRequiredView(source, R.id.mic_catalog_chicken_ll, "method 'onClickChecken'");
    view2131755729 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChecken();
      }
    });
    view = Utils.findRequiredView(source, R.id.mic_catalog_rice_ll, "method 'onClickRice'");
    view2131755731 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRice();
      }
    });
    view = Utils.findRequiredView(source, R.id.mic_catalog_porridge_ll, "method 'onClickPorridge'");
    view2131755733 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPorridge();
      }
    });
    view = Utils.findRequiredView(source, R.id.mic_catalog_milk_ll, "method 'onClickMilk'");
    view2131755735 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMilk();
      }
    });
    view = Utils.findRequiredView(source, R.id.mic_catalog_bread_ll, "method 'onClickBread'");
    view2131755737 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBread();
      }
    });
    view = Utils.findRequiredView(source, R.id.mic_catalog_vegetables_ll, "method 'onClickVegetable'");
    view2131755739 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickVegetable();
      }
    });
    // The fish row is the last binding. The constructor completes only after every view listed
    // above has been found and cast.
    view = Utils.findRequiredView(source, R.id.mic_catalog_fish_ll, "method 'onClickFish'");
    view2131755741 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFish();
      }
    });
  }

  @Override
  public void unbind() {
    DeviceMicrowave526MainPage target = this.target;
    // A second unbind throws here, since the first call nulled target before anything else.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All twenty-six page fields are nulled, including the button and the two rows that also carry
    // listeners.
    target.disconnectHintView = null;
    target.mic_llProMode = null;
    target.mic_imgProMode = null;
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
    target.micro526_btn = null;
    target.mic_catalog_profession_ll = null;

    // Each of the thirteen clickable views loses its listener and then its reference here. This
    // covers the nine views that never became page fields and are reachable only through this
    // object.
    view2131755719.setOnClickListener(null);
    view2131755719 = null;
    view2131755723.setOnClickListener(null);
    view2131755723 = null;
    view2131755743.setOnClickListener(null);
    view2131755743 = null;
    // The recipe and catalog row listeners are removed after the field-backed ones. Every listener
    // set in the constructor is detached before unbind returns.
    view2131755717.setOnClickListener(null);
    view2131755717 = null;
    view2131755725.setOnClickListener(null);
    view2131755725 = null;
    view2131755727.setOnClickListener(null);
    view2131755727 = null;
    view2131755729.setOnClickListener(null);
    view2131755729 = null;
    view2131755731.setOnClickListener(null);
    view2131755731 = null;
    view2131755733.setOnClickListener(null);
    view2131755733 = null;
    view2131755735.setOnClickListener(null);
    view2131755735 = null;
    view2131755737.setOnClickListener(null);
    view2131755737 = null;
    view2131755739.setOnClickListener(null);
    view2131755739 = null;
    view2131755741.setOnClickListener(null);
    view2131755741 = null;
  }
}
