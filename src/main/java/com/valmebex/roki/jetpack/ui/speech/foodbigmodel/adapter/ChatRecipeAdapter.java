/*
 * Shows the recipes returned in a chat answer as rows holding a file name and a cover image. The
 * cover is loaded from ossFileUrl through Glide, then cropped and given rounded corners. Every
 * bind also logs the URL.
 */
package com.valmebex.roki.jetpack.ui.speech.foodbigmodel.adapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elsaria.ui.ext.views.RoundImageView;
import com.elsaria.utils.LogUtils;
import com.valmebex.roki.R;
import com.valmebex.roki.jetpack.ui.speech.foodbigmodel.bean.CookbookFilesBean;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class ChatRecipeAdapter extends BaseQuickAdapter<CookbookFilesBean, BaseViewHolder> {
    /**
     * The combined transform crops first and then rounds the corners with a 4 pixel radius and no
     * margin, so the rounding fits the cropped bitmap. Placeholder and error both show
     * img_default.
     */
    RequestOptions options = new RequestOptions()
            .centerCrop()
            .placeholder(R.mipmap.img_default)
            .error(R.mipmap.img_default)
            .priority(Priority.HIGH)
            .transform(new MultiTransformation(new CenterCrop(), new RoundedCornersTransformation(4, 0)));

    public ChatRecipeAdapter() {
        super(R.layout.item_chat_recipe_list);
    }

    @Override
    protected void convert(BaseViewHolder holder, CookbookFilesBean cookbookFilesBean) {
        holder.setText(R.id.tv_search_recipe_result, cookbookFilesBean.fileName);
        RoundImageView roundImageView = holder.getView(R.id.iv_search_recipe_result);
        LogUtils.i("ossFileUrl", "ossFileUrl:" + cookbookFilesBean.ossFileUrl);
        Glide.with(getContext())
                .load(cookbookFilesBean.ossFileUrl)
                .apply(options)
                .into(roundImageView
                );
    }
}
