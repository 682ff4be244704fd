/*
 * Binds a DeviceOven026AutoSettingPage to its layout with ButterKnife. It stores the title, a
 * DeviceNumWheel and two buttons on the page and routes clicks on the order, start and return
 * views to the page's handlers. The constructor must run after the layout is inflated. unbind
 * clears the page's fields and detaches the three listeners, and throws if called twice.
 */
package com.valmebex.roki.ui.page;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;
import com.valmebex.roki.ui.view.DeviceNumWheel;

public class DeviceOven026AutoSettingPage_ViewBinding implements Unbinder {
  private DeviceOven026AutoSettingPage target;

  private View view2131624835;

  private View view2131624703;

  private View view2131624069;

  public DeviceOven026AutoSettingPage_ViewBinding(DeviceOven026AutoSettingPage target,
      View source) {
    this.target = target;

    View view;
    target.oven026_title = Utils.findRequiredViewAsType(source, R.id.oven026_title, "field 'oven026_title'", TextView.class);
    // The wheel is cast to the DeviceNumWheel type; a view of any other class under this id makes
    // binding throw.
    target.oven026_autosetting_time = Utils.findRequiredViewAsType(source, R.id.oven026_autosetting_time, "field 'oven026_autosetting_time'", DeviceNumWheel.class);
    view = Utils.findRequiredView(source, R.id.oven026_order, "field 'oven026_order' and method 'OnOrderClick'");
    target.oven026_order = Utils.castView(view, R.id.oven026_order, "field 'oven026_order'", Button.class);
    view2131624835 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnOrderClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.oven026_start, "field 'oven026_start' and method 'OnOvenStart'");
    target.oven026_start = Utils.castView(view, R.id.oven026_start, "field 'oven026_start'", Button.class);
    view2131624703 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnOvenStart();
      }
    });
    // The return view has a handler but no field on the page, so it is found without a cast and
    // kept only in view2131624069 for unbind.
    view = Utils.findRequiredView(source, R.id.oven026_return, "method 'OnReturnClick'");
    view2131624069 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnReturnClick();
      }
    });
  }

  @Override
  public void unbind() {
    DeviceOven026AutoSettingPage target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.oven026_title = null;
    target.oven026_autosetting_time = null;
    target.oven026_order = null;
    target.oven026_start = null;

    // Each listener holds the page directly, so removing it is what stops clicks from reaching the
    // page once unbind has run.
    view2131624835.setOnClickListener(null);
    view2131624835 = null;
    view2131624703.setOnClickListener(null);
    view2131624703 = null;
    view2131624069.setOnClickListener(null);
    view2131624069 = null;
  }
}
