/*
 * Looks up the child views of a CookerWorkingView by resource id, stores them in the view's own
 * fields, and sends clicks on four of them to the view's single onViewClicked method. The
 * constructor does all of the binding in one pass. unbind reverses it by clearing every field and
 * then detaching each click listener, and it may run only once per binding object. The four
 * clickable views are also kept in private fields so that unbind can reach them.
 */
package com.valmebex.roki.ui.page.device.cook;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class CookerWorkingView_ViewBinding implements Unbinder {
  /**
   * Holds the view whose fields are filled. unbind sets it to null, and that is how a second
   * unbind call is detected.
   */
  private CookerWorkingView target;

  /**
   * Clickable views whose listeners unbind must remove. Each is stored right after its view is
   * found and stays set until unbind.
   */
  private View view7f0a022e;

  private View view7f0a0229;

  private View view7f0a0230;

  private View view7f0a0228;

  /**
   * Searches inside the target itself, so CookerWorkingView must be a View that already contains
   * every id below, or the first absent one throws.
   */
  public CookerWorkingView_ViewBinding(CookerWorkingView target) {
    this(target, target);
  }

  public CookerWorkingView_ViewBinding(final CookerWorkingView target, View view) {
    this.target = target;

    View clickable;
    // findRequiredViewAsType looks up the id under the root and casts the result. If the id is
    // absent or the view has another type, it throws an IllegalStateException whose message
    // includes the quoted description, and fields bound before that point stay set.
    target.coRunDown = Utils.findRequiredViewAsType(view, R.id.co_run_down, "field 'coRunDown'", ImageView.class);
    target.coRunUp = Utils.findRequiredViewAsType(view, R.id.co_run_up, "field 'coRunUp'", ImageView.class);
    target.llRunAnimation = Utils.findRequiredViewAsType(view, R.id.ll_run_animation, "field 'llRunAnimation'", RelativeLayout.class);
    target.tvWorkStateName = Utils.findRequiredViewAsType(view, R.id.tv_work_state_name, "field 'tvWorkStateName'", TextView.class);
    target.tvWorkDec = Utils.findRequiredViewAsType(view, R.id.tv_work_dec, "field 'tvWorkDec'", TextView.class);
    target.flRunAndStop = Utils.findRequiredViewAsType(view, R.id.fl_run_and_stop, "field 'flRunAndStop'", FrameLayout.class);
    target.coWorkTime = Utils.findRequiredViewAsType(view, R.id.co_work_time, "field 'coWorkTime'", TextView.class);
    target.coWorkTempture = Utils.findRequiredViewAsType(view, R.id.co_work_tempture, "field 'coWorkTempture'", TextView.class);
    // Clickable views are found first as plain Views and then cast, so one reference can both fill
    // the field and be kept for unbind.
    clickable = Utils.findRequiredView(view, R.id.co_tempture_just, "field 'coTemptureJust' and method 'onViewClicked'");
    target.coTemptureJust = Utils.castView(clickable, R.id.co_tempture_just, "field 'coTemptureJust'", RelativeLayout.class);
    view7f0a022e = clickable;
    // DebouncingOnClickListener ignores repeated clicks that arrive in quick succession. The
    // listener captures the final constructor parameter rather than this.target, so it keeps
    // working after unbind clears that field.
    clickable.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All four clickable views call this same method, so the target must tell them apart by
        // the view it receives.
        target.onViewClicked(v);
      }
    });
    target.coWorkHuoli = Utils.findRequiredViewAsType(view, R.id.co_work_huoli, "field 'coWorkHuoli'", TextView.class);
    clickable = Utils.findRequiredView(view, R.id.co_gear, "field 'coGear' and method 'onViewClicked'");
    target.coGear = Utils.castView(clickable, R.id.co_gear, "field 'coGear'", RelativeLayout.class);
    view7f0a0229 = clickable;
    clickable.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.coWorkTimer = Utils.findRequiredViewAsType(view, R.id.co_work_timer, "field 'coWorkTimer'", TextView.class);
    clickable = Utils.findRequiredView(view, R.id.co_timer, "field 'coTimer' and method 'onViewClicked'");
    target.coTimer = Utils.castView(clickable, R.id.co_timer, "field 'coTimer'", RelativeLayout.class);
    view7f0a0230 = clickable;
    clickable.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    clickable = Utils.findRequiredView(view, R.id.co_finish, "field 'coFinish' and method 'onViewClicked'");
    target.coFinish = Utils.castView(clickable, R.id.co_finish, "field 'coFinish'", RelativeLayout.class);
    view7f0a0228 = clickable;
    clickable.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.temptureBg = Utils.findRequiredViewAsType(view, R.id.tempture_bg, "field 'temptureBg'", ImageView.class);
    target.fireBg = Utils.findRequiredViewAsType(view, R.id.fire_bg, "field 'fireBg'", ImageView.class);
    target.timerBg = Utils.findRequiredViewAsType(view, R.id.timer_bg, "field 'timerBg'", ImageView.class);
    target.cofinish = Utils.findRequiredViewAsType(view, R.id.cofinish, "field 'cofinish'", ImageView.class);
    target.cofinishName = Utils.findRequiredViewAsType(view, R.id.cofinishName, "field 'cofinishName'", TextView.class);
  }

  @Override
  public void unbind() {
    // The field is copied to a local so its views can still be cleared after this.target is reset.
    // Resetting it first makes any later call fail the null check.
    CookerWorkingView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coRunDown = null;
    target.coRunUp = null;
    target.llRunAnimation = null;
    target.tvWorkStateName = null;
    target.tvWorkDec = null;
    target.flRunAndStop = null;
    target.coWorkTime = null;
    target.coWorkTempture = null;
    target.coTemptureJust = null;
    target.coWorkHuoli = null;
    target.coGear = null;
    target.coWorkTimer = null;
    target.coTimer = null;
    target.coFinish = null;
    target.temptureBg = null;
    target.fireBg = null;
    target.timerBg = null;
    target.cofinish = null;
    target.cofinishName = null;

    // Each listener still refers to the target, so it is detached here. Without this, a click
    // after unbind would reach onViewClicked on a target whose view fields are now null.
    view7f0a022e.setOnClickListener(null);
    view7f0a022e = null;
    view7f0a0229.setOnClickListener(null);
    view7f0a0229 = null;
    view7f0a0230.setOnClickListener(null);
    view7f0a0230 = null;
    view7f0a0228.setOnClickListener(null);
    view7f0a0228 = null;
  }
}
