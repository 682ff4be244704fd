/*
 * Binds device configuration functions into local recipe rows, showing each function's name and
 * its background image loaded through Glide with options shared by all rows.
 */
package com.valmebex.roki.ui.adapter3;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elsaria.plat.pojos.device.DeviceConfigurationFunctions;
import com.valmebex.roki.R;

import jp.wasabeef.glide.transformations.MaskTransformation;

public class Rv610LocalRecipeAdapter extends BaseQuickAdapter<DeviceConfigurationFunctions, BaseViewHolder> {

    /**
     * Static, so one set of options serves every instance. The disk cache is off, so an image not
     * in memory is fetched again. The image is center-cropped and then masked by the white
     * top-rounded drawable, loads at high priority, and uses the default icon as placeholder and
     * on error.
     */
    private static final RequestOptions options = new RequestOptions()
            .centerCrop()
            .placeholder(R.mipmap.icon_recipe_default)
            .error(R.mipmap.icon_recipe_default)
            .priority(Priority.HIGH)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .transform(new CenterCrop(), new MaskTransformation(R.drawable.shape_bg_white_top_15dp));

    public Rv610LocalRecipeAdapter() {
        super(R.layout.item_local_recipe);

    }

    @Override
    protected void convert(BaseViewHolder holder, DeviceConfigurationFunctions item) {
        // A null item skips binding, leaving the recycled row's old text and image in place.
        if (item != null) {
            holder.setText(R.id.tv_recipe_name, item.functionName);
            ImageView iv_tag_recipe = holder.getView(R.id.iv_tag_recipe);
            Glide.with(getContext())
                    .load(item.backgroundImg)
                    .apply(options)
                    .into(iv_tag_recipe);
        }
    }
}
