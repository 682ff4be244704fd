/*
 * Connects a DeviceFanStoveLinkagePage to the views of its inflated layout, and later releases
 * them. The constructor finds each view under the source root and stores it in a page field. For
 * five of those views it also installs a click listener that forwards to a page handler. unbind
 * then nulls the page fields and detaches the five listeners. Each instance supports one
 * constructor call followed by at most one unbind.
 */
package com.valmebex.roki.ui.page;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elsaria.ui.ext.views.CheckBoxView;
import com.valmebex.roki.R;

public class DeviceFanStoveLinkagePage_ViewBinding implements Unbinder {
  /**
   * The page that receives the views. unbind sets it to null, and that is how a repeated unbind
   * call is detected.
   */
  private DeviceFanStoveLinkagePage target;

  /**
   * Held only so that unbind can remove the listener it set on the back view. Each of the other
   * View fields plays the same role for its own clickable view.
   */
  private View view2131755318;

  private View view2131755363;

  private View view2131755847;

  private View view2131755850;

  private View view2131755852;

  public DeviceFanStoveLinkagePage_ViewBinding(final DeviceFanStoveLinkagePage target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException, with the quoted field and method text in the
    // message, when the id is absent under source. A layout missing any of these views therefore
    // fails here rather than later on a null field.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onMIvBackClicked'");
    // castView checks the found view against ImageView and reports a mismatch as
    // IllegalStateException instead of a bare ClassCastException.
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    view2131755318 = view;
    // DebouncingOnClickListener drops a click that arrives before the re-enable step posted by the
    // previous click has run, so a quick double tap reaches onMIvBackClicked once. The anonymous
    // class captures target, which is why unbind must detach it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMIvBackClicked();
      }
    });
    // Display-only views go through findRequiredViewAsType, which combines lookup and type check.
    // No View field is kept for them, because no listener has to be removed later.
    target.mTvDeviceModelName = Utils.findRequiredViewAsType(source, R.id.tv_device_model_name, "field 'mTvDeviceModelName'", TextView.class);
    target.mTvFanName = Utils.findRequiredViewAsType(source, R.id.tv_fan_name, "field 'mTvFanName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.chkIsInternalDays, "field 'mChkIsInternalDays' and method 'onMChkIsInternalDaysClicked'");
    target.mChkIsInternalDays = Utils.castView(view, R.id.chkIsInternalDays, "field 'mChkIsInternalDays'", CheckBoxView.class);
    view2131755363 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMChkIsInternalDaysClicked();
      }
    });
    target.mTvFanFolding = Utils.findRequiredViewAsType(source, R.id.tv_fan_folding, "field 'mTvFanFolding'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fan_pic_show, "field 'mFanPicShow' and method 'onMFanPicShowClicked'");
    target.mFanPicShow = Utils.castView(view, R.id.fan_pic_show, "field 'mFanPicShow'", ImageView.class);
    view2131755847 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMFanPicShowClicked();
      }
    });
    target.mTvFrontDesc = Utils.findRequiredViewAsType(source, R.id.tv_front_desc, "field 'mTvFrontDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_minute, "field 'mTvMinute' and method 'onMTvMinuteClicked'");
    target.mTvMinute = Utils.castView(view, R.id.tv_minute, "field 'mTvMinute'", TextView.class);
    view2131755850 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMTvMinuteClicked();
      }
    });
    target.mTvAfterDesc = Utils.findRequiredViewAsType(source, R.id.tv_after_desc, "field 'mTvAfterDesc'", TextView.class);
    target.mFanLinkageDec = Utils.findRequiredViewAsType(source, R.id.fan_linkage_dec, "field 'mFanLinkageDec'", LinearLayout.class);
    // This view forwards to the page's generic onViewClicked handler rather than a handler named
    // after the view.
    view = Utils.findRequiredView(source, R.id.tv_recovery, "field 'mTvRecovery' and method 'onViewClicked'");
    target.mTvRecovery = Utils.castView(view, R.id.tv_recovery, "field 'mTvRecovery'", TextView.class);
    view2131755852 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'mTvDesc'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copied to a local before the field is cleared, so the remaining lines still reach the page.
    DeviceFanStoveLinkagePage target = this.target;
    // A second call finds the field already null and throws, so each binding allows at most one
    // unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mTvDeviceModelName = null;
    target.mTvFanName = null;
    target.mChkIsInternalDays = null;
    target.mTvFanFolding = null;
    target.mFanPicShow = null;
    target.mTvFrontDesc = null;
    target.mTvMinute = null;
    target.mTvAfterDesc = null;
    target.mFanLinkageDec = null;
    target.mTvRecovery = null;
    target.mTvDesc = null;

    // Removing the listener drops the view's path back to the page through the captured target.
    // Nulling the field afterwards drops this object's reference to the view.
    view2131755318.setOnClickListener(null);
    view2131755318 = null;
    view2131755363.setOnClickListener(null);
    view2131755363 = null;
    view2131755847.setOnClickListener(null);
    view2131755847 = null;
    view2131755850.setOnClickListener(null);
    view2131755850 = null;
    view2131755852.setOnClickListener(null);
    view2131755852 = null;
  }
}
