/*
 * Finds each of twenty child views of the given root by resource id, checks its type and stores it
 * in a field of a DeviceSteameOvenC906HomePage. Thirteen of those views also get a click listener
 * that forwards every click to the page's single onViewClicked method, and this binder keeps its
 * own reference to each of them. The constructor must run once the layout is inflated. unbind must
 * be called exactly once afterwards, so the page stops holding views and the views stop calling
 * back into the page.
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

public class DeviceSteameOvenC906HomePage_ViewBinding implements Unbinder {
  /**
   * Page being bound. It is set to null by unbind, and that null is how a second unbind call is
   * detected.
   */
  private DeviceSteameOvenC906HomePage target;

  /**
   * One saved reference per clickable view. These thirteen fields exist only so unbind can detach
   * the listeners later, because the page's own fields are nulled before that happens.
   */
  private View imgReturnView;
  private View tvOvenSteamRecipeView;
  private View rlOvenOpenView;
  private View rlOvenCloseView;
  private View rlStameOpenView;
  private View rlSteamCloseView;
  private View rlFuzhudOpenView;
  private View ivFuzhuLogoCloseView;
  private View rlWaterTankCloseView;
  private View rlWaterTankOffLineView;
  private View ivSwitchOpenView;
  private View ivSwitchCloseView;
  private View tvSettingView;

  /**
   * source must be the root that contains every id below. Each lookup is a required one, so a
   * missing id or a view of the wrong class throws an exception and leaves the page partly bound.
   */
  public DeviceSteameOvenC906HomePage_ViewBinding(DeviceSteameOvenC906HomePage target, View source) {
    this.target = target;

    // This view is display-only, so lookup and cast are done in one call and no listener or saved
    // reference is kept.
    target.mIvSwitchIscon = Utils.findRequiredViewAsType(source, R.id.iv_switch_iscon, "field 'mIvSwitchIscon'", ImageView.class);
    View view;
    // The description names both the field and onViewClicked, so an error from a missing view
    // shows which binding failed.
    view = Utils.findRequiredView(source, R.id.img_return, "field 'mImgReturn' and method 'onViewClicked'");
    // Lookup and cast are split here because the uncast View is still needed for the listener and
    // for the field that unbind uses.
    target.mImgReturn = Utils.castView(view, R.id.img_return, "field 'mImgReturn'", ImageView.class);
    imgReturnView = view;
    // The debouncing listener ignores a click that arrives before the main thread re-enables
    // clicks after the previous one. A fast double tap therefore reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Every listener passes the clicked view itself, so onViewClicked has to tell the buttons
        // apart by the view's id.
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_oven_steam_recipe, "field 'mTvOvenSteamRecipe' and method 'onViewClicked'");
    target.mTvOvenSteamRecipe = Utils.castView(view, R.id.tv_oven_steam_recipe, "field 'mTvOvenSteamRecipe'", TextView.class);
    tvOvenSteamRecipeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Display-only view with no listener, unlike the clickable controls around it.
    target.mDisconnectHintView = Utils.findRequiredViewAsType(source, R.id.disconnectHintView, "field 'mDisconnectHintView'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_oven_open, "field 'mRlOvenOpen' and method 'onViewClicked'");
    target.mRlOvenOpen = Utils.castView(view, R.id.rl_oven_open, "field 'mRlOvenOpen'", RelativeLayout.class);
    rlOvenOpenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_oven_close, "field 'mRlOvenClose' and method 'onViewClicked'");
    target.mRlOvenClose = Utils.castView(view, R.id.rl_oven_close, "field 'mRlOvenClose'", RelativeLayout.class);
    rlOvenCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_stame_open, "field 'mRlStameOpen' and method 'onViewClicked'");
    target.mRlStameOpen = Utils.castView(view, R.id.rl_stame_open, "field 'mRlStameOpen'", RelativeLayout.class);
    rlStameOpenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_steam_close, "field 'mRlSteamClose' and method 'onViewClicked'");
    target.mRlSteamClose = Utils.castView(view, R.id.rl_steam_close, "field 'mRlSteamClose'", RelativeLayout.class);
    rlSteamCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The open state of this pair reacts to clicks on its whole RelativeLayout.
    view = Utils.findRequiredView(source, R.id.rl_fuzhud_open, "field 'mRlFuzhudOpen' and method 'onViewClicked'");
    target.mRlFuzhudOpen = Utils.castView(view, R.id.rl_fuzhud_open, "field 'mRlFuzhudOpen'", RelativeLayout.class);
    rlFuzhudOpenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // In the closed state only this ImageView is clickable. The rl_fuzhu_close layout bound below
    // gets no listener.
    view = Utils.findRequiredView(source, R.id.iv_fuzhu_logo_close, "field 'mIvFuzhuLogoClose' and method 'onViewClicked'");
    target.mIvFuzhuLogoClose = Utils.castView(view, R.id.iv_fuzhu_logo_close, "field 'mIvFuzhuLogoClose'", ImageView.class);
    ivFuzhuLogoCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mRlFuzhuClose = Utils.findRequiredViewAsType(source, R.id.rl_fuzhu_close, "field 'mRlFuzhuClose'", RelativeLayout.class);
    target.mLlHintSwitch = Utils.findRequiredViewAsType(source, R.id.ll_hint_switch, "field 'mLlHintSwitch'", LinearLayout.class);
    // Of the three water tank views, only the close and off_line layouts get listeners. The open
    // layout is display-only.
    target.mRlWaterTankOpen = Utils.findRequiredViewAsType(source, R.id.rl_water_tank_open, "field 'mRlWaterTankOpen'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_water_tank_close, "field 'mRlWaterTankClose' and method 'onViewClicked'");
    target.mRlWaterTankClose = Utils.castView(view, R.id.rl_water_tank_close, "field 'mRlWaterTankClose'", RelativeLayout.class);
    rlWaterTankCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_water_tank_off_line, "field 'mRlWaterTankOffLine' and method 'onViewClicked'");
    target.mRlWaterTankOffLine = Utils.castView(view, R.id.rl_water_tank_off_line, "field 'mRlWaterTankOffLine'", RelativeLayout.class);
    rlWaterTankOffLineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_switch_open, "field 'mIvSwitchOpen' and method 'onViewClicked'");
    target.mIvSwitchOpen = Utils.castView(view, R.id.iv_switch_open, "field 'mIvSwitchOpen'", ImageView.class);
    ivSwitchOpenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_switch_close, "field 'mIvSwitchClose' and method 'onViewClicked'");
    target.mIvSwitchClose = Utils.castView(view, R.id.iv_switch_close, "field 'mIvSwitchClose'", ImageView.class);
    ivSwitchCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Display-only view, bound without a listener.
    target.mRlBackBufen = Utils.findRequiredViewAsType(source, R.id.rl_back_bufen, "field 'mRlBackBufen'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_setting, "field 'mTvSetting' and method 'onViewClicked'");
    target.mTvSetting = Utils.castView(view, R.id.tv_setting, "field 'mTvSetting'", TextView.class);
    tvSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // If the constructor returns normally, all twenty page fields are non-null and all thirteen
    // listeners are attached.
    target.mIvWaterClose = Utils.findRequiredViewAsType(source, R.id.iv_water_close, "field 'mIvWaterClose'", ImageView.class);
  }

  /**
   * Releases the bindings so the page no longer refers to views and the views no longer refer to
   * the page.
   */
  @Override
  public void unbind() {
    DeviceSteameOvenC906HomePage target = this.target;
    // A second call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other work, so a repeated call is rejected even if the clean-up below
    // stops early.
    this.target = null;

    // Nulls all twenty page fields, clickable and display-only alike. Code in the page that runs
    // after this sees null rather than a view that is no longer in use.
    target.mIvSwitchIscon = null;
    target.mImgReturn = null;
    target.mTvOvenSteamRecipe = null;
    target.mDisconnectHintView = null;
    target.mRlOvenOpen = null;
    target.mRlOvenClose = null;
    target.mRlStameOpen = null;
    target.mRlSteamClose = null;
    target.mRlFuzhudOpen = null;
    target.mIvFuzhuLogoClose = null;
    target.mRlFuzhuClose = null;
    target.mLlHintSwitch = null;
    target.mRlWaterTankOpen = null;
    target.mRlWaterTankClose = null;
    target.mRlWaterTankOffLine = null;
    target.mIvSwitchOpen = null;
    target.mIvSwitchClose = null;
    target.mRlBackBufen = null;
    target.mTvSetting = null;
    target.mIvWaterClose = null;

    // Each anonymous listener captured the constructor's target parameter, not this.target.
    // Clearing the field does not cut that link, so the listener has to be removed from the view,
    // or the view would keep calling and holding the page.
    imgReturnView.setOnClickListener(null);
    imgReturnView = null;
    tvOvenSteamRecipeView.setOnClickListener(null);
    tvOvenSteamRecipeView = null;
    rlOvenOpenView.setOnClickListener(null);
    rlOvenOpenView = null;
    rlOvenCloseView.setOnClickListener(null);
    rlOvenCloseView = null;
    rlStameOpenView.setOnClickListener(null);
    rlStameOpenView = null;
    rlSteamCloseView.setOnClickListener(null);
    rlSteamCloseView = null;
    rlFuzhudOpenView.setOnClickListener(null);
    rlFuzhudOpenView = null;
    ivFuzhuLogoCloseView.setOnClickListener(null);
    ivFuzhuLogoCloseView = null;
    rlWaterTankCloseView.setOnClickListener(null);
    rlWaterTankCloseView = null;
    rlWaterTankOffLineView.setOnClickListener(null);
    rlWaterTankOffLineView = null;
    ivSwitchOpenView.setOnClickListener(null);
    ivSwitchOpenView = null;
    ivSwitchCloseView.setOnClickListener(null);
    ivSwitchCloseView = null;
    // After the last listener is removed, every saved view is null and the binder refers to
    // nothing.
    tvSettingView.setOnClickListener(null);
    tvSettingView = null;
  }
}
