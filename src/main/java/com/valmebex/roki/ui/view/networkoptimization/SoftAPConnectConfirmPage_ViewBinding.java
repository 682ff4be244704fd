/*
 * Binds a SoftAPConnectConfirmPage's widgets and click handlers from a source view through
 * ButterKnife, and undoes that binding on unbind. The constructor looks up each required view by
 * id, casts it onto the page's fields, and routes clicks to the page's handler methods. unbind
 * nulls those fields and detaches the listeners.
 */
package com.valmebex.roki.ui.view.networkoptimization;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class SoftAPConnectConfirmPage_ViewBinding implements Unbinder {
  private SoftAPConnectConfirmPage target;

  private View view7f0a0186;

  /**
   * Holds the img_back view, which has no field on the page, so this reference is the only way
   * unbind can reach its listener.
   */
  private View view7f0a04e8;

  public SoftAPConnectConfirmPage_ViewBinding(final SoftAPConnectConfirmPage target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_connect, "field 'btnConnect' and method 'onSoftAP'");
    target.btnConnect = Utils.castView(view, R.id.btn_connect, "field 'btnConnect'", TextView.class);
    view7f0a0186 = view;
    // Clicks on btn_connect go to onSoftAP through a debouncing listener, which drops rapid
    // repeated clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSoftAP();
      }
    });
    target.myProgressbar = Utils.findRequiredViewAsType(source, R.id.myprogressbar, "field 'myProgressbar'", ProgressBar.class);
    target.tvConnectTip = Utils.findRequiredViewAsType(source, R.id.tv_connect_tip, "field 'tvConnectTip'", TextView.class);
    target.imgTopBg = Utils.findRequiredViewAsType(source, R.id.img_top_bg, "field 'imgTopBg'", ImageView.class);
    target.tvConnectIng = Utils.findRequiredViewAsType(source, R.id.tv_connect_ing, "field 'tvConnectIng'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onMImgBackClicked'");
    view7f0a04e8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onMImgBackClicked();
      }
    });
  }

  @Override
  public void unbind() {
    SoftAPConnectConfirmPage target = this.target;
    // Calling unbind a second time throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnConnect = null;
    target.myProgressbar = null;
    target.tvConnectTip = null;
    target.imgTopBg = null;
    target.tvConnectIng = null;

    // Detaching the listeners drops the anonymous classes, which hold the captured page.
    view7f0a0186.setOnClickListener(null);
    view7f0a0186 = null;
    view7f0a04e8.setOnClickListener(null);
    view7f0a04e8 = null;
  }
}
