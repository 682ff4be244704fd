/*
 * Connects a RecipeThemeShareDialog's views to its fields and click handlers, and removes those
 * connections on unbind. The constructor finds each view by id under a root view. It stores three
 * LinearLayouts in the dialog's fields and attaches debounced click listeners that call the
 * dialog's handler methods. The five clickable views are kept in private fields so that unbind can
 * detach their listeners later. unbind must run after construction and only once.
 */
package com.valmebex.roki.ui.dialog;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class RecipeThemeShareDialog_ViewBinding implements Unbinder {
  /**
   * This is the dialog being bound. unbind sets it to null, and that null is how a second unbind
   * is detected.
   */
  private RecipeThemeShareDialog target;

  /**
   * Each clickable view is held in a field only so that unbind can remove its listener.
   */
  private View view7f090417;

  private View view7f0903ee;

  private View view7f0903e6;

  private View view7f0904db;

  private View view7f0904f8;

  public RecipeThemeShareDialog_ViewBinding(RecipeThemeShareDialog target) {
    // This uses the decor view of the dialog's window as the search root, so every id below must
    // exist somewhere in that window.
    this(target, target.getWindow().getDecorView());
  }

  public RecipeThemeShareDialog_ViewBinding(final RecipeThemeShareDialog target, View source) {
    this.target = target;

    View view;
    // This view is both a field and a click target. A missing id, or a view that is not a
    // LinearLayout, fails right here with the quoted description.
    view = Utils.findRequiredView(source, R.id.layout, "field 'layout' and method 'onClick'");
    target.layout = Utils.castView(view, R.id.layout, "field 'layout'", LinearLayout.class);
    view7f0904db = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    // Views bound only as fields get no listener, so no reference to them is kept.
    target.llCopyUrl = Utils.findRequiredViewAsType(source, R.id.ll_copy_url, "field 'llCopyUrl'", LinearLayout.class);
    target.llFc = Utils.findRequiredViewAsType(source, R.id.ll_fc, "field 'llFc'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.imgMoment, "method 'onClickMoment'");
    view7f0903ee = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMoment();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgFriend, "method 'onClickWechat'");
    view7f0903e6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickWechat();
      }
    });
    // The copy-url and Dingding icons share one handler, which is passed the clicked view so it
    // can tell the two apart.
    view = Utils.findRequiredView(source, R.id.imgCopyUrl, "method 'onViewClicked'");
    view7f090417 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_Dingding, "method 'onViewClicked'");
    view7f0904f8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RecipeThemeShareDialog target = this.target;
    // Checking before clearing makes a repeated unbind throw instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout = null;
    target.llCopyUrl = null;
    target.llFc = null;

    // Each listener is removed because it is an anonymous object that holds the dialog. Each view
    // field is then nulled.
    view7f0904db.setOnClickListener(null);
    view7f0904db = null;
    view7f0903ee.setOnClickListener(null);
    view7f0903ee = null;
    view7f0903e6.setOnClickListener(null);
    view7f0903e6 = null;
    view7f090417.setOnClickListener(null);
    view7f090417 = null;
    view7f0904f8.setOnClickListener(null);
    view7f0904f8 = null;
  }
}
