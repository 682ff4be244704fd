/*
 * Generated view binding for SmartParamsPage, which copies views out of an inflated layout into
 * the page's fields and routes clicks on three views to page methods. The constructor must receive
 * the root that holds every listed id, because each lookup is required and fails on a missing or
 * mistyped view. unbind reverses the work: it nulls the page fields, removes the three click
 * listeners and can run only once per binding. The three click-view fields exist only so that
 * unbind can find the views again after the page fields are cleared.
 */
package com.valmebex.roki.ui.page;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elsaria.ui.ext.views.CheckBoxView;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.view.EmojiEmptyView;

public class SmartParamsPage_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so it also marks whether the binding has already been released.
   */
  private SmartParamsPage target;

  /**
   * References to the views that got click listeners, kept here because the page's own fields are
   * nulled before the listeners are removed.
   */
  private View fanShow1Click;
  private View fanShow2Click;
  private View restoreClick;

  public SmartParamsPage_ViewBinding(final SmartParamsPage target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or the view has another type, and the quoted
    // text names the field in that error.
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", EmojiEmptyView.class);
    target.mainView = Utils.findRequiredViewAsType(source, R.id.mainView, "field 'mainView'", ScrollView.class);
    target.chkIsPowerLinkage = Utils.findRequiredViewAsType(source, R.id.chkIsPowerLinkage, "field 'chkIsPowerLinkage'", CheckBoxView.class);
    target.txtShutdownDelay = Utils.findRequiredViewAsType(source, R.id.txtShutdownDelay, "field 'txtShutdownDelay'", TextView.class);
    target.chkIsShutdownLinkage = Utils.findRequiredViewAsType(source, R.id.chkIsShutdownLinkage, "field 'chkIsShutdownLinkage'", CheckBoxView.class);
    target.chkIsLevelLinkage = Utils.findRequiredViewAsType(source, R.id.chkIsLevelLinkage, "field 'chkIsLevelLinkage'", CheckBoxView.class);
    target.txtTimingVentilationPeriod = Utils.findRequiredViewAsType(source, R.id.txtTimingVentilationPeriod, "field 'txtTimingVentilationPeriod'", TextView.class);
    target.chkIsTimingVentilation = Utils.findRequiredViewAsType(source, R.id.chkIsTimingVentilation, "field 'chkIsTimingVentilation'", CheckBoxView.class);
    target.txtWeeklyVentilationDateWeek = Utils.findRequiredViewAsType(source, R.id.txtWeeklyVentilationDate_Week, "field 'txtWeeklyVentilationDateWeek'", TextView.class);
    target.txtWeeklyVentilationDateTime = Utils.findRequiredViewAsType(source, R.id.txtWeeklyVentilationDate_Time, "field 'txtWeeklyVentilationDateTime'", TextView.class);
    target.chkIsWeeklyVentilation = Utils.findRequiredViewAsType(source, R.id.chkIsWeeklyVentilation, "field 'chkIsWeeklyVentilation'", CheckBoxView.class);
    // This view is both a field and a click source, so it is looked up once and then cast, rather
    // than looked up twice.
    view = Utils.findRequiredView(source, R.id.fan_pic_show_1, "field 'fanShow1' and method 'onClickShow1'");
    target.fanShow1 = Utils.castView(view, R.id.fan_pic_show_1, "field 'fanShow1'", ImageView.class);
    fanShow1Click = view;
    // The debouncing listener drops a repeated click that arrives too soon after the last one, so
    // a double tap calls onClickShow1 once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickShow1();
      }
    });
    // The handler name onClickSHow2 must match the page method exactly, since the listener calls
    // it directly.
    view = Utils.findRequiredView(source, R.id.fan_pic_show_2, "field 'fanShow2' and method 'onClickSHow2'");
    target.fanShow2 = Utils.castView(view, R.id.fan_pic_show_2, "field 'fanShow2'", ImageView.class);
    fanShow2Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSHow2();
      }
    });
    target.fanSet = Utils.findRequiredViewAsType(source, R.id.fan_ll_set, "field 'fanSet'", LinearLayout.class);
    target.fanAirRefresh = Utils.findRequiredViewAsType(source, R.id.fan_ll_air_refresh, "field 'fanAirRefresh'", LinearLayout.class);
    target.disconnecTip = Utils.findRequiredViewAsType(source, R.id.disconnect_tip, "field 'disconnecTip'", TextView.class);
    // The restore view has no page field, so only restoreClick holds it for later listener
    // removal.
    view = Utils.findRequiredView(source, R.id.txtRestore, "method 'onClickRestore'");
    restoreClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRestore();
      }
    });
  }

  @Override
  public void unbind() {
    // The target is read into a local and cleared first, so a second unbind call sees null and
    // throws instead of nulling twice.
    SmartParamsPage target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emptyView = null;
    target.mainView = null;
    target.chkIsPowerLinkage = null;
    target.txtShutdownDelay = null;
    target.chkIsShutdownLinkage = null;
    target.chkIsLevelLinkage = null;
    target.txtTimingVentilationPeriod = null;
    target.chkIsTimingVentilation = null;
    target.txtWeeklyVentilationDateWeek = null;
    target.txtWeeklyVentilationDateTime = null;
    target.chkIsWeeklyVentilation = null;
    target.fanShow1 = null;
    target.fanShow2 = null;
    target.fanSet = null;
    target.fanAirRefresh = null;
    target.disconnecTip = null;

    // Each anonymous listener holds the final target, so removing the listeners stops the views
    // from keeping the page reachable.
    fanShow1Click.setOnClickListener(null);
    fanShow1Click = null;
    fanShow2Click.setOnClickListener(null);
    fanShow2Click = null;
    restoreClick.setOnClickListener(null);
    restoreClick = null;
  }
}
