/*
 * Connects a DeviceBlueContentPage to the views inside a given root view, and later disconnects
 * them. The constructor looks up each required view by id and assigns it to a field on the page.
 * For five clickable views it also installs a debouncing listener that forwards the click to the
 * page's onClickView, and keeps each of those views in this binder's own fields. unbind can
 * succeed only once after construction: it clears the page's view fields, then removes the five
 * listeners and drops the stored views, so the page and its views stop referencing each other.
 */
package com.valmebex.roki.ui.page.device;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elsaria.ui.ext.views.DotLineView;
import com.valmebex.roki.R;

public class DeviceBlueContentPage_ViewBinding implements Unbinder {
  /**
   * Page whose fields are filled here. unbind sets it to null, which is how a second unbind call
   * is detected.
   */
  private DeviceBlueContentPage target;

  /**
   * Back-button view, kept only so unbind can remove its click listener. The other four view
   * fields below do the same for the try-again, reset, test-wifi and commit views.
   */
  private View view7f090218;

  private View view7f0903c8;

  private View view7f090192;

  private View view7f0903c7;

  private View view7f090191;

  /**
   * Runs all lookups against source in order. If a required id is missing, or its view is not the
   * expected type, Butter Knife's Utils throws an IllegalStateException naming the field from the
   * description string. Fields assigned before that point stay set, so the page is left partly
   * bound.
   */
  public DeviceBlueContentPage_ViewBinding(final DeviceBlueContentPage target, View source) {
    this.target = target;

    View view;
    // findRequiredView is used here instead of findRequiredViewAsType because the untyped view is
    // needed twice: once for the cast into mIvBack and once for attaching the listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onClickView'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    view7f090218 = view;
    // The debouncing listener drops rapid repeated taps. onClickView receives the clicked view p0,
    // which is the only thing that tells the five click sources apart, since all five listeners
    // call the same method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    // Views that need no listener are found and cast in one call. If the id exists but holds a
    // different widget class, the cast fails and the message names the field.
    target.mTvDeviceModelName = Utils.findRequiredViewAsType(source, R.id.tv_device_model_name, "field 'mTvDeviceModelName'", TextView.class);
    target.img_faq = Utils.findRequiredViewAsType(source, R.id.img_faq, "field 'img_faq'", ImageView.class);
    target.imgBluePhone = Utils.findRequiredViewAsType(source, R.id.img_blue_phone, "field 'imgBluePhone'", ImageView.class);
    target.imgBlueWifi = Utils.findRequiredViewAsType(source, R.id.img_blue_wifi, "field 'imgBlueWifi'", ImageView.class);
    target.llCenter = Utils.findRequiredViewAsType(source, R.id.ll_center, "field 'llCenter'", LinearLayout.class);
    target.imgBlueDevice = Utils.findRequiredViewAsType(source, R.id.img_blue_device, "field 'imgBlueDevice'", ImageView.class);
    target.rlConnetStep = Utils.findRequiredViewAsType(source, R.id.rl_connet_step, "field 'rlConnetStep'", LinearLayout.class);
    target.rlConnetDevice = Utils.findRequiredViewAsType(source, R.id.rl_connet_device, "field 'rlConnetDevice'", LinearLayout.class);
    target.imgSetpOne = Utils.findRequiredViewAsType(source, R.id.img_setp_one, "field 'imgSetpOne'", ImageView.class);
    // Both step-line fields are typed as DotLineView, so the layout must place that class at these
    // ids or the cast fails.
    target.ingSetpLineOne = Utils.findRequiredViewAsType(source, R.id.ing_setp_line_one, "field 'ingSetpLineOne'", DotLineView.class);
    target.imgSetpTwo = Utils.findRequiredViewAsType(source, R.id.img_setp_two, "field 'imgSetpTwo'", ImageView.class);
    target.ingSetpLineTwo = Utils.findRequiredViewAsType(source, R.id.ing_setp_line_two, "field 'ingSetpLineTwo'", DotLineView.class);
    target.imgSetpThree = Utils.findRequiredViewAsType(source, R.id.img_setp_three, "field 'imgSetpThree'", ImageView.class);
    target.tvSetpOne = Utils.findRequiredViewAsType(source, R.id.tv_setp_one, "field 'tvSetpOne'", TextView.class);
    target.tvSetpTwo = Utils.findRequiredViewAsType(source, R.id.tv_setp_two, "field 'tvSetpTwo'", TextView.class);
    target.tvSetpThree = Utils.findRequiredViewAsType(source, R.id.tv_setp_three, "field 'tvSetpThree'", TextView.class);
    // Same pattern as the back button: the view is cast to TextView for the field and also kept in
    // view7f0903c8 for unbind.
    view = Utils.findRequiredView(source, R.id.tv_try_again, "field 'tv_try_again' and method 'onClickView'");
    target.tv_try_again = Utils.castView(view, R.id.tv_try_again, "field 'tv_try_again'", TextView.class);
    view7f0903c8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_reset, "field 'tv_reset' and method 'onClickView'");
    target.tv_reset = Utils.castView(view, R.id.tv_reset, "field 'tv_reset'", TextView.class);
    view7f090192 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.ll_fail_page = Utils.findRequiredViewAsType(source, R.id.ll_fail_page, "field 'll_fail_page'", LinearLayout.class);
    target.ll_connect_page = Utils.findRequiredViewAsType(source, R.id.ll_connect_page, "field 'll_connect_page'", LinearLayout.class);
    target.ll_wifi_input = Utils.findRequiredViewAsType(source, R.id.ll_wifi_input, "field 'll_wifi_input'", LinearLayout.class);
    target.img_spot1 = Utils.findRequiredViewAsType(source, R.id.img_spot1, "field 'img_spot1'", ImageView.class);
    target.img_wifi_dot1 = Utils.findRequiredViewAsType(source, R.id.img_wifi_dot1, "field 'img_wifi_dot1'", ImageView.class);
    target.img_spot2 = Utils.findRequiredViewAsType(source, R.id.img_spot2, "field 'img_spot2'", ImageView.class);
    target.img_wifi_dot2 = Utils.findRequiredViewAsType(source, R.id.img_wifi_dot2, "field 'img_wifi_dot2'", ImageView.class);
    target.img_spot3 = Utils.findRequiredViewAsType(source, R.id.img_spot3, "field 'img_spot3'", ImageView.class);
    target.tv_blue_connect = Utils.findRequiredViewAsType(source, R.id.tv_blue_connect, "field 'tv_blue_connect'", TextView.class);
    target.img_blue_connect = Utils.findRequiredViewAsType(source, R.id.img_blue_connect, "field 'img_blue_connect'", ImageView.class);
    target.tv_link_net = Utils.findRequiredViewAsType(source, R.id.tv_link_net, "field 'tv_link_net'", TextView.class);
    target.img_link_net = Utils.findRequiredViewAsType(source, R.id.img_link_net, "field 'img_link_net'", ImageView.class);
    target.tv_link_done = Utils.findRequiredViewAsType(source, R.id.tv_link_done, "field 'tv_link_done'", TextView.class);
    target.img_link_done = Utils.findRequiredViewAsType(source, R.id.img_link_done, "field 'img_link_done'", ImageView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    target.ll_connect_fail = Utils.findRequiredViewAsType(source, R.id.ll_connect_fail, "field 'll_connect_fail'", LinearLayout.class);
    target.tv_wifi_name = Utils.findRequiredViewAsType(source, R.id.tv_wifi_name, "field 'tv_wifi_name'", TextView.class);
    target.img_wifi_state = Utils.findRequiredViewAsType(source, R.id.img_wifi_state, "field 'img_wifi_state'", ImageView.class);
    target.tv_wifi_state = Utils.findRequiredViewAsType(source, R.id.tv_wifi_state, "field 'tv_wifi_state'", TextView.class);
    // tv_test_wifi and btn_commit follow the same field-plus-listener pattern. btn_commit is cast
    // to Button, so a plain TextView at that id would fail the cast.
    view = Utils.findRequiredView(source, R.id.tv_test_wifi, "field 'tv_test_wifi' and method 'onClickView'");
    target.tv_test_wifi = Utils.castView(view, R.id.tv_test_wifi, "field 'tv_test_wifi'", TextView.class);
    view7f0903c7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.tv_watch_setting_wifi = Utils.findRequiredViewAsType(source, R.id.tv_watch_setting_wifi, "field 'tv_watch_setting_wifi'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_commit, "field 'btn_commit' and method 'onClickView'");
    target.btn_commit = Utils.castView(view, R.id.btn_commit, "field 'btn_commit'", Button.class);
    view7f090191 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copies target into a local before nulling the field, so the null check and all the clearing
    // below use the same page reference.
    DeviceBlueContentPage target = this.target;
    // A second unbind throws instead of doing nothing, because the first call already set
    // this.target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every view field lets the views be garbage collected even if the page object
    // outlives its layout. Any page code that reads these fields afterwards sees null.
    target.mIvBack = null;
    target.mTvDeviceModelName = null;
    target.img_faq = null;
    target.imgBluePhone = null;
    target.imgBlueWifi = null;
    target.llCenter = null;
    target.imgBlueDevice = null;
    target.rlConnetStep = null;
    target.rlConnetDevice = null;
    target.imgSetpOne = null;
    target.ingSetpLineOne = null;
    target.imgSetpTwo = null;
    target.ingSetpLineTwo = null;
    target.imgSetpThree = null;
    target.tvSetpOne = null;
    target.tvSetpTwo = null;
    target.tvSetpThree = null;
    target.tv_try_again = null;
    target.tv_reset = null;
    target.ll_fail_page = null;
    target.ll_connect_page = null;
    target.ll_wifi_input = null;
    target.img_spot1 = null;
    target.img_wifi_dot1 = null;
    target.img_spot2 = null;
    target.img_wifi_dot2 = null;
    target.img_spot3 = null;
    target.tv_blue_connect = null;
    target.img_blue_connect = null;
    target.tv_link_net = null;
    target.img_link_net = null;
    target.tv_link_done = null;
    target.img_link_done = null;
    target.progress = null;
    target.ll_connect_fail = null;
    target.tv_wifi_name = null;
    target.img_wifi_state = null;
    target.tv_wifi_state = null;
    target.tv_test_wifi = null;
    target.tv_watch_setting_wifi = null;
    target.btn_commit = null;

    // Each anonymous listener captures target, so removing it breaks the link from the view back
    // to the page. The stored view field is then dropped as well.
    view7f090218.setOnClickListener(null);
    view7f090218 = null;
    view7f0903c8.setOnClickListener(null);
    view7f0903c8 = null;
    view7f090192.setOnClickListener(null);
    view7f090192 = null;
    view7f0903c7.setOnClickListener(null);
    view7f0903c7 = null;
    view7f090191.setOnClickListener(null);
    view7f090191 = null;
  }
}
