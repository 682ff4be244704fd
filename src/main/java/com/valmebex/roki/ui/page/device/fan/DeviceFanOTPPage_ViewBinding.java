/*
 * Wires DeviceFanOTPPage to its layout: thirteen views are looked up into the page's fields, and
 * five of them get click handlers that call back into the page. Every lookup is required, so the
 * constructor must run on a fully inflated source view. unbind clears the fields and the
 * listeners, and fails if run twice. Each view that carries a listener is also kept in a private
 * field, so unbind can still reach it after the page's own reference is nulled.
 */
package com.valmebex.roki.ui.page.device.fan;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elsaria.ui.ext.views.CheckBoxView;
import com.valmebex.roki.R;

public class DeviceFanOTPPage_ViewBinding implements Unbinder {
  private DeviceFanOTPPage target;

  /**
   * One field per clickable view, each keeping the exact instance whose listener unbind must
   * remove.
   */
  private View viewIvBack;

  private View viewTvTemp;

  private View viewTvRecovery;

  private View viewCbxTempProtect;

  private View viewFanPicShow;

  public DeviceFanOTPPage_ViewBinding(DeviceFanOTPPage target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    // DebouncingOnClickListener ignores taps on any debounced view until a reset it posts has run
    // on the main thread, so a fast double tap reaches the page once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Only this handler passes the clicked view through; the other handlers call no-argument
        // methods on the page.
        target.onClick(v);
      }
    });
    // Views with no listener are only looked up, so unbind has nothing to undo for them beyond
    // nulling the field.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvFrontDesc = Utils.findRequiredViewAsType(source, R.id.tv_front_desc, "field 'tvFrontDesc'", TextView.class);
    target.tvAfterDesc = Utils.findRequiredViewAsType(source, R.id.tv_after_desc, "field 'tvAfterDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_temp, "field 'tvTemp' and method 'onTempClick'");
    target.tvTemp = Utils.castView(view, R.id.tv_temp, "field 'tvTemp'", TextView.class);
    viewTvTemp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTempClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_recovery, "field 'tvRecovery' and method 'onViewClicked'");
    target.tvRecovery = Utils.castView(view, R.id.tv_recovery, "field 'tvRecovery'", TextView.class);
    viewTvRecovery = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.tvTempProtect = Utils.findRequiredViewAsType(source, R.id.tv_temp_protect, "field 'tvTempProtect'", TextView.class);
    target.tvDs = Utils.findRequiredViewAsType(source, R.id.tv_ds, "field 'tvDs'", TextView.class);
    // The CheckBoxView is bound with a click listener rather than a checked-change listener, so
    // onCbxTempProtectSwitch receives no state and runs on each accepted tap.
    view = Utils.findRequiredView(source, R.id.cbx_temp_protect, "field 'cbxTempProtect' and method 'onCbxTempProtectSwitch'");
    target.cbxTempProtect = Utils.castView(view, R.id.cbx_temp_protect, "field 'cbxTempProtect'", CheckBoxView.class);
    viewCbxTempProtect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCbxTempProtectSwitch();
      }
    });
    target.tvLastText = Utils.findRequiredViewAsType(source, R.id.tv_last_text, "field 'tvLastText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fan_pic_show, "field 'mFanPicShow' and method 'onMFanPicShowClicked'");
    target.mFanPicShow = Utils.castView(view, R.id.fan_pic_show, "field 'mFanPicShow'", ImageView.class);
    viewFanPicShow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMFanPicShowClicked();
      }
    });
    target.fanLinkageDec = Utils.findRequiredViewAsType(source, R.id.fan_linkage_dec, "field 'fanLinkageDec'", LinearLayout.class);
    target.tvTempBehindText = Utils.findRequiredViewAsType(source, R.id.tv_temp_behind_text, "field 'tvTempBehindText'", TextView.class);
  }

  @Override
  public void unbind() {
    DeviceFanOTPPage target = this.target;
    // Copying target to a local and nulling the field before anything else makes a second call
    // fail fast instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.tvFrontDesc = null;
    target.tvAfterDesc = null;
    target.tvTemp = null;
    target.tvRecovery = null;
    target.tvTempProtect = null;
    target.tvDs = null;
    target.cbxTempProtect = null;
    target.tvLastText = null;
    target.mFanPicShow = null;
    target.fanLinkageDec = null;
    target.tvTempBehindText = null;

    // The anonymous listeners hold the page directly, not this.target, so they must be removed
    // here or the views would keep calling into an unbound page.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewTvTemp.setOnClickListener(null);
    viewTvTemp = null;
    viewTvRecovery.setOnClickListener(null);
    viewTvRecovery = null;
    viewCbxTempProtect.setOnClickListener(null);
    viewCbxTempProtect = null;
    viewFanPicShow.setOnClickListener(null);
    viewFanPicShow = null;
  }
}
