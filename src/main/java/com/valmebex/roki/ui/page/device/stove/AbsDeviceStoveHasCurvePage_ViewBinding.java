/*
 * Connects an AbsDeviceStoveHasCurvePage to the views of its inflated layout. The constructor
 * looks up each required view by id under the given root and stores it in the page's fields. It
 * also hooks the back and more icons to the page's click methods. unbind() reverses all of this
 * exactly once, nulling the fields and detaching both listeners.
 */
package com.valmebex.roki.ui.page.device.stove;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class AbsDeviceStoveHasCurvePage_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind(), so a null value marks the bindings as cleared.
   */
  private AbsDeviceStoveHasCurvePage target;

  /**
   * Kept only so unbind() can remove the click listener from the back icon.
   */
  private View ivBackView;

  private View ivDeviceMoreView;

  public AbsDeviceStoveHasCurvePage_ViewBinding(final AbsDeviceStoveHasCurvePage target,
      View source) {
    this.target = target;

    View view;
    target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivBg'", ImageView.class);
    // The quoted description is the text used in the error raised if the layout has no view with
    // this id.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onMIvBackClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // A debouncing listener ignores a click that follows another click too closely, so the page
    // method does not run twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Calls through the final constructor parameter, not the field, so it still works after
        // this.target is nulled; unbind() removes the listener for that reason.
        target.onMIvBackClicked();
      }
    });
    target.tvDeviceModelName = Utils.findRequiredViewAsType(source, R.id.tv_device_model_name, "field 'tvDeviceModelName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_device_more, "field 'ivDeviceMore' and method 'onMIvDeviceMoreClicked'");
    target.ivDeviceMore = Utils.castView(view, R.id.iv_device_more, "field 'ivDeviceMore'", ImageView.class);
    ivDeviceMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMIvDeviceMoreClicked();
      }
    });
    target.img_right_head = Utils.findRequiredViewAsType(source, R.id.img_right_head, "field 'img_right_head'", ImageView.class);
    target.img_left_head = Utils.findRequiredViewAsType(source, R.id.img_left_head, "field 'img_left_head'", ImageView.class);
    target.tvLeftHeadState = Utils.findRequiredViewAsType(source, R.id.tv_left_head_state, "field 'tvLeftHeadState'", TextView.class);
    target.tvLeftPotTemp = Utils.findRequiredViewAsType(source, R.id.tv_left_pot_temp, "field 'tvLeftPotTemp'", TextView.class);
    // Bound as a plain View because no cast to a narrower type is requested.
    target.vCenterLine = Utils.findRequiredView(source, R.id.v_center_line, "field 'vCenterLine'");
    target.tvRightHeadState = Utils.findRequiredViewAsType(source, R.id.tv_right_head_state, "field 'tvRightHeadState'", TextView.class);
    target.tvRightPotTemp = Utils.findRequiredViewAsType(source, R.id.tv_right_pot_temp, "field 'tvRightPotTemp'", TextView.class);
    target.tvOffLineText = Utils.findRequiredViewAsType(source, R.id.tv_off_line_text, "field 'tvOffLineText'", TextView.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.layoutBg = Utils.findRequiredViewAsType(source, R.id.layout_bg, "field 'layoutBg'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    AbsDeviceStoveHasCurvePage target = this.target;
    // Calling unbind() a second time fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBg = null;
    target.ivBack = null;
    target.tvDeviceModelName = null;
    target.ivDeviceMore = null;
    target.img_right_head = null;
    target.img_left_head = null;
    target.tvLeftHeadState = null;
    target.tvLeftPotTemp = null;
    target.vCenterLine = null;
    target.tvRightHeadState = null;
    target.tvRightPotTemp = null;
    target.tvOffLineText = null;
    target.recyclerview = null;
    target.layoutBg = null;

    // Removing the listeners stops the views from keeping the page reachable after unbinding.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivDeviceMoreView.setOnClickListener(null);
    ivDeviceMoreView = null;
  }
}
