/*
 * Connects an AbsDeviceOvenWorkingPage to its layout: the constructor finds forty views by id in
 * the source view and stores them in the page's fields. It also wires six of them to the page's
 * click handlers. Clicks flow from those views through debouncing listeners into OnClickReturn,
 * OnClickCircle, OnClickLight, OnClickRotate, onClickSwitch and onClickPauseSetting. The six
 * clickable views are also kept in this object's own fields, so unbind can detach their listeners
 * after nulling every page field. Construction must come before any click, and unbind may be
 * called only once.
 */
package com.valmebex.roki.ui.page;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class AbsDeviceOvenWorkingPage_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null here means the bindings have already been
   * released.
   */
  private AbsDeviceOvenWorkingPage target;

  /**
   * This and the five fields below each hold a view that received a listener, so unbind can remove
   * it without looking the id up again.
   */
  private View returnClickView;

  private View circleClickView;

  private View lightClickView;

  private View rotateClickView;

  private View switchClickView;

  private View pauseClickView;

  /**
   * target is final because the anonymous listeners capture it. They call the page directly rather
   * than through this.target, so nulling the field in unbind does not stop them; only removing the
   * listeners does.
   */
  public AbsDeviceOvenWorkingPage_ViewBinding(final AbsDeviceOvenWorkingPage target, View source) {
    this.target = target;

    View view;
    // For a clickable view, the lookup is split into findRequiredView and castView so the plain
    // View can be kept for the listener. The description names both the field and the method, so a
    // missing id reports every binding that depends on it.
    view = Utils.findRequiredView(source, R.id.oven026_return, "field 'oven026_return' and method 'OnClickReturn'");
    // castView throws if the found view is not an ImageView, naming the field in the message.
    target.oven026_return = Utils.castView(view, R.id.oven026_return, "field 'oven026_return'", ImageView.class);
    returnClickView = view;
    // DebouncingOnClickListener ignores a click on any debounced view until a re-enable posted by
    // the previous click has run on the main thread, so a fast double tap reaches OnClickReturn
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClickReturn();
      }
    });
    // Plain fields use findRequiredViewAsType, which does the lookup and the type check in one
    // call and keeps no reference in this object.
    target.oven026_setting = Utils.findRequiredViewAsType(source, R.id.oven026_setting, "field 'oven026_setting'", TextView.class);
    target.oven026_working_img_pauseic1 = Utils.findRequiredViewAsType(source, R.id.oven026_working_img_pauseic1, "field 'oven026_working_img_pauseic1'", ImageView.class);
    target.oven026_working_img_pauseic2 = Utils.findRequiredViewAsType(source, R.id.oven026_working_img_pauseic2, "field 'oven026_working_img_pauseic2'", ImageView.class);
    target.oven026_working_img_pauseic3 = Utils.findRequiredViewAsType(source, R.id.oven026_working_img_pauseic3, "field 'oven026_working_img_pauseic3'", ImageView.class);
    target.oven026_working_tv_settemp = Utils.findRequiredViewAsType(source, R.id.oven026_working_tv_settemp, "field 'oven026_working_tv_settemp'", TextView.class);
    target.oven026_working_tv_settemp_text = Utils.findRequiredViewAsType(source, R.id.oven026_working_tv_settemp_text, "field 'oven026_working_tv_settemp_text'", TextView.class);
    target.oven026_working_tv_settime = Utils.findRequiredViewAsType(source, R.id.oven026_working_tv_settime, "field 'oven026_working_tv_settime'", TextView.class);
    target.oven026_working_tv_realtemp = Utils.findRequiredViewAsType(source, R.id.oven026_working_tv_realtemp, "field 'oven026_working_tv_realtemp'", TextView.class);
    target.oven026_working_tv_realtime = Utils.findRequiredViewAsType(source, R.id.oven026_working_tv_realtime, "field 'oven026_working_tv_realtime'", TextView.class);
    // The middle FrameLayout is both a page field and the trigger for OnClickCircle.
    view = Utils.findRequiredView(source, R.id.oven026_working_fra_middle, "field 'oven026_working_fra_middle' and method 'OnClickCircle'");
    target.oven026_working_fra_middle = Utils.castView(view, R.id.oven026_working_fra_middle, "field 'oven026_working_fra_middle'", FrameLayout.class);
    circleClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClickCircle();
      }
    });
    target.oven026_working_img_circle = Utils.findRequiredViewAsType(source, R.id.oven026_working_img_circle, "field 'oven026_working_img_circle'", ImageView.class);
    target.oven026_working_ll_midcontent = Utils.findRequiredViewAsType(source, R.id.oven026_working_ll_midcontent, "field 'oven026_working_ll_midcontent'", LinearLayout.class);
    target.oven026_working_tv_circleabove = Utils.findRequiredViewAsType(source, R.id.oven026_working_tv_circleabove, "field 'oven026_working_tv_circleabove'", TextView.class);
    target.oven026_working_img_circledown = Utils.findRequiredViewAsType(source, R.id.oven026_working_img_circledown, "field 'oven026_working_img_circledown'", ImageView.class);
    target.oven026_working_tv_circledown = Utils.findRequiredViewAsType(source, R.id.oven026_working_tv_circledown, "field 'oven026_working_tv_circledown'", TextView.class);
    target.oven026_working_img_pause = Utils.findRequiredViewAsType(source, R.id.oven026_working_img_pause, "field 'oven026_working_img_pause'", ImageView.class);
    // Light and rotate follow the same pattern: the FrameLayout gets the listener, while the
    // ImageViews bound after it are plain fields with no handler of their own.
    view = Utils.findRequiredView(source, R.id.oven026_working_fra_light, "field 'oven026_working_fra_light' and method 'OnClickLight'");
    target.oven026_working_fra_light = Utils.castView(view, R.id.oven026_working_fra_light, "field 'oven026_working_fra_light'", FrameLayout.class);
    lightClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClickLight();
      }
    });
    target.oven026_working_img_light_circle = Utils.findRequiredViewAsType(source, R.id.oven026_working_img_light_circle, "field 'oven026_working_img_light_circle'", ImageView.class);
    target.oven026_working_img_light = Utils.findRequiredViewAsType(source, R.id.oven026_working_img_light, "field 'oven026_working_img_light'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.oven026_working_fra_rotate, "field 'oven026_working_fra_rotate' and method 'OnClickRotate'");
    target.oven026_working_fra_rotate = Utils.castView(view, R.id.oven026_working_fra_rotate, "field 'oven026_working_fra_rotate'", FrameLayout.class);
    rotateClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClickRotate();
      }
    });
    target.oven026_working_img_rotate_circle = Utils.findRequiredViewAsType(source, R.id.oven026_working_img_rotate_circle, "field 'oven026_working_img_rotate_circle'", ImageView.class);
    // This binding and the pause binding below call lower-case handler names, onClickSwitch and
    // onClickPauseSetting. Any rename of a handler on the page has to be mirrored in these calls.
    view = Utils.findRequiredView(source, R.id.oven026_working_ll_switch, "field 'oven026_working_ll_switch' and method 'onClickSwitch'");
    target.oven026_working_ll_switch = Utils.castView(view, R.id.oven026_working_ll_switch, "field 'oven026_working_ll_switch'", LinearLayout.class);
    switchClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickSwitch();
      }
    });
    target.oven026_working_img_switch = Utils.findRequiredViewAsType(source, R.id.oven026_working_img_switch, "field 'oven026_working_img_switch'", ImageView.class);
    target.oven026_working_tv_switch = Utils.findRequiredViewAsType(source, R.id.oven026_working_tv_switch, "field 'oven026_working_tv_switch'", TextView.class);
    // The four oven026_working_view fields are bound as bare View with no cast, so any view type
    // at these ids is accepted.
    target.oven026_working_view1 = Utils.findRequiredView(source, R.id.oven026_working_view1, "field 'oven026_working_view1'");
    target.oven026_working_fram_settempdown = Utils.findRequiredViewAsType(source, R.id.oven026_working_fram_settempdown, "field 'oven026_working_fram_settempdown'", FrameLayout.class);
    target.oven026_working_tv_settempdown = Utils.findRequiredViewAsType(source, R.id.oven026_working_tv_settempdown, "field 'oven026_working_tv_settempdown'", TextView.class);
    target.oven026_working_view2 = Utils.findRequiredView(source, R.id.oven026_working_view2, "field 'oven026_working_view2'");
    target.oven026_working_ll_realtempdown = Utils.findRequiredViewAsType(source, R.id.oven026_working_ll_realtempdown, "field 'oven026_working_ll_realtempdown'", LinearLayout.class);
    target.oven026_working_tv_realtempdown = Utils.findRequiredViewAsType(source, R.id.oven026_working_tv_realtempdown, "field 'oven026_working_tv_realtempdown'", TextView.class);
    target.oven026_working_view3 = Utils.findRequiredView(source, R.id.oven026_working_view3, "field 'oven026_working_view3'");
    target.oven026_working_view4 = Utils.findRequiredView(source, R.id.oven026_working_view4, "field 'oven026_working_view4'");
    view = Utils.findRequiredView(source, R.id.oven026_working_ll_pause, "field 'oven026_working_ll_pause' and method 'onClickPauseSetting'");
    target.oven026_working_ll_pause = Utils.castView(view, R.id.oven026_working_ll_pause, "field 'oven026_working_ll_pause'", LinearLayout.class);
    pauseClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickPauseSetting();
      }
    });
    target.oven026_working_img_finish = Utils.findRequiredViewAsType(source, R.id.oven026_working_img_finish, "field 'oven026_working_img_finish'", ImageView.class);
    target.oven026_working_tv_finish = Utils.findRequiredViewAsType(source, R.id.oven026_working_tv_finish, "field 'oven026_working_tv_finish'", TextView.class);
    // The oven028 views are required lookups as well, so the layout must also contain these ids or
    // construction throws.
    target.oven028_container = Utils.findRequiredViewAsType(source, R.id.oven028_container, "field 'oven028_container'", LinearLayout.class);
    target.oven028_one = Utils.findRequiredViewAsType(source, R.id.oven028_one, "field 'oven028_one'", ImageView.class);
    target.oven028_two = Utils.findRequiredViewAsType(source, R.id.oven028_two, "field 'oven028_two'", ImageView.class);
    target.oevn028_three = Utils.findRequiredViewAsType(source, R.id.oevn028_three, "field 'oevn028_three'", ImageView.class);
  }

  @Override
  public void unbind() {
    // The field is copied to a local so it can be nulled at once, marking the binding as cleared
    // before any page field is touched.
    AbsDeviceOvenWorkingPage target = this.target;
    // A second call throws here, before any field or listener is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every page field drops the page's references to the views; after unbind the page
    // must not read any of them until it is bound again.
    target.oven026_return = null;
    target.oven026_setting = null;
    target.oven026_working_img_pauseic1 = null;
    target.oven026_working_img_pauseic2 = null;
    target.oven026_working_img_pauseic3 = null;
    target.oven026_working_tv_settemp = null;
    target.oven026_working_tv_settemp_text = null;
    target.oven026_working_tv_settime = null;
    target.oven026_working_tv_realtemp = null;
    target.oven026_working_tv_realtime = null;
    target.oven026_working_fra_middle = null;
    target.oven026_working_img_circle = null;
    target.oven026_working_ll_midcontent = null;
    target.oven026_working_tv_circleabove = null;
    target.oven026_working_img_circledown = null;
    target.oven026_working_tv_circledown = null;
    target.oven026_working_img_pause = null;
    target.oven026_working_fra_light = null;
    target.oven026_working_img_light_circle = null;
    target.oven026_working_img_light = null;
    target.oven026_working_fra_rotate = null;
    target.oven026_working_img_rotate_circle = null;
    target.oven026_working_ll_switch = null;
    target.oven026_working_img_switch = null;
    target.oven026_working_tv_switch = null;
    target.oven026_working_view1 = null;
    target.oven026_working_fram_settempdown = null;
    target.oven026_working_tv_settempdown = null;
    target.oven026_working_view2 = null;
    target.oven026_working_ll_realtempdown = null;
    target.oven026_working_tv_realtempdown = null;
    target.oven026_working_view3 = null;
    target.oven026_working_view4 = null;
    target.oven026_working_ll_pause = null;
    target.oven026_working_img_finish = null;
    target.oven026_working_tv_finish = null;
    target.oven028_container = null;
    target.oven028_one = null;
    target.oven028_two = null;
    target.oevn028_three = null;

    // The anonymous listeners capture the page. Left on the views, they would keep the page
    // reachable from the view tree and let a click reach a page whose fields are now null.
    returnClickView.setOnClickListener(null);
    returnClickView = null;
    circleClickView.setOnClickListener(null);
    circleClickView = null;
    lightClickView.setOnClickListener(null);
    lightClickView = null;
    rotateClickView.setOnClickListener(null);
    rotateClickView = null;
    switchClickView.setOnClickListener(null);
    switchClickView = null;
    pauseClickView.setOnClickListener(null);
    pauseClickView = null;
  }
}
