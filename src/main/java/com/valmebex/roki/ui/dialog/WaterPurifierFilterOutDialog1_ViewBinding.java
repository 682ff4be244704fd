/*
 * Finds the filter dialog's button, four LinearLayout rows and their TextViews in a source view
 * and stores them in the target dialog's fields, and unbind nulls them all again. No click
 * listener is attached, so the button's behaviour is left entirely to the dialog. Every lookup is
 * required, so a layout that lacks any of these ids, or holds a view of another type, makes
 * construction throw.
 */
package com.valmebex.roki.ui.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class WaterPurifierFilterOutDialog1_ViewBinding implements Unbinder {
  /**
   * The only state. It is null after unbind, which is how a repeated unbind is detected.
   */
  private WaterPurifierFilterOutDialog1 target;

  public WaterPurifierFilterOutDialog1_ViewBinding(WaterPurifierFilterOutDialog1 target) {
    // Roots every lookup at the dialog window's decor view, so the dialog's content view must be
    // set before this is constructed.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is not final here because no anonymous listener captures it.
   */
  public WaterPurifierFilterOutDialog1_ViewBinding(WaterPurifierFilterOutDialog1 target,
      View source) {
    this.target = target;

    // findRequiredViewAsType combines the lookup and the type check. The description string
    // appears only in the exception message when the id is missing or the type differs.
    target.water_alarm_filterout_btn = Utils.findRequiredViewAsType(source, R.id.water_alarm_filterout_btn, "field 'water_alarm_filterout_btn'", Button.class);
    // Rows are bound in the order first, second, third, four, each followed by its TextViews. The
    // order has no effect, since every lookup searches source independently.
    target.water_lvxin_first = Utils.findRequiredViewAsType(source, R.id.water_lvxin_first, "field 'water_lvxin_first'", LinearLayout.class);
    target.waterfiliter_pp_num = Utils.findRequiredViewAsType(source, R.id.waterfiliter_pp_num, "field 'waterfiliter_pp_num'", TextView.class);
    target.waterfiliter_pp_eng = Utils.findRequiredViewAsType(source, R.id.waterfiliter_pp_eng, "field 'waterfiliter_pp_eng'", TextView.class);
    target.water_lvxin_and1 = Utils.findRequiredViewAsType(source, R.id.water_lvxin_and1, "field 'water_lvxin_and1'", TextView.class);
    target.water_lvxin_cto = Utils.findRequiredViewAsType(source, R.id.water_lvxin_cto, "field 'water_lvxin_cto'", TextView.class);
    // water_lvxin_precent_1 and water_lvxin_precent01 are two distinct ids, each bound to its own
    // field.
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
    // Unlike the alarm dialog's binding, water_txt is not bound here, so this dialog's layout need
    // not contain it.
    target.water_lvxin_precent_four = Utils.findRequiredViewAsType(source, R.id.water_lvxin_precent_four, "field 'water_lvxin_precent_four'", TextView.class);
  }

  @Override
  public void unbind() {
    // Reading target into a local before clearing this.target lets the fields still be nulled
    // after the guard has marked the binding as cleared.
    WaterPurifierFilterOutDialog1 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The dialog's fields are nulled so it no longer references views after unbind, and code in
    // the dialog that reads them afterwards gets null.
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
  }
}
