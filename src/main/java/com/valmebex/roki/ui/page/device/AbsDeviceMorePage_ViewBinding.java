/*
 * Binds the four view fields of an AbsDeviceMorePage to views found by id under source, and clears
 * them again on unbind. Each lookup is required, so a missing id or a view of another type throws
 * instead of leaving a field null.
 */
package com.valmebex.roki.ui.page.device;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hjq.bar.TitleBar;
import com.valmebex.roki.R;

public class AbsDeviceMorePage_ViewBinding implements Unbinder {
   private AbsDeviceMorePage target;

   public AbsDeviceMorePage_ViewBinding(AbsDeviceMorePage target, View source) {
      this.target = target;
      target.tbBar = Utils.findRequiredViewAsType(source, R.id.tb_title, "field 'tbBar'", TitleBar.class);
      target.mRecyclerViewMore = Utils.findRequiredViewAsType(source, R.id.recyclerView_more, "field 'mRecyclerViewMore'", RecyclerView.class);
      target.ll_default_head = Utils.findRequiredViewAsType(source, R.id.ll_default_head, "field 'll_default_head'", LinearLayout.class);
      target.btn_sure = Utils.findRequiredViewAsType(source, R.id.btn_sure, "field 'btn_sure'", Button.class);
   }

   @Override
   public void unbind() {
      AbsDeviceMorePage target = this.target;
      // A second unbind finds target already null and throws, so unbind may run only once per
      // binding.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      this.target = null;

      target.tbBar = null;
      target.mRecyclerViewMore = null;
      target.ll_default_head = null;
      target.btn_sure = null;
   }
}
