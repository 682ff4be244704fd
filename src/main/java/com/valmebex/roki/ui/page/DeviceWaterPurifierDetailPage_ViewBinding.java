/*
 * Binds a DeviceWaterPurifierDetailPage to a pull-to-refresh list and three clickable views under
 * a root view. Unlike the oven pages, each click goes to its own no-argument method: the return
 * image calls onClickReturn, tv_day calls onMTvDayClicked and tv_month calls onMTvMonthClicked.
 * unbind nulls the four fields, removes the three listeners and throws on a second call.
 */
package com.valmebex.roki.ui.page;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valmebex.roki.R;

public class DeviceWaterPurifierDetailPage_ViewBinding implements Unbinder {
  private DeviceWaterPurifierDetailPage target;

  private View waterpurifiyReturnClickView;

  private View dayClickView;

  private View monthClickView;

  public DeviceWaterPurifierDetailPage_ViewBinding(final DeviceWaterPurifierDetailPage target,
      View source) {
    this.target = target;

    View view;
    // The list comes from the handmark pull-to-refresh library, so the layout entry must be that
    // PullToRefreshListView type or castView fails at bind time.
    target.water_drinking_list = Utils.findRequiredViewAsType(source, R.id.water_drinking_list, "field 'water_drinking_list'", PullToRefreshListView.class);
    view = Utils.findRequiredView(source, R.id.waterpurifiy_lvxin_return, "field 'waterpurifiy_lvxin_return' and method 'onClickReturn'");
    target.waterpurifiy_lvxin_return = Utils.castView(view, R.id.waterpurifiy_lvxin_return, "field 'waterpurifiy_lvxin_return'", ImageView.class);
    waterpurifiyReturnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // The clicked view is ignored because onClickReturn takes no argument.
        target.onClickReturn();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_day, "field 'mTvDay' and method 'onMTvDayClicked'");
    target.mTvDay = Utils.castView(view, R.id.tv_day, "field 'mTvDay'", TextView.class);
    dayClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Day and month have separate listeners and methods, so each selector reaches the page
        // without any check on the view id.
        target.onMTvDayClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_month, "field 'mTvMonth' and method 'onMTvMonthClicked'");
    target.mTvMonth = Utils.castView(view, R.id.tv_month, "field 'mTvMonth'", TextView.class);
    monthClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onMTvMonthClicked();
      }
    });
  }

  @Override
  public void unbind() {
    DeviceWaterPurifierDetailPage target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.water_drinking_list = null;
    target.waterpurifiy_lvxin_return = null;
    target.mTvDay = null;
    target.mTvMonth = null;

    // Detaching the listeners drops the anonymous listeners' captured reference to the page, which
    // the constructor's final target parameter provides.
    waterpurifiyReturnClickView.setOnClickListener(null);
    waterpurifiyReturnClickView = null;
    dayClickView.setOnClickListener(null);
    dayClickView = null;
    monthClickView.setOnClickListener(null);
    monthClickView = null;
  }
}
