/*
 * Caches a menu row's cover image, name, order-number label and mask view. Each is looked up by id
 * once, when the holder is created, so binding code can reach them directly.
 */
package com.valmebex.roki.ui.adapter3;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elsaria.ui.ext.views.RoundImageView;
import com.valmebex.roki.R;

class PotMyMenuCommonViewHolder extends RecyclerView.ViewHolder {

    RoundImageView iv_tag_recipe;
    TextView tv_recipe_name;
    View fl_mask;
    TextView tv_menu_numb;

    public PotMyMenuCommonViewHolder(View itemView) {
        super(itemView);
        iv_tag_recipe = itemView.findViewById(R.id.iv_tag_recipe);
        tv_recipe_name = itemView.findViewById(R.id.tv_recipe_name);
        tv_menu_numb = itemView.findViewById(R.id.tv_menu_numb);
        fl_mask = itemView.findViewById(R.id.fl_mask);
    }
}
