/*
 * Binds a DialogWaterPurifier321More to its layout. It finds four clickable views under a root,
 * stores three as LinearLayout fields on the dialog, and sends every click to a dialog method
 * through a debouncing listener. unbind reverses all of this exactly once.
 */
package com.valmebex.roki.ui.dialog;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class DialogWaterPurifier321More_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; unbind checks it to detect a repeated call.
   */
  private DialogWaterPurifier321More target;

  private View view7f09027a;

  private View view7f090550;

  private View view7f09123b;

  private View view7f091530;

  public DialogWaterPurifier321More_ViewBinding(DialogWaterPurifier321More target) {
    // Searches from the window's decor view, so the dialog's content must be set before this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public DialogWaterPurifier321More_ViewBinding(final DialogWaterPurifier321More target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.micro_product_desc, "field 'productInfo' and method 'onClickProduct'");
    target.productInfo = Utils.castView(view, R.id.micro_product_desc, "field 'productInfo'", LinearLayout.class);
    view7f09027a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickProduct();
      }
    });
    // Lookup throws when micro_server is missing and castView throws when it is not a
    // LinearLayout; either way the rest of the binding is skipped.
    view = Utils.findRequiredView(source, R.id.micro_server, "field 'server' and method 'onClickServer'");
    target.server = Utils.castView(view, R.id.micro_server, "field 'server'", LinearLayout.class);
    view7f090550 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickServer();
      }
    });
    // water_smart is found and cast the same way. Its clicks go to onClickSmart, with quick
    // repeats dropped by the debouncing listener.
    view = Utils.findRequiredView(source, R.id.water_smart, "field 'waterSmart' and method 'onClickSmart'");
    target.waterSmart = Utils.castView(view, R.id.water_smart, "field 'waterSmart'", LinearLayout.class);
    view7f09123b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSmart();
      }
    });
    // Only a click target with no dialog field, so view7f091530 is the sole handle unbind has on
    // it.
    view = Utils.findRequiredView(source, R.id.micro_btn, "method 'onClickCannel'");
    view7f091530 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCannel();
      }
    });
  }

  @Override
  public void unbind() {
    DialogWaterPurifier321More target = this.target;
    // Throws on a second call; callers must pair one unbind with each binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.productInfo = null;
    target.server = null;
    target.waterSmart = null;

    // Clears every listener because each one captures the dialog through target.
    view7f09027a.setOnClickListener(null);
    view7f09027a = null;
    view7f090550.setOnClickListener(null);
    view7f090550 = null;
    view7f09123b.setOnClickListener(null);
    view7f09123b = null;
    view7f091530.setOnClickListener(null);
    view7f091530 = null;
  }
}
