/*
 * Binds a DeviceMicrowaveLinkageWorkingPage to its layout. The constructor finds each required
 * view under the source view, stores it in the page's fields, and gives four views debouncing
 * click listeners that call page methods. Those four views are also kept here so unbind can later
 * detach their listeners. unbind clears the page's view fields and these listeners, and works once
 * only: a second call throws IllegalStateException.
 */
package com.valmebex.roki.ui.page;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class DeviceMicrowaveLinkageWorkingPage_ViewBinding implements Unbinder {
  /**
   * The page being filled; set to null by unbind, which is how a repeated unbind is detected.
   */
  private DeviceMicrowaveLinkageWorkingPage target;

  /**
   * These four fields hold the clickable views only so unbind can remove their listeners; of them,
   * only the middle layout also becomes a page field.
   */
  private View view2131231092;

  private View view2131231088;

  private View view2131231896;

  private View view2131231120;

  public DeviceMicrowaveLinkageWorkingPage_ViewBinding(
      final DeviceMicrowaveLinkageWorkingPage target, View source) {
    this.target = target;

    // Reused for each clickable lookup, because those views need both an assignment or listener
    // step after being found.
    View view;
    // findRequiredViewAsType fails if the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.mic_nw_linked_ll_1 = Utils.findRequiredViewAsType(source, R.id.mic_nw_linked_ll_1, "field 'mic_nw_linked_ll_1'", LinearLayout.class);
    target.mic_nw_linked_txt_1 = Utils.findRequiredViewAsType(source, R.id.mic_nw_linked_txt_1, "field 'mic_nw_linked_txt_1'", TextView.class);
    target.mic_nw_linked_ll_2 = Utils.findRequiredViewAsType(source, R.id.mic_nw_linked_ll_2, "field 'mic_nw_linked_ll_2'", LinearLayout.class);
    target.mic_nw_linked_txt_2 = Utils.findRequiredViewAsType(source, R.id.mic_nw_linked_txt_2, "field 'mic_nw_linked_txt_2'", TextView.class);
    target.mic_nw_linked_ll_3 = Utils.findRequiredViewAsType(source, R.id.mic_nw_linked_ll_3, "field 'mic_nw_linked_ll_3'", LinearLayout.class);
    target.mic_nw_linked_txt_3 = Utils.findRequiredViewAsType(source, R.id.mic_nw_linked_txt_3, "field 'mic_nw_linked_txt_3'", TextView.class);
    target.mic_nw_linked_rotate_img = Utils.findRequiredViewAsType(source, R.id.mic_nw_linked_rotate_img, "field 'mic_nw_linked_rotate_img'", ImageView.class);
    // The middle layout is both a page field and the pause/run button, so it is found once as a
    // plain View and then cast for the field.
    view = Utils.findRequiredView(source, R.id.mic_nw_linked_middle_ll, "field 'mic_nw_linked_middle_ll' and method 'OnClickPauseOrRun'");
    target.mic_nw_linked_middle_ll = Utils.castView(view, R.id.mic_nw_linked_middle_ll, "field 'mic_nw_linked_middle_ll'", LinearLayout.class);
    view2131231092 = view;
    // The debouncing listener filters out rapid repeat taps and calls doClick in place of onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickPauseOrRun();
      }
    });
    target.mic_nw_linked_middle_ll_img = Utils.findRequiredViewAsType(source, R.id.mic_nw_linked_middle_ll_img, "field 'mic_nw_linked_middle_ll_img'", ImageView.class);
    target.mic_nw_linked_middle_ll_worktype1 = Utils.findRequiredViewAsType(source, R.id.mic_nw_linked_middle_ll_worktype1, "field 'mic_nw_linked_middle_ll_worktype1'", TextView.class);
    target.mic_nw_linked_middle_ll_worktype2 = Utils.findRequiredViewAsType(source, R.id.mic_nw_linked_middle_ll_worktype2, "field 'mic_nw_linked_middle_ll_worktype2'", TextView.class);
    target.mic_nw_linked_time = Utils.findRequiredViewAsType(source, R.id.mic_nw_linked_time, "field 'mic_nw_linked_time'", TextView.class);
    target.mic_nw_linked_fire = Utils.findRequiredViewAsType(source, R.id.mic_nw_linked_fire, "field 'mic_nw_linked_fire'", TextView.class);
    // The recipe, end and return views are bound for clicks only; the page gets no field for them.
    view = Utils.findRequiredView(source, R.id.microwaveM509_linkage_working_recipe, "method 'OnClickMicroRecipe'");
    view2131231088 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickMicroRecipe();
      }
    });
    view = Utils.findRequiredView(source, R.id.mic_nw_linked_linSwitch, "method 'OnClickEnd'");
    view2131231896 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickEnd();
      }
    });
    view = Utils.findRequiredView(source, R.id.microwave_working_return, "method 'OnReturnClick'");
    view2131231120 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnReturnClick();
      }
    });
  }

  @Override
  public void unbind() {
    // Copied to a local before this.target is nulled, so the page's fields can still be cleared
    // below.
    DeviceMicrowaveLinkageWorkingPage target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mic_nw_linked_ll_1 = null;
    target.mic_nw_linked_txt_1 = null;
    target.mic_nw_linked_ll_2 = null;
    target.mic_nw_linked_txt_2 = null;
    target.mic_nw_linked_ll_3 = null;
    target.mic_nw_linked_txt_3 = null;
    target.mic_nw_linked_rotate_img = null;
    target.mic_nw_linked_middle_ll = null;
    target.mic_nw_linked_middle_ll_img = null;
    target.mic_nw_linked_middle_ll_worktype1 = null;
    target.mic_nw_linked_middle_ll_worktype2 = null;
    target.mic_nw_linked_time = null;
    target.mic_nw_linked_fire = null;

    // Removing each listener stops the view holding an anonymous listener that captures the page.
    view2131231092.setOnClickListener(null);
    view2131231092 = null;
    view2131231088.setOnClickListener(null);
    view2131231088 = null;
    view2131231896.setOnClickListener(null);
    view2131231896 = null;
    view2131231120.setOnClickListener(null);
    view2131231120 = null;
  }
}
