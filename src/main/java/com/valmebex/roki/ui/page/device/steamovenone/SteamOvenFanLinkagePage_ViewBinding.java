/*
 * Attaches a SteamOvenFanLinkagePage to its inflated layout by looking up each required view by
 * id, casting it and storing it in the page's fields. The back image's clicks are routed to the
 * page's onClick. unbind reverses this by clearing the fields and the listener, and it may run
 * only once per binding.
 */
package com.valmebex.roki.ui.page.device.steamovenone;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elsaria.ui.ext.views.CheckBoxView;
import com.valmebex.roki.R;

 public class SteamOvenFanLinkagePage_ViewBinding implements Unbinder {
  private SteamOvenFanLinkagePage target;

  /**
   * Kept only so unbind can detach the click listener set in the constructor.
   */
  private View modeBackView;

  public SteamOvenFanLinkagePage_ViewBinding(SteamOvenFanLinkagePage target, View source) {
    this.target = target;

    // Throws if the id is absent from source; the description string names the field and method in
    // that error.
    View view = Utils.findRequiredView(source, R.id.mode_back, "field 'modeBack' and method 'onClick'");
    target.modeBack = Utils.castView(view, R.id.mode_back, "field 'modeBack'", ImageView.class);
    modeBackView = view;
    // The debouncing listener filters out repeated taps that arrive in quick succession before
    // forwarding them to doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Passes the clicked view so the page's shared onClick can tell which view fired.
        target.onClick(v);
      }
    });
    // Finds and casts in one call; a view of the wrong type fails here at bind time rather than
    // later at use.
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.tvFullVentilation = Utils.findRequiredViewAsType(source, R.id.tv_full_ventilation, "field 'tvFullVentilation'", TextView.class);
    target.tvFullVentilationCb = Utils.findRequiredViewAsType(source, R.id.tv_full_ventilation_cb, "field 'tvFullVentilationCb'", CheckBoxView.class);
    target.tvFullVentilationContent = Utils.findRequiredViewAsType(source, R.id.tv_full_ventilation_content, "field 'tvFullVentilationContent'", TextView.class);
    target.tvOpenDoorVentilation = Utils.findRequiredViewAsType(source, R.id.tv_open_door_ventilation, "field 'tvOpenDoorVentilation'", TextView.class);
    target.cbOpenDoorVentilationCb = Utils.findRequiredViewAsType(source, R.id.cb_open_door_ventilation_cb, "field 'cbOpenDoorVentilationCb'", CheckBoxView.class);
    target.tvContentPre = Utils.findRequiredViewAsType(source, R.id.tv_content_pre, "field 'tvContentPre'", TextView.class);
    target.tvContentCenter = Utils.findRequiredViewAsType(source, R.id.tv_content_center, "field 'tvContentCenter'", TextView.class);
    target.tvContentBehind = Utils.findRequiredViewAsType(source, R.id.tv_content_behind, "field 'tvContentBehind'", TextView.class);
  }

  @Override
  public void unbind() {
    SteamOvenFanLinkagePage target = this.target;
    // A null target means unbind already ran, so a second call fails instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.modeBack = null;
    target.name = null;
    target.tvFullVentilation = null;
    target.tvFullVentilationCb = null;
    target.tvFullVentilationContent = null;
    target.tvOpenDoorVentilation = null;
    target.cbOpenDoorVentilationCb = null;
    target.tvContentPre = null;
    target.tvContentCenter = null;
    target.tvContentBehind = null;

    // The anonymous listener captured the page, so clearing it stops the view from holding the
    // page after unbind.
    modeBackView.setOnClickListener(null);
    modeBackView = null;
  }
}
