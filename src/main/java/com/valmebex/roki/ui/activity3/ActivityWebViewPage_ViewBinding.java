/*
 * Binds an ActivityWebViewPage's views from a source view hierarchy into the activity's fields,
 * and routes clicks on the share, favourite and return images to its onViewClicked method. The
 * constructor does all the lookups and listener wiring at once, and unbind undoes them. The
 * binding keeps its own references to the three clickable views, so unbind can detach their
 * listeners after the activity's fields are cleared. unbind works only once: a second call throws
 * because the target has already been cleared.
 */
package com.valmebex.roki.ui.activity3;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;
import com.smallbuer.jsbridge.core.BridgeWebView;

public class ActivityWebViewPage_ViewBinding implements Unbinder {
  private ActivityWebViewPage target;

  /**
   * Private copies of the clicked views, kept so unbind can remove their listeners; the return
   * image has no field on the activity at all.
   */
  private View imgShareView;
  private View imgFavorityView;
  private View imgReturnView;

  /**
   * Each required lookup throws if the id is missing from source, so a layout without any one of
   * these views fails here rather than later with a null field.
   */
  public ActivityWebViewPage_ViewBinding(final ActivityWebViewPage target, View source) {
    this.target = target;

    View view;
    target.evActWebview = Utils.findRequiredViewAsType(source, R.id.ev_act_webview, "field 'evActWebview'", BridgeWebView.class);
    target.title_item = Utils.findRequiredView(source, R.id.title_item, "field 'title_item'");
    // One view serves both as a typed field and as a click source; castView then checks that it
    // really is an ImageView.
    view = Utils.findRequiredView(source, R.id.imgShare, "field 'imgShare' and method 'onViewClicked'");
    target.imgShare = Utils.castView(view, R.id.imgShare, "field 'imgShare'", ImageView.class);
    imgShareView = view;
    // The debouncing listener ignores repeat clicks that arrive before it re-enables itself, so a
    // rapid double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgFavority, "field 'imgFavority' and method 'onViewClicked'");
    target.imgFavority = Utils.castView(view, R.id.imgFavority, "field 'imgFavority'", ImageView.class);
    imgFavorityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_cook_name, "field 'tvTitle'", TextView.class);
    target.btnDelete = Utils.findRequiredView(source, R.id.btnDelete, "field 'btnDelete'");
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.fr_parent, "field 'frameLayout'", FrameLayout.class);
    target.llEmpty = Utils.findRequiredView(source, R.id.ll_empty, "field 'llEmpty'");
    // Only a click handler is bound here, with no activity field, so imgReturnView is the sole
    // reference used to detach it.
    view = Utils.findRequiredView(source, R.id.imgreturn, "method 'onViewClicked'");
    imgReturnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // target is nulled before the fields are cleared, so a repeated call hits the exception
    // instead of clearing twice.
    ActivityWebViewPage target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.evActWebview = null;
    target.title_item = null;
    target.imgShare = null;
    target.imgFavority = null;
    target.tvTitle = null;
    target.btnDelete = null;
    target.frameLayout = null;
    target.llEmpty = null;

    // Listeners are removed after the fields are cleared, which is why the private view references
    // are needed.
    imgShareView.setOnClickListener(null);
    imgShareView = null;
    imgFavorityView.setOnClickListener(null);
    imgFavorityView = null;
    imgReturnView.setOnClickListener(null);
    imgReturnView = null;
  }
}
