/*
 * Binds a SteamFanLinkagePage's view fields to views looked up by id in a source view, and sends
 * back-button clicks to the page's onClick. The constructor must run before the page touches those
 * fields. unbind later clears them and detaches the click listener, and it may run only once.
 */
package com.valmebex.roki.ui.page.device.steam;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elsaria.ui.ext.views.CheckBoxView;
import com.valmebex.roki.R;

public class SteamFanLinkagePage_ViewBinding implements Unbinder {
  private SteamFanLinkagePage target;

  /**
   * Kept so unbind can remove the back view's listener after the page fields are nulled.
   */
  private View modeBackView;

  public SteamFanLinkagePage_ViewBinding(SteamFanLinkagePage target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if mode_back is missing, so a wrong layout fails here at bind time
    // instead of later with a null field.
    view = Utils.findRequiredView(source, R.id.mode_back, "field 'modeBack' and method 'onClick'");
    target.modeBack = Utils.castView(view, R.id.mode_back, "field 'modeBack'", ImageView.class);
    modeBackView = view;
    // The debouncing listener ignores clicks until the previous one is reset on the main thread,
    // so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Each lookup throws at bind time if the id is absent or the view is not of the given class.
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
    SteamFanLinkagePage target = this.target;
    // Because target is nulled on the first call, a second unbind throws here instead of passing
    // silently.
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

    // The anonymous listener captures the page, so clearing it stops the view from keeping the
    // page reachable.
    modeBackView.setOnClickListener(null);
    modeBackView = null;
  }
}
