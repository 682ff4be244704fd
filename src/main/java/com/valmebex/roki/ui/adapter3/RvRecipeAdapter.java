/*
 * Binds recipe entries to card rows. Each bind casts the item to Recipe, then fills in the name
 * and a formatted view count and loads the cover image with the adapter's single Glide option set.
 * It shows the play badge only for recipes with a video, and the device line only when device
 * categories are listed. A row tap passes the recipe's id and aigcCookbookId to
 * StringConstantsUtil.jumpToAiRecipeH5.
 */
package com.valmebex.roki.ui.adapter3;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valmebex.common.pojos.AbsRecipe;
import com.valmebex.common.pojos.Recipe;
import com.valmebex.common.pojos.RecipeDevice;
import com.valmebex.common.util.NumberUtil;
import com.valmebex.common.util.RecipeUtils;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.helper3.DeviceNameHelper;
import com.valmebex.roki.utils.StringConstantsUtil;

import java.util.List;

public class RvRecipeAdapter extends BaseQuickAdapter<AbsRecipe, BaseViewHolder> {

    /**
     * Built once per adapter. Memory cache is skipped and disk caching is off, so each bind
     * fetches the cover from its source again and decodes it at 334x200.
     */
    private final RequestOptions options;

    /**
     * The context argument is not kept; image loads use getContext() from the base adapter
     * instead.
     */
    public RvRecipeAdapter(Context context) {
        super(R.layout.list_item_card_3);
        options = new RequestOptions().centerCrop()
                .placeholder(R.mipmap.icon_recipe_default)
                .error(R.mipmap.icon_recipe_default)
                .priority(Priority.HIGH)
                .skipMemoryCache(true)
                .override(334, 200)
                .diskCacheStrategy(DiskCacheStrategy.NONE);
    }

    @Override
    protected void convert(BaseViewHolder holder, AbsRecipe recipe1) {
        // A null item returns early and leaves the row's views as they were last bound.
        if (recipe1 == null) return;
        // Requires every list item to be a Recipe; any other AbsRecipe subtype throws
        // ClassCastException here.
        Recipe recipe = (Recipe) recipe1;
        holder.setText(R.id.tv_recipe_name, recipe.name)
                .setText(R.id.tv_recipe_read_number, "热度 " + NumberUtil.converRecipeHotString(recipe.viewCount));

        //加载菜谱图片
        Glide.with(getContext()).load(RecipeUtils.getRecipeImgUrl(recipe)).apply(options).into((ImageView) holder.getView(R.id.iv_tag_recipe));

        //判断菜谱是否为视频菜谱
        if (TextUtils.isEmpty(recipe.getVideo())) {
            holder.getView(R.id.iv_play).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.iv_play).setVisibility(View.VISIBLE);
        }

        // The listener is replaced on each bind, so a recycled row opens the recipe it currently
        // shows rather than an earlier one.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringConstantsUtil.jumpToAiRecipeH5(recipe.id, recipe.aigcCookbookId);
            }
        });

        List<RecipeDevice> deviceCategoryList = recipe.deviceCategoryList;

        //判断是否需要显示设备
        if (deviceCategoryList == null || deviceCategoryList.size() == 0) {
            // Both branches set visibility explicitly, so a recycled row never keeps the device
            // line from a previous recipe.
            holder.setVisible(R.id.ll_device, false);
        } else {
            holder.setVisible(R.id.ll_device, true);
            // The full device name is shown here with no length cap.
            String deviceName = DeviceNameHelper.getDeviceNameNew(deviceCategoryList);
            holder.setText(R.id.tv_device_name, deviceName);
        }


    }

}
