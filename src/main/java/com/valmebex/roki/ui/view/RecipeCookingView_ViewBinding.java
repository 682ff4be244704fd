/*
 * Connects a RecipeCookingView to its child views: plain text and image views, plus nested status,
 * progress, preview and materials views, each fetched by id and cast to its own class. Only
 * previewView gets a click listener, which calls onClickPreview. unbind nulls all ten fields, then
 * detaches that listener, and can run only once.
 */
package com.valmebex.roki.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class RecipeCookingView_ViewBinding implements Unbinder {
  private RecipeCookingView target;

  /**
   * Separate handle on the preview view, needed because unbind nulls target.previewView before it
   * removes the listener.
   */
  private View viewPreviewView;

  public RecipeCookingView_ViewBinding(RecipeCookingView target) {
    this(target, target);
  }

  public RecipeCookingView_ViewBinding(final RecipeCookingView target, View source) {
    this.target = target;

    View view;
    // Nested views are looked up like plain widgets. The cast to the custom class throws if the
    // layout declares another type under the id.
    target.progressView = Utils.findRequiredViewAsType(source, R.id.progressView, "field 'progressView'", RecipeCookingProgressView.class);
    target.txtStepIndex = Utils.findRequiredViewAsType(source, R.id.txtStepIndex, "field 'txtStepIndex'", TextView.class);
    target.txtStepCount = Utils.findRequiredViewAsType(source, R.id.txtStepCount, "field 'txtStepCount'", TextView.class);
    target.txtStepTime = Utils.findRequiredViewAsType(source, R.id.txtStepTime, "field 'txtStepTime'", TextView.class);
    target.txtStepDesc = Utils.findRequiredViewAsType(source, R.id.txtStepDesc, "field 'txtStepDesc'", TextView.class);
    target.imgRecipe = Utils.findRequiredViewAsType(source, R.id.imgRecipe, "field 'imgRecipe'", ImageView.class);
    target.fanStatusView = Utils.findRequiredViewAsType(source, R.id.fanStatusView, "field 'fanStatusView'", RecipeCookingFanStatusView.class);
    target.stoveStatusView = Utils.findRequiredViewAsType(source, R.id.stoveStatusView, "field 'stoveStatusView'", RecipeCookingStoveStatusView.class);
    view = Utils.findRequiredView(source, R.id.previewView, "field 'previewView' and method 'onClickPreview'");
    target.previewView = Utils.castView(view, R.id.previewView, "field 'previewView'", RecipeCookingPreviewView.class);
    viewPreviewView = view;
    // Debounced so that a quick double tap on the preview triggers onClickPreview only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickPreview();
      }
    });
    target.materialsView = Utils.findRequiredViewAsType(source, R.id.materialsView, "field 'materialsView'", RecipeCookingMaterialsView.class);
  }

  @Override
  public void unbind() {
    RecipeCookingView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressView = null;
    target.txtStepIndex = null;
    target.txtStepCount = null;
    target.txtStepTime = null;
    target.txtStepDesc = null;
    target.imgRecipe = null;
    target.fanStatusView = null;
    target.stoveStatusView = null;
    target.previewView = null;
    target.materialsView = null;

    // Removing the listener also drops the anonymous class's captured reference to target.
    viewPreviewView.setOnClickListener(null);
    viewPreviewView = null;
  }
}
