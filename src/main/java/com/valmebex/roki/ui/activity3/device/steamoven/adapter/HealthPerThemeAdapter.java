/*
 * Binds each RecipeTheme to an item_health_per_theme card: the cover image through Glide, the
 * recipe count, the title and the subtitle.
 */
package com.valmebex.roki.ui.activity3.device.steamoven.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valmebex.common.pojos.RecipeTheme;
import com.valmebex.roki.R;

public class HealthPerThemeAdapter  extends BaseQuickAdapter<RecipeTheme, BaseViewHolder> {

    /**
     * Shared by every bind: centre-cropped, with the default image shown while loading and on
     * error, at high priority.
     */
    RequestOptions options = new RequestOptions()
            .centerCrop()
            .placeholder(R.mipmap.img_default)
            .error(R.mipmap.img_default)
            .priority(Priority.HIGH);

    public HealthPerThemeAdapter() {
        super(R.layout.item_health_per_theme);
    }

    @Override
    protected void convert(BaseViewHolder holder, RecipeTheme bean) {
        ImageView iv_item_topic_img = holder.getView(R.id.iv_item_topic_img);

        Glide.with(getContext())
                .load(bean.imageUrl)
                .apply(options)
                .into(iv_item_topic_img);

        // A count of 12 shows as "12道菜谱", that is, 12 recipes.
        holder.setText(R.id.tv_theme_number, bean.containCookNum + "道菜谱");
        holder.setText(R.id.tv_theme_title, bean.name);
        holder.setText(R.id.tv_theme_text, bean.subName);
    }
}
