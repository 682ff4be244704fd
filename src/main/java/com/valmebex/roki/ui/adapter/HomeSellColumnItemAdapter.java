/*
 * Binds a two-type list of sell-column entries for a RecyclerView. Type 2 rows are recipe cards
 * showing a cover image, cook time, device names, title, introduction and a play icon. Type 1 is a
 * footer that opens SellColumnListActivity with the item's id and title. The device-name text is
 * shortened so it fits beside the formatted cook time.
 */
package com.valmebex.roki.ui.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valmebex.roki.R;
import com.valmebex.roki.jetpack.ext.StringExtKt;
import com.valmebex.roki.model.bean.SellColumnRecipeMultipleItem;
import com.valmebex.roki.ui.activity3.recipedetail.SellColumnListActivity;
import com.valmebex.roki.ui.helper3.DeviceNameHelper;

import java.util.List;

public class HomeSellColumnItemAdapter extends BaseMultiItemQuickAdapter<SellColumnRecipeMultipleItem, BaseViewHolder> implements LoadMoreModule {
    /**
     * Shared by every cover image: center-cropped, showing the default recipe icon while loading
     * and on error, requested at high priority.
     */
    RequestOptions options = new RequestOptions().centerCrop()
            .placeholder(R.mipmap.icon_recipe_default)
            .error(R.mipmap.icon_recipe_default)
            .priority(Priority.HIGH);

    public HomeSellColumnItemAdapter(List<SellColumnRecipeMultipleItem> data) {
        super(data);
        // convert switches on these same numbers, so an item reporting any other type binds
        // nothing.
        addItemType(2, R.layout.item_sell_column);
        addItemType(1, R.layout.item_more_footer_3);
    }

    @Override
    protected void convert(BaseViewHolder helper, final SellColumnRecipeMultipleItem topicMultipleItem) {
        switch (topicMultipleItem.getItemType()) {
            case 1:
                // The footer reads getItem(), not getRecommendCookbookLis(), so type-1 items must
                // carry an item with id and title.
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent sellColumnListIntent = new Intent();
                        sellColumnListIntent.putExtra(SellColumnListActivity.RecommendId, topicMultipleItem.getItem().id);
                        sellColumnListIntent.putExtra(SellColumnListActivity.Title, topicMultipleItem.getItem().title);
                        sellColumnListIntent.setClass(getContext(), SellColumnListActivity.class);
                        getContext().startActivity(sellColumnListIntent);
                    }
                });
                break;
            case 2:
                ImageView itemImg = helper.getView(R.id.iv_item_topic_img);
                Glide.with(getContext()).load(topicMultipleItem.getRecommendCookbookLis().imgCover11).apply(options).into(itemImg);
                TextView tvDeviceName = helper.getView(R.id.tv_device_name);
                TextView recipeTime = helper.getView(R.id.tv_device_time);
                // The time text is set first because its length, read just below, decides how long
                // the device name may be.
                recipeTime.setText(getNeedTimeFormat(topicMultipleItem.getRecommendCookbookLis().needTime));
                LinearLayout deviceAndTime = helper.getView(R.id.ll_recipe_device_time);
                if (topicMultipleItem.getRecommendCookbookLis().deviceCategoryList != null && !topicMultipleItem.getRecommendCookbookLis().deviceCategoryList.isEmpty()) {
                    deviceAndTime.setVisibility(View.VISIBLE);
                    int t = recipeTime.getText().toString().length();
                    //设备名称长度随时间文字长度缩短
                    if (t <= 3) {
                        tvDeviceName.setText(StringExtKt.getMaxLengthString(DeviceNameHelper.getDeviceNameNew(topicMultipleItem.getRecommendCookbookLis().deviceCategoryList),10));
                    } else {
                        tvDeviceName.setText(StringExtKt.getMaxLengthString(DeviceNameHelper.getDeviceNameNew(topicMultipleItem.getRecommendCookbookLis().deviceCategoryList),13 - t));
                    }
                } else {
                    // With no device list, the whole row is hidden, including the cook time.
                    deviceAndTime.setVisibility(View.GONE);
                }
                helper.setText(R.id.tv_theme_title, topicMultipleItem.getRecommendCookbookLis().name);
                helper.setText(R.id.tv_theme_text, topicMultipleItem.getRecommendCookbookLis().introduction);

                if (!TextUtils.isEmpty(topicMultipleItem.getRecommendCookbookLis().video)) {
                    helper.getView(R.id.iv_play).setVisibility(View.VISIBLE);
                } else {
                    helper.getView(R.id.iv_play).setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Takes seconds. Above 3600 it gives whole hours plus leftover minutes and drops the seconds,
     * so 3725 becomes "1小时2分钟". From 61 to 3600 it gives whole minutes, so 90 becomes "1分钟" and
     * exactly 3600 becomes "60分钟". Anything up to 60, including zero or negative values, is shown
     * as raw seconds.
     */
    private String getNeedTimeFormat(int needTime) {
        if(needTime > 3600){
            return needTime / 3600 + "小时"+ (needTime % 3600)/60 +"分钟";
        }else  if(needTime > 60 && needTime <= 3600){
            return needTime / 60 + "分钟";
        }else {
            return needTime + "秒";
        }
    }

}
