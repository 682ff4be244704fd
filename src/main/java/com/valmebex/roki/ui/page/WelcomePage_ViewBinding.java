/*
 * Binds WelcomePage's view fields to the views found by resource id under a given source view, and
 * clears them again on unbind. The constructor fills the fields; unbind empties them and may
 * succeed only once.
 */
package com.valmebex.roki.ui.page;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.widget.view.SafeCountdownView;

public class WelcomePage_ViewBinding implements Unbinder {
  private WelcomePage target;

  /**
   * Each lookup must find a view of the named class under that id, or the library call fails and
   * quotes the field name given here.
   */
  public WelcomePage_ViewBinding(WelcomePage target, View source) {
    this.target = target;

    target.rlDefPic = Utils.findRequiredViewAsType(source, R.id.rl_def_pic, "field 'rlDefPic'", RelativeLayout.class);
    target.mImgAdvert = Utils.findRequiredViewAsType(source, R.id.img_advert, "field 'mImgAdvert'", ImageView.class);
    target.mImgAdvertBg = Utils.findRequiredViewAsType(source, R.id.img_advert_Bg, "field 'mImgAdvertBg'", ImageView.class);
    target.splashTop = Utils.findRequiredViewAsType(source, R.id.splashTop, "field 'splashTop'", ImageView.class);
    target.splashBottom = Utils.findRequiredViewAsType(source, R.id.splashBottom, "field 'splashBottom'", ImageView.class);
    target.cv_ring = Utils.findRequiredViewAsType(source, R.id.cv_ring, "field 'cv_ring'", SafeCountdownView.class);
    target.flSplashAdCta = Utils.findRequiredViewAsType(source, R.id.fl_splash_ad_cta, "field 'flSplashAdCta'", FrameLayout.class);
    target.lavSplashHand = Utils.findRequiredViewAsType(source, R.id.lav_splash_hand, "field 'lavSplashHand'", LottieAnimationView.class);
  }

  @Override
  public void unbind() {
    WelcomePage target = this.target;
    // Clearing this.target before nulling the fields makes any second unbind call throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the page's references to these views.
    target.rlDefPic = null;
    target.mImgAdvert = null;
    target.mImgAdvertBg = null;
    target.splashTop = null;
    target.splashBottom = null;
    target.cv_ring = null;
    target.flSplashAdCta = null;
    target.lavSplashHand = null;
  }
}
