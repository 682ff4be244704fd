/*
 * Fills four required child-view fields of a DeviceSteamView and makes the whole source view
 * clickable, with clicks going to onClick. unbind reverses this by clearing those fields and
 * removing the listener. Calling unbind a second time throws, because the first call clears
 * target.
 */
package com.valmebex.roki.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class DeviceSteamView_ViewBinding implements Unbinder {
  private DeviceSteamView target;

  /**
   * Holds source so that unbind can clear the listener set on it.
   */
  private View viewSource;

  /**
   * Uses the view itself as the source, so both the lookups and the click listener apply to the
   * view's own hierarchy.
   */
  public DeviceSteamView_ViewBinding(DeviceSteamView target) {
    this(target, target);
  }

  public DeviceSteamView_ViewBinding(final DeviceSteamView target, View source) {
    this.target = target;

    View view;
    target.relSteam = Utils.findRequiredViewAsType(source, R.id.relSteam, "field 'relSteam'", RelativeLayout.class);
    target.imgDevice = Utils.findRequiredViewAsType(source, R.id.imgDevice, "field 'imgDevice'", ImageView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.txtDesc = Utils.findRequiredViewAsType(source, R.id.txtDesc, "field 'txtDesc'", TextView.class);
    // The listener goes on source itself, not a child, so a tap anywhere on the bound view calls
    // onClick.
    view = source;
    viewSource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    DeviceSteamView target = this.target;
    // Guards against a second unbind, since target becomes null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.relSteam = null;
    target.imgDevice = null;
    target.txtTitle = null;
    target.txtDesc = null;

    // Detaching the listener releases the captured target from the view.
    viewSource.setOnClickListener(null);
    viewSource = null;
  }
}
