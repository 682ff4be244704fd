/*
 * Looks up the filter-alarm dialog's button, four LinearLayout rows and their TextViews in a
 * source view, stores them in the target dialog's fields, and routes button clicks to
 * target.onClickServer(). Every lookup is required, so a missing or wrongly typed view makes
 * construction throw. unbind later nulls every field and removes the listener so the dialog no
 * longer holds the views, and it works only once.
 */
package com.valmebex.roki.ui.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class WaterPurifierAlarmFilterOutDialog_ViewBinding implements Unbinder {
  private WaterPurifierAlarmFilterOutDialog target;

  /**
   * The same view as water_alarm_filterout_btn, kept here so that unbind can still clear its
   * listener after the target field has been nulled.
   */
  private View view7f0a14c3;

  public WaterPurifierAlarmFilterOutDialog_ViewBinding(
      WaterPurifierAlarmFilterOutDialog target) {
    // Uses the dialog window's decor view as the root for every lookup, so the dialog's content
    // view must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Takes source separately so a caller can bind against any root that contains these ids. target
   * is final because the anonymous click listener captures it.
   */
  public WaterPurifierAlarmFilterOutDialog_ViewBinding(final WaterPurifierAlarmFilterOutDialog target,
      View source) {
    this.target = target;

    View view;
    // The description string is used only in the exception message when the view is missing. The
    // same view serves as both the field and the click source.
    view = Utils.findRequiredView(source, R.id.water_alarm_filterout_btn, "field 'water_alarm_filterout_btn' and method 'onClickServer'");
    // castView checks that the found view is a Button and throws, naming the field, if it is not,
    // rather than failing later with a ClassCastException.
    target.water_alarm_filterout_btn = Utils.castView(view, R.id.water_alarm_filterout_btn, "field 'water_alarm_filterout_btn'", Button.class);
    view7f0a14c3 = view;
    // DebouncingOnClickListener ignores a further tap that arrives before the previous click has
    // been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickServer();
      }
    });
    // The remaining lookups follow the rows first, second, third and four, each a LinearLayout
    // followed by its TextViews. Order does not matter, since each lookup searches source
    // independently.
    target.water_lvxin_first = Utils.findRequiredViewAsType(source, R.id.water_lvxin_first, "field 'water_lvxin_first'", LinearLayout.class);
    target.waterfiliter_pp_num = Utils.findRequiredViewAsType(source, R.id.waterfiliter_pp_num, "field 'waterfiliter_pp_num'", TextView.class);
    target.waterfiliter_pp_eng = Utils.findRequiredViewAsType(source, R.id.waterfiliter_pp_eng, "field 'waterfiliter_pp_eng'", TextView.class);
    target.water_lvxin_and1 = Utils.findRequiredViewAsType(source, R.id.water_lvxin_and1, "field 'water_lvxin_and1'", TextView.class);
    target.water_lvxin_cto = Utils.findRequiredViewAsType(source, R.id.water_lvxin_cto, "field 'water_lvxin_cto'", TextView.class);
    target.water_lvxin_precent_1 = Utils.findRequiredViewAsType(source, R.id.water_lvxin_precent_1, "field 'water_lvxin_precent_1'", TextView.class);
    target.water_lvxin_precent01 = Utils.findRequiredViewAsType(source, R.id.water_lvxin_precent01, "field 'water_lvxin_precent01'", TextView.class);
    target.water_lvxin_second = Utils.findRequiredViewAsType(source, R.id.water_lvxin_second, "field 'water_lvxin_second'", LinearLayout.class);
    target.waterfiliter_cto_num = Utils.findRequiredViewAsType(source, R.id.waterfiliter_cto_num, "field 'waterfiliter_cto_num'", TextView.class);
    target.waterfiliter_cto_eng = Utils.findRequiredViewAsType(source, R.id.waterfiliter_cto_eng, "field 'waterfiliter_cto_eng'", TextView.class);
    target.water_lvxin_and2 = Utils.findRequiredViewAsType(source, R.id.water_lvxin_and2, "field 'water_lvxin_and2'", TextView.class);
    target.water_lvxin_PP = Utils.findRequiredViewAsType(source, R.id.water_lvxin_PP, "field 'water_lvxin_PP'", TextView.class);
    target.water_lvxin_precent_2 = Utils.findRequiredViewAsType(source, R.id.water_lvxin_precent_2, "field 'water_lvxin_precent_2'", TextView.class);
    target.water_lvxin_precent_second = Utils.findRequiredViewAsType(source, R.id.water_lvxin_precent_second, "field 'water_lvxin_precent_second'", TextView.class);
    target.water_lvxin_third = Utils.findRequiredViewAsType(source, R.id.water_lvxin_third, "field 'water_lvxin_third'", LinearLayout.class);
    target.waterfiliter_ro1_num = Utils.findRequiredViewAsType(source, R.id.waterfiliter_ro1_num, "field 'waterfiliter_ro1_num'", TextView.class);
    target.waterfiliter_ro1_eng = Utils.findRequiredViewAsType(source, R.id.waterfiliter_ro1_eng, "field 'waterfiliter_ro1_eng'", TextView.class);
    target.water_lvxin_precent_3 = Utils.findRequiredViewAsType(source, R.id.water_lvxin_precent_3, "field 'water_lvxin_precent_3'", TextView.class);
    target.water_lvxin_precent_third = Utils.findRequiredViewAsType(source, R.id.water_lvxin_precent_third, "field 'water_lvxin_precent_third'", TextView.class);
    target.water_lvxin_four = Utils.findRequiredViewAsType(source, R.id.water_lvxin_four, "field 'water_lvxin_four'", LinearLayout.class);
    target.waterfiliter_ro2_num = Utils.findRequiredViewAsType(source, R.id.waterfiliter_ro2_num, "field 'waterfiliter_ro2_num'", TextView.class);
    target.waterfiliter_ro2_eng = Utils.findRequiredViewAsType(source, R.id.waterfiliter_ro2_eng, "field 'waterfiliter_ro2_eng'", TextView.class);
    target.water_lvxin_precent_4 = Utils.findRequiredViewAsType(source, R.id.water_lvxin_precent_4, "field 'water_lvxin_precent_4'", TextView.class);
    target.water_lvxin_precent_four = Utils.findRequiredViewAsType(source, R.id.water_lvxin_precent_four, "field 'water_lvxin_precent_four'", TextView.class);
    // water_txt is bound here but not in WaterPurifierFilterOutDialog1's binding.
    target.water_txt = Utils.findRequiredViewAsType(source, R.id.water_txt, "field 'water_txt'", TextView.class);
  }

  @Override
  public void unbind() {
    WaterPurifierAlarmFilterOutDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this.target before the fields makes a second unbind throw instead of running again.
    this.target = null;

    // Nulling the fields lets the dialog drop its view references, and the dialog must not read
    // them after this.
    target.water_alarm_filterout_btn = null;
    target.water_lvxin_first = null;
    target.waterfiliter_pp_num = null;
    target.waterfiliter_pp_eng = null;
    target.water_lvxin_and1 = null;
    target.water_lvxin_cto = null;
    target.water_lvxin_precent_1 = null;
    target.water_lvxin_precent01 = null;
    target.water_lvxin_second = null;
    target.waterfiliter_cto_num = null;
    target.waterfiliter_cto_eng = null;
    target.water_lvxin_and2 = null;
    target.water_lvxin_PP = null;
    target.water_lvxin_precent_2 = null;
    target.water_lvxin_precent_second = null;
    target.water_lvxin_third = null;
    target.waterfiliter_ro1_num = null;
    target.waterfiliter_ro1_eng = null;
    target.water_lvxin_precent_3 = null;
    target.water_lvxin_precent_third = null;
    target.water_lvxin_four = null;
    target.waterfiliter_ro2_num = null;
    target.waterfiliter_ro2_eng = null;
    target.water_lvxin_precent_4 = null;
    target.water_lvxin_precent_four = null;
    target.water_txt = null;

    // The listener is removed through the saved view because target.water_alarm_filterout_btn was
    // already nulled above.
    view7f0a14c3.setOnClickListener(null);
    view7f0a14c3 = null;
  }
}
