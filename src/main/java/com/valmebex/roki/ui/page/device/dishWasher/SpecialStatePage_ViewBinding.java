/*
 * Binds the special state page's back icon, title, tip image and texts, and consumables list into
 * SpecialStatePage fields, and sends back-icon taps to its onClickView. Construct it once over a
 * layout containing all seven ids. unbind clears the fields and detaches the single listener, and
 * it may run only once.
 */
package com.valmebex.roki.ui.page.device.dishWasher;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class SpecialStatePage_ViewBinding implements Unbinder {
  private SpecialStatePage target;

  /**
   * Held apart from target.ivBack so unbind can remove the listener after the page fields are
   * nulled.
   */
  private View ivBackView;

  public SpecialStatePage_ViewBinding(SpecialStatePage target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClickView'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // Captures the page through the constructor parameter, so the view keeps the page alive until
    // unbind clears this listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivTips = Utils.findRequiredViewAsType(source, R.id.iv_tips, "field 'ivTips'", ImageView.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
    target.tvTipsTitle = Utils.findRequiredViewAsType(source, R.id.tv_tips_title, "field 'tvTipsTitle'", TextView.class);
    target.tvTipsContent = Utils.findRequiredViewAsType(source, R.id.tv_tips_content, "field 'tvTipsContent'", TextView.class);
    // Only locates the RecyclerView; its adapter and layout manager are left to the page.
    target.rvConsumables = Utils.findRequiredViewAsType(source, R.id.rv_consumables, "field 'rvConsumables'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SpecialStatePage target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.ivTips = null;
    target.tvTips = null;
    target.tvTipsTitle = null;
    target.tvTipsContent = null;
    target.rvConsumables = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
