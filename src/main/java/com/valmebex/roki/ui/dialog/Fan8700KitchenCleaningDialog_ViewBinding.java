/*
 * Binds a Fan8700KitchenCleaningDialog to its layout. The constructor stores thirteen views in the
 * dialog's fields: a container, images, texts and a confirm button. It then adds debouncing click
 * listeners to the confirm button and to three frames, and each listener calls a dialog method.
 * The binder keeps only the clickable views; the display-only views live just in the dialog's
 * fields. unbind must run at most once; it nulls all thirteen fields and removes the four
 * listeners.
 */
package com.valmebex.roki.ui.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class Fan8700KitchenCleaningDialog_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value marks the binding as released.
   */
  private Fan8700KitchenCleaningDialog target;

  /**
   * The four view fields cover exactly the views that have listeners, which are the confirm button
   * and the three frames.
   */
  private View view7f0902c2;

  private View view7f0902c4;

  private View view7f0902c7;

  private View view7f0902c9;

  public Fan8700KitchenCleaningDialog_ViewBinding(Fan8700KitchenCleaningDialog target) {
    // Resolves everything under the window's decor view, so the layout must already be installed
    // or the first required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  public Fan8700KitchenCleaningDialog_ViewBinding(final Fan8700KitchenCleaningDialog target,
      View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType throws, with the quoted field name, if the id is missing or the
    // view is not of the given class. A partly changed layout therefore fails at construction,
    // before any field is used.
    target.fan8700_remindsoupsetting_linear_divMain = Utils.findRequiredViewAsType(source, R.id.fan8700_remindsoupsetting_linear_divMain, "field 'fan8700_remindsoupsetting_linear_divMain'", LinearLayout.class);
    target.fan8700_remindsoupsetting_imgV_titleimg = Utils.findRequiredViewAsType(source, R.id.fan8700_remindsoupsetting_imgV_titleimg, "field 'fan8700_remindsoupsetting_imgV_titleimg'", ImageView.class);
    target.fan8700_remindsoupsetting_tv_titletext = Utils.findRequiredViewAsType(source, R.id.fan8700_remindsoupsetting_tv_titletext, "field 'fan8700_remindsoupsetting_tv_titletext'", TextView.class);
    // The confirm view is both stored as a Button field and wired to onClickConfirm, so it needs
    // the two-step find-then-cast form.
    view = Utils.findRequiredView(source, R.id.fan8700_remindsoupsetting_tv_confirm, "field 'fan8700_remindsoupsetting_tv_confirm' and method 'onClickConfirm'");
    target.fan8700_remindsoupsetting_tv_confirm = Utils.castView(view, R.id.fan8700_remindsoupsetting_tv_confirm, "field 'fan8700_remindsoupsetting_tv_confirm'", Button.class);
    view7f0902c2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickConfirm();
      }
    });
    // Three images and six texts are bound for display only, with no listeners attached.
    target.fan8700_kitchencleaning_imgV_small = Utils.findRequiredViewAsType(source, R.id.fan8700_kitchencleaning_imgV_small, "field 'fan8700_kitchencleaning_imgV_small'", ImageView.class);
    target.fan8700_kitchencleaning_imgV_big = Utils.findRequiredViewAsType(source, R.id.fan8700_kitchencleaning_imgV_big, "field 'fan8700_kitchencleaning_imgV_big'", ImageView.class);
    target.fan8700_kitchencleaning_imgV_open = Utils.findRequiredViewAsType(source, R.id.fan8700_kitchencleaning_imgV_open, "field 'fan8700_kitchencleaning_imgV_open'", ImageView.class);
    target.fan8700_kitchencleaning_tv_smallabove = Utils.findRequiredViewAsType(source, R.id.fan8700_kitchencleaning_tv_smallabove, "field 'fan8700_kitchencleaning_tv_smallabove'", TextView.class);
    target.fan8700_kitchencleaning_tv_smallbelow = Utils.findRequiredViewAsType(source, R.id.fan8700_kitchencleaning_tv_smallbelow, "field 'fan8700_kitchencleaning_tv_smallbelow'", TextView.class);
    target.fan8700_kitchencleaning_tv_bigabove = Utils.findRequiredViewAsType(source, R.id.fan8700_kitchencleaning_tv_bigabove, "field 'fan8700_kitchencleaning_tv_bigabove'", TextView.class);
    target.fan8700_kitchencleaning_tv_bigbelow = Utils.findRequiredViewAsType(source, R.id.fan8700_kitchencleaning_tv_bigbelow, "field 'fan8700_kitchencleaning_tv_bigbelow'", TextView.class);
    target.fan8700_kitchencleaning_tv_openabove = Utils.findRequiredViewAsType(source, R.id.fan8700_kitchencleaning_tv_openabove, "field 'fan8700_kitchencleaning_tv_openabove'", TextView.class);
    target.fan8700_kitchencleaning_tv_openbelow = Utils.findRequiredViewAsType(source, R.id.fan8700_kitchencleaning_tv_openbelow, "field 'fan8700_kitchencleaning_tv_openbelow'", TextView.class);
    // The small, big and open frames are click targets without dialog fields; only view7f0902c7,
    // view7f0902c4 and view7f0902c9 keep them reachable for unbind.
    view = Utils.findRequiredView(source, R.id.fan8700_kitchencleaning_frame_small, "method 'OnSmallClick'");
    view7f0902c7 = view;
    // Debouncing means a quick second tap on any of these frames is dropped, so OnSmallClick,
    // OnBigClick or OnOpenClick runs once per tap burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnSmallClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.fan8700_kitchencleaning_frame_big, "method 'OnBigClick'");
    view7f0902c4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnBigClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.fan8700_kitchencleaning_frame_open, "method 'OnOpenClick'");
    view7f0902c9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnOpenClick();
      }
    });
  }

  @Override
  public void unbind() {
    Fan8700KitchenCleaningDialog target = this.target;
    // Unbinding twice throws, since target is the only way back to the dialog's fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All thirteen fields are nulled, including those with no listener, so the dialog stops
    // holding these views.
    target.fan8700_remindsoupsetting_linear_divMain = null;
    target.fan8700_remindsoupsetting_imgV_titleimg = null;
    target.fan8700_remindsoupsetting_tv_titletext = null;
    target.fan8700_remindsoupsetting_tv_confirm = null;
    target.fan8700_kitchencleaning_imgV_small = null;
    target.fan8700_kitchencleaning_imgV_big = null;
    target.fan8700_kitchencleaning_imgV_open = null;
    target.fan8700_kitchencleaning_tv_smallabove = null;
    target.fan8700_kitchencleaning_tv_smallbelow = null;
    target.fan8700_kitchencleaning_tv_bigabove = null;
    target.fan8700_kitchencleaning_tv_bigbelow = null;
    target.fan8700_kitchencleaning_tv_openabove = null;
    target.fan8700_kitchencleaning_tv_openbelow = null;

    // Each listener captures the dialog, so removing it stops a view from keeping the dialog
    // reachable.
    view7f0902c2.setOnClickListener(null);
    view7f0902c2 = null;
    view7f0902c7.setOnClickListener(null);
    view7f0902c7 = null;
    view7f0902c4.setOnClickListener(null);
    view7f0902c4 = null;
    view7f0902c9.setOnClickListener(null);
    view7f0902c9 = null;
  }
}
