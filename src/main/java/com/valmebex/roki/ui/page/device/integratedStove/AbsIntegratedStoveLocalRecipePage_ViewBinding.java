/*
 * Connects a title text view and a return image view from an inflated layout to the fields of an
 * AbsIntegratedStoveLocalRecipePage, sends clicks on the return image to the page's onClick, and
 * undoes all of this in unbind.
 */
package com.valmebex.roki.ui.page.device.integratedStove;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class AbsIntegratedStoveLocalRecipePage_ViewBinding implements Unbinder {
    private AbsIntegratedStoveLocalRecipePage target;

    /**
     * Kept so that unbind can detach the click listener after the page's own field has been
     * cleared.
     */
    private View returnView;

    public AbsIntegratedStoveLocalRecipePage_ViewBinding(AbsIntegratedStoveLocalRecipePage target, View source) {
        this.target = target;

        View view;
        target.home_recipe_live_title = Utils.findRequiredViewAsType(source, R.id.home_recipe_live_title, "field 'home_recipe_live_title'", TextView.class);
        // Throws if the layout lacks this view, so a missing id fails at bind time.
        view = Utils.findRequiredView(source, R.id.home_recipe_live_imgv_return, "field 'home_recipe_live_imgv_return' and method 'onClick'");
        target.home_recipe_live_imgv_return = Utils.castView(view, R.id.home_recipe_live_imgv_return, "field 'home_recipe_live_imgv_return'", ImageView.class);
        returnView = view;
        // A debouncing listener ignores rapid repeat clicks, so onClick runs once per burst.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        AbsIntegratedStoveLocalRecipePage target = this.target;
        // A second unbind call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.home_recipe_live_title = null;
        target.home_recipe_live_imgv_return = null;

        // Detaching the listener drops the view's reference to the page.
        returnView.setOnClickListener(null);
        returnView = null;
    }
}
