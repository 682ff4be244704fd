/*
 * Binds knowledge BannerBeans to item_health_knowledge list rows, showing only the imageV2Url
 * picture and the title. The card adapter shows the second title as well.
 */
package com.valmebex.roki.ui.activity3.device.steamoven.adapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elsaria.ui.ext.views.RoundImageView;
import com.valmebex.common.pojos.BannerBean;
import com.valmebex.roki.R;

public class RvHealthKnowledgeListAdapter extends BaseQuickAdapter<BannerBean, BaseViewHolder> {

    /**
     * Same Glide settings as the card adapter: centre-cropped, default image while loading and on
     * error, high priority.
     */
    RequestOptions options = new RequestOptions()
            .centerCrop()
            .placeholder(R.mipmap.img_default)
            .error(R.mipmap.img_default)
            .priority(Priority.HIGH);

    public RvHealthKnowledgeListAdapter() {
        super(R.layout.item_health_knowledge);
    }

    @Override
    protected void convert(BaseViewHolder holder, BannerBean bannerBean) {

        RoundImageView iv_theme_item_img = holder.getView(R.id.iv_theme_item_img);

        Glide.with(getContext())
                .load(bannerBean.imageV2Url)
                .apply(options)
                .into(iv_theme_item_img);

        holder.setText(R.id.tv_theme_recipe_name,bannerBean.title);
    }
}
