/*
 * Looks up the cancel text and the search field inside a DeviceSearchTitleView's hierarchy, stores
 * them on the view, and sends cancel clicks to onCancel through a debouncing listener. unbind
 * undoes this by clearing the fields and the listener, and it works only once per binding.
 */
package com.valmebex.roki.ui.view;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class DeviceSearchTitleView_ViewBinding implements Unbinder {
  private DeviceSearchTitleView target;

  /**
   * Kept so that unbind can remove the listener from the same view it was set on.
   */
  private View viewTxtCanel;

  /**
   * Uses the view as its own source, so the ids are searched within its own hierarchy.
   */
  public DeviceSearchTitleView_ViewBinding(DeviceSearchTitleView target) {
    this(target, target);
  }

  public DeviceSearchTitleView_ViewBinding(final DeviceSearchTitleView target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.txtCanel, "field 'txtCanel' and method 'onCancel'");
    target.txtCanel = Utils.castView(view, R.id.txtCanel, "field 'txtCanel'", TextView.class);
    viewTxtCanel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCancel();
      }
    });
    target.edtSearch = Utils.findRequiredViewAsType(source, R.id.edtSearch, "field 'edtSearch'", EditText.class);
  }

  @Override
  public void unbind() {
    DeviceSearchTitleView target = this.target;
    // A second call throws because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtCanel = null;
    target.edtSearch = null;

    // Removing the listener also drops the anonymous class that holds a reference to target.
    viewTxtCanel.setOnClickListener(null);
    viewTxtCanel = null;
  }
}
