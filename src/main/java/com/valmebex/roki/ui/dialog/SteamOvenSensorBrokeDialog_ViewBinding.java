/*
 * Wires a SteamOvenSensorBrokeDialog to its layout. The constructors fill its txt and img fields
 * by id and send debounced taps on the afterBuy view to onClickAfterBuy. unbind clears those
 * fields and detaches the listener, and it may run only once.
 */
package com.valmebex.roki.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class SteamOvenSensorBrokeDialog_ViewBinding implements Unbinder {
  private SteamOvenSensorBrokeDialog target;

  private View afterBuyView;

  public SteamOvenSensorBrokeDialog_ViewBinding(SteamOvenSensorBrokeDialog target) {
    // Lookups search the whole window decor view, so the dialog's content must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  public SteamOvenSensorBrokeDialog_ViewBinding(final SteamOvenSensorBrokeDialog target,
      View source) {
    this.target = target;

    View view;
    target.txt = Utils.findRequiredViewAsType(source, R.id.txt, "field 'txt'", TextView.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.afterBuy, "method 'onClickAfterBuy'");
    // Held only so unbind can remove the listener, since the dialog has no field for this view.
    afterBuyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAfterBuy();
      }
    });
  }

  @Override
  public void unbind() {
    SteamOvenSensorBrokeDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txt = null;
    target.img = null;

    afterBuyView.setOnClickListener(null);
    afterBuyView = null;
  }
}
