/*
 * Binds an AbsDishWasherBasePage to its layout: a background image, back, switch and more icons, a
 * name label, a content frame, and child-lock views including a SlideLockView. All three icons
 * forward clicks to the single onClickView(View) method, which receives the clicked view and so
 * can tell them apart by id. Each clickable view is also held in a field of this binding, so
 * unbind can detach its listener after the page's own fields have been nulled. unbind throws if
 * called a second time.
 */
package com.valmebex.roki.ui.page.device.dishWasher;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;
import com.valmebex.roki.ui.view.SlideLockView;

public class AbsDishWasherBasePage_ViewBinding implements Unbinder {
  private AbsDishWasherBasePage target;

  private View viewIvDishWasherBack;

  private View viewDishWasherSwitch;

  private View viewDishWasherMore;

  public AbsDishWasherBasePage_ViewBinding(final AbsDishWasherBasePage target, View source) {
    this.target = target;

    View view;
    // Every lookup is required: a missing id or a view of another type throws
    // IllegalStateException during construction, and any fields assigned before that point stay
    // set.
    target.ivAbsDishWasherBg = Utils.findRequiredViewAsType(source, R.id.iv_abs_dish_washer_bg, "field 'ivAbsDishWasherBg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_dish_washer_back, "field 'ivDishWasherBack' and method 'onClickView'");
    target.ivDishWasherBack = Utils.castView(view, R.id.iv_dish_washer_back, "field 'ivDishWasherBack'", ImageView.class);
    viewIvDishWasherBack = view;
    // Passing v lets one onClickView handler serve back, switch and more; the same listener
    // pattern repeats for each icon below.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    target.dishWasherName = Utils.findRequiredViewAsType(source, R.id.dish_washer_name, "field 'dishWasherName'", TextView.class);
    // Reuses the local view variable; the previous view is already saved in viewIvDishWasherBack,
    // so nothing is lost.
    view = Utils.findRequiredView(source, R.id.dish_washer_switch, "field 'dishWasherSwitch' and method 'onClickView'");
    target.dishWasherSwitch = Utils.castView(view, R.id.dish_washer_switch, "field 'dishWasherSwitch'", ImageView.class);
    viewDishWasherSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.dish_washer_more, "field 'dishWasherMore' and method 'onClickView'");
    target.dishWasherMore = Utils.castView(view, R.id.dish_washer_more, "field 'dishWasherMore'", ImageView.class);
    viewDishWasherMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    target.contain = Utils.findRequiredViewAsType(source, R.id.contain, "field 'contain'", FrameLayout.class);
    target.mainLockShow = Utils.findRequiredViewAsType(source, R.id.main_lock_show, "field 'mainLockShow'", LinearLayout.class);
    target.rlLock = Utils.findRequiredViewAsType(source, R.id.rl_lock, "field 'rlLock'", RelativeLayout.class);
    // Cast to the project's SlideLockView, so the layout must declare that class or a subclass at
    // main_lock.
    target.mainLock = Utils.findRequiredViewAsType(source, R.id.main_lock, "field 'mainLock'", SlideLockView.class);
    target.tvChildLock = Utils.findRequiredViewAsType(source, R.id.tv_child_lock, "field 'tvChildLock'", TextView.class);
  }

  @Override
  public void unbind() {
    AbsDishWasherBasePage target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAbsDishWasherBg = null;
    target.ivDishWasherBack = null;
    target.dishWasherName = null;
    target.dishWasherSwitch = null;
    target.dishWasherMore = null;
    target.contain = null;
    target.mainLockShow = null;
    target.rlLock = null;
    target.mainLock = null;
    target.tvChildLock = null;

    // Listener removal comes after the fields are nulled because it uses this binding's own view
    // references, not the page's.
    viewIvDishWasherBack.setOnClickListener(null);
    viewIvDishWasherBack = null;
    viewDishWasherSwitch.setOnClickListener(null);
    viewDishWasherSwitch = null;
    viewDishWasherMore.setOnClickListener(null);
    viewDishWasherMore = null;
  }
}
