/*
 * Binds SteriWarnDialog's image, title and content views and its sale-service text, which calls
 * OnClickSaleService on tap. unbind nulls the four fields and detaches that one listener.
 */
package com.valmebex.roki.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class SteriWarnDialog_ViewBinding implements Unbinder {
  private SteriWarnDialog target;

  private View view7f0a1252;

  public SteriWarnDialog_ViewBinding(SteriWarnDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public SteriWarnDialog_ViewBinding(final SteriWarnDialog target, View source) {
    this.target = target;

    View view;
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    // Field and id names differ here (txtTitle from txt_title, txtContent from tv_content,
    // txtSaleService from tv_sale), so layout edits must follow the ids.
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.txtContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'txtContent'", TextView.class);
    // The description names both the field and the method, so a missing tv_sale view throws with a
    // message that covers both uses.
    view = Utils.findRequiredView(source, R.id.tv_sale, "field 'txtSaleService' and method 'OnClickSaleService'");
    target.txtSaleService = Utils.castView(view, R.id.tv_sale, "field 'txtSaleService'", TextView.class);
    view7f0a1252 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickSaleService();
      }
    });
  }

  @Override
  public void unbind() {
    SteriWarnDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img = null;
    target.txtTitle = null;
    target.txtContent = null;
    target.txtSaleService = null;

    view7f0a1252.setOnClickListener(null);
    view7f0a1252 = null;
  }
}
