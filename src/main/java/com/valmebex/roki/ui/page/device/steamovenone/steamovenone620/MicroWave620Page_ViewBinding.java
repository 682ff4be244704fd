/*
 * Copies two views from an inflated view tree onto a MicroWave620Page's fields, then clears them
 * later. The constructor looks each view up by id and type; unbind releases the page and nulls
 * both fields, and works only once.
 */
package com.valmebex.roki.ui.page.device.steamovenone.steamovenone620;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class MicroWave620Page_ViewBinding implements Unbinder {
  private MicroWave620Page target;

  public MicroWave620Page_ViewBinding(MicroWave620Page target, View source) {
    this.target = target;

    // Fails if the id is missing or the view has another type; the quoted text names the field in
    // that error.
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_micro_back, "field 'mIvBack'", ImageView.class);
    target.mRVMicro = Utils.findRequiredViewAsType(source, R.id.recyclerView_micro, "field 'mRVMicro'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MicroWave620Page target = this.target;
    // A second call ends here, because the line below has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mRVMicro = null;
  }
}
