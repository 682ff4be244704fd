/*
 * Binds a page's red-dot text, two clickable rows, a call text and a back image. Each of the four
 * clickable views is found once, stored both on the page and in a private field here, and given a
 * debounced listener that calls one page method: onClickApply, onClick, onClickCall or
 * onViewClicked. unbind nulls the five page fields, then detaches the four listeners through the
 * private copies; it may run only once.
 */
package com.valmebex.roki.ui.page;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class SaleServicePage_ViewBinding implements Unbinder {
  private SaleServicePage target;

  /**
   * Private copies of the four clickable views, so unbind can clear their listeners even after the
   * page's own fields have been nulled.
   */
  private View llMessageConsultingView;
  private View llKeyAfterSalesView;
  private View tvCallPhoneView;
  private View imgBackView;

  public SaleServicePage_ViewBinding(final SaleServicePage target, View source) {
    this.target = target;

    View view;
    // tvRedDot is only assigned; it gets no listener.
    target.tvRedDot = Utils.findRequiredViewAsType(source, R.id.tv_red_dot, "field 'tvRedDot'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_message_consulting, "field 'llMessageConsulting' and method 'onClickApply'");
    target.llMessageConsulting = Utils.castView(view, R.id.ll_message_consulting, "field 'llMessageConsulting'", LinearLayout.class);
    llMessageConsultingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickApply();
      }
    });
    // This row's click goes to the page's generic onClick, while the other clickable views call
    // named handlers.
    view = Utils.findRequiredView(source, R.id.ll_key_after_sales, "field 'llKeyAfterSales' and method 'onClick'");
    target.llKeyAfterSales = Utils.castView(view, R.id.ll_key_after_sales, "field 'llKeyAfterSales'", LinearLayout.class);
    llKeyAfterSalesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_call_phone, "field 'tvCallPhone' and method 'onClickCall'");
    target.tvCallPhone = Utils.castView(view, R.id.tv_call_phone, "field 'tvCallPhone'", TextView.class);
    tvCallPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCall();
      }
    });
    // The back image calls onViewClicked, and the page decides what that does.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    SaleServicePage target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRedDot = null;
    target.llMessageConsulting = null;
    target.llKeyAfterSales = null;
    target.tvCallPhone = null;
    target.imgBack = null;

    // These copies are needed because the page fields above are already null at this point.
    llMessageConsultingView.setOnClickListener(null);
    llMessageConsultingView = null;
    llKeyAfterSalesView.setOnClickListener(null);
    llKeyAfterSalesView = null;
    tvCallPhoneView.setOnClickListener(null);
    tvCallPhoneView = null;
    imgBackView.setOnClickListener(null);
    imgBackView = null;
  }
}
