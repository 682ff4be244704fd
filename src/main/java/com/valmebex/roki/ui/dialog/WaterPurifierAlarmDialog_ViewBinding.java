/*
 * Connects a WaterPurifierAlarmDialog to its layout. water_alarm_btn is looked up by id, checked
 * to be a Button and stored on the dialog, and debounced taps on it call onClickServer. unbind
 * nulls that field and detaches the listener once, and a repeat call throws.
 */
package com.valmebex.roki.ui.dialog;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class WaterPurifierAlarmDialog_ViewBinding implements Unbinder {
  private WaterPurifierAlarmDialog target;

  private View alarmBtnView;

  public WaterPurifierAlarmDialog_ViewBinding(WaterPurifierAlarmDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public WaterPurifierAlarmDialog_ViewBinding(final WaterPurifierAlarmDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.water_alarm_btn, "field 'water_alarm_btn' and method 'onClickServer'");
    // castView throws IllegalStateException if the view under this id is not a Button, and the
    // message names the field.
    target.water_alarm_btn = Utils.castView(view, R.id.water_alarm_btn, "field 'water_alarm_btn'", Button.class);
    alarmBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickServer();
      }
    });
  }

  @Override
  public void unbind() {
    WaterPurifierAlarmDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.water_alarm_btn = null;

    alarmBtnView.setOnClickListener(null);
    alarmBtnView = null;
  }
}
