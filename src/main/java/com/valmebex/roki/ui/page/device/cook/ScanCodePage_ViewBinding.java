/*
 * Wires a ScanCodePage to views found under a given root, looking each field up by id and casting
 * it to its declared widget type, and routes clicks on the back image to reBack. unbind reverses
 * this once: it nulls the page's fields, detaches that listener, and throws if called again.
 */
package com.valmebex.roki.ui.page.device.cook;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class ScanCodePage_ViewBinding implements Unbinder {
  private ScanCodePage target;

  private View viewIvBack;

  public ScanCodePage_ViewBinding(final ScanCodePage target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException naming the field and method if iv_back is absent from source,
    // so this layout cannot be bound without it.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'reBack'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    // Kept apart from target.ivBack because unbind nulls that field before it needs the view again
    // to remove the listener.
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.reBack();
      }
    });
    target.tvDeviceModelName = Utils.findRequiredViewAsType(source, R.id.tv_device_model_name, "field 'tvDeviceModelName'", TextView.class);
    target.txtDesc = Utils.findRequiredViewAsType(source, R.id.txt_desc, "field 'txtDesc'", TextView.class);
    target.imgCode = Utils.findRequiredViewAsType(source, R.id.img_code, "field 'imgCode'", ImageView.class);
    target.codeShow = Utils.findRequiredViewAsType(source, R.id.code_show, "field 'codeShow'", LinearLayout.class);
    target.textSao = Utils.findRequiredViewAsType(source, R.id.text_sao, "field 'textSao'", TextView.class);
    target.saosao = Utils.findRequiredViewAsType(source, R.id.saosao, "field 'saosao'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ScanCodePage target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvDeviceModelName = null;
    target.txtDesc = null;
    target.imgCode = null;
    target.codeShow = null;
    target.textSao = null;
    target.saosao = null;

    // The anonymous listener captures target, so leaving it on a view that outlives the page would
    // keep the page reachable.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}
