/*
 * Binds WizardCommonView's views by id from source and sends clicks on tv_skip through a
 * debouncing listener to onClickSkip. unbind reverses both steps and may be called only once.
 */
package com.valmebex.roki.ui.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class WizardCommonView_ViewBinding implements Unbinder {
  private WizardCommonView target;

  /**
   * Only tv_skip gets a listener, so it is the only view kept for unbind.
   */
  private View view2131366539;

  public WizardCommonView_ViewBinding(WizardCommonView target) {
    this(target, target);
  }

  public WizardCommonView_ViewBinding(final WizardCommonView target, View source) {
    this.target = target;

    View view;
    target.imgBg = Utils.findRequiredViewAsType(source, R.id.imgBg, "field 'imgBg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_skip, "field 'tv_skip' and method 'onClickSkip'");
    target.tv_skip = Utils.castView(view, R.id.tv_skip, "field 'tv_skip'", TextView.class);
    view2131366539 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSkip();
      }
    });
    // The theme buttons are looked up as required even without listeners, so the layout must
    // contain both or binding throws.
    target.bt_choice_light = Utils.findRequiredViewAsType(source, R.id.bt_choice_light, "field 'bt_choice_light'", Button.class);
    target.bt_choice_night = Utils.findRequiredViewAsType(source, R.id.bt_choice_night, "field 'bt_choice_night'", Button.class);
  }

  @Override
  public void unbind() {
    WizardCommonView target = this.target;
    // Throws on a second call since target is cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBg = null;
    target.tv_skip = null;
    target.bt_choice_light = null;
    target.bt_choice_night = null;

    // Detaching the listener drops its captured reference to target, and nulling the field
    // releases the view.
    view2131366539.setOnClickListener(null);
    view2131366539 = null;
  }
}
