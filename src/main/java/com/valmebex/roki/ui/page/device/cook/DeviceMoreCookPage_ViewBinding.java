/*
 * Connects a DeviceMoreCookPage to a root view supplied by the caller. It fills a back image, a
 * model-name label, and six FrameLayout items with their ImageView and TextView, and it wires
 * eight views to the page's onViewClicked. item7 is bound for clicks only and has no field on the
 * page. Every clickable view is kept in a private field so unbind can detach its listener after
 * clearing the page's fields. A binding can be unbound only once.
 */
package com.valmebex.roki.ui.page.device.cook;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class DeviceMoreCookPage_ViewBinding implements Unbinder {
  private DeviceMoreCookPage target;

  /**
   * There is one field per clickable view, eight in all, including the item7 view that has no
   * counterpart on the page. Each one is read back only by unbind.
   */
  private View view7f0a062a;

  private View view7f0a056a;

  private View view7f0a056b;

  private View view7f0a056c;

  private View view7f0a056d;

  private View view7f0a056e;

  private View view7f0a056f;

  private View view7f0a0570;

  /**
   * The root has to contain every listed id, including item7. A lookup that finds nothing, or
   * finds a view of the wrong class, throws an IllegalStateException with the quoted description,
   * and bindings made before it are left in place.
   */
  public DeviceMoreCookPage_ViewBinding(final DeviceMoreCookPage target, View view) {
    this.target = target;

    View clickable;
    clickable = Utils.findRequiredView(view, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(clickable, R.id.iv_back, "field 'ivBack'", ImageView.class);
    view7f0a062a = clickable;
    // All eight listeners pass the view itself to the one onViewClicked method, so the page must
    // branch on that view to know whether back or one of item1 to item7 was tapped. Debouncing
    // keeps a fast double tap from firing twice.
    clickable.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvDeviceModelName = Utils.findRequiredViewAsType(view, R.id.tv_device_model_name, "field 'tvDeviceModelName'", TextView.class);
    target.iv1 = Utils.findRequiredViewAsType(view, R.id.iv1, "field 'iv1'", ImageView.class);
    target.tv1 = Utils.findRequiredViewAsType(view, R.id.tv1, "field 'tv1'", TextView.class);
    clickable = Utils.findRequiredView(view, R.id.item1, "field 'item1' and method 'onViewClicked'");
    target.item1 = Utils.castView(clickable, R.id.item1, "field 'item1'", FrameLayout.class);
    view7f0a056a = clickable;
    clickable.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.iv2 = Utils.findRequiredViewAsType(view, R.id.iv2, "field 'iv2'", ImageView.class);
    target.tv2 = Utils.findRequiredViewAsType(view, R.id.tv2, "field 'tv2'", TextView.class);
    clickable = Utils.findRequiredView(view, R.id.item2, "field 'item2' and method 'onViewClicked'");
    target.item2 = Utils.castView(clickable, R.id.item2, "field 'item2'", FrameLayout.class);
    view7f0a056b = clickable;
    clickable.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.iv3 = Utils.findRequiredViewAsType(view, R.id.iv3, "field 'iv3'", ImageView.class);
    target.tv3 = Utils.findRequiredViewAsType(view, R.id.tv3, "field 'tv3'", TextView.class);
    clickable = Utils.findRequiredView(view, R.id.item3, "field 'item3' and method 'onViewClicked'");
    target.item3 = Utils.castView(clickable, R.id.item3, "field 'item3'", FrameLayout.class);
    view7f0a056c = clickable;
    clickable.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.iv4 = Utils.findRequiredViewAsType(view, R.id.iv4, "field 'iv4'", ImageView.class);
    target.tv4 = Utils.findRequiredViewAsType(view, R.id.tv4, "field 'tv4'", TextView.class);
    // t1 is bound between tv4 and item4, and t2 is bound between tv5 and item5. Only items 4 and 5
    // have this third text view bound.
    target.t1 = Utils.findRequiredViewAsType(view, R.id.t1, "field 't1'", TextView.class);
    clickable = Utils.findRequiredView(view, R.id.item4, "field 'item4' and method 'onViewClicked'");
    target.item4 = Utils.castView(clickable, R.id.item4, "field 'item4'", FrameLayout.class);
    view7f0a056d = clickable;
    clickable.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.iv5 = Utils.findRequiredViewAsType(view, R.id.iv5, "field 'iv5'", ImageView.class);
    target.tv5 = Utils.findRequiredViewAsType(view, R.id.tv5, "field 'tv5'", TextView.class);
    target.t2 = Utils.findRequiredViewAsType(view, R.id.t2, "field 't2'", TextView.class);
    clickable = Utils.findRequiredView(view, R.id.item5, "field 'item5' and method 'onViewClicked'");
    target.item5 = Utils.castView(clickable, R.id.item5, "field 'item5'", FrameLayout.class);
    view7f0a056e = clickable;
    clickable.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.iv6 = Utils.findRequiredViewAsType(view, R.id.iv6, "field 'iv6'", ImageView.class);
    target.tv6 = Utils.findRequiredViewAsType(view, R.id.tv6, "field 'tv6'", TextView.class);
    clickable = Utils.findRequiredView(view, R.id.item6, "field 'item6' and method 'onViewClicked'");
    target.item6 = Utils.castView(clickable, R.id.item6, "field 'item6'", FrameLayout.class);
    view7f0a056f = clickable;
    clickable.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // item7 is found as a plain View and is never cast or stored on the page, so any view class
    // works there. The lookup message names only the method because no field depends on it.
    clickable = Utils.findRequiredView(view, R.id.item7, "method 'onViewClicked'");
    view7f0a0570 = clickable;
    clickable.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Resetting this.target before touching the page turns a second unbind into an
    // IllegalStateException instead of a repeated clear.
    DeviceMoreCookPage target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the 22 page fields set by the constructor are nulled here. item7 has no field, so it
    // appears only in the listener cleanup below.
    target.ivBack = null;
    target.tvDeviceModelName = null;
    target.iv1 = null;
    target.tv1 = null;
    target.item1 = null;
    target.iv2 = null;
    target.tv2 = null;
    target.item2 = null;
    target.iv3 = null;
    target.tv3 = null;
    target.item3 = null;
    target.iv4 = null;
    target.tv4 = null;
    target.t1 = null;
    target.item4 = null;
    target.iv5 = null;
    target.tv5 = null;
    target.t2 = null;
    target.item5 = null;
    target.iv6 = null;
    target.tv6 = null;
    target.item6 = null;

    // Each stored view drops its listener, which captured the page, so a click after unbind cannot
    // call onViewClicked on a page whose fields are null. The stored reference is then cleared as
    // well.
    view7f0a062a.setOnClickListener(null);
    view7f0a062a = null;
    view7f0a056a.setOnClickListener(null);
    view7f0a056a = null;
    view7f0a056b.setOnClickListener(null);
    view7f0a056b = null;
    view7f0a056c.setOnClickListener(null);
    view7f0a056c = null;
    view7f0a056d.setOnClickListener(null);
    view7f0a056d = null;
    view7f0a056e.setOnClickListener(null);
    view7f0a056e = null;
    view7f0a056f.setOnClickListener(null);
    view7f0a056f = null;
    // item7's listener is removed like the others, even though the page never held a field for
    // that view.
    view7f0a0570.setOnClickListener(null);
    view7f0a0570 = null;
  }
}
