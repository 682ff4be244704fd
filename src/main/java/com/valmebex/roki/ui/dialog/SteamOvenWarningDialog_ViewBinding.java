/*
 * Fills a SteamOvenWarningDialog's txt and img fields from its layout by id and clears them again
 * in unbind. There are no click handlers here, so no view is held apart from the dialog itself.
 */
package com.valmebex.roki.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class SteamOvenWarningDialog_ViewBinding implements Unbinder {
  private SteamOvenWarningDialog target;

  public SteamOvenWarningDialog_ViewBinding(SteamOvenWarningDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public SteamOvenWarningDialog_ViewBinding(SteamOvenWarningDialog target, View source) {
    this.target = target;

    target.txt = Utils.findRequiredViewAsType(source, R.id.txt, "field 'txt'", TextView.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
  }

  @Override
  public void unbind() {
    SteamOvenWarningDialog target = this.target;
    // Guards against a second unbind: target is nulled before the fields are cleared, so this
    // binding cannot be used again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txt = null;
    target.img = null;
  }
}
