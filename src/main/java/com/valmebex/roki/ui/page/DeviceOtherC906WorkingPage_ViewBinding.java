/*
 * Wires a DeviceOtherC906WorkingPage to its inflated layout with ButterKnife. The constructor
 * looks up each required child of the source view by resource id, casts it to the declared widget
 * type and stores it in a field of the page. It also attaches debounced click listeners that
 * forward to five handler methods on the page. The five views that carry listeners are kept in
 * this object's own fields so that unbind can detach them later. Construct it once the layout
 * exists, and call unbind exactly once when the page releases its views, since a second call
 * throws.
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

public class DeviceOtherC906WorkingPage_ViewBinding implements Unbinder {
  /**
   * Page receiving the views; unbind sets this to null, which is how a repeated unbind is
   * detected.
   */
  private DeviceOtherC906WorkingPage target;

  /**
   * Views kept only so unbind can remove their click listeners; each is assigned in the
   * constructor right after its lookup.
   */
  private View view2131624536;

  private View view2131625132;

  private View view2131625272;

  private View view2131625270;

  private View view2131625273;

  public DeviceOtherC906WorkingPage_ViewBinding(DeviceOtherC906WorkingPage target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout, using the quoted description to
    // name the field and method in the error; castView likewise throws if the view is not an
    // ImageView.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onMIvBackClicked'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    view2131624536 = view;
    // The debouncing listener ignores further clicks until the main thread has finished with the
    // current one, so a rapid double tap does not run the handler twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMIvBackClicked();
      }
    });
    // Views without a click handler are found and cast in one call; a missing id or wrong type
    // throws here and aborts the whole binding.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mIvWorkingImgCircle = Utils.findRequiredViewAsType(source, R.id.iv_working_img_circle, "field 'mIvWorkingImgCircle'", ImageView.class);
    target.mTvWorkingCircleabove = Utils.findRequiredViewAsType(source, R.id.tv_working_circleabove, "field 'mTvWorkingCircleabove'", TextView.class);
    target.mIvWorkingImgCircledown = Utils.findRequiredViewAsType(source, R.id.iv_working_img_circledown, "field 'mIvWorkingImgCircledown'", ImageView.class);
    target.mTvWorkingCircledown = Utils.findRequiredViewAsType(source, R.id.tv_working_circledown, "field 'mTvWorkingCircledown'", TextView.class);
    target.mLlWorkingMidcontent = Utils.findRequiredViewAsType(source, R.id.ll_working_midcontent, "field 'mLlWorkingMidcontent'", LinearLayout.class);
    target.mIvWorkingImgPause = Utils.findRequiredViewAsType(source, R.id.iv_working_img_pause, "field 'mIvWorkingImgPause'", ImageView.class);
    target.mIvWorkingImgFinish = Utils.findRequiredViewAsType(source, R.id.iv_working_img_finish, "field 'mIvWorkingImgFinish'", ImageView.class);
    target.mTvWorkingFinish = Utils.findRequiredViewAsType(source, R.id.tv_working_finish, "field 'mTvWorkingFinish'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fl_working_middle, "field 'mFlWorkingMiddle' and method 'onViewClicked'");
    target.mFlWorkingMiddle = Utils.castView(view, R.id.fl_working_middle, "field 'mFlWorkingMiddle'", FrameLayout.class);
    view2131625132 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.mBtnOne = Utils.findRequiredViewAsType(source, R.id.btn_one, "field 'mBtnOne'", Button.class);
    target.mBtnTwo = Utils.findRequiredViewAsType(source, R.id.btn_two, "field 'mBtnTwo'", Button.class);
    target.mBtnThere = Utils.findRequiredViewAsType(source, R.id.btn_there, "field 'mBtnThere'", Button.class);
    target.mIvWorkingImgLightCircle = Utils.findRequiredViewAsType(source, R.id.iv_working_img_light_circle, "field 'mIvWorkingImgLightCircle'", ImageView.class);
    target.mIvWorkingImgLight = Utils.findRequiredViewAsType(source, R.id.iv_working_img_light, "field 'mIvWorkingImgLight'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.fr_working_light, "field 'mFrWorkingLight' and method 'onMFrWorkingLightClicked'");
    target.mFrWorkingLight = Utils.castView(view, R.id.fr_working_light, "field 'mFrWorkingLight'", FrameLayout.class);
    view2131625272 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMFrWorkingLightClicked();
      }
    });
    target.mIvWorkingImgSwitch = Utils.findRequiredViewAsType(source, R.id.iv_working_img_switch, "field 'mIvWorkingImgSwitch'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_working_switch, "field 'mLlWorkingSwitch' and method 'onMLlWorkingSwitchClicked'");
    target.mLlWorkingSwitch = Utils.castView(view, R.id.ll_working_switch, "field 'mLlWorkingSwitch'", LinearLayout.class);
    view2131625270 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMLlWorkingSwitchClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_water, "field 'mIvWater' and method 'onMIvWaterClicked'");
    target.mIvWater = Utils.castView(view, R.id.iv_water, "field 'mIvWater'", ImageView.class);
    view2131625273 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMIvWaterClicked();
      }
    });
    target.mTvTitleStatus = Utils.findRequiredViewAsType(source, R.id.tv_title_status, "field 'mTvTitleStatus'", TextView.class);
  }

  /**
   * Reads and clears this.target before anything else, so a second call sees null and throws
   * instead of clearing twice.
   */
  @Override
  public void unbind() {
    DeviceOtherC906WorkingPage target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field the constructor set on the page, so the page no longer holds the views
    // after teardown.
    target.mIvBack = null;
    target.mTvTitle = null;
    target.mIvWorkingImgCircle = null;
    target.mTvWorkingCircleabove = null;
    target.mIvWorkingImgCircledown = null;
    target.mTvWorkingCircledown = null;
    target.mLlWorkingMidcontent = null;
    target.mIvWorkingImgPause = null;
    target.mIvWorkingImgFinish = null;
    target.mTvWorkingFinish = null;
    target.mFlWorkingMiddle = null;
    target.mBtnOne = null;
    target.mBtnTwo = null;
    target.mBtnThere = null;
    target.mIvWorkingImgLightCircle = null;
    target.mIvWorkingImgLight = null;
    target.mFrWorkingLight = null;
    target.mIvWorkingImgSwitch = null;
    target.mLlWorkingSwitch = null;
    target.mIvWater = null;
    target.mTvTitleStatus = null;

    // Each listener captured the page directly rather than reading this.target, so it has to be
    // removed; left in place, a click after unbind would still call the page's handler.
    view2131624536.setOnClickListener(null);
    view2131624536 = null;
    view2131625132.setOnClickListener(null);
    view2131625132 = null;
    view2131625272.setOnClickListener(null);
    view2131625272 = null;
    view2131625270.setOnClickListener(null);
    view2131625270 = null;
    view2131625273.setOnClickListener(null);
    view2131625273 = null;
  }
}
