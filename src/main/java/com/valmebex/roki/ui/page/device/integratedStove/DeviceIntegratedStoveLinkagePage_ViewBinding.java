/*
 * Binds the views of a stove linkage page layout to fields of a DeviceIntegratedStoveLinkagePage
 * and routes clicks on six of them to the page's handler methods. The constructor looks up each
 * view by resource id under the given root, stores it in the page and keeps a reference to every
 * clickable view. Calling unbind once later clears the page's view fields and detaches those
 * listeners, so the constructor must run before unbind.
 */
package com.valmebex.roki.ui.page.device.integratedStove;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elsaria.ui.ext.views.CheckBoxView;
import com.valmebex.roki.R;

/**
 * Holds the page only between construction and the first unbind; a null target marks the binding
 * as already cleared.
 */
public class DeviceIntegratedStoveLinkagePage_ViewBinding implements Unbinder {
  private DeviceIntegratedStoveLinkagePage target;

  /**
   * These six fields exist only so unbind can remove the click listeners; the page itself never
   * reads them.
   */
  private View ivBackView;
  private View fanPicShow1View;
  private View chkIsInternalDaysView;
  private View ivOtherLinkageSwitchView;
  private View tvRecoveryView;
  private View ivFanSteamLinkView;

  /**
   * Each required lookup fails with an exception if the id is absent from the source hierarchy, so
   * a layout missing any of these ids cannot be bound. The text passed with each lookup names the
   * field or method that wanted the view, for the error message.
   */
  public DeviceIntegratedStoveLinkagePage_ViewBinding(final DeviceIntegratedStoveLinkagePage target,
      View source) {
    this.target = target;

    View view;
    // Clickable views are looked up once as plain Views and then cast, because the same instance
    // serves both as the page's typed field and as the listener holder.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onMIvBackClicked'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    ivBackView = view;
    // The debouncing listener drops a click that arrives while an earlier click is still being
    // handled, so rapid taps call the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMIvBackClicked();
      }
    });
    // Views with no click handler are fetched and cast in one step and are not remembered here,
    // since unbind only needs to null the page's field.
    target.mTvDeviceModelName = Utils.findRequiredViewAsType(source, R.id.tv_device_model_name, "field 'mTvDeviceModelName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fan_pic_show_1, "field 'mFanPicShow1' and method 'onMFanPicShow1Clicked'");
    target.mFanPicShow1 = Utils.castView(view, R.id.fan_pic_show_1, "field 'mFanPicShow1'", ImageView.class);
    fanPicShow1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMFanPicShow1Clicked();
      }
    });
    target.mFanLinkageDec = Utils.findRequiredViewAsType(source, R.id.fan_linkage_dec, "field 'mFanLinkageDec'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.chkIsInternalDays, "field 'mChkIsInternalDays' and method 'onMChkIsInternalDaysClicked'");
    target.mChkIsInternalDays = Utils.castView(view, R.id.chkIsInternalDays, "field 'mChkIsInternalDays'", CheckBoxView.class);
    chkIsInternalDaysView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMChkIsInternalDaysClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_other_linkage_switch, "field 'mIvOtherLinkageSwitch' and method 'onMIvOtherLinkageSwitchClicked'");
    target.mIvOtherLinkageSwitch = Utils.castView(view, R.id.iv_other_linkage_switch, "field 'mIvOtherLinkageSwitch'", ImageView.class);
    ivOtherLinkageSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMIvOtherLinkageSwitchClicked();
      }
    });
    target.mLlOtherLinkageDec = Utils.findRequiredViewAsType(source, R.id.ll_other_linkage_dec, "field 'mLlOtherLinkageDec'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_recovery, "field 'mTvRecovery' and method 'onMTvRecoveryClicked'");
    target.mTvRecovery = Utils.castView(view, R.id.tv_recovery, "field 'mTvRecovery'", TextView.class);
    tvRecoveryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMTvRecoveryClicked();
      }
    });
    target.mTvFanLinkageName = Utils.findRequiredViewAsType(source, R.id.tv_fan_linkage_name, "field 'mTvFanLinkageName'", TextView.class);
    target.mTvOtherLinkageName = Utils.findRequiredViewAsType(source, R.id.tv_other_linkage_name, "field 'mTvOtherLinkageName'", TextView.class);
    target.mTvFanFolding = Utils.findRequiredViewAsType(source, R.id.tv_fan_folding, "field 'mTvFanFolding'", TextView.class);
    target.mTvFanLinkageDec = Utils.findRequiredViewAsType(source, R.id.tv_fan_linkage_dec, "field 'mTvFanLinkageDec'", TextView.class);
    target.mTvOtherFolding = Utils.findRequiredViewAsType(source, R.id.tv_other_folding, "field 'mTvOtherFolding'", TextView.class);
    target.mTvOtherLinkageDec = Utils.findRequiredViewAsType(source, R.id.tv_other_linkage_dec, "field 'mTvOtherLinkageDec'", TextView.class);
    // This view has a handler but no field on the page, so the reference kept below is its only
    // binding.
    view = Utils.findRequiredView(source, R.id.iv_fan_steam_link, "method 'onMIvFanSteamLinkClicked'");
    ivFanSteamLinkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMIvFanSteamLinkClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local before the field is cleared, so the page fields can still be
    // reached through it.
    DeviceIntegratedStoveLinkagePage target = this.target;
    // A second call to unbind ends here with an exception rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mTvDeviceModelName = null;
    target.mFanPicShow1 = null;
    target.mFanLinkageDec = null;
    target.mChkIsInternalDays = null;
    target.mIvOtherLinkageSwitch = null;
    target.mLlOtherLinkageDec = null;
    target.mTvRecovery = null;
    target.mTvFanLinkageName = null;
    target.mTvOtherLinkageName = null;
    target.mTvFanFolding = null;
    target.mTvFanLinkageDec = null;
    target.mTvOtherFolding = null;
    target.mTvOtherLinkageDec = null;

    // Removing the listeners breaks the reference each anonymous listener holds to the page, which
    // otherwise stays reachable for as long as the views do.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    fanPicShow1View.setOnClickListener(null);
    fanPicShow1View = null;
    chkIsInternalDaysView.setOnClickListener(null);
    chkIsInternalDaysView = null;
    ivOtherLinkageSwitchView.setOnClickListener(null);
    ivOtherLinkageSwitchView = null;
    tvRecoveryView.setOnClickListener(null);
    tvRecoveryView = null;
    ivFanSteamLinkView.setOnClickListener(null);
    ivFanSteamLinkView = null;
  }
}
