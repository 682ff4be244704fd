/*
 * Binds a DialogMicrowave526More to its layout. The constructor finds five views under a root
 * view. It stores four of them in the dialog's LinearLayout fields and sends each one's clicks to
 * a dialog method through a debouncing listener. The binder keeps its own reference to every
 * clickable view so unbind can detach the listeners later. Binding happens once, in the
 * constructor, and unbind may be called at most once after that.
 */
package com.valmebex.roki.ui.dialog;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class DialogMicrowave526More_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first thing in unbind; null means the bindings were already
   * released.
   */
  private DialogMicrowave526More target;

  /**
   * Each view field holds a clickable view so that unbind can still reach it after the dialog's
   * own field has been nulled.
   */
  private View view7f09027a;

  private View view7f09048c;

  private View view7f090550;

  private View view7f090091;

  private View view7f091530;

  public DialogMicrowave526More_ViewBinding(DialogMicrowave526More target) {
    // Uses the dialog window's decor view as the search root, so the window must exist and its
    // content must already be set, or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  public DialogMicrowave526More_ViewBinding(final DialogMicrowave526More target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, quoting the description, when the id is absent under source.
    // castView then checks the type, so a layout that holds something other than a LinearLayout
    // fails here at bind time.
    view = Utils.findRequiredView(source, R.id.micro_product_desc, "field 'productInfo' and method 'onClickProduct'");
    target.productInfo = Utils.castView(view, R.id.micro_product_desc, "field 'productInfo'", LinearLayout.class);
    view7f09027a = view;
    // The debouncing listener ignores a click that arrives before the previous click's re-enable
    // has been posted back, so a fast double tap calls onClickProduct once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickProduct();
      }
    });
    view = Utils.findRequiredView(source, R.id.micro_load, "field 'load' and method 'onClickLoad'");
    target.load = Utils.castView(view, R.id.micro_load, "field 'load'", LinearLayout.class);
    view7f09048c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLoad();
      }
    });
    view = Utils.findRequiredView(source, R.id.micro_server, "field 'server' and method 'onClickServer'");
    target.server = Utils.castView(view, R.id.micro_server, "field 'server'", LinearLayout.class);
    view7f090550 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickServer();
      }
    });
    view = Utils.findRequiredView(source, R.id.micro_chat_online, "field 'chat' and method 'onClickChat'");
    target.chat = Utils.castView(view, R.id.micro_chat_online, "field 'chat'", LinearLayout.class);
    view7f090091 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChat();
      }
    });
    // micro_btn is bound for its click only; the dialog has no field for it, so only view7f091530
    // lets unbind reach it.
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
    DialogMicrowave526More target = this.target;
    // A second unbind throws rather than doing nothing, because the target reference is already
    // gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the field resets, so the binder no longer points at the dialog even if a later
    // step throws.
    this.target = null;

    target.productInfo = null;
    target.load = null;
    target.server = null;
    target.chat = null;

    // Each anonymous listener captures target, so a view that outlives the dialog would keep the
    // dialog reachable until its listener is removed.
    view7f09027a.setOnClickListener(null);
    view7f09027a = null;
    view7f09048c.setOnClickListener(null);
    view7f09048c = null;
    view7f090550.setOnClickListener(null);
    view7f090550 = null;
    view7f090091.setOnClickListener(null);
    view7f090091 = null;
    view7f091530.setOnClickListener(null);
    view7f091530 = null;
  }
}
