/*
 * Binds a DeviceNewItemView's view fields to child views found by id in a source view, and sends
 * clicks on the layout view to the target's onClickLayout through a debouncing listener. The
 * constructor does all lookups and listener setup; unbind undoes them once, clearing the fields
 * and the listener.
 */
package com.valmebex.roki.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class DeviceNewItemView_ViewBinding implements Unbinder {
  private DeviceNewItemView target;

  /**
   * Kept so unbind can detach the click listener from the same view it was set on.
   */
  private View layoutView;

  public DeviceNewItemView_ViewBinding(DeviceNewItemView target) {
    // The item view itself is the root searched for child ids.
    this(target, target);
  }

  public DeviceNewItemView_ViewBinding(final DeviceNewItemView target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method in the error raised when the id is
    // missing.
    view = Utils.findRequiredView(source, R.id.layout, "field 'layout' and method 'onClickLayout'");
    target.layout = Utils.castView(view, R.id.layout, "field 'layout'", ConstraintLayout.class);
    layoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickLayout();
      }
    });
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.imgDevice = Utils.findRequiredViewAsType(source, R.id.imgDevice, "field 'imgDevice'", ImageView.class);
    target.mIvOfflinePrompt = Utils.findRequiredViewAsType(source, R.id.iv_offline_prompt, "field 'mIvOfflinePrompt'", ImageView.class);
    target.mIvLoadingStatus = Utils.findRequiredViewAsType(source, R.id.iv_loading_status, "field 'mIvLoadingStatus'", ImageView.class);
    target.ivAlarm = Utils.findRequiredViewAsType(source, R.id.iv_alram, "field 'ivAlarm'", ImageView.class);
    target.tvOnline = Utils.findRequiredViewAsType(source, R.id.tv_online, "field 'tvOnline'", TextView.class);
  }

  @Override
  public void unbind() {
    DeviceNewItemView target = this.target;
    // Target is nulled by the first call, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout = null;
    target.txtTitle = null;
    target.imgDevice = null;
    target.mIvOfflinePrompt = null;
    target.mIvLoadingStatus = null;
    target.ivAlarm = null;
    target.tvOnline = null;

    // Drops the listener, which holds a reference to target.
    layoutView.setOnClickListener(null);
    layoutView = null;
  }
}
