/*
 * Connects an AbsSteamWorkPage to the views in its layout: the constructor looks up each required
 * view by id, stores it in a field of the page and attaches click handlers to five of them, and
 * unbind later reverses all of this. Lookups go through ButterKnife's Utils, which throws if an id
 * is absent or the view has another type, so a layout missing any of these views fails at bind
 * time rather than on first use. The target field tells the two calls apart: it is set by the
 * constructor and cleared by unbind.
 */
package com.valmebex.roki.ui.page;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class AbsSteamWorkPage_ViewBinding implements Unbinder {
  /**
   * Page being bound; a null here means unbind has already run.
   */
  private AbsSteamWorkPage target;

  /**
   * This and the four fields below keep the clickable views whose listeners the constructor sets,
   * so that unbind can detach them; nothing else reads them.
   */
  private View view2131231832;

  private View view2131231002;

  private View view2131231035;

  private View view2131231077;

  private View view2131231031;

  /**
   * Runs every lookup in order, and a missing or mistyped view throws before later fields are
   * assigned, leaving the page partly bound. target is final because the anonymous listeners
   * capture it.
   */
  public AbsSteamWorkPage_ViewBinding(final AbsSteamWorkPage target, View source) {
    this.target = target;

    View view;
    target.steam226_title = Utils.findRequiredViewAsType(source, R.id.title2288, "field 'steam226_title'", TextView.class);
    // For clickable views the untyped lookup comes first and castView then narrows it to the
    // field's type; the untyped view is what gets the listener and is remembered for unbind.
    view = Utils.findRequiredView(source, R.id.steam226_return, "field 'steam226_return' and method 'OnClickReturn'");
    target.steam226_return = Utils.castView(view, R.id.steam226_return, "field 'steam226_return'", ImageView.class);
    view2131231002 = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still pending,
    // and that guard is shared by all such listeners, so a quick double tap on return and another
    // control runs only one handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickReturn();
      }
    });
    target.steam226_setting = Utils.findRequiredViewAsType(source, R.id.steam226_setting, "field 'steam226_setting'", TextView.class);
    target.steam226_working_img_pauseic1 = Utils.findRequiredViewAsType(source, R.id.steam226_working_img_pauseic1, "field 'steam226_working_img_pauseic1'", ImageView.class);
    target.steam226_working_img_pauseic2 = Utils.findRequiredViewAsType(source, R.id.steam226_working_img_pauseic2, "field 'steam226_working_img_pauseic2'", ImageView.class);
    target.steam226_working_tv_settemp = Utils.findRequiredViewAsType(source, R.id.steam226_working_tv_settemp, "field 'steam226_working_tv_settemp'", TextView.class);
    target.steam226_working_tv_settime = Utils.findRequiredViewAsType(source, R.id.steam226_working_tv_settime, "field 'steam226_working_tv_settime'", TextView.class);
    target.steam226_working_tv_realtemp = Utils.findRequiredViewAsType(source, R.id.steam226_working_tv_realtemp, "field 'steam226_working_tv_realtemp'", TextView.class);
    target.steam226_working_tv_realtime = Utils.findRequiredViewAsType(source, R.id.steam226_working_tv_realtime, "field 'steam226_working_tv_realtime'", TextView.class);
    // Tapping the middle frame calls the page's OnClickCircle.
    view = Utils.findRequiredView(source, R.id.steam226_working_fra_middle, "field 'steam226_working_fra_middle' and method 'OnClickCircle'");
    target.steam226_working_fra_middle = Utils.castView(view, R.id.steam226_working_fra_middle, "field 'steam226_working_fra_middle'", FrameLayout.class);
    view2131231035 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickCircle();
      }
    });
    target.steam226_working_img_circle = Utils.findRequiredViewAsType(source, R.id.steam226_working_img_circle, "field 'steam226_working_img_circle'", ImageView.class);
    target.steam226_working_ll_midcontent = Utils.findRequiredViewAsType(source, R.id.steam226_working_ll_midcontent, "field 'steam226_working_ll_midcontent'", RelativeLayout.class);
    target.steam226_working_tv_circleabove = Utils.findRequiredViewAsType(source, R.id.steam226_working_tv_circleabove, "field 'steam226_working_tv_circleabove'", TextView.class);
    target.steam226_working_img_circledown = Utils.findRequiredViewAsType(source, R.id.steam226_working_img_circledown, "field 'steam226_working_img_circledown'", ImageView.class);
    target.steam226_working_tv_circledown = Utils.findRequiredViewAsType(source, R.id.steam226_working_tv_circledown, "field 'steam226_working_tv_circledown'", TextView.class);
    target.steam226_working_img_pause = Utils.findRequiredViewAsType(source, R.id.steam226_working_img_pause, "field 'steam226_working_img_pause'", ImageView.class);
    // Tapping the light frame calls the page's OnClickLight.
    view = Utils.findRequiredView(source, R.id.steam226_working_fra_light, "field 'steam226_working_fra_light' and method 'OnClickLight'");
    target.steam226_working_fra_light = Utils.castView(view, R.id.steam226_working_fra_light, "field 'steam226_working_fra_light'", FrameLayout.class);
    view2131231031 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickLight();
      }
    });
    target.steam226_working_img_light_circle = Utils.findRequiredViewAsType(source, R.id.steam228_working_img_light_circle, "field 'steam226_working_img_light_circle'", ImageView.class);
    target.steam226_working_img_light = Utils.findRequiredViewAsType(source, R.id.steam226_working_img_light, "field 'steam226_working_img_light'", ImageView.class);
    // Tapping the switch row calls the page's onClickSwitch.
    view = Utils.findRequiredView(source, R.id.steam226_working_ll_switch, "field 'steam226_working_ll_switch' and method 'onClickSwitch'");
    target.steam226_working_ll_switch = Utils.castView(view, R.id.steam226_working_ll_switch, "field 'steam226_working_ll_switch'", LinearLayout.class);
    view2131231077 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSwitch();
      }
    });
    target.steam226_working_img_switch = Utils.findRequiredViewAsType(source, R.id.steam226_working_img_switch, "field 'steam226_working_img_switch'", ImageView.class);
    target.steam226_working_tv_switch = Utils.findRequiredViewAsType(source, R.id.steam226_working_tv_switch, "field 'steam226_working_tv_switch'", TextView.class);
    // These two are bound as plain View, so no type check is made on them.
    target.steam226_working_view1 = Utils.findRequiredView(source, R.id.steam226_working_view1, "field 'steam226_working_view1'");
    target.steam226_working_view4 = Utils.findRequiredView(source, R.id.steam226_working_view4, "field 'steam226_working_view4'");
    // Tapping the pause row calls the page's onClickPauseSetting.
    view = Utils.findRequiredView(source, R.id.steam226_working_ll_pause, "field 'steam226_working_ll_pause' and method 'onClickPauseSetting'");
    target.steam226_working_ll_pause = Utils.castView(view, R.id.steam226_working_ll_pause, "field 'steam226_working_ll_pause'", LinearLayout.class);
    view2131231832 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickPauseSetting();
      }
    });
    target.steam226_working_img_finish = Utils.findRequiredViewAsType(source, R.id.steam226_working_img_finish, "field 'steam226_working_img_finish'", ImageView.class);
    target.steam226_working_tv_finish = Utils.findRequiredViewAsType(source, R.id.steam226_working_tv_finish, "field 'steam226_working_tv_finish'", TextView.class);
    target.steam228_opentank = Utils.findRequiredViewAsType(source, R.id.steam228_opentank, "field 'steam228_opentank'", ImageView.class);
  }

  /**
   * Throws on a second call because target is nulled first, then drops every view reference so the
   * page holds no views after release.
   */
  @Override
  public void unbind() {
    AbsSteamWorkPage target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.steam226_title = null;
    target.steam226_return = null;
    target.steam226_setting = null;
    target.steam226_working_img_pauseic1 = null;
    target.steam226_working_img_pauseic2 = null;
    target.steam226_working_tv_settemp = null;
    target.steam226_working_tv_settime = null;
    target.steam226_working_tv_realtemp = null;
    target.steam226_working_tv_realtime = null;
    target.steam226_working_fra_middle = null;
    target.steam226_working_img_circle = null;
    target.steam226_working_ll_midcontent = null;
    target.steam226_working_tv_circleabove = null;
    target.steam226_working_img_circledown = null;
    target.steam226_working_tv_circledown = null;
    target.steam226_working_img_pause = null;
    target.steam226_working_fra_light = null;
    target.steam226_working_img_light_circle = null;
    target.steam226_working_img_light = null;
    target.steam226_working_ll_switch = null;
    target.steam226_working_img_switch = null;
    target.steam226_working_tv_switch = null;
    target.steam226_working_view1 = null;
    target.steam226_working_view4 = null;
    target.steam226_working_ll_pause = null;
    target.steam226_working_img_finish = null;
    target.steam226_working_tv_finish = null;
    target.steam228_opentank = null;

    // The anonymous listeners hold the page, so each is removed from its view; leaving them would
    // keep the page reachable from the view tree.
    view2131231002.setOnClickListener(null);
    view2131231002 = null;
    view2131231035.setOnClickListener(null);
    view2131231035 = null;
    view2131231031.setOnClickListener(null);
    view2131231031 = null;
    view2131231077.setOnClickListener(null);
    view2131231077 = null;
    view2131231832.setOnClickListener(null);
    view2131231832 = null;
  }
}
