/*
 * Binds twelve required views of a filter status page to fields on that page. Unlike the sibling
 * bindings, it does not look up iv_filter_one, so this layout need not contain that id. The
 * constructor finds and casts each view from the source view, and unbind nulls the same twelve
 * fields. Only the target is retained, and unbind may be called only once.
 */
package com.valmebex.roki.ui.page.device.water;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class FilterStateThreePage_ViewBinding implements Unbinder {
  private FilterStateThreePage target;

  /**
   * Any absent id or wrongly typed view throws IllegalStateException naming the field, which
   * leaves the fields bound so far set.
   */
  public FilterStateThreePage_ViewBinding(FilterStateThreePage target, View source) {
    this.target = target;

    target.mIvOutlineBorder = Utils.findRequiredViewAsType(source, R.id.iv_outline_border, "field 'mIvOutlineBorder'", ImageView.class);
    target.mTvPercentPp = Utils.findRequiredViewAsType(source, R.id.tv_percent_pp, "field 'mTvPercentPp'", TextView.class);
    target.mIvFilterTwo = Utils.findRequiredViewAsType(source, R.id.iv_filter_two, "field 'mIvFilterTwo'", ImageView.class);
    target.mTvPercentCto = Utils.findRequiredViewAsType(source, R.id.tv_percent_cto, "field 'mTvPercentCto'", TextView.class);
    target.mIvFilterThree = Utils.findRequiredViewAsType(source, R.id.iv_filter_three, "field 'mIvFilterThree'", ImageView.class);
    target.mTvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'mTvNumber'", TextView.class);
    target.mTvPercentRo1 = Utils.findRequiredViewAsType(source, R.id.tv_percent_ro1, "field 'mTvPercentRo1'", TextView.class);
    target.mIvFilterFore = Utils.findRequiredViewAsType(source, R.id.iv_filter_fore, "field 'mIvFilterFore'", ImageView.class);
    target.mTvPercentRo2 = Utils.findRequiredViewAsType(source, R.id.tv_percent_ro2, "field 'mTvPercentRo2'", TextView.class);
    target.mTvNo = Utils.findRequiredViewAsType(source, R.id.tv_no, "field 'mTvNo'", TextView.class);
    target.mTvFilterTitle = Utils.findRequiredViewAsType(source, R.id.tv_filter_title, "field 'mTvFilterTitle'", TextView.class);
    target.mTvMsg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'mTvMsg'", TextView.class);
  }

  @Override
  public void unbind() {
    FilterStateThreePage target = this.target;
    // The target is nulled before any field is cleared, so that a repeated unbind throws instead
    // of passing quietly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once cleared, these fields read null on the page until a new binding assigns them again.
    target.mIvOutlineBorder = null;
    target.mTvPercentPp = null;
    target.mIvFilterTwo = null;
    target.mTvPercentCto = null;
    target.mIvFilterThree = null;
    target.mTvNumber = null;
    target.mTvPercentRo1 = null;
    target.mIvFilterFore = null;
    target.mTvPercentRo2 = null;
    target.mTvNo = null;
    target.mTvFilterTitle = null;
    target.mTvMsg = null;
  }
}
