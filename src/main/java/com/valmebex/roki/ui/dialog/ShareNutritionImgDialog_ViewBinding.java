/*
 * Connects a ShareNutritionImgDialog to the views of its layout. The constructor looks up each
 * required view by resource id and stores it in the dialog's fields, then attaches debounced click
 * listeners to five of them that forward to the dialog's handler methods. Lookups go through the
 * ButterKnife Utils helpers, which throw when a required view is absent or has the wrong type, so
 * the layout must already be in place before binding. The binding keeps the dialog and the five
 * clickable views. unbind() reverses all of it once, nulling the dialog's view fields and removing
 * the listeners.
 */
package com.valmebex.roki.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.PieChart;
import com.valmebex.roki.R;

public class ShareNutritionImgDialog_ViewBinding implements Unbinder {
  /**
   * Dialog being bound; it is set in the constructor and cleared by unbind(), so a null value
   * means the bindings are already gone and a second unbind() fails.
   */
  private ShareNutritionImgDialog target;

  /**
   * Each of these five fields keeps one clickable view so unbind() can remove the listener it was
   * given; they are assigned only in the constructor.
   */
  private View view7f0903ec;

  private View view7f0903e3;

  private View view7f090174;

  private View view7f0902e1;

  private View view7f090aeb;

  /**
   * Uses the dialog window's decor view as the search root, so the dialog's content view must be
   * set before this runs, otherwise the required lookups below find nothing and throw.
   */
  public ShareNutritionImgDialog_ViewBinding(ShareNutritionImgDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Binding happens in one pass in statement order; if any lookup throws, the fields assigned
   * before it stay set, later fields remain untouched and no later listener is attached.
   */
  public ShareNutritionImgDialog_ViewBinding(final ShareNutritionImgDialog target, View source) {
    this.target = target;

    View view;
    // Each description string names the field and appears only in the exception message raised
    // when the id is missing from the source hierarchy or the view has a different class.
    target.ll_share = Utils.findRequiredViewAsType(source, R.id.ll_share, "field 'll_share'", LinearLayout.class);
    target.img_user = Utils.findRequiredViewAsType(source, R.id.img_user, "field 'img_user'", AppCompatImageView.class);
    target.tv_user_name = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tv_user_name'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.img_cook = Utils.findRequiredViewAsType(source, R.id.img_cook, "field 'img_cook'", ImageView.class);
    target.tv_cook_name = Utils.findRequiredViewAsType(source, R.id.tv_cook_name, "field 'tv_cook_name'", TextView.class);
    target.img_QRcode = Utils.findRequiredViewAsType(source, R.id.img_QRcode, "field 'img_QRcode'", ImageView.class);
    target.cvImg = Utils.findRequiredViewAsType(source, R.id.cv_img, "field 'cvImg'", CardView.class);
    target.tvEnergy = Utils.findRequiredViewAsType(source, R.id.tv_energy, "field 'tvEnergy'", TextView.class);
    target.tvValue = Utils.findRequiredViewAsType(source, R.id.tv_value, "field 'tvValue'", TextView.class);
    target.tvProtein = Utils.findRequiredViewAsType(source, R.id.tv_protein, "field 'tvProtein'", TextView.class);
    target.tvProteinTag = Utils.findRequiredViewAsType(source, R.id.tv_protein_tag, "field 'tvProteinTag'", TextView.class);
    target.tvCarbs = Utils.findRequiredViewAsType(source, R.id.tv_carbs, "field 'tvCarbs'", TextView.class);
    target.tvCarbsTag = Utils.findRequiredViewAsType(source, R.id.tv_carbs_tag, "field 'tvCarbsTag'", TextView.class);
    target.tvFat = Utils.findRequiredViewAsType(source, R.id.tv_fat, "field 'tvFat'", TextView.class);
    target.tvFatTag = Utils.findRequiredViewAsType(source, R.id.tv_fat_tag, "field 'tvFatTag'", TextView.class);
    target.tvNa = Utils.findRequiredViewAsType(source, R.id.tv_na, "field 'tvNa'", TextView.class);
    target.tvNaTag = Utils.findRequiredViewAsType(source, R.id.tv_na_tag, "field 'tvNaTag'", TextView.class);
    target.pieChart = Utils.findRequiredViewAsType(source, R.id.pie_chart, "field 'pieChart'", PieChart.class);
    target.tv_nutr_cw_num = Utils.findRequiredViewAsType(source, R.id.tv_nutr_cw_num, "field 'tv_nutr_cw_num'", TextView.class);
    // The three v_nutr_* views are bound as plain View, so no type check is made for them.
    target.v_nutr_cw = Utils.findRequiredView(source, R.id.v_nutr_cw, "field 'v_nutr_cw'");
    target.tv_nutr_cw_unit = Utils.findRequiredViewAsType(source, R.id.tv_nutr_cw_unit, "field 'tv_nutr_cw_unit'", TextView.class);
    target.tv_nutr_pro_num = Utils.findRequiredViewAsType(source, R.id.tv_nutr_pro_num, "field 'tv_nutr_pro_num'", TextView.class);
    target.v_nutr_pro = Utils.findRequiredView(source, R.id.v_nutr_pro, "field 'v_nutr_pro'");
    target.tv_nutr_pro_unit = Utils.findRequiredViewAsType(source, R.id.tv_nutr_pro_unit, "field 'tv_nutr_pro_unit'", TextView.class);
    target.tv_nutr_fat_num = Utils.findRequiredViewAsType(source, R.id.tv_nutr_fat_num, "field 'tv_nutr_fat_num'", TextView.class);
    target.v_nutr_fat = Utils.findRequiredView(source, R.id.v_nutr_fat, "field 'v_nutr_fat'");
    target.tv_nutr_fat_unit = Utils.findRequiredViewAsType(source, R.id.tv_nutr_fat_unit, "field 'tv_nutr_fat_unit'", TextView.class);
    target.tv_nutr_quantity = Utils.findRequiredViewAsType(source, R.id.tv_nutr_quantity, "field 'tv_nutr_quantity'", TextView.class);
    target.tv_nutr_quantity_unit = Utils.findRequiredViewAsType(source, R.id.tv_nutr_quantity_unit, "field 'tv_nutr_quantity_unit'", TextView.class);
    target.ll_nutrition_claim = Utils.findRequiredViewAsType(source, R.id.ll_nutrition_claim, "field 'll_nutrition_claim'", LinearLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.llBasic = Utils.findRequiredViewAsType(source, R.id.ll_basic, "field 'llBasic'", LinearLayout.class);
    target.rvNutrition = Utils.findRequiredViewAsType(source, R.id.rv_nutrition, "field 'rvNutrition'", RecyclerView.class);
    target.llSpecial = Utils.findRequiredViewAsType(source, R.id.ll_special, "field 'llSpecial'", LinearLayout.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.llDesc = Utils.findRequiredViewAsType(source, R.id.ll_desc, "field 'llDesc'", LinearLayout.class);
    // Clickable views are found once as a plain View and then cast for the field; the same
    // instance is stored in the field, kept in view7f0903ec and given the listener, so assignment,
    // click handling and cleanup all refer to one object.
    view = Utils.findRequiredView(source, R.id.imgFriend, "field 'imgFriend' and method 'onClickWechat'");
    target.imgFriend = Utils.castView(view, R.id.imgFriend, "field 'imgFriend'", ImageView.class);
    view7f0903ec = view;
    // DebouncingOnClickListener collapses clicks arriving in quick succession, so a fast double
    // tap does not call onClickWechat repeatedly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickWechat();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgMoment, "field 'imgMoment' and method 'onClickMoment'");
    target.imgMoment = Utils.castView(view, R.id.imgMoment, "field 'imgMoment'", ImageView.class);
    view7f0903e3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMoment();
      }
    });
    // Both this view and imgKeepAlbum forward to the same onViewClicked and pass the clicked view,
    // so the dialog has to tell them apart from that argument, for example by comparing its id
    // with img_Dingding and imgKeepAlbum.
    view = Utils.findRequiredView(source, R.id.img_Dingding, "field 'imgDingding' and method 'onViewClicked'");
    target.imgDingding = Utils.castView(view, R.id.img_Dingding, "field 'imgDingding'", ImageView.class);
    view7f090174 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgKeepAlbum, "field 'imgKeepAlbum' and method 'onViewClicked'");
    target.imgKeepAlbum = Utils.castView(view, R.id.imgKeepAlbum, "field 'imgKeepAlbum'", ImageView.class);
    view7f0902e1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The close text routes to the no-argument onClick(), separate from the share handlers.
    view = Utils.findRequiredView(source, R.id.tv_close, "field 'tvClose' and method 'onClick'");
    target.tvClose = Utils.castView(view, R.id.tv_close, "field 'tvClose'", TextView.class);
    view7f090aeb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    // These last three views get no listeners; their position after the clickable ones matters
    // only when an earlier lookup throws and leaves them unassigned.
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", LinearLayout.class);
    target.basicDesc = Utils.findRequiredViewAsType(source, R.id.basicDesc, "field 'basicDesc'", TextView.class);
    target.specialDesc = Utils.findRequiredViewAsType(source, R.id.specialDesc, "field 'specialDesc'", TextView.class);
  }

  @Override
  public void unbind() {
    ShareNutritionImgDialog target = this.target;
    // Reading the field into a local and clearing it first makes a second unbind() fail fast with
    // IllegalStateException instead of nulling fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the dialog no longer holds its views; any dialog code that touches these fields
    // after unbind() will hit a NullPointerException.
    target.ll_share = null;
    target.img_user = null;
    target.tv_user_name = null;
    target.tv_time = null;
    target.img_cook = null;
    target.tv_cook_name = null;
    target.img_QRcode = null;
    target.cvImg = null;
    target.tvEnergy = null;
    target.tvValue = null;
    target.tvProtein = null;
    target.tvProteinTag = null;
    target.tvCarbs = null;
    target.tvCarbsTag = null;
    target.tvFat = null;
    target.tvFatTag = null;
    target.tvNa = null;
    target.tvNaTag = null;
    target.pieChart = null;
    target.tv_nutr_cw_num = null;
    target.v_nutr_cw = null;
    target.tv_nutr_cw_unit = null;
    target.tv_nutr_pro_num = null;
    target.v_nutr_pro = null;
    target.tv_nutr_pro_unit = null;
    target.tv_nutr_fat_num = null;
    target.v_nutr_fat = null;
    target.tv_nutr_fat_unit = null;
    target.tv_nutr_quantity = null;
    target.tv_nutr_quantity_unit = null;
    target.ll_nutrition_claim = null;
    target.mRecyclerView = null;
    target.llBasic = null;
    target.rvNutrition = null;
    target.llSpecial = null;
    target.tvDesc = null;
    target.llDesc = null;
    target.imgFriend = null;
    target.imgMoment = null;
    target.imgDingding = null;
    target.imgKeepAlbum = null;
    target.tvClose = null;
    target.layout = null;
    target.basicDesc = null;
    target.specialDesc = null;

    // Removing the listeners drops the anonymous listener objects, each of which captured target,
    // so the views stop keeping the dialog reachable; nulling the fields then lets the binding
    // release the views too.
    view7f0903ec.setOnClickListener(null);
    view7f0903ec = null;
    view7f0903e3.setOnClickListener(null);
    view7f0903e3 = null;
    view7f090174.setOnClickListener(null);
    view7f090174 = null;
    view7f0902e1.setOnClickListener(null);
    view7f0902e1 = null;
    view7f090aeb.setOnClickListener(null);
    view7f090aeb = null;
  }
}
