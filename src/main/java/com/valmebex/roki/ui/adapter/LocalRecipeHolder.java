/*
 * Holds the image and title views of one local recipe row, looked up once by id so an adapter can
 * bind the row without repeated searches.
 */
package com.valmebex.roki.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valmebex.roki.R;

class LocalRecipeHolder extends RecyclerView.ViewHolder {
    ImageView imgRecipe;
    TextView tvTitle;

    /**
     * The inflated layout must contain img_recipe and tv_title, otherwise these fields are left
     * null.
     */
    public LocalRecipeHolder(View itemView) {
        super(itemView);
        imgRecipe = (ImageView) itemView.findViewById(R.id.img_recipe);
        tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
    }
}
