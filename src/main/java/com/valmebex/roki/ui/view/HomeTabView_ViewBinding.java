/*
 * Links a HomeTabView's four tab views: each click goes to onClickTab with the clicked tab, and
 * all four are collected into the tabs list. The constructor wires the listeners first and then
 * builds the list, and unbind clears the list and removes all four listeners, once only.
 */
package com.valmebex.roki.ui.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class HomeTabView_ViewBinding implements Unbinder {
  private HomeTabView target;

  /**
   * The four tab views are kept only so unbind can remove their click listeners.
   */
  private View tab1View;

  private View tab2View;

  private View tab3View;

  private View tab4View;

  public HomeTabView_ViewBinding(HomeTabView target) {
    this(target, target);
  }

  /**
   * Each tab id is looked up twice, once for the click listener and once as a typed
   * HomeTabItemView for the list.
   */
  public HomeTabView_ViewBinding(final HomeTabView target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tab1, "method 'onClickTab'");
    tab1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is cast to HomeTabItemView before onClickTab gets it, and the cast
        // fails if that tab is some other view type.
        target.onClickTab(Utils.castParam(p0, "doClick", 0, "onClickTab", 0, HomeTabItemView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.tab2, "method 'onClickTab'");
    tab2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTab(Utils.castParam(p0, "doClick", 0, "onClickTab", 0, HomeTabItemView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.tab3, "method 'onClickTab'");
    tab3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTab(Utils.castParam(p0, "doClick", 0, "onClickTab", 0, HomeTabItemView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.tab4, "method 'onClickTab'");
    tab4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTab(Utils.castParam(p0, "doClick", 0, "onClickTab", 0, HomeTabItemView.class));
      }
    });
    // The list order is tab1 to tab4; null entries are filtered out, although required lookups
    // never return null here.
    target.tabs = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.tab1, "field 'tabs'", HomeTabItemView.class), 
        Utils.findRequiredViewAsType(source, R.id.tab2, "field 'tabs'", HomeTabItemView.class), 
        Utils.findRequiredViewAsType(source, R.id.tab3, "field 'tabs'", HomeTabItemView.class), 
        Utils.findRequiredViewAsType(source, R.id.tab4, "field 'tabs'", HomeTabItemView.class));
  }

  @Override
  public void unbind() {
    HomeTabView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target makes any further unbind throw at the check above.
    this.target = null;

    target.tabs = null;

    // Each tab's listener is removed before its reference is dropped, so no tab keeps a path back
    // to the target.
    tab1View.setOnClickListener(null);
    tab1View = null;
    tab2View.setOnClickListener(null);
    tab2View = null;
    tab3View.setOnClickListener(null);
    tab3View = null;
    tab4View.setOnClickListener(null);
    tab4View = null;
  }
}
