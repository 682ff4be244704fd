/*
 * Links a HomeDeviceView's many child views from a source view into its fields: the refresh
 * layout, title and family information rows, the scroll container, the kitchen banner, the device
 * grid, the empty and add-device rows and several image entry points. It adds no listeners, so
 * unbind only has to null the same fields. Both methods must cover the same set of fields, or a
 * field keeps a stale view after unbind.
 */
package com.valmebex.roki.ui.view;

import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valmebex.roki.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;

public class HomeDeviceView_ViewBinding implements Unbinder {
  private HomeDeviceView target;

  public HomeDeviceView_ViewBinding(HomeDeviceView target) {
    // The view itself is the source, so every child is looked up inside HomeDeviceView's own
    // hierarchy.
    this(target, target);
  }

  /**
   * Every lookup is required, so a layout that lacks any of these ids makes construction fail
   * rather than leave a field null.
   */
  public HomeDeviceView_ViewBinding(HomeDeviceView target, View source) {
    this.target = target;

    // Each call checks both that the id exists and that the view has the expected class, naming
    // the field in the error message.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SmartRefreshLayout.class);
    target.mLlTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'mLlTitle'", RelativeLayout.class);
    target.rl_title_text = Utils.findRequiredViewAsType(source, R.id.rl_title_text, "field 'rl_title_text'", RelativeLayout.class);
    target.tv_family_name = Utils.findRequiredViewAsType(source, R.id.tv_family_name, "field 'tv_family_name'", TextView.class);
    target.rl_family_infor = Utils.findRequiredViewAsType(source, R.id.rl_family_infor, "field 'rl_family_infor'", RelativeLayout.class);
    target.tv_family_name_big = Utils.findRequiredViewAsType(source, R.id.tv_family_name_big, "field 'tv_family_name_big'", TextView.class);
    target.tv_device_numbe = Utils.findRequiredViewAsType(source, R.id.tv_device_numbe, "field 'tv_device_numbe'", TextView.class);
    target.tv_family_numbe = Utils.findRequiredViewAsType(source, R.id.tv_family_numbe, "field 'tv_family_numbe'", TextView.class);
    target.nv_page = Utils.findRequiredViewAsType(source, R.id.nv_page, "field 'nv_page'", NestedScrollView.class);
    // The bannerKichen field is bound to id br_kichen_home; the field name and the id differ, so
    // renaming one does not rename the other.
    target.bannerKichen = Utils.findRequiredViewAsType(source, R.id.br_kichen_home, "field 'bannerKichen'", Banner.class);
    target.mTvDeviceIntellectualProducts = Utils.findRequiredViewAsType(source, R.id.tv_device_intellectual_products, "field 'mTvDeviceIntellectualProducts'", TextView.class);
    target.img_instructions = Utils.findRequiredViewAsType(source, R.id.img_instructions, "field 'img_instructions'", ImageView.class);
    target.rlKitchenknowledge = Utils.findRequiredViewAsType(source, R.id.rl_kitchenknowledge, "field 'rlKitchenknowledge'", RelativeLayout.class);
    target.ivKitchenKnowledge = Utils.findRequiredViewAsType(source, R.id.iv_kitchen_knowledge, "field 'ivKitchenKnowledge'", ImageView.class);
    // deviceContainer is a GridLayout, and the type check fails if the layout uses any other
    // container at this id.
    target.deviceContainer = Utils.findRequiredViewAsType(source, R.id.deviceContainer, "field 'deviceContainer'", GridLayout.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
    target.rlAddDevice = Utils.findRequiredViewAsType(source, R.id.rl_add_device, "field 'rlAddDevice'", RelativeLayout.class);
    // status_bar_fix is looked up without a type, so any View subclass at this id is accepted.
    target.status_bar_fix = Utils.findRequiredView(source, R.id.status_bar_fix, "field 'status_bar_fix'");
    target.ivHealth = Utils.findRequiredViewAsType(source, R.id.iv_health, "field 'ivHealth'", ImageView.class);
    target.llCooking = Utils.findRequiredViewAsType(source, R.id.ll_cooking, "field 'llCooking'", LinearLayout.class);
    target.ivCooking = Utils.findRequiredViewAsType(source, R.id.iv_cooking, "field 'ivCooking'", ImageView.class);
  }

  @Override
  public void unbind() {
    HomeDeviceView target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // These nulls mirror the assignments in the constructor one for one, so a field added there
    // must be cleared here too.
    target.swipeRefreshLayout = null;
    target.mLlTitle = null;
    target.rl_title_text = null;
    target.tv_family_name = null;
    target.rl_family_infor = null;
    target.tv_family_name_big = null;
    target.tv_device_numbe = null;
    target.tv_family_numbe = null;
    target.nv_page = null;
    target.bannerKichen = null;
    target.mTvDeviceIntellectualProducts = null;
    target.img_instructions = null;
    target.rlKitchenknowledge = null;
    target.ivKitchenKnowledge = null;
    target.deviceContainer = null;
    target.llEmpty = null;
    target.rlAddDevice = null;
    target.status_bar_fix = null;
    target.ivHealth = null;
    target.llCooking = null;
    target.ivCooking = null;
  }
}
