/*
 * Connects a water purifier page to its inflated layout. The constructor looks up each required
 * child of the source view by id and stores it in a field of the target page. It also attaches
 * click listeners to four of those views, and each listener forwards to one of the page's
 * handlers. The binding keeps the target and the four clickable views so that unbind can later
 * clear the page's view fields and detach those listeners. Construction must happen after the
 * layout exists, and unbind may run only once per binding because a second call throws.
 */
package com.valmebex.roki.ui.page.device.water;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;
import com.valmebex.roki.ui.view.SlideLockView;

public class AbsDeviceWaterPurifierPage_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and that null is the flag that makes a second unbind throw.
   */
  private AbsDeviceWaterPurifierPage target;

  /**
   * These four fields hold the clickable views only so that unbind can remove their listeners;
   * nothing else in this class reads them.
   */
  private View viewBack;

  private View viewDeviceMore;

  private View viewFilterElementShow;

  private View viewFilterAboutElementShow;

  /**
   * Each lookup throws IllegalStateException if the id is missing from source or the view has the
   * wrong type, and the message names the field from the description string. A layout lacking any
   * of these ids therefore fails here rather than with a later NullPointerException.
   */
  public AbsDeviceWaterPurifierPage_ViewBinding(AbsDeviceWaterPurifierPage target, View source) {
    this.target = target;

    View view;
    target.mIvBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'mIvBg'", ImageView.class);
    // Clickable views are fetched untyped first so the same View instance can be kept for listener
    // removal and then cast separately for the typed field.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onMIvBackClicked'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    viewBack = view;
    // The debouncing listener drops a repeat click that lands before the first click's reset has
    // run, so a fast double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The anonymous listener captures target, so this view keeps the page reachable until
        // unbind removes the listener.
        target.onMIvBackClicked();
      }
    });
    target.mTvDeviceModelName = Utils.findRequiredViewAsType(source, R.id.tv_device_model_name, "field 'mTvDeviceModelName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_device_more, "field 'mIvDeviceMore' and method 'onMIvDeviceMoreClicked'");
    target.mIvDeviceMore = Utils.castView(view, R.id.iv_device_more, "field 'mIvDeviceMore'", ImageView.class);
    viewDeviceMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMIvDeviceMoreClicked();
      }
    });
    target.mTvOffLineText = Utils.findRequiredViewAsType(source, R.id.tv_off_line_text, "field 'mTvOffLineText'", TextView.class);
    target.mRvFilterElementStatus = Utils.findRequiredViewAsType(source, R.id.rv_filter_element_status, "field 'mRvFilterElementStatus'", TextView.class);
    target.mTvFilterElementShow = Utils.findRequiredViewAsType(source, R.id.tv_filter_element_show, "field 'mTvFilterElementShow'", TextView.class);
    target.mIvFilterElementShow = Utils.findRequiredViewAsType(source, R.id.iv_filter_element_show, "field 'mIvFilterElementShow'", ImageView.class);
    target.mTvFilterAboutElementShow = Utils.findRequiredViewAsType(source, R.id.tv_filter_about_element_show, "field 'mTvFilterAboutElementShow'", TextView.class);
    target.mIvFilterAboutElementShow = Utils.findRequiredViewAsType(source, R.id.iv_filter_about_element_show, "field 'mIvFilterAboutElementShow'", ImageView.class);
    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerview'", RecyclerView.class);
    target.mIvLockBg = Utils.findRequiredViewAsType(source, R.id.iv_lock_bg, "field 'mIvLockBg'", ImageView.class);
    target.mSlvLock = Utils.findRequiredViewAsType(source, R.id.slv_lock, "field 'mSlvLock'", SlideLockView.class);
    target.mTvChildLock = Utils.findRequiredViewAsType(source, R.id.tv_child_lock, "field 'mTvChildLock'", TextView.class);
    target.mTvPpm = Utils.findRequiredViewAsType(source, R.id.tv_ppm, "field 'mTvPpm'", TextView.class);
    target.mRlLock = Utils.findRequiredViewAsType(source, R.id.rl_lock, "field 'mRlLock'", RelativeLayout.class);
    target.mLayoutBg = Utils.findRequiredViewAsType(source, R.id.layout_bg, "field 'mLayoutBg'", FrameLayout.class);
    target.mIvWaterOrange = Utils.findRequiredViewAsType(source, R.id.iv_water_orange, "field 'mIvWaterOrange'", ImageView.class);
    target.mIvWaterGreen = Utils.findRequiredViewAsType(source, R.id.iv_water_green, "field 'mIvWaterGreen'", ImageView.class);
    target.mIvWaterBlue = Utils.findRequiredViewAsType(source, R.id.iv_water_blue, "field 'mIvWaterBlue'", ImageView.class);
    target.mIvWaterGray = Utils.findRequiredViewAsType(source, R.id.iv_water_gray, "field 'mIvWaterGray'", ImageView.class);
    target.mIvWaterCircle = Utils.findRequiredViewAsType(source, R.id.iv_water_circle, "field 'mIvWaterCircle'", ImageView.class);
    target.mTvWaterState = Utils.findRequiredViewAsType(source, R.id.tv_water_state, "field 'mTvWaterState'", TextView.class);
    target.mTvWaterDec = Utils.findRequiredViewAsType(source, R.id.tv_water_dec, "field 'mTvWaterDec'", TextView.class);
    target.mLlFilterElementStatus = Utils.findRequiredViewAsType(source, R.id.ll_filter_element_status, "field 'mLlFilterElementStatus'", LinearLayout.class);
    // Both filter frames route to the same onViewClicked and pass in the clicked view. The page
    // must tell the two apart by the view it receives, for example by its id.
    view = Utils.findRequiredView(source, R.id.fr_filter_element_show, "field 'mFrFilterElementShow' and method 'onViewClicked'");
    target.mFrFilterElementShow = Utils.castView(view, R.id.fr_filter_element_show, "field 'mFrFilterElementShow'", RelativeLayout.class);
    viewFilterElementShow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fr_filter_about_element_show, "field 'mFrFilterAboutElementShow' and method 'onViewClicked'");
    target.mFrFilterAboutElementShow = Utils.castView(view, R.id.fr_filter_about_element_show, "field 'mFrFilterAboutElementShow'", RelativeLayout.class);
    viewFilterAboutElementShow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The field is read into a local and nulled before anything else is cleared, so a second
    // unbind throws at once instead of running the clearing again.
    AbsDeviceWaterPurifierPage target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every bound field lets the page drop its references to the old view tree. After
    // this the page sees null in these fields until a new binding is made.
    target.mIvBg = null;
    target.mIvBack = null;
    target.mTvDeviceModelName = null;
    target.mIvDeviceMore = null;
    target.mTvOffLineText = null;
    target.mRvFilterElementStatus = null;
    target.mTvFilterElementShow = null;
    target.mIvFilterElementShow = null;
    target.mTvFilterAboutElementShow = null;
    target.mIvFilterAboutElementShow = null;
    target.mRecyclerview = null;
    target.mIvLockBg = null;
    target.mSlvLock = null;
    target.mTvChildLock = null;
    target.mTvPpm = null;
    target.mRlLock = null;
    target.mLayoutBg = null;
    target.mIvWaterOrange = null;
    target.mIvWaterGreen = null;
    target.mIvWaterBlue = null;
    target.mIvWaterGray = null;
    target.mIvWaterCircle = null;
    target.mTvWaterState = null;
    target.mTvWaterDec = null;
    target.mLlFilterElementStatus = null;
    target.mFrFilterElementShow = null;
    target.mFrFilterAboutElementShow = null;

    // Removing each listener breaks the view-to-page reference held by the anonymous listener. The
    // view field is then nulled so the binding holds no views either.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewDeviceMore.setOnClickListener(null);
    viewDeviceMore = null;
    viewFilterElementShow.setOnClickListener(null);
    viewFilterElementShow = null;
    viewFilterAboutElementShow.setOnClickListener(null);
    viewFilterAboutElementShow = null;
  }
}
