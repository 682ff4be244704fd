/*
 * Binds a SteamDiyDetailPage to its layout: a title and content label, four RTextView fields, and
 * three clickable views for back, begin and edit. All three clicks go to the page's single
 * onClick, which receives the clicked view. The constructor needs the inflated hierarchy. unbind,
 * called once, nulls the page's fields and then detaches the listeners through the references kept
 * in this class.
 */
package com.valmebex.roki.ui.page.device.steam;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;
import com.valmebex.roki.ui.view.RTextView;

public class SteamDiyDetailPage_ViewBinding implements Unbinder {
  private SteamDiyDetailPage target;

  /**
   * Kept so unbind can reach the clickable views after target.mode_back and the other page fields
   * have been nulled.
   */
  private View modeBackView;

  private View tvBeginView;

  private View ivEditView;

  /**
   * Each lookup throws if its id is absent or the view is of another class, leaving the page
   * partly bound.
   */
  public SteamDiyDetailPage_ViewBinding(final SteamDiyDetailPage target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.mode_back, "field 'mode_back' and method 'onClick'");
    target.mode_back = Utils.castView(view, R.id.mode_back, "field 'mode_back'", ImageView.class);
    modeBackView = view;
    // The back, begin and edit views share one handler, onClick(v), so the handler has to tell
    // them apart from the view it is given.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    // RTextView is the project's own class, and the elements with ids rt_mode, rt_temp, rt_min and
    // rt_roate must be declared as it for the casts to pass.
    target.rtMode = Utils.findRequiredViewAsType(source, R.id.rt_mode, "field 'rtMode'", RTextView.class);
    target.rtTemp = Utils.findRequiredViewAsType(source, R.id.rt_temp, "field 'rtTemp'", RTextView.class);
    target.rtMin = Utils.findRequiredViewAsType(source, R.id.rt_min, "field 'rtMin'", RTextView.class);
    target.rtRoate = Utils.findRequiredViewAsType(source, R.id.rt_roate, "field 'rtRoate'", RTextView.class);
    view = Utils.findRequiredView(source, R.id.tv_begin, "field 'tvBegin' and method 'onClick'");
    target.tvBegin = Utils.castView(view, R.id.tv_begin, "field 'tvBegin'", TextView.class);
    tvBeginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_edit, "field 'ivEdit' and method 'onClick'");
    target.ivEdit = Utils.castView(view, R.id.iv_edit, "field 'ivEdit'", ImageView.class);
    ivEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    SteamDiyDetailPage target = this.target;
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

    // Removing the listeners breaks the link from each view back to the page that the anonymous
    // listeners captured.
    modeBackView.setOnClickListener(null);
    modeBackView = null;
    tvBeginView.setOnClickListener(null);
    tvBeginView = null;
    ivEditView.setOnClickListener(null);
    ivEditView = null;
  }
}
