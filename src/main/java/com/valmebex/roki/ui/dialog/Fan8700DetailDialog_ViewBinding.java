/*
 * Binds a Fan8700DetailDialog: three views under the root each get a debouncing click listener
 * that calls a dialog method, and one of them is also stored as a Button field. unbind nulls that
 * field and removes all three listeners, once.
 */
package com.valmebex.roki.ui.dialog;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class Fan8700DetailDialog_ViewBinding implements Unbinder {
  private Fan8700DetailDialog target;

  private View view7f0902e6;

  private View view7f0902e7;

  private View view7f0902e8;

  public Fan8700DetailDialog_ViewBinding(Fan8700DetailDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public Fan8700DetailDialog_ViewBinding(final Fan8700DetailDialog target, View source) {
    this.target = target;

    View view;
    // The button stored in fan8700DetailBtnCancel sends its clicks to onClickConfirm; castView
    // requires it to be a Button.
    view = Utils.findRequiredView(source, R.id.fan8700_detail_btn_cancel, "field 'fan8700DetailBtnCancel' and method 'onClickConfirm'");
    target.fan8700DetailBtnCancel = Utils.castView(view, R.id.fan8700_detail_btn_cancel, "field 'fan8700DetailBtnCancel'", Button.class);
    view7f0902e6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickConfirm();
      }
    });
    // The settings and product rows are bound for clicks only. Each row has its own listener, so
    // the order of these two bindings does not change behaviour.
    view = Utils.findRequiredView(source, R.id.fan8700_detail_linear_setting, "method 'OnClickSetting'");
    view7f0902e8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.fan8700_detail_linear_product, "method 'OnClickProduct'");
    view7f0902e7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickProduct();
      }
    });
  }

  @Override
  public void unbind() {
    Fan8700DetailDialog target = this.target;
    // Throws if the bindings were already cleared, so unbind is not idempotent.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fan8700DetailBtnCancel = null;

    // Clearing the listeners matters because each anonymous listener holds the dialog through
    // target.
    view7f0902e6.setOnClickListener(null);
    view7f0902e6 = null;
    view7f0902e8.setOnClickListener(null);
    view7f0902e8 = null;
    view7f0902e7.setOnClickListener(null);
    view7f0902e7 = null;
  }
}
