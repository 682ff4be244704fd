/*
 * Binds the page's text input and image, and routes taps on the confirm text to the page's onClick
 * through a debounced listener. unbind clears both fields and the listener, and throws if called
 * again.
 */
package com.valmebex.roki.ui.page;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class RecipeShowPage_ViewBinding implements Unbinder {
  private RecipeShowPage target;

  private View txtConfirmView;

  public RecipeShowPage_ViewBinding(final RecipeShowPage target, View source) {
    this.target = target;

    View view;
    target.txtContent = Utils.findRequiredViewAsType(source, R.id.txtContent, "field 'txtContent'", EditText.class);
    target.imgContent = Utils.findRequiredViewAsType(source, R.id.imgContent, "field 'imgContent'", ImageView.class);
    // txtConfirm has no field on the page; the view is kept only so unbind can remove its
    // listener.
    view = Utils.findRequiredView(source, R.id.txtConfirm, "method 'onClick'");
    txtConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    RecipeShowPage target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtContent = null;
    target.imgContent = null;

    // Removing the listener stops later taps from calling into a page that has already been
    // unbound.
    txtConfirmView.setOnClickListener(null);
    txtConfirmView = null;
  }
}
