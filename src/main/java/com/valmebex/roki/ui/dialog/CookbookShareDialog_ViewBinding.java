/*
 * Connects CookbookShareDialog's views to its fields and click handlers. Construction looks up
 * each required id under the given root, or under the window decor view for the one-argument form,
 * and fails if any id is missing. It stores the root LinearLayout in target.layout and gives each
 * of six views a DebouncingOnClickListener. Three of them, the copy, fc and Dingding views, all
 * forward to onViewClicked, which tells them apart by view id. unbind detaches every listener and
 * reference, and can succeed only once.
 */
package com.valmebex.roki.ui.dialog;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class CookbookShareDialog_ViewBinding implements Unbinder {
  private CookbookShareDialog target;

  private View view2131363673;

  private View view2131362993;

  private View view2131362982;

  private View view2131362966;

  private View view2131363839;

  private View view2131363034;



  public CookbookShareDialog_ViewBinding(CookbookShareDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public CookbookShareDialog_ViewBinding(final CookbookShareDialog target, View source) {
    this.target = target;

    View view;
    // The same view is both bound to the layout field and wired to onClick, so tapping the root
    // area closes the dialog.
    view = Utils.findRequiredView(source, R.id.layout, "field 'layout' and method 'onClick'");
    target.layout = Utils.castView(view, R.id.layout, "field 'layout'", LinearLayout.class);

    view2131363673 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });

    view = Utils.findRequiredView(source, R.id.imgMoment, "method 'onClickMoment'");
    view2131362993 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMoment();
      }
    });

    view = Utils.findRequiredView(source, R.id.imgFriend, "method 'onClickWechat'");
    view2131362982 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickWechat();
      }
    });

    // imgCopyUrl, ll_fc and img_Dingding pass the clicked view through, so onViewClicked's switch
    // depends on these ids staying distinct.
    view = Utils.findRequiredView(source, R.id.imgCopyUrl, "method 'onViewClicked'");
    view2131362966 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });

    view = Utils.findRequiredView(source, R.id.ll_fc, "method 'onViewClicked'");
    view2131363839 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });

    view = Utils.findRequiredView(source, R.id.img_Dingding, "method 'onViewClicked'");
    view2131363034 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });

  }

  /**
   * Clearing target first makes a second unbind throw IllegalStateException instead of touching
   * nulled views. Removing the listeners stops clicks from reaching a released dialog.
   */
  @Override
  public void unbind() {
    CookbookShareDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout = null;

    view2131363673.setOnClickListener(null);
    view2131363673 = null;
    view2131362993.setOnClickListener(null);
    view2131362993 = null;
    view2131362982.setOnClickListener(null);
    view2131362982 = null;
    view2131362966.setOnClickListener(null);
    view2131362966 = null;
    view2131363839.setOnClickListener(null);
    view2131363839 = null;
    view2131363034.setOnClickListener(null);
    view2131363034 = null;

  }
}
