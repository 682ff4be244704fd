/*
 * Connects the views of an inflated layout to fields of a DeviceWaterPurifiyFilterShowPage and
 * sends four button clicks to that page's handler methods. The constructor does all lookups and
 * listener setup at once, so the page's fields can only be used after it returns. unbind()
 * reverses the work exactly once. It nulls every field on the page and detaches the four
 * listeners, whose views are kept in this object's own fields only for that purpose.
 */
package com.valmebex.roki.ui.page;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class DeviceWaterPurifiyFilterShowPage_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(); null is the marker that unbind() has already run.
   */
  private DeviceWaterPurifiyFilterShowPage target;

  /**
   * Each of the four view fields keeps one clickable view so that unbind() can remove its
   * listener; they are never read otherwise.
   */
  private View view7f0902ca;

  private View view7f09042b;

  private View view7f0908fc;

  private View view7f090392;

  /**
   * Every id looked up here must exist in source, and the clickable ones must also have the right
   * widget type. A single missing or mistyped view aborts binding partway, leaving earlier fields
   * set and later ones unset.
   */
  public DeviceWaterPurifiyFilterShowPage_ViewBinding(DeviceWaterPurifiyFilterShowPage target,
      View source) {
    this.target = target;

    View view;
    // The description string only feeds the exception message ButterKnife raises when the id is
    // not found in source.
    view = Utils.findRequiredView(source, R.id.waterpurifiy_lvxin_return, "field 'waterpurifiy_lvxin_return' and method 'onClickReturn'");
    // castView re-checks the found view against ImageView and fails with the field name if the
    // layout declares a different type.
    target.waterpurifiy_lvxin_return = Utils.castView(view, R.id.waterpurifiy_lvxin_return, "field 'waterpurifiy_lvxin_return'", ImageView.class);
    view7f0902ca = view;
    // Debouncing drops a rapid second click, so onClickReturn is not run twice by a double tap.
    // The anonymous listener holds the page, which is why unbind() must detach it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickReturn();
      }
    });
    view = Utils.findRequiredView(source, R.id.waterfiliter_install, "field 'waterfiliter_install' and method 'onClickInstall'");
    target.waterfiliter_install = Utils.castView(view, R.id.waterfiliter_install, "field 'waterfiliter_install'", TextView.class);
    view7f0908fc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickInstall();
      }
    });
    // findRequiredViewAsType does lookup and cast in one call; the views bound this way get no
    // listener from this class.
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
    target.ll_point_container = Utils.findRequiredViewAsType(source, R.id.ll_point_container, "field 'll_point_container'", LinearLayout.class);
    target.waterfilter_ro_notice = Utils.findRequiredViewAsType(source, R.id.waterfilter_ro_notice, "field 'waterfilter_ro_notice'", TextView.class);
    // water_btn_buy and btn_telephone go to two different handlers, onClickOfficalBuy and
    // onClickbuy, so renaming either method on the page breaks the matching listener here.
    view = Utils.findRequiredView(source, R.id.water_btn_buy, "field 'water_btn_buy' and method 'onClickOfficalBuy'");
    target.water_btn_buy = Utils.castView(view, R.id.water_btn_buy, "field 'water_btn_buy'", ImageView.class);
    view7f09042b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOfficalBuy();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_telephone, "field 'btn_telephone' and method 'onClickbuy'");
    target.btn_telephone = Utils.castView(view, R.id.btn_telephone, "field 'btn_telephone'", Button.class);
    view7f090392 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickbuy();
      }
    });
    // The field name viewpager does not match its id waterpurifier_lvxin_descs; search by the id
    // when changing the layout.
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.waterpurifier_lvxin_descs, "field 'viewpager'", ViewPager.class);
    target.ivPoint = Utils.findRequiredViewAsType(source, R.id.iv_point, "field 'ivPoint'", ImageView.class);
    // Bound only as ViewGroup, so any container type in the layout passes the cast.
    target.waterfiliter_purebar = Utils.findRequiredViewAsType(source, R.id.waterfiliter_purebar, "field 'waterfiliter_purebar'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    DeviceWaterPurifiyFilterShowPage target = this.target;
    // A second call fails here before anything is touched, rather than failing later on the
    // already-nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that the guard above trips on any later call even if the nulling below is
    // interrupted.
    this.target = null;

    // Nulling the page's fields lets the inflated views be collected while the page object itself
    // lives on.
    target.waterpurifiy_lvxin_return = null;
    target.waterfiliter_install = null;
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
    target.ll_point_container = null;
    target.waterfilter_ro_notice = null;
    target.water_btn_buy = null;
    target.btn_telephone = null;
    target.viewpager = null;
    target.ivPoint = null;
    target.waterfiliter_purebar = null;

    // Removing each listener breaks the view-to-listener-to-page reference chain; the field is
    // then nulled so this object holds no view either.
    view7f0902ca.setOnClickListener(null);
    view7f0902ca = null;
    view7f0908fc.setOnClickListener(null);
    view7f0908fc = null;
    view7f09042b.setOnClickListener(null);
    view7f09042b = null;
    view7f090392.setOnClickListener(null);
    view7f090392 = null;
  }
}
