/*
 * Connects DeviceFanPage's annotated fields to views in its layout and routes clicks on the switch
 * view to onClickSwitch. unbind clears the fields and the listener, and may be called only once.
 */
package com.valmebex.roki.ui.page;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;
import com.valmebex.roki.ui.view.DeviceSwitchView;

public class DeviceFanPage_ViewBinding implements Unbinder {
  private DeviceFanPage target;

  private View switchViewView;

  public DeviceFanPage_ViewBinding(DeviceFanPage target, View source) {
    this.target = target;

    target.imgHead = Utils.findRequiredViewAsType(source, R.id.imgHead, "field 'imgHead'", ImageView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.txtDesc = Utils.findRequiredViewAsType(source, R.id.txtDesc, "field 'txtDesc'", TextView.class);
    target.divMain = Utils.findRequiredViewAsType(source, R.id.divMain, "field 'divMain'", FrameLayout.class);
    View view;
    // One lookup serves both the switchView field and the click source. The description string
    // names both so a missing view reports each use.
    view = Utils.findRequiredView(source, R.id.switchView, "field 'switchView' and method 'onClickSwitch'");
    target.switchView = Utils.castView(view, R.id.switchView, "field 'switchView'", DeviceSwitchView.class);
    // Held apart from target.switchView because unbind nulls the page fields before it removes the
    // listener.
    switchViewView = view;
    // DebouncingOnClickListener ignores a click that arrives before it re-enables itself, so a
    // rapid double tap does not toggle the fan twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSwitch();
      }
    });
    target.disconnectHintView = Utils.findRequiredViewAsType(source, R.id.disconnectHintView, "field 'disconnectHintView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    DeviceFanPage target = this.target;
    // Calling unbind again after the target was cleared throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgHead = null;
    target.txtTitle = null;
    target.txtDesc = null;
    target.divMain = null;
    target.switchView = null;
    target.disconnectHintView = null;

    // Removing the listener drops the anonymous class's captured reference to the page.
    switchViewView.setOnClickListener(null);
    switchViewView = null;
  }
}
