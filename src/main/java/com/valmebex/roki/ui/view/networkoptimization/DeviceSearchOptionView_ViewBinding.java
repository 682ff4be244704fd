/*
 * Binds DeviceSearchOptionView through ButterKnife. txtGroup is filled from the source view. Each
 * of the three item views routes its clicks to onClick and is also collected into the items list.
 * unbind clears txtGroup and items, removes the three listeners, and throws if called twice.
 */
package com.valmebex.roki.ui.view.networkoptimization;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class DeviceSearchOptionView_ViewBinding implements Unbinder {
  private DeviceSearchOptionView target;

  private View txtItem1View;
  private View txtItem2View;
  private View txtItem3View;

  /**
   * Uses the target itself as the view to search, for a target that holds its own layout.
   */
  public DeviceSearchOptionView_ViewBinding(DeviceSearchOptionView target) {
    this(target, target);
  }

  public DeviceSearchOptionView_ViewBinding(DeviceSearchOptionView target, View source) {
    this.target = target;

    View view;
    target.txtGroup = Utils.findRequiredViewAsType(source, R.id.txtGroup, "field 'txtGroup'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txtItem1, "method 'onClick'");
    txtItem1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is cast to TextView to match onClick's parameter type. One handler
        // serves all three items and can tell them apart by the view passed in.
        target.onClick(Utils.castParam(p0, "doClick", 0, "onClick", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.txtItem2, "method 'onClick'");
    txtItem2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(Utils.castParam(p0, "doClick", 0, "onClick", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.txtItem3, "method 'onClick'");
    txtItem3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(Utils.castParam(p0, "doClick", 0, "onClick", 0, TextView.class));
      }
    });
    // The list keeps the order item1, item2, item3. Each lookup throws when its id is missing, so
    // the null filter leaves all three.
    target.items = Utils.listFilteringNull(new TextView[]{
        Utils.findRequiredViewAsType(source, R.id.txtItem1, "field 'items'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.txtItem2, "field 'items'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.txtItem3, "field 'items'", TextView.class)});
  }

  @Override
  public void unbind() {
    DeviceSearchOptionView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtGroup = null;
    // items is set to null, not emptied, so the target must not read it after unbind.
    target.items = null;

    txtItem1View.setOnClickListener(null);
    txtItem1View = null;
    txtItem2View.setOnClickListener(null);
    txtItem2View = null;
    txtItem3View.setOnClickListener(null);
    txtItem3View = null;
  }
}
