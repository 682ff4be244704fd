/*
 * Looks up the child views of a RecipeCookAutoSettingView by id, stores them in its fields, and
 * sends taps on txtBtn and txtStart to onClickAuto and onClickStart. All binding happens in the
 * constructor. unbind reverses it by nulling every field and detaching both listeners, and it may
 * run only once.
 */
package com.valmebex.roki.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class RecipeCookAutoSettingView_ViewBinding implements Unbinder {
  private RecipeCookAutoSettingView target;

  /**
   * Kept apart from target.txtBtn so unbind can still reach the view and drop its listener after
   * the target's fields are nulled.
   */
  private View viewTxtBtn;

  private View viewTxtStart;

  /**
   * Passes the target as its own source, so every id is searched inside the view's own hierarchy.
   */
  public RecipeCookAutoSettingView_ViewBinding(RecipeCookAutoSettingView target) {
    this(target, target);
  }

  public RecipeCookAutoSettingView_ViewBinding(final RecipeCookAutoSettingView target, View source) {
    this.target = target;

    View view;
    // Each lookup throws when the id is absent or the view has another type, so a layout mismatch
    // fails at bind time rather than later as a null field.
    target.txtStepIndex = Utils.findRequiredViewAsType(source, R.id.txtStepIndex, "field 'txtStepIndex'", TextView.class);
    target.txtStepCount = Utils.findRequiredViewAsType(source, R.id.txtStepCount, "field 'txtStepCount'", TextView.class);
    target.divStepIndex = Utils.findRequiredViewAsType(source, R.id.divStepIndex, "field 'divStepIndex'", LinearLayout.class);
    target.txtStepIntro = Utils.findRequiredViewAsType(source, R.id.txtStepIntro, "field 'txtStepIntro'", TextView.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    target.linSetMsg = Utils.findRequiredViewAsType(source, R.id.linSetMsg, "field 'linSetMsg'", LinearLayout.class);
    // Fetched as a plain View first because the same instance is cast into the typed field and
    // also given the click listener.
    view = Utils.findRequiredView(source, R.id.txtBtn, "field 'txtBtn' and method 'onClickAuto'");
    target.txtBtn = Utils.castView(view, R.id.txtBtn, "field 'txtBtn'", TextView.class);
    viewTxtBtn = view;
    // The debouncing listener drops repeat taps that arrive before the next main-loop pass, so a
    // quick double tap runs onClickAuto once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAuto();
      }
    });
    view = Utils.findRequiredView(source, R.id.txtStart, "field 'txtStart' and method 'onClickStart'");
    target.txtStart = Utils.castView(view, R.id.txtStart, "field 'txtStart'", TextView.class);
    viewTxtStart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickStart();
      }
    });
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    target.linPro = Utils.findRequiredViewAsType(source, R.id.linPro, "field 'linPro'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    RecipeCookAutoSettingView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtStepIndex = null;
    target.txtStepCount = null;
    target.divStepIndex = null;
    target.txtStepIntro = null;
    target.img = null;
    target.linSetMsg = null;
    target.txtBtn = null;
    target.txtStart = null;
    target.progress = null;
    target.linPro = null;

    viewTxtBtn.setOnClickListener(null);
    viewTxtBtn = null;
    viewTxtStart.setOnClickListener(null);
    viewTxtStart = null;
  }
}
