/*
 * Binds a SteamOvenModelSelectedPage to its layout: a back image, a model-name text and a
 * RecyclerView are found by id and stored in the page. Taps on the back image call
 * onMIvBackClicked. unbind clears all three fields and detaches the listener.
 */
package com.valmebex.roki.ui.page.device.steamovenone;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class SteamOvenModelSelectedPage_ViewBinding implements Unbinder {
  private SteamOvenModelSelectedPage target;

  /**
   * Held so unbind can remove the listener from the same view.
   */
  private View backView;

  public SteamOvenModelSelectedPage_ViewBinding(SteamOvenModelSelectedPage target, View source) {
    this.target = target;

    View view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onMIvBackClicked'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The handler takes no arguments, so the clicked view is not passed on.
        target.onMIvBackClicked();
      }
    });
    target.mTvDeviceModelName = Utils.findRequiredViewAsType(source, R.id.tv_device_model_name, "field 'mTvDeviceModelName'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SteamOvenModelSelectedPage target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mTvDeviceModelName = null;
    target.mRecyclerView = null;

    // Removing the listener drops the page reference captured by the anonymous class.
    backView.setOnClickListener(null);
    backView = null;
  }
}
