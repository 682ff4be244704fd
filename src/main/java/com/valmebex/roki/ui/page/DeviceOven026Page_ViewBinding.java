/*
 * Binds the title, the recipe list and the control layout of DeviceOven026Page and sends taps on
 * the control, setting and return views to the page's handlers. It keeps those three clicked views
 * so unbind can detach their listeners. unbind works once; a second call throws
 * IllegalStateException.
 */
package com.valmebex.roki.ui.page;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;
import com.valmebex.roki.ui.view.DeviceCtrlRecipeView;

public class DeviceOven026Page_ViewBinding implements Unbinder {
  private DeviceOven026Page target;

  private View normalCtrlView;

  private View settingView;

  private View returnView;

  public DeviceOven026Page_ViewBinding(final DeviceOven026Page target, View source) {
    this.target = target;

    target.oven026_title = Utils.findRequiredViewAsType(source, R.id.oven026_title, "field 'oven026_title'", TextView.class);
    // castView requires the view under this id to be the app's DeviceCtrlRecipeView, or binding
    // fails here.
    target.oven026_recipe_listview = Utils.findRequiredViewAsType(source, R.id.oven026_recipe_listview, "field 'oven026_recipe_listview'", DeviceCtrlRecipeView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.oven026_normal_ctrl, "field 'oven026_normal_ctrl' and method 'OnCtrlClick'");
    target.oven026_normal_ctrl = Utils.castView(view, R.id.oven026_normal_ctrl, "field 'oven026_normal_ctrl'", RelativeLayout.class);
    normalCtrlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnCtrlClick();
      }
    });
    // Setting and return have no field on the page; only their listeners are bound, so the kept
    // views are their sole references.
    view = Utils.findRequiredView(source, R.id.oven026_setting, "method 'onClickMore'");
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickMore();
      }
    });
    view = Utils.findRequiredView(source, R.id.oven026_return, "method 'OnClickReturn'");
    returnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickReturn();
      }
    });
  }

  @Override
  public void unbind() {
    DeviceOven026Page target = this.target;
    // A repeat unbind throws instead of reaching the already-null view fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.oven026_title = null;
    target.oven026_recipe_listview = null;
    target.oven026_normal_ctrl = null;

    // Detaching the listeners drops the views' hold on the page that each anonymous listener
    // captured.
    normalCtrlView.setOnClickListener(null);
    normalCtrlView = null;
    settingView.setOnClickListener(null);
    settingView = null;
    returnView.setOnClickListener(null);
    returnView = null;
  }
}
