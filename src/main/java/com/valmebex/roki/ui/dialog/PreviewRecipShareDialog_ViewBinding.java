/*
 * Binds a PreviewRecipShareDialog's views to its `layout` field and its click handlers, using
 * ButterKnife's Unbinder contract. The constructor looks up each required view under a source root
 * (by default the dialog window's decor view). It attaches a debouncing click listener to each one
 * that forwards to a method on the dialog, and keeps each view in a field so `unbind` can detach
 * it later. `unbind` may run only once, because it clears `target` first and a second call throws
 * IllegalStateException.
 */
package com.valmebex.roki.ui.dialog;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class PreviewRecipShareDialog_ViewBinding implements Unbinder {
  private PreviewRecipShareDialog target;

  private View view2131296346;

  private View view2131296347;

  private View view2131296345;

  private View view2131296927;

  private View view2131296925;

  private View view2131296926;

  private View view2131296924;

  private View view2131296929;

  private View view2131296928;

  public PreviewRecipShareDialog_ViewBinding(PreviewRecipShareDialog target) {
    // Uses the dialog window's decor view as the search root, so the content view must already be
    // set or the required-view lookups below will throw.
    this(target, target.getWindow().getDecorView());
  }

  public PreviewRecipShareDialog_ViewBinding(final PreviewRecipShareDialog target, View source) {
    this.target = target;

    View view;
    // This one view both fills `target.layout` and gets a click handler; the description string
    // only labels the exception thrown if the id is absent.
    view = Utils.findRequiredView(source, R.id.layout, "field 'layout' and method 'onClick'");
    target.layout = Utils.castView(view, R.id.layout, "field 'layout'", LinearLayout.class);
    view2131296346 = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap calls `onClick` once
    // rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    // The moment and friend icons each have their own handler, while the icons further below share
    // one handler.
    view = Utils.findRequiredView(source, R.id.imgMoment, "method 'onClickMoment'");
    view2131296347 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMoment();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgFriend, "method 'onClickWechat'");
    view2131296345 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickWechat();
      }
    });
    // Six views all route to `onViewClicked(p0)`, passing the clicked view so that single handler
    // can tell which source was tapped.
    view = Utils.findRequiredView(source, R.id.imgCopyUrl, "method 'onViewClicked'");
    view2131296927 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_fc, "method 'onViewClicked'");
    view2131296925 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_Dingding, "method 'onViewClicked'");
    view2131296926 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgRoki, "method 'onViewClicked'");
    view2131296924 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgCreate, "method 'onViewClicked'");
    view2131296929 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgMore, "method 'onViewClicked'");
    view2131296928 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PreviewRecipShareDialog target = this.target;
    // Nulling `target` before clearing makes a second `unbind` fail fast instead of re-clearing
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout = null;

    // Detaching listeners drops the anonymous listeners, which hold the final `target` reference,
    // so the views no longer reach the dialog.
    view2131296346.setOnClickListener(null);
    view2131296346 = null;
    view2131296347.setOnClickListener(null);
    view2131296347 = null;
    view2131296345.setOnClickListener(null);
    view2131296345 = null;
    view2131296927.setOnClickListener(null);
    view2131296927 = null;
    view2131296925.setOnClickListener(null);
    view2131296925 = null;
    view2131296926.setOnClickListener(null);
    view2131296926 = null;
    view2131296924.setOnClickListener(null);
    view2131296924 = null;
    view2131296929.setOnClickListener(null);
    view2131296929 = null;
    view2131296928.setOnClickListener(null);
    view2131296928 = null;
  }
}
