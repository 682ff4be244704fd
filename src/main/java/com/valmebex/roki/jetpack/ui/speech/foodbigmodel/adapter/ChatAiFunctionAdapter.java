/*
 * Binds each AI function entry to a list row that shows its title beside an icon. Entries whose
 * linkAction is 99 get a bundled cookbook image; all other entries have imageUrl loaded by Glide,
 * cropped to a circle.
 */
package com.valmebex.roki.jetpack.ui.speech.foodbigmodel.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valmebex.roki.R;
import com.valmebex.roki.jetpack.ui.speech.foodbigmodel.bean.ChatListAiFunctionBean;

public class ChatAiFunctionAdapter extends BaseQuickAdapter<ChatListAiFunctionBean, BaseViewHolder> {
    /**
     * Placeholder and error both show img_default. With no disk cache, an image not held in
     * Glide's memory cache is fetched again from the network on rebind.
     */
    RequestOptions options = new RequestOptions()
            .placeholder(R.mipmap.img_default)
            .error(R.mipmap.img_default)
            .priority(Priority.HIGH)
            .diskCacheStrategy(DiskCacheStrategy.NONE);

    public ChatAiFunctionAdapter() {
        super(R.layout.item_chat_ai_list);

    }

    @Override
    protected void convert(BaseViewHolder holder, ChatListAiFunctionBean chatListAiFunctionBean) {
        holder.setText(R.id.tv_ai_fun, chatListAiFunctionBean.title);
        ImageView imageView = (ImageView) holder.getView(R.id.img_ai_fun);
        if (chatListAiFunctionBean.linkAction == 99) {
            // Rows are recycled, so this cancels any network load still pending for the previous
            // entry; otherwise that load could finish later and overwrite the bundled image.
            Glide.with(getContext()).clear(imageView);
            holder.setImageResource(R.id.img_ai_fun, R.mipmap.cookbook_integrated);
        } else {
            Glide.with(getContext()).load(chatListAiFunctionBean.imageUrl)
                    .circleCrop().apply(options)
                    .into(imageView);
        }
    }
}
