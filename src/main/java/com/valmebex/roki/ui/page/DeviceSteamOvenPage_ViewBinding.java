/*
 * Connects a DeviceSteamOvenPage to its layout and routes clicks on five views to the page's
 * handlers: imgContent, relClean, relSterilize, linSwitch and txtRecipe. The first three are both
 * stored in page fields and given listeners; linSwitch and txtRecipe only get listeners. Every
 * view that gets a listener is also kept in a private field of this binding, so unbind can detach
 * all five listeners after it has nulled the page's fields. unbind is single-use and throws on a
 * repeat call.
 */
package com.valmebex.roki.ui.page;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class DeviceSteamOvenPage_ViewBinding implements Unbinder {
  private DeviceSteamOvenPage target;

  /**
   * These five references exist only for unbind. The page's own fields are cleared first, and two
   * of the views have no page field at all.
   */
  private View viewImgContent;

  private View viewRelClean;

  private View viewRelSterilize;

  private View viewLinSwitch;

  private View viewTxtRecipe;

  public DeviceSteamOvenPage_ViewBinding(final DeviceSteamOvenPage target, View source) {
    this.target = target;

    View view;
    // When a view serves as both a field and a click target, it is looked up once and then cast. A
    // missing id or a view that is not an ImageView throws IllegalStateException with this
    // description.
    view = Utils.findRequiredView(source, R.id.imgContent, "field 'imgContent' and method 'onClickContext'");
    target.imgContent = Utils.castView(view, R.id.imgContent, "field 'imgContent'", ImageView.class);
    viewImgContent = view;
    // Each debouncing listener drops clicks that come before the main thread's next posted task,
    // which keeps a fast double tap from invoking the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickContext();
      }
    });
    // The txtContext field is filled from id txtContent; the field name and the id are spelled
    // differently.
    target.txtContext = Utils.findRequiredViewAsType(source, R.id.txtContent, "field 'txtContext'", TextView.class);
    view = Utils.findRequiredView(source, R.id.relClean, "field 'relClean' and method 'onClickClean'");
    target.relClean = Utils.castView(view, R.id.relClean, "field 'relClean'", RelativeLayout.class);
    viewRelClean = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickClean();
      }
    });
    target.txtClean = Utils.findRequiredViewAsType(source, R.id.txtClean, "field 'txtClean'", TextView.class);
    view = Utils.findRequiredView(source, R.id.relSterilize, "field 'relSterilize' and method 'onClickSterilize'");
    target.relSterilize = Utils.castView(view, R.id.relSterilize, "field 'relSterilize'", RelativeLayout.class);
    viewRelSterilize = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSterilize();
      }
    });
    target.txtSterilize = Utils.findRequiredViewAsType(source, R.id.txtSterilize, "field 'txtSterilize'", TextView.class);
    target.imgSwitch = Utils.findRequiredViewAsType(source, R.id.imgSwitch, "field 'imgSwitch'", ImageView.class);
    target.txtSwitch = Utils.findRequiredViewAsType(source, R.id.txtSwitch, "field 'txtSwitch'", TextView.class);
    target.disconnectHintView = Utils.findRequiredViewAsType(source, R.id.disconnectHintView, "field 'disconnectHintView'", LinearLayout.class);
    // The id is imgLeanline with a lowercase l, while the field is imgLeanLine.
    target.imgLeanLine = Utils.findRequiredViewAsType(source, R.id.imgLeanline, "field 'imgLeanLine'", ImageView.class);
    target.imgContentCircle = Utils.findRequiredViewAsType(source, R.id.imgContentCircle, "field 'imgContentCircle'", ImageView.class);
    // Only a click binding is needed here, so the view is never cast and the page gets no field
    // for it. viewLinSwitch is the only reference this binding keeps.
    view = Utils.findRequiredView(source, R.id.linSwitch, "method 'onClickSwitch'");
    viewLinSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSwitch();
      }
    });
    // Like linSwitch, txtRecipe only receives a listener that calls onClickRecipe, with no page
    // field.
    view = Utils.findRequiredView(source, R.id.txtRecipe, "method 'onClickRecipe'");
    viewTxtRecipe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRecipe();
      }
    });
  }

  @Override
  public void unbind() {
    DeviceSteamOvenPage target = this.target;
    // Setting target to null below makes any later unbind fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgContent = null;
    target.txtContext = null;
    target.relClean = null;
    target.txtClean = null;
    target.relSterilize = null;
    target.txtSterilize = null;
    target.imgSwitch = null;
    target.txtSwitch = null;
    target.disconnectHintView = null;
    target.imgLeanLine = null;
    target.imgContentCircle = null;

    // Each anonymous listener captured the page, so clearing all five breaks the views' links back
    // to it.
    viewImgContent.setOnClickListener(null);
    viewImgContent = null;
    viewRelClean.setOnClickListener(null);
    viewRelClean = null;
    viewRelSterilize.setOnClickListener(null);
    viewRelSterilize = null;
    viewLinSwitch.setOnClickListener(null);
    viewLinSwitch = null;
    viewTxtRecipe.setOnClickListener(null);
    viewTxtRecipe = null;
  }
}
