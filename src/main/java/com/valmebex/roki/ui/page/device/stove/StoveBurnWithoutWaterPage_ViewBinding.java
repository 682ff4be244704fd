/*
 * Binds the burn-without-water settings page: header texts, a check box, layout containers and
 * five rows of gear, time, off-fire and setting-click views, numbered one to five. Seven views get
 * debounced click listeners, and all of them call the same onViewClicked(v) with the tapped view,
 * so the page must tell them apart by the view passed in. Each of those seven is kept in a binding
 * field so unbind can detach its listener after nulling the page's twenty-nine fields. A second
 * unbind throws.
 */
package com.valmebex.roki.ui.page.device.stove;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elsaria.ui.ext.views.CheckBoxView;
import com.valmebex.roki.R;

public class StoveBurnWithoutWaterPage_ViewBinding implements Unbinder {
  private StoveBurnWithoutWaterPage target;

  /**
   * Holds the check box so its listener can be removed in unbind; the seven view fields pair
   * one-to-one with the seven clickable views.
   */
  private View view7f0a0db7;

  private View view7f0a0db8;

  private View view7f0a1142;

  private View view7f0a1143;

  private View view7f0a1145;

  private View view7f0a1146;

  private View view7f0a1144;

  /**
   * target is final since all seven listeners capture it and forward to onViewClicked.
   */
  public StoveBurnWithoutWaterPage_ViewBinding(final StoveBurnWithoutWaterPage target,
                                               View source) {
    this.target = target;

    View view;
    // These four texts are display-only; findRequiredViewAsType both finds and casts, and throws
    // when either step fails.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mSetting = Utils.findRequiredViewAsType(source, R.id.setting, "field 'mSetting'", TextView.class);
    target.mStoveTip = Utils.findRequiredViewAsType(source, R.id.stove_tip, "field 'mStoveTip'", TextView.class);
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
    // The check box is found as a plain View, then cast to CheckBoxView; the cast throws if the
    // layout uses another widget type under stove_check.
    view = Utils.findRequiredView(source, R.id.stove_check, "field 'mStoveCheck' and method 'onViewClicked'");
    target.mStoveCheck = Utils.castView(view, R.id.stove_check, "field 'mStoveCheck'", CheckBoxView.class);
    view7f0a0db7 = view;
    // Debouncing stops a quick double tap on the check box from calling onViewClicked twice in a
    // row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Passing v lets the single handler branch on which view was tapped, here the check box.
        target.onViewClicked(v);
      }
    });
    target.mToggle = Utils.findRequiredViewAsType(source, R.id.toggle, "field 'mToggle'", LinearLayout.class);
    // mLine is looked up without a type, so any View class satisfies it.
    target.mLine = Utils.findRequiredView(source, R.id.line, "field 'mLine'");
    target.mTotalSetting = Utils.findRequiredViewAsType(source, R.id.total_setting, "field 'mTotalSetting'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.stove_return, "field 'mStoveReturn' and method 'onViewClicked'");
    target.mStoveReturn = Utils.castView(view, R.id.stove_return, "field 'mStoveReturn'", ImageView.class);
    view7f0a0db8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Rows are bound from five down to one; each row binds gear, time and off-fire texts, then the
    // clickable setting text.
    target.mTvGearFireFive = Utils.findRequiredViewAsType(source, R.id.tv_gear_fire_five, "field 'mTvGearFireFive'", TextView.class);
    target.mTvSettingTimeFive = Utils.findRequiredViewAsType(source, R.id.tv_setting_time_five, "field 'mTvSettingTimeFive'", TextView.class);
    target.mTvMinOffFireFive = Utils.findRequiredViewAsType(source, R.id.tv_min_off_fire_five, "field 'mTvMinOffFireFive'", TextView.class);
    // All five setting-click texts share onViewClicked, so adding a sixth row needs a new binding
    // field, listener and unbind entry here.
    view = Utils.findRequiredView(source, R.id.tv_setting_click_five, "field 'mTvSettingClickFive' and method 'onViewClicked'");
    target.mTvSettingClickFive = Utils.castView(view, R.id.tv_setting_click_five, "field 'mTvSettingClickFive'", TextView.class);
    view7f0a1142 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvGearFireFour = Utils.findRequiredViewAsType(source, R.id.tv_gear_fire_four, "field 'mTvGearFireFour'", TextView.class);
    target.mTvSettingTimeFour = Utils.findRequiredViewAsType(source, R.id.tv_setting_time_four, "field 'mTvSettingTimeFour'", TextView.class);
    target.mTvMinOffFireFour = Utils.findRequiredViewAsType(source, R.id.tv_min_off_fire_four, "field 'mTvMinOffFireFour'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_setting_click_four, "field 'mTvSettingClickFour' and method 'onViewClicked'");
    target.mTvSettingClickFour = Utils.castView(view, R.id.tv_setting_click_four, "field 'mTvSettingClickFour'", TextView.class);
    view7f0a1143 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvGearFireThree = Utils.findRequiredViewAsType(source, R.id.tv_gear_fire_three, "field 'mTvGearFireThree'", TextView.class);
    target.mTvSettingTimeThree = Utils.findRequiredViewAsType(source, R.id.tv_setting_time_three, "field 'mTvSettingTimeThree'", TextView.class);
    target.mTvMinOffFireThree = Utils.findRequiredViewAsType(source, R.id.tv_min_off_fire_three, "field 'mTvMinOffFireThree'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_setting_click_three, "field 'mTvSettingClickThree' and method 'onViewClicked'");
    target.mTvSettingClickThree = Utils.castView(view, R.id.tv_setting_click_three, "field 'mTvSettingClickThree'", TextView.class);
    view7f0a1145 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvGearFireTwo = Utils.findRequiredViewAsType(source, R.id.tv_gear_fire_two, "field 'mTvGearFireTwo'", TextView.class);
    target.mTvSettingTimeTwo = Utils.findRequiredViewAsType(source, R.id.tv_setting_time_two, "field 'mTvSettingTimeTwo'", TextView.class);
    target.mTvMinOffFireTwo = Utils.findRequiredViewAsType(source, R.id.tv_min_off_fire_two, "field 'mTvMinOffFireTwo'", TextView.class);
    // Each row stores its clickable view in its own binding field; unbind must clear the same
    // field for every one set here, or that listener stays attached.
    view = Utils.findRequiredView(source, R.id.tv_setting_click_two, "field 'mTvSettingClickTwo' and method 'onViewClicked'");
    target.mTvSettingClickTwo = Utils.castView(view, R.id.tv_setting_click_two, "field 'mTvSettingClickTwo'", TextView.class);
    view7f0a1146 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvGearFireOne = Utils.findRequiredViewAsType(source, R.id.tv_gear_fire_one, "field 'mTvGearFireOne'", TextView.class);
    target.mTvSettingTimeOne = Utils.findRequiredViewAsType(source, R.id.tv_setting_time_one, "field 'mTvSettingTimeOne'", TextView.class);
    target.mTvMinOffFireOne = Utils.findRequiredViewAsType(source, R.id.tv_min_off_fire_one, "field 'mTvMinOffFireOne'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_setting_click_one, "field 'mTvSettingClickOne' and method 'onViewClicked'");
    target.mTvSettingClickOne = Utils.castView(view, R.id.tv_setting_click_one, "field 'mTvSettingClickOne'", TextView.class);
    view7f0a1144 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    StoveBurnWithoutWaterPage target = this.target;
    // A null target means unbind already ran, so this throws IllegalStateException rather than
    // clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Page fields are nulled before the listeners are removed; the listener fields are still held
    // by this binding, so this order does not lose them.
    target.mTitle = null;
    target.mSetting = null;
    target.mStoveTip = null;
    target.mTvDesc = null;
    target.mStoveCheck = null;
    target.mToggle = null;
    target.mLine = null;
    target.mTotalSetting = null;
    target.mStoveReturn = null;
    target.mTvGearFireFive = null;
    target.mTvSettingTimeFive = null;
    target.mTvMinOffFireFive = null;
    target.mTvSettingClickFive = null;
    target.mTvGearFireFour = null;
    target.mTvSettingTimeFour = null;
    target.mTvMinOffFireFour = null;
    target.mTvSettingClickFour = null;
    target.mTvGearFireThree = null;
    target.mTvSettingTimeThree = null;
    target.mTvMinOffFireThree = null;
    target.mTvSettingClickThree = null;
    target.mTvGearFireTwo = null;
    target.mTvSettingTimeTwo = null;
    target.mTvMinOffFireTwo = null;
    target.mTvSettingClickTwo = null;
    target.mTvGearFireOne = null;
    target.mTvSettingTimeOne = null;
    target.mTvMinOffFireOne = null;
    target.mTvSettingClickOne = null;

    // Each clickable view gets a null listener so it stops calling onViewClicked on the unbound
    // page, then the binding drops its reference.
    view7f0a0db7.setOnClickListener(null);
    view7f0a0db7 = null;
    view7f0a0db8.setOnClickListener(null);
    view7f0a0db8 = null;
    view7f0a1142.setOnClickListener(null);
    view7f0a1142 = null;
    view7f0a1143.setOnClickListener(null);
    view7f0a1143 = null;
    view7f0a1145.setOnClickListener(null);
    view7f0a1145 = null;
    view7f0a1146.setOnClickListener(null);
    view7f0a1146 = null;
    view7f0a1144.setOnClickListener(null);
    view7f0a1144 = null;
  }
}
