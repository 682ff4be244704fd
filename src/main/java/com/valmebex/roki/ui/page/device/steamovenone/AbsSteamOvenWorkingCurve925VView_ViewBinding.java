/*
 * Wires the views of an AbsSteamOvenWorkingCurve925VView layout into the target's fields, routes
 * taps on five of them to the target, and undoes that wiring on request. The constructor finds
 * each view by resource id under source and stores it on the target. For each clickable view it
 * also keeps a private reference, so its listener can be removed later. unbind may run only once
 * after construction: it clears the target's fields and the listeners, and a second call throws.
 * Every listed id must exist in source with the declared type, or construction stops with an
 * exception.
 */
package com.valmebex.roki.ui.page.device.steamovenone;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;
import com.valmebex.roki.R;

public class AbsSteamOvenWorkingCurve925VView_ViewBinding implements Unbinder {
  /**
   * Holds the bound object until unbind. Once it is null, the binding counts as cleared, and that
   * is what makes a second unbind throw.
   */
  private AbsSteamOvenWorkingCurve925VView target;

  /**
   * Clickable views are kept here as plain View references, apart from the target's typed fields,
   * because unbind nulls the target's fields first and still needs these to detach the listeners.
   */
  private View ivBackBound;

  private View btnSuspendBound;

  private View btnFinishBound;

  private View btnScreenSwitchBound;

  private View deviceSwitchBound;

  /**
   * Uses the target itself as the root to search, for a target that is its own layout container.
   */
  public AbsSteamOvenWorkingCurve925VView_ViewBinding(AbsSteamOvenWorkingCurve925VView target) {
    this(target, target);
  }

