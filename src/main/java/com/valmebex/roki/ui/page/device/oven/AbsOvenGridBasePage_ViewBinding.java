/*
 * Binds a grid-based oven page: the back image, a name text and a GridView are found by id and
 * stored on the target. Only the back image gets a debounced listener, which forwards the click to
 * the target's onViewClicked. Unbind clears the three fields and detaches that one listener.
 */
package com.valmebex.roki.ui.page.device.oven;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class AbsOvenGridBasePage_ViewBinding implements Unbinder {
  private AbsOvenGridBasePage target;

  private View boundModeBackView;

  public AbsOvenGridBasePage_ViewBinding(final AbsOvenGridBasePage target, View source) {
    this.target = target;

    View view;
    // A single lookup serves both the field assignment and the listener, so the id must exist and
    // be an ImageView.
    view = Utils.findRequiredView(source, R.id.mode_back, "field 'modeBack' and method 'onViewClicked'");
    target.modeBack = Utils.castView(view, R.id.mode_back, "field 'modeBack'", ImageView.class);
    boundModeBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    // This is a plain GridView, unlike the MyGridView used by the first-view and more-mode
    // bindings.
    target.ovenModeShow = Utils.findRequiredViewAsType(source, R.id.oven_mode_show, "field 'ovenModeShow'", GridView.class);
  }

  @Override
  public void unbind() {
    AbsOvenGridBasePage target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.modeBack = null;
    target.name = null;
    target.ovenModeShow = null;

    // Only one listener exists in this binding, so only one view needs detaching here.
    boundModeBackView.setOnClickListener(null);
    boundModeBackView = null;
  }
}
