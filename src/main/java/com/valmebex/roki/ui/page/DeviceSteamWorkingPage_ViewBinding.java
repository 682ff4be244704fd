/*
 * Connects a DeviceSteamWorkingPage to the views of its inflated layout. The constructor looks up
 * each required view by id, stores it in a page field, and attaches debounced click listeners that
 * forward taps to the page's handler methods. It must run before the page reads any bound field.
 * unbind may then run once: it detaches the page, nulls the 18 fields it set and removes the six
 * listeners it installed.
 */
package com.valmebex.roki.ui.page;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class DeviceSteamWorkingPage_ViewBinding implements Unbinder {
  /**
   * The page receiving the views; unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private DeviceSteamWorkingPage target;

  /**
   * Every view that received a click listener is kept here, so unbind can remove the listener;
   * imgSwitch1View is the only reference to that view, since it has no page field.
   */
  private View relCurTemView;
  private View relCurTimeView;
  private View imgContentView;
  private View imgReturnView;
  private View imgRecipeView;
  private View imgSwitch1View;

  public DeviceSteamWorkingPage_ViewBinding(final DeviceSteamWorkingPage target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException, quoting this description, when the layout
    // lacks the id, so a missing view fails here at bind time rather than as a null later.
    view = Utils.findRequiredView(source, R.id.relCurTem, "field 'relCurTem' and method 'OnClickReset'");
    target.relCurTem = Utils.castView(view, R.id.relCurTem, "field 'relCurTem'", RelativeLayout.class);
    relCurTemView = view;
    // The anonymous listener captures target, so this view keeps the page reachable until unbind
    // clears the listener; debouncing drops a tap that arrives while an earlier debounced tap is
    // still being handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickReset();
      }
    });
    // Wired to the same OnClickReset handler as relCurTem, so tapping either area has the same
    // effect.
    view = Utils.findRequiredView(source, R.id.relCurTime, "field 'relCurTime' and method 'OnClickReset'");
    target.relCurTime = Utils.castView(view, R.id.relCurTime, "field 'relCurTime'", RelativeLayout.class);
    relCurTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickReset();
      }
    });
    // findRequiredViewAsType does the lookup and the cast in one call, and throws
    // IllegalStateException if the view is absent or of another class.
    target.txtTemSet = Utils.findRequiredViewAsType(source, R.id.txtTemSet, "field 'txtTemSet'", TextView.class);
    target.txtTimeSet = Utils.findRequiredViewAsType(source, R.id.txtTimeSet, "field 'txtTimeSet'", TextView.class);
    target.txtCurrentTem = Utils.findRequiredViewAsType(source, R.id.txtCurrentTem, "field 'txtCurrentTem'", TextView.class);
    target.txtCurrentTime = Utils.findRequiredViewAsType(source, R.id.txtCurrentTime, "field 'txtCurrentTime'", TextView.class);
    target.imgCurVolumn = Utils.findRequiredViewAsType(source, R.id.imgCurVolumn, "field 'imgCurVolumn'", ImageView.class);
    target.imgSpinCircle = Utils.findRequiredViewAsType(source, R.id.imgSpinCircle, "field 'imgSpinCircle'", ImageView.class);
    target.imgCurTem = Utils.findRequiredViewAsType(source, R.id.imgCurTem, "field 'imgCurTem'", ImageView.class);
    target.imgCurTime = Utils.findRequiredViewAsType(source, R.id.imgCurTime, "field 'imgCurTime'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.imgContent, "field 'imgContent' and method 'onClickContent'");
    target.imgContent = Utils.castView(view, R.id.imgContent, "field 'imgContent'", ImageView.class);
    imgContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickContent();
      }
    });
    target.txtWarning = Utils.findRequiredViewAsType(source, R.id.txtWarning, "field 'txtWarning'", TextView.class);
    target.imgPause = Utils.findRequiredViewAsType(source, R.id.imgPause, "field 'imgPause'", ImageView.class);
    target.imgDone = Utils.findRequiredViewAsType(source, R.id.imgDone, "field 'imgDone'", ImageView.class);
    target.workType1 = Utils.findRequiredViewAsType(source, R.id.workType1, "field 'workType1'", TextView.class);
    target.workType2 = Utils.findRequiredViewAsType(source, R.id.workType2, "field 'workType2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.imgReturn, "field 'imgReturn' and method 'onClickReturn'");
    target.imgReturn = Utils.castView(view, R.id.imgReturn, "field 'imgReturn'", ImageView.class);
    imgReturnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickReturn();
      }
    });
    // The view with id txtRecipe is stored in the field imgRecipe and cast to TextView, so that
    // field's declared type must accept a TextView.
    view = Utils.findRequiredView(source, R.id.txtRecipe, "field 'imgRecipe' and method 'onClickRecipe'");
    target.imgRecipe = Utils.castView(view, R.id.txtRecipe, "field 'imgRecipe'", TextView.class);
    imgRecipeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRecipe();
      }
    });
    // Only a listener is attached here; the page gets no field for imgSwitch1.
    view = Utils.findRequiredView(source, R.id.imgSwitch1, "method 'onClickSwitch'");
    imgSwitch1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSwitch();
      }
    });
  }

  @Override
  public void unbind() {
    // A local copy keeps the page reachable for clearing its fields after this.target has been
    // nulled.
    DeviceSteamWorkingPage target = this.target;
    // A second call finds target already null and fails rather than touching views that were
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.relCurTem = null;
    target.relCurTime = null;
    target.txtTemSet = null;
    target.txtTimeSet = null;
    target.txtCurrentTem = null;
    target.txtCurrentTime = null;
    target.imgCurVolumn = null;
    target.imgSpinCircle = null;
    target.imgCurTem = null;
    target.imgCurTime = null;
    target.imgContent = null;
    target.txtWarning = null;
    target.imgPause = null;
    target.imgDone = null;
    target.workType1 = null;
    target.workType2 = null;
    target.imgReturn = null;
    target.imgRecipe = null;

    // Removing each listener drops its captured reference to the page, so a view that outlives the
    // page does not keep it alive.
    relCurTemView.setOnClickListener(null);
    relCurTemView = null;
    relCurTimeView.setOnClickListener(null);
    relCurTimeView = null;
    imgContentView.setOnClickListener(null);
    imgContentView = null;
    imgReturnView.setOnClickListener(null);
    imgReturnView = null;
    imgRecipeView.setOnClickListener(null);
    imgRecipeView = null;
    imgSwitch1View.setOnClickListener(null);
    imgSwitch1View = null;
  }
}
