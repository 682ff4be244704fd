/*
 * Copies five required views from an inflated layout into the fields of an AbsRecipeGridPage and
 * clears them again on unbind. No click listeners are attached, so the only state kept is the
 * target reference. The constructor throws at the first id that is missing or has the wrong widget
 * type; unbind may run once, and a second call throws.
 */
package com.valmebex.roki.ui.page;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valmebex.roki.R;
import com.valmebex.roki.ui.view.EmojiEmptyView;
import com.valmebex.roki.ui.view.PullToRefreshStaggeredGridView;

public class AbsRecipeGridPage_ViewBinding implements Unbinder {
    private AbsRecipeGridPage target;

    public AbsRecipeGridPage_ViewBinding(AbsRecipeGridPage target, View source) {
        this.target = target;
        // Each lookup throws if the id is absent from source, and the message names the field
        // being bound.
        target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", EmojiEmptyView.class);
        target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", PullToRefreshStaggeredGridView.class);
        target.mHomeRecipeLiveImgvReturn = Utils.findRequiredViewAsType(source, R.id.home_recipe_live_imgv_return, "field 'mHomeRecipeLiveImgvReturn'", ImageView.class);
        target.mHomeRecipeLiveTitle = Utils.findRequiredViewAsType(source, R.id.home_recipe_live_title, "field 'mHomeRecipeLiveTitle'", TextView.class);
        target.mListviewTitlebarLlRight = Utils.findRequiredViewAsType(source, R.id.listview_titlebar_ll_right, "field 'mListviewTitlebarLlRight'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        AbsRecipeGridPage target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared before the fields, so a second unbind hits the guard above
        // instead of nulling the fields again.
        this.target = null;
        target.emptyView = null;
        target.gridView = null;
        target.mHomeRecipeLiveImgvReturn = null;
        target.mHomeRecipeLiveTitle = null;
        target.mListviewTitlebarLlRight = null;
    }
}
