/*
 * Wires the timed off-heat page: the back button, model name text and recycler view are found in
 * source and stored on the page. The back button alone gets a debounced handler calling
 * onMIvBackClicked. unbind reverses this once; calling it again throws.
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

public class DeviceStoveTimingOffHeatPage_ViewBinding implements Unbinder {
  private DeviceStoveTimingOffHeatPage target;

  private View view7f0a062a;

  /**
   * target is captured by the click listener below without being declared final, which Java allows
   * because it is never reassigned.
   */
  public DeviceStoveTimingOffHeatPage_ViewBinding(DeviceStoveTimingOffHeatPage target,
                                                  View source) {
    this.target = target;

    View view;
    // Throws if iv_back is absent from source or is not an ImageView, so the layout must supply
    // both.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onMIvBackClicked'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    view7f0a062a = view;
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
    DeviceStoveTimingOffHeatPage target = this.target;
    // The null check turns a repeated unbind into an IllegalStateException before any field is
    // touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mTvDeviceModelName = null;
    target.mRecyclerView = null;

    view7f0a062a.setOnClickListener(null);
    view7f0a062a = null;
  }
}
