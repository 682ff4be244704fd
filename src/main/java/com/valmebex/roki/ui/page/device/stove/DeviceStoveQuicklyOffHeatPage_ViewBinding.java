/*
 * Binds the quick off-heat page's back button, model name text and recycler view. Only the back
 * button gets a debounced click handler, which calls onMIvBackClicked. unbind nulls the three page
 * fields, removes that handler, and throws if the binding was already cleared.
 */
package com.valmebex.roki.ui.page.device.stove;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class DeviceStoveQuicklyOffHeatPage_ViewBinding implements Unbinder {
  private DeviceStoveQuicklyOffHeatPage target;

  private View view7f0a062a;

  public DeviceStoveQuicklyOffHeatPage_ViewBinding(DeviceStoveQuicklyOffHeatPage target,
                                                   View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onMIvBackClicked'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    view7f0a062a = view;
    // The listener captures target, so the view keeps the page reachable until unbind sets the
    // listener to null.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMIvBackClicked();
      }
    });
    target.mTvDeviceModelName = Utils.findRequiredViewAsType(source, R.id.tv_device_model_name, "field 'mTvDeviceModelName'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DeviceStoveQuicklyOffHeatPage target = this.target;
    // Setting target to null before the clears makes any second call fail here instead of touching
    // the listener field again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mTvDeviceModelName = null;
    target.mRecyclerView = null;

    view7f0a062a.setOnClickListener(null);
    view7f0a062a = null;
  }
}
