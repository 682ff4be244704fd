/*
 * Connects the oven working page to its inflated layout using ButterKnife. The constructor looks
 * up 33 views by resource id and stores each one in a field of the page. It also attaches click
 * handlers to six of those views, and each handler forwards the tap to a no-argument method on the
 * page. unbind() reverses the work: it clears the page's view fields, then detaches the six
 * listeners. It can run only once per binding, because it nulls target first and then rejects any
 * later call.
 */
package com.valmebex.roki.ui.page;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

/**
 * Holds the page being bound, plus its own copies of the clickable views, so that unbind can still
 * reach those views after the page's fields have been cleared.
 */
public class DeviceOvenC906WorkingPage_ViewBinding implements Unbinder {
  /**
   * Stays non-null from construction until unbind; unbind uses null here to detect a repeat call.
   */
  private DeviceOvenC906WorkingPage target;

  /**
   * Kept here rather than read back from target.mIvBack, because unbind nulls that page field
   * before it removes the listener. The other five *View fields below follow the same rule.
   */
  private View mIvBackView;

  private View mLlWorkingPauseView;

  private View mFlWorkingMiddleView;

  private View mFrWorkingLightView;

  private View mLlWorkingSwitchView;

  private View mIvWaterView;

  /**
   * Binds in source order. If any id is missing or the view has the wrong type, an exception stops
   * the constructor partway. The fields and listeners bound before that point stay set, and this
   * binding is never returned to unbind.
   */
  public DeviceOvenC906WorkingPage_ViewBinding(DeviceOvenC906WorkingPage target, View source) {
    this.target = target;

    View view;
    // Looks the view up and casts it in two steps, because the uncast view is also needed to
    // attach a listener. The description string only builds the exception message if iv_back is
    // absent.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onMIvBackClicked'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    mIvBackView = view;
    // The anonymous listener captures target, so the back view holds a reference to the page until
    // unbind removes it. DebouncingOnClickListener drops a rapid repeat click and calls doClick
    // only for the one it accepts.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMIvBackClicked();
      }
    });
    // Views with no click handler are fetched and cast in one call; a missing id or a type other
    // than TextView throws.
    target.mTvWorkingSettemp = Utils.findRequiredViewAsType(source, R.id.tv_working_settemp, "field 'mTvWorkingSettemp'", TextView.class);
    target.mTvWorkingSettempText = Utils.findRequiredViewAsType(source, R.id.tv_working_settemp_text, "field 'mTvWorkingSettempText'", TextView.class);
    target.mIvWorkingImgPauseic1 = Utils.findRequiredViewAsType(source, R.id.iv_working_img_pauseic1, "field 'mIvWorkingImgPauseic1'", ImageView.class);
    target.mTvWorkingSettime = Utils.findRequiredViewAsType(source, R.id.tv_working_settime, "field 'mTvWorkingSettime'", TextView.class);
    target.mIvWorkingImgPauseic2 = Utils.findRequiredViewAsType(source, R.id.iv_working_img_pauseic2, "field 'mIvWorkingImgPauseic2'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_working_pause, "field 'mLlWorkingPause' and method 'onMLlWorkingPauseClicked'");
    target.mLlWorkingPause = Utils.castView(view, R.id.ll_working_pause, "field 'mLlWorkingPause'", LinearLayout.class);
    mLlWorkingPauseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMLlWorkingPauseClicked();
      }
    });
    target.mLlWorkingView3 = Utils.findRequiredViewAsType(source, R.id.ll_working_view3, "field 'mLlWorkingView3'", LinearLayout.class);
    target.mLlWorkingView4 = Utils.findRequiredViewAsType(source, R.id.ll_working_view4, "field 'mLlWorkingView4'", LinearLayout.class);
    target.mTvWorkingRealTemp = Utils.findRequiredViewAsType(source, R.id.tv_working_real_temp, "field 'mTvWorkingRealTemp'", TextView.class);
    target.mTvWorkingRealTime = Utils.findRequiredViewAsType(source, R.id.tv_working_real_time, "field 'mTvWorkingRealTime'", TextView.class);
    target.mIvWorkingImgCircle = Utils.findRequiredViewAsType(source, R.id.iv_working_img_circle, "field 'mIvWorkingImgCircle'", ImageView.class);
    target.mTvWorkingCircleabove = Utils.findRequiredViewAsType(source, R.id.tv_working_circleabove, "field 'mTvWorkingCircleabove'", TextView.class);
    target.mIvWorkingImgCircledown = Utils.findRequiredViewAsType(source, R.id.iv_working_img_circledown, "field 'mIvWorkingImgCircledown'", ImageView.class);
    target.mTvWorkingCircledown = Utils.findRequiredViewAsType(source, R.id.tv_working_circledown, "field 'mTvWorkingCircledown'", TextView.class);
    target.mLlWorkingMidcontent = Utils.findRequiredViewAsType(source, R.id.ll_working_midcontent, "field 'mLlWorkingMidcontent'", LinearLayout.class);
    target.mIvWorkingImgPause = Utils.findRequiredViewAsType(source, R.id.iv_working_img_pause, "field 'mIvWorkingImgPause'", ImageView.class);
    target.mIvWorkingImgFinish = Utils.findRequiredViewAsType(source, R.id.iv_working_img_finish, "field 'mIvWorkingImgFinish'", ImageView.class);
    target.mTvWorkingFinish = Utils.findRequiredViewAsType(source, R.id.tv_working_finish, "field 'mTvWorkingFinish'", TextView.class);
    // A tap on the middle frame goes to the page's onViewClicked, which differs from the naming
    // pattern the other handlers use.
    view = Utils.findRequiredView(source, R.id.fl_working_middle, "field 'mFlWorkingMiddle' and method 'onViewClicked'");
    target.mFlWorkingMiddle = Utils.castView(view, R.id.fl_working_middle, "field 'mFlWorkingMiddle'", FrameLayout.class);
    mFlWorkingMiddleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.mIvWorkingImgLightCircle = Utils.findRequiredViewAsType(source, R.id.iv_working_img_light_circle, "field 'mIvWorkingImgLightCircle'", ImageView.class);
    target.mIvWorkingImgLight = Utils.findRequiredViewAsType(source, R.id.iv_working_img_light, "field 'mIvWorkingImgLight'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.fr_working_light, "field 'mFrWorkingLight' and method 'onMFrWorkingLightClicked'");
    target.mFrWorkingLight = Utils.castView(view, R.id.fr_working_light, "field 'mFrWorkingLight'", FrameLayout.class);
    mFrWorkingLightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMFrWorkingLightClicked();
      }
    });
    target.mIvWorkingImgSwitch = Utils.findRequiredViewAsType(source, R.id.iv_working_img_switch, "field 'mIvWorkingImgSwitch'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_working_switch, "field 'mLlWorkingSwitch' and method 'onMLlWorkingSwitchClicked'");
    target.mLlWorkingSwitch = Utils.castView(view, R.id.ll_working_switch, "field 'mLlWorkingSwitch'", LinearLayout.class);
    mLlWorkingSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMLlWorkingSwitchClicked();
      }
    });
    // Bound without a cast, so the layout may use any View subclass for v_working_view2 and for
    // v_working_view1 below.
    target.mVWorkingView2 = Utils.findRequiredView(source, R.id.v_working_view2, "field 'mVWorkingView2'");
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mVWorkingView1 = Utils.findRequiredView(source, R.id.v_working_view1, "field 'mVWorkingView1'");
    target.mBtnOne = Utils.findRequiredViewAsType(source, R.id.btn_one, "field 'mBtnOne'", Button.class);
    target.mBtnTwo = Utils.findRequiredViewAsType(source, R.id.btn_two, "field 'mBtnTwo'", Button.class);
    target.mBtnThere = Utils.findRequiredViewAsType(source, R.id.btn_there, "field 'mBtnThere'", Button.class);
    // The water icon is the last clickable view bound; tv_min is then looked up as a plain
    // TextView.
    view = Utils.findRequiredView(source, R.id.iv_water, "field 'mIvWater' and method 'onMIvWaterClicked'");
    target.mIvWater = Utils.castView(view, R.id.iv_water, "field 'mIvWater'", ImageView.class);
    mIvWaterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMIvWaterClicked();
      }
    });
    target.mTvMin = Utils.findRequiredViewAsType(source, R.id.tv_min, "field 'mTvMin'", TextView.class);
  }

  @Override
  public void unbind() {
    DeviceOvenC906WorkingPage target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that a repeated unbind is rejected by the check above.
    this.target = null;

    // Nulls every page field the constructor set, so the page no longer holds the views after
    // unbinding.
    target.mIvBack = null;
    target.mTvWorkingSettemp = null;
    target.mTvWorkingSettempText = null;
    target.mIvWorkingImgPauseic1 = null;
    target.mTvWorkingSettime = null;
    target.mIvWorkingImgPauseic2 = null;
    target.mLlWorkingPause = null;
    target.mLlWorkingView3 = null;
    target.mLlWorkingView4 = null;
    target.mTvWorkingRealTemp = null;
    target.mTvWorkingRealTime = null;
    target.mIvWorkingImgCircle = null;
    target.mTvWorkingCircleabove = null;
    target.mIvWorkingImgCircledown = null;
    target.mTvWorkingCircledown = null;
    target.mLlWorkingMidcontent = null;
    target.mIvWorkingImgPause = null;
    target.mIvWorkingImgFinish = null;
    target.mTvWorkingFinish = null;
    target.mFlWorkingMiddle = null;
    target.mIvWorkingImgLightCircle = null;
    target.mIvWorkingImgLight = null;
    target.mFrWorkingLight = null;
    target.mIvWorkingImgSwitch = null;
    target.mLlWorkingSwitch = null;
    target.mVWorkingView2 = null;
    target.mTvTitle = null;
    target.mVWorkingView1 = null;
    target.mBtnOne = null;
    target.mBtnTwo = null;
    target.mBtnThere = null;
    target.mIvWater = null;
    target.mTvMin = null;

    // Removing each listener drops the page reference the listener captured. The saved *View
    // fields supply the views here, since the matching page fields are already null.
    mIvBackView.setOnClickListener(null);
    mIvBackView = null;
    mLlWorkingPauseView.setOnClickListener(null);
    mLlWorkingPauseView = null;
    mFlWorkingMiddleView.setOnClickListener(null);
    mFlWorkingMiddleView = null;
    mFrWorkingLightView.setOnClickListener(null);
    mFrWorkingLightView = null;
    mLlWorkingSwitchView.setOnClickListener(null);
    mLlWorkingSwitchView = null;
    mIvWaterView.setOnClickListener(null);
    mIvWaterView = null;
  }
}
