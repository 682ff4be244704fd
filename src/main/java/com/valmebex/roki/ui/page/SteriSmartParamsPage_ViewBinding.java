/*
 * Binds three views of SteriSmartParamsPage from the given root and sends clicks on the restore
 * view to onClickRestore. unbind clears those fields and detaches the listener, and it throws if
 * called a second time.
 */
package com.valmebex.roki.ui.page;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elsaria.ui.ext.views.CheckBoxView;
import com.valmebex.roki.R;

public class SteriSmartParamsPage_ViewBinding implements Unbinder {
  private SteriSmartParamsPage target;

  /**
   * Holds the restore view because the page has no field for it, and unbind needs it to remove the
   * listener.
   */
  private View restoreClick;

  public SteriSmartParamsPage_ViewBinding(final SteriSmartParamsPage target, View source) {
    this.target = target;

    View view;
    target.txtInternalDays = Utils.findRequiredViewAsType(source, R.id.txtInternalDays, "field 'txtInternalDays'", TextView.class);
    target.chkIsInternalDays = Utils.findRequiredViewAsType(source, R.id.chkIsInternalDays, "field 'chkIsInternalDays'", CheckBoxView.class);
    target.txtPVCTime = Utils.findRequiredViewAsType(source, R.id.txtPVCTime, "field 'txtPVCTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txtRestore, "method 'onClickRestore'");
    restoreClick = view;
    // The listener captures the target, which is why unbind must clear it.
    view.setOnClickListener( new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRestore();
      }
    });
  }

  @Override
  public void unbind() {
    SteriSmartParamsPage target = this.target;
    // A null target means unbind already ran, and repeating it throws rather than failing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtInternalDays = null;
    target.chkIsInternalDays = null;
    target.txtPVCTime = null;

    restoreClick.setOnClickListener(null);
    restoreClick = null;
  }
}
