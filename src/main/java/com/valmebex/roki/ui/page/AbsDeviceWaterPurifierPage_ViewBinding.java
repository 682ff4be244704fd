/*
 * Binds the views of a water purifier page's layout to fields on an AbsDeviceWaterPurifierPage and
 * routes fifteen views' clicks to its handler methods, using ButterKnife's Unbinder contract. The
 * constructor does all lookups in one pass from the given root view, assigning typed references
 * into the page's fields and attaching debounced click listeners. Each clickable view is also kept
 * in a field here, so that unbind can later detach its listener. unbind must run at most once,
 * after which the page's bound fields are null again.
 */
package com.valmebex.roki.ui.page;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;
import com.valmebex.roki.ui.view.ScrollviewMegListView;
import com.valmebex.roki.ui.view.WaterPurifierBubbleView;
import com.valmebex.roki.ui.view.WaterPurifierScrollView;
import com.valmebex.roki.ui.view.WaveView;

/**
 * Instances are single use: one constructor call binds, one unbind call releases, and the target
 * field records which of the two states the object is in.
 */
public class AbsDeviceWaterPurifierPage_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses a null value here to detect that it has
   * already run.
   */
  private AbsDeviceWaterPurifierPage target;

  /**
   * These fifteen references exist only so unbind can remove the click listeners; the page itself
   * may or may not hold the same view in a field.
   */
  private View imgRetrunView;
  private View waterMoreView;
  private View waterBtnPeopleView;
  private View bottomMarkView;
  private View waterpurifiyLvxinUseView;
  private View filterPpView;
  private View filterCtoView;
  private View filterRo1View;
  private View filterRo2View;
  private View tvBtnDetailOutView;
  private View dateView;
  private View weekView;
  private View monthView;
  private View waterpurifiyDrinkCheckView;
  private View waterShareView;

  /**
   * Every lookup is required, so a missing id or a view of the wrong class throws at once; fields
   * assigned before the failing lookup stay set on the target, because nothing is rolled back.
   */
  public AbsDeviceWaterPurifierPage_ViewBinding(final AbsDeviceWaterPurifierPage target,
      View source) {
    this.target = target;

    // Reused for each clickable view, because the raw View is needed both for the cast into the
    // page field and for attaching the listener.
    View view;
    // Lookup and cast happen in one call here because this view gets no listener; the quoted text
    // only labels the field in the error message if the lookup or cast fails.
    target.waterpurifier = Utils.findRequiredViewAsType(source, R.id.waterpurifier, "field 'waterpurifier'", RelativeLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", WaterPurifierScrollView.class);
    target.waterpurifier_background = Utils.findRequiredViewAsType(source, R.id.waterpurifier_background, "field 'waterpurifier_background'", LinearLayout.class);
    target.water_title_background = Utils.findRequiredViewAsType(source, R.id.water_title_background, "field 'water_title_background'", RelativeLayout.class);
    target.waterpurifier_belowtitle_background = Utils.findRequiredViewAsType(source, R.id.waterpurifier_belowtitle_background, "field 'waterpurifier_belowtitle_background'", RelativeLayout.class);
    // The label names both the field and the handler, so a missing view reports every binding that
    // depends on it.
    view = Utils.findRequiredView(source, R.id.img_retrun, "field 'img_retrun' and method 'onClickReturn'");
    // The cast is a separate step from the lookup so that the untyped view can still be stored and
    // given a listener below.
    target.img_retrun = Utils.castView(view, R.id.img_retrun, "field 'img_retrun'", ImageView.class);
    imgRetrunView = view;
    // The anonymous listener captures the final target parameter; ButterKnife's debouncing
    // listener swallows a repeat click that arrives before the previous click has been released,
    // so a double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The listener keeps a strong reference to the page for as long as the view keeps the
        // listener, which is why unbind clears it.
        target.onClickReturn();
      }
    });
    view = Utils.findRequiredView(source, R.id.water_more, "field 'water_more' and method 'onClickMore'");
    target.water_more = Utils.castView(view, R.id.water_more, "field 'water_more'", ImageView.class);
    waterMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMore();
      }
    });
    // Bound as a plain View with no cast, so the page field may be any view type.
    target.water_disconnectHintView = Utils.findRequiredView(source, R.id.water_disconnectHintView, "field 'water_disconnectHintView'");
    view = Utils.findRequiredView(source, R.id.water_btn_people, "field 'water_btn_people' and method 'onClickSet'");
    target.water_btn_people = Utils.castView(view, R.id.water_btn_people, "field 'water_btn_people'", TextView.class);
    waterBtnPeopleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSet();
      }
    });
    target.water_set_time = Utils.findRequiredViewAsType(source, R.id.water_set_time, "field 'water_set_time'", LinearLayout.class);
    target.water_none = Utils.findRequiredView(source, R.id.water_none, "field 'water_none'");
    target.water_lvxin_use_time = Utils.findRequiredView(source, R.id.water_lvxin_use_time, "field 'water_lvxin_use_time'");
    target.content_wave = Utils.findRequiredViewAsType(source, R.id.content_wave, "field 'content_wave'", WaveView.class);
    target.content_circle = Utils.findRequiredViewAsType(source, R.id.content_circle, "field 'content_circle'", ImageView.class);
    target.waterpurifier_pic_wash = Utils.findRequiredViewAsType(source, R.id.waterpurifier_pic_wash, "field 'waterpurifier_pic_wash'", ImageView.class);
    target.content_text_pre = Utils.findRequiredViewAsType(source, R.id.content_text_pre, "field 'content_text_pre'", TextView.class);
    target.content_text_level = Utils.findRequiredViewAsType(source, R.id.content_text_level, "field 'content_text_level'", TextView.class);
    target.water_discont_text = Utils.findRequiredViewAsType(source, R.id.water_discont_text, "field 'water_discont_text'", TextView.class);
    target.water_quality_ml = Utils.findRequiredViewAsType(source, R.id.water_quality_ml, "field 'water_quality_ml'", TextView.class);
    target.water_before_pre = Utils.findRequiredViewAsType(source, R.id.water_before_pre, "field 'water_before_pre'", TextView.class);
    target.water_before = Utils.findRequiredViewAsType(source, R.id.water_before, "field 'water_before'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bottom_mark, "field 'bottom_mark' and method 'onClickMark'");
    target.bottom_mark = Utils.castView(view, R.id.bottom_mark, "field 'bottom_mark'", ImageView.class);
    bottomMarkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMark();
      }
    });
    // A LinearLayout used as a click target: the whole row responds, not just its children.
    view = Utils.findRequiredView(source, R.id.waterpurifiy_lvxin_use, "field 'waterpurifiy_lvxin_use' and method 'onClickFilter'");
    target.waterpurifiy_lvxin_use = Utils.castView(view, R.id.waterpurifiy_lvxin_use, "field 'waterpurifiy_lvxin_use'", LinearLayout.class);
    waterpurifiyLvxinUseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFilter();
      }
    });
    // The four filter rows pp, cto, ro1 and ro2 follow one pattern: a clickable LinearLayout with
    // its own handler, then a TextView bound just after it; matching sign, pic and number views
    // are bound further down without listeners.
    view = Utils.findRequiredView(source, R.id.filter_pp, "field 'filter_pp' and method 'onClickPP'");
    target.filter_pp = Utils.castView(view, R.id.filter_pp, "field 'filter_pp'", LinearLayout.class);
    filterPpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPP();
      }
    });
    target.filter_pp_num = Utils.findRequiredViewAsType(source, R.id.filter_pp_num, "field 'filter_pp_num'", TextView.class);
    view = Utils.findRequiredView(source, R.id.filter_cto, "field 'filter_cto' and method 'onClickCto'");
    target.filter_cto = Utils.castView(view, R.id.filter_cto, "field 'filter_cto'", LinearLayout.class);
    filterCtoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCto();
      }
    });
    target.filter_cto_num = Utils.findRequiredViewAsType(source, R.id.filter_cto_num, "field 'filter_cto_num'", TextView.class);
    view = Utils.findRequiredView(source, R.id.filter_ro1, "field 'filter_ro1' and method 'onClickRo1'");
    target.filter_ro1 = Utils.castView(view, R.id.filter_ro1, "field 'filter_ro1'", LinearLayout.class);
    filterRo1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRo1();
      }
    });
    target.filter_ro1_num = Utils.findRequiredViewAsType(source, R.id.filter_ro1_num, "field 'filter_ro1_num'", TextView.class);
    view = Utils.findRequiredView(source, R.id.filter_ro2, "field 'filter_ro2' and method 'onClickRo2'");
    target.filter_ro2 = Utils.castView(view, R.id.filter_ro2, "field 'filter_ro2'", LinearLayout.class);
    filterRo2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRo2();
      }
    });
    target.filter_ro2_num = Utils.findRequiredViewAsType(source, R.id.filter_ro2_num, "field 'filter_ro2_num'", TextView.class);
    // These four numbered TextViews and the hao views after them are display only; a layout that
    // lacks any of them still fails binding, since the lookup is required.
    target.filter_number_1 = Utils.findRequiredViewAsType(source, R.id.filter_number_1, "field 'filter_number_1'", TextView.class);
    target.filter_number_2 = Utils.findRequiredViewAsType(source, R.id.filter_number_2, "field 'filter_number_2'", TextView.class);
    target.filter_number_3 = Utils.findRequiredViewAsType(source, R.id.filter_number_3, "field 'filter_number_3'", TextView.class);
    target.filter_number_4 = Utils.findRequiredViewAsType(source, R.id.filter_number_4, "field 'filter_number_4'", TextView.class);
    target.water_text_hao1 = Utils.findRequiredViewAsType(source, R.id.water_text_hao1, "field 'water_text_hao1'", TextView.class);
    target.water_text_hao2 = Utils.findRequiredViewAsType(source, R.id.water_text_hao2, "field 'water_text_hao2'", TextView.class);
    target.water_text_hao3 = Utils.findRequiredViewAsType(source, R.id.water_text_hao3, "field 'water_text_hao3'", TextView.class);
    target.water_text_hao4 = Utils.findRequiredViewAsType(source, R.id.water_text_hao4, "field 'water_text_hao4'", TextView.class);
    target.filter_pp_sign = Utils.findRequiredViewAsType(source, R.id.filter_pp_sign, "field 'filter_pp_sign'", TextView.class);
    target.filter_cto_sign = Utils.findRequiredViewAsType(source, R.id.filter_cto_sign, "field 'filter_cto_sign'", TextView.class);
    target.filter_ro1_sign = Utils.findRequiredViewAsType(source, R.id.filter_ro1_sign, "field 'filter_ro1_sign'", TextView.class);
    target.filter_ro2_sign = Utils.findRequiredViewAsType(source, R.id.filter_ro2_sign, "field 'filter_ro2_sign'", TextView.class);
    target.filter_pp_pic = Utils.findRequiredViewAsType(source, R.id.filter_pp_pic, "field 'filter_pp_pic'", ImageView.class);
    target.filter_cto_pic = Utils.findRequiredViewAsType(source, R.id.filter_cto_pic, "field 'filter_cto_pic'", ImageView.class);
    target.filter_ro1_pic = Utils.findRequiredViewAsType(source, R.id.filter_ro1_pic, "field 'filter_ro1_pic'", ImageView.class);
    target.filter_ro2_pic = Utils.findRequiredViewAsType(source, R.id.filter_ro2_pic, "field 'filter_ro2_pic'", ImageView.class);
    target.water_jinghua_date = Utils.findRequiredViewAsType(source, R.id.water_jinghua_date, "field 'water_jinghua_date'", TextView.class);
    target.water_time_date = Utils.findRequiredViewAsType(source, R.id.water_time_date, "field 'water_time_date'", TextView.class);
    target.water_lvxin_time = Utils.findRequiredViewAsType(source, R.id.water_lvxin_time, "field 'water_lvxin_time'", TextView.class);
    target.day_water = Utils.findRequiredViewAsType(source, R.id.day_water, "field 'day_water'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_btn_detail_out, "field 'tv_btn_detail_out' and method 'onClickDetail'");
    target.tv_btn_detail_out = Utils.castView(view, R.id.tv_btn_detail_out, "field 'tv_btn_detail_out'", TextView.class);
    tvBtnDetailOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDetail();
      }
    });
    target.water_intake = Utils.findRequiredViewAsType(source, R.id.water_intake, "field 'water_intake'", TextView.class);
    // date, week and month each bind a TextView with its own handler, so the page decides what
    // switching between them does; this class sets no selection state.
    view = Utils.findRequiredView(source, R.id.date, "field 'date' and method 'onClickDate'");
    target.date = Utils.castView(view, R.id.date, "field 'date'", TextView.class);
    dateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDate();
      }
    });
    view = Utils.findRequiredView(source, R.id.week, "field 'week' and method 'onClickWeek'");
    target.week = Utils.castView(view, R.id.week, "field 'week'", TextView.class);
    weekView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickWeek();
      }
    });
    view = Utils.findRequiredView(source, R.id.month, "field 'month' and method 'onClickMonth'");
    target.month = Utils.castView(view, R.id.month, "field 'month'", TextView.class);
    monthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMonth();
      }
    });
    target.water_standard = Utils.findRequiredViewAsType(source, R.id.water_standard, "field 'water_standard'", TextView.class);
    // Bound as the custom ScrollviewMegListView type; a plain ListView under this id would fail
    // the cast.
    target.water_drink_list = Utils.findRequiredViewAsType(source, R.id.water_drink_list, "field 'water_drink_list'", ScrollviewMegListView.class);
    // The page field is watere_family_number while the layout id is water_family_number, and the
    // error label reports the field name, so a failure message shows the field's spelling, not the
    // id's.
    target.watere_family_number = Utils.findRequiredViewAsType(source, R.id.water_family_number, "field 'watere_family_number'", TextView.class);
    view = Utils.findRequiredView(source, R.id.waterpurifiy_drink_check, "field 'waterpurifiy_drink_check' and method 'onClickCheck'");
    target.waterpurifiy_drink_check = Utils.castView(view, R.id.waterpurifiy_drink_check, "field 'waterpurifiy_drink_check'", Button.class);
    waterpurifiyDrinkCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCheck();
      }
    });
    target.water_drink_standard = Utils.findRequiredViewAsType(source, R.id.water_drink_standard, "field 'water_drink_standard'", TextView.class);
    target.water_cankao = Utils.findRequiredViewAsType(source, R.id.water_cankao, "field 'water_cankao'", TextView.class);
    target.waterpurifiy_lvxin_text = Utils.findRequiredViewAsType(source, R.id.waterpurifiy_lvxin_text, "field 'waterpurifiy_lvxin_text'", TextView.class);
    target.water_power_saving = Utils.findRequiredViewAsType(source, R.id.water_power_saving, "field 'water_power_saving'", ImageView.class);
    target.water_bubble = Utils.findRequiredViewAsType(source, R.id.water_bubble, "field 'water_bubble'", WaterPurifierBubbleView.class);
    target.water_title = Utils.findRequiredViewAsType(source, R.id.water_title, "field 'water_title'", TextView.class);
    target.water_alarm_people = Utils.findRequiredViewAsType(source, R.id.water_alarm_people, "field 'water_alarm_people'", TextView.class);
    // No page field receives this view, so the label mentions only the method and waterShareView
    // is the only reference kept to it.
    view = Utils.findRequiredView(source, R.id.water_share, "method 'onClickShare'");
    waterShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickShare();
      }
    });
  }

  /**
   * Clears every page field assigned by the constructor and detaches all fifteen listeners; the
   * view hierarchy itself is left as it is.
   */
  @Override
  public void unbind() {
    // Copied to a local first, because the field is cleared before the page's fields are reset.
    AbsDeviceWaterPurifierPage target = this.target;
    // A second call finds null here and throws instead of nulling fields or touching listeners
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this early marks the binding as released even if a later step throws.
    this.target = null;

    // Each field set in the constructor is reset in the same order, so the page no longer holds
    // views from the layout; code on the page that touches these fields after unbind sees null.
    target.waterpurifier = null;
    target.scrollView = null;
    target.waterpurifier_background = null;
    target.water_title_background = null;
    target.waterpurifier_belowtitle_background = null;
    target.img_retrun = null;
    target.water_more = null;
    target.water_disconnectHintView = null;
    target.water_btn_people = null;
    target.water_set_time = null;
    target.water_none = null;
    target.water_lvxin_use_time = null;
    target.content_wave = null;
    target.content_circle = null;
    target.waterpurifier_pic_wash = null;
    target.content_text_pre = null;
    target.content_text_level = null;
    target.water_discont_text = null;
    target.water_quality_ml = null;
    target.water_before_pre = null;
    target.water_before = null;
    target.bottom_mark = null;
    target.waterpurifiy_lvxin_use = null;
    target.filter_pp = null;
    target.filter_pp_num = null;
    target.filter_cto = null;
    target.filter_cto_num = null;
    target.filter_ro1 = null;
    target.filter_ro1_num = null;
    target.filter_ro2 = null;
    target.filter_ro2_num = null;
    target.filter_number_1 = null;
    target.filter_number_2 = null;
    target.filter_number_3 = null;
    target.filter_number_4 = null;
    target.water_text_hao1 = null;
    target.water_text_hao2 = null;
    target.water_text_hao3 = null;
    target.water_text_hao4 = null;
    target.filter_pp_sign = null;
    target.filter_cto_sign = null;
    target.filter_ro1_sign = null;
    target.filter_ro2_sign = null;
    target.filter_pp_pic = null;
    target.filter_cto_pic = null;
    target.filter_ro1_pic = null;
    target.filter_ro2_pic = null;
    target.water_jinghua_date = null;
    target.water_time_date = null;
    target.water_lvxin_time = null;
    target.day_water = null;
    target.tv_btn_detail_out = null;
    target.water_intake = null;
    target.date = null;
    target.week = null;
    target.month = null;
    target.water_standard = null;
    target.water_drink_list = null;
    target.watere_family_number = null;
    target.waterpurifiy_drink_check = null;
    target.water_drink_standard = null;
    target.water_cankao = null;
    target.waterpurifiy_lvxin_text = null;
    target.water_power_saving = null;
    target.water_bubble = null;
    target.water_title = null;
    target.water_alarm_people = null;

    // Removing each listener breaks the view-to-listener-to-page chain, so a view that outlives
    // the page keeps no reference to it.
    imgRetrunView.setOnClickListener(null);
    imgRetrunView = null;
    waterMoreView.setOnClickListener(null);
    waterMoreView = null;
    waterBtnPeopleView.setOnClickListener(null);
    waterBtnPeopleView = null;
    bottomMarkView.setOnClickListener(null);
    bottomMarkView = null;
    waterpurifiyLvxinUseView.setOnClickListener(null);
    waterpurifiyLvxinUseView = null;
    filterPpView.setOnClickListener(null);
    filterPpView = null;
    filterCtoView.setOnClickListener(null);
    filterCtoView = null;
    filterRo1View.setOnClickListener(null);
    filterRo1View = null;
    filterRo2View.setOnClickListener(null);
    filterRo2View = null;
    tvBtnDetailOutView.setOnClickListener(null);
    tvBtnDetailOutView = null;
    dateView.setOnClickListener(null);
    dateView = null;
    weekView.setOnClickListener(null);
    weekView = null;
    monthView.setOnClickListener(null);
    monthView = null;
    waterpurifiyDrinkCheckView.setOnClickListener(null);
    waterpurifiyDrinkCheckView = null;
    // The share view is cleared last here, like the others, even though the page never held it in
    // a field.
    waterShareView.setOnClickListener(null);
    waterShareView = null;
  }
}
