/*
 * Holds the recipe image and title views of one row, looked up once by id so they can be bound
 * without repeated lookups.
 */
package com.valmebex.roki.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valmebex.roki.R;

class RikaLocalBookHolder extends RecyclerView.ViewHolder {

    TextView tvTitle;
    ImageView imgRecipe;

    public RikaLocalBookHolder(View itemView) {
        super(itemView);
        imgRecipe = itemView.findViewById(R.id.img_recipe);
        tvTitle = itemView.findViewById(R.id.tv_title);
    }
}
