/*
 * Binds SmartWaterPurifierParamsPage's power-linkage checkbox, time text, time-set image and
 * time-set row, and sends debounced clicks on the row to onClickTimeSet. unbind, allowed once,
 * nulls those fields and detaches the listener.
 */
package com.valmebex.roki.ui.page;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elsaria.ui.ext.views.CheckBoxView;
import com.valmebex.roki.R;

public class SmartWaterPurifierParamsPage_ViewBinding implements Unbinder {
  private SmartWaterPurifierParamsPage target;

  private View view7f0a1511;

  public SmartWaterPurifierParamsPage_ViewBinding(final SmartWaterPurifierParamsPage target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws if its id is missing under source or the view has another type, so the
    // layout must contain all four views.
    target.chkIsPowerLinkage = Utils.findRequiredViewAsType(source, R.id.chkIsPowerLinkage, "field 'chkIsPowerLinkage'", CheckBoxView.class);
    target.timeShow = Utils.findRequiredViewAsType(source, R.id.water321_txt, "field 'timeShow'", TextView.class);
    target.timeSet = Utils.findRequiredViewAsType(source, R.id.smart_time_set, "field 'timeSet'", ImageView.class);
    // Only the row is clickable; the timeSet image gets no listener here.
    view = Utils.findRequiredView(source, R.id.water_time_set, "field 'water_time_set' and method 'onClickTimeSet'");
    target.water_time_set = Utils.castView(view, R.id.water_time_set, "field 'water_time_set'", LinearLayout.class);
    view7f0a1511 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTimeSet();
      }
    });
  }

  @Override
  public void unbind() {
    SmartWaterPurifierParamsPage target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chkIsPowerLinkage = null;
    target.timeShow = null;
    target.timeSet = null;
    target.water_time_set = null;

    // Removing the listener frees the view's reference to the page, which the anonymous listener
    // captured.
    view7f0a1511.setOnClickListener(null);
    view7f0a1511 = null;
  }
}
