/*
 * Shows recipe cover pictures as full-width cells that are 80dp high. The cells are created in
 * code rather than inflated, and convert loads each recipe's square cover into its cell with
 * Glide.
 */
package com.valmebex.roki.ui.adapter3;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valmebex.common.pojos.Recipe;
import com.valmebex.roki.R;

/**
 * The cover pictures of a theme card's recipes (HomeRecipeAdapter); each cell is a plain ImageView.
 */
public class RvThemePicAdapter extends BaseQuickAdapter<Recipe, BaseViewHolder> {

    public RvThemePicAdapter() {
        // Layout id 0 is never inflated, because onCreateDefViewHolder below builds every cell's
        // view itself.
        super(0);
    }

    @NonNull
    @Override
    protected BaseViewHolder onCreateDefViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView image = new ImageView(parent.getContext());
        // Converts 80dp to pixels. For example, a density of 3 gives a 240px high cell.
        int height = (int) (parent.getResources().getDisplayMetrics().density * 80);
        image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        // CENTER_CROP fills the fixed-height cell, trimming any part of the cover that does not
        // fit.
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return createBaseViewHolder(image);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Recipe item) {
        // The holder's itemView is the ImageView itself. The same default picture serves as
        // placeholder while loading and as fallback on error.
        Glide.with(getContext()).load(item.imgCover11).placeholder(R.mipmap.icon_recipe_default)
                .error(R.mipmap.icon_recipe_default).into((ImageView) helper.itemView);
    }
}
