/*
 * Connects the child views of a SteriCtr829View to its fields and click handlers, and undoes that
 * on unbind. The constructor looks up each required child of source by resource id and casts it
 * into a field of target. For clickable children it attaches a DebouncingOnClickListener that
 * forwards to a target method, and keeps the view here so unbind can detach that listener later.
 * unbind first clears the target's fields and then the listeners, and only one call is allowed per
 * binding.
 */
package com.valmebex.roki.ui.view;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class SteriCtr829View_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind treats null as proof that it has already run.
   */
  private SteriCtr829View target;

  /**
   * This and the other saved View fields exist only so unbind can remove click listeners; the
   * target's own field for the same view is cleared separately.
   */
  private View orderView;

  private View stovingView;

  private View cleanView;

  private View sterilizerView;

  private View steriSwitchView;

  private View flRunningView;

  private View sterilizerSwitchRunView;

  /**
   * Uses the target itself as the lookup root, so every id must be found within the target's own
   * view tree.
   */
  public SteriCtr829View_ViewBinding(SteriCtr829View target) {
    this(target, target);
  }

  public SteriCtr829View_ViewBinding(final SteriCtr829View target, View source) {
    this.target = target;

    // Reused for each child that needs both a field and a listener, because the listener goes on
    // the raw View while the field gets the cast result.
    View view;
    // findRequiredView throws if the id is absent, and the description string names the field and
    // method in that error, so a layout without this button fails here rather than later.
    view = Utils.findRequiredView(source, R.id.tv_order_btn, "field 'order' and method 'onClickOrderRunning'");
    target.order = Utils.castView(view, R.id.tv_order_btn, "field 'order'", TextView.class);
    orderView = view;
    // The debouncing listener suppresses rapid repeated clicks, so a fast double tap does not
    // start the order handler twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOrderRunning();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_stoving_btn, "field 'stoving' and method 'onClickStoveRunning'");
    target.stoving = Utils.castView(view, R.id.tv_stoving_btn, "field 'stoving'", TextView.class);
    stovingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickStoveRunning();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_clean_btn, "field 'clean' and method 'onClickCleanRunning'");
    target.clean = Utils.castView(view, R.id.tv_clean_btn, "field 'clean'", TextView.class);
    cleanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCleanRunning();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sterilizer_btn, "field 'sterilizer' and method 'onClickSteriRunning'");
    target.sterilizer = Utils.castView(view, R.id.tv_sterilizer_btn, "field 'sterilizer'", TextView.class);
    sterilizerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSteriRunning();
      }
    });
    // Views used only for display are found and cast in one call and are not stored here, since
    // unbind has no listener to remove from them.
    target.rlTem = Utils.findRequiredViewAsType(source, R.id.rl_tem, "field 'rlTem'", RelativeLayout.class);
    target.tv_steri_tem = Utils.findRequiredViewAsType(source, R.id.tv_steri_tem, "field 'tv_steri_tem'", TextView.class);
    // Cast to CheckBox, so a layout using another widget type for this id fails at bind time with
    // a class-cast error that names the field.
    view = Utils.findRequiredView(source, R.id.sterilizer_switch, "field 'steriSwitch' and method 'onClickSwitch'");
    target.steriSwitch = Utils.castView(view, R.id.sterilizer_switch, "field 'steriSwitch'", CheckBox.class);
    steriSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike the four buttons above, this handler receives the clicked view.
        target.onClickSwitch(p0);
      }
    });
    target.tvSteriRunning = Utils.findRequiredViewAsType(source, R.id.tv_steri, "field 'tvSteriRunning'", TextView.class);
    target.txtHour = Utils.findRequiredViewAsType(source, R.id.tv_steri_time_hour, "field 'txtHour'", TextView.class);
    target.txtMinute = Utils.findRequiredViewAsType(source, R.id.tv_steri_time_minute, "field 'txtMinute'", TextView.class);
    target.txtPoint = Utils.findRequiredViewAsType(source, R.id.tv_steri_time_point, "field 'txtPoint'", TextView.class);
    target.imgEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'imgEmpty'", LinearLayout.class);
    target.llAnimation = Utils.findRequiredViewAsType(source, R.id.ll_animation, "field 'llAnimation'", LinearLayout.class);
    target.rlGerm = Utils.findRequiredViewAsType(source, R.id.rl_germ, "field 'rlGerm'", RelativeLayout.class);
    target.tv_steri_germ = Utils.findRequiredViewAsType(source, R.id.tv_steri_germ, "field 'tv_steri_germ'", TextView.class);
    target.rlHum = Utils.findRequiredViewAsType(source, R.id.rl_hum, "field 'rlHum'", RelativeLayout.class);
    target.tv_steri_hum = Utils.findRequiredViewAsType(source, R.id.tv_steri_hum, "field 'tv_steri_hum'", TextView.class);
    target.rlOzone = Utils.findRequiredViewAsType(source, R.id.rl_ozone, "field 'rlOzone'", RelativeLayout.class);
    target.tv_steri_ozone = Utils.findRequiredViewAsType(source, R.id.tv_steri_ozone, "field 'tv_steri_ozone'", TextView.class);
    target.rlRunning = Utils.findRequiredViewAsType(source, R.id.rl_running, "field 'rlRunning'", RelativeLayout.class);
    target.rlSwitch = Utils.findRequiredViewAsType(source, R.id.rl_switch, "field 'rlSwitch'", RelativeLayout.class);
    // fl_running both gets a field and forwards its clicks to onClickStopWorking, which receives
    // the clicked view.
    view = Utils.findRequiredView(source, R.id.fl_running, "field 'fl_running' and method 'onClickStopWorking'");
    target.fl_running = Utils.castView(view, R.id.fl_running, "field 'fl_running'", FrameLayout.class);
    flRunningView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickStopWorking(p0);
      }
    });
    target.tv_done = Utils.findRequiredViewAsType(source, R.id.tv_done, "field 'tv_done'", TextView.class);
    // This child has a handler but no field, so the saved reference is the only one kept, and
    // unbind needs it.
    view = Utils.findRequiredView(source, R.id.sterilizer_switch_run, "method 'onClickTakeOff'");
    sterilizerSwitchRunView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTakeOff(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copies target into a local variable and nulls the field before any other work, so a second
    // unbind throws IllegalStateException without touching the views.
    SteriCtr829View target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.order = null;
    target.stoving = null;
    target.clean = null;
    target.sterilizer = null;
    target.rlTem = null;
    target.tv_steri_tem = null;
    target.steriSwitch = null;
    target.tvSteriRunning = null;
    target.txtHour = null;
    target.txtMinute = null;
    target.txtPoint = null;
    target.imgEmpty = null;
    target.llAnimation = null;
    target.rlGerm = null;
    target.tv_steri_germ = null;
    target.rlHum = null;
    target.tv_steri_hum = null;
    target.rlOzone = null;
    target.tv_steri_ozone = null;
    target.rlRunning = null;
    target.rlSwitch = null;
    target.fl_running = null;
    target.tv_done = null;

    // Each listener holds target through the final constructor parameter, so the listeners are
    // cleared as well as the fields before the saved view references are dropped.
    orderView.setOnClickListener(null);
    orderView = null;
    stovingView.setOnClickListener(null);
    stovingView = null;
    cleanView.setOnClickListener(null);
    cleanView = null;
    sterilizerView.setOnClickListener(null);
    sterilizerView = null;
    steriSwitchView.setOnClickListener(null);
    steriSwitchView = null;
    flRunningView.setOnClickListener(null);
    flRunningView = null;
    sterilizerSwitchRunView.setOnClickListener(null);
    sterilizerSwitchRunView = null;
  }
}
