/*
 * Wires a DIY bake detail page to its layout: each required view is found by id, cast to its
 * declared type and stored in a target field. The back button, begin button and edit icon also get
 * debounced click listeners that all call the target's onClick, so that handler tells them apart
 * by the clicked view. The constructor must run before the page reads any of these fields. Calling
 * unbind once reverses all of this and leaves the fields null.
 */
package com.valmebex.roki.ui.page.device.oven;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;
import com.valmebex.roki.ui.view.RTextView;

public class AbsOvenBakeDiyDetailPage_ViewBinding implements Unbinder {
  private AbsOvenBakeDiyDetailPage target;

  /**
   * Each clickable view is kept here so unbind can detach its listener even after the target's
   * fields have been cleared.
   */
  private View boundModeBackView;
  private View boundTvBeginView;
  private View boundIvEditView;

  public AbsOvenBakeDiyDetailPage_ViewBinding(final AbsOvenBakeDiyDetailPage target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an IllegalStateException naming this description if the id is
    // absent, so a layout without mode_back fails at bind time rather than later with a null
    // field.
    view = Utils.findRequiredView(source, R.id.mode_back, "field 'mode_back' and method 'onClick'");
    // castView checks the found view's type separately, so a mode_back that is not an ImageView
    // also fails here with a clear message.
    target.mode_back = Utils.castView(view, R.id.mode_back, "field 'mode_back'", ImageView.class);
    boundModeBackView = view;
    // The anonymous listener holds the final target, which is why unbind must remove it to drop
    // that reference.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.rtMode = Utils.findRequiredViewAsType(source, R.id.rt_mode, "field 'rtMode'", RTextView.class);
    target.rtTemp = Utils.findRequiredViewAsType(source, R.id.rt_temp, "field 'rtTemp'", RTextView.class);
    target.rtMin = Utils.findRequiredViewAsType(source, R.id.rt_min, "field 'rtMin'", RTextView.class);
    target.rtRoate = Utils.findRequiredViewAsType(source, R.id.rt_roate, "field 'rtRoate'", RTextView.class);
    view = Utils.findRequiredView(source, R.id.tv_begin, "field 'tvBegin' and method 'onClick'");
    target.tvBegin = Utils.castView(view, R.id.tv_begin, "field 'tvBegin'", TextView.class);
    boundTvBeginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_edit, "field 'ivEdit' and method 'onClick'");
    target.ivEdit = Utils.castView(view, R.id.iv_edit, "field 'ivEdit'", ImageView.class);
    boundIvEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    AbsOvenBakeDiyDetailPage target = this.target;
    // Reading the target into a local and then nulling the member makes any later unbind throw
    // instead of repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mode_back = null;
    target.tvTitleName = null;
    target.tvContent = null;
    target.rtMode = null;
    target.rtTemp = null;
    target.rtMin = null;
    target.rtRoate = null;
    target.tvBegin = null;
    target.ivEdit = null;

    // Fields are cleared before listeners, so the views themselves are reached through the saved
    // bound references rather than the target.
    boundModeBackView.setOnClickListener(null);
    boundModeBackView = null;
    boundTvBeginView.setOnClickListener(null);
    boundTvBeginView = null;
    boundIvEditView.setOnClickListener(null);
    boundIvEditView = null;
  }
}
