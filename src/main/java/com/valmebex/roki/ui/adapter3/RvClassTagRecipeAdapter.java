/*
 * Binds recipe cards for a list with load-more support: name, a popularity line, a cover image,
 * and a play icon when the recipe has a video. By default the card also shows the names of
 * supported devices. After setShowDevice(false), the popularity line becomes a collect count and
 * the device row is left untouched.
 */
package com.valmebex.roki.ui.adapter3;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valmebex.common.pojos.Dc;
import com.valmebex.common.pojos.Recipe;
import com.valmebex.common.util.NumberUtil;
import com.valmebex.common.util.RecipeUtils;
import com.valmebex.roki.R;
import com.valmebex.roki.jetpack.ext.StringExtKt;
import com.valmebex.roki.ui.helper3.DeviceNameHelper;

import java.util.List;

public class RvClassTagRecipeAdapter extends BaseQuickAdapter<Recipe, BaseViewHolder> implements LoadMoreModule {

    public RvClassTagRecipeAdapter() {
        super(R.layout.list_item_card);
    }

    /**
     * Shared by every card. The same default icon shows while loading and on failure, and
     * DiskCacheStrategy.NONE keeps fetched covers out of Glide's disk cache.
     */
    private static final RequestOptions options = new RequestOptions()
            .centerCrop()
            .placeholder(R.mipmap.icon_recipe_default)
            .error(R.mipmap.icon_recipe_default)
            .priority(Priority.HIGH)
            .diskCacheStrategy(DiskCacheStrategy.NONE);

    /**
     * Rounds to the nearest pixel: 10dp at density 2.75 gives 27.5 + 0.5 = 28.
     */
    public int Dp2Px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Defaults to true, so device names show unless a caller turns them off.
     */
    private boolean isShowDevice = true;

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, Recipe recipe) {

        if (recipe != null) {

            // The heat text is written first and overwritten below when device display is off.
            baseViewHolder.setText(R.id.tv_recipe_name, recipe.name)
                    .setText(R.id.tv_recipe_read_number, "热度 " + NumberUtil.converRecipeHotString(recipe.viewCount));
            ImageView ivImg = baseViewHolder.getView(R.id.iv_tag_recipe);
            String recipeImgUrl = RecipeUtils.getRecipeImgUrl(recipe);
            Glide.with(getContext())
                    .load(recipeImgUrl).apply(options).into(ivImg);
            // A null or empty video string hides the play icon.
            if (!TextUtils.isEmpty(recipe.getVideo())) {
                baseViewHolder.getView(R.id.iv_play).setVisibility(View.VISIBLE);
            } else {
                baseViewHolder.getView(R.id.iv_play).setVisibility(View.GONE);
            }
            // Returning here skips the device row, so its visibility stays whatever the layout or
            // an earlier binding of this view left.
            if (!isShowDevice) {
                baseViewHolder.setText(R.id.tv_recipe_name, recipe.name)
                        .setText(R.id.tv_recipe_read_number, "收藏 " + NumberUtil.converString(recipe.collectCount));
                return;
            }
            List<Dc> dcs = recipe.getJs_dcs();
            // Null and empty device lists both hide the row.
            if (dcs != null && dcs.size() != 0) {
                baseViewHolder.setVisible(R.id.ll_device_name, true);
                // Names come from DeviceNameHelper and are passed to getMaxLengthString with a
                // limit of 10.
                baseViewHolder.setText(R.id.tv_device_name, StringExtKt.getMaxLengthString(DeviceNameHelper.getDeviceName2(dcs),10));
            } else {
                baseViewHolder.setVisible(R.id.ll_device_name, false);
            }
        }
    }

    /**
     * Takes effect on the next bind; nothing is refreshed here.
     */
    public void setShowDevice(boolean showDevice) {
        isShowDevice = showDevice;
    }
}
