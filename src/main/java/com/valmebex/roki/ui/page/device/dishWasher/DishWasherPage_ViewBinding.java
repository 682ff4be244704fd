/*
 * Binds the dish washer page's views from an inflated layout into DishWasherPage fields. It routes
 * taps on the back icon, the reservation label and the start label to the page's onClickView. The
 * constructor must run once against a layout holding every listed id. unbind then reverses this:
 * it nulls the page fields and detaches the three listeners, which are kept in this object's own
 * fields so they can still be reached.
 */
package com.valmebex.roki.ui.page.device.dishWasher;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elsaria.ui.ext.views.CheckBoxView;
import com.valmebex.roki.R;

public class DishWasherPage_ViewBinding implements Unbinder {
  /**
   * The page that receives the views. unbind sets it to null, and that is how a second unbind call
   * is detected.
   */
  private DishWasherPage target;

  /**
   * Held apart from target.ivBack so unbind can still detach its listener after the page field is
   * cleared. The same holds for the two view fields below.
   */
  private View ivBackView;

  private View tvReservationView;

  private View tvStartWorkView;

  public DishWasherPage_ViewBinding(DishWasherPage target, View source) {
    this.target = target;

    View view;
    // Throws an exception naming this field and method if the layout lacks iv_back, so a missing
    // id shows up at bind time instead of as a later null.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClickView'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // The debouncing listener drops a repeat tap that arrives before the previous one has finished
    // dispatching. The inner class captures the constructor parameter, not the field, so it keeps
    // the page reachable until unbind removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.llLowerWash = Utils.findRequiredViewAsType(source, R.id.ll_lower_wash, "field 'llLowerWash'", LinearLayout.class);
    target.tvLowerWash = Utils.findRequiredViewAsType(source, R.id.tv_lower_wash, "field 'tvLowerWash'", TextView.class);
    target.cbLowerWash = Utils.findRequiredViewAsType(source, R.id.cb_lower_wash, "field 'cbLowerWash'", CheckBoxView.class);
    target.tvLowerWashDesc = Utils.findRequiredViewAsType(source, R.id.tv_lower_wash_desc, "field 'tvLowerWashDesc'", TextView.class);
    target.llDry = Utils.findRequiredViewAsType(source, R.id.ll_dry, "field 'llDry'", LinearLayout.class);
    target.tvDry = Utils.findRequiredViewAsType(source, R.id.tv_dry, "field 'tvDry'", TextView.class);
    target.cbDry = Utils.findRequiredViewAsType(source, R.id.cb_dry, "field 'cbDry'", CheckBoxView.class);
    target.tvDryDesc = Utils.findRequiredViewAsType(source, R.id.tv_dry_desc, "field 'tvDryDesc'", TextView.class);
    target.llAutoVentilation = Utils.findRequiredViewAsType(source, R.id.ll_auto_ventilation, "field 'llAutoVentilation'", LinearLayout.class);
    target.tvAutoVentilation = Utils.findRequiredViewAsType(source, R.id.tv_auto_ventilation, "field 'tvAutoVentilation'", TextView.class);
    target.cbAutoVentilation = Utils.findRequiredViewAsType(source, R.id.cb_auto_ventilation, "field 'cbAutoVentilation'", CheckBoxView.class);
    target.tvAutoVentilationDesc = Utils.findRequiredViewAsType(source, R.id.tv_auto_ventilation_desc, "field 'tvAutoVentilationDesc'", TextView.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
    // The reservation and start views share onClickView with the back icon, so the page has to
    // tell them apart by the clicked view's id.
    view = Utils.findRequiredView(source, R.id.tv_reservation, "field 'tvReservation' and method 'onClickView'");
    target.tvReservation = Utils.castView(view, R.id.tv_reservation, "field 'tvReservation'", TextView.class);
    tvReservationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_start_work, "field 'tvStartWork' and method 'onClickView'");
    target.tvStartWork = Utils.castView(view, R.id.tv_start_work, "field 'tvStartWork'", TextView.class);
    tvStartWorkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
  }

  @Override
  public void unbind() {
    DishWasherPage target = this.target;
    // A second unbind call fails here instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.llLowerWash = null;
    target.tvLowerWash = null;
    target.cbLowerWash = null;
    target.tvLowerWashDesc = null;
    target.llDry = null;
    target.tvDry = null;
    target.cbDry = null;
    target.tvDryDesc = null;
    target.llAutoVentilation = null;
    target.tvAutoVentilation = null;
    target.cbAutoVentilation = null;
    target.tvAutoVentilationDesc = null;
    target.tvTips = null;
    target.tvReservation = null;
    target.tvStartWork = null;

    // Each listener holds the page, so leaving them attached would keep the page alive for as long
    // as these views exist.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvReservationView.setOnClickListener(null);
    tvReservationView = null;
    tvStartWorkView.setOnClickListener(null);
    tvStartWorkView = null;
  }
}
