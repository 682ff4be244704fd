/*
 * Wires a RecipeGridItemVIew to its child views and click handlers, in the Butter Knife binding
 * style. The constructor looks up each required child under a source view, stores it in the
 * target's fields, and attaches click and long-click listeners to the view with id layout. Calling
 * unbind later nulls those fields and detaches the listeners, and it can succeed only once per
 * binding.
 */
package com.valmebex.roki.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class RecipeGridItemVIew_ViewBinding implements Unbinder {
    private RecipeGridItemVIew target;

    private View layoutView;

    /**
     * Uses the item view itself as the root that is searched for the child ids.
     */
    public RecipeGridItemVIew_ViewBinding(RecipeGridItemVIew target) {
        this(target, target);
    }

    public RecipeGridItemVIew_ViewBinding(RecipeGridItemVIew target, View source) {
        this.target = target;

        target.imgDish = Utils.findRequiredViewAsType(source, R.id.imgDish, "field 'imgDish'", ImageView.class);
        target.imgSrcLogo = Utils.findRequiredViewAsType(source, R.id.imgSrcLogo, "field 'imgSrcLogo'", ImageView.class);
        target.txtName = Utils.findRequiredViewAsType(source, R.id.edtName, "field 'txtName'", TextView.class);
        target.txtCollectCount = Utils.findRequiredViewAsType(source, R.id.txtCollectCount, "field 'txtCollectCount'", TextView.class);
        target.tvViewCount = Utils.findRequiredViewAsType(source, R.id.tv_view_count, "field 'tvViewCount'", TextView.class);
        target.ivPlay = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'ivPlay'", ImageView.class);
        View view;
        // A single view carries both handlers, so it is kept in layoutView to let unbind remove
        // the same listeners later.
        view = Utils.findRequiredView(source, R.id.layout, "method 'onClickDetail' and method 'onLongClick'");
        layoutView = view;
        // The debouncing base class ignores clicks that arrive in quick succession, so a rapid
        // double tap opens the detail only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickDetail();
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Android treats a true return as consumed, so no ordinary click fires after that
                // long press.
                return target.onLongClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        RecipeGridItemVIew target = this.target;
        // Clearing target below makes any second unbind call fail here instead of touching views
        // that were already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgDish = null;
        target.imgSrcLogo = null;
        target.txtName = null;
        target.txtCollectCount = null;
        target.tvViewCount = null;
        target.ivPlay = null;

        layoutView.setOnClickListener(null);
        layoutView.setOnLongClickListener(null);
        layoutView = null;
    }
}
