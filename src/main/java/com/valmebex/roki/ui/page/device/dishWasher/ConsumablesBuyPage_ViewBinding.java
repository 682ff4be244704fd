/*
 * Binds a ConsumablesBuyPage's back image, title and consumables RecyclerView, and routes back
 * clicks to OnClickView(View). unbind nulls these fields, detaches the listener, and throws if it
 * is called again.
 */
package com.valmebex.roki.ui.page.device.dishWasher;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class ConsumablesBuyPage_ViewBinding implements Unbinder {
  private ConsumablesBuyPage target;

  private View viewIvBack;

  public ConsumablesBuyPage_ViewBinding(final ConsumablesBuyPage target, View source) {
    this.target = target;

    View view;
    // If iv_back is missing from source, this throws IllegalStateException before any field is
    // set.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'OnClickView'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // OnClickView receives the back image itself as v.
        target.OnClickView(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rvConsumables = Utils.findRequiredViewAsType(source, R.id.rv_consumables, "field 'rvConsumables'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ConsumablesBuyPage target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.rvConsumables = null;

    // Detached here because the listener captures target; viewIvBack is the only handle left,
    // since target.ivBack was just nulled.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}