  /**
   * source is the root searched for every id, and target receives the views. Each castView works
   * on the view found just before it, so the find and cast pairs must stay together.
   */
  public AbsSteamOvenWorkingCurve925VView_ViewBinding(final AbsSteamOvenWorkingCurve925VView target,
      View source) {
    this.target = target;

    View view;
    // If the id is missing, the description string goes into the exception message, naming both
    // the field and the click method that needed it.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    // castView checks that the found view is an ImageView; any other class at this id ends
    // construction with an exception.
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackBound = view;
    // All five clickable views use the same listener shape, which passes the tapped view to
    // onViewClicked, so the target must tell them apart by the view's id.
    // DebouncingOnClickListener drops a second rapid tap instead of delivering both.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvDeviceModelName = Utils.findRequiredViewAsType(source, R.id.tv_device_model_name, "field 'tvDeviceModelName'", TextView.class);
    target.rlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rlTop'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_suspend, "field 'btnSuspend' and method 'onViewClicked'");
    target.btnSuspend = Utils.castView(view, R.id.btn_suspend, "field 'btnSuspend'", Button.class);
    btnSuspendBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_finish, "field 'btnFinish' and method 'onViewClicked'");
    target.btnFinish = Utils.castView(view, R.id.btn_finish, "field 'btnFinish'", Button.class);
    btnFinishBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    target.tvModel = Utils.findRequiredViewAsType(source, R.id.tv_model, "field 'tvModel'", TextView.class);
    target.tvTemp = Utils.findRequiredViewAsType(source, R.id.tv_temp, "field 'tvTemp'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvModelContent = Utils.findRequiredViewAsType(source, R.id.tv_model_content, "field 'tvModelContent'", TextView.class);
    target.tvTempContent = Utils.findRequiredViewAsType(source, R.id.tv_temp_content, "field 'tvTempContent'", TextView.class);
    target.tvTimeContent = Utils.findRequiredViewAsType(source, R.id.tv_time_content, "field 'tvTimeContent'", TextView.class);
    target.tvDotOne = Utils.findRequiredViewAsType(source, R.id.tv_dot_one, "field 'tvDotOne'", TextView.class);
    target.tvDotTwo = Utils.findRequiredViewAsType(source, R.id.tv_dot_two, "field 'tvDotTwo'", TextView.class);
    target.tvDotThree = Utils.findRequiredViewAsType(source, R.id.tv_dot_three, "field 'tvDotThree'", TextView.class);
    target.llMoreStep = Utils.findRequiredViewAsType(source, R.id.ll_more_step, "field 'llMoreStep'", LinearLayout.class);
    // Unlike the other views here, this one is bound as a CardView, so the element at normal_show
    // must be one.
    target.normal_show = Utils.findRequiredViewAsType(source, R.id.normal_show, "field 'normal_show'", CardView.class);
    target.tvWorkSurplusTimeCon = Utils.findRequiredViewAsType(source, R.id.tv_work_surplus_time_con, "field 'tvWorkSurplusTimeCon'", TextView.class);
    target.tvWorkSurplusTime = Utils.findRequiredViewAsType(source, R.id.tv_work_surplus_time, "field 'tvWorkSurplusTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_screen_switch, "field 'btnScreenSwitch' and method 'onViewClicked'");
    target.btnScreenSwitch = Utils.castView(view, R.id.btn_screen_switch, "field 'btnScreenSwitch'", Button.class);
    btnScreenSwitchBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llBtn = Utils.findRequiredViewAsType(source, R.id.ll_btn, "field 'llBtn'", LinearLayout.class);
    target.tvStatusName = Utils.findRequiredViewAsType(source, R.id.tv_status_name, "field 'tvStatusName'", TextView.class);
    target.imgCurveMark = Utils.findRequiredViewAsType(source, R.id.img_curve_mark, "field 'imgCurveMark'", ImageView.class);
    target.tvCurveMark = Utils.findRequiredViewAsType(source, R.id.tv_curve_mark, "field 'tvCurveMark'", TextView.class);
    target.llCurveMark = Utils.findRequiredViewAsType(source, R.id.ll_curve_mark, "field 'llCurveMark'", LinearLayout.class);
    // The element at cook_chart must be a LineChart from the MPAndroidChart library; any other
    // type fails in the cast.
    target.cookChart = Utils.findRequiredViewAsType(source, R.id.cook_chart, "field 'cookChart'", LineChart.class);
    // The id iv_device_switch fills the field mIvDeviceSwitch, and its saved reference is
    // deviceSwitchBound. The names do not follow the id, so trace this view by its id.
    view = Utils.findRequiredView(source, R.id.iv_device_switch, "field 'mIvDeviceSwitch' and method 'onViewClicked'");
    target.mIvDeviceSwitch = Utils.castView(view, R.id.iv_device_switch, "field 'mIvDeviceSwitch'", ImageView.class);
    deviceSwitchBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // mIvDeviceMore gets no listener here, so taps on it reach the target only through a listener
    // the target sets itself.
    target.mIvDeviceMore = Utils.findRequiredViewAsType(source, R.id.iv_device_more, "field 'mIvDeviceMore'", ImageView.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field nulled before anything is cleared, so a
    // repeated unbind hits the null check and throws instead of clearing twice.
    AbsSteamOvenWorkingCurve925VView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the target's references to the views, so the layout can be
    // collected while the target lives on. After this the target must not read these fields.
    target.ivBack = null;
    target.tvDeviceModelName = null;
    target.rlTop = null;
    target.btnSuspend = null;
    target.btnFinish = null;
    target.llBottom = null;
    target.tvModel = null;
    target.tvTemp = null;
    target.tvTime = null;
    target.tvModelContent = null;
    target.tvTempContent = null;
    target.tvTimeContent = null;
    target.tvDotOne = null;
    target.tvDotTwo = null;
    target.tvDotThree = null;
    target.llMoreStep = null;
    target.normal_show = null;
    target.tvWorkSurplusTimeCon = null;
    target.tvWorkSurplusTime = null;
    target.btnScreenSwitch = null;
    target.llBtn = null;
    target.tvStatusName = null;
    target.imgCurveMark = null;
    target.tvCurveMark = null;
    target.llCurveMark = null;
    target.cookChart = null;
    target.mIvDeviceSwitch = null;
    target.mIvDeviceMore = null;

    // Listeners are removed through the saved references because the target's fields are already
    // null. Removing them also releases the anonymous listeners, each of which holds the target.
    ivBackBound.setOnClickListener(null);
    ivBackBound = null;
    btnSuspendBound.setOnClickListener(null);
    btnSuspendBound = null;
    btnFinishBound.setOnClickListener(null);
    btnFinishBound = null;
    btnScreenSwitchBound.setOnClickListener(null);
    btnScreenSwitchBound = null;
    deviceSwitchBound.setOnClickListener(null);
    deviceSwitchBound = null;
  }
}
