/*
 * Lists recipe themes with a load-more footer through a multi-type adapter. Each item's type picks
 * the layout: type 2 is a theme card bound with image, recipe count, title and subtitle. Type 1 is
 * the footer, whose layout needs no binding.
 */
package com.valmebex.roki.ui.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valmebex.roki.R;
import com.valmebex.roki.model.bean.TopicMultipleItem;
import com.valmebex.roki.jetpack.ext.ViewExtKt;

import java.util.List;

public class HomeDelicacyThemeAdapter extends BaseMultiItemQuickAdapter<TopicMultipleItem, BaseViewHolder> implements LoadMoreModule {

    /**
     * The placeholder shows while loading, and a different default image shows if the load fails.
     */
    RequestOptions options = new RequestOptions()
            .placeholder(R.mipmap.icon_recipe_default)
            .error(R.mipmap.img_default)
            .priority(Priority.HIGH);

    public HomeDelicacyThemeAdapter(List<TopicMultipleItem> data) {
        super(data);
        // 2: theme content, 1: load-more footer
        addItemType(2, R.layout.item_delicacy_theme);
        addItemType(1, R.layout.item_more_footer_4);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, TopicMultipleItem topicItem) {
        // Footer items (type 1) fall through with nothing to bind.
        if (topicItem.getItemType() == 2) {
            ImageView image = holder.getView(R.id.iv_item_topic_img);
            Glide.with(getContext())
                    .load(topicItem.getRecipeTheme().imageUrl)
                    .apply(options)
                    .into(image);
            // Corners are rounded to 8 dp on the view itself, independent of the Glide request.
            ViewExtKt.setRadius(image, SizeUtils.dp2px(8));
            // The recipe count is shown with a fixed text suffix.
            holder.setText(R.id.tv_theme_number, topicItem.getRecipeTheme().containCookNum + "道菜谱");
            holder.setText(R.id.tv_theme_title, topicItem.getRecipeTheme().name);
            holder.setText(R.id.tv_theme_text, topicItem.getRecipeTheme().subName);
        }
    }

}
