/*
 * Connects a DeviceFanVentilationPage to the views of its inflated layout and later releases them.
 * The constructor finds each required view under source, assigns it to the matching page field,
 * and gives seven of them debounced click listeners. Those listeners forward to handlers for back,
 * the checkbox, the fan picture, day, week, time and recovery. unbind reverses this by nulling the
 * fourteen page fields and removing the seven listeners. It may run only once per instance, after
 * construction.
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

public class DeviceFanVentilationPage_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind. A null value here marks the binding as already released.
   */
  private DeviceFanVentilationPage target;

  /**
   * Kept so unbind can reach the back view's listener; every other View field below serves the
   * same purpose for one clickable view.
   */
  private View view2131755318;

  private View view2131755363;

  private View view2131755847;

  private View view2131755857;

  private View view2131755859;

  private View view2131755861;

  private View view2131755852;

  public DeviceFanVentilationPage_ViewBinding(final DeviceFanVentilationPage target,
      View source) {
    this.target = target;

    View view;
    // The lookup throws IllegalStateException naming the field and handler when iv_back is
    // missing, so the page cannot open with a partial layout.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onMIvBackClicked'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    view2131755318 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMIvBackClicked();
      }
    });
    target.mTvDeviceModelName = Utils.findRequiredViewAsType(source, R.id.tv_device_model_name, "field 'mTvDeviceModelName'", TextView.class);
    target.mTvFanName = Utils.findRequiredViewAsType(source, R.id.tv_fan_name, "field 'mTvFanName'", TextView.class);
    // The checkbox is cast to CheckBoxView. A layout that puts another view type under this id
    // fails at construction time.
    view = Utils.findRequiredView(source, R.id.chkIsInternalDays, "field 'mChkIsInternalDays' and method 'onMChkIsInternalDaysClicked'");
    target.mChkIsInternalDays = Utils.castView(view, R.id.chkIsInternalDays, "field 'mChkIsInternalDays'", CheckBoxView.class);
    view2131755363 = view;
    // Each listener drops a click that comes before the re-enable posted by the preceding click
    // has run. This keeps a double tap from calling the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMChkIsInternalDaysClicked();
      }
    });
    target.mTvFanFolding = Utils.findRequiredViewAsType(source, R.id.tv_fan_folding, "field 'mTvFanFolding'", TextView.class);
    // The fan picture here is bound under fan_pic_show_1 into mFanPicShow1, with its own handler
    // name.
    view = Utils.findRequiredView(source, R.id.fan_pic_show_1, "field 'mFanPicShow1' and method 'onMFanPicShow1Clicked'");
    target.mFanPicShow1 = Utils.castView(view, R.id.fan_pic_show_1, "field 'mFanPicShow1'", ImageView.class);
    view2131755847 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMFanPicShow1Clicked();
      }
    });
    // Day, week and time each get a page field plus their own handler. The page decides in those
    // handlers what a tap on each does.
    view = Utils.findRequiredView(source, R.id.tv_day, "field 'mTvDay' and method 'onMTvDayClicked'");
    target.mTvDay = Utils.castView(view, R.id.tv_day, "field 'mTvDay'", TextView.class);
    view2131755857 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMTvDayClicked();
      }
    });
    // The descriptive text views around the day, week and time controls are bound without
    // listeners, so unbind only nulls their fields.
    target.mTvDayDec = Utils.findRequiredViewAsType(source, R.id.tv_day_dec, "field 'mTvDayDec'", TextView.class);
    target.mTvDecFront = Utils.findRequiredViewAsType(source, R.id.tv_dec_front, "field 'mTvDecFront'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_week, "field 'mTvWeek' and method 'onMTvWeekClicked'");
    target.mTvWeek = Utils.castView(view, R.id.tv_week, "field 'mTvWeek'", TextView.class);
    view2131755859 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMTvWeekClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_time, "field 'mTvTime' and method 'onMTvTimeClicked'");
    target.mTvTime = Utils.castView(view, R.id.tv_time, "field 'mTvTime'", TextView.class);
    view2131755861 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMTvTimeClicked();
      }
    });
    target.mTvDecAfter = Utils.findRequiredViewAsType(source, R.id.tv_dec_after, "field 'mTvDecAfter'", TextView.class);
    target.mFanLinkageDec = Utils.findRequiredViewAsType(source, R.id.fan_linkage_dec, "field 'mFanLinkageDec'", LinearLayout.class);
    // The recovery view is the last one bound. Its listener forwards to onMTvRecoveryClicked.
    view = Utils.findRequiredView(source, R.id.tv_recovery, "field 'mTvRecovery' and method 'onMTvRecoveryClicked'");
    target.mTvRecovery = Utils.castView(view, R.id.tv_recovery, "field 'mTvRecovery'", TextView.class);
    view2131755852 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMTvRecoveryClicked();
      }
    });
  }

  @Override
  public void unbind() {
    DeviceFanVentilationPage target = this.target;
    // Throws on a second call, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound page field lets the page outlive its views without holding them.
    target.mIvBack = null;
    target.mTvDeviceModelName = null;
    target.mTvFanName = null;
    target.mChkIsInternalDays = null;
    target.mTvFanFolding = null;
    target.mFanPicShow1 = null;
    target.mTvDay = null;
    target.mTvDayDec = null;
    target.mTvDecFront = null;
    target.mTvWeek = null;
    target.mTvTime = null;
    target.mTvDecAfter = null;
    target.mFanLinkageDec = null;
    target.mTvRecovery = null;

    // Detaching each listener removes the anonymous class that captured target. Without this step
    // the views would keep the page reachable after unbind.
    view2131755318.setOnClickListener(null);
    view2131755318 = null;
    view2131755363.setOnClickListener(null);
    view2131755363 = null;
    view2131755847.setOnClickListener(null);
    view2131755847 = null;
    view2131755857.setOnClickListener(null);
    view2131755857 = null;
    view2131755859.setOnClickListener(null);
    view2131755859 = null;
    view2131755861.setOnClickListener(null);
    view2131755861 = null;
    view2131755852.setOnClickListener(null);
    view2131755852 = null;
  }
}
