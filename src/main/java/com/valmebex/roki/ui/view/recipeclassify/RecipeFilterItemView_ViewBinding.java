/*
 * Fills three fields of a RecipeFilterItemView from views under source: the img_shaixuan image,
 * the filtername text and the rel_filter layout. Clicks on rel_filter are routed to
 * OnClickrel_filter. The single-argument constructor searches inside the item view itself.
 */
package com.valmebex.roki.ui.view.recipeclassify;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class RecipeFilterItemView_ViewBinding implements Unbinder {

    private RecipeFilterItemView target;

    private View rel_filter;

    public RecipeFilterItemView_ViewBinding(RecipeFilterItemView target) {
        this(target, target);
    }

    public RecipeFilterItemView_ViewBinding(final RecipeFilterItemView target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if an id is missing or the view has the wrong class, so a
        // layout mismatch shows up at bind time rather than on first use.
        target.img_shaixuan = Utils.findRequiredViewAsType(source, R.id.img_shaixuan, "field 'img_shaixuan'", ImageView.class);
        target.filtername = Utils.findRequiredViewAsType(source, R.id.filtername, "field 'filtername'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.rel_filter, "field 'rel_filter' and method 'OnClickrel_filter'");
        target.rel_filter = Utils.castView(view, R.id.rel_filter, "field 'rel_filter'", RelativeLayout.class);
        // The binding keeps its own reference because unbind nulls target.rel_filter before it
        // removes the listener.
        rel_filter = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickrel_filter();
            }
        });
    }

    @Override
    public void unbind() {
        RecipeFilterItemView target = this.target;
        // Once this.target is null the binding is spent, and a repeat call fails before any field
        // is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.img_shaixuan = null;
        target.filtername = null;
        target.rel_filter = null;

        rel_filter.setOnClickListener(null);
        rel_filter = null;
    }
}
