/*
 * Binds the views of a multi-step mode page to the page's fields and sends clicks on the back
 * icon, the add row and the begin-work text to its onClickView handler. The constructor finds each
 * required view by id and casts it to its expected type. It keeps the three clickable views so
 * unbind can detach their listeners. unbind clears every reference and may run only once.
 */
package com.valmebex.roki.ui.page.device.steamovenone;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;
import com.valmebex.roki.ui.wheel.WheelView;

public class MultiStepModePage_ViewBinding implements Unbinder {
  private MultiStepModePage target;

  /**
   * Held only so unbind can remove the listeners set on these three views.
   */
  private View ivBackView;
  private View llAddView;
  private View tvBeginWorkView;

  public MultiStepModePage_ViewBinding(final MultiStepModePage target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if source lacks this id; the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClickView'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // DebouncingOnClickListener ignores clicks that arrive just after one it has handled, so a
    // quick double tap reaches onClickView once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickView(clickedView);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.wv1ModeName = Utils.findRequiredViewAsType(source, R.id.wv1_mode_name, "field 'wv1ModeName'", WheelView.class);
    target.wv1Temp = Utils.findRequiredViewAsType(source, R.id.wv1_temp, "field 'wv1Temp'", WheelView.class);
    target.wv1Minute = Utils.findRequiredViewAsType(source, R.id.wv1_minute, "field 'wv1Minute'", WheelView.class);
    target.wv2ModeName = Utils.findRequiredViewAsType(source, R.id.wv2_mode_name, "field 'wv2ModeName'", WheelView.class);
    target.wv2Temp = Utils.findRequiredViewAsType(source, R.id.wv2_temp, "field 'wv2Temp'", WheelView.class);
    target.wv2Minute = Utils.findRequiredViewAsType(source, R.id.wv2_minute, "field 'wv2Minute'", WheelView.class);
    view = Utils.findRequiredView(source, R.id.ll_add, "field 'llAdd' and method 'onClickView'");
    target.llAdd = Utils.castView(view, R.id.ll_add, "field 'llAdd'", LinearLayout.class);
    llAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickView(clickedView);
      }
    });
    target.llTwo = Utils.findRequiredViewAsType(source, R.id.ll_two, "field 'llTwo'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_begin_work, "field 'tvBeginWork' and method 'onClickView'");
    target.tvBeginWork = Utils.castView(view, R.id.tv_begin_work, "field 'tvBeginWork'", TextView.class);
    tvBeginWorkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickView(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    MultiStepModePage target = this.target;
    // target is nulled on the first call, so a second call throws here instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.wv1ModeName = null;
    target.wv1Temp = null;
    target.wv1Minute = null;
    target.wv2ModeName = null;
    target.wv2Temp = null;
    target.wv2Minute = null;
    target.llAdd = null;
    target.llTwo = null;
    target.tvBeginWork = null;

    // The saved views still exist after the target fields are nulled, so their listeners can be
    // cleared here.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    llAddView.setOnClickListener(null);
    llAddView = null;
    tvBeginWorkView.setOnClickListener(null);
    tvBeginWorkView = null;
  }
}
