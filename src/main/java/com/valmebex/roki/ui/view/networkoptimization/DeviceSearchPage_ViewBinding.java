/*
 * Connects a DeviceSearchPage to views found under a source view: it fills the page's search box,
 * device list and two text fields, and sends clicks on the "can't find device" text and the back
 * image to the page's handlers. The page's fields are usable only after the constructor runs, and
 * unbind undoes this once by nulling the fields and removing both listeners.
 */
package com.valmebex.roki.ui.view.networkoptimization;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class DeviceSearchPage_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks this binding as spent.
   */
  private DeviceSearchPage target;

  private View txtCantfinddevice1View;
  private View imgBackView;

  public DeviceSearchPage_ViewBinding(final DeviceSearchPage target, View source) {
    this.target = target;

    View view;
    target.edtSearch = Utils.findRequiredViewAsType(source, R.id.edtSearch, "field 'edtSearch'", EditText.class);
    target.deviceGridView = Utils.findRequiredViewAsType(source, R.id.recipeView, "field 'deviceGridView'", RecyclerView.class);
    // Found untyped first because this view is both a field and a click target, and castView then
    // checks that it is a TextView.
    view = Utils.findRequiredView(source, R.id.txt_cantfinddevice1, "field 'txt_cantfinddevice1' and method 'onClickCantFindDevice'");
    target.txt_cantfinddevice1 = Utils.castView(view, R.id.txt_cantfinddevice1, "field 'txt_cantfinddevice1'", TextView.class);
    txtCantfinddevice1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCantFindDevice();
      }
    });
    target.device_prompt = Utils.findRequiredViewAsType(source, R.id.device_prompt, "field 'device_prompt'", TextView.class);
    // The back image is only a click target, so it is never stored on the page.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onClickCancel'");
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCancel();
      }
    });
  }

  @Override
  public void unbind() {
    DeviceSearchPage target = this.target;
    // A second call fails here and does not touch views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtSearch = null;
    target.deviceGridView = null;
    target.txt_cantfinddevice1 = null;
    target.device_prompt = null;

    txtCantfinddevice1View.setOnClickListener(null);
    txtCantfinddevice1View = null;
    imgBackView.setOnClickListener(null);
    imgBackView = null;
  }
}
