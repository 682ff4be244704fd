/*
 * Binds the views of a DeviceBlueContentPageV2 and its back click. The constructor looks up
 * thirteen required views by id under source, stores them in the target's fields and wires the
 * back image to the page's onClickView through a debouncing listener. unbind clears every field,
 * removes that click listener and drops both references, and may run only once.
 */
package com.valmebex.roki.ui.page.device;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.valmebex.roki.R;

public class DeviceBlueContentPageV2_ViewBinding implements Unbinder {
  private DeviceBlueContentPageV2 target;

  /**
   * Kept only so unbind can remove the click listener it set on the back view.
   */
  private View ivBackView;

  public DeviceBlueContentPageV2_ViewBinding(final DeviceBlueContentPageV2 target, View source) {
    this.target = target;

    // The back view is fetched once as a plain View for the listener and then cast to ImageView
    // for the field, so both uses share one lookup.
    View view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onClickView'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    ivBackView = view;
    // ButterKnife's debouncing listener drops further clicks until the first has been dispatched,
    // then passes the view to onClickView.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.connect_prompt_1 = Utils.findRequiredViewAsType(source, R.id.connect_prompt_1, "field 'connect_prompt_1'", TextView.class);
    target.connect_prompt_2 = Utils.findRequiredViewAsType(source, R.id.connect_prompt_2, "field 'connect_prompt_2'", TextView.class);
    target.ll_blue_connect = Utils.findRequiredViewAsType(source, R.id.ll_blue_connect, "field 'll_blue_connect'", ViewGroup.class);
    target.tv_blue_connect = Utils.findRequiredViewAsType(source, R.id.tv_blue_connect, "field 'tv_blue_connect'", TextView.class);
    target.img_blue_connect = Utils.findRequiredViewAsType(source, R.id.img_blue_connect, "field 'img_blue_connect'", ImageView.class);
    target.ll_link_net = Utils.findRequiredViewAsType(source, R.id.ll_link_net, "field 'll_link_net'", ViewGroup.class);
    target.tv_link_net = Utils.findRequiredViewAsType(source, R.id.tv_link_net, "field 'tv_link_net'", TextView.class);
    target.img_link_net = Utils.findRequiredViewAsType(source, R.id.img_link_net, "field 'img_link_net'", ImageView.class);
    target.ll_link_done = Utils.findRequiredViewAsType(source, R.id.ll_link_done, "field 'll_link_done'", ViewGroup.class);
    target.tv_link_done = Utils.findRequiredViewAsType(source, R.id.tv_link_done, "field 'tv_link_done'", TextView.class);
    target.img_link_done = Utils.findRequiredViewAsType(source, R.id.img_link_done, "field 'img_link_done'", ImageView.class);
    target.la_view = Utils.findRequiredViewAsType(source, R.id.la_view, "field 'la_view'", LottieAnimationView.class);
  }

  @Override
  public void unbind() {
    DeviceBlueContentPageV2 target = this.target;
    // Clearing target first makes any second unbind throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.connect_prompt_1 = null;
    target.connect_prompt_2 = null;
    target.ll_blue_connect = null;
    target.tv_blue_connect = null;
    target.img_blue_connect = null;
    target.ll_link_net = null;
    target.tv_link_net = null;
    target.img_link_net = null;
    target.ll_link_done = null;
    target.tv_link_done = null;
    target.img_link_done = null;
    target.la_view = null;

    // Removing the listener detaches the anonymous listener, which holds the page as target, from
    // the view.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
