/*
 * Binds six views of HomePage by id in the constructor and nulls them again in unbind(), which may
 * run only once. The pager, blur widgets and tab layout are typed at lookup, while the tab bar
 * container and selected indicator are plain Views. A missing id or wrong widget type makes the
 * constructor throw before the page can use any of them.
 */
package com.valmebex.roki.ui.page;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.valmebex.roki.R;
import com.valmebex.widget.layout.NoScrollViewPager;

import eightbitlab.com.blurview.BlurTarget;
import eightbitlab.com.blurview.BlurView;

public class HomePage_ViewBinding implements Unbinder {
  private HomePage target;

  public HomePage_ViewBinding(HomePage target, View source) {
    this.target = target;

    // The field type is NoScrollViewPager, so the pager in the layout must be that class or a
    // subclass for the cast to succeed.
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", NoScrollViewPager.class);
    // Found without a type check; tabBarContainer and tabSelectedIndicator accept any View in the
    // layout.
    target.tabBarContainer = Utils.findRequiredView(source, R.id.tabBarContainer, "field 'tabBarContainer'");
    target.tabBarBlur = Utils.findRequiredViewAsType(source, R.id.tabBarBlur, "field 'tabBarBlur'", BlurView.class);
    target.blurTarget = Utils.findRequiredViewAsType(source, R.id.blurTarget, "field 'blurTarget'", BlurTarget.class);
    target.tabSelectedIndicator = Utils.findRequiredView(source, R.id.tabSelectedIndicator, "field 'tabSelectedIndicator'");
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
  }

  @Override
  public void unbind() {
    HomePage target = this.target;
    // A second unbind() throws here because target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pager = null;
    target.tabBarContainer = null;
    target.tabBarBlur = null;
    target.blurTarget = null;
    target.tabSelectedIndicator = null;
    target.tabLayout = null;
  }
}
