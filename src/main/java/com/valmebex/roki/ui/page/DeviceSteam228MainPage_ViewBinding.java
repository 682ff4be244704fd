/*
 * Connects a DeviceSteam228MainPage to its inflated layout. The constructor looks up each required
 * view by resource id, stores it in the page's fields, and attaches debounced click listeners that
 * forward to the page's handlers; unbind reverses all of this. The views that carry listeners are
 * also kept in this object's own fields so unbind can detach them. The binding must be created
 * after the layout exists, and it can be unbound only once.
 */
package com.valmebex.roki.ui.page;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class DeviceSteam228MainPage_ViewBinding implements Unbinder {
  private DeviceSteam228MainPage target;

  /**
   * These private references to the clickable views exist only so unbind can remove their
   * listeners.
   */
  private View viewSteam228Btn;

  private View viewSteam228Steam;

  private View viewSteam228OpenWatertank;

  private View viewSteam228Assist;

  private View viewSteamSwitch;

  /**
   * The return view has no field on the page, so this is the only reference that lets unbind reach
   * it.
   */
  private View viewOven026Return;

  public DeviceSteam228MainPage_ViewBinding(final DeviceSteam228MainPage target, View source) {
    this.target = target;

    View view;
    // Every lookup is required, so a missing id makes the ButterKnife helper throw. The quoted
    // string names the field, so the error says which binding failed.
    target.disconnectHintView = Utils.findRequiredViewAsType(source, R.id.disconnectHintView, "field 'disconnectHintView'", LinearLayout.class);
    target.steam228MainWaternotice = Utils.findRequiredViewAsType(source, R.id.steam228_main_waternotice, "field 'steam228MainWaternotice'", LinearLayout.class);
    // The view is fetched once and cast separately, so the same instance serves as both the page
    // field and the holder of the listener.
    view = Utils.findRequiredView(source, R.id.steam228_btn, "field 'steam228_btn' and method 'onViewClicked'");
    target.steam228_btn = Utils.castView(view, R.id.steam228_btn, "field 'steam228_btn'", Button.class);
    viewSteam228Btn = view;
    // DebouncingOnClickListener ignores clicks that arrive while an earlier one is still being
    // handled, so rapid taps do not run the handler twice. The clicked view is passed on so
    // onViewClicked can tell which of its four views fired.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.steam_main_imgContent = Utils.findRequiredViewAsType(source, R.id.steam_main_imgContent, "field 'steam_main_imgContent'", ImageView.class);
    target.steam228_img = Utils.findRequiredViewAsType(source, R.id.steam228_img, "field 'steam228_img'", ImageView.class);
    target.steam228_txt = Utils.findRequiredViewAsType(source, R.id.steam228_txt, "field 'steam228_txt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.steam228_steam, "field 'steam228Steam' and method 'onViewClicked'");
    target.steam228Steam = Utils.castView(view, R.id.steam228_steam, "field 'steam228Steam'", RelativeLayout.class);
    viewSteam228Steam = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.steam228_open_watertank, "field 'steam228OpenWatertank' and method 'onViewClicked'");
    target.steam228OpenWatertank = Utils.castView(view, R.id.steam228_open_watertank, "field 'steam228OpenWatertank'", ImageView.class);
    viewSteam228OpenWatertank = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.steam228_assist, "field 'steam228Assist' and method 'onViewClicked'");
    target.steam228Assist = Utils.castView(view, R.id.steam228_assist, "field 'steam228Assist'", RelativeLayout.class);
    viewSteam228Assist = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.steam228_assist_child = Utils.findRequiredViewAsType(source, R.id.steam228_assist_child, "field 'steam228_assist_child'", ImageView.class);
    target.steam228_assit_txt = Utils.findRequiredViewAsType(source, R.id.steam228_assit_txt, "field 'steam228_assit_txt'", TextView.class);
    target.steam228MainImgSwitch = Utils.findRequiredViewAsType(source, R.id.steam228_main_img_switch, "field 'steam228MainImgSwitch'", ImageView.class);
    target.steam228MainLlSwitch = Utils.findRequiredViewAsType(source, R.id.steam228_main_ll_switch, "field 'steam228MainLlSwitch'", LinearLayout.class);
    // The power switch calls onAndOff with no argument, so it gets its own handler instead of
    // sharing onViewClicked.
    view = Utils.findRequiredView(source, R.id.steam_switch, "field 'steamSwitch' and method 'onAndOff'");
    target.steamSwitch = Utils.castView(view, R.id.steam_switch, "field 'steamSwitch'", FrameLayout.class);
    viewSteamSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAndOff();
      }
    });
    // oven026_return is bound only for its click: the page gets no field for it, and the back
    // handler takes no argument.
    view = Utils.findRequiredView(source, R.id.oven026_return, "method 'back'");
    viewOven026Return = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    // The field is copied to a local and cleared before anything else, so a second unbind hits the
    // null check and throws instead of clearing fields twice.
    DeviceSteam228MainPage target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.disconnectHintView = null;
    target.steam228MainWaternotice = null;
    target.steam228_btn = null;
    target.steam_main_imgContent = null;
    target.steam228_img = null;
    target.steam228_txt = null;
    target.steam228Steam = null;
    target.steam228OpenWatertank = null;
    target.steam228Assist = null;
    target.steam228_assist_child = null;
    target.steam228_assit_txt = null;
    target.steam228MainImgSwitch = null;
    target.steam228MainLlSwitch = null;
    target.steamSwitch = null;

    // The listeners must be removed explicitly. Each anonymous listener captured the constructor's
    // target parameter, so nulling the page fields alone would leave these views still calling
    // into the page.
    viewSteam228Btn.setOnClickListener(null);
    viewSteam228Btn = null;
    viewSteam228Steam.setOnClickListener(null);
    viewSteam228Steam = null;
    viewSteam228OpenWatertank.setOnClickListener(null);
    viewSteam228OpenWatertank = null;
    viewSteam228Assist.setOnClickListener(null);
    viewSteam228Assist = null;
    viewSteamSwitch.setOnClickListener(null);
    viewSteamSwitch = null;
    viewOven026Return.setOnClickListener(null);
    viewOven026Return = null;
  }
}
