/*
 * Binds thirteen required views of a filter status page to that page's fields. The constructor
 * looks each one up by id in the source view and casts it to the field's widget type, and unbind
 * later sets all thirteen fields back to null. There are no click listeners, so the only state
 * kept is the target reference. Binding needs an inflated layout containing every id, and unbind
 * may run only once.
 */
package com.valmebex.roki.ui.page.device.water;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class FilterStateOnePage_ViewBinding implements Unbinder {
  private FilterStateOnePage target;

  /**
   * Lookups run in order, and each one throws IllegalStateException naming its field if its id is
   * absent or its view has another type. An exception leaves the earlier fields assigned and the
   * later ones untouched.
   */
  public FilterStateOnePage_ViewBinding(FilterStateOnePage target, View source) {
    this.target = target;

    target.mIvOutlineBorder = Utils.findRequiredViewAsType(source, R.id.iv_outline_border, "field 'mIvOutlineBorder'", ImageView.class);
    target.mIvFilterOne = Utils.findRequiredViewAsType(source, R.id.iv_filter_one, "field 'mIvFilterOne'", ImageView.class);
    target.mTvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'mTvNumber'", TextView.class);
    target.mTvPercentPp = Utils.findRequiredViewAsType(source, R.id.tv_percent_pp, "field 'mTvPercentPp'", TextView.class);
    target.mIvFilterTwo = Utils.findRequiredViewAsType(source, R.id.iv_filter_two, "field 'mIvFilterTwo'", ImageView.class);
    target.mTvPercentCto = Utils.findRequiredViewAsType(source, R.id.tv_percent_cto, "field 'mTvPercentCto'", TextView.class);
    target.mIvFilterThree = Utils.findRequiredViewAsType(source, R.id.iv_filter_three, "field 'mIvFilterThree'", ImageView.class);
    target.mTvPercentRo1 = Utils.findRequiredViewAsType(source, R.id.tv_percent_ro1, "field 'mTvPercentRo1'", TextView.class);
    target.mIvFilterFore = Utils.findRequiredViewAsType(source, R.id.iv_filter_fore, "field 'mIvFilterFore'", ImageView.class);
    target.mTvPercentRo2 = Utils.findRequiredViewAsType(source, R.id.tv_percent_ro2, "field 'mTvPercentRo2'", TextView.class);
    target.mTvNo = Utils.findRequiredViewAsType(source, R.id.tv_no, "field 'mTvNo'", TextView.class);
    target.mTvFilterTitle = Utils.findRequiredViewAsType(source, R.id.tv_filter_title, "field 'mTvFilterTitle'", TextView.class);
    target.mTvMsg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'mTvMsg'", TextView.class);
  }

  @Override
  public void unbind() {
    FilterStateOnePage target = this.target;
    // The target is cleared before the fields so that a second unbind fails with "Bindings already
    // cleared." rather than repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the page's hold on the old view tree, and any later read of
    // these fields gets null.
    target.mIvOutlineBorder = null;
    target.mIvFilterOne = null;
    target.mTvNumber = null;
    target.mTvPercentPp = null;
    target.mIvFilterTwo = null;
    target.mTvPercentCto = null;
    target.mIvFilterThree = null;
    target.mTvPercentRo1 = null;
    target.mIvFilterFore = null;
    target.mTvPercentRo2 = null;
    target.mTvNo = null;
    target.mTvFilterTitle = null;
    target.mTvMsg = null;
  }
}
