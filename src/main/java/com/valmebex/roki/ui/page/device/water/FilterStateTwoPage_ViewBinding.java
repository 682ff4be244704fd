/*
 * Binds thirteen required views of a filter status page to that page's fields. The constructor
 * looks each view up by id in the source view and casts it to the declared widget type, and unbind
 * resets the same thirteen fields to null. No listeners are set, so the binding keeps only its
 * target. The layout must contain every id before construction, and unbind may run only once per
 * binding.
 */
package com.valmebex.roki.ui.page.device.water;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class FilterStateTwoPage_ViewBinding implements Unbinder {
  private FilterStateTwoPage target;

  /**
   * Each lookup throws IllegalStateException naming its field if the id is missing or the view is
   * of another type. Binding then stops, with only the earlier fields assigned.
   */
  public FilterStateTwoPage_ViewBinding(FilterStateTwoPage target, View source) {
    this.target = target;

    target.mIvOutlineBorder = Utils.findRequiredViewAsType(source, R.id.iv_outline_border, "field 'mIvOutlineBorder'", ImageView.class);
    target.mIvFilterOne = Utils.findRequiredViewAsType(source, R.id.iv_filter_one, "field 'mIvFilterOne'", ImageView.class);
    target.mTvPercentPp = Utils.findRequiredViewAsType(source, R.id.tv_percent_pp, "field 'mTvPercentPp'", TextView.class);
    target.mIvFilterTwo = Utils.findRequiredViewAsType(source, R.id.iv_filter_two, "field 'mIvFilterTwo'", ImageView.class);
    target.mTvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'mTvNumber'", TextView.class);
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
    FilterStateTwoPage target = this.target;
    // Nulling this.target first makes a second unbind throw "Bindings already cleared." instead of
    // clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // With these cleared, the page keeps no reference to the old views, and reading any of these
    // fields gives null until rebinding.
    target.mIvOutlineBorder = null;
    target.mIvFilterOne = null;
    target.mTvPercentPp = null;
    target.mIvFilterTwo = null;
    target.mTvNumber = null;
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
