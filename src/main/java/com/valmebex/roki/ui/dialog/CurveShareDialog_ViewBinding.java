/*
 * Connects CurveShareDialog to its layout. The constructor finds nine required views by id in
 * source, stores the root layout in the dialog's layout field, and gives each view a debouncing
 * click listener. Each listener forwards to one of the dialog's handlers, either onClick,
 * onClickMoment, onClickWechat, or onViewClicked with the clicked view. The views are also kept in
 * fields so that unbind can later remove every listener. unbind works only once, and a second call
 * throws.
 */
package com.valmebex.roki.ui.dialog;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class CurveShareDialog_ViewBinding implements Unbinder {
  private CurveShareDialog target;

  /**
   * These references exist only so that unbind can detach the listeners; the dialog never reads
   * them.
   */
  private View layoutView;
  private View imgMomentView;
  private View imgFriendView;
  private View imgCopyUrlView;
  private View llFcView;
  private View imgDingdingView;
  private View imgRokiView;
  private View imgCreateView;
  private View imgMoreView;

  public CurveShareDialog_ViewBinding(CurveShareDialog target) {
    // Searches the dialog window's decor view, so the dialog's content must already be set when
    // this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public CurveShareDialog_ViewBinding(final CurveShareDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from source; the description string names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.layout, "field 'layout' and method 'onClick'");
    // castView checks that the found view really is a LinearLayout before assigning it to the
    // dialog's field.
    target.layout = Utils.castView(view, R.id.layout, "field 'layout'", LinearLayout.class);
    layoutView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the
    // current one, so a double tap cannot run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgMoment, "method 'onClickMoment'");
    imgMomentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMoment();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgFriend, "method 'onClickWechat'");
    imgFriendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickWechat();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgCopyUrl, "method 'onViewClicked'");
    imgCopyUrlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on because onViewClicked chooses its action by the view's id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_fc, "method 'onViewClicked'");
    llFcView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_Dingding, "method 'onViewClicked'");
    imgDingdingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgRoki, "method 'onViewClicked'");
    imgRokiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgCreate, "method 'onViewClicked'");
    imgCreateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgMore, "method 'onViewClicked'");
    imgMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CurveShareDialog target = this.target;
    // A null target means unbind has already run, so a repeated call fails here instead of
    // clearing things twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields, which marks these bindings as released.
    this.target = null;

    target.layout = null;

    // Each listener is removed before its view reference is dropped, so the views no longer call
    // back into the dialog.
    layoutView.setOnClickListener(null);
    layoutView = null;
    imgMomentView.setOnClickListener(null);
    imgMomentView = null;
    imgFriendView.setOnClickListener(null);
    imgFriendView = null;
    imgCopyUrlView.setOnClickListener(null);
    imgCopyUrlView = null;
    llFcView.setOnClickListener(null);
    llFcView = null;
    imgDingdingView.setOnClickListener(null);
    imgDingdingView = null;
    imgRokiView.setOnClickListener(null);
    imgRokiView = null;
    imgCreateView.setOnClickListener(null);
    imgCreateView = null;
    imgMoreView.setOnClickListener(null);
    imgMoreView = null;
  }
}
