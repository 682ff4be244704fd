/*
 * Binds three required views of the first oven view, an offline text, a function grid and a
 * function RecyclerView, into the target's fields and clears them on unbind.
 */
package com.valmebex.roki.ui.page.device.oven;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class AbsOvenFirstView_ViewBinding implements Unbinder {
  private AbsOvenFirstView target;

  public AbsOvenFirstView_ViewBinding(AbsOvenFirstView target) {
    // Using the target as the source means the target is a View, and the ids are searched inside
    // its own children.
    this(target, target);
  }

  public AbsOvenFirstView_ViewBinding(AbsOvenFirstView target, View source) {
    this.target = target;

    target.ovenOfflineTxt = Utils.findRequiredViewAsType(source, R.id.oven_offline_txt, "field 'ovenOfflineTxt'", TextView.class);
    target.ovenFunc = Utils.findRequiredViewAsType(source, R.id.oven_func, "field 'ovenFunc'", MyGridView.class);
    // If oven_func_show is missing or is not a RecyclerView, binding throws here with the field
    // name in the message.
    target.ovenFuncShow = Utils.findRequiredViewAsType(source, R.id.oven_func_show, "field 'ovenFuncShow'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AbsOvenFirstView target = this.target;
    // Unbind is single use: the first call nulls the member, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ovenOfflineTxt = null;
    target.ovenFunc = null;
    target.ovenFuncShow = null;
  }
}
