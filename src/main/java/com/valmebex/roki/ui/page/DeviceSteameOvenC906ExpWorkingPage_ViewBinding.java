/*
 * Wires a steam-oven working page to its inflated layout and later undoes that wiring. The
 * constructor looks up each required view by resource id, casts it and stores it in the page's
 * fields. For six of those views it also installs a click listener that forwards to a page
 * handler, and keeps the view so the listener can be removed later. unbind reverses all of this
 * exactly once: it nulls every page field, then detaches the six listeners.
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
 * One instance belongs to one binding of one page. The caller keeps it as an Unbinder and calls
 * unbind when the page's views go away.
 */
public class DeviceSteameOvenC906ExpWorkingPage_ViewBinding implements Unbinder {
  /**
   * The page receiving the views. It stays non-null from construction until unbind, and unbind
   * uses null to mean the bindings are already cleared.
   */
  private DeviceSteameOvenC906ExpWorkingPage target;

  /**
   * These six clickable views are held here as well as in the page. unbind nulls the page's fields
   * first, and still needs these references to detach each listener.
   */
  private View ivBackView;

  private View llWorkingPauseView;

  private View flWorkingMiddleView;

  private View frWorkingLightView;

  private View llWorkingSwitchView;

  private View ivWaterView;

  /**
   * The source view must contain every id used below. Any missing id, or any view of the wrong
   * class, makes the lookup throw an exception that names the field from the description string,
   * so the constructor either fails or binds everything.
   */
  public DeviceSteameOvenC906ExpWorkingPage_ViewBinding(
          DeviceSteameOvenC906ExpWorkingPage target, View source) {
    this.target = target;

    View view;
    // A clickable view is fetched as a plain View first. That single reference then serves the
    // cast field, the saved listener reference and setOnClickListener without a second lookup.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onMIvBackClicked'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    ivBackView = view;
    // ButterKnife's debouncing listener drops a click that arrives while an earlier click from any
    // such listener is still pending on the main thread. A fast double tap therefore reaches
    // doClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // This calls the constructor parameter, not the field. The listener keeps the page
        // reachable even after unbind clears this.target, which is why unbind must also remove it.
        target.onMIvBackClicked( );
      }
    });
    // findRequiredViewAsType does the lookup and the class check in one call, for views that need
    // no listener.
    target.mTvWorkingSettemp = Utils.findRequiredViewAsType(source, R.id.tv_working_settemp, "field 'mTvWorkingSettemp'", TextView.class);
    target.mTvWorkingSettempText = Utils.findRequiredViewAsType(source, R.id.tv_working_settemp_text, "field 'mTvWorkingSettempText'", TextView.class);
    target.mIvWorkingImgPauseic1 = Utils.findRequiredViewAsType(source, R.id.iv_working_img_pauseic1, "field 'mIvWorkingImgPauseic1'", ImageView.class);
    target.mTvWorkingSettime = Utils.findRequiredViewAsType(source, R.id.tv_working_settime, "field 'mTvWorkingSettime'", TextView.class);
    target.mIvWorkingImgPauseic2 = Utils.findRequiredViewAsType(source, R.id.iv_working_img_pauseic2, "field 'mIvWorkingImgPauseic2'", ImageView.class);
    // The pause area is both stored and made clickable, following the same fetch, cast, remember
    // and listen pattern as the back button.
    view = Utils.findRequiredView(source, R.id.ll_working_pause, "field 'mLlWorkingPause' and method 'onMLlWorkingPauseClicked'");
    target.mLlWorkingPause = Utils.castView(view, R.id.ll_working_pause, "field 'mLlWorkingPause'", LinearLayout.class);
    llWorkingPauseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMLlWorkingPauseClicked( );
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
    // The middle frame is tappable as a whole, so taps on the images and texts bound above reach
    // onMFlWorkingMiddleClicked unless a child handles them.
    view = Utils.findRequiredView(source, R.id.fl_working_middle, "field 'mFlWorkingMiddle' and method 'onMFlWorkingMiddleClicked'");
    target.mFlWorkingMiddle = Utils.castView(view, R.id.fl_working_middle, "field 'mFlWorkingMiddle'", FrameLayout.class);
    flWorkingMiddleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMFlWorkingMiddleClicked( );
      }
    });
    target.mIvWorkingImgLightCircle = Utils.findRequiredViewAsType(source, R.id.iv_working_img_light_circle, "field 'mIvWorkingImgLightCircle'", ImageView.class);
    target.mIvWorkingImgLight = Utils.findRequiredViewAsType(source, R.id.iv_working_img_light, "field 'mIvWorkingImgLight'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.fr_working_light, "field 'mFrWorkingLight' and method 'onMFrWorkingLightClicked'");
    target.mFrWorkingLight = Utils.castView(view, R.id.fr_working_light, "field 'mFrWorkingLight'", FrameLayout.class);
    frWorkingLightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMFrWorkingLightClicked( );
      }
    });
    target.mIvWorkingImgSwitch = Utils.findRequiredViewAsType(source, R.id.iv_working_img_switch, "field 'mIvWorkingImgSwitch'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_working_switch, "field 'mLlWorkingSwitch' and method 'onMLlWorkingSwitchClicked'");
    target.mLlWorkingSwitch = Utils.castView(view, R.id.ll_working_switch, "field 'mLlWorkingSwitch'", LinearLayout.class);
    llWorkingSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMLlWorkingSwitchClicked( );
      }
    });
    // These two are bound as plain View, so no cast is checked and any view class is accepted for
    // these ids.
    target.mVWorkingView2 = Utils.findRequiredView(source, R.id.v_working_view2, "field 'mVWorkingView2'");
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mVWorkingView1 = Utils.findRequiredView(source, R.id.v_working_view1, "field 'mVWorkingView1'");
    // The three buttons are bound without listeners, so any click handling for them must be set
    // elsewhere.
    target.mBtnOne = Utils.findRequiredViewAsType(source, R.id.btn_one, "field 'mBtnOne'", Button.class);
    target.mBtnTwo = Utils.findRequiredViewAsType(source, R.id.btn_two, "field 'mBtnTwo'", Button.class);
    target.mBtnThere = Utils.findRequiredViewAsType(source, R.id.btn_there, "field 'mBtnThere'", Button.class);
    target.mTvWorkingSetDownTemp = Utils.findRequiredViewAsType(source, R.id.tv_working_setDownTemp, "field 'mTvWorkingSetDownTemp'", TextView.class);
    target.mTvWorkingSetDownTempText = Utils.findRequiredViewAsType(source, R.id.tv_working_setDownTemp_text, "field 'mTvWorkingSetDownTempText'", TextView.class);
    target.mTvWorkingRealDownTemp = Utils.findRequiredViewAsType(source, R.id.tv_working_real_down_temp, "field 'mTvWorkingRealDownTemp'", TextView.class);
    target.mIvWorkingImgPauseic3 = Utils.findRequiredViewAsType(source, R.id.iv_working_img_pauseic3, "field 'mIvWorkingImgPauseic3'", ImageView.class);
    // The last of the six listener views. Its order here has no effect, since every lookup is
    // independent of the others.
    view = Utils.findRequiredView(source, R.id.iv_water, "field 'mIvWater' and method 'onMIvWaterClicked'");
    target.mIvWater = Utils.castView(view, R.id.iv_water, "field 'mIvWater'", ImageView.class);
    ivWaterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMIvWaterClicked( );
      }
    });
  }

  @Override
  public void unbind() {
    DeviceSteameOvenC906ExpWorkingPage target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the page fields, so a second call fails at the guard even if
    // this one had not finished.
    this.target = null;

    // Nulling the page's view fields drops its references to the layout. After this, any page code
    // that touches these fields gets a NullPointerException instead of acting on detached views.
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
    target.mTvWorkingSetDownTemp = null;
    target.mTvWorkingSetDownTempText = null;
    target.mTvWorkingRealDownTemp = null;
    target.mIvWorkingImgPauseic3 = null;
    target.mIvWater = null;

    // Removing each listener breaks the link from the view back to the page held in the listener.
    // The saved reference is then dropped too, so the view itself is no longer reachable through
    // this object.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    llWorkingPauseView.setOnClickListener(null);
    llWorkingPauseView = null;
    flWorkingMiddleView.setOnClickListener(null);
    flWorkingMiddleView = null;
    frWorkingLightView.setOnClickListener(null);
    frWorkingLightView = null;
    llWorkingSwitchView.setOnClickListener(null);
    llWorkingSwitchView = null;
    ivWaterView.setOnClickListener(null);
    ivWaterView = null;
  }
}
