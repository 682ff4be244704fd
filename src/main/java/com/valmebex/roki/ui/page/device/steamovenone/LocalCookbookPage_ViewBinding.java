/*
 * Binds `LocalCookbookPage` to its views through ButterKnife. The constructor looks up the back
 * button, title, tab strip and view pager by id and stores them in the page's fields. The back
 * button gets a debounced listener that calls `OnClickView`. `unbind` nulls those fields and
 * removes the listener.
 */
package com.valmebex.roki.ui.page.device.steamovenone;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.astuetz.PagerSlidingTabStrip;
import com.valmebex.roki.R;

public class LocalCookbookPage_ViewBinding implements Unbinder {
  private LocalCookbookPage target;

  /**
   * Kept separately so `unbind` can detach the click listener after the page's field is cleared.
   */
  private View ivBackView;

  @UiThread
  public LocalCookbookPage_ViewBinding(final LocalCookbookPage target, View source) {
    this.target = target;

    View view;
    // `findRequiredView` throws when the id is absent from `source`, naming the field and method
    // in its message.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'OnClickView'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClickView(clicked);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.idTab = Utils.findRequiredViewAsType(source, R.id.id_tab, "field 'idTab'", PagerSlidingTabStrip.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.id_view_pager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    LocalCookbookPage target = this.target;
    // A second `unbind` call throws because the target was already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.idTab = null;
    target.mViewPager = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;


  }
}
