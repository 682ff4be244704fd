/*
 * Binds recipe cards for a steam oven. Each card loads its cover image, shows the recipe name cut
 * to a limit of 5, and shows the add control depending on the oven state. steameOvenOneNotify
 * swaps in a new device object and rebinds every card, so the add control follows the latest
 * state.
 */
package com.valmebex.roki.ui.activity3.v6device.steamoven.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elsaria.plat.pojos.device.DeviceRecipesBean;
import com.valmebex.common.pojos.device.steameovenone.AbsSteameOvenOneNew;
import com.valmebex.roki.R;
import com.valmebex.roki.jetpack.ext.StringExtKt;

public class RvRecipeAdapter extends BaseQuickAdapter<DeviceRecipesBean, BaseViewHolder> implements LoadMoreModule {
    private AbsSteameOvenOneNew steameOvenOne;

    /**
     * These options are shared by all cards. Images are decoded at 334 by 320 in RGB_565 and kept
     * out of the memory cache, while the disk cache keeps both source and result.
     */
    private final RequestOptions maskOption = new RequestOptions().centerCrop()
            .placeholder(R.mipmap.icon_recipe_default)
            .error(R.mipmap.icon_recipe_default)
            .priority(Priority.HIGH)
            .skipMemoryCache(true)
            .format(DecodeFormat.PREFER_RGB_565)
            .diskCacheStrategy(DiskCacheStrategy.ALL)//将资源缓存到本地
            .override(334, 320);


    public RvRecipeAdapter(AbsSteameOvenOneNew steameOvenOne) {
        super(R.layout.device_receope_item_card);
        this.steameOvenOne = steameOvenOne;
    }

    public void steameOvenOneNotify(AbsSteameOvenOneNew steameOvenOne) {
        this.steameOvenOne = steameOvenOne;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder holder, DeviceRecipesBean item) {
        if (item != null) {
            ImageView view_bg = holder.getView(R.id.iv_tag_recipe);

            Glide.with(getContext())
                    .load(item.imgCover11)
                    .apply(maskOption)
                    .into(view_bg);

            holder.setText(R.id.tv_recipe_name, StringExtKt.getMaxLengthStringSub(item.name, 5));

            // The add control is hidden only when a device is present, connected and has a
            // non-zero workState. A null device, a disconnected device or a workState of 0 all
            // show it.
            if (steameOvenOne != null && steameOvenOne.isConnected() && steameOvenOne.workState != 0) {
                holder.setGone(R.id.tv_add, true);
            } else {
                holder.setVisible(R.id.tv_add, true);
            }
        }
    }
}
