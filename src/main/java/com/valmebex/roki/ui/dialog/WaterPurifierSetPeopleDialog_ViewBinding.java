/*
 * Connects a WaterPurifierSetPeopleDialog to its layout. The constructor binds three views by id:
 * the confirm text, whose debounced taps call onClickConfirm; the DeviceExpNumWheel
 * water_set_familyPeople; and the cancel text, whose taps call onViewClicked. Each clickable view
 * is also kept in a field here, so unbind can detach both listeners after it nulls the dialog's
 * fields. unbind may run only once.
 */
package com.valmebex.roki.ui.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;
import com.valmebex.roki.ui.view.DeviceExpNumWheel;

public class WaterPurifierSetPeopleDialog_ViewBinding implements Unbinder {
  private WaterPurifierSetPeopleDialog target;

  private View confirmView;

  private View cancelView;

  public WaterPurifierSetPeopleDialog_ViewBinding(WaterPurifierSetPeopleDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public WaterPurifierSetPeopleDialog_ViewBinding(final WaterPurifierSetPeopleDialog target,
      View source) {
    this.target = target;

    // view is reused for both clickable lookups, so each result must be copied to its holder field
    // before the next lookup overwrites it.
    View view;
    view = Utils.findRequiredView(source, R.id.waterpurifier_confirm, "field 'waterpurifier_confirm' and method 'onClickConfirm'");
    target.waterpurifier_confirm = Utils.castView(view, R.id.waterpurifier_confirm, "field 'waterpurifier_confirm'", TextView.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickConfirm();
      }
    });
    // The view is checked to be a DeviceExpNumWheel, and any other view type under this id throws
    // at bind time.
    target.water_set_familyPeople = Utils.findRequiredViewAsType(source, R.id.water_set_familyPeople, "field 'water_set_familyPeople'", DeviceExpNumWheel.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'mTvCancel' and method 'onViewClicked'");
    target.mTvCancel = Utils.castView(view, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    WaterPurifierSetPeopleDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.waterpurifier_confirm = null;
    target.water_set_familyPeople = null;
    target.mTvCancel = null;

    confirmView.setOnClickListener(null);
    confirmView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
