/*
 * Binds recipes to item_health_card cards with the cover, device tag, video marker, name and heat
 * count. Implementing LoadMoreModule lets the list use the adapter library's paged loading.
 * Recipes whose getGrounding is false get the mask overlay and lose the device tag.
 */
package com.valmebex.roki.ui.activity3.device.steamoven.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valmebex.common.pojos.Recipe;
import com.valmebex.common.pojos.RecipeDevice;
import com.valmebex.common.util.NumberUtil;
import com.valmebex.roki.R;
import com.valmebex.roki.jetpack.ext.StringExtKt;
import com.valmebex.roki.ui.helper3.DeviceNameHelper;

import java.util.List;

public class RvHealthRecipeAdapter extends BaseQuickAdapter<Recipe, BaseViewHolder> implements LoadMoreModule {
    public RvHealthRecipeAdapter() {
        super(R.layout.item_health_card);
    }

    /**
     * Covers skip the memory cache and are decoded at 334 by 320 pixels as RGB_565, which uses two
     * bytes per pixel instead of four; all variants are kept in the disk cache.
     */
    private final RequestOptions maskOption = new RequestOptions().centerCrop()
            .placeholder(R.mipmap.icon_recipe_default)
            .error(R.mipmap.icon_recipe_default)
            .priority(Priority.HIGH)
            .skipMemoryCache(true)
            .format(DecodeFormat.PREFER_RGB_565)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .override(334, 320);

    @Override
    protected void convert(BaseViewHolder holder, Recipe item) {
        // The mask is hidden for grounded recipes and shown otherwise; both branches set it
        // because holders are reused.
        if (item.getGrounding()) {
            holder.getView(R.id.fl_mask).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.fl_mask).setVisibility(View.VISIBLE);
        }
        ImageView iv_tag_recipe = holder.getView(R.id.iv_tag_recipe);
        Glide.with(getContext())
                .load(item.imgCover11)
                .apply(maskOption)
                .into(iv_tag_recipe);

        //设备标签
        List<RecipeDevice> deviceList = item.deviceCategoryList;
        // The tag is hidden when the device list is null or empty, or when the recipe is masked,
        // so a masked card never shows a device tag.
        if (deviceList == null || deviceList.size() == 0 || !item.getGrounding()) {
            holder.setVisible(R.id.ll_device_name, false);
        } else {
            holder.setVisible(R.id.ll_device_name, true);
            // The combined device name is passed to getMaxLengthString with a limit of 9.
            holder.setText(R.id.tv_device_name, StringExtKt.getMaxLengthString(DeviceNameHelper.getDeviceNameNew(deviceList), 9));
        }

        if (TextUtils.isEmpty(item.getVideo())) {
            holder.getView(R.id.iv_play).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.iv_play).setVisibility(View.VISIBLE);
        }

        // The name is limited the same way with 7; the heat text is "热度 " followed by the
        // viewCount formatted by NumberUtil.
        holder.setText(R.id.tv_recipe_name, StringExtKt.getMaxLengthString(item.name, 7))
                .setText(R.id.tv_recipe_read_number, "热度 " + NumberUtil.converRecipeHotString(item.viewCount));
    }


}
