/*
 * Binds StoveSettingPage's return button, text views, checkbox, toggle row, divider, five time
 * labels with their set buttons and total-setting container from the inflated layout. The return
 * button, the checkbox and the five set buttons all get debounced listeners that call the same
 * onViewClicked, passing the clicked view so the page can tell them apart. unbind, allowed only
 * once, nulls every page field and detaches the seven listeners held in this binder's fields.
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

public class StoveSettingPage_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the bindings as already
   * released.
   */
  private StoveSettingPage target;

  /**
   * The seven View fields keep the clickable views so unbind can still reach them after the page's
   * fields are cleared.
   */
  private View view7f0a0ebe;

  private View view7f0a0ebb;

  private View view7f0a0de2;

  private View view7f0a0de3;

  private View view7f0a0de4;

  private View view7f0a0de5;

  private View view7f0a0de6;

  public StoveSettingPage_ViewBinding(final StoveSettingPage target, View source) {
    this.target = target;
    View view;
    view = Utils.findRequiredView(source, R.id.stove_return, "field 'stoveReturn' and method 'onViewClicked'");
    target.stoveReturn = Utils.castView(view, R.id.stove_return, "field 'stoveReturn'", ImageView.class);
    view7f0a0ebe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked view, here the same object as stoveReturn. onViewClicked must
        // therefore branch on the view's id or identity rather than on which listener fired.
        target.onViewClicked(p0);
      }
    });
    // The title id comes from the com.lihang R class rather than the app's own, so the layout must
    // use that id for this lookup to succeed.
    target.title = Utils.findRequiredViewAsType(source, com.lihang.R.id.title, "field 'title'", TextView.class);
    target.setting = Utils.findRequiredViewAsType(source, R.id.setting, "field 'setting'", TextView.class);
    target.stoveTip = Utils.findRequiredViewAsType(source, R.id.stove_tip, "field 'stoveTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.stove_check, "field 'stoveCheck' and method 'onViewClicked'");
    target.stoveCheck = Utils.castView(view, R.id.stove_check, "field 'stoveCheck'", CheckBoxView.class);
    view7f0a0ebb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.toggle = Utils.findRequiredViewAsType(source, R.id.toggle, "field 'toggle'", LinearLayout.class);
    // line is kept as a plain View, so no cast is done and a view of any type with this id is
    // accepted.
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    // Each timeNSet label is followed by its setBtnN button. The labels are plain fields, while
    // the buttons are also clickable and tracked for teardown.
    target.time1Set = Utils.findRequiredViewAsType(source, R.id.time1_set, "field 'time1Set'", TextView.class);
    view = Utils.findRequiredView(source, R.id.set_btn1, "field 'setBtn1' and method 'onViewClicked'");
    target.setBtn1 = Utils.castView(view, R.id.set_btn1, "field 'setBtn1'", TextView.class);
    view7f0a0de2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.time2Set = Utils.findRequiredViewAsType(source, R.id.time2_set, "field 'time2Set'", TextView.class);
    view = Utils.findRequiredView(source, R.id.set_btn2, "field 'setBtn2' and method 'onViewClicked'");
    target.setBtn2 = Utils.castView(view, R.id.set_btn2, "field 'setBtn2'", TextView.class);
    view7f0a0de3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.time3Set = Utils.findRequiredViewAsType(source, R.id.time3_set, "field 'time3Set'", TextView.class);
    view = Utils.findRequiredView(source, R.id.set_btn3, "field 'setBtn3' and method 'onViewClicked'");
    target.setBtn3 = Utils.castView(view, R.id.set_btn3, "field 'setBtn3'", TextView.class);
    view7f0a0de4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.time4Set = Utils.findRequiredViewAsType(source, R.id.time4_set, "field 'time4Set'", TextView.class);
    view = Utils.findRequiredView(source, R.id.set_btn4, "field 'setBtn4' and method 'onViewClicked'");
    target.setBtn4 = Utils.castView(view, R.id.set_btn4, "field 'setBtn4'", TextView.class);
    view7f0a0de5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.time5Set = Utils.findRequiredViewAsType(source, R.id.time5_set, "field 'time5Set'", TextView.class);
    view = Utils.findRequiredView(source, R.id.set_btn5, "field 'setBtn5' and method 'onViewClicked'");
    target.setBtn5 = Utils.castView(view, R.id.set_btn5, "field 'setBtn5'", TextView.class);
    view7f0a0de6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // If any lookup above throws, the constructor stops there: later fields stay unassigned, while
    // listeners already attached remain on their views.
    target.totalSetting = Utils.findRequiredViewAsType(source, R.id.total_setting, "field 'totalSetting'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    StoveSettingPage target = this.target;
    // A second call throws because target is null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled in the same order they were bound; the page must not use them after this.
    target.stoveReturn = null;
    target.title = null;
    target.setting = null;
    target.stoveTip = null;
    target.stoveCheck = null;
    target.toggle = null;
    target.line = null;
    target.time1Set = null;
    target.setBtn1 = null;
    target.time2Set = null;
    target.setBtn2 = null;
    target.time3Set = null;
    target.setBtn3 = null;
    target.time4Set = null;
    target.setBtn4 = null;
    target.time5Set = null;
    target.setBtn5 = null;
    target.totalSetting = null;

    // Listeners are removed through the binder's own view fields, so this works even though the
    // page's fields were cleared just above.
    view7f0a0ebe.setOnClickListener(null);
    view7f0a0ebe = null;
    view7f0a0ebb.setOnClickListener(null);
    view7f0a0ebb = null;
    view7f0a0de2.setOnClickListener(null);
    view7f0a0de2 = null;
    view7f0a0de3.setOnClickListener(null);
    view7f0a0de3 = null;
    view7f0a0de4.setOnClickListener(null);
    view7f0a0de4 = null;
    view7f0a0de5.setOnClickListener(null);
    view7f0a0de5 = null;
    view7f0a0de6.setOnClickListener(null);
    view7f0a0de6 = null;
  }
}
