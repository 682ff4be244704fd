/*
 * Wires up a page's pager, back icon and close icon from the layout, forwarding the pager's
 * page-selected events and both icons' clicks to the page's own methods. The constructor stores
 * each view it listens to, and the pager listener, in fields so that unbind can later detach
 * exactly those listeners. unbind must be called only once; after it the page's view fields are
 * null.
 */
package com.valmebex.roki.ui.page;

import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class RecipeCookingPage_ViewBinding implements Unbinder {
  private RecipeCookingPage target;

  private View pagerView;
  /**
   * Kept so unbind can remove this exact listener, since ViewPager holds a list of listeners and
   * removal needs the same instance.
   */
  private ViewPager.OnPageChangeListener pagerOnPageChangeListener;
  private View imgReturnView;
  private View imgCloseView;

  public RecipeCookingPage_ViewBinding(final RecipeCookingPage target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.pager, "field 'pager' and method 'onPageSelected'");
    target.pager = Utils.castView(view, R.id.pager, "field 'pager'", ViewPager.class);
    pagerView = view;
    // Only page selection is forwarded; scroll offsets and scroll-state changes are ignored.
    pagerOnPageChangeListener = new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      @Override
      public void onPageSelected(int position) {
        target.onPageSelected(position);
      }

      @Override
      public void onPageScrollStateChanged(int state) {

      }
    };
    ((ViewPager) view).addOnPageChangeListener(pagerOnPageChangeListener);
    view = Utils.findRequiredView(source, R.id.imgReturn, "field 'imgBack' and method 'onClickBack'");
    target.imgBack = Utils.castView(view, R.id.imgReturn, "field 'imgBack'", ImageView.class);
    imgReturnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
    // imgClose is looked up only for its click and the page gets no field for it, yet the view is
    // still kept here for unbinding.
    view = Utils.findRequiredView(source, R.id.imgClose, "method 'onClickClose'");
    imgCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickClose();
      }
    });
  }

  @Override
  public void unbind() {
    RecipeCookingPage target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pager = null;
    target.imgBack = null;

    ((ViewPager) pagerView).removeOnPageChangeListener(pagerOnPageChangeListener);
    pagerOnPageChangeListener = null;
    pagerView = null;
    imgReturnView.setOnClickListener(null);
    imgReturnView = null;
    imgCloseView.setOnClickListener(null);
    imgCloseView = null;
  }
}
