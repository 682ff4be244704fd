/*
 * Shows the images attached to an earlier question, one tile per history file. Each file's
 * ossFileUrl is loaded by Glide into a rounded image view.
 */
package com.valmebex.roki.jetpack.ui.speech.foodbigmodel.adapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elsaria.ui.ext.views.RoundImageView;
import com.valmebex.roki.R;
import com.valmebex.roki.jetpack.ui.speech.foodbigmodel.bean.ChatFileBeanHis;

public class ChatAskImgFunctionAdapter extends BaseQuickAdapter<ChatFileBeanHis, BaseViewHolder> {
    /**
     * RGB_565 uses two bytes per pixel instead of four and drops transparency. Skipping the memory
     * cache while keeping the full disk cache means a rebound tile is decoded again from disk
     * rather than downloaded again.
     */
    private final RequestOptions maskOption = new RequestOptions()
            .centerCrop()
            .placeholder(R.mipmap.icon_recipe_default)
            .error(R.mipmap.icon_recipe_default)
            .priority(Priority.HIGH)
            .skipMemoryCache(true)
            .format(DecodeFormat.PREFER_RGB_565)
            .diskCacheStrategy(DiskCacheStrategy.ALL);

    public ChatAskImgFunctionAdapter() {
        super(R.layout.item_chat_ask_img);
    }

    @Override
    protected void convert(BaseViewHolder holder, ChatFileBeanHis chatFileBean) {
        RoundImageView imageView = (RoundImageView) holder.getView(R.id.img);
        Glide.with(getContext())
                .load(chatFileBean.ossFileUrl)
                .apply(maskOption)
                .into(imageView);
    }
}
