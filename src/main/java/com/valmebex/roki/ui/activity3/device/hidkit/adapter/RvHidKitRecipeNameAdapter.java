/*
 * Shows a list of recipe names, one text view per row, from a plain list of strings.
 */
package com.valmebex.roki.ui.activity3.device.hidkit.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valmebex.roki.R;

public class RvHidKitRecipeNameAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public RvHidKitRecipeNameAdapter() {
        super(R.layout.item_hidkit_recipe_name);
    }

    @Override
    protected void convert(BaseViewHolder holder, String name) {
        // A null entry skips setText, so a recycled row keeps the text it last held, or the
        // layout's default.
        if(name != null){
            holder.setText(R.id.tv_recipe_name, name);
        }
    }
}
