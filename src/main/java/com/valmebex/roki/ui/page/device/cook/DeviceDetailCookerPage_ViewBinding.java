/*
 * Fills a DeviceDetailCookerPage's view fields from a root view supplied by the caller. Clicks on
 * the back image and the start text go to the page's shared onViewClicked method. There is only a
 * two-argument constructor, so the page is always searched through the given root. unbind clears
 * the fields, detaches both listeners, and throws if it is called again.
 */
package com.valmebex.roki.ui.page.device.cook;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class DeviceDetailCookerPage_ViewBinding implements Unbinder {
  private DeviceDetailCookerPage target;

  private View view7f0a062a;

  private View view7f0a022d;

  /**
   * The root must already hold every id below. The first one that is absent or of the wrong type
   * throws an IllegalStateException, which leaves earlier fields assigned and later ones
   * unassigned.
   */
  public DeviceDetailCookerPage_ViewBinding(final DeviceDetailCookerPage target, View view) {
    this.target = target;

    View clickable;
    target.co_detail_bg = Utils.findRequiredViewAsType(view, R.id.co_detail_bg, "field 'co_detail_bg'", ImageView.class);
    clickable = Utils.findRequiredView(view, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(clickable, R.id.iv_back, "field 'ivBack'", ImageView.class);
    view7f0a062a = clickable;
    // Both listeners pass the clicked view to onViewClicked, so the page tells back from start by
    // that view. The debouncing listener ignores rapid repeat taps.
    clickable.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvDeviceModelName = Utils.findRequiredViewAsType(view, R.id.tv_device_model_name, "field 'tvDeviceModelName'", TextView.class);
    target.coName = Utils.findRequiredViewAsType(view, R.id.co_name, "field 'coName'", TextView.class);
    target.coTime = Utils.findRequiredViewAsType(view, R.id.co_time, "field 'coTime'", TextView.class);
    target.coTip = Utils.findRequiredViewAsType(view, R.id.co_tip, "field 'coTip'", RecyclerView.class);
    clickable = Utils.findRequiredView(view, R.id.co_start, "field 'coStart' and method 'onViewClicked'");
    target.coStart = Utils.castView(clickable, R.id.co_start, "field 'coStart'", TextView.class);
    view7f0a022d = clickable;
    clickable.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.preRecyc = Utils.findRequiredViewAsType(view, R.id.pre_recyc, "field 'preRecyc'", RecyclerView.class);
    target.tip = Utils.findRequiredViewAsType(view, R.id.tip, "field 'tip'", TextView.class);
  }

  @Override
  public void unbind() {
    // The null check makes a second unbind throw rather than succeed silently. The target is kept
    // in a local so its fields can still be cleared after this.target is reset.
    DeviceDetailCookerPage target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.co_detail_bg = null;
    target.ivBack = null;
    target.tvDeviceModelName = null;
    target.coName = null;
    target.coTime = null;
    target.coTip = null;
    target.coStart = null;
    target.preRecyc = null;
    target.tip = null;

    // Each listener still refers to the page. Without this removal, a click after unbind would
    // reach onViewClicked after the page's view fields were cleared.
    view7f0a062a.setOnClickListener(null);
    view7f0a062a = null;
    view7f0a022d.setOnClickListener(null);
    view7f0a022d = null;
  }
}
