/*
 * Binds topic items of several view types in a multi-type list with load-more support, choosing a
 * layout per item type and filling it in convert. Image rows load their URL through Glide with
 * rounded corners, and theme-collection rows also show a name, a recipe count and a mask overlay.
 * Which types have layouts depends on the constructor used.
 */
package com.valmebex.roki.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elsaria.ui.ext.views.RoundImageView;
import com.valmebex.roki.R;
import com.valmebex.roki.model.bean.TopicMultipleItem;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class SelectedTopicsAdapter extends BaseMultiItemQuickAdapter<TopicMultipleItem, BaseViewHolder> implements LoadMoreModule {

    /**
     * Shared by types 2 and 3: centre-cropped, all four corners rounded with radius 15 and no
     * margin, high load priority, and the default image while loading or on error.
     */
    RequestOptions options = new RequestOptions()
            .centerCrop()
            .placeholder(R.mipmap.img_default)
            .error(R.mipmap.img_default)
            .priority(Priority.HIGH)
            .transform(new MultiTransformation(new CenterCrop(), new RoundedCornersTransformation(15, 0)));
    /**
     * For theme covers: only the top corners are rounded, and the recipe placeholder replaces the
     * generic one.
     */
    private final RequestOptions maskOption = new RequestOptions()
            .centerCrop()
            .placeholder(R.mipmap.icon_recipe_default)
            .error(R.mipmap.icon_recipe_default)
            .transform(new MultiTransformation(new CenterCrop(), new RoundedCornersTransformation(15, 0, RoundedCornersTransformation.CornerType.TOP)));


    /**
     * Registers the topic, footer and theme-collection layouts; type 3 is not registered by this
     * constructor.
     */
    public SelectedTopicsAdapter() {
        addItemType(2, R.layout.item_selected_topic);
        addItemType(1, R.layout.item_more_footer_2);
        addItemType(5, R.layout.item_recipe_theme_collect);
    }

    /**
     * Starts with the given data and registers the topic, footer and search layouts; type 5 is
     * registered only by the no-argument constructor.
     */
    public SelectedTopicsAdapter(List<TopicMultipleItem> data) {
        super(data);
        addItemType(2, R.layout.item_selected_topic);
        addItemType(1, R.layout.item_more_footer_2);
        addItemType(3, R.layout.item_selected_topic_search);
    }

    @Override
    protected void convert(BaseViewHolder holder, TopicMultipleItem item) {
        // Type 1, the footer, falls to default, so its layout is shown without any binding.
        switch (item.getItemType()) {
            case 2:
                ImageView iv_item_topic_img = holder.getView(R.id.iv_item_topic_img);
                Glide.with(getContext()).load(item.getContent()).apply(options).into(iv_item_topic_img);
                break;
            case 3:
                RoundImageView riv = holder.getView(R.id.iv_item_topic_img);
                Glide.with(getContext())
                        .load(item.getContent())
                        .apply(options)
                        .into(riv);
                break;
            // Theme-collection row: a containCookNum of 12, for example, displays "12道菜谱".
            case 5:
                ImageView iv_item_topic_img2 = holder.getView(R.id.iv_item_topic_img);
                Glide.with(getContext()).load(item.getRecipeTheme().imageUrl).apply(maskOption).into(iv_item_topic_img2);
                holder.setText(R.id.tv_recipe_name, item.getRecipeTheme().name);
                holder.setText(R.id.tv_theme_number, item.getRecipeTheme().containCookNum + "道菜谱");
                // The mask overlay shows when the theme is not grounded and hides otherwise; both
                // branches set visibility so a reused holder does not keep the previous row's
                // state.
                if (item.getRecipeTheme().grounding == false) {
                    holder.getView(R.id.fl_mask).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.fl_mask).setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }
}
