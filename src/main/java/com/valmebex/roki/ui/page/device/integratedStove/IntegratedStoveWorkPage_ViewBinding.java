/*
 * Wires the views of an inflated layout into fields of an IntegratedStoveWorkPage and routes
 * clicks on five of them to the page's handler methods. The constructor looks up each view by id
 * under the given root, casts it to the field's type and stores it on the page. For clickable
 * views it also keeps the raw view so that the listener can be removed later. unbind reverses
 * this: it nulls every bound field, detaches the five listeners and drops its own references.
 * Create one binding per inflated layout and call unbind exactly once, because a second call
 * throws.
 */
package com.valmebex.roki.ui.page.device.integratedStove;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class IntegratedStoveWorkPage_ViewBinding implements Unbinder {
  /**
   * This is the page whose fields get filled. It becomes null after unbind, which is how a
   * repeated unbind is detected.
   */
  private IntegratedStoveWorkPage target;

  /**
   * This and the four view fields below are kept only so that unbind can detach the click listener
   * of each clickable view.
   */
  private View backView;

  private View runStopView;

  private View pauseView;

  private View addSteamView;

  private View rotateSwitchView;

  /**
   * source is the root under which every id is searched. If an id is missing, or is found with a
   * different view type, Utils throws IllegalStateException with the quoted field description, so
   * binding fails at once instead of leaving a null field.
   */
  public IntegratedStoveWorkPage_ViewBinding(final IntegratedStoveWorkPage target, View source) {
    this.target = target;

    // Each clickable view is first looked up untyped through this variable, so the same instance
    // can be cast into a field and also given a listener.
    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onMIvBackClicked'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    backView = view;
    // The debouncing listener drops a click that arrives while an earlier debounced click is still
    // being handled, so a quick double tap calls onMIvBackClicked once. The anonymous class
    // captures target, which is why the constructor parameter is final.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMIvBackClicked();
      }
    });
    // Display-only views are bound in one step with a typed lookup and get no listener.
    target.mIvBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'mIvBg'", ImageView.class);
    target.mTvDeviceModelName = Utils.findRequiredViewAsType(source, R.id.tv_device_model_name, "field 'mTvDeviceModelName'", TextView.class);
    target.ll_rika_z = Utils.findRequiredViewAsType(source, R.id.ll_rika_z, "field 'll_rika_z'", LinearLayout.class);
    target.tv_recipe = Utils.findRequiredViewAsType(source, R.id.tv_recipe, "field 'tv_recipe'", TextView.class);
    target.mTvModel = Utils.findRequiredViewAsType(source, R.id.tv_model, "field 'mTvModel'", TextView.class);
    target.tv_steam = Utils.findRequiredViewAsType(source, R.id.tv_steam, "field 'tv_steam'", TextView.class);
    target.mTvTemp = Utils.findRequiredViewAsType(source, R.id.tv_temp, "field 'mTvTemp'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mTvModelContent = Utils.findRequiredViewAsType(source, R.id.tv_model_content, "field 'mTvModelContent'", TextView.class);
    target.tv_steam_content = Utils.findRequiredViewAsType(source, R.id.tv_steam_content, "field 'tv_steam_content'", TextView.class);
    target.mTvTempContent = Utils.findRequiredViewAsType(source, R.id.tv_temp_content, "field 'mTvTempContent'", TextView.class);
    target.mTvTimeContent = Utils.findRequiredViewAsType(source, R.id.tv_time_content, "field 'mTvTimeContent'", TextView.class);
    target.mBtnOne = Utils.findRequiredViewAsType(source, R.id.btn_one, "field 'mBtnOne'", Button.class);
    target.mBtnTwo = Utils.findRequiredViewAsType(source, R.id.btn_two, "field 'mBtnTwo'", Button.class);
    target.mBtnThere = Utils.findRequiredViewAsType(source, R.id.btn_there, "field 'mBtnThere'", Button.class);
    target.mLlMult = Utils.findRequiredViewAsType(source, R.id.ll_mult, "field 'mLlMult'", LinearLayout.class);
    target.mLlRunAnimation = Utils.findRequiredViewAsType(source, R.id.ll_run_animation, "field 'mLlRunAnimation'", RelativeLayout.class);
    target.mIvRunDown = Utils.findRequiredViewAsType(source, R.id.iv_run_down, "field 'mIvRunDown'", ImageView.class);
    target.mIvRunUp = Utils.findRequiredViewAsType(source, R.id.iv_run_up, "field 'mIvRunUp'", ImageView.class);
    target.mTvWorkStateName = Utils.findRequiredViewAsType(source, R.id.tv_work_state_name, "field 'mTvWorkStateName'", TextView.class);
    target.mTvWorkDec = Utils.findRequiredViewAsType(source, R.id.tv_work_dec, "field 'mTvWorkDec'", TextView.class);
    // Run/stop follows the same steps as the back button: lookup, cast, keep and listen. The view
    // must be a RelativeLayout or the cast throws.
    view = Utils.findRequiredView(source, R.id.fl_run_stop, "field 'mFlRunStop' and method 'onMFlRunStopClicked'");
    target.mFlRunStop = Utils.castView(view, R.id.fl_run_stop, "field 'mFlRunStop'", RelativeLayout.class);
    runStopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMFlRunStopClicked();
      }
    });
    // fl_run_and_stop is bound as a FrameLayout with no click handler, unlike fl_run_stop above.
    target.mFlRunAndStop = Utils.findRequiredViewAsType(source, R.id.fl_run_and_stop, "field 'mFlRunAndStop'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.fl_pause, "field 'fl_pause' and method 'onMFlPauseClicked'");
    target.fl_pause = Utils.castView(view, R.id.fl_pause, "field 'fl_pause'", RelativeLayout.class);
    pauseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMFlPauseClicked();
      }
    });
    target.iv_pause = Utils.findRequiredViewAsType(source, R.id.iv_pause, "field 'iv_pause'", ImageView.class);
    target.tv_pause = Utils.findRequiredViewAsType(source, R.id.tv_pause, "field 'tv_pause'", TextView.class);
    // The add-steam area forwards its clicks to addSteam, again through a debounced listener.
    view = Utils.findRequiredView(source, R.id.fl_add_steam, "field 'fl_add_steam' and method 'addSteam'");
    target.fl_add_steam = Utils.castView(view, R.id.fl_add_steam, "field 'fl_add_steam'", RelativeLayout.class);
    addSteamView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addSteam();
      }
    });
    target.iv_add_steam = Utils.findRequiredViewAsType(source, R.id.iv_add_steam, "field 'iv_add_steam'", ImageView.class);
    target.iv_finish = Utils.findRequiredViewAsType(source, R.id.iv_finish, "field 'iv_finish'", ImageView.class);
    target.tv_chugou_message = Utils.findRequiredViewAsType(source, R.id.tv_chugou_message, "field 'tv_chugou_message'", TextView.class);
    // This is the last clickable view; its clicks go to rotateSwitch.
    view = Utils.findRequiredView(source, R.id.rl_rotateSwitch, "field 'rl_rotateSwitch' and method 'rotateSwitch'");
    target.rl_rotateSwitch = Utils.castView(view, R.id.rl_rotateSwitch, "field 'rl_rotateSwitch'", RelativeLayout.class);
    rotateSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.rotateSwitch();
      }
    });
    target.iv_rotateSwitch = Utils.findRequiredViewAsType(source, R.id.iv_rotateSwitch, "field 'iv_rotateSwitch'", ImageView.class);
  }

  @Override
  public void unbind() {
    // The local copy lets this.target be cleared before the page's fields are, so the guard below
    // trips on every later call.
    IntegratedStoveWorkPage target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the page's fields removes its references to the bound views.
    target.mIvBack = null;
    target.mIvBg = null;
    target.mTvDeviceModelName = null;
    target.ll_rika_z = null;
    target.tv_recipe = null;
    target.mTvModel = null;
    target.tv_steam = null;
    target.mTvTemp = null;
    target.mTvTime = null;
    target.mTvModelContent = null;
    target.tv_steam_content = null;
    target.mTvTempContent = null;
    target.mTvTimeContent = null;
    target.mBtnOne = null;
    target.mBtnTwo = null;
    target.mBtnThere = null;
    target.mLlMult = null;
    target.mLlRunAnimation = null;
    target.mIvRunDown = null;
    target.mIvRunUp = null;
    target.mTvWorkStateName = null;
    target.mTvWorkDec = null;
    target.mFlRunStop = null;
    target.mFlRunAndStop = null;
    target.fl_pause = null;
    target.iv_pause = null;
    target.tv_pause = null;
    target.fl_add_steam = null;
    target.iv_add_steam = null;
    target.iv_finish = null;
    target.tv_chugou_message = null;
    target.rl_rotateSwitch = null;
    target.iv_rotateSwitch = null;

    // Detaching each listener drops the captured page reference from the view, so a view that
    // outlives unbind can no longer call back into the page.
    backView.setOnClickListener(null);
    backView = null;
    runStopView.setOnClickListener(null);
    runStopView = null;
    pauseView.setOnClickListener(null);
    pauseView = null;
    addSteamView.setOnClickListener(null);
    addSteamView = null;
    rotateSwitchView.setOnClickListener(null);
    rotateSwitchView = null;
  }
}
