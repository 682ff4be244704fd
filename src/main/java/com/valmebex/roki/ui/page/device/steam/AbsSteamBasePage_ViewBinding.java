/*
 * Binds the shared header and container views of an AbsSteamBasePage: a background image, a name
 * label, a container frame, and three clickable images. The back, switch and more images all
 * forward clicks to one handler on the page. unbind nulls the page's fields and then detaches the
 * three listeners through the view references kept here.
 */
package com.valmebex.roki.ui.page.device.steam;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class AbsSteamBasePage_ViewBinding implements Unbinder {
  private AbsSteamBasePage target;

  /**
   * Retained for unbind, because the page's own fields are nulled before the listeners are
   * detached.
   */
  private View ivOvenBackView;

  private View ovenSwitchView;

  private View ovenMoreView;

  /**
   * A missing id or a view of the wrong class makes a lookup throw, so source must be the full
   * inflated layout.
   */
  public AbsSteamBasePage_ViewBinding(final AbsSteamBasePage target, View source) {
    this.target = target;

    View view;
    target.ivOvenBg = Utils.findRequiredViewAsType(source, R.id.iv_oven_bg, "field 'ivOvenBg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_oven_back, "field 'ivOvenBack' and method 'onViewClicked'");
    target.ivOvenBack = Utils.castView(view, R.id.iv_oven_back, "field 'ivOvenBack'", ImageView.class);
    ivOvenBackView = view;
    // All three clickable views call the same onViewClicked and pass the clicked view v, which is
    // the only thing telling the handler which one fired.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ovenName = Utils.findRequiredViewAsType(source, R.id.oven_name, "field 'ovenName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.oven_switch, "field 'ovenSwitch' and method 'onViewClicked'");
    target.ovenSwitch = Utils.castView(view, R.id.oven_switch, "field 'ovenSwitch'", ImageView.class);
    ovenSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.oven_more, "field 'ovenMore' and method 'onViewClicked'");
    target.ovenMore = Utils.castView(view, R.id.oven_more, "field 'ovenMore'", ImageView.class);
    ovenMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The element with id contain must be a FrameLayout or a subclass, or the cast throws.
    target.contain = Utils.findRequiredViewAsType(source, R.id.contain, "field 'contain'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    AbsSteamBasePage target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivOvenBg = null;
    target.ivOvenBack = null;
    target.ovenName = null;
    target.ovenSwitch = null;
    target.ovenMore = null;
    target.contain = null;

    // Detaching the listeners removes the views' captured reference to the page, so the page can
    // be collected once it is gone.
    ivOvenBackView.setOnClickListener(null);
    ivOvenBackView = null;
    ovenSwitchView.setOnClickListener(null);
    ovenSwitchView = null;
    ovenMoreView.setOnClickListener(null);
    ovenMoreView = null;
  }
}
