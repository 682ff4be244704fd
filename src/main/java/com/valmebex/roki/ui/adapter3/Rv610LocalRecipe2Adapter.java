/*
 * Binds CookBookTag entries into local recipe rows. Each row shows the function name and a
 * background image loaded by Glide with rounded corners of radius 10 and no animation, with a
 * default icon on load error.
 */
package com.valmebex.roki.ui.adapter3;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.page.device.oven.CookBookTag;
import com.valmebex.roki.ui.page.device.steamovenone.steamovenone920.fragment.GlideRoundTransform;

public class Rv610LocalRecipe2Adapter extends BaseQuickAdapter<CookBookTag, BaseViewHolder> {


    public Rv610LocalRecipe2Adapter() {
        super(R.layout.item_local_recipe);

    }

    @Override
    protected void convert(BaseViewHolder holder, CookBookTag item) {

        // A null item leaves the recycled row showing its previous content.
        if (item != null) {
            holder.setText(R.id.tv_recipe_name, item.functionName);
            ImageView iv_tag_recipe = holder.getView(R.id.iv_tag_recipe);
            // These options are built anew on every bind, and there is no placeholder, only the
            // error icon.
            Glide.with(getContext())
                    .load(item.backgroundImg)
                    .apply(new RequestOptions().dontAnimate().transform(new GlideRoundTransform(10)))
                    .error(R.mipmap.icon_recipe_default)
                    .into(iv_tag_recipe);
        }
    }
}
