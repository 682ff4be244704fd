/*
 * Connects a DeviceBlueContentSearchPage to the views inside a root view and disconnects them on
 * unbind, in the same way as the DeviceBlueContentPage binding but with two clickable views. The
 * back view and the try-again Button both forward debounced clicks to the page's onClick. Both are
 * kept here so unbind can detach their listeners after clearing the page's fields.
 */
package com.valmebex.roki.ui.page.device;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class DeviceBlueContentSearchPage_ViewBinding implements Unbinder {
  private DeviceBlueContentSearchPage target;

  /**
   * The stored back view and try-again view exist only so unbind can remove their listeners.
   */
  private View view7f090218;

  private View view7f0903c8;

  public DeviceBlueContentSearchPage_ViewBinding(final DeviceBlueContentSearchPage target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    view7f090218 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvDeviceModelName = Utils.findRequiredViewAsType(source, R.id.tv_device_model_name, "field 'tvDeviceModelName'", TextView.class);
    target.imgSearch = Utils.findRequiredViewAsType(source, R.id.img_search, "field 'imgSearch'", ImageView.class);
    target.tvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tvSearch'", TextView.class);
    target.tvSearchTips = Utils.findRequiredViewAsType(source, R.id.tv_search_tips, "field 'tvSearchTips'", TextView.class);
    // tvTryAgain is cast to Button here, while the other page's binding casts the same id to
    // TextView. Each page's layout must hold the widget type its binding expects.
    view = Utils.findRequiredView(source, R.id.tv_try_again, "field 'tvTryAgain' and method 'onClick'");
    target.tvTryAgain = Utils.castView(view, R.id.tv_try_again, "field 'tvTryAgain'", Button.class);
    view7f0903c8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // rlDeviceList must be a RecyclerView at this id. Unlike the clickable views, it gets no
    // listener here.
    target.rlDeviceList = Utils.findRequiredViewAsType(source, R.id.rl_device_list, "field 'rlDeviceList'", RecyclerView.class);
    target.tvAddTips = Utils.findRequiredViewAsType(source, R.id.tv_add_tips, "field 'tvAddTips'", TextView.class);
  }

  @Override
  public void unbind() {
    DeviceBlueContentSearchPage target = this.target;
    // Calling unbind twice throws IllegalStateException, because target is set to null on the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvDeviceModelName = null;
    target.imgSearch = null;
    target.tvSearch = null;
    target.tvSearchTips = null;
    target.tvTryAgain = null;
    target.rlDeviceList = null;
    target.tvAddTips = null;

    // Listeners are removed after the page fields are cleared. The anonymous listeners capture
    // target, so removing them drops the references these views hold to the page through their
    // listeners.
    view7f090218.setOnClickListener(null);
    view7f090218 = null;
    view7f0903c8.setOnClickListener(null);
    view7f0903c8 = null;
  }
}
