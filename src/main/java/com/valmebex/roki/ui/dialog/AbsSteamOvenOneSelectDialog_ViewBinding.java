/*
 * Binds an AbsSteamOvenOneSelectDialog to its layout with Butterknife. The constructor finds the
 * cancel and confirm buttons, three wheel pickers, a radio group with two radio buttons, a
 * description text and a title text under one root view. It assigns each to the matching dialog
 * field and sends both button clicks to the dialog's onViewClicked. unbind nulls every field set
 * here, detaches the two listeners and throws if called again.
 */
package com.valmebex.roki.ui.dialog;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;
import com.valmebex.roki.ui.wheel.WheelView;

public class AbsSteamOvenOneSelectDialog_ViewBinding implements Unbinder {
  private AbsSteamOvenOneSelectDialog target;

  private View cancelClickView;
  private View confirmClickView;

  public AbsSteamOvenOneSelectDialog_ViewBinding(AbsSteamOvenOneSelectDialog target) {
    // The root is the decor view of the dialog's window, so every id below must be present in the
    // content the dialog has already set.
    this(target, target.getWindow().getDecorView());
  }

  public AbsSteamOvenOneSelectDialog_ViewBinding(final AbsSteamOvenOneSelectDialog target,
      View source) {
    this.target = target;

    View view;
    // Throws an IllegalStateException that quotes this description if R.id.cancel is missing under
    // source. castView then checks that the view is a TextView.
    view = Utils.findRequiredView(source, R.id.cancel, "field 'Cancel' and method 'onViewClicked'");
    target.Cancel = Utils.castView(view, R.id.cancel, "field 'Cancel'", TextView.class);
    cancelClickView = view;
    // The debouncing listener suppresses a second click that arrives in quick succession, so one
    // tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm, "field 'Confirm' and method 'onViewClicked'");
    target.Confirm = Utils.castView(view, R.id.confirm, "field 'Confirm'", TextView.class);
    confirmClickView = view;
    // Confirm uses the same handler as Cancel, so onViewClicked tells them apart by the id of the
    // view it is given.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.wv1 = Utils.findRequiredViewAsType(source, R.id.wv1, "field 'wv1'", WheelView.class);
    target.wv2 = Utils.findRequiredViewAsType(source, R.id.wv2, "field 'wv2'", WheelView.class);
    target.wv3 = Utils.findRequiredViewAsType(source, R.id.wv3, "field 'wv3'", WheelView.class);
    target.rgRoaste = Utils.findRequiredViewAsType(source, R.id.rg_roaste, "field 'rgRoaste'", RadioGroup.class);
    // The two radio buttons are bound as separate fields as well as through their group rgRoaste.
    target.rbSwitchOpen = Utils.findRequiredViewAsType(source, R.id.rb_switch_open, "field 'rbSwitchOpen'", RadioButton.class);
    target.rbSwitchClose = Utils.findRequiredViewAsType(source, R.id.rb_switch_close, "field 'rbSwitchClose'", RadioButton.class);
    target.textDesc = Utils.findRequiredViewAsType(source, R.id.text_desc, "field 'textDesc'", TextView.class);
    target.tvRoastTitle = Utils.findRequiredViewAsType(source, R.id.tv_roast_title, "field 'tvRoastTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    AbsSteamOvenOneSelectDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the clearing work makes any later unbind call fail the check above.
    this.target = null;

    target.Cancel = null;
    target.Confirm = null;
    target.wv1 = null;
    target.wv2 = null;
    target.wv3 = null;
    target.rgRoaste = null;
    target.rbSwitchOpen = null;
    target.rbSwitchClose = null;
    target.textDesc = null;
    target.tvRoastTitle = null;

    // The anonymous listeners hold target, so removing them lets the released dialog be collected.
    cancelClickView.setOnClickListener(null);
    cancelClickView = null;
    confirmClickView.setOnClickListener(null);
    confirmClickView = null;
  }
}
