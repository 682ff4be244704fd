/*
 * Binds each Recipe to one row of a load-more list. Each row gets a rounded cover loaded by Glide,
 * a device-name label when categories exist, the title and introduction, a play icon for recipes
 * with video, and a time label in minutes.
 */
package com.valmebex.roki.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valmebex.common.pojos.Recipe;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.helper3.DeviceNameHelper;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class SellColumnListAdapter extends BaseQuickAdapter<Recipe, BaseViewHolder> implements LoadMoreModule {

    /**
     * Cover options: centre crop, radius-15 rounded corners with no margin, high priority, and the
     * recipe placeholder while loading and on error.
     */
    RequestOptions options = new RequestOptions()
            .centerCrop()
            .placeholder(R.mipmap.icon_recipe_default)
            .error(R.mipmap.icon_recipe_default)
            .priority(Priority.HIGH)
            .transform(new MultiTransformation(new CenterCrop(), new RoundedCornersTransformation(15, 0)));

    public SellColumnListAdapter() {
        super(R.layout.item_sell_column_list);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Recipe recipe) {

        ImageView iv_item_topic_img = baseViewHolder.getView(R.id.iv_item_topic_img);
        Glide.with(getContext())
                .load(recipe.imgCover11)
                .apply(options)
                .into(iv_item_topic_img);

        TextView tv_device_name = baseViewHolder.getView(R.id.tv_device_name);
        // A null or empty category list hides the label; otherwise DeviceNameHelper builds its
        // text from the whole list.
        if (recipe.deviceCategoryList == null || recipe.deviceCategoryList.isEmpty()) {
            tv_device_name.setVisibility(View.GONE);
        } else {
            tv_device_name.setVisibility(View.VISIBLE);
            tv_device_name.setText(DeviceNameHelper.getDeviceNameNew(recipe.deviceCategoryList));
        }
        baseViewHolder.setText(R.id.tv_theme_title, recipe.name);
        baseViewHolder.setText(R.id.tv_theme_text, recipe.introduction);
        // TextUtils.isEmpty treats null and "" alike, so the play icon shows only when a video
        // string is present; the GONE branch clears state left on a reused row.
        if (!TextUtils.isEmpty(recipe.getVideo())) {
            baseViewHolder.getView(R.id.iv_play).setVisibility(View.VISIBLE);
        } else {
            baseViewHolder.getView(R.id.iv_play).setVisibility(View.GONE);
        }
        // Integer division truncates: a needTime of 150 shows "2分钟", and any value below 60 shows
        // "0分钟".
        baseViewHolder.setText(R.id.tv_device_time, recipe.needTime / 60 + "分钟");
    }
}
