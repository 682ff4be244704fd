/*
 * Wires a page's layout views into the page's fields and sends clicks on five of them to five
 * separate handlers on the page. The constructor finds each view by id, stores it on the page and,
 * for the clickable ones, keeps a reference and attaches a listener. unbind() clears the fields
 * and detaches those listeners, and may run only once.
 */
package com.valmebex.roki.ui.page.device.rika;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class DeviceRikaAppointmentEliminationPage_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(), which is how a second call is detected.
   */
  private DeviceRikaAppointmentEliminationPage target;

  /**
   * Kept only so unbind() can remove this view's listener; the same holds for the four view fields
   * below.
   */
  private View ivBackView;

  private View tvModelView;

  private View tvTimeView;

  private View tvTimeLaterView;

  private View tvBtnView;

  public DeviceRikaAppointmentEliminationPage_ViewBinding(
      final DeviceRikaAppointmentEliminationPage target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the quoted description if the id is absent from the layout, so
    // a missing view fails here rather than leaving a null field.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onMIvBackClicked'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    ivBackView = view;
    // The debouncing listener drops further clicks until it re-enables after the current event, so
    // a fast double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMIvBackClicked();
      }
    });
    // Display-only view: bound to a field but given no listener.
    target.mTvDeviceModelName = Utils.findRequiredViewAsType(source, R.id.tv_device_model_name, "field 'mTvDeviceModelName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_model, "field 'mTvModel' and method 'onMTvModelClicked'");
    target.mTvModel = Utils.castView(view, R.id.tv_model, "field 'mTvModel'", TextView.class);
    tvModelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMTvModelClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_time, "field 'mTvTime' and method 'onMTvTimeClicked'");
    target.mTvTime = Utils.castView(view, R.id.tv_time, "field 'mTvTime'", TextView.class);
    tvTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMTvTimeClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_time_later, "field 'mTvTimeLater' and method 'onMTvTimeLaterClicked'");
    target.mTvTimeLater = Utils.castView(view, R.id.tv_time_later, "field 'mTvTimeLater'", TextView.class);
    tvTimeLaterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMTvTimeLaterClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_btn, "field 'mTvBtn' and method 'onMTvBtnClicked'");
    target.mTvBtn = Utils.castView(view, R.id.tv_btn, "field 'mTvBtn'", TextView.class);
    tvBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMTvBtnClicked();
      }
    });
  }

  @Override
  public void unbind() {
    DeviceRikaAppointmentEliminationPage target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mTvDeviceModelName = null;
    target.mTvModel = null;
    target.mTvTime = null;
    target.mTvTimeLater = null;
    target.mTvBtn = null;

    // Each anonymous listener captures the page, so removing it stops the views from keeping the
    // page reachable.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvModelView.setOnClickListener(null);
    tvModelView = null;
    tvTimeView.setOnClickListener(null);
    tvTimeView = null;
    tvTimeLaterView.setOnClickListener(null);
    tvTimeLaterView = null;
    tvBtnView.setOnClickListener(null);
    tvBtnView = null;
  }
}
