/*
 * Binds a microwave linkage settings page: three include views, three LinearLayout rows and a
 * Button are assigned to fields on the target, and taps on the rows and the button go to
 * onClickInclude1, onClickInclude2, onClickInclude3 and onClickBtn. Each clickable view is looked
 * up once and cast into its target field. It is also kept in this object's own field and given a
 * DebouncingOnClickListener. unbind clears the seven target fields, then removes the four
 * listeners, and it throws IllegalStateException on a repeat call.
 */
package com.valmebex.roki.ui.page;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class DeviceMicrowaveLinkageSettingPage_ViewBinding implements Unbinder {
  /**
   * A null value means unbind has already run.
   */
  private DeviceMicrowaveLinkageSettingPage target;

  /**
   * These four references exist only so unbind can detach the listeners after the target's fields
   * are nulled.
   */
  private View micLinksettingLl1View;

  private View micLinksettingLl2View;

  private View micLinksettingLl3View;

  private View micLinksettingBtnView;

  public DeviceMicrowaveLinkageSettingPage_ViewBinding(
      final DeviceMicrowaveLinkageSettingPage target, View source) {
    this.target = target;

    View view;
    // The include views are bound as plain View with no cast, and they get no click handler.
    target.mic_linksetting_include1 = Utils.findRequiredView(source, R.id.mic_linksetting_include1, "field 'mic_linksetting_include1'");
    target.mic_linksetting_include2 = Utils.findRequiredView(source, R.id.mic_linksetting_include2, "field 'mic_linksetting_include2'");
    target.mic_linksetting_include3 = Utils.findRequiredView(source, R.id.mic_linksetting_include3, "field 'mic_linksetting_include3'");
    // The same lookup serves both the LinearLayout field and the listener. A missing id makes the
    // lookup throw, naming both the field and onClickInclude1.
    view = Utils.findRequiredView(source, R.id.mic_linksetting_ll1, "field 'mic_linksetting_ll1' and method 'onClickInclude1'");
    target.mic_linksetting_ll1 = Utils.castView(view, R.id.mic_linksetting_ll1, "field 'mic_linksetting_ll1'", LinearLayout.class);
    micLinksettingLl1View = view;
    // Debouncing drops taps that come in before the listener re-enables, so onClickInclude1 is not
    // run twice by one fast double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickInclude1();
      }
    });
    view = Utils.findRequiredView(source, R.id.mic_linksetting_ll2, "field 'mic_linksetting_ll2' and method 'onClickInclude2'");
    target.mic_linksetting_ll2 = Utils.castView(view, R.id.mic_linksetting_ll2, "field 'mic_linksetting_ll2'", LinearLayout.class);
    micLinksettingLl2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickInclude2();
      }
    });
    view = Utils.findRequiredView(source, R.id.mic_linksetting_ll3, "field 'mic_linksetting_ll3' and method 'onClickInclude3'");
    target.mic_linksetting_ll3 = Utils.castView(view, R.id.mic_linksetting_ll3, "field 'mic_linksetting_ll3'", LinearLayout.class);
    micLinksettingLl3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickInclude3();
      }
    });
    // The button is cast to Button, so a view of another type at this id fails at bind time rather
    // than later.
    view = Utils.findRequiredView(source, R.id.mic_linksetting_btn, "field 'mic_linksetting_btn' and method 'onClickBtn'");
    target.mic_linksetting_btn = Utils.castView(view, R.id.mic_linksetting_btn, "field 'mic_linksetting_btn'", Button.class);
    micLinksettingBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBtn();
      }
    });
  }

  @Override
  public void unbind() {
    // Reading into a local and nulling the field first makes a second unbind fail fast.
    DeviceMicrowaveLinkageSettingPage target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mic_linksetting_include1 = null;
    target.mic_linksetting_include2 = null;
    target.mic_linksetting_include3 = null;
    target.mic_linksetting_ll1 = null;
    target.mic_linksetting_ll2 = null;
    target.mic_linksetting_ll3 = null;
    target.mic_linksetting_btn = null;

    // Removing listeners drops the anonymous classes that hold the target page.
    micLinksettingLl1View.setOnClickListener(null);
    micLinksettingLl1View = null;
    micLinksettingLl2View.setOnClickListener(null);
    micLinksettingLl2View = null;
    micLinksettingLl3View.setOnClickListener(null);
    micLinksettingLl3View = null;
    micLinksettingBtnView.setOnClickListener(null);
    micLinksettingBtnView = null;
  }
}
