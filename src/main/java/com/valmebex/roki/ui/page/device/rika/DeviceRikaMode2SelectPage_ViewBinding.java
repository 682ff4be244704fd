/*
 * Binds a DeviceRikaMode2SelectPage to its inflated layout. The constructor stores three
 * MyGridView grids, a title and three mode TextViews in the page's fields, and routes taps on the
 * back icon to the page's OnClick. unbind reverses this and can run only once per binding.
 */
package com.valmebex.roki.ui.page.device.rika;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;
import com.valmebex.roki.ui.page.device.oven.MyGridView;

public class DeviceRikaMode2SelectPage_ViewBinding implements Unbinder {

  private DeviceRikaMode2SelectPage target;

  private View ivBack;

  public DeviceRikaMode2SelectPage_ViewBinding(DeviceRikaMode2SelectPage target, View view) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, so a layout
    // missing any of these ids fails when binding starts.
    target.ovenGrid = Utils.findRequiredViewAsType(view, R.id.mgv_oven_mode, "field 'ovenGrid'", MyGridView.class);


    target.steamGrid = Utils.findRequiredViewAsType(view, R.id.mgv_steam_mode, "field 'steamGrid'", MyGridView.class);

    target.roastGrid = Utils.findRequiredViewAsType(view, R.id.mgv_roast_mode, "field 'roastGrid'", MyGridView.class);
    target.mTitle = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'mTitle'",
        TextView.class);

    target.mMode1 = Utils.findRequiredViewAsType(view, R.id.tv_mode1,
        "field 'mMode1'", TextView.class);

    target.mMode2 = Utils.findRequiredViewAsType(view, R.id.tv_mode2,
        "field 'mMode2'", TextView.class);
    target.mMode3 = Utils.findRequiredViewAsType(view, R.id.tv_mode3,
        "field 'mMode3'", TextView.class);

    // The parameter now points at the back icon, so any lookup added after this line would need
    // the original root view.
    view = Utils.findRequiredView(view, R.id.iv_back, "method 'OnClick'");
    this.ivBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });

  }

  @Override
  public void unbind() {
    DeviceRikaMode2SelectPage target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

  target.ovenGrid = null;
  target.steamGrid = null;
  target.roastGrid = null;
    target.mTitle = null;
    target.mMode1 = null;
    target.mMode2 = null;
    target.mMode3 = null;
    // Clearing the listener stops the anonymous listener from keeping the page reachable after
    // unbinding.
    this.ivBack.setOnClickListener(null);
    this.ivBack = null;
  }
}
