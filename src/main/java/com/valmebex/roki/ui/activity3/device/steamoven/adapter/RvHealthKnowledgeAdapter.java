/*
 * Binds knowledge BannerBeans to item_health_msg cards, showing the imageV2Url picture, the title
 * and the second title.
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

public class RvHealthKnowledgeAdapter extends BaseQuickAdapter<BannerBean, BaseViewHolder> {

    /**
     * Centre-cropped, with the default image shown while loading and when loading fails, at high
     * priority; one instance is reused for every bind.
     */
    RequestOptions options = new RequestOptions()
            .centerCrop()
            .placeholder(R.mipmap.img_default)
            .error(R.mipmap.img_default)
            .priority(Priority.HIGH);

    public RvHealthKnowledgeAdapter() {
        super(R.layout.item_health_msg);
    }

    @Override
    protected void convert(BaseViewHolder holder, BannerBean bannerBean) {
        RoundImageView iv_item_img = holder.getView(R.id.iv_item_img);

        Glide.with(getContext())
                .load(bannerBean.imageV2Url)
                .apply(options)
                .into(iv_item_img);

        // Both texts come straight from the bean, with no formatting.
        holder.setText(R.id.tv_title,bannerBean.title);
        holder.setText(R.id.tv_ext,bannerBean.secondTitle);
    }
}
