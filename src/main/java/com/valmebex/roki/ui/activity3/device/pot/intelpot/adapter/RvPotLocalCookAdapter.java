/*
 * Shows local cook recipes as cards. Each card has a picture loaded with Glide from the function's
 * backgroundImgH and a name passed through getMaxLengthString with a limit of 7.
 */
package com.valmebex.roki.ui.activity3.device.pot.intelpot.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elsaria.plat.pojos.device.DeviceConfigurationFunctions;
import com.valmebex.roki.R;
import com.valmebex.roki.jetpack.ext.StringExtKt;

public class RvPotLocalCookAdapter extends BaseQuickAdapter<DeviceConfigurationFunctions, BaseViewHolder> {

    /**
     * Options shared by every card image. Images are decoded at 334 by 320 in RGB_565 and kept out
     * of the memory cache, while the disk cache stores all forms. The default recipe icon shows
     * during loading and on failure.
     */
    private final RequestOptions maskOption = new RequestOptions()
            .centerCrop()
            .placeholder(R.mipmap.icon_recipe_default)
            .error(R.mipmap.icon_recipe_default)
            .priority(Priority.HIGH)
            .skipMemoryCache(true)
            .format(DecodeFormat.PREFER_RGB_565)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .override(334, 320);

    public RvPotLocalCookAdapter() {
        super(R.layout.item_pot_local_cook);
    }

    @Override
    protected void convert(BaseViewHolder helper, DeviceConfigurationFunctions item) {
        ImageView ivMask = helper.getView(R.id.iv_tag_recipe);
        Glide.with(getContext()).load(item.backgroundImgH).apply(maskOption).into(ivMask);
        String maxLengthString = StringExtKt.getMaxLengthString(item.functionName, 7);
        helper.setText(R.id.tv_recipe_name,maxLengthString);
    }
}
