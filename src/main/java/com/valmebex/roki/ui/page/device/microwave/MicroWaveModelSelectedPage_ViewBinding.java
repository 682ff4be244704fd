/*
 * Binds a MicroWaveModelSelectedPage's back image, model name text and RecyclerView from a source
 * view. Taps on the back image are sent to onMIvBackClicked, and unbind undoes the binding.
 */
package com.valmebex.roki.ui.page.device.microwave;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class MicroWaveModelSelectedPage_ViewBinding implements Unbinder {
  private MicroWaveModelSelectedPage target;

  private View viewIvBack;

  /**
   * Only this two-argument constructor exists, so the caller must supply the root view that holds
   * these ids.
   */
  public MicroWaveModelSelectedPage_ViewBinding(MicroWaveModelSelectedPage target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onMIvBackClicked'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    viewIvBack = view;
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
    MicroWaveModelSelectedPage target = this.target;
    // Calling unbind twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mTvDeviceModelName = null;
    target.mRecyclerView = null;

    // Detaching the listener drops the anonymous class's reference to the page.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}
