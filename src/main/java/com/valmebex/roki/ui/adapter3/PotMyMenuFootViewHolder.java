/*
 * Holds the add-menu image and label of a footer row, found by id once at creation so binding code
 * can set them without further lookups.
 */
package com.valmebex.roki.ui.adapter3;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elsaria.ui.ext.views.RoundImageView;
import com.valmebex.roki.R;

class PotMyMenuFootViewHolder extends RecyclerView.ViewHolder {
    RoundImageView img_add_menu;
   TextView tv_add;
    public PotMyMenuFootViewHolder(View itemView) {
        super(itemView);
        img_add_menu=itemView.findViewById(R.id.img_add_menu);
        tv_add=itemView.findViewById(R.id.tv_add);
    }
}
