/*
 * Binds DeviceInformationPage's information container, user container and back image to views
 * found in the source, and sends back-image clicks to onViewClicked. unbind clears them and may
 * run only once.
 */
package com.valmebex.roki.ui.page;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class DeviceInformationPage_ViewBinding implements Unbinder {
  private DeviceInformationPage target;

  private View mIvBackView;

  public DeviceInformationPage_ViewBinding(DeviceInformationPage target, View source) {
    this.target = target;

    target.mLInformation = Utils.findRequiredViewAsType(source, R.id.ll_information, "field 'mLInformation'", LinearLayout.class);
    View view;
    // Uses the same id and handler name as the oil detail page's back image. The view becomes both
    // the mIvBack field and the click source.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    // Kept so the listener can be removed after mIvBack is nulled in unbind.
    mIvBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    // findRequiredViewAsType throws if the view is missing or is not a LinearLayout.
    target.mLlUser = Utils.findRequiredViewAsType(source, R.id.ll_user, "field 'mLlUser'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    DeviceInformationPage target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLInformation = null;
    target.mIvBack = null;
    target.mLlUser = null;

    // The saved view is used because target.mIvBack was already set to null above.
    mIvBackView.setOnClickListener(null);
    mIvBackView = null;
  }
}
