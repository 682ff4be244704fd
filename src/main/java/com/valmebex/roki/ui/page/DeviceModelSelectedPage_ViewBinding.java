/*
 * Connects the model-selection page's layout to the page object: it binds the back image, the
 * model-name text and the recycler view to target fields, and forwards debounced back-button
 * clicks to onMIvBackClicked. unbind may run only once; it nulls those fields and removes the
 * listener.
 */
package com.valmebex.roki.ui.page;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class DeviceModelSelectedPage_ViewBinding implements Unbinder {
  private DeviceModelSelectedPage target;

  private View ivBackView;

  public DeviceModelSelectedPage_ViewBinding(DeviceModelSelectedPage target, View source) {
    this.target = target;

    View view;
    // The back image is found once and serves as both a field and a click target; it is also kept
    // in ivBackView so that unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onMIvBackClicked'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    ivBackView = view;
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
    DeviceModelSelectedPage target = this.target;
    // A second unbind throws here, because target is nulled on the next line.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mTvDeviceModelName = null;
    target.mRecyclerView = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
