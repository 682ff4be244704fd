/*
 * Binds SteriStovingDialog's commit view and five RelativeLayout option rows, each to both a
 * dialog field and its own no-argument click method. The constructor repeats one pattern six
 * times: find the required view, cast it for the field, keep it privately, and attach a debouncing
 * listener. unbind clears the six dialog fields, then detaches all six listeners through the
 * private references, and throws if called a second time.
 */
package com.valmebex.roki.ui.dialog;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class SteriStovingDialog_ViewBinding implements Unbinder {
  private SteriStovingDialog target;

  /**
   * Six private view references, one per clickable view, exist only so unbind can remove
   * listeners; nothing else in this class reads them.
   */
  private View view7f0a022d;

  private View view7f0a0c95;

  private View view7f0a0cdf;

  private View view7f0a0ce9;

  private View view7f0a0c99;

  private View view7f0a0cf6;

  public SteriStovingDialog_ViewBinding(SteriStovingDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public SteriStovingDialog_ViewBinding(final SteriStovingDialog target, View source) {
    this.target = target;

    View view;
    // Lookup order matters for error reporting. The first missing or mistyped view throws, and
    // later ones are never bound, leaving the dialog's fields partly filled.
    view = Utils.findRequiredView(source, R.id.commit, "field 'commit' and method 'onClickCommit'");
    target.commit = Utils.castView(view, R.id.commit, "field 'commit'", TextView.class);
    view7f0a022d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCommit();
      }
    });
    // Row views are cast to RelativeLayout; changing a row to another layout type in XML makes
    // castView throw here.
    view = Utils.findRequiredView(source, R.id.rl_eighty, "field 'rl_eighty' and method 'OnClickEighty'");
    target.rl_eighty = Utils.castView(view, R.id.rl_eighty, "field 'rl_eighty'", RelativeLayout.class);
    view7f0a0c95 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickEighty();
      }
    });
    // Clicks reach only the row container, and the handler gets no view argument, so a row's
    // identity is fixed by which method is called.
    view = Utils.findRequiredView(source, R.id.rl_sixty, "field 'rl_sixty' and method 'OnClickSixty'");
    target.rl_sixty = Utils.castView(view, R.id.rl_sixty, "field 'rl_sixty'", RelativeLayout.class);
    view7f0a0cdf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickSixty();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_ten, "field 'rl_ten' and method 'OnClickTen'");
    target.rl_ten = Utils.castView(view, R.id.rl_ten, "field 'rl_ten'", RelativeLayout.class);
    view7f0a0ce9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickTen();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_fifteen, "field 'rl_fifteen' and method 'OnClickFifteen'");
    target.rl_fifteen = Utils.castView(view, R.id.rl_fifteen, "field 'rl_fifteen'", RelativeLayout.class);
    view7f0a0c99 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickFifteen();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_twenty, "field 'rl_twenty' and method 'OnClickTwenty'");
    target.rl_twenty = Utils.castView(view, R.id.rl_twenty, "field 'rl_twenty'", RelativeLayout.class);
    view7f0a0cf6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickTwenty();
      }
    });
  }

  @Override
  public void unbind() {
    SteriStovingDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The six fields go first. Each view found above is still reachable through its private
    // reference, so the listener removal below does not depend on these fields.
    target.commit = null;
    target.rl_eighty = null;
    target.rl_sixty = null;
    target.rl_ten = null;
    target.rl_fifteen = null;
    target.rl_twenty = null;

    view7f0a022d.setOnClickListener(null);
    view7f0a022d = null;
    view7f0a0c95.setOnClickListener(null);
    view7f0a0c95 = null;
    view7f0a0cdf.setOnClickListener(null);
    view7f0a0cdf = null;
    view7f0a0ce9.setOnClickListener(null);
    view7f0a0ce9 = null;
    view7f0a0c99.setOnClickListener(null);
    view7f0a0c99 = null;
    view7f0a0cf6.setOnClickListener(null);
    view7f0a0cf6 = null;
  }
}
